// Stand-in for the Aliyun short-video SDK: a colour filter effect.
package com.aliyun.struct.effect;

public class EffectFilter extends EffectBase {
    public EffectFilter(String path) {
        super(path);
    }
}
