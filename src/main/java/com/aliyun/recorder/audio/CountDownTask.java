/*
 * Runs on the main looper after the transcoder exits: it releases the transcoder, then counts the
 * latch down so the blocked transcode call returns.
 */
package com.aliyun.recorder.audio;

public class CountDownTask implements Runnable{

    public final TranscodeListener listener;

    public CountDownTask(TranscodeListener transcodeListener) {

        listener = transcodeListener;
    }

    @Override
    public void run() {
        listener.owner.transcoder.release();
        listener.owner.latch.countDown();

    }
}
