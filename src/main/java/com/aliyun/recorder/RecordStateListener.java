/*
 * Links the audio pipeline's lifecycle to the recorder: a pipeline stop or error starts encoding,
 * and frame updates feed the progress listener.
 */
package com.aliyun.recorder;

import com.aliyun.recorder.audio.AudioRecorder;
import com.qu.mp4saver.NativeRecorder;

class RecordStateListener implements AudioRecorder.RecordCallback {
    private final VideoRecorder recorder;

    public RecordStateListener(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onStart() {
        // Only in state 1001, set by startEncoding once encoding runs, does this pause the
        // microphone, drop the music player, stop the native recorder and move to 1002.
        if (recorder.state == 1001) {
            recorder.audio.pause();
            recorder.releasePlayer();
            NativeRecorder.stop(recorder.recorderHandle);
            recorder.state = 1002;
        }
    }

    @Override
    public void onStop() {
        recorder.startEncoding();
    }

    @Override
    public void onError() {
        // The native audio stream is set quiet before encoding starts anyway.
        NativeRecorder.quietAudioStream(recorder.recorderHandle);
        recorder.startEncoding();
    }

    @Override
    public void onFrame(long duration) {
        if (recorder.progressListener != null) {
            recorder.progressListener.onProgress(duration);
        }
    }
}
