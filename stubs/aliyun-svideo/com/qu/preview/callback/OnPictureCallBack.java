// Stand-in for the Aliyun short-video SDK: receives a taken picture's pixels.
package com.qu.preview.callback;

import android.hardware.Camera;

import java.nio.ByteBuffer;

public interface OnPictureCallBack {
    void onPictureBufferBack(int width, int height, Camera.CameraInfo info, ByteBuffer buffer);
}
