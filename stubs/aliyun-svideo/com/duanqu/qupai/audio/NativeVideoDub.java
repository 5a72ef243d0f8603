// Stand-in for the Aliyun short-video SDK: dubs music onto a video natively. Its library is not in this build,
// so start answers NO_NATIVE_CODEC.
package com.duanqu.qupai.audio;

import com.duanqu.transcode.NativeTranscode;

public class NativeVideoDub {
    public void setVideoSource(String path) {
    }

    public void setDubSource(String path, long start, long duration, boolean loop) {
    }

    public int start(String output) {
        return NativeTranscode.NO_NATIVE_CODEC;
    }

    public void Dispose() {
    }
}
