/*
 * Binds video thumbnails into a photo-grid item layout, showing the picture, video icon and check
 * view and hiding the gif, long-image and duration labels. The check view always carries the
 * delete icon, and taps on ll_check are forwarded to the adapter's child-click callback. The
 * nested interface declares callbacks for taking a photo, clicking a picture and changing the
 * selection.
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

import java.util.List;

public class OtherPsot_VideoAdapter extends BaseQuickAdapter<GetVideoDetialData.DataBean, BaseViewHolder> {

    public OtherPsot_VideoAdapter(List<GetVideoDetialData.DataBean> data) {
        super(R.layout.video_grid_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetVideoDetialData.DataBean item) {

        CINAPP.getInstance().logE("intent", "data.isChecked() = " + item.isChecked());

        // Visibility is set for each of these views on every bind, so a recycled item layout never
        // keeps another item's state.
        TextView check = helper.getView(R.id.check);
        helper.setVisible(R.id.tv_isGif, false);
        helper.setVisible(R.id.tv_long_chart, false);
        helper.setVisible(R.id.tv_duration, false);
        helper.setVisible(R.id.iv_picture, true);
        helper.setVisible(R.id.ic_video, true);
        helper.setVisible(R.id.check, true);


        ImageLoader.getInstance().displayImage(item.getThumbnail(), (ImageView) helper.getView(R.id.iv_picture), MyTool.getImageOptions());

          check.setBackgroundResource(R.mipmap.ic_img_del);

        helper.addOnClickListener(R.id.ll_check);

    }

    public interface OnPhotoSelectChangedListener {
        void onTakePhoto();

        void onPictureClick(LocalMedia media, int position);

        void onChange(List<LocalMedia> selectImages);
    }
}
