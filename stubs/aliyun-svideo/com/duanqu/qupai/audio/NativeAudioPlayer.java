// Stand-in for the Aliyun short-video SDK: the native music player of the recorder. Its library is not in
// this build: a music source cannot be added (addSource answers -1) and nothing plays.
package com.duanqu.qupai.audio;

public class NativeAudioPlayer {
    public interface AudioCallback {
        void onFinish();

        void onError(int code);
    }

    private AudioCallback callback;

    public void setCallback(AudioCallback callback) {
        this.callback = callback;
    }

    public int addSource(String path, long totalDuration, long start, long duration, boolean loop) {
        return -1;
    }

    public void init() {
    }

    public void setTempo(int sourceId, float tempo) {
    }

    public void play() {
    }

    public void pause() {
    }

    public void release() {
    }

    public void Dispose() {
        callback = null;
    }
}
