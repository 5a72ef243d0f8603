/*
 * Builds the report record for a page being opened, carrying start time, page and referrer names,
 * and the latest memory and CPU samples. The reporting layer reads it through getTime, getType and
 * getBody. The constructor fills the samples once, using -1 placeholders when none exist yet.
 * getBody then writes the stored fields in a fixed order.
 */
package com.ali.telescope.internal.plugins.page;

import android.content.Context;

import com.ali.telescope.base.report.IReportRawByteBean;
import com.ali.telescope.internal.plugins.cpu.CpuInfo;
import com.ali.telescope.internal.plugins.memory.MemoryInfo;
import com.ali.telescope.internal.plugins.memory.MemoryInfoHolder;
import com.ali.telescope.internal.report.ProtocolConstants;
import com.ali.telescope.util.BytesEncoder;
import com.ali.telescope.util.cpu.CpuInfoHolder;

/**
 * 页面打开
 */
public class PageOpenBean implements IReportRawByteBean {

    /**
     * 开始加载时间
     */
    public long startTime;

    /**
     * 页面名称
     */
    public String pageName = "";

    /**
     * 来源页面名称
     */
    public String referPage = "";

    /**
     * 内存
     */
    public MemoryInfo memoryInfo;

    public CpuInfo cpuInfo;

    public PageOpenBean(Context context,  long startTime, String pageName, String referPage) {
        this.startTime = startTime;
        // Null names are stored as empty strings, so getBody always has bytes to measure and
        // writes a length of 0 for them.
        this.pageName = pageName == null ? "" : pageName;
        this.referPage = referPage == null ? "" : referPage;
        // With no memory sample yet, the placeholder keeps the three PSS slots filled with -1, so
        // a reader of the body can still parse it and see the value as missing.
        MemoryInfo memoryInfo = MemoryInfoHolder.getLastMemoryInfo();
        if (memoryInfo != null) {
            this.memoryInfo = memoryInfo;
        } else {
            this.memoryInfo = new MemoryInfo();
            this.memoryInfo.timestamp = startTime;
            this.memoryInfo.dalvikPss = -1;
            this.memoryInfo.nativePss = -1;
            this.memoryInfo.totalPss = -1;
        }
        // A missing CPU sample is handled the same way, with -1 for both CPU times.
        CpuInfo cpuInfo = CpuInfoHolder.getLastCpuInfo();
        if (cpuInfo != null) {
            this.cpuInfo = cpuInfo;
        } else {
            this.cpuInfo = new CpuInfo();
            this.cpuInfo.timestamp = startTime;
            this.cpuInfo.appCpuTime = -1;
            this.cpuInfo.totalCpuTime = -1;
        }
    }

    @Override
    public long getTime() {
        return startTime;
    }

    @Override
    public short getType() {
        return ProtocolConstants.EVENT_ACTIVITY_PAGE_OPEN;
    }

    @Override
    public byte[] getBody() {

        // Layout: pageName length and bytes, referPage length and bytes, then totalPss, nativePss,
        // dalvikPss, appCpuTime, totalCpuTime.
        return BytesEncoder.concat(BytesEncoder.toBytes(pageName.getBytes().length), pageName.getBytes(),
                BytesEncoder.toBytes(referPage.getBytes().length), referPage.getBytes(),
                BytesEncoder.toBytes(memoryInfo.totalPss),BytesEncoder.toBytes(memoryInfo.nativePss),
                BytesEncoder.toBytes(memoryInfo.dalvikPss),BytesEncoder.toBytes(cpuInfo.appCpuTime),
                BytesEncoder.toBytes(cpuInfo.totalCpuTime));
    }
}
