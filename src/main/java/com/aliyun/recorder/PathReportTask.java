/*
 * Reports a recorded path under the "path" key to the tracker registered for RecorderImpl's class
 * name, and does nothing when none is registered.
 */
package com.aliyun.recorder;

import com.aliyun.log.Tracker;
import com.aliyun.log.TrackerRegistry;

import java.util.HashMap;
import java.util.Map;

public class PathReportTask implements Runnable {

    public final RecorderImpl recorder;
    public final String path;

    public PathReportTask(RecorderImpl recorderImpl, String path2) {
        recorder = recorderImpl;
        path = path2;
    }

    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("path", path);
        Tracker tracker = TrackerRegistry.find(RecorderImpl.class.getName());
        if (null != tracker) {
            tracker.track(params, "debug", "svideo_basic", "record", 2009);
        }
    }
}
