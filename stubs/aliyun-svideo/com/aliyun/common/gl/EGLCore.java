// Stand-in for the Aliyun short-video SDK: the EGL context of the offscreen renderer. No GL renderer runs in this
// build: no surface is made (EGL_NO_SURFACE) and nothing becomes current.
package com.aliyun.common.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLCore {
    public EGLCore(EGLContext sharedContext, int flags) {
    }

    public EGLSurface createPBufferSurface(int width, int height) {
        return EGL10.EGL_NO_SURFACE;
    }

    public boolean makeCurrent(EGLSurface surface) {
        return false;
    }

    public void releaseSurface(EGLSurface surface) {
    }

    public void release() {
    }
}
