// Stand-in for the Aliyun short-video SDK: the recorder's listener: encoder events plus preview readiness and pictures.
package com.aliyun.recorder.api;

import android.graphics.Bitmap;

public interface RecordListener extends com.aliyun.recorder.listener.RecordListener {
    void onInitReady();

    void onDrawReady();

    void onPictureBack(Bitmap bitmap);

    void onPictureDataBack(byte[] data);
}
