/*
 * Sends a parameterless event to the tracker given at construction, with no registry lookup.
 */
package com.aliyun.recorder;

import com.aliyun.log.Tracker;

public class RecordEventReportTask implements Runnable {

    public final RecorderImpl recorder;

    public final Tracker reporter;

    public RecordEventReportTask(RecorderImpl recorderImpl, Tracker tracker) {
        recorder = recorderImpl;
        reporter = tracker;
    }

    public void run() {
        reporter.track(null, "debug", "record", "svideo_basic", 2013);

    }

}
