/*
 * Sends a parameterless event to the tracker registered for RecorderImpl's class name, if one
 * exists.
 */
package com.aliyun.recorder;

import com.aliyun.log.Tracker;
import com.aliyun.log.TrackerRegistry;

public class RecordStartReportTask implements Runnable {
    public final RecorderImpl recorder;

    public RecordStartReportTask(RecorderImpl recorderImpl) {
        recorder = recorderImpl;
    }

    @Override
    public void run() {
        Tracker tracker = TrackerRegistry.find(RecorderImpl.class.getName());
        if (tracker != null) {
            tracker.track(null, "debug", "svideo_basic", "record", 2012);
        }
    }
}
