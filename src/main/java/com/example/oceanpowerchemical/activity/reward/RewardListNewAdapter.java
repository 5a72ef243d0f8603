/*
 * Fills each item_reward_new row from one RewardListNewBean.DataBean. convert sets the title, a
 * type label picked from model_type, the budget, the view, signup and selected counts, the start
 * time and end time, the author, the state, and a remaining-places line.
 */
package com.example.oceanpowerchemical.activity.reward;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;

import java.util.List;

public class RewardListNewAdapter extends BaseQuickAdapter<RewardListNewBean.DataBean, BaseViewHolder> {

    public RewardListNewAdapter(List<RewardListNewBean.DataBean> data) {
        super(R.layout.item_reward_new, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RewardListNewBean.DataBean item) {

        //标题内容
        helper.setText(R.id.tv_title, item.getTitle());

        //悬赏类型
        String type = "";

        // Values 1 to 3 get a label. Both 0 and any other value leave the type text empty.
        switch (item.getModel_type()) {
            case 0:
                type = "";
                break;

            case 1:
                type = "分期";
                break;

            case 2:
                type = "平分";
                break;

            case 3:
                type = "悬赏";
                break;
        }
        helper.setText(R.id.tv_type, type);

        // Concatenating with an empty string turns the budget into text before it is set.
        helper.setText(R.id.tv_yusuan,""+item.getYusuan());
        helper.setText(R.id.tv_history, item.getViews() + "浏览");
        helper.setText(R.id.tv_baoming, item.getBaoming_num() + "人报名");
        helper.setText(R.id.tv_ruxuan, item.getRuxuan_num() + "人入选");
        helper.setText(R.id.tv_time2, item.getStart_time());

        // Zero remaining places shows the full-quota message. Otherwise the count is embedded in
        // the text, so 3 becomes "还要3人".
        if (item.getShengyu_num() == 0){
            helper.setText(R.id.tv_haiyao, "名额已满");
        } else {
            helper.setText(R.id.tv_haiyao, "还要"+item.getShengyu_num()+"人");
        }

        helper.setText(R.id.tv_time, item.getEnd_time() + "截止");

        helper.setText(R.id.tv_name, item.getAuthorname());

        helper.setText(R.id.tv_status, item.getState());
    }

}
