/*
 * Binds short videos into grid cells of item_ailyun_videos_item showing thumbnail, author avatar
 * and name, like count and title. The height of the cell's video area comes from precomputed
 * CINAPP values chosen by spanCount. spanCount is read on every bind, so a change only applies to
 * cells bound after it.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetVideoNewDetialData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SmallVideoAdapter extends BaseQuickAdapter<GetVideoNewDetialData.DataBean, BaseViewHolder> {
    /**
     * This is the column count the heights are chosen for. Only 3 selects getVideoHeight3; any
     * other value, including the default 2, selects getVideoHeight2.
     */
    public int spanCount = 2;

    public SmallVideoAdapter(List<GetVideoNewDetialData.DataBean> data) {
        super(R.layout.item_ailyun_videos_item, data);
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void convert(BaseViewHolder helper, GetVideoNewDetialData.DataBean data) {
        View view = helper.getView(R.id.rl_video);

        int height = 0;
        // For example, a spanCount of 4 or 1 still gets the two-column height.
        if (spanCount == 3) {
            height = CINAPP.getInstance().getVideoHeight3();
        } else {
            height = CINAPP.getInstance().getVideoHeight2();
        }
        // A height of zero or less keeps the layout's own height. The cast assumes rl_video's
        // layout params are LinearLayout params.
        if (height > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
        CINAPP.getInstance().logE("AliyunVideoAdapter", "data.getVideoid() = " + data.getVideoid()
                + ", rl_video.getHeight()=" + height);
        // The like count is concatenated with its suffix, so 5 likes shows as "5赞".
        helper.setText(R.id.tv_auther, data.getUsername()).setText(R.id.tv_support, data.getZannum() + "赞")
                .setText(R.id.tv_title, data.getTitle());

        ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.img_main),
                MyTool.getImageOptions());

        ImageLoader.getInstance().displayImage(data.getThumbnail(), (ImageView) helper.getView(R.id.imageView),
                MyTool.getImageOptions());
        // The sign is set in both branches so a recycled cell never keeps the previous item's
        // verified mark.
        if (data.getIs_verify() > 0) {
            helper.setVisible(R.id.main_img_sign, true);
        } else {
            helper.setVisible(R.id.main_img_sign, false);
        }
    }
}
