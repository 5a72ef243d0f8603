/*
 * Fills a video grid where each cell shows a thumbnail, a video icon and a check mark mirroring
 * the item's isChecked flag. The gif, long-chart and duration labels are hidden. bindSelectImages
 * keeps its own list of selected items, and the nested listener interface declares selection,
 * camera and picture-click callbacks in terms of LocalMedia.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */

public class MyPsot_VideoAdapter extends BaseQuickAdapter<GetVideoDetialData.DataBean, BaseViewHolder> {
    public List<GetVideoDetialData.DataBean> selectImages;

    /**
     * Copies into a new list, so later adds or removes on the caller's list do not change
     * selectImages, though both lists share the same item objects.
     */
    public void bindSelectImages(List<GetVideoDetialData.DataBean> images) {
        List<GetVideoDetialData.DataBean> newImages = new ArrayList<>();
        for (GetVideoDetialData.DataBean media : images) {
            newImages.add(media);
        }
        selectImages = newImages;
    }


    public MyPsot_VideoAdapter(List<GetVideoDetialData.DataBean> data) {
        super(R.layout.video_grid_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetVideoDetialData.DataBean data) {
        CINAPP.getInstance().logE("intent", "data.isChecked() = " + data.isChecked());
        final TextView check = (TextView) helper.getView(R.id.check);
        // Each visibility is set on every bind because cells are recycled and would otherwise keep
        // another item's state.
        helper.setVisible(R.id.tv_isGif, false);
        helper.setVisible(R.id.tv_long_chart, false);
        helper.setVisible(R.id.tv_duration, false);
        helper.setVisible(R.id.iv_picture, true);
        helper.setVisible(R.id.ic_video, true);
        helper.setVisible(R.id.check, true);
        ImageLoader.getInstance().displayImage(data.getThumbnail(), (ImageView) helper.getView(R.id.iv_picture), MyTool.getImageOptions());
        // The check mark's selected state follows isChecked each time the cell is bound.
        check.setSelected(data.isChecked());


    }

    /**
     * Callbacks for selection changes, a camera request and a picture click with its position.
     */
    public interface OnPhotoSelectChangedListener {
        void onChange(List<LocalMedia> selectImages);

        void onTakePhoto();

        void onPictureClick(LocalMedia media, int position);
    }


}
