/*
 * Binds the user's own post list: title, time, read and comment counts, and either a grid of the
 * post's pictures or a single video thumbnail. A new ImageGridGeneralAdapter is built for each
 * bind and kept in a public field. Compound drawables are cleared on each bind so the counters
 * show text only.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetMyPostList_new;
import com.example.oceanpowerchemical.json.ImgObj;
import com.example.oceanpowerchemical.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心=>我的帖子列表
 */
public class UserPostAdapter extends BaseQuickAdapter<GetMyPostList_new.DataBean, BaseViewHolder> {

    public int imgwidth;
    /**
     * Overwritten on every bind, so it refers to the grid adapter of the most recently bound row.
     */
    public ImageGridGeneralAdapter imageGridGeneralAdapter;
    public UserPostAdapter(List<GetMyPostList_new.DataBean> data, int imgwidth) {
        super(R.layout.item_userinfo_my_post, data);
        this.imgwidth = imgwidth;
    }

    @Override
    public void convert(BaseViewHolder helper, GetMyPostList_new.DataBean item) {
        GridView gv_img = (NoScrollGridView) helper.getView(R.id.gv_img);
        // With no video thumbnail, the grid shows the picture list and is hidden when the list is
        // empty. With a thumbnail, the grid gets an empty list and the thumbnail is passed in
        // through setImgObj.
        if(TextUtils.isEmpty(item.getVthumbnail()) ){
            if(item.getPic().size() > 0){
                helper.setVisible(R.id.gv_img,true);
                gv_img.setAdapter(imageGridGeneralAdapter = new ImageGridGeneralAdapter(mContext, item.getPic(), imgwidth,0));
            }else{
                helper.setVisible(R.id.gv_img,false);
            }
        }else {
            helper.setVisible(R.id.gv_img,true);
            gv_img.setAdapter(imageGridGeneralAdapter = new ImageGridGeneralAdapter(mContext, new ArrayList<>(), imgwidth, 0));
            ImgObj vthumbnail = new ImgObj(0,item.getVthumbnail());
            imageGridGeneralAdapter.setImgObj(vthumbnail);
        }
        helper.setText(R.id.tv_time,item.getCtime());
        helper.setText(R.id.tv_reading_num,item.getReadcount()+"阅读");
        helper.setText(R.id.tv_reply_num,item.getPcounts()+"评论");
        helper.setText(R.id.tv_content,item.getTitle());

        TextView tv_reading_num = helper.getView(R.id.tv_reading_num);
        TextView tv_reply_num = helper.getView(R.id.tv_reply_num);

        // Recycled holders may carry drawables from an earlier bind; passing null for all four
        // sides removes them.
        tv_reading_num.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        tv_reply_num.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
    }
}
