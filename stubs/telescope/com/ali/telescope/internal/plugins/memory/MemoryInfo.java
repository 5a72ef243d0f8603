// Stand-in for the Aliyun APM (telescope) SDK: one memory (PSS, in kB) sample.
package com.ali.telescope.internal.plugins.memory;

public class MemoryInfo {
    public long timestamp;
    public int totalPss;
    public int nativePss;
    public int dalvikPss;
}
