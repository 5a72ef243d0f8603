/*
 * Runs on the session's handler after the native transcoder exits. It releases the native
 * transcoder, then turns the current state into one final listener callback while holding the
 * session's state lock, and resets the state so no second completion fires.
 */
package com.aliyun.transcode;

import static com.aliyun.transcode.TranscoderImpl.*;

public class CompletionNotifier implements Runnable {
    
    public final TranscodeCallbackHandler callback;
    public final long exitTime;
    
    public CompletionNotifier(TranscodeCallbackHandler callback, long exitTime) {

        this.callback = callback;
        this.exitTime = exitTime;
    }

    @Override
    public void run() {
        
        getNativeTranscoder(callback.session).release();
        
        // A state other than 1 or 2, such as the 0 left behind by an error, yields no callback
        // here.
        synchronized (getStateLock(callback.session)) {
            
            // state 1 ends in onComplete, state 2 in onCancelComplete; both reset the state to 0
            if (getState(callback.session) == 1) {

                setState(callback.session, (byte) 0);
                if (getCallback(callback.session) != null) {
                    getCallback(callback.session).onComplete(exitTime);
                }

            } else if (getState(callback.session) == 2) {

                setState(callback.session, (byte) 0);
                if (getCallback(callback.session) != null) {
                    getCallback(callback.session).onCancelComplete();
                }
            }
        }
    }
}
