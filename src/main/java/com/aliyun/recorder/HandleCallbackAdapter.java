/*
 * Forwards each progress timestamp from the video recorder to the recorder's camera controller as
 * its start record time.
 */
package com.aliyun.recorder;

public class HandleCallbackAdapter implements VideoRecorder.ProgressListener {
    public final NativeReadyAdapter adapter;

    public HandleCallbackAdapter(NativeReadyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onProgress(long pts) {
        RecorderImpl.getHelper(adapter.recorder).setStartRecordTime(pts);
    }
}
