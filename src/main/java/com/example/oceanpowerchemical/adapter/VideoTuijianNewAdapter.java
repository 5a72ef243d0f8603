/*
 * Binds each video feed item into a recycled list row. Course entries (type 1) show a static cover
 * image, while other entries get an embedded player set up with the play URL and a Glide-loaded
 * thumbnail. The player's state listener toggles the duration label. Each time playback starts on
 * an item whose getIforiginal() is above zero, it calls useVideoPoints to POST a points charge.
 * That request's answer sets the item's useVideoPoints flag. A pause hook installed during
 * playback reads that flag and, while it is false, stops playback and posts a "VideoNewPointsShow"
 * event.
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

public class VideoTuijianNewAdapter extends BaseQuickAdapter<GetVideoNewDetialData.DataBean, BaseViewHolder> {
    /**
     * Holds the same list object handed to the constructor and the superclass, so changes made
     * through either are seen by both.
     */
    public List<GetVideoNewDetialData.DataBean> data = new ArrayList<>();
    /**
     * Volley queue for the points request; taken from the application at construction and fetched
     * again in useVideoPoints if it is null.
     */
    public RequestQueue requestQueue;

    public VideoTuijianNewAdapter(Context context, List<GetVideoNewDetialData.DataBean> list) {
        super(R.layout.item_new_videos, list);
        this.data = list;
        requestQueue = CINAPP.getInstance().getRequestQueue();
    }

    @Override
    public void convert(final BaseViewHolder helper, final GetVideoNewDetialData.DataBean data) {

        // The item view's tag must hold an Integer, since a null tag fails when unboxed; the
        // position is only logged.
        int position = (int) helper.convertView.getTag();
        CINAPP.getInstance().logE("getVideoListposition = " + position);
        View rvideo = helper.getView(R.id.rl_video);
        int videoHeight = CINAPP.getInstance().getVideoHeight();
        // With no positive height from the application, the row keeps whatever height it had,
        // including one set while it showed another item. The cast below needs rl_video to sit
        // inside a LinearLayout.
        if(videoHeight > 0){
            LinearLayout.LayoutParams relativeParams = (LinearLayout.LayoutParams) rvideo.getLayoutParams();
            relativeParams.height = videoHeight;
            rvideo.setLayoutParams(relativeParams);
        }
        // The state listener is replaced on every bind, so a recycled player reports to the item
        // bound last.
        final MyJzvdStd jzvdStd = helper.getView(R.id.videoplayer);
        jzvdStd.setmOnStateChangeListener(new MyJzvdStd.OnStateChangeListener() {
            @Override
            public void onStatePreparing() {

            }

            @Override
            public void onStatePlaying() {
                helper.setVisible(R.id.tv_duration, false);
                // A charge request goes out every time this item enters the playing state, not
                // once per item.
                if (data.getIforiginal() > 0) {
                    useVideoPoints(jzvdStd, data);
                }
                // The flag read here is set asynchronously by the useVideoPoints response, so a
                // pause before that answer arrives sees the flag's earlier value.
                jzvdStd.setmOnUnConnectListener(new MyJzvdStd.OnUnConnectListener() {
                    @Override
                    public void onStatePause() {
                        if (data.getIforiginal() > 0) {
                            if (!data.isUseVideoPoints()) {
                                jzvdStd.statePause();
                                EventBus.getDefault().post(new FirstEvent("VideoNewPointsShow", ""));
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

            @Override
            public void onStateNormal() {
                helper.setVisible(R.id.tv_duration, true);
            }
        });
        // Type 1 uses getReplies() for both the support count and the play count; other types use
        // getViews() for the play count.
        if (data.getType() == 1) {
            helper.setText(R.id.main_tv_auther, data.getUsername())
                    .setText(R.id.tv_support, "" + data.getReplies())
                    .setText(R.id.tv_duration, "" + data.getDuration())
                    .setText(R.id.tv_title, data.getTitle())
                    .setText(R.id.tv_views, data.getReplies() + "次播放");
            ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.main_img_main), MyTool.getImageOptions());
            ImageLoader.getInstance().displayImage(data.getPic(), (ImageView) helper.getView(R.id.imageView), MyTool.getImageOptions());

            helper.setVisible(R.id.imageView, true);
            helper.setVisible(R.id.tv_title, true);
            // The player is hidden for course items, so its listener sees no playback for them and
            // no charge is sent.
            jzvdStd.setVisibility(View.GONE);


        } else {

            helper.setVisible(R.id.imageView, false);
            helper.setText(R.id.main_tv_auther, data.getUsername())
                    .setText(R.id.tv_support, "" + data.getReplies())
                    .setText(R.id.tv_duration, "" + data.getDuration())
                    .setText(R.id.tv_title, data.getTitle())
                    .setText(R.id.tv_views, data.getViews() + "次播放");
            jzvdStd.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.tv_title, false);
            ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.main_img_main), MyTool.getImageOptions());

            // The last argument is the player's screen mode.
            jzvdStd.setUp(data.getPlay_url(), data.getTitle(), 1);
            // SAVE_PROGRESS is a static field on Jzvd, so clearing it here turns off saved
            // progress for every player in the process, not only this row.
            Jzvd.SAVE_PROGRESS = false;

            Glide.with(jzvdStd.getContext())
                    .load(data.getPic())
                    .into(jzvdStd.thumbImageView);
        }
        // Each flag sets visibility both ways because rows are recycled and would otherwise keep
        // the previous item's state.
        if (data.getIs_verify() > 0) {
            helper.setVisible(R.id.main_img_sign, true);
        } else {
            helper.setVisible(R.id.main_img_sign, false);
        }

        if (!TextUtils.isEmpty(data.getVerify_title())) {
            helper.setVisible(R.id.tv_top_renzheng1, true);
            helper.setText(R.id.tv_top_renzheng1, data.getVerify_title());
        } else {
            helper.setVisible(R.id.tv_top_renzheng1, false);
        }

        // Followed and not-followed states differ in both label and colour; the colour is read
        // through rvideo's resources.
        if (data.getIs_focus() > 0) {
            helper.setText(R.id.main_tv_focus, "已关注");
            helper.setTextColor(R.id.main_tv_focus, rvideo.getResources().getColor(R.color.color_7d));
        } else {
            helper.setText(R.id.main_tv_focus, "关注");
            helper.setTextColor(R.id.main_tv_focus, rvideo.getResources().getColor(R.color.color_F9595B));
        }

        TextView tv = helper.getView(R.id.tv_yuanchuan);

        // Type 1 gets its own tag text. For other types the text depends only on getIforiginal() >
        // 0, the same test that triggers the points charge.
        if (data.getType() == 1) {
            tv.setText("学课");
        } else {
            if (data.getIforiginal() > 0) {
                tv.setText("原创");
            } else {
                tv.setText("转载");
            }
        }
        // Registering these ids routes their clicks to the adapter's item-child-click listener,
        // where the caller tells them apart by view id.
        helper.addOnClickListener(R.id.main_tv_focus);
        helper.addOnClickListener(R.id.main_rl_auther_top);
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.imageView);

    }


    /**
     * Posts the item's tid and the current user id, then records the outcome on the data item
     * rather than the view, so the result survives recycling. Codes Constant.Success, 201 and 203
     * count as a successful charge. Any other code, no parsed object, or a network error sets the
     * flag false, so the next pause stops playback and posts the event.
     */
    private void useVideoPoints(final MyJzvdStd jzvdStd, final GetVideoNewDetialData.DataBean data) {
        CINAPP.getInstance().logE("useVideoPoints", " url = " + "https://app.example/index.php/api/User/useVideoPoints");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.example/index.php/api/User/useVideoPoints", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("useVideoPoints", response);
                ReturnData getVideos = MyTool.GsonToBean(response, ReturnData.class);

                // The null check guards against GsonToBean returning no object for the body.
                if (getVideos != null && (getVideos.getCode() == Constant.Success || getVideos.getCode() == 201 || getVideos.getCode() == 203)) {

                    data.setUseVideoPoints(true);
                } else {
                    data.setUseVideoPoints(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("useVideoPoints", error.toString());

                data.setUseVideoPoints(false);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("tid", "" + data.getTid());
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                CINAPP.getInstance().logE("useVideoPoints", MyTool.MapToString(map));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        // The field is public and can be cleared after construction, so it is refilled here before
        // use.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }
}
