/*
 * Feeds a scrolling video feed. Each item_new_videos row gets a MyJzvdStd player set up with the
 * play URL and a Glide-loaded cover, plus author, avatar, verification badge and title, follow
 * state and an original/repost label. A state listener on the player hides the duration label
 * while playing and shows it in the other states it handles. When an original video starts
 * playing, useVideoPoints posts to the server through Volley and records on the entry whether the
 * server accepted it. An OnUnConnectListener set at play start then pauses playback and posts
 * "VideoPointsShow" on EventBus while that flag is false.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetVideoNewDetialData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.MyJzvdStd;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VideoNewAdapter extends BaseQuickAdapter<GetVideoNewDetialData.DataBean, BaseViewHolder> {
    /**
     * Taken from the app's shared queue in the constructor; useVideoPoints fetches it again if it
     * is still null.
     */
    public RequestQueue requestQueue;
    /**
     * Holds the same list that was passed to the base constructor. Inside convert, the parameter
     * named data shadows this field, so data there means the single row entry.
     */
    public List<GetVideoNewDetialData.DataBean> data = new ArrayList<>();

    public VideoNewAdapter(Context context, List<GetVideoNewDetialData.DataBean> data) {
        super(R.layout.item_new_videos, data);
        this.data = data;
        requestQueue = CINAPP.getInstance().getRequestQueue();
    }

    @Override
    public void convert(final BaseViewHolder helper, final GetVideoNewDetialData.DataBean data) {
        //修改播放器布局高度
        View view = helper.getView(R.id.rl_video);
        // A positive height from the app overrides the player container's height, while 0 or less
        // keeps the layout's own height; the cast requires rl_video's params to be LinearLayout
        // params.
        int videoHeight =CINAPP.getInstance().getVideoHeight();
        if (videoHeight>0 ){
            LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.height = videoHeight;
            view.setLayoutParams(params);
        }

        final MyJzvdStd jzvdStd = (MyJzvdStd) helper.getView(R.id.videoplayer);
        // The listener is replaced on each bind, so even a recycled player view refers to this
        // row's helper and entry.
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

                // iforiginal > 0 is the same flag that labels the row "原创"; only those videos call
                // useVideoPoints, and they do so each time playback enters the playing state.
                if (data.getIforiginal() > 0) {
                    useVideoPoints(jzvdStd, data);
                }


                // This listener is registered again on each playing state. When it fires for an
                // original video whose isUseVideoPoints is false, the player pauses and
                // "VideoPointsShow" is posted. The network reply is asynchronous, so the flag
                // holds its earlier value until the response arrives.
                jzvdStd.setmOnUnConnectListener(new MyJzvdStd.OnUnConnectListener() {
                    @Override
                    public void onStatePause() {
                        if (data.getIforiginal() > 0) {
                            if (data.isUseVideoPoints() == false) {
                                jzvdStd.statePause();
                                EventBus.getDefault().post(new FirstEvent("VideoPointsShow", ""));
                            }
                        }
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
        helper.setText(R.id.main_tv_auther, data.getUsername()).setText(R.id.tv_support, "" + (data.getReplies()))
                .setText(R.id.tv_duration, "" + data.getDuration());
        helper.setText(R.id.tv_title, data.getTitle()).setText(R.id.tv_views, data.getViews() + "次播放");
        helper.setVisible(R.id.tv_title,false);
        ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.main_img_main), MyTool.getImageOptions());
        jzvdStd.setUp(data.getPlay_url()
                , data.getTitle(), 1);
        // SAVE_PROGRESS is a static field on Jzvd, so setting it false here turns off saved resume
        // positions for every player in the app, not just this row.
        Jzvd.SAVE_PROGRESS = false;
        Glide.with(jzvdStd.getContext()).load(data.getPic()).into(jzvdStd.thumbImageView);


        // The badge shows only when is_verify is greater than 0.
        if (data.getIs_verify() > 0) {
            helper.setVisible(R.id.main_img_sign, true);
        } else {
            helper.setVisible(R.id.main_img_sign, false);
        }
        // The verification title label is hidden when the text is null or empty; otherwise it is
        // shown with that text.
        if (TextUtils.isEmpty(data.getVerify_title()))
            helper.setVisible(R.id.tv_top_renzheng1, false);
        else {
            helper.setVisible(R.id.tv_top_renzheng1, true);
            helper.setText(R.id.tv_top_renzheng1, data.getVerify_title());
        }

        // is_focus > 0 shows "已关注" in color_7d, otherwise "关注" in color_F9595B. view here is
        // rl_video, used only for its Resources.
        if (data.getIs_focus() > 0) {
            helper.setText(R.id.main_tv_focus, "已关注");
            helper.setTextColor(R.id.main_tv_focus, view.getResources().getColor(R.color.color_7d));
        } else {
            helper.setText(R.id.main_tv_focus, "关注");
            helper.setTextColor(R.id.main_tv_focus, view.getResources().getColor(R.color.color_F9595B));
        }

        // The same iforiginal test that decides whether playback calls useVideoPoints also picks
        // "原创" or "转载" here.
        TextView tv_yuanchuan = (TextView) helper.getView(R.id.tv_yuanchuan);
        if (data.getIforiginal() > 0) {
            tv_yuanchuan.setText("原创");
        } else {
            tv_yuanchuan.setText("转载");
        }
        // Follow, author header and more taps go to the base adapter's child-click listener
        // together with the row position.
        helper.addOnClickListener(R.id.main_tv_focus);
        helper.addOnClickListener(R.id.main_rl_auther_top);
        helper.addOnClickListener(R.id.tv_more);
    }

    /**
     * Posts tid and the current user id, passed through getMethodPostMap, and sets the entry's
     * useVideoPoints flag from the result. The flag is true when the parsed code is
     * Constant.Success, 201 or 203. It is false for any other code, for a null parse result and
     * for a network error. The flag lives on the DataBean, so it stays with that entry across
     * rebinds.
     */
    private void useVideoPoints(final MyJzvdStd jzvdStd, final GetVideoNewDetialData.DataBean dataBean) {
        String url = "https://api.forum.example/index.php/api/User/useVideoPoints";
        CINAPP.getInstance().logE("useVideoPoints", " url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("useVideoPoints", response);
                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                // For example, code 203 sets the flag true, while code 500 or an unparseable body
                // sets it false.
                if (data == null || !(data.getCode() == Constant.Success || data.getCode() == 201 || data.getCode() == 203)) {
                    dataBean.setUseVideoPoints(false);
                } else {
                    dataBean.setUseVideoPoints(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("useVideoPoints", error.toString());
                dataBean.setUseVideoPoints(false);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("tid", dataBean.getTid() + "");
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("useVideoPoints", MyTool.MapToString(map));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // Covers a queue that was null at construction; adding the request sends it
        // asynchronously, and Volley delivers onResponse or onErrorResponse later on the main
        // thread.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }
}
