/*
 * Receives native transcoder events for one AudioTranscoder. Exit and error each post a task to
 * the owner's main-looper handler that releases the transcoder and counts down its latch; all
 * other events are ignored.
 */
package com.aliyun.recorder.audio;

import com.duanqu.transcode.NativeTranscode;

public class TranscodeListener implements NativeTranscode.TranscodeCallback {
    public final AudioTranscoder owner;

    public TranscodeListener(AudioTranscoder AudioTranscoder) {

        owner = AudioTranscoder;
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onError(int errorCode) {
        owner.handler.post(new ReleaseTask(this));
    }

    @Override
    public void onExit(long outputSize) {
        owner.handler.post(new CountDownTask(this));
    }

    @Override
    public void onRender() {
    }

    @Override
    public void onPartComplete(int layer) {
    }

}
