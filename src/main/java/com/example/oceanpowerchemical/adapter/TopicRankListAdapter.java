/*
 * Renders a ranking of users with their total days, marking the top three places with distinct
 * colours.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetRankingList;

import java.util.List;

public class TopicRankListAdapter extends BaseQuickAdapter<GetRankingList.DataBean, BaseViewHolder> {

    public TopicRankListAdapter(List<GetRankingList.DataBean> data) {
        super(R.layout.item_topicranking_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetRankingList.DataBean item) {
        // The position is read from the row's tag, which must hold an Integer; a missing tag fails
        // when unboxed.
        int position = (int) helper.convertView.getTag();
        TextView position_tv = helper.getView(R.id.tv_position);
        if (position == 0) {
            position_tv.setTextColor(mContext.getResources().getColor(R.color.topic_one));
        } else if (position == 1) {
            position_tv.setTextColor(mContext.getResources().getColor(R.color.topic_two));
        } else if (position == 2) {
            position_tv.setTextColor(mContext.getResources().getColor(R.color.topic_three));
        } else {
            position_tv.setTextColor(mContext.getResources().getColor(R.color.topic_normal));
        }
        // The displayed rank is one-based: tag 0 shows "1" in the first-place colour, and tag 3
        // shows "4" in the normal colour.
        position_tv.setText((position + 1) + "");
        helper.setText(R.id.tv_username, item.getUsername());
        // The days value is prefixed with a fixed label before it is shown.
        helper.setText(R.id.tv_days, "总天数：" + item.getDays());
    }

}
