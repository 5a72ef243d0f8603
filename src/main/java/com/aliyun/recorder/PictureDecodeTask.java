/*
 * Delivers one captured picture to the recorder's listener on a background thread. The raw bytes
 * are sent first. When bitmap callbacks are enabled, the same buffer is also turned into a
 * rotated, mirrored bitmap and sent as well.
 */
package com.aliyun.recorder;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;

import java.nio.ByteBuffer;

public class PictureDecodeTask extends AsyncTask {
    public final PictureCallbackAdapter adapter;
    public final ByteBuffer buffer;
    public final int width;
    public final int height;
    public final Camera.CameraInfo info;

    public PictureDecodeTask(PictureCallbackAdapter adapter, ByteBuffer buffer,
                             int width, int height, Camera.CameraInfo info) {
        this.adapter = adapter;
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.info = info;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // With no listener nothing is done, not even building the bitmap.
        if (RecorderImpl.getListener(adapter.recorder) != null) {
            RecorderImpl.getListener(adapter.recorder).onPictureDataBack(buffer.array());
            if (RecorderImpl.isUseBitmapCallback(adapter.recorder)) {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // The rewind makes the copy start at byte 0. copyPixelsFromBuffer needs
                // width*height*4 bytes, so 720x1280 needs 3,686,400 bytes.
                buffer.rewind();
                bitmap.copyPixelsFromBuffer(buffer);
                int rotation = RecorderImpl.computeRotationFor(adapter.recorder,info);
                bitmap = RecorderImpl.rotateAndMirrorFor(adapter.recorder,bitmap, rotation);
                RecorderImpl.getListener(adapter.recorder).onPictureBack(bitmap);
            }
        }
        return null;
    }
}
