// Stand-in for the Aliyun short-video (recorder/transcode/player) SDK: kinds of media a job works on
package com.aliyun.common.project;

public enum MediaType {
    ANY_VIDEO_TYPE, ANY_IMAGE_TYPE, ANY_AUDIO_TYPE;
}
