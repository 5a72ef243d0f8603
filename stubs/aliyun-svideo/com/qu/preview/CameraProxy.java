// Stand-in for the Aliyun short-video SDK: the camera behind the recorder, on android.hardware.Camera. When no
// camera exists or it cannot be opened, openCam reports it through OnFrameCallBack.openFailed().
// Preview frames go to both frame callbacks.
package com.qu.preview;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.qu.preview.callback.OnFrameCallBack;

import java.io.IOException;

public class CameraProxy {
    public interface OnFrameCallBackInternal {
        void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);
    }

    /** Frames drawn while the renderer was not ready; without a renderer it stays 0. */
    public int dirtyFreshCount;

    private Camera camera;
    private int cameraId;
    private int fps = 30;
    private SurfaceTexture surfaceTexture;
    private OnFrameCallBack frameCallBack;
    private OnFrameCallBackInternal frameCallBackInternal;

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public void setOnFrameCallBack(OnFrameCallBack callBack) {
        this.frameCallBack = callBack;
    }

    public void setOnFrameCallBackInternal(OnFrameCallBackInternal callBack) {
        this.frameCallBackInternal = callBack;
    }

    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public void openCam(int width, int height, int id) {
        closeCam();
        cameraId = id;
        try {
            if (id < 0 || id >= Camera.getNumberOfCameras()) {
                throw new RuntimeException("no camera " + id);
            }
            camera = Camera.open(id);
            Camera.Parameters p = camera.getParameters();
            p.setPreviewSize(width, height);
            p.setPreviewFrameRate(fps);
            camera.setParameters(p);
            if (surfaceTexture != null) {
                camera.setPreviewTexture(surfaceTexture);
            }
            final Camera.CameraInfo info = getCameraInfo();
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    if (frameCallBackInternal != null) {
                        frameCallBackInternal.onFrameBack(data, size.width, size.height, info);
                    }
                    if (frameCallBack != null) {
                        frameCallBack.onFrameBack(data, size.width, size.height, info);
                    }
                }
            });
            camera.startPreview();
        } catch (RuntimeException | IOException e) {
            closeCam();
            if (frameCallBack != null) {
                frameCallBack.openFailed();
            }
        }
    }

    public void closeCam() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Moves to the next camera (reopening it when one is open) and returns its id. */
    public int switchCamera() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return cameraId;
        }
        int next = (cameraId + 1) % count;
        if (camera != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            openCam(size.width, size.height, next);
        } else {
            cameraId = next;
        }
        return cameraId;
    }

    public Camera.CameraInfo getCameraInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (cameraId >= 0 && cameraId < Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(cameraId, info);
        }
        return info;
    }

    /** Camera and display orientation are handled by the caller here, so nothing is added. */
    public int getOrientationDiff() {
        return 0;
    }

    public boolean setFlashMode(String mode) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters p = camera.getParameters();
        String m = mode.toLowerCase();
        if (p.getSupportedFlashModes() == null || !p.getSupportedFlashModes().contains(m)) {
            return false;
        }
        p.setFlashMode(m);
        camera.setParameters(p);
        return true;
    }

    /** ratio 0..1 of the camera's zoom range. */
    public void setZoom(float ratio) {
        if (camera == null) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        if (p.isZoomSupported()) {
            p.setZoom(Math.round(Math.max(0, Math.min(1, ratio)) * p.getMaxZoom()));
            camera.setParameters(p);
        }
    }

    /** ratio 0..1 of the camera's exposure compensation range. */
    public void setExposureCompensationRatio(float ratio) {
        if (camera == null) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        int min = p.getMinExposureCompensation();
        int max = p.getMaxExposureCompensation();
        p.setExposureCompensation(min + Math.round(Math.max(0, Math.min(1, ratio)) * (max - min)));
        camera.setParameters(p);
    }

    /** 0 continuous video focus, otherwise auto focus. */
    public void setFocusMode(int mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        String m = mode == 0 ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_AUTO;
        if (p.getSupportedFocusModes() != null && p.getSupportedFocusModes().contains(m)) {
            p.setFocusMode(m);
            camera.setParameters(p);
        }
    }

    /** Focuses once; the point (preview coordinates) is not used as a focus area here. */
    public void manualFocus(float x, float y) {
        if (camera != null) {
            camera.autoFocus(null);
        }
    }
}
