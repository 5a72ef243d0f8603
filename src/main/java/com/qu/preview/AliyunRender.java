/*
 * Keeps beauty settings, pasters and image overlays for a native preview renderer and passes them
 * to NativePreview once a valid handle exists. Until setHandle receives a handle other than
 * HANDLE_INVALID, settings are only stored and added overlays are queued in two maps keyed by view
 * id. setHandle then replays the beauty state and every queued overlay. Every NativePreview call
 * runs under GLCore.sReleaseLocker, and every method except setHandle checks the handle again
 * inside the lock before using it.
 */
package com.qu.preview;

import android.graphics.Bitmap;

import com.aliyun.common.gl.GLCore;

import java.util.HashMap;
import java.util.Map;

/**
 * Aliyun 渲染器处理
 */
public class AliyunRender {
    public static final int HANDLE_INVALID = -1;
    /**
     * Native renderer handle. While it is HANDLE_INVALID, calls store or queue state, or do
     * nothing, instead of reaching NativePreview.
     */
    public long handle = HANDLE_INVALID;
    /**
     * Zero means no level has been chosen, and turning beauty on then uses DEFAULT_BEAUTY_LEVEL.
     */
    public int beautyLevel = 0;
    public static final int DEFAULT_BEAUTY_LEVEL = 3;
    public boolean isBeautyOn = true;

    /**
     * Pasters added while there was no handle. A second add with the same view id replaces the
     * first.
     */
    public Map<Integer, PasterInfo> delayInitResIds = new HashMap<>();
    /**
     * Images added while there was no handle; each value is either a path String or a Bitmap.
     */
    public Map<Integer, Object> delayInitImageIds = new HashMap<>();

    public void setHandle(long handle) {
        this.handle = handle;
        if (this.handle == HANDLE_INVALID) {
            return;
        }

        // With beauty on, both this call and the next send a level to native code. With beauty
        // off, only the next call reaches toggleBeauty, and it sends 0.
        if (beautyLevel != 0) {
            setBeautyLevel(beautyLevel);
        }

        setBeautyStatus(isBeautyOn);

        // apply pasters and images added before the handle was valid
        for (Map.Entry<Integer, PasterInfo> entry : delayInitResIds.entrySet()) {
            PasterInfo pasterInfo = entry.getValue();

            synchronized (GLCore.sReleaseLocker) {
                // Only the path and duration were kept when queuing, so replayed pasters get zero
                // position, size and angle and no mirroring.
                NativePreview.addGifView(handle, entry.getKey(), pasterInfo.path, 0, 0,
                        0, 0, 0, false, pasterInfo.duration);
            }
        }

        for (Map.Entry<Integer, Object> entry : delayInitImageIds.entrySet()) {
            Object object = entry.getValue();
            synchronized (GLCore.sReleaseLocker) {
                // Values of any other type are skipped.
                if (object instanceof String) {
                    NativePreview.addImgView(handle, entry.getKey(), (String)object, 0, 0,
                            0.5f, 0.5f, 0);
                } else if (object instanceof Bitmap) {
                    NativePreview.addImgViewWithBm(handle, entry.getKey(), (Bitmap) object, 0, 0,
                            0.5f, 0.5f, 0);
                }
            }
        }

    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
        if (handle == HANDLE_INVALID) {
            return;
        }

        // With beauty off, the level is only stored; setBeautyStatus(true) sends it later.
        if (isBeautyOn) {
            synchronized (GLCore.sReleaseLocker) {
                // Checked again under the lock because the handle may have become invalid after
                // the first check.
                if (handle == HANDLE_INVALID) {
                    return;
                }
                NativePreview.toggleBeauty(handle, beautyLevel);
            }
        }

    }

