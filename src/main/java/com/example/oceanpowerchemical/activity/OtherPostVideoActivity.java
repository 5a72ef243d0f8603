/*
 * Lets the user look up one short video by its ID and return it to the calling screen. Tapping the
 * right-hand title button runs checkVideoExist, which on success calls getVideoDetial. That call
 * replaces mData with the one video, shows it in a two-column grid and relabels the button. The
 * button's text is the mode: while it shows the search label a tap searches, otherwise a tap
 * returns mData as JSON with result code 222. Removing the shown item through its check control
 * switches back to search, and a not-found reply opens the dialog prepared in dialogInit.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.OtherPsot_VideoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他小视频数据
 */

public class OtherPostVideoActivity extends SlidingActivity implements View.OnClickListener{
    @BindView(R.id.tv_title) public TextView tvTitle;
    @BindView(R.id.img_back) public ImageView imgBack;
    @BindView(R.id.rv_list) public RecyclerView rvList;
    @BindView(R.id.no_date) public TextView no_date;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.et_videoID) public EditText et_videoID;
    public RequestQueue requestQueue;
    public OtherPsot_VideoAdapter myVideoAdapter;
    /**
     * Holds at most the single video from the last successful lookup; the adapter, the item click
     * handler and the returned JSON all read this list.
     */
    public List<GetVideoDetialData.DataBean> mData = new ArrayList<>();
    public int imgwidth ;
    /**
     * Not-found dialog, built once in dialogInit and shown from checkVideoExist's response
     * handler.
     */
    public Dialog dialog;
    public TextView title,dialog_btn_cancel,dialog_btn_chongzhi,dialog_btn_close;
    public LinearLayout ll_btn_cancel,ll_btn_chongzhi,ll_btn_close;
    public InputMethodManager imm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_post_videos);
        ButterKnife.bind(this);
        // A third of the screen width less 60; e.g. a width of 1080 gives (1080 - 60) / 3 = 340.
        imgwidth = (WindowUtils.getAndroiodScreenProperty(this) - 60 )/3;
        // Kept so the keyboard can be hidden before the search or return action runs.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        init();
        // dialogInit runs after init; dialog is first needed only once a check request has
        // answered, later than onCreate.
        dialogInit();
    }

    public void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText("其他小视频");
        tv_right.setText("查找");
        tv_right.setVisibility(View.VISIBLE);
        if(no_date != null){
            no_date.setVisibility(View.GONE);
        }
        myVideoAdapter = new OtherPsot_VideoAdapter(mData);
        // Load-more is turned off because the grid shows a single lookup result rather than pages.
        myVideoAdapter.setEnableLoadMore(false);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(gridLayoutManager);
        // A spacing of 2 for the two grid columns; see SpaceItemDecoration for how even and odd
        // positions differ.
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        rvList.setAdapter(myVideoAdapter);
        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user ID of -1 is treated as not logged in, and the tap opens the login screen
                // with a custom transition instead of the player.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(OtherPostVideoActivity.this, LoginNewActivity_.class));
                    OtherPostVideoActivity.this.overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    CINAPP.getInstance().logE("intent", "data.getVideoid() = " + mData.get(position).getVideoid());
                    Intent ints = new Intent(OtherPostVideoActivity.this, VideoSwitchActivity.class);
                    // Opens the player on this video's id as playid, with fixed position, classid
                    // and FromDeepLink values.
                    ints.putExtra("position", 0);
                    ints.putExtra("classid", 7);
                    ints.putExtra("FromDeepLink", 1);
                    ints.putExtra("playid", mData.get(position).getId());
                    startActivity(ints);
                }
            }
        });
        myVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the ll_check child removes the item; the button then goes back to the
                // search label, so the next tap searches instead of returning an empty list.
                if (view.getId() == R.id.ll_check){
                    mData.remove(position);
                    myVideoAdapter.notifyDataSetChanged();
                    tv_right.setText("查找");
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.tv_right:
                // Hides the keyboard before either branch runs.
                imm.hideSoftInputFromWindow(et_videoID.getWindowToken(), 0);
                // The button text decides the action: anything other than the search label (the
                // confirm label set by getVideoDetial) means a result is ready to return.
                if ("查找".equals(tv_right.getText().toString())){
                    // An empty ID field stops here with a prompt and sends no request.
                    if (TextUtils.isEmpty(et_videoID.getText().toString())){
                        showToast("请输入小视频ID!");
                    }else {
                        checkVideoExist();
                    }
                }else {
                    Intent intent = new Intent();
                    Gson gson = new Gson();
                    Bundle bundle = new Bundle();
                    // The list is serialized with Gson and wrapped as "{data:" + json + "}" under
                    // the key "gs", then returned with result code 222 before the screen finishes.
                    bundle.putString("gs","{data:" +gson.toJson(mData)+"}" );
                    intent.putExtras(bundle);
                    this.setResult(222, intent);
                    this.finish();
                }
                break;
        }
    }

    /**
     * Grid spacing for a two-column layout: every cell gets space below and on its left, except
     * cells at even positions, which get no left gap.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            // Even layout positions are the first column, e.g. with space 2, position 0 gets left
            // 0 and bottom 2, while position 1 gets left 2 and bottom 2.
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = 0;
            }
        }
    }

    /**
     * 查找小视频是否存在
     */
    public void checkVideoExist(){
        String urls = "https://api.forum.example/index.php/api/User/checkVideoExist?vid="+et_videoID.getText().toString();
        CINAPP.getInstance().logE("checkVideoExist url = ",CINAPP.getInstance().getMethodGETUrl(urls));
        StringRequest getAdvList = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(urls), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getVideoList",response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                // Unparseable reply: the generic error message plus the empty-state text.
                if (returnData == null) {
                    showErrorMsg();
                    if(no_date != null){
                        no_date.setVisibility(View.VISIBLE);
                    }
                } else if (returnData.getCode() == Constant.Success) {
                    if(no_date != null){
                        no_date.setVisibility(View.GONE);
                    }
                    getVideoDetial();
                }else {
                    if(no_date != null){
                        no_date.setVisibility(View.VISIBLE);
                    }
                    dialog.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows only the empty-state text; the dialog is not opened and
                // mData keeps its previous contents.
                CINAPP.getInstance().logE("getVideoList",error.toString());
                if(no_date != null){
                    no_date.setVisibility(View.VISIBLE);
                }
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(getAdvList);
    }
    private void getVideoDetial(){
        // Takes the shared queue on each call and sends the current user ID along with the play ID
        // read from the field again.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        String urls = "https://api.forum.example/index.php/api/video/getVideoDetial?play_id=" + et_videoID.getText().toString() + "&user_id=" +CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getVideoDetial url = ",CINAPP.getInstance().getMethodGETUrl(urls));
        StringRequest getWritingList = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(urls), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getVideoDetial", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                // Only a parsed success reply changes anything: mData is cleared and filled with
                // the one returned video, and the button switches to the confirm label so the next
                // tap returns it; null or failing replies leave the screen as it was.
                if (returnData != null) {
                    if(returnData.getCode() == Constant.Success){
                        GetVideoDetialData getVideoDetialData = MyTool.GsonToBean(response,GetVideoDetialData.class);
                        mData.clear();
                        mData.add(getVideoDetialData.getData());
                        myVideoAdapter.notifyDataSetChanged();
                        tv_right.setText("确定");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getVideoDetial",error.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(getWritingList);
    }

    /**
     * Builds the not-found dialog from a custom layout: it sets the message, hides the cancel and
     * close buttons and relabels the middle one. Each of the three buttons only dismisses the
     * dialog.
     */
    private void dialogInit() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(OtherPostVideoActivity.this);
        View dialogview = LayoutInflater.from(this).inflate(R.layout.dalog_item, null);//自定义的布局文件
        title = (TextView) dialogview.findViewById(R.id.dialog_title);
        dialog_btn_cancel = (TextView) dialogview.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_chongzhi = (TextView) dialogview.findViewById(R.id.dialog_btn_chongzhi);
        dialog_btn_close = (TextView) dialogview.findViewById(R.id.dialog_btn_close);
        ll_btn_cancel = (LinearLayout) dialogview.findViewById(R.id.ll_btn_cancel);
        ll_btn_chongzhi = (LinearLayout) dialogview.findViewById(R.id.ll_btn_chongzhi);
        ll_btn_close = (LinearLayout) dialogview.findViewById(R.id.ll_btn_close);

        title.setText("抱歉，未能查到您所需的小视频,\n请确认小视频ID是否正确");
        title.setTextColor(getResources().getColor(R.color.color_login));
        dialog_btn_cancel.setVisibility(View.INVISIBLE);
        dialog_btn_close.setVisibility(View.INVISIBLE);
        dialog_btn_chongzhi.setText("关闭");
        builder1.setView(dialogview);
        dialog = builder1.create();
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
