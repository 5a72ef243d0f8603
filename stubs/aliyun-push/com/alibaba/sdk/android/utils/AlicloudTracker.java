// Stand-in for the Aliyun utils AlicloudTracker: the analytics server is outside this build, so
// hits are only written to the log with the global properties.
package com.alibaba.sdk.android.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AlicloudTracker {
    private final String sdkId;
    private final Map<String, String> globalProperties = new HashMap<>();

    AlicloudTracker(String sdkId, String version) {
        this.sdkId = sdkId + "@" + version;
    }

    public void setGlobalProperty(String key, String value) {
        globalProperties.put(key, value);
    }

    public void sendCustomHit(String event, Map<String, String> args) {
        sendCustomHit(event, 0, args);
    }

    public void sendCustomHit(String event, long duration, Map<String, String> args) {
        Log.d("AlicloudTracker", sdkId + " " + event + " " + duration + " " + args + " " + globalProperties);
    }
}
