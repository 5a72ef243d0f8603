/*
 * Builds the report record for the end of a page load: start time, total duration, page and
 * referrer names, and the latest memory and CPU samples. The reporting layer reads it through
 * getTime, getType and getBody. The constructor reads the samples from their holders once. getBody
 * then writes the stored fields in a fixed order.
 */
package com.ali.telescope.internal.plugins.page;

import com.ali.telescope.base.report.IReportRawByteBean;
import com.ali.telescope.internal.plugins.cpu.CpuInfo;
import com.ali.telescope.internal.plugins.memory.MemoryInfo;
import com.ali.telescope.internal.plugins.memory.MemoryInfoHolder;
import com.ali.telescope.internal.report.ProtocolConstants;
import com.ali.telescope.util.BytesEncoder;
import com.ali.telescope.util.cpu.CpuInfoHolder;

/**
 * 页面加载结束
 */
public class PageLoadFinishBean implements IReportRawByteBean {

    /**
     * 开始加载时间
     */
    public long startTime;

    /**
     * 该页面总加载时间
     */
    public long duration;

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

    /**
     * cpu
     */
    public CpuInfo cpuInfo;

    public PageLoadFinishBean(long startTime,
                              String pageName, String referPage, long duration) {
        this.startTime = startTime;
        this.duration = duration;
        // Null names become empty strings, so getBody can call getBytes without a null check and
        // write a length of 0.
        this.pageName = pageName == null ? "" : pageName;
        this.referPage = referPage == null ? "" : referPage;

        // Before any memory sample exists, a placeholder stamped with startTime and -1 for each
        // PSS value keeps the body layout unchanged, with -1 marking missing data.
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
        // The same fallback applies to CPU: the placeholder carries startTime and -1 for both CPU
        // times.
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
        // This type code is what separates this record from the page-open record, whose body has
        // the same layout minus the leading duration.
        return ProtocolConstants.EVENT_ACTIVITY_PAGE_LOAD_FINISH;
    }

    @Override
    public byte[] getBody() {

        // Body order is duration, then each name as its byte length followed by its bytes, then
        // totalPss, nativePss, dalvikPss, appCpuTime and totalCpuTime. For example, pageName
        // "Main" is written as length 4 followed by 4 bytes. The length counts encoded bytes, not
        // characters.
        return BytesEncoder.concat(BytesEncoder.toBytes(duration),
                BytesEncoder.toBytes(pageName.getBytes().length), pageName.getBytes(),
                BytesEncoder.toBytes(referPage.getBytes().length), referPage.getBytes(),
                BytesEncoder.toBytes(memoryInfo.totalPss),BytesEncoder.toBytes(memoryInfo.nativePss),
                BytesEncoder.toBytes(memoryInfo.dalvikPss),BytesEncoder.toBytes(cpuInfo.appCpuTime), BytesEncoder.toBytes(cpuInfo.totalCpuTime));
    }
}
