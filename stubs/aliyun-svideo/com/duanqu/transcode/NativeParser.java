// Stand-in for the Aliyun short-video SDK: the native media parser. Its library is not in this build: init
// answers NO_NATIVE_CODEC and no value is known (null).
package com.duanqu.transcode;

public class NativeParser {
    public int init(String path) {
        return NativeTranscode.NO_NATIVE_CODEC;
    }

    public String getValue(int key) {
        return null;
    }

    public void release() {
    }

    public void dispose() {
    }
}
