// Stand-in for the Aliyun short-video SDK: an animated paster effect; duration in microseconds.
package com.aliyun.struct.effect;

public class EffectPaster extends EffectBase {
    public long duration;

    public EffectPaster(String path) {
        super(path);
    }
}
