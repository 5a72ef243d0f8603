/*
 * Wraps a CameraProxy and a CamView that is created on first use and renders into a GLSurfaceView.
 * Callers set the surface, camera id and preview size first. startPreview then builds the CamView
 * from those fields, and later calls reuse that view and reopen the camera. Listener setters keep
 * their listener in a field while no CamView exists and pass it straight to the CamView once one
 * does. Fps, zoom, focus, exposure and frame callbacks go directly to the proxy.
 */
package com.aliyun.recorder;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.aliyun.struct.recorder.FlashType;
import com.qu.preview.CamView;
import com.qu.preview.CameraProxy;
import com.qu.preview.NativePreview;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnNativeReady;
import com.qu.preview.callback.OnPictureCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

public class CameraController {

    public int previewHeight;
    public int previewWidth;
    public int cameraId;
    /**
     * Created with the controller and handed to the CamView in startPreview, so settings applied
     * before preview reach the same proxy.
     */
    public CameraProxy cameraProxy = new CameraProxy();

    public GLSurfaceView surfaceView;

    public CamView camView;
    public int flashMode;
    public OnNativeReady nativeReadyListener;
    public OnTextureIdCallBack textureIdCallback;
    public OnPictureCallBack pictureCallback;

    public void setSurfaceView(GLSurfaceView glSurfaceView) {
        surfaceView = glSurfaceView;
    }

    public void setCameraId(int camid) {
        cameraId = camid;
    }

    /**
     * Returns 0 on success, or an error code when a side is not a multiple of 16 and isFullScreen
     * is false. With isFullScreen each side is rounded down: 1080 % 16 = 8, so 1080x1920 becomes
     * 1072x1920. A rejected call stores neither side, even if the width was valid.
     */
    public int setPreviewSize(int width, int height, boolean isFullScreen) {
        // Sizes must be multiples of 16; round down only when allowed
        if (width % 16 != 0) {
            if (isFullScreen) {
                width = width - (width % 16);
            } else {
                return 1073754179;
            }
        }

        if (height % 16 != 0) {
            if (isFullScreen) {
                height = height - (height % 16);
            } else {
                return 1073754179;
            }
        }

        previewWidth = width;
        previewHeight = height;
        return 0;
    }


    public void setFps(int fps) {
        cameraProxy.setFps(fps);
    }


    /**
     * Records a numeric flashMode (OFF 0, AUTO 1, ON 2, TORCH 3) but passes the enum's name string
     * to the proxy and returns the proxy's result.
     */
    public boolean setFlashType(FlashType flashType) {

        switch (flashType) {
            case OFF:
                flashMode = 0;
                break;
            case AUTO:
                flashMode = 1;
                break;

            case ON:
                flashMode = 2;
                break;
            case TORCH:
                flashMode = 3;
                break;
        }
        return cameraProxy.setFlashMode(flashType.toString());
    }

    /**
     * Before startPreview the listener is only kept in a field and is attached when the CamView is
     * built.
     */
    public void setOnNativeReadyListener2(OnNativeReady listener) {
        if (camView != null) {
            camView.setOnNativeReadyListener(listener);
        } else {
            nativeReadyListener = listener;
        }
    }

    /**
     * Needs startPreview to have run, since camView stays null until then. focusAt and
     * setStartRecordTime have the same precondition.
     */
    public long getNativeHandle() {
        return camView.getNativeHandle();
    }

    public int getDirtyFreshCount() {
        return cameraProxy.dirtyFreshCount;
    }

    public void setStartRecordTime(long startNanos) {
        camView.setStartRecordTime(startNanos);
    }

    /**
     * The first call builds the CamView from the stored size, camera id, proxy and kept callbacks.
     * Later calls push the current preview size into the existing view, rebind the proxy to the
     * view's surface texture and reopen the camera through the proxy.
     */
    public void startPreview() {
        if (null == camView) {
            camView = new CamView(surfaceView, previewWidth, previewHeight);
            camView.setOnNativeReadyListener(nativeReadyListener);
            camView.setCameraProxy(cameraProxy);
            camView.setDefaultCameraId(cameraId);
            camView.setOnTextureIdCallback(textureIdCallback);
            camView.setOnPictureCallBack(pictureCallback);
        } else {
            camView.setPreviewSize(previewWidth, previewHeight);
            cameraProxy.setSurfaceTexture(camView.getSurfaceTexture());
            cameraProxy.openCam(previewWidth, previewHeight, cameraId);
        }

    }

    /**
     * Stores the id the proxy reports after switching, so a later startPreview reopens that same
     * camera.
     */
    public int switchCamera() {
        return cameraId = cameraProxy.switchCamera();
    }

    public void setZoom(float zoom) {
        cameraProxy.setZoom(zoom);
    }

    public int getCameraCount() {
        return cameraProxy.getCameraCount();
    }

    /**
     * x and y are mapped in place, through the CamView's native handle, from screen coordinates to
     * the original preview frame. They are then used for manual focus, so startPreview must have
     * run first.
     */
    public void focusAt(float x, float y) {
        float[] point = {x, y};
        NativePreview.mapScreenToOriginalPreview(camView.getNativeHandle(), point);
        cameraProxy.manualFocus(point[0], point[1]);

    }

    public void setFocusMode(int type) {
        cameraProxy.setFocusMode(type);
    }

    public void setExposureCompensation(float ratio) {
        cameraProxy.setExposureCompensationRatio(ratio);
    }

    /**
     * Returns 0 until startPreview has created the CamView, as does getOutputHeight.
     */
    public int getOutputWidth() {
        if (null != camView) {
            return camView.getOutputWidth();
        }
        return 0;
    }

    public int getOutputHeight() {
        if (null != camView) {
            return camView.getOutputHeight();
        }
        return 0;
    }


    public int getOrientationDiff() {
        return cameraProxy.getOrientationDiff();
    }

    public void closeCamera() {
        cameraProxy.closeCam();
    }

    /**
     * Detaches all three callbacks before releasing the view. Like getNativeHandle, it needs
     * startPreview to have run.
     */
    public void release() {
        camView.setOnNativeReadyListener(null);
        camView.setOnPictureCallBack(null);
        camView.setOnTextureIdCallback(null);
        camView.release();

    }

    public void setOnFrameCallBack(OnFrameCallBack frameCallBack) {
        cameraProxy.setOnFrameCallBack(frameCallBack);
    }

    public void setOnFrameCallBackInternal(CameraProxy.OnFrameCallBackInternal onFrameCallBackInternal) {
        cameraProxy.setOnFrameCallBackInternal(onFrameCallBackInternal);
    }

    public Camera.CameraInfo getCameraInfo() {
        return cameraProxy.getCameraInfo();
    }

    public void setOnTextureIdCallback(OnTextureIdCallBack textureIdCallback) {
        if (camView != null) {
            camView.setOnTextureIdCallback(textureIdCallback);
        } else {
            this.textureIdCallback = textureIdCallback;
        }
    }

    public void setOnPictureCallBack(OnPictureCallBack onPictureCallBack) {
        if (camView == null) {
            pictureCallback = onPictureCallBack;
        } else {
            camView.setOnPictureCallBack(onPictureCallBack);
        }

    }
}
