// Stand-in for the Aliyun short-video SDK: the native audio mixer of the recorder. Its library is not in this
// build; sounds are dropped and nothing is mixed.
package com.duanqu.qupai.audio;

public class NativeAudio {
    public interface AudioCallback {
        void onFinish();

        void onError(int code);
    }

    private AudioCallback callback;

    public void setCallback(AudioCallback callback) {
        this.callback = callback;
    }

    public long getInputHandler() {
        return 0;
    }

    public int getSoundId() {
        return 0;
    }

    public void init() {
    }

    public void addSound(int soundId, int len, int samples, byte[] data, long ptsUs) {
    }

    public void setTempo(int soundId, float tempo) {
    }

    public void pause() {
    }

    public void release() {
    }

    public void Dispose() {
        callback = null;
    }
}
