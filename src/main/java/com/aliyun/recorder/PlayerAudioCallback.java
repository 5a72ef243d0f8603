/*
 * Receives callbacks from the music player used during recording; an error code goes to tracking
 * and then to the listener, while finishing needs no action.
 */
package com.aliyun.recorder;

import com.duanqu.qupai.audio.NativeAudioPlayer;

class PlayerAudioCallback implements NativeAudioPlayer.AudioCallback {

    private final VideoRecorder recorder;

    public PlayerAudioCallback(VideoRecorder recorder) {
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
