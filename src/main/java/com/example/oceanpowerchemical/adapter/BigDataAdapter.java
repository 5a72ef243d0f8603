/*
 * Binds BigData entries into item_bigdata_layout rows, showing each title in tv_name and
 * registering tv_more and rl_parent as child click targets, so the BaseQuickAdapter child-click
 * listener receives taps on either view.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BigDataModel;

import java.util.List;

public class BigDataAdapter extends BaseQuickAdapter<BigDataModel.BigData, BaseViewHolder> {
    public BigDataAdapter(List<BigDataModel.BigData> data) {
        super(R.layout.item_bigdata_layout, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BigDataModel.BigData bigData) {
        baseViewHolder.setText(R.id.tv_name, bigData.title);
        baseViewHolder.addOnClickListener(R.id.tv_more);
        baseViewHolder.addOnClickListener(R.id.rl_parent);
    }

}
