/*
 * Receives callbacks from the native microphone source; errors go to tracking and then to the
 * listener, and finishing needs no action.
 */
package com.aliyun.recorder;

import com.duanqu.qupai.audio.NativeAudio;

class RecordAudioCallback implements NativeAudio.AudioCallback {

    private final VideoRecorder recorder;

    public RecordAudioCallback(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(int arg) {
        recorder.reportStat(arg);
        if (recorder.listener != null) {
            recorder.listener.onError(arg);
        }
    }
}
