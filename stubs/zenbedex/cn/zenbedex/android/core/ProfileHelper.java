// Stand-in for the device-fingerprint agent SDK: one profiling run's state and result. The SDK hides its strings behind
// decodeKey/decodeKeyWithSeed; their tables are not in this build and nothing is decoded: both
// return what they are given.
package cn.zenbedex.android.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import cn.zenbedex.android.core.ProfileModels.SensorSampler;
import cn.zenbedex.android.core.profile.CollectorState;
import cn.zenbedex.android.shell.FMAgent;

public class ProfileHelper {
    public static volatile long profileTimestamp;
    private static volatile String lastProfileData;

    private final CollectorState state = new CollectorState();
    private boolean ok;
    private boolean done;
    private long startTime;
    private long duration;
    private String result;
    private String profileData;

    public static String decodeKey(String key) {
        return key;
    }

    public static String decodeKeyWithSeed(String key, int seed) {
        return key;
    }

    public static CollectorState getState(ProfileHelper p) {
        return p.state;
    }

    public static void setOk(ProfileHelper p, boolean ok) {
        p.ok = ok;
    }

    public static void markDone(ProfileHelper p, boolean done) {
        p.done = done;
    }

    public static void setStartTime(ProfileHelper p, long time) {
        p.startTime = time;
    }

    public static long getStartTime(ProfileHelper p) {
        return p.startTime;
    }

    public static void setDuration(ProfileHelper p, long duration) {
        p.duration = duration;
    }

    public static void setResult(ProfileHelper p, String result) {
        p.result = result;
    }

    public static void setProfileData(ProfileHelper p, String data) {
        p.profileData = data;
        lastProfileData = data;
    }

    public static String getReportData() {
        return lastProfileData;
    }

    public static void registerListener(ProfileHelper p, SensorManager manager, SensorSampler sampler, Sensor sensor) {
        if (manager != null && sensor != null) {
            manager.registerListener(sampler, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /** The black box for the callback: the server's profile when the run succeeded, else the degraded one. */
    public String buildResult(Context context) {
        if (ok && done && profileData != null) {
            return profileData;
        }
        return FMAgent.onEvent(context);
    }
}
