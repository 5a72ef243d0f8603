/*
 * Sends an event with no parameters and code 8002 to the tracker registered under the
 * TranscoderImpl class name, doing nothing when no tracker is registered.
 */
package com.aliyun.transcode;

import com.aliyun.log.Tracker;
import com.aliyun.log.TrackerRegistry;

public class EventReportTask implements Runnable {

    public final TranscoderImpl session;
    
    public EventReportTask(TranscoderImpl session) {

        this.session = session;
    }

    @Override
    public void run() {

        Tracker tracker = TrackerRegistry.find(TranscoderImpl.class.getName());
        if (tracker != null) {

            tracker.track(null, "debug", "svideo_basic", "cut", 8002);
        }
    }
}
