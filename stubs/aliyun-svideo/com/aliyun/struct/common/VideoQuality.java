// Stand-in for the Aliyun short-video (recorder/transcode/player) SDK: output quality levels
package com.aliyun.struct.common;

public enum VideoQuality {
    SSD, HD, SD, LD, PD, EPD;
}
