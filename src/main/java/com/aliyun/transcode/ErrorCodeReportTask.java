/*
 * Reports one native error code to the tracker registered under the TranscoderImpl class name,
 * sent as the decimal string "ec" with event code 8003.
 */
package com.aliyun.transcode;

import com.aliyun.log.Tracker;
import com.aliyun.log.TrackerRegistry;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeReportTask implements Runnable {
    
    public final TranscoderImpl session;
    public final int errorCode;
    
    public ErrorCodeReportTask(TranscoderImpl session, int errorCode) {
        
        this.session = session;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("ec", String.valueOf(errorCode));

        Tracker tracker = TrackerRegistry.find(TranscoderImpl.class.getName());
        // With no tracker registered the report is silently dropped.
        if (tracker != null) {

            tracker.track(params, "debug", "svideo_basic", "cut", 8003);
        }
    }
}
