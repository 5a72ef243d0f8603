// Stand-in for the Aliyun APM (telescope) SDK: one CPU-time sample.
package com.ali.telescope.internal.plugins.cpu;

public class CpuInfo {
    public long timestamp;
    public long appCpuTime;
    public long totalCpuTime;
}
