/*
 * Fills item_videos rows for a video list. Each row shows the author, the support, click and
 * comment counts, and the duration as text. It also shows the author's avatar and a thumbnail;
 * relative thumbnail paths are made absolute before ImageLoader fetches them. Each bind rewrites
 * every field, because the base adapter reuses row views.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<GetVideoDetialData.DataBean, BaseViewHolder> {

    public VideoAdapter(List<GetVideoDetialData.DataBean> data) {
        super(R.layout.item_videos, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetVideoDetialData.DataBean dataBean) {
        helper.setText(R.id.tv_auther, dataBean.getUsername()).setText(R.id.tv_support, "" + (dataBean.getSupport()))
                .setText(R.id.tv_click, "" +dataBean.getClick() + "") .setText(R.id.tv_duration,dataBean.getDuration()+"");
        helper.setText(R.id.tv_title,dataBean.getTitle()).setText(R.id.tv_comment,dataBean.getComment_count()+"");
        ImageLoader.getInstance().displayImage(dataBean.getAvatar(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());
        // A thumbnail that begins with "source" is a path relative to the forum host, so the forum
        // base URL is put in front of it; "source/a.jpg" gets that base prefixed, while an already
        // absolute URL passes through unchanged.
        String thumbnail = dataBean.getThumbnail();
        if (thumbnail.startsWith("source") == true) {
            thumbnail = "https://bbs.forum.example/" + thumbnail;
        }
        CINAPP.getInstance().logE("thumbnail = " + thumbnail);
        ImageLoader.getInstance().displayImage(thumbnail, (ImageView) helper.getView(R.id.imageView), MyTool.getImageOptions());
    }
}
