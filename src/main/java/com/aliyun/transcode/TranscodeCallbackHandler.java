/*
 * Receives callbacks from the native transcoder and posts them to the session's main handler as
 * notifier tasks, so listener calls run there rather than on the calling thread. Render setup is
 * the exception and runs in place.
 */
package com.aliyun.transcode;

import static com.aliyun.transcode.TranscoderImpl.*;

import com.duanqu.transcode.NativeTranscode;

public class TranscodeCallbackHandler implements NativeTranscode.TranscodeCallback {

    public final TranscoderImpl session;
    
    public TranscodeCallbackHandler(TranscoderImpl session) {
        
        this.session = session;
    }

    @Override
    public void onProgress(int progress) {
        
        getMainHandler(session).post(new ProgressNotifier(this, progress));
    }

    @Override
    public void onError(int errorCode) {

        dispatchError(session, errorCode);
        // The error is dispatched for reporting before the listener notification is queued.
        getMainHandler(session).post(new ErrorNotifier(this, errorCode));
    }

    @Override
    public void onExit(long exitTimeNano) {

        // A completion report is dispatched only for a run still in state 1, so a cancelled or
        // errored run skips it.
        if (getState(session) == 1) {
            dispatchComplete(session, getStartNanos(session));
        }

        // Cleared only after dispatchComplete has read it.
        setStartNanos(session, 0L);
        getMainHandler(session).post(new CompletionNotifier(this, exitTimeNano));
    }

    @Override
    public void onPartComplete(int index) {

        getCallback(session);
    }

    @Override
    public void onRender() {

        // the offscreen surface is created lazily on the render thread
        if (getSurface(session) == null) {
            setSurface(session, getEglCore(session).createPBufferSurface(getParams(session).getWidth(), getParams(session).getHeight()));
        }

        getEglCore(session).makeCurrent(getSurface(session));
    }
}
