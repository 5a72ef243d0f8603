// Stand-in for the Aliyun short-video (recorder/transcode/player) SDK: keys of the native recorder's params
package com.codec.param;

public enum ParamKey {
    AudioCodecIdKey(0),
    VideoCodecIdKey(1),
    VideoCrfKey(2),
    VideoGopSizeKey(3),
    VideoBpsKey(4),
    VideoQualityKey(5),
    VideoRotateKey(6);

    private final int v;

    ParamKey(int v) {
        this.v = v;
    }

    public int value() {
        return v;
    }
}
