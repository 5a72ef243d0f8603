/*
 * Shows the files inside one share, one row of item_cloudeshare_layout per file, with no clickable
 * parts registered.
 */
package com.example.oceanpowerchemical.adapter.clouddisk;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.clouddisk.CloudShareDetailData;

import java.util.List;

public class ShareDetailAdapter extends BaseQuickAdapter<CloudShareDetailData.DataBean, BaseViewHolder> {
    public ShareDetailAdapter(List<CloudShareDetailData.DataBean> data) {
        super(R.layout.item_cloudeshare_layout, data);
    }
    @Override
    public void convert(BaseViewHolder helper, CloudShareDetailData.DataBean item) {
        // Name and suffix are joined with a dot, so a file named report with suffix pdf shows as
        // report.pdf.
        helper.setText(R.id.tv_name, item.getName() + "." + item.getSuffix());
        helper.setText(R.id.file_status, "售价:" + item.getSale());
        helper.setText(R.id.post_count, item.getCreate_time());
        helper.setText(R.id.today_post, item.getSize());
    }
}
