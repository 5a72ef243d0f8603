/*
 * Compose screen for sending a private message: the recipient name and text are typed in, checked
 * and posted to the message server with Volley. onCreate reads title, username and ACTION from the
 * intent, subscribes to EventBus and asks other screens to refresh their message list, then init
 * sets up the fields and focus. The send button is made unclickable at the start of each attempt
 * and made usable again after a validation failure, a server reply or a network error. A
 * successful send broadcasts "PostMessage", returns result 612 and closes; a FirstEvent with one
 * particular message makes the screen send again.
 */
package com.example.oceanpowerchemical.jmessage.jactivity;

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

public class JFirstActivity extends SlidingActivity implements View.OnClickListener {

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
    public int tid;
    //标题
    public String title = "";
    //收件人用户名
    public String username = "";
    public String ACTION = "";
    //volley请求队列
    public RequestQueue requestQueue;
    public boolean isPdCancel = false;
    /**
     * Obtained in init and used to show and hide the keyboard.
     */
    public InputMethodManager imm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before ButterKnife.bind so that the bound views exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frist_chat);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        username = getIntent().getStringExtra("username");
        ACTION = getIntent().getStringExtra("ACTION");
        // Checked first because EventBus throws when the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Posted before init so that message-list subscribers reload, with "reLoad" passed in the
        // event.
        FirstEvent event = new FirstEvent("Refresh MyMessage","reLoad");
        EventBus.getDefault().post(event);
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        btn_post.setOnClickListener(this);
        tvPost.setVisibility(View.GONE);
        // Null or empty extras both show an empty title.
        if(TextUtils.isEmpty(title)){
            tvTitle.setText("");
        }else{
            tvTitle.setText(title);
        }
        // With no recipient, focus goes to the name field; with a recipient filled in, the message
        // field is made focusable and the keyboard is requested for it.
        if(TextUtils.isEmpty(username)){
            post_name.setText("");
            imm.showSoftInput(post_name, InputMethodManager.SHOW_FORCED);
            post_name.setFocusable(true);
            post_name.setFocusableInTouchMode(true);
            post_name.requestFocus();
        }else {
            post_name.setText(username);
            post_message.setFocusable(true);
            imm.showSoftInput(post_message, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_post:
                // Clicks are disabled first so that a quick second tap cannot send twice; each
                // early return makes the button clickable again.
                btn_post.setClickable(false);
                if(TextUtils.isEmpty(post_name.getText().toString())){
                    showToast("请输入收件人姓名");
                    btn_post.setClickable(true);
                    return;
                }
                if(TextUtils.isEmpty(post_message.getText().toString())){
                    showToast("请输入消息内容");
                    btn_post.setClickable(true);
                    return;
                }
                // The keyboard is hidden before the request starts.
                imm.hideSoftInputFromWindow(post_message.getWindowToken(),0);
                addPost();
                break;
            case R.id.img_back:
                imm.hideSoftInputFromWindow(post_message.getWindowToken(),0);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 发送消息
     */
    private void addPost() {
        // The button is also disabled, not just made unclickable, while the request runs; both
        // callbacks restore both states.
        btn_post.setEnabled(false);

        CINAPP.getInstance().logE("addPost ","url = " + "https://api.example/index.php/api/user_message/send_msg_app");
        StringRequest request = new StringRequest(StringRequest.Method.POST, "https://api.example/index.php/api/user_message/send_msg_app", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addPost",response);
                // A null parse result gets a generic error toast; a non-null result always shows
                // its msg, whether or not the code is Success.
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if(returnData == null){
                    showToast(getResources().getString(R.string.error_message));
                }else {
                    if(returnData.getCode() == Constant.Success){
                        FirstEvent event = new FirstEvent("PostMessage", "");
                        EventBus.getDefault().post(event);
                        // A caller that started this screen for a result receives 612 here.
                        setResult(612);
                        finish();
                    }
                }

                if(returnData != null){
                    showToast(returnData.getMsg());
                }
                // This runs after every parsed or unparsed reply, including success, just before
                // or after finishing.
                btn_post.setClickable(true);
                btn_post.setEnabled(true);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa",error.toString());
                btn_post.setClickable(true);
                btn_post.setEnabled(true);
            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the body, so the field values are read then and
                // not when addPost runs.
                Map<String, String> map = new HashMap<>();
                map.put("tousername",post_name.getText().toString());
                map.put("from_uid",CINAPP.getInstance().getUId() + "");
                map.put("message", post_message.getText().toString());
                map.put("type","0");
                map.put("typeJmessage","1");
                CINAPP.getInstance().logE("addTeaching ", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                // The base map is passed through getMethodPostMap twice, once for the log line and
                // once for the body that is sent.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // Falls back to the app queue if init has not set one.
        if(requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        CINAPP.getInstance().logE("requestCode= " + requestCode," resultCode = " + resultCode);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        // A sticky subscription also receives the latest sticky FirstEvent when onCreate
        // registers; with POSTING it runs on the thread that posted.
        if(event.getMsg().equals("newtokenchongxinhuoqu")){
            addPost();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
