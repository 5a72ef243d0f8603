/*
 * Binds video detail records to a card layout through BaseQuickAdapter. When getVideoHeight3
 * returns a positive value, the card's video area is set to that height. The card shows author
 * name, the support count followed by 赞, and title, and Universal Image Loader loads the avatar
 * and thumbnail asynchronously. Clicks on first_item and second_item are passed to whatever
 * child-click listener the host registers on the adapter.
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

public class UserInfo_VideoAdapter extends BaseQuickAdapter<GetVideoDetialData.DataBean, BaseViewHolder> {

    public UserInfo_VideoAdapter(List<GetVideoDetialData.DataBean> data) {
        super(R.layout.item_userinfo_videos_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetVideoDetialData.DataBean item) {
        View rl_video = helper.getView(R.id.rl_video);
        int height = CINAPP.getInstance().getVideoHeight3();
        // Zero or a negative value leaves the height from the layout file. The cast works only
        // while rl_video sits inside a LinearLayout.
        if(height > 0) {
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)rl_video.getLayoutParams();//取控件rl_video当前的布局参数LinearLayout.LayoutParams
            layoutParams.height = height;// 控件的高设成height
            rl_video.setLayoutParams(layoutParams);//使设置好的布局参数应用到控件rl_video
        }
        // Reports the height taken from getVideoHeight3, which may differ from what the view
        // measures.
        CINAPP.getInstance().logE("AliyunVideoAdapter", "data.getVideoid() = " + item.getVideoid() + ", rl_video.getHeight()=" + height);

        helper.setText(R.id.tv_auther, item.getUsername()).setText(R.id.tv_support, item.getSupport() + "赞").setText(R.id.tv_title, item.getTitle());

        ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView)helper.getView(R.id.img_main), MyTool.getImageOptions());
        ImageLoader.getInstance().displayImage(item.getThumbnail(), (ImageView)helper.getView(R.id.imageView), MyTool.getImageOptions());

        helper.addOnClickListener(R.id.first_item);
        helper.addOnClickListener(R.id.second_item);
    }
}
