/*
 * Posted from the recorder's constructor. When it runs, it looks the tracker up again and logs one
 * basic record event, and it does nothing if the tracker is gone.
 */
package com.aliyun.recorder;

import com.aliyun.log.Tracker;
import com.aliyun.log.TrackerRegistry;

public class ReportRunnable implements Runnable {
    public final RecorderImpl recorder;

    public ReportRunnable(RecorderImpl recorder) {
        this.recorder = recorder;
    }
    @Override
    public void run() {
        Tracker tracker = TrackerRegistry.find(RecorderImpl.class.getName());
        if (tracker != null) {
            tracker.track(null, "debug", "svideo_basic", "record", 2001);
        }
    }
}
