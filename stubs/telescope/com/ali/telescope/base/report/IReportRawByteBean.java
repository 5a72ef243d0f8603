// Stand-in for the Aliyun APM (telescope) SDK: a report written as raw bytes (type, time, body).
package com.ali.telescope.base.report;

public interface IReportRawByteBean {
    long getTime();

    short getType();

    byte[] getBody();
}
