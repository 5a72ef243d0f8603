/*
 * Binds log entries to rows showing subject, time, reply count with a 评论 suffix and class name. A
 * marker view appears only for entries whose stick value is 1. Taps on iv_share go to the
 * adapter's child-click listener.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.LogDataModel;

import java.util.List;

public class UserLogAdapter extends BaseQuickAdapter<LogDataModel.DataBean, BaseViewHolder> {
    public UserLogAdapter(List<LogDataModel.DataBean> data) {
        super(R.layout.item_userlog_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LogDataModel.DataBean item) {
        helper.setText(R.id.tv_title, item.subject);
        // Any stick value other than 1 hides the marker. Both branches set visibility so a
        // recycled row does not keep the previous entry's state.
        if (item.stick == 1) {
            helper.setVisible(R.id.tv_zhiding, true);
        }else {
            helper.setVisible(R.id.tv_zhiding, false);
        }
        helper.setText(R.id.tv_time, item.dateline);
        helper.setText(R.id.tv_comment, item.replynum + "评论");
        helper.setText(R.id.tv_classify, item.class_name);

        // 添加点击事件
        helper.addOnClickListener(R.id.iv_share);
    }
}
