/*
 * Binds one video card per row. When the app-wide height from getVideoHeight2 is positive, it is
 * applied to the rl_video container. The row then gets the author, the like count with a fixed
 * suffix, and the title, and loads the avatar and thumbnail with the shared image options. Clicks
 * on first_item and second_item are registered so that the owning list's child-click listener
 * receives them along with the row position.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AliyunVideoAdapter extends BaseQuickAdapter<GetVideoDetialData.DataBean, BaseViewHolder> {
    public AliyunVideoAdapter(List<GetVideoDetialData.DataBean> dataList) {
        super(R.layout.item_ailyun_videos_item, dataList);
    }

    @Override
    public void convert(BaseViewHolder helper, GetVideoDetialData.DataBean data) {

        View rlVideo = helper.getView(R.id.rl_video);

        int rlVideoHeight = CINAPP.getInstance().getVideoHeight2();
        // A height of zero or less leaves the container at its layout-defined height.
        if (rlVideoHeight > 0) {
            // This cast requires rl_video's parent to be a LinearLayout. Any other parent would
            // throw ClassCastException here.
            LinearLayout.LayoutParams rlVideoLayoutParams = (LinearLayout.LayoutParams) rlVideo.getLayoutParams();
            rlVideoLayoutParams.height = rlVideoHeight;
            rlVideo.setLayoutParams(rlVideoLayoutParams);
        }

        // Logs the video id together with the height that was applied, for tracing layout sizing.
        CINAPP.getInstance().logE("AliyunVideoAdapter","data.getVideoid() = " + data.getVideoid() + ", rl_video.getHeight()=" + rlVideoHeight);

        helper.setText(R.id.tv_auther, data.getUsername()).
                setText(R.id.tv_support, data.getSupport() + "赞").
                setText(R.id.tv_title, data.getTitle());

        ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.img_main),
                MyTool.getImageOptions());

        ImageLoader.getInstance().displayImage(data.getThumbnail(), (ImageView) helper.getView(R.id.imageView),
                MyTool.getImageOptions());
        helper.addOnClickListener(R.id.first_item);
        helper.addOnClickListener(R.id.second_item);
    }



}
