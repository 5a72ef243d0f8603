// Stand-in for the Aliyun short-video SDK: the size, frame rate and encoder of a recording.
package com.aliyun.struct.recorder;

import com.aliyun.struct.encoder.VideoCodecs;

public class MediaInfo {
    public int fps = 30;
    public int videoWidth;
    public int videoHeight;
    public boolean hwAutoSize;
    public int crf;
    public VideoCodecs videoCodec = VideoCodecs.H264_HARDWARE;

    public int getFps() {
        return fps;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public boolean isHWAutoSize() {
        return hwAutoSize;
    }

    public int getCrf() {
        return crf;
    }

    public VideoCodecs getVideoCodec() {
        return videoCodec;
    }
}
