/*
 * Binds HsHomeBean.AjDataBean entries to item_recruitment_list rows. It sets tv_typeName to the
 * title, tv_money to getXinzi, tv_companyName to the company, and tv_condition to city, getWork_nx
 * and getXueli joined by " | ".
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.HsHomeBean;

import java.util.List;

public class HsHomeAdapter extends BaseQuickAdapter<HsHomeBean.AjDataBean, BaseViewHolder> {

    public HsHomeAdapter(List<HsHomeBean.AjDataBean> data) {
        super(R.layout.item_recruitment_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HsHomeBean.AjDataBean item) {
        //招聘列表数据赋值
        helper.setText(R.id.tv_typeName,item.getTitle())
                .setText(R.id.tv_money,item.getXinzi())
                .setText(R.id.tv_companyName,item.getCompany())
                .setText(R.id.tv_condition,item.getCity()+" | "+item.getWork_nx()+" | "+item.getXueli());
    }
}
