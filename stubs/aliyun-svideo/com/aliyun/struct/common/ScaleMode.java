// Stand-in for the Aliyun short-video (recorder/transcode/player) SDK: scale modes: LB letterbox, PS crop to fill
package com.aliyun.struct.common;

public enum ScaleMode {
    LB, PS;
}
