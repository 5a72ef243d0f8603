/*
 * Binds live video rows, one player per row. Each bind sizes the player container, wires the
 * player's state callbacks to the duration label, and fills the title, subtitle, video URL and
 * cover image. The title and main_tv_focus views are registered as child click targets, so taps on
 * them go to the adapter's item-child click listener.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.jzvd.Jzvd;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.ZhiboDataBean;
import com.example.oceanpowerchemical.widget.MyJzvdStd;

import java.util.List;

/**
 * 直播视频列表adapter
 */

public class ConsultingListFragment_ZhiBoAdapter extends BaseQuickAdapter<ZhiboDataBean, BaseViewHolder> {
    public List<ZhiboDataBean>  data;
    public RequestQueue requestQueue;
    
    public ConsultingListFragment_ZhiBoAdapter(Context context, List<ZhiboDataBean> list) {
        super(R.layout.item_new_zhibo_layout,list);
        this.data = list;
        requestQueue = CINAPP.getInstance().getRequestQueue();
    }

    @Override
    public void convert(final BaseViewHolder helper, ZhiboDataBean item) {
        View view = helper.getView(R.id.rl_video);
        // A video height of zero or less leaves the container at the height set by its layout.
        int videoHeight = CINAPP.getInstance().getVideoHeight();
        if (videoHeight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = videoHeight;
            view.setLayoutParams(layoutParams);
        }
        final MyJzvdStd jzvdStd = helper.getView(R.id.videoplayer);
        // The listener is replaced on every bind because player views are recycled. The duration
        // label is hidden only while playing and shown again on normal, pause or error.
        jzvdStd.setmOnStateChangeListener(new MyJzvdStd.OnStateChangeListener() {
            @Override
            public void onStateNormal() {
                helper.setVisible(R.id.tv_duration, true);
            }

            @Override
            public void onStatePreparing() {

            }

            @Override
            public void onStatePlaying() {
                helper.setVisible(R.id.tv_duration, false);
                jzvdStd.setmOnUnConnectListener(new MyJzvdStd.OnUnConnectListener() {
                    @Override
                    public void onStatePause() {

                    }
                });
            }

            @Override
            public void onStatePause() {
                helper.setVisible(R.id.tv_duration, true);
            }

            @Override
            public void onStateError() {
                helper.setVisible(R.id.tv_duration, true);
            }

            @Override
            public void onStateAutoComplete() {

            }
        });
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_yuanchuan, item.getFtitle());
        helper.setVisible(R.id.tv_title, true);
        jzvdStd.setUp(item.getVideourl(), null, 1);
        // This is a static flag on Jzvd, so setting it here turns off progress saving for every
        // player, not just this row.
        Jzvd.SAVE_PROGRESS = false;
        // Glide loads the row's pic URL into the player's own thumbnail view.
        Glide.with(jzvdStd.getContext())
                .load(item.getPic())
                .into(jzvdStd.thumbImageView);
        helper.addOnClickListener(R.id.main_tv_focus);
        helper.addOnClickListener(R.id.tv_title);
    }

}
