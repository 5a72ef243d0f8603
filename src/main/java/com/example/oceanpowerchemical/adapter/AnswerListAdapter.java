/*
 * Binds answers, one per row. Each row gets the content, the user name, a like icon chosen from
 * is_admire, an optional grid of attached pictures, and the avatar. Clicks on img_like go to the
 * owning list's child-click listener. The picture grid is handled by a new
 * ImageGridGeneralAdapter, built with the width passed in at construction.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetAnswerListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AnswerListAdapter extends BaseQuickAdapter<GetAnswerListData.DataBean, BaseViewHolder> {
    public int imgwidth;
    public Context context;
    public ImageGridGeneralAdapter imageGridGeneralAdapter;

    public AnswerListAdapter(Context context, List<GetAnswerListData.DataBean> objects,int imgwidth) {
        super(R.layout.item_answer_list, objects);

        this.imgwidth = imgwidth;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, GetAnswerListData.DataBean item) {

        helper.setText(R.id.tv_content, item.getContent()).
                setText(R.id.tv_user_name, item.getUsername());
        helper.addOnClickListener(R.id.img_like);

        // An is_admire of 0 shows ic_like. Any other value, such as 1, shows ic_like2.
        if (item.getIs_admire() == 0){
            helper.setImageResource(R.id.img_like,R.mipmap.ic_like);
        }else {
            helper.setImageResource(R.id.img_like,R.mipmap.ic_like2);
        }
        // getPics must not be null. Each bind that has pictures builds a fresh grid adapter, and
        // the field keeps only the most recent one.
        if (item.getPics().size()>0){
            helper.setVisible(R.id.gv_img,true);
            imageGridGeneralAdapter = new ImageGridGeneralAdapter(context,item.getPics(),imgwidth,0);
            ((NoScrollGridView)helper.getView(R.id.gv_img)).setAdapter(imageGridGeneralAdapter);
        }else {
            // The grid is hidden for answers without pictures, because a recycled row may still
            // carry the previous answer's grid adapter.
            helper.setVisible(R.id.gv_img,false);
        }
        ImageLoader.getInstance().displayImage(item.getUseravatar(), (ImageView) helper.getView(R.id.img_head),
                MyTool.getImageOptions());

    }
}
