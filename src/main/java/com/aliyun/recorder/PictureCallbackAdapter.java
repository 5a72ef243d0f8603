/*
 * Receives captured picture buffers and starts a PictureDecodeTask for each one on the shared
 * AsyncTask thread pool, so listener callbacks and bitmap work run off the calling thread and may
 * overlap.
 */
package com.aliyun.recorder;

import android.hardware.Camera;
import android.os.AsyncTask;

import com.qu.preview.callback.OnPictureCallBack;

import java.nio.ByteBuffer;

public class PictureCallbackAdapter implements OnPictureCallBack {
    public final RecorderImpl recorder;

    public PictureCallbackAdapter(RecorderImpl recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onPictureBufferBack(final int width, final int height,
                                    final Camera.CameraInfo info, final ByteBuffer buffer) {
        new PictureDecodeTask(this, buffer, width, height, info).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
