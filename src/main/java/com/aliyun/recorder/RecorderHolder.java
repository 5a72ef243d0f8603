package com.aliyun.recorder;

import android.content.Context;

import com.aliyun.recorder.api.Recorder;

/**
 * Holds the shared recorder instance together with a counter that is
 * adjusted on every acquire and release.
 */
public class RecorderHolder {
    public static RecorderImpl recorder;
    public static int refCount;

    /**
     * Returns the shared instance, creating a new one when the counter is positive (then
     * decrementing it) or when none is held (then incrementing it).
     */
    public static Recorder acquireRecorder(Context context) {
        if (refCount > 0) {
            recorder = new RecorderImpl(context);
            refCount--;
        }
        if (null == recorder) {
            recorder = new RecorderImpl(context);
            refCount++;
        }
        return recorder;
    }

    /**
     * Drops the instance and decrements only while the counter is positive; otherwise only
     * increments the counter.
     */
    public static void releaseRecorder() {
        if (refCount > 0) {
            recorder = null;
            refCount--;
            return;
        }
        refCount++;
    }
}
