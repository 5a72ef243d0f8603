/*
 * Binds video records to a card layout through BaseQuickAdapter. Each card's video area takes the
 * app-wide height from getVideoHeight3 when that value is positive. The card then shows the author
 * name, the support count with a 赞 suffix and the title, and Universal Image Loader loads the
 * avatar and thumbnail asynchronously with the shared options from MyTool. Taps on first_item and
 * second_item go to the adapter's child-click listener, which the host sets.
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

public class UserInfo_NewVideoAdapter extends BaseQuickAdapter<GetVideoNewDetialData.DataBean, BaseViewHolder> {

    public UserInfo_NewVideoAdapter(List<GetVideoNewDetialData.DataBean> data) {
        super(R.layout.item_userinfo_videos_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetVideoNewDetialData.DataBean item) {
        View rl_video = helper.getView(R.id.rl_video);
        int height = CINAPP.getInstance().getVideoHeight3();
        // A height of zero or less keeps the layout's own height. The cast requires rl_video's
        // layout params to be LinearLayout.LayoutParams, meaning its parent must be a
        // LinearLayout.
        if(height > 0) {
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)rl_video.getLayoutParams();//取控件rl_video当前的布局参数LinearLayout.LayoutParams
            layoutParams.height = height;// 控件的高设成height
            rl_video.setLayoutParams(layoutParams);//使设置好的布局参数应用到控件rl_video
        }
        // The logged height is the value read from getVideoHeight3, not a measured view height.
        CINAPP.getInstance().logE("AliyunVideoAdapter", "data.getVideoid() = " + item.getVideoid() + ", rl_video.getHeight()=" + height);

        helper.setText(R.id.tv_auther, item.getUsername()).setText(R.id.tv_support, item.getSupport() + "赞").setText(R.id.tv_title, item.getTitle());

        ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView)helper.getView(R.id.img_main), MyTool.getImageOptions());
        ImageLoader.getInstance().displayImage(item.getThumbnail(), (ImageView)helper.getView(R.id.imageView), MyTool.getImageOptions());

        helper.addOnClickListener(R.id.first_item);
        helper.addOnClickListener(R.id.second_item);
    }
}
