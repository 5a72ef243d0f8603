/*
 * Shows the current user's share-award statistics: a title and an HTML hint, plus five counters
 * loaded from a GET request. onCreate binds the views, registers with EventBus, reads the intent
 * extras, prepares the request queue in init and then starts the request. The Volley response
 * fills the counters or shows a message. A sticky event carrying a specific message reloads the
 * statistics, and onDestroy unregisters from EventBus.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.ShareAwardData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyShareActivity extends SlidingActivity implements View.OnClickListener {
    public RequestQueue requestQueue;
    public InputMethodManager imm;
    public int tid;
    public String title = "";
    public String username = "";
    public String ACTION = "";
    public boolean isPdCancel = false;

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_post)
    public TextView tvPost;
    @BindView(R.id.share_hint)
    public TextView share_hint;
    @BindView(R.id.tv_numtotal)
    public TextView tv_numtotal;//总共获得分享明细
    @BindView(R.id.tv_yNum)
    public TextView tv_yNum;//总有效用户数
    @BindView(R.id.tv_yShareNum)
    public TextView tv_yShareNum;//有效注册分享用户数获积分
    @BindView(R.id.tv_bNum)
    public TextView tv_bNum;//总助力人数
    @BindView(R.id.tv_bShareNum)
    public TextView tv_bShareNum;//助力分享用户数获积分

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share);
        // The views must be bound right after the layout is set, because init and the response
        // callbacks write to them.
        ButterKnife.bind(this);
        // Registering here is paired with unregistering in onDestroy.
        EventBus.getDefault().register(this);
        // getStringExtra returns null for a missing extra, and init treats null the same as empty.
        title = getIntent().getStringExtra("title");
        username = getIntent().getStringExtra("username");
        ACTION = getIntent().getStringExtra("ACTION");
        StatusBarUtils.setTransparentBar(this);
        // init runs first because it assigns requestQueue, which getMyShareAward uses.
        init();
        getMyShareAward();
    }

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        tvPost.setVisibility(View.GONE);
        // TextUtils.isEmpty covers both null and "", so the title is never set from a null string.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("");
        } else {
            tvTitle.setText(title);
        }
        // The hint string resource is rendered as HTML, so its markup appears as formatting rather
        // than as tags.
        share_hint.setText(Html.fromHtml(getString(R.string.share_center_hint)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回按钮

                finish();
                break;
        }
    }
    // Load the share award statistics of the current user
    private void getMyShareAward() {
        // The query carries the current user's uid. The address is passed through getMethodGETUrl
        // before it is logged and requested.
        String URL_GET_POST = "https://api.forum.example/index.php/api/User/getMyShareAward?uid=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("addPost ", "url = " + CINAPP.getInstance().getMethodGETUrl(URL_GET_POST));
        StringRequest postAddReq = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(URL_GET_POST),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getMyShareAward", response);
                        // The body is parsed twice: first as ReturnData to read code and msg, then
                        // as ShareAwardData when the code matches Constant.Success.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData != null && returnData.getCode() == Constant.Success) {
                            ShareAwardData shareAwardData = MyTool.GsonToBean(response, ShareAwardData.class);
                            // Appending "" turns each value into text, so setText shows the number
                            // itself rather than treating it as a resource id.
                            tv_numtotal.setText(shareAwardData.getData().getNumtotal() + "");
                            tv_yNum.setText(shareAwardData.getData().getyNum() + "");
                            tv_yShareNum.setText(shareAwardData.getData().getyShareNum() + "");
                            tv_bNum.setText(shareAwardData.getData().getbNum() + "");
                            tv_bShareNum.setText(shareAwardData.getData().getbShareNum() + "");
                        } else if (returnData != null) {
                            // A parsed reply with any other code shows the server's message.
                            showToast(returnData.getMsg());
                        } else {
                            // When parsing yields null, a generic error message is shown instead.
                            showErrorMsg();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("getMyShareAward", error.toString());
                        // A Volley failure is logged and only a fixed toast is shown, so the
                        // counters keep their previous text.
                        showToast("出错了！");
                    }
                }
        );
        // requestQueue is set again from the application if it is still null, so the add below has
        // a queue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        // Add the request to the RequestQueue.
        requestQueue.add(postAddReq);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the event handler from calling getMyShareAward after the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the last posted FirstEvent is delivered at registration.
     * With POSTING mode the handler runs on the thread that posted the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    @Override
    public void onEventMainThread(FirstEvent event) {

        // Only this exact message reloads the statistics; event.getMsg() must not be null.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            getMyShareAward();
        }
    }

}
