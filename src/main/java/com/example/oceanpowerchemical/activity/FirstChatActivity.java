/*
 * Lets the user write a message to a named recipient and post it to the server. onCreate reads the
 * title and recipient from the Intent, binds views and registers on EventBus, and init prefills
 * the fields and moves keyboard focus. A click on the send button checks both fields, hides the
 * keyboard and calls addPost. addPost sends a POST through the shared Volley queue and, on
 * success, broadcasts a "PostMessage" event and closes the screen. The send button is blocked from
 * the click until the response or error arrives. The same send is repeated when the event named in
 * onEventMainThread is received.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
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
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirstChatActivity extends SlidingActivity implements View.OnClickListener {

    public RequestQueue requestQueue;

    @BindView(R.id.img_back)
    public ImageView imgBack;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_post)
    public TextView tvPost;

    @BindView(R.id.post_name)
    public TextView post_name;

    @BindView(R.id.post_message)
    public EditText post_message;

    @BindView(R.id.btn_post)
    public Button btn_post;

    public InputMethodManager imm;

    public int tid;

    public String title = "";
    public String username = "";
    public String ACTION = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frist_chat);
        // ButterKnife.bind must follow setContentView, since it looks the ids up in the layout
        // that was just set.
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        username = getIntent().getStringExtra("username");
        ACTION = getIntent().getStringExtra("ACTION");

        // The guard avoids a second registration of the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This broadcast reaches other subscribers. This activity is already registered, but its
        // handler ignores this message.
        FirstEvent event = new FirstEvent("Refresh MyMessage", "reLoad");
        EventBus.getDefault().post(event);

        init();

    }

    public boolean isPdCancel = false;

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        btn_post.setOnClickListener(this);
        tvPost.setVisibility(View.GONE);


        // A missing or empty title extra leaves the title blank instead of showing "null".
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("");
        } else {
            tvTitle.setText(title);
        }

        // With no recipient passed in, focus goes to the name field so it can be typed. Otherwise
        // the name is prefilled and the message field takes focus.
        if (TextUtils.isEmpty(username)) {
            post_name.setText("");
            imm.showSoftInput(post_name, InputMethodManager.SHOW_FORCED);
            post_name.setFocusable(true);
        } else {
            post_name.setText(username);
            post_message.setFocusable(true);
            imm.showSoftInput(post_message, InputMethodManager.SHOW_FORCED);

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_post:
                // Clicks are blocked while the fields are checked. Each early return re-allows
                // clicks so the user can try again after a validation toast.
                btn_post.setClickable(false);
                if (TextUtils.isEmpty(post_name.getText().toString())) {
                    showToast("请输入收件人姓名");
                    btn_post.setClickable(true);
                    return;
                }
                if (TextUtils.isEmpty(post_message.getText().toString())) {
                    showToast("请输入消息内容");
                    btn_post.setClickable(true);
                    return;
                }


                imm.hideSoftInputFromWindow(post_message.getWindowToken(), 0);
                addPost();
                break;
            case R.id.img_back:
                imm.hideSoftInputFromWindow(post_message.getWindowToken(), 0);
                finish();
                break;
        }

    }


    /**
     * Builds and queues the send request. The button stays disabled until either the response or
     * the error listener runs, and both re-enable it.
     */
    private void addPost() {

        btn_post.setEnabled(false);

        String url = "https://app.example/index.php/api/user_message/send_msg_app";

        CINAPP.getInstance().logE("addPost ", "url = " + url);


        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addPost", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);

                // A null result means the body could not be parsed into ReturnData, so a generic
                // error string is shown.
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));

                } else {
                    // Only the success code broadcasts "PostMessage" and finishes. In every parsed
                    // case, success or not, the server's message is shown as a toast.
                    if (returnData.getCode() == Constant.Success) {
                        FirstEvent event = new FirstEvent("PostMessage", "");
                        EventBus.getDefault().post(event);
                        finish();
                    }
                    showToast(returnData.getMsg());
                }

                btn_post.setClickable(true);
                btn_post.setEnabled(true);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                CINAPP.getInstance().logE("aaa", volleyError.toString());
                btn_post.setClickable(true);
                btn_post.setEnabled(true);


            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("tousername", post_name.getText().toString());
                // The sender id comes from the application singleton, turned into a string by
                // concatenation.
                map.put("from_uid", CINAPP.getInstance().getUId() + "");
                map.put("message", post_message.getText().toString());
                CINAPP.getInstance().logE("addTeaching ", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                // The map sent is the one CINAPP.getMethodPostMap builds from these three fields.
                // The same call is made one line above just for logging.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };


        // The queue is fetched again if it is null, so a request is never added to a null queue.
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();

        requestQueue.add(request);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);

    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            addPost();// 刷新token

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering balances the registration in onCreate, so events stop reaching the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
