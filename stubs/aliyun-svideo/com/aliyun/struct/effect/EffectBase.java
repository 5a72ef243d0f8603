// Stand-in for the Aliyun short-video SDK: an effect resource (filter or paster) by path and id.
package com.aliyun.struct.effect;

public class EffectBase {
    private static int nextResId = 1;

    private final String path;
    private final int resId;

    public EffectBase(String path) {
        this.path = path;
        synchronized (EffectBase.class) {
            this.resId = nextResId++;
        }
    }

    public String getPath() {
        return path;
    }

    public int getResId() {
        return resId;
    }
}
