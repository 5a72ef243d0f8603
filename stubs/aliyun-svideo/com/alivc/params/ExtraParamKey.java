// Stand-in for the Aliyun short-video (recorder/transcode/player) SDK: keys of the native transcoder's extra params
package com.alivc.params;

public enum ExtraParamKey {
    VideoCodecIdKey(0),
    AudioCodecIdKey(1),
    VideoFpsKey(2),
    VideoGopSizeKey(3),
    VideoQualityKey(4),
    VideoBpsKey(5);

    private final int v;

    ExtraParamKey(int v) {
        this.v = v;
    }

    public String getKey() {
        return name();
    }
}
