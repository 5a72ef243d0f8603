/*
 * Binds received comment messages into item_message_comments rows. convert sets the author, time
 * and note, loads the avatar, and registers the view and reply buttons as clickable children.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetMessage_Comments;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyMessage_CommentsAdapter extends BaseQuickAdapter<GetMessage_Comments.DataBean,BaseViewHolder>{
    public MyMessage_CommentsAdapter(List<GetMessage_Comments.DataBean> data) {
        super(R.layout.item_message_comments, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetMessage_Comments.DataBean item) {

        helper.setText(R.id.tv_auther,item.getAuthor());
        helper.setText(R.id.tv_time,item.getDateline());
        // A null or empty note sets blank text instead of skipping, so a recycled row does not
        // keep the previous item's note; a non-empty note is rendered as HTML.
        if (item.getNote()!=null&&item.getNote().length()>0){
            helper.setText(R.id.tv_name, Html.fromHtml(item.getNote()));
        }else {
            helper.setText(R.id.tv_name,"");
        }

        ImageLoader.getInstance().displayImage(item.getAuthor_avatar(),
                (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());

        // Clicks on these two child views reach the adapter's item-child click listener.
        helper.addOnClickListener(R.id.tv_view);
        helper.addOnClickListener(R.id.tv_reply);
    }
}
