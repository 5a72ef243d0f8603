/*
 * Forwards one native progress value to the session's listener on the handler it is posted to,
 * doing nothing when no listener is set.
 */
package com.aliyun.transcode;

import static com.aliyun.transcode.TranscoderImpl.*;

public class ProgressNotifier implements Runnable {

    public final TranscodeCallbackHandler callback;
    public final int progress;
    
    public ProgressNotifier(TranscodeCallbackHandler callback, int progress) {
        
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        
        if (getCallback(callback.session) != null) {
            
            getCallback(callback.session).onProgress(progress);
        }
    }
}