    public void setBeautyStatus(boolean on) {
        isBeautyOn = on;
        if (handle == HANDLE_INVALID) {
            return;
        }

        synchronized (GLCore.sReleaseLocker) {
            if (!on) {
                if (handle == HANDLE_INVALID) {
                    return;
                }
                NativePreview.toggleBeauty(handle, 0);
                return;
            }
            if (handle == HANDLE_INVALID) {
                return;
            }
            // Example: turning on with beautyLevel 0 sends 3 (DEFAULT_BEAUTY_LEVEL), turning on
            // with 5 sends 5, and turning off sends 0.
            NativePreview.toggleBeauty(handle, beautyLevel == 0 ? DEFAULT_BEAUTY_LEVEL : beautyLevel);
        }

    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    /**
     * Returns the native result when the handle is valid, -600006 if it became invalid under the
     * lock, and 0 when the paster is queued.
     */
    public int addPaster(int viewId, String path, long duration, float x, float y, float w, float h, float angle, boolean mirrored) {
        if (handle != HANDLE_INVALID) {
            synchronized (GLCore.sReleaseLocker) {
                if (handle == HANDLE_INVALID) {
                    // invalid render handle
                    return -600006;
                }
                return NativePreview.addGifView(handle, viewId, path, x, y, w, h, angle, mirrored, duration);
            }
        }

        PasterInfo pater = new PasterInfo();
        pater.path = path;
        pater.duration = duration;
        delayInitResIds.put(viewId, pater);

        return 0;
    }

    /**
     * Does nothing without a handle; queued entries in the delay maps are left as they are.
     */
    public void deletePaster(int viewId) {
        synchronized (GLCore.sReleaseLocker) {
            if (handle == HANDLE_INVALID) {
                return;
            }
            NativePreview.deleteView(handle, viewId);
        }

    }

    /**
     * Face data is dropped, not queued, while there is no handle.
     */
    public void setFace(float[] facePoints, int faceSize) {
        if (handle == HANDLE_INVALID) {
            return;
        }
        synchronized (GLCore.sReleaseLocker) {
            if (handle == HANDLE_INVALID) {
                return;
            }
            NativePreview.setFace(handle, faceSize, facePoints);
        }
    }

    public int addImageView(String path, int viewId) {
        if (handle != HANDLE_INVALID) {
            synchronized (GLCore.sReleaseLocker) {
                if (handle == HANDLE_INVALID) {
                    return -600006;
                }
                return NativePreview.addImgView(handle, viewId, path, 0, 0, 0.5f,
                        0.5f, 0);
            }
        }
        // Queued under viewId; setHandle later adds it with the same placement values used above.
        delayInitImageIds.put(viewId, path);
        return 0;
    }

    public int addImageView(Bitmap bitmap, int viewId) {
        if (handle != HANDLE_INVALID) {
            synchronized (GLCore.sReleaseLocker) {
                if (handle == HANDLE_INVALID) {
                    return -600006;
                }
                return NativePreview.addImgViewWithBm(handle, viewId, bitmap, 0, 0, 0.5f,
                        0.5f, 0);
            }
        }
        delayInitImageIds.put(viewId, bitmap);
        return 0;
    }

    public void deleteImage(int viewId) {
        synchronized (GLCore.sReleaseLocker) {
            if (handle == HANDLE_INVALID) {
                return;
            }
            NativePreview.deleteView(handle, viewId);
        }

    }

    /**
     * Unlike the add methods, this stores nothing without a handle and returns the invalid-handle
     * code -600006.
     */
    public int switchEff(String eff) {
        synchronized (GLCore.sReleaseLocker) {
            if (handle == HANDLE_INVALID) {
                return -600006;
            }

            return NativePreview.switchEff(handle, eff);
        }
    }

    /**
     * This and the other view setters below are dropped, not queued, when there is no handle.
     */
    public void setViewFlip(int viewId) {
        synchronized (GLCore.sReleaseLocker) {
            if (handle == HANDLE_INVALID) {
                return;
            }
            NativePreview.setViewFlip(handle, viewId);
        }
    }

    public void setViewPosition(float x, float y, int viewId) {
        synchronized (GLCore.sReleaseLocker) {
            if (handle == HANDLE_INVALID) {
                return;
            }
            NativePreview.setViewPosition(handle, viewId, x, y);
        }
    }

    public void setViewRotation(float angle, int viewId) {
        synchronized (GLCore.sReleaseLocker) {
            if (handle == HANDLE_INVALID) {
                return;
            }
            NativePreview.setViewRotation(handle, viewId, angle);
        }
    }

    public void setViewSize(float w, float h, int viewId) {
        synchronized (GLCore.sReleaseLocker) {
            if (handle == HANDLE_INVALID) {
                return;
            }
            NativePreview.setViewSize(handle, viewId, w, h);
        }
    }

    /**
     * Paster path and duration queued by addPaster and replayed by setHandle.
     */
    public class PasterInfo {
        public String path;
        public long duration;
    }
}
