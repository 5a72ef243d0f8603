/*
 * Fills item_hy_layout rows with a note, user name, phone and WeChat text for each entry.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.TopicQeData;

import java.util.List;

public class TopicQeAdapter extends BaseQuickAdapter<TopicQeData.DataBean,BaseViewHolder> {


    public TopicQeAdapter(List<TopicQeData.DataBean> data) {
        super(R.layout.item_hy_layout,data);

    }

    @Override
    public void convert(BaseViewHolder helper, TopicQeData.DataBean item) {
        helper.setText(R.id.hy_content,item.getNote());
        helper.setText(R.id.hy_user,item.getUsername());
        helper.setText(R.id.hy_tel,item.getTele());
        helper.setText(R.id.hy_wx,item.getWeixin());
        // Registers these three views for child clicks, so the adapter's item-child click listener
        // receives taps on them rather than the whole-row click.
        helper.addOnClickListener(R.id.hy_user);
        helper.addOnClickListener(R.id.hy_tel);
        helper.addOnClickListener(R.id.hy_wx);
    }
}
