/*
 * Binds job-listing rows with the title, salary and company, plus a condition line joining city,
 * years of experience and education with " | ", for example "Shanghai | 3-5 | Bachelor".
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.JobNewListData;

import java.util.List;

public class RecruitmentAdapter extends BaseQuickAdapter<JobNewListData.DataBean, BaseViewHolder> {



    public RecruitmentAdapter(List<JobNewListData.DataBean> dataBeans) {
        super(R.layout.item_recruitment_list,dataBeans);
    }

    @Override
    public void convert(BaseViewHolder helper, JobNewListData.DataBean item) {

        helper.setText(R.id.tv_typeName,item.getTitle())
        .setText(R.id.tv_money,item.getXinzi())
        .setText(R.id.tv_companyName,item.getCompany())
        .setText(R.id.tv_condition,item.getCity()+" | "+item.getWork_nx()+" | "+item.getXueli());
    }
}
