// Stand-in for the Aliyun short-video (recorder/transcode/player) SDK: audio codec ids for the native recorder
package com.codec.param;

public enum AudioCodecs {
    SoftAAC(0),
    HardwareAAC(1);

    private final int v;

    AudioCodecs(int v) {
        this.v = v;
    }

    public int value() {
        return v;
    }
}
