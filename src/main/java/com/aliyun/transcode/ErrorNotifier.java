/*
 * Delivers a native error to the session's listener, translated by ErrorCodeMapper, then resets
 * the session state to 0 under the state lock, so a CompletionNotifier that runs afterwards for
 * the same session finds no state to complete.
 */
package com.aliyun.transcode;

import static com.aliyun.transcode.TranscoderImpl.*;

import com.aliyun.error.ErrorCodeMapper;

public class ErrorNotifier implements Runnable {
    
    public final TranscodeCallbackHandler callback;
    public final int errorCode;

    public ErrorNotifier(TranscodeCallbackHandler callback, int errorCode) {

        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {

        if (getCallback(callback.session) != null) {

            getCallback(callback.session).onError(ErrorCodeMapper.map(errorCode));
        }
        
        synchronized (getStateLock(callback.session)) {
            
            setState(callback.session, (byte) 0);
        }
    }
}
