/*
 * Runs on the main looper after a transcoder error; it releases the transcoder and opens the
 * latch, ending the wait in transcode.
 */
package com.aliyun.recorder.audio;

public class ReleaseTask implements Runnable {

    public final TranscodeListener listener;

    public ReleaseTask(TranscodeListener transcodeListener) {

        listener = transcodeListener;
    }

    @Override
    public void run() {
        listener.owner.transcoder.release();
        listener.owner.latch.countDown();
    }
}
