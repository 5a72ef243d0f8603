/*
 * Runs on the tracker's background worker and sends a debug tracking event holding one error code
 * under the key ec; VideoRecorder.reportStat creates it for native, audio and license errors.
 */
package com.aliyun.recorder;

import com.aliyun.log.Tracker;

import java.util.HashMap;
import java.util.Map;

class StatsEventTask implements Runnable {
    private final VideoRecorder recorder;
    private final int errorCode;
    private final Tracker statsClient;

    public StatsEventTask(VideoRecorder recorder, int errorCode, Tracker statsClient) {
        this.recorder = recorder;
        this.errorCode = errorCode;
        this.statsClient = statsClient;
    }

    @Override
    public void run() {
        Map<String, String> ptmap = new HashMap<String, String>();
        ptmap.put("ec", String.valueOf(errorCode));
        statsClient.track(ptmap, "debug", "svideo_basic", "record", 2006);
    }
}
