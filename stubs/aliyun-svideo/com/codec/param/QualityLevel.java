// Stand-in for the Aliyun short-video (recorder/transcode/player) SDK: encoder quality levels for the native recorder
package com.codec.param;

public enum QualityLevel {
    Super(0),
    High(1),
    Meidan(2),
    Low(3),
    Poor(4),
    ExtraPoor(5);

    private final int v;

    QualityLevel(int v) {
        this.v = v;
    }

    public int value() {
        return v;
    }
}
