/*
 * Lists gift entries in a ranked table; each row shows its one-based rank, the gift text and a
 * count.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.LipinZhongxinData;

import java.util.List;

public class LipinZhongxinAdapter extends BaseQuickAdapter<LipinZhongxinData.ListBean, BaseViewHolder> {

    public LipinZhongxinAdapter(List<LipinZhongxinData.ListBean> data) {
        super(R.layout.item_lipinzhongxin, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LipinZhongxinData.ListBean data) {
        // The row's tag must hold its zero-based index as an Integer; adding 1 gives the displayed
        // rank, so tag 0 shows as 1.
        int position = (int) helper.convertView.getTag() + 1;
        CINAPP.getInstance().logE("MyhongbaoAdapter position = " + position);
        helper.setText(R.id.tv_position, position + "");
        helper.setText(R.id.tv_num, data.getHashgift());
        helper.setText(R.id.tv_yymm, data.getHashnum() + "");
    }
}
