// Stand-in for the Aliyun short-video (recorder/transcode/player) SDK: keys of the native transcoder's params
package com.transcode.param;

public enum ParamKey {
    AudioCodecIdKey(0);

    private final int v;

    ParamKey(int v) {
        this.v = v;
    }

    public String getKey() {
        return name();
    }
}
