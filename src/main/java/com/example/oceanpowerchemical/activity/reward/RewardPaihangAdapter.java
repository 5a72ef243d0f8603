/*
 * Binds ranking rows to item_rewardpaihang_list views: each row shows a 1-based rank tinted by
 * place, the user name and a task count.
 */
package com.example.oceanpowerchemical.activity.reward;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;

import java.util.List;

public class RewardPaihangAdapter extends BaseQuickAdapter<RewardPaihangBean.DataBean, BaseViewHolder> {

    public RewardPaihangAdapter(List<RewardPaihangBean.DataBean> data) {
        super(R.layout.item_rewardpaihang_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RewardPaihangBean.DataBean item) {
        // The rank comes from an Integer stored as the row view's tag, not from the adapter, so
        // that tag must be set before binding or the unboxing cast fails.
        int position = (int) helper.convertView.getTag();
        TextView tv_position = helper.getView(R.id.tv_position);
        if(position==0){
            tv_position.setTextColor(mContext.getResources().getColor(R.color.topic_one));
        }else if(position==1){
            tv_position.setTextColor(mContext.getResources().getColor(R.color.topic_two));
        }else if(position==2){
            tv_position.setTextColor(mContext.getResources().getColor(R.color.topic_three));
        }else{
            tv_position.setTextColor(mContext.getResources().getColor(R.color.topic_normal));
        }
        // Position 0 is shown as 1 and position 3 as 4; only positions 0 to 2 get their own
        // colours.
        tv_position.setText(""+(position+1));
        helper.setText(R.id.tv_username,item.getUsername());
        helper.setText(R.id.tv_days,item.getNum()+"个任务");
    }


}
