/*
 * Shows job application records in item_interview_list rows through BaseQuickAdapter. convert
 * copies the company and job fields into text views and registers the reply button and the logo as
 * clickable children. It shows the reply button in place of the status text only when the status
 * is "邀约面试", and loads the company logo with ImageLoader.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetInterviewData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyInterviewAdapter extends BaseQuickAdapter<GetInterviewData.DataBean,BaseViewHolder> {
    /**
     * Set by the constructor but not read anywhere in this class.
     */
    public int type;
    public MyInterviewAdapter(List<GetInterviewData.DataBean> data,int type) {
        super(R.layout.item_interview_list, data);
        this.type=type;
    }

    @Override
    public void convert(BaseViewHolder helper, GetInterviewData.DataBean item) {

        helper.setText(R.id.tv_name,item.getCompany_name());
        helper.setText(R.id.tv_job_name,item.getJob_name());
        helper.setText(R.id.tv_job_salary,item.getJob_salary());
        helper.setText(R.id.tv_job_location,item.getJob_location());
        // The "人" suffix is added to the person count.
        helper.setText(R.id.tv_job_person,item.getJob_person()+"人");
        helper.setText(R.id.tv_job_year,item.getJob_type());
        helper.setText(R.id.tv_job_edu,item.getJob_edu());
        helper.setText(R.id.tv_job_type,item.getJob_type());

        helper.setText(R.id.tv_time,item.getDeliver_time());
        helper.setText(R.id.tv_status,item.getStatus());
        // Registering these child views sends their clicks to the adapter's item-child click
        // listener rather than to the row click.
        helper.addOnClickListener(R.id.tv_reply);
        helper.addOnClickListener(R.id.img_head);

        // Both branches set both views, so a recycled row never keeps the visibility from its
        // earlier item; the match is an exact string compare.
        if(item.getStatus().equals("邀约面试")){
            helper.setVisible(R.id.tv_reply,true);
            helper.setVisible(R.id.tv_status,false);
        }else {
            helper.setVisible(R.id.tv_reply,false);
            helper.setVisible(R.id.tv_status,true);
        }

        // The logo is loaded with the shared display options from MyTool.
        ImageLoader.getInstance().displayImage(item.getCompany_logo(),
                (ImageView) helper.getView(R.id.img_head), MyTool.getImageOptions());
    }
}
