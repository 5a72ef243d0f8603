/*
 * Binds forum post summaries into item_topic_post rows: author, time, read and reply counts, title
 * and avatar. An image grid appears when the post has pictures. The pinned label is shown or
 * hidden alike for every row, from the is_top value given at construction.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetPostList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TopicPlateAdapter extends BaseQuickAdapter<GetPostList.DataBean, BaseViewHolder> {
    /**
     * Refers to the grid adapter made for the most recently bound row; convert makes a new one for
     * each row with pictures.
     */
    public ImageGridGeneralAdapter imageGridGeneralAdapter;
    /**
     * imgwidth is handed to each grid adapter. An is_top of 1 shows the pinned label on all rows,
     * and any other value hides it.
     */
    public int imgwidth, is_top;
    public Context context;

    public TopicPlateAdapter(Context context, List<GetPostList.DataBean> data, int imgwidth, int is_top) {
        super(R.layout.item_topic_post, data);
        this.imgwidth = imgwidth;
        this.context = context;
        this.is_top = is_top;
    }

    @Override
    public void convert(BaseViewHolder helper, GetPostList.DataBean item) {
        // getPics must not return null. An empty list hides the grid, and a non-empty one gets a
        // fresh adapter because the grid view may be recycled from another post.
        if (item.getPics().size() > 0) {
            helper.setVisible(R.id.gv_img, true);
            NoScrollGridView gvImg = helper.getView(R.id.gv_img);
            imageGridGeneralAdapter = new ImageGridGeneralAdapter(context, item.getPics(), imgwidth, 0);
            gvImg.setAdapter(imageGridGeneralAdapter);
        } else {
            helper.setVisible(R.id.gv_img, false);
        }
        if (is_top == 1) {
            helper.setVisible(R.id.tv_top, true);
        } else {
            helper.setVisible(R.id.tv_top, false);
        }
        helper.setText(R.id.tv_name, item.getUsername());
        helper.setText(R.id.tv_time, item.getCtime());
        // Counts are turned into strings first, since an int passed to setText would be taken as a
        // string resource id.
        helper.setText(R.id.tv_reading_num, item.getReadcount() + "");
        helper.setText(R.id.tv_reply_num, item.getPcounts() + "");
        helper.setText(R.id.tv_content, item.getTitle());
        ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView) helper.getView(R.id.img_head), MyTool.getImageOptions());
    }

}
