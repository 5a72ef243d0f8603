/*
 * Binds each posted entry's number, post time, update time and title into a row, shows a "done"
 * status label only when solve equals 1, and registers the operate button so the list's
 * child-click listener receives its taps.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.PostResumeModel;

import java.util.List;

public class PostResumeAdapter extends BaseQuickAdapter<PostResumeModel.ReceiveBean, BaseViewHolder> {
    public PostResumeAdapter(List<PostResumeModel.ReceiveBean> receiveBeans) {
        super(R.layout.item_post_resume_layout,receiveBeans);
    }

    @Override
    public void convert(BaseViewHolder helper, PostResumeModel.ReceiveBean item) {

        helper.setText(R.id.tv_title,"编号:"+item.id);
        helper.setText(R.id.tv_posttime,"发布时间:"+item.add_time);
        if (item.solve ==1) {
            helper.setVisible(R.id.tv_status, true);

            helper.setText(R.id.tv_status, "搞定了");
        }else{
            // The label is hidden explicitly because a recycled row may still show it from a
            // solved entry.
            helper.setVisible(R.id.tv_status,false);

        }
        helper.setText(R.id.tv_content,"更新时间:"+item.updatetime);
        helper.setText(R.id.tv_company, item.title);
        helper.addOnClickListener(R.id.tv_operating);

    }
}
