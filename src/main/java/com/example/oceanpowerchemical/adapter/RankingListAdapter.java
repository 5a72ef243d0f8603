/*
 * Fills a sign-in ranking row with the user name in brackets, the level, the total and monthly
 * sign-in days, the last reward and the last sign-in time.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetRankingList;

import java.util.List;

public class RankingListAdapter extends BaseQuickAdapter<GetRankingList.DataBean, BaseViewHolder> {

    public RankingListAdapter(List<GetRankingList.DataBean> dataBeans) {
        super(R.layout.item_ranking_list, dataBeans);
    }

    @Override
    public void convert(BaseViewHolder helper, GetRankingList.DataBean item) {
        helper.setText(R.id.tv_username, "【" + item.getUsername() + "】");//用户名
        helper.setText(R.id.tv_levelname, item.getLevelname());//等级
        //签到信息
        helper.setText(R.id.tv_days, "总天数：" + item.getDays());
        helper.setText(R.id.tv_mdays, "月天数：" + item.getMdays());
        // Concatenating with an empty string turns the reward into a String before it is set as
        // text.
        helper.setText(R.id.tv_lastreward, item.getLastreward() + "");
        helper.setText(R.id.tv_time, "上次签到时间 ：" + item.getTime());
        // An empty level hides its view with INVISIBLE, which keeps its space so the row layout
        // does not shift; both branches set visibility because rows are recycled.
        if (TextUtils.isEmpty(item.getLevelname())){
            helper.getView(R.id.tv_levelname).setVisibility(View.INVISIBLE);
        }else{
            helper.getView(R.id.tv_levelname).setVisibility(View.VISIBLE);
        }

    }
}
