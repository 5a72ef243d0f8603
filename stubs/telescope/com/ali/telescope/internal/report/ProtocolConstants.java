// Stand-in for the Aliyun APM (telescope) SDK: report type codes.
package com.ali.telescope.internal.report;

public class ProtocolConstants {
    public static final short EVENT_ACTIVITY_PAGE_OPEN = 1;
    public static final short EVENT_ACTIVITY_PAGE_LOAD_FINISH = 2;
    public static final short EVENT_ACTIVITY_PAGE_RECORD = 3;
}
