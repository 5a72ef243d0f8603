// Stand-in for the Aliyun short-video SDK: the native mp4 encoder of the recorder. Its library is not in this
// build: prepareVideo answers NO_NATIVE_CODEC, and start reports that error through the CallBack.
package com.qu.mp4saver;

import android.util.LongSparseArray;

import com.duanqu.transcode.NativeTranscode;

public class NativeRecorder {
    public interface CallBack {
        void onError(int err);

        void onDuration(long ts);

        void onEncoderInfoBack(long currentEncoderType, long outputWidth, long outputHeight, long totalFrames, long drops,
                               long sysTimeOffset, long dtsAvg, long maxDtsDelta, long maxCachedFrame);

        void onExit(int res);
    }

    private static final LongSparseArray<CallBack> CALLBACKS = new LongSparseArray<>();
    private static long nextHandle = 1;

    public static synchronized long init() {
        return nextHandle++;
    }

    public static synchronized void setCallBack(long handle, CallBack callBack) {
        CALLBACKS.put(handle, callBack);
    }

    public static void setMaxFrameDiff(long handle, int diff) {
    }

    public static void aSource(long handle, long audioHandler) {
    }

    public static void vSource(long handle, long videoOffset) {
    }

    public static void setParam(long handle, int key, int value) {
    }

    public static int prepareVideo(long handle, int width, int height, String output) {
        return NativeTranscode.NO_NATIVE_CODEC;
    }

    public static void start(long handle) {
        CallBack cb;
        synchronized (NativeRecorder.class) {
            cb = CALLBACKS.get(handle);
        }
        if (cb != null) {
            cb.onError(NativeTranscode.NO_NATIVE_CODEC);
        }
    }

    public static void stop(long handle) {
    }

    public static void cancel(long handle) {
    }

    public static void quietAudioStream(long handle) {
    }

    public static synchronized void release(long handle) {
        CALLBACKS.remove(handle);
    }
}
