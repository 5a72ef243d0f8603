/*
 * Runnable that hands one chunk of recorded audio to the recorder's listener on the handler
 * thread; the listener is checked again when it runs, since it may be cleared after posting.
 */
package com.aliyun.recorder.audio;

public class AudioDataPost implements Runnable {
    public final AudioRecorder.RecordThread thread;
    public final byte[] data;
    public final int size;

    public AudioDataPost(AudioRecorder.RecordThread thread, byte[] data, int size) {
        this.thread = thread;
        this.data = data;
        this.size = size;

    }

    @Override
    public void run() {
        if (thread.recorder.listener != null)
            thread.recorder.listener.onAudioDataBack(data, size);
    }
}
