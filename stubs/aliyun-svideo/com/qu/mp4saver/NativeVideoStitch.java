// Stand-in for the Aliyun short-video SDK: joins recorded clips natively. Its library is not in this build, so
// stitching answers NO_NATIVE_CODEC.
package com.qu.mp4saver;

import com.duanqu.transcode.NativeTranscode;

public class NativeVideoStitch {
    public static int stitchVideo(String[] clips, String output) {
        return NativeTranscode.NO_NATIVE_CODEC;
    }
}
