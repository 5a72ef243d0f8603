/*
 * Handles the native preview lifecycle for one recorder. When the native side is ready, it shares
 * the controller's native handle and output size with the render and the video recorder, notifies
 * the listener, and then attaches the progress adapter. Draw-ready is passed on to the listener.
 * Native destruction resets the render's handle to -1L.
 */
package com.aliyun.recorder;

import com.qu.preview.callback.OnNativeReady;

public class NativeReadyAdapter implements OnNativeReady {

    public final RecorderImpl recorder;

    public NativeReadyAdapter(RecorderImpl recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onNativeReady() {
        RecorderImpl.getRender(recorder).setHandle(RecorderImpl.getHelper(recorder).getNativeHandle());
        RecorderImpl.getCamera(recorder).setVideoOffset(RecorderImpl.getHelper(recorder).getNativeHandle());
        RecorderImpl.getCamera(recorder).setWidth(RecorderImpl.getHelper(recorder).getOutputWidth());
        RecorderImpl.getCamera(recorder).setHeight(RecorderImpl.getHelper(recorder).getOutputHeight());
        if (RecorderImpl.getListener(recorder) != null) {
            RecorderImpl.getListener(recorder).onInitReady();
        }
        RecorderImpl.getCamera(recorder).setProgressListener(new HandleCallbackAdapter(this));
    }

    @Override
    public void onDrawReady() {
        if (RecorderImpl.getListener(recorder) != null) {
            RecorderImpl.getListener(recorder).onDrawReady();
        }
    }

    @Override
    public void onNativeDestroy() {
        RecorderImpl.getRender(recorder).setHandle(-1L);
    }
}
