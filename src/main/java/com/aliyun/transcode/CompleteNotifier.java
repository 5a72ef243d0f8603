/*
 * Posted to the main thread after an image transcode, it calls onComplete(0) only when the
 * transcoder has a callback.
 */
package com.aliyun.transcode;

public class CompleteNotifier implements Runnable {
    public final TranscoderImpl transcoder;

    public CompleteNotifier(TranscoderImpl transcoder){
        this.transcoder=transcoder;
    }

    @Override
    public void run() {
        if(null!=TranscoderImpl.getCallback(transcoder)){
            TranscoderImpl.getCallback(transcoder).onComplete(0);
        }
    }
}
