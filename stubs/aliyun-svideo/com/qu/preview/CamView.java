// Stand-in for the Aliyun short-video SDK: the native GL preview view. No native renderer runs in this build, so
// it never becomes ready (no OnNativeReady call), has no handle (-1) and no texture; it keeps the
// sizes and callbacks it is given.
package com.qu.preview;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

import com.qu.preview.callback.OnNativeReady;
import com.qu.preview.callback.OnPictureCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

public class CamView {
    private final GLSurfaceView surfaceView;
    private int width;
    private int height;
    private CameraProxy cameraProxy;
    private int cameraId;
    private long startRecordTime;
    private OnNativeReady nativeReady;
    private OnTextureIdCallBack textureIdCallBack;
    private OnPictureCallBack pictureCallBack;

    public CamView(GLSurfaceView surfaceView, int width, int height) {
        this.surfaceView = surfaceView;
        setPreviewSize(width, height);
    }

    public void setPreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCameraProxy(CameraProxy cameraProxy) {
        this.cameraProxy = cameraProxy;
    }

    public void setDefaultCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setOnNativeReadyListener(OnNativeReady listener) {
        this.nativeReady = listener;
    }

    public void setOnTextureIdCallback(OnTextureIdCallBack callback) {
        this.textureIdCallBack = callback;
    }

    public void setOnPictureCallBack(OnPictureCallBack callback) {
        this.pictureCallBack = callback;
    }

    public SurfaceTexture getSurfaceTexture() {
        return null;
    }

    public long getNativeHandle() {
        return -1;
    }

    public void setStartRecordTime(long startNanos) {
        startRecordTime = startNanos;
    }

    public int getOutputWidth() {
        return width;
    }

    public int getOutputHeight() {
        return height;
    }

    public void release() {
        cameraProxy = null;
    }
}
