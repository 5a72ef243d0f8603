// Stand-in for the Aliyun short-video SDK: receives camera preview frames, and openFailed when no camera can be opened.
package com.qu.preview.callback;

import android.hardware.Camera;

public interface OnFrameCallBack {
    void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);

    void openFailed();
}
