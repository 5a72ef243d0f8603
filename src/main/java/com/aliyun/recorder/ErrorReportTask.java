/*
 * Sends an error code under the "ec" key to the tracker registered for RecorderImpl's class name.
 * When no tracker is registered, the report is dropped.
 */
package com.aliyun.recorder;

import com.aliyun.log.Tracker;
import com.aliyun.log.TrackerRegistry;

import java.util.HashMap;
import java.util.Map;

public class ErrorReportTask implements Runnable {
    public final RecorderImpl recorder;
    public final int errorCode;

    public ErrorReportTask(RecorderImpl recorderImpl, int i) {
        recorder = recorderImpl;
        errorCode = i;
    }

    @Override
    public void run() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ec", String.valueOf(errorCode));
        Tracker tracker = TrackerRegistry.find(RecorderImpl.class.getName());
        if (tracker != null) {
            tracker.track(map, "debug", "svideo_basic", "record", 2006);
        }
    }
}
