/*
 * Binds job postings to list rows showing the title, the posting time, the salary and a line
 * joining city and education.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.JobNewListData;

import java.util.List;

public class CompanyWorkAdapter extends BaseQuickAdapter<JobNewListData.DataBean, BaseViewHolder> {


    public CompanyWorkAdapter(List<JobNewListData.DataBean> data) {
        super(R.layout.item_companywork_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, JobNewListData.DataBean item) {
        helper.setText(R.id.tv_typeName, item.getTitle())
                .setText(R.id.tv_time, item.getAddtime())
                .setText(R.id.tv_money, item.getXinzi());
        // TextUtils.isEmpty is true for both null and "", so a posting with no city reads "工作城市：无
        // | 本科" instead of showing an empty city.
        if (!TextUtils.isEmpty(item.getCity())) {
            helper.setText(R.id.tv_condition, "工作城市：" + item.getCity() + " | " + item.getXueli());
        } else {
            helper.setText(R.id.tv_condition, "工作城市：无" + " | " + item.getXueli());
        }
    }
}
