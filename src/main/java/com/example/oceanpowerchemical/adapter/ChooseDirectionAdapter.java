package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.DirectionData;

import java.util.List;

public class ChooseDirectionAdapter extends BaseQuickAdapter<DirectionData.DataBean,BaseViewHolder> {
    public ChooseDirectionAdapter(List<DirectionData.DataBean> data) {
        super(R.layout.item_choose_direction,data);
    }

    @Override
    public void convert(BaseViewHolder helper, DirectionData.DataBean item) {
        // A missing title is shown as empty text; any other title is turned into text.
        helper.setText(R.id.tv_title,item.getTitle() == null ? "" : ""+item.getTitle());

    }
}
