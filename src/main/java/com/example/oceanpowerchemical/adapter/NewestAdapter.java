/*
 * Binds post rows with the author, time, read and reply counts, title, avatar, a verified badge
 * and a non-scrolling image grid. convert picks what the grid shows: a video thumbnail when one
 * exists, otherwise the post's picture list, and it hides the grid when there is neither. Each
 * call creates a new ImageGridGeneralAdapter for the row's grid.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetMyPostList;
import com.example.oceanpowerchemical.json.ImgObj;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewestAdapter extends BaseQuickAdapter<GetMyPostList.DataBean, BaseViewHolder> {

    /**
     * Holds only the grid adapter of the most recently bound row; every convert overwrites it.
     */
    public ImageGridGeneralAdapter imageGridGeneralAdapter;
    /**
     * Width passed to each grid adapter.
     */
    public int imgwidth;

    public NewestAdapter(List<GetMyPostList.DataBean> data, int imgwidth) {

        super(R.layout.item_topic_newest, data);
        this.imgwidth = imgwidth;
    }

    @Override
    public void convert(BaseViewHolder helper, GetMyPostList.DataBean item) {

        NoScrollGridView gridView = helper.getView(R.id.gv_img);
        // An empty or null vthumbnail means the row shows pictures: three pics give a three-image
        // grid, and zero pics hide it.
        if (TextUtils.isEmpty(item.getVthumbnail())) {

            if (item.getPic().size() > 0) {
                helper.setVisible(R.id.gv_img, true);
                gridView.setAdapter(imageGridGeneralAdapter = new ImageGridGeneralAdapter(mContext, item.getPic(), imgwidth, 0));
            } else {
                helper.setVisible(R.id.gv_img, false);
            }

        } else {
            helper.setVisible(R.id.gv_img, true);
            // For video posts the grid gets an empty list, and the thumbnail comes in separately
            // through setImgObj with id 0.
            gridView.setAdapter(imageGridGeneralAdapter = new ImageGridGeneralAdapter(mContext, new ArrayList<>(), imgwidth, 0));
            ImgObj imgObj = new ImgObj(0, item.getVthumbnail());
            imageGridGeneralAdapter.setImgObj(imgObj);
        }

        helper.setText(R.id.tv_name, item.getUsername());
        helper.setText(R.id.tv_time,item.getCtime());
        helper.setText(R.id.tv_reading_num,"" + item.getReadcount());
        helper.setText(R.id.tv_reply_num,"" + item.getPcounts());
        helper.setText(R.id.tv_content,item.getTitle());

        ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView) helper.getView(R.id.img_head), MyTool.getImageOptions());

        // Any non-zero is_verify shows the badge.
        if (item.getIs_verify() == 0) {
            helper.setVisible(R.id.img_sign, false);
        } else {
            helper.setVisible(R.id.img_sign, true);
        }

    }

}
