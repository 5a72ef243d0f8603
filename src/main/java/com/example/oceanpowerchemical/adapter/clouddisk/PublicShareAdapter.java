/*
 * Fills a public share row of item_sharepublic_layout from one share record, showing the name, the
 * extraction code with its validity label, and the expiry time.
 */
package com.example.oceanpowerchemical.adapter.clouddisk;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.clouddisk.WxShareData;

import java.util.List;

public class PublicShareAdapter extends BaseQuickAdapter<WxShareData.DataBeanX.DataBean, BaseViewHolder> {
    public PublicShareAdapter(List<WxShareData.DataBeanX.DataBean> data) {
        super(R.layout.item_sharepublic_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, WxShareData.DataBeanX.DataBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.file_status, "提取码:" + item.getExtraction_code() + " [" + item.getExpiration_time_str() + "]");
        helper.setText(R.id.post_count, item.getExpiration_time());
        // Both the more icon and the copy icon become child clicks, so one child-click listener on
        // the adapter has to tell them apart by view id.
        helper.addOnClickListener(R.id.ic_more);
        helper.addOnClickListener(R.id.ic_copy);
    }
}
