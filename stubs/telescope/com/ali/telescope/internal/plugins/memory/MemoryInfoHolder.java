// Stand-in for the Aliyun APM (telescope) SDK: keeps the last memory sample. No memory sampler runs in this build, so it stays null until one is set.
package com.ali.telescope.internal.plugins.memory;

public class MemoryInfoHolder {
    private static volatile MemoryInfo lastMemoryInfo;

    public static MemoryInfo getLastMemoryInfo() {
        return lastMemoryInfo;
    }

    public static void setLastMemoryInfo(MemoryInfo info) {
        lastMemoryInfo = info;
    }
}
