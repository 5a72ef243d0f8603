// Stand-in for the Aliyun utils AlicloudTrackerManager: one tracker per SDK id. Crash defence
// (stopping an SDK that keeps crashing at start) is not kept across runs here: it registers
// nothing and answers false, as when no defence is in place.
package com.alibaba.sdk.android.utils;

import android.app.Application;

import com.alibaba.sdk.android.utils.crashdefend.SDKMessageCallback;

import java.util.HashMap;
import java.util.Map;

public class AlicloudTrackerManager {
    private static AlicloudTrackerManager instance;
    private final Map<String, AlicloudTracker> trackers = new HashMap<>();

    public static synchronized AlicloudTrackerManager getInstance(Application application) {
        if (instance == null) {
            instance = new AlicloudTrackerManager();
        }
        return instance;
    }

    public synchronized AlicloudTracker getTracker(String sdkId, String version) {
        AlicloudTracker tracker = trackers.get(sdkId);
        if (tracker == null) {
            tracker = new AlicloudTracker(sdkId, version);
            trackers.put(sdkId, tracker);
        }
        return tracker;
    }

    public boolean registerCrashDefend(String sdkId, String version, int limitCount, int limitTime, SDKMessageCallback callback) {
        return false;
    }
}
