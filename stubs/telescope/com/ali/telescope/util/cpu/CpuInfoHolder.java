// Stand-in for the Aliyun APM (telescope) SDK: keeps the last CPU sample. No CPU sampler runs in this build, so it stays null until one is set.
package com.ali.telescope.util.cpu;

import com.ali.telescope.internal.plugins.cpu.CpuInfo;

public class CpuInfoHolder {
    private static volatile CpuInfo lastCpuInfo;

    public static CpuInfo getLastCpuInfo() {
        return lastCpuInfo;
    }

    public static void setLastCpuInfo(CpuInfo info) {
        lastCpuInfo = info;
    }
}
