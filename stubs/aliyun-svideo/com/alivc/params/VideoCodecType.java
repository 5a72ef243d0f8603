// Stand-in for the Aliyun short-video (recorder/transcode/player) SDK: video codec ids for the native transcoder
package com.alivc.params;

public enum VideoCodecType {
    ALIVC_CODEC_H264_HARDWARE(0),
    ALIVC_CODEC_H264_OPENH264(1),
    ALIVC_CODEC_H264_FFMPEG(2);

    private final int v;

    VideoCodecType(int v) {
        this.v = v;
    }

    public int getValue() {
        return v;
    }
}
