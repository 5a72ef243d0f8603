/*
 * Renders a ranking list in which each row shows its one-based rank number, coloured by place,
 * with the user name and the value from getCon.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.GetPostRankList;

import java.util.List;

public class TopicPostAdapter extends BaseQuickAdapter<GetPostRankList.DataBean, BaseViewHolder> {

    public TopicPostAdapter(List<GetPostRankList.DataBean> data) {
        super(R.layout.item_topicranking_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetPostRankList.DataBean item) {
        // The rank comes from the row view's tag, which must already hold an Integer index. A null
        // or differently typed tag throws on this cast.
        int position = (int) helper.convertView.getTag();
        TextView position_tv = helper.getView(R.id.tv_position);
        // Ranks 0, 1 and 2 each get their own colour, and all others share the normal one. For
        // example, tag 4 shows "5" in the normal colour.
        if (position == 0) {
            position_tv.setTextColor(mContext.getResources().getColor(R.color.topic_one));
        } else if (position == 1) {
            position_tv.setTextColor(mContext.getResources().getColor(R.color.topic_two));
        } else if (position == 2) {
            position_tv.setTextColor(mContext.getResources().getColor(R.color.topic_three));
        } else {
            position_tv.setTextColor(mContext.getResources().getColor(R.color.topic_normal));
        }
        position_tv.setText((position + 1) + "");
        helper.setText(R.id.tv_username, item.getUsername());
        helper.setText(R.id.tv_days, item.getCon());
    }

}
