// Stand-in for the Aliyun short-video SDK: the native preview renderer (beauty, filters, pasters). It is not in
// this build: there is never a valid handle, calls that answer give NO_NATIVE_RENDERER and the others
// do nothing.
package com.qu.preview;

import android.graphics.Bitmap;

public class NativePreview {
    public static final int NO_NATIVE_RENDERER = -1;

    public static int addGifView(long handle, int viewId, String path, float x, float y, float w, float h, float angle, boolean mirrored, long duration) {
        return NO_NATIVE_RENDERER;
    }

    public static int addImgView(long handle, int viewId, String path, float x, float y, float w, float h, float angle) {
        return NO_NATIVE_RENDERER;
    }

    public static int addImgViewWithBm(long handle, int viewId, Bitmap bitmap, float x, float y, float w, float h, float angle) {
        return NO_NATIVE_RENDERER;
    }

    public static int switchEff(long handle, String effectPath) {
        return NO_NATIVE_RENDERER;
    }

    public static void toggleBeauty(long handle, int level) {
    }

    public static void deleteView(long handle, int viewId) {
    }

    public static void setFace(long handle, int faceSize, float[] facePoints) {
    }

    public static void setViewFlip(long handle, int viewId) {
    }

    public static void setViewPosition(long handle, int viewId, float x, float y) {
    }

    public static void setViewRotation(long handle, int viewId, float angle) {
    }

    public static void setViewSize(long handle, int viewId, float w, float h) {
    }

    /** Without a renderer the preview is not scaled, so the point stays as given. */
    public static void mapScreenToOriginalPreview(long handle, float[] point) {
    }

    public static void setRate(long handle, float rate) {
    }
}
