// Stand-in for the Aliyun short-video SDK: told when the native preview renderer is ready or gone.
package com.qu.preview.callback;

public interface OnNativeReady {
    void onNativeReady();

    void onDrawReady();

    void onNativeDestroy();
}
