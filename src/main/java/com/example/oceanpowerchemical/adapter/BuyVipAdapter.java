/*
 * Shows each VIP payment option's name in tv_year and highlights the selected one with a different
 * background. This adapter never changes isSelected, so a caller updates the flags and refreshes
 * the list to move the highlight.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.UserInfoModel;

import java.util.List;

public class BuyVipAdapter extends BaseQuickAdapter<UserInfoModel.VipBean.Vippay, BaseViewHolder> {

    public BuyVipAdapter(List<UserInfoModel.VipBean.Vippay> data) {
        super(R.layout.item_buy_vip, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, UserInfoModel.VipBean.Vippay vipBean) {
        baseViewHolder.setText(R.id.tv_year, vipBean.name);
        TextView tv_year = baseViewHolder.getView(R.id.tv_year);
        // Both branches set a background because rows are recycled; a reused view would otherwise
        // keep another option's highlight.
        if (vipBean.isSelected) {
            tv_year.setBackground(tv_year.getResources().getDrawable(R.mipmap.payvipbg));
        } else {
            tv_year.setBackground(tv_year.getResources().getDrawable(R.drawable.corner_postfriend_grey));
        }

    }
}
