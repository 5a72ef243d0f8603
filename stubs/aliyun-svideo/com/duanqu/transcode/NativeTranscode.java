// Stand-in for the Aliyun short-video SDK: the native transcoder. Its codec library is not in this build, so
// init and start answer NO_NATIVE_CODEC and the other calls do nothing.
package com.duanqu.transcode;

public class NativeTranscode {
    public static final int NO_NATIVE_CODEC = -1;

    public interface TranscodeCallback {
        void onProgress(int progress);

        void onError(int errorCode);

        void onExit(long exit);

        void onPartComplete(int index);

        void onRender();
    }

    private TranscodeCallback callback;

    public int init(int video, int audio, int width, int height, String output, String tempDir) {
        return NO_NATIVE_CODEC;
    }

    public int start() {
        return NO_NATIVE_CODEC;
    }

    public void setCallback(TranscodeCallback callback) {
        this.callback = callback;
    }

    public void setExtraParam(String key, int value) {
    }

    public void setElementParam(String path, long start, long end, long fadeUs, int scaleMode, int left, int top, int width, int height) {
    }

    public void setUseGPU(boolean useGpu) {
    }

    public void setFillBackgroundColor(int color) {
    }

    public void cancel() {
    }

    public void release() {
    }

    public void dispose() {
        callback = null;
    }
}
