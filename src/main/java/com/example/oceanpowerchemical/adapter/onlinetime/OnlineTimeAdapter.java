/*
 * Renders online-time rows in one of two modes chosen at construction. Flag 0 ranks by user and
 * shows a rank badge, user name, total time and integral reward. Any other flag shows the date,
 * total time and rewarding amount with the badge hidden. The badge text and colour are computed in
 * both modes.
 */
package com.example.oceanpowerchemical.adapter.onlinetime;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.OnlineTimeData;

import java.util.List;

//在线时长适配器

public class OnlineTimeAdapter extends BaseQuickAdapter<OnlineTimeData.DataBean, BaseViewHolder> {

    public int flag = 0;//0 按用户排名 1 按日期显示


    public OnlineTimeAdapter(List<OnlineTimeData.DataBean> mData, int flag) {
        super(R.layout.item_online_layout, mData);
        this.flag = flag;
    }

    @Override
    public void convert(BaseViewHolder helper, final OnlineTimeData.DataBean item) {
        // The view tag is taken as a zero-based index, so the first row gets rank 1.
        int position = (int) helper.convertView.getTag() + 1;
        if (flag == 0) {
            helper.setVisible(R.id.tv_num, true);
            helper.setText(R.id.tv_user_name, item.getUsername());
            helper.setText(R.id.tv_time, "累计总时长：" + item.getOnline_times());
            helper.setText(R.id.tv_jiangli, "财富奖励+" + item.getIntegral_num());
        } else {
            helper.setVisible(R.id.tv_num, false);
            helper.setText(R.id.tv_user_name, item.getDatetime());
            helper.setText(R.id.tv_time, "累计总时长：" + item.getOnline_times());
            helper.setText(R.id.tv_jiangli, "财富奖励+" + item.getRewarding_num());
        }

        TextView tvNum = helper.getView(R.id.tv_num);

        // Ranks 1 to 3 get their own colours; e.g. tag 2 gives rank 3 and topic_three, while tag 3
        // gives rank 4 and topic_normal.
        if (position == 1) {
            tvNum.setTextColor(mContext.getResources().getColor(R.color.topic_one));
        } else if (position == 2) {
            tvNum.setTextColor(mContext.getResources().getColor(R.color.topic_two));
        } else if (position == 3) {
            tvNum.setTextColor(mContext.getResources().getColor(R.color.topic_three));
        } else {
            tvNum.setTextColor(mContext.getResources().getColor(R.color.topic_normal));
        }
        // Ranks above 99 are capped: tag 150 gives rank 151, which is shown as "99".
        helper.setText(R.id.tv_num, position > 99 ? "99" : (position + ""));
    }
}
