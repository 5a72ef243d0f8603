/*
 * Lists credit entries, one jifen_item_layout row each, showing the entry's name followed by a
 * colon in the hc view and its number in tv_hc.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.UserInfoModel;

import java.util.List;

public class JifenAdapter extends BaseQuickAdapter<UserInfoModel.CreidtBean,BaseViewHolder> {
    public JifenAdapter(List<UserInfoModel.CreidtBean> data) {
        super(R.layout.jifen_item_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, UserInfoModel.CreidtBean item) {
        helper.setText(R.id.hc,item.getName()+":");
        helper.setText(R.id.tv_hc,item.getNum());
    }
}
