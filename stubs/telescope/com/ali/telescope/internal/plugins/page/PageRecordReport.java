// Stand-in for the Aliyun APM (telescope) batch report of page records that PagePlugin builds
// (missing from the first commit). Body: record count, then per record the page name's byte length
// and bytes, fromStage, toStage and timestamp.
package com.ali.telescope.internal.plugins.page;

import com.ali.telescope.base.report.IReportRawByteBean;
import com.ali.telescope.internal.report.ProtocolConstants;
import com.ali.telescope.util.BytesEncoder;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class PageRecordReport implements IReportRawByteBean {
    public long time;
    public List<PageRecord> records;

    public PageRecordReport(long time, List<PageRecord> records) {
        this.time = time;
        this.records = records;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public short getType() {
        return ProtocolConstants.EVENT_ACTIVITY_PAGE_RECORD;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(BytesEncoder.toBytes(records.size()), 0, 4);
        for (PageRecord r : records) {
            byte[] name = (r.pageName == null ? "" : r.pageName).getBytes();
            byte[] part = BytesEncoder.concat(BytesEncoder.toBytes(name.length), name,
                    BytesEncoder.toBytes(r.fromStage), BytesEncoder.toBytes(r.toStage), BytesEncoder.toBytes(r.timestamp));
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
