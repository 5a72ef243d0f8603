// Stand-in for the Aliyun short-video (recorder/transcode/player) SDK: audio codec ids for the native transcoder
package com.transcode.param;

public enum AudioCodecType {
    SoftAAC(0),
    HardwareAAC(1);

    private final int v;

    AudioCodecType(int v) {
        this.v = v;
    }

    public int getValue() {
        return v;
    }
}
