/*
 * Binds video search results into item_new_videos rows, each holding a MyJzvdStd player plus
 * author, counters and follow state. convert installs a state listener on the player. When an item
 * with getIforiginal() above zero starts playing, useVideoPoints sends a POST through the shared
 * Volley queue and records the outcome with setUseVideoPoints on the matching item in the data
 * list. If the player later reports a pause while that flag is still false, playback is paused and
 * an EventBus event is posted. The row position is read from the convertView tag, so that tag must
 * hold the adapter position before binding.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchNewVideoAdapter extends BaseQuickAdapter<GetVideoNewDetialData.DataBean, BaseViewHolder> {
    /**
     * Taken from CINAPP at construction. useVideoPoints fetches it again if it is null before
     * adding a request.
     */
    public RequestQueue requestQueue;
    /**
     * This is the same list handed to the superclass. useVideoPoints indexes it by position to
     * find the item to update, whereas inside convert the name data refers to the single bound
     * item.
     */
    public List<GetVideoNewDetialData.DataBean> data;

    public SearchNewVideoAdapter(Context context, List<GetVideoNewDetialData.DataBean> data) {
        super(R.layout.item_new_videos, data);
        this.data = data;
        requestQueue = CINAPP.getInstance().getRequestQueue();
    }

    @Override
    public void convert(BaseViewHolder helper, GetVideoNewDetialData.DataBean data) {
        //在这里进行适配器view的处理
        int position = (int) helper.convertView.getTag();
        View view = helper.getView(R.id.rl_video);
        int height = CINAPP.getInstance().getVideoHeight();
        // A height of zero or less leaves the layout's own height in place. The cast assumes
        // rl_video's layout params are LinearLayout params.
        if (height > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
        MyJzvdStd jzvdStd = helper.getView(R.id.videoplayer);
        // A new listener is installed on each bind so the callbacks close over this row's item,
        // helper and position, not those of the item the recycled view showed before.
        jzvdStd.setmOnStateChangeListener(new MyJzvdStd.OnStateChangeListener() {
            @Override
            public void onStateNormal() {
                //已停止
                helper.setVisible(R.id.tv_duration, true);
            }

            @Override
            public void onStatePreparing() {
                //准备播放
            }

            @Override
            public void onStatePlaying() {
                //已播放
                helper.setVisible(R.id.tv_duration, false);
                // Only items with getIforiginal() above zero request points when playback enters
                // the playing state.
                if (data.getIforiginal() > 0) {
                    useVideoPoints(jzvdStd, position);
                }
                // The pause check reads isUseVideoPoints when the pause happens. While the request
                // has not yet answered, it sees the flag's earlier value.
                jzvdStd.setmOnUnConnectListener(new MyJzvdStd.OnUnConnectListener() {
                    @Override
                    public void onStatePause() {
                        //断网
                        if (data.getIforiginal() > 0
                                && !data.isUseVideoPoints()) {
                            jzvdStd.statePause();
                            EventBus.getDefault().post(new FirstEvent("SearchVideoNewPointsShow", ""));
                        }
                    }
                });
            }

            @Override
            public void onStatePause() {
                //暂停播放
                helper.setVisible(R.id.tv_duration, true);
            }

            @Override
            public void onStateError() {
                //出错
                helper.setVisible(R.id.tv_duration, true);
            }

            @Override
            public void onStateAutoComplete() {
                //自动播放完成
            }
        });
        // The two branches differ only in the count on tv_views: type 1 shows getReplies() and
        // other types show getViews(). tv_support shows getReplies() in both.
        if (data.getType() == 1) {
            helper.setText(R.id.main_tv_auther, data.getUsername()).setText(R.id.tv_support, "" + data.getReplies())
                    .setText(R.id.tv_duration, "" + data.getDuration()).setText(R.id.tv_title, data.getTitle())
                    .setText(R.id.tv_views, data.getReplies() + "次播放");
        } else {
            helper.setText(R.id.main_tv_auther, data.getUsername()).setText(R.id.tv_support, "" + data.getReplies())
                    .setText(R.id.tv_duration, "" + data.getDuration()).setText(R.id.tv_title, data.getTitle())
                    .setText(R.id.tv_views, data.getViews() + "次播放");
        }
        // The player is made visible on every bind because the empty-URL branch below hides it and
        // rows are reused.
        jzvdStd.setVisibility(View.VISIBLE);
        helper.setVisible(R.id.tv_title, false);

        ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.main_img_main),
                MyTool.getImageOptions());
        jzvdStd.setUp(data.getPlay_url(), data.getTitle(), 1);
        // This is a static field, so it turns off saved playback progress for every Jzvd player in
        // the process, not just this row.
        Jzvd.SAVE_PROGRESS = false;
        // With no play URL, the cover image is shown in imageView and the player is hidden.
        // Otherwise Glide loads the cover into the player's own thumbnail.
        if (TextUtils.isEmpty(data.getPlay_url())) {
            ImageLoader.getInstance().displayImage(data.getPic(), (ImageView) helper.getView(R.id.imageView),
                    MyTool.getImageOptions());
            helper.setVisible(R.id.imageView, true);
            jzvdStd.setVisibility(View.GONE);
        } else {
            Glide.with(jzvdStd.getContext())
                    .load(data.getPic())
                    .into(jzvdStd.thumbImageView);
        }
        if (data.getIs_verify() > 0) {
            helper.setVisible(R.id.main_img_sign, true);
        } else {
            helper.setVisible(R.id.main_img_sign, false);
        }
        if (TextUtils.isEmpty(data.getVerify_title())) {
            helper.setVisible(R.id.tv_top_renzheng1, false);
        } else {
            helper.setVisible(R.id.tv_top_renzheng1, true);
            helper.setText(R.id.tv_top_renzheng1, data.getVerify_title());
        }

        // Any getIs_focus() above zero shows the followed text in grey. Zero or less shows the
        // follow text in the highlight colour.
        if (data.getIs_focus() > 0) {
            helper.setText(R.id.main_tv_focus, "已关注");
            helper.setTextColor(R.id.main_tv_focus, view.getResources().getColor(R.color.color_7d));
        } else {
            helper.setText(R.id.main_tv_focus, "关注");
            helper.setTextColor(R.id.main_tv_focus, view.getResources().getColor(R.color.color_F9595B));
        }

        TextView tvYuanChuan = helper.getView(R.id.tv_yuanchuan);
        // Type 1 always gets its own label. For other types, getIforiginal() above zero picks one
        // label and zero or less picks the other.
        if (data.getType() == 1) {
            tvYuanChuan.setText("学课");
        } else {
            if (data.getIforiginal() > 0) {
                tvYuanChuan.setText("原创");
            } else {
                tvYuanChuan.setText("转载");
            }
        }
        // Clicks on these four children reach the host through BaseQuickAdapter's child-click
        // callback.
        helper.addOnClickListener(R.id.main_tv_focus).addOnClickListener(R.id.main_rl_auther_top)
                .addOnClickListener(R.id.tv_more).addOnClickListener(R.id.imageView);
    }

    /**
     * Posts tid and user_id and stores on data.get(position) whether the call counts as used. The
     * flag is true for Constant.Success, 201 or 203. It is false for any other code, an unparsable
     * body or a network error.
     */
    private void useVideoPoints(MyJzvdStd jzvdStd, final int position) {
        String BASE_URL = "https://app.example/index.php/api/User/useVideoPoints";
        CINAPP.getInstance().logE("useVideoPoints", " url = " + BASE_URL);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BASE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("useVideoPoints", s);
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                // A null parse result falls into the false branch, the same as a rejected code.
                if (returnData != null && (returnData.getCode() == Constant.Success
                        || returnData.getCode() == 201||returnData.getCode() ==203)) {
                    data.get(position).setUseVideoPoints(true);
                } else {
                    data.get(position).setUseVideoPoints(false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("useVideoPoints", volleyError.toString());
                data.get(position).setUseVideoPoints(false);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("tid", data.get(position).getTid() + "");
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("useVideoPoints", MyTool.MapToString(map));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // Covers the case where the field was set to null after construction. The queue is fetched
        // from CINAPP again before adding.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

}
