/*
 * Binds each private share record to a row of item_sharelist_layout, showing its name, validity
 * label, size, expiry time and sale price. The more icon is registered as a child click, so a
 * child-click listener set on the adapter receives it.
 */
package com.example.oceanpowerchemical.adapter.clouddisk;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.clouddisk.PrivateShareData;

import java.util.List;

public class PrivateShareAdapter extends BaseQuickAdapter<PrivateShareData.DataBeanX.DataBean, BaseViewHolder> {
    public PrivateShareAdapter(List<PrivateShareData.DataBeanX.DataBean> data) {
        super(R.layout.item_sharelist_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PrivateShareData.DataBeanX.DataBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.file_status, "[" + item.getExpiration_time_str() + "有效期]");
        // Appending an empty string hands setText text rather than a bare number.
        helper.setText(R.id.post_count, item.getSize() + "");
        helper.setText(R.id.today_post, "到期时间:" + item.getExpiration_time());
        helper.setText(R.id.tv_price, "售价：" + item.getSale());
        helper.addOnClickListener(R.id.ic_more);
    }
}
