/*
 * Binds each short-video entry of a user's list into an item_userinfo_videos_item row: duration,
 * title, a reward line, the ctime text and a thumbnail that ImageLoader fetches with the shared
 * MyTool options. The base adapter calls convert for each row it shows and reuses row views, so
 * every field is set again on each call.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetVideoNewDetialData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class User_ShortVideoAdapter extends BaseQuickAdapter<GetVideoNewDetialData.DataBean, BaseViewHolder> {

    public User_ShortVideoAdapter(List<GetVideoNewDetialData.DataBean> data) {
        super(R.layout.item_userinfo_videos_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetVideoNewDetialData.DataBean dataBean) {
        // Appending "" turns the duration into a String for setText.
        helper.setText(R.id.tv_duration,dataBean.getDuration()+"");
        helper.setText(R.id.tv_title,dataBean.getTitle())
                .setText(R.id.tv_jiangli,"奖励："+dataBean.getReward_num()+"元")
                .setText(R.id.tv_content,dataBean.getCtime() );
        // rl_main is set visible on every bind, so a recycled row never keeps a hidden state from
        // an earlier entry.
        helper.setVisible(R.id.rl_main,true );
        ImageLoader.getInstance().displayImage(dataBean.getThumbnail(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());
    }
}
