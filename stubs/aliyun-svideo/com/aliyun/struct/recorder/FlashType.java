// Stand-in for the Aliyun short-video (recorder/transcode/player) SDK: camera flash modes
package com.aliyun.struct.recorder;

public enum FlashType {
    OFF, AUTO, ON, TORCH;
}
