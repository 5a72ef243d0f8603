/*
 * Binds a received-resume row: applicant name, submit time, a one-line summary of sex, age,
 * expected salary and residence, and the position applied for. A status label reads "viewed" in
 * grey when sign equals 1 and "not viewed" in blue with an outline otherwise. The operate button
 * is registered for child clicks.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.ReceiveResumeModel;

import java.util.List;

public class ReceiveResumeAdapter extends BaseQuickAdapter<ReceiveResumeModel.ReceiveBean, BaseViewHolder> {
    public ReceiveResumeAdapter(List<ReceiveResumeModel.ReceiveBean> receiveBeans) {
        super(R.layout.item_receive_resume_layout,receiveBeans);
    }

    @Override
    public void convert(BaseViewHolder helper, ReceiveResumeModel.ReceiveBean item) {

        // The TextView is kept so its colour and background can change along with its text.
        TextView tv_status=(TextView)helper.getView(R.id.tv_status);
        helper.setText(R.id.tv_title,item.getName());
        helper.setText(R.id.tv_posttime,"投递时间:"+item.getTimestamp());
        // Both branches set text, colour and background, so a recycled row never keeps the
        // previous entry's style.
        if (item.getSign() ==1) {

            helper.setText(R.id.tv_status, "已查看");
            tv_status.setTextColor(tv_status.getResources().getColor(R.color.grey2));
            tv_status.setBackground(tv_status.getResources().getDrawable(R.drawable.corner_bg11));
        }else{
            helper.setText(R.id.tv_status,"未查看");
            tv_status.setTextColor(tv_status.getResources().getColor(R.color.main_blue));
            tv_status.setBackground(tv_status.getResources().getDrawable(R.drawable.corner_bg_stroke));

        }
        // Joins the four fields with "|", e.g. sex, age 30, salary and city give
        // "性别:…|年龄:30|期望薪资:…|现居地:…".
        helper.setText(R.id.tv_content,"性别:"+item.sex+"|年龄:"+item.age+"|期望薪资:"+item.salary+"|现居地:"+item.subject);
        helper.setText(R.id.tv_company, item.position_name);
        helper.addOnClickListener(R.id.tv_operating);

    }
}
