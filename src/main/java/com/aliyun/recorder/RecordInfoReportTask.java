/*
 * Reports output width and height (keys "wd" and "ht") and the video quality's enum ordinal ("qa")
 * to the given tracker. Each entry is left out when its source is null, so the map may be empty.
 */
package com.aliyun.recorder;

import com.aliyun.log.Tracker;

import java.util.HashMap;
import java.util.Map;

public class RecordInfoReportTask implements Runnable {

    public final RecorderImpl recorder;
    public final Tracker reporter;

    public RecordInfoReportTask(RecorderImpl recorderImpl, Tracker tracker) {
        recorder = recorderImpl;
        reporter = tracker;
    }

    @Override
    public void run() {
        Map<String, String> map = new HashMap<String, String>();
        if (RecorderImpl.getHelper(recorder) != null) {
            map.put("wd", String.valueOf(RecorderImpl.getHelper(recorder).getOutputWidth()));
            map.put("ht", String.valueOf(RecorderImpl.getHelper(recorder).getOutputHeight()));
        }
        if (RecorderImpl.getVideoQuality(recorder) != null) {
            map.put("qa", String.valueOf(RecorderImpl.getVideoQuality(recorder).ordinal()));
        }
        reporter.track(map, "debug", "svideo_basic", "record", 2002);
    }
}
