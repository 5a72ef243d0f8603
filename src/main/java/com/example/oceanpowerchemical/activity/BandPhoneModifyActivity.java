/*
 * Lets a signed-in user move the account to a new mobile number in two requests: a verification
 * code is sent to the new number, then the number and code are posted to bind it. Clicks on the
 * back, send, clear and login views go through onClick, while btn_finish has its own listener that
 * validates the new number and code before calling bindMobile. Both requests share one Volley
 * queue taken from CINAPP. A successful bind writes the new number into CINAPP and closes the
 * screen. The other methods copy a login response into CINAPP, cache account records and send push
 * and download details to the server.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenbedex.android.shell.FMAgent;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.aliyunpush.AliPushUtils;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.Login;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.CommonUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.SystemUtil;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.widget.MyCountTimer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener itself, so one switch handles the four views registered in init.
 */
public class BandPhoneModifyActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.clear)
    public ImageView clear;
    @BindView(R.id.et_send)
    public EditText etSend;
    @BindView(R.id.btn_send)
    public TextView btnSend;
    @BindView(R.id.btn_zhuce)
    public TextView btn_zhuce;
    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.btn_finish)
    public Button btn_finish;
    @BindView(R.id.ll_step1)
    public LinearLayout ll_step1;
    @BindView(R.id.ll_step2)
    public LinearLayout ll_step2;
    public int is_login;
    /**
     * Handed btnSend in init, and started only after the server accepts a code request.
     */
    public MyCountTimer countTimer;
    /**
     * Shared Volley queue from CINAPP; each request method fetches it again if it is still null
     * before adding.
     */
    public RequestQueue requestQueue;
    public String title;
    public Login.DataBean loginData;
    @BindView(R.id.et_code)
    public EditText et_code;

    /**
     * Read from the launching intent's "type" extra, 0 when absent.
     */
    public int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangding);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        // The extras are read before init so that tvTitle can show the title.
        title = getIntent().getStringExtra("title");
        loginData = (Login.DataBean) getIntent().getSerializableExtra("loginData");

        init();
        // The result is set to RESULT_OK up front, so the caller gets it whether the screen closes
        // after a bind or through the back view, unless a later setResult replaces it.
        setResult(RESULT_OK);


    }


    private void init() {
        // Fetching the queue here lets sendCode and bindMobile reuse one instance; their null
        // checks cover the case where it stays unset.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_bg));
        tvTitle.setText(title);
        // MyCountTimer is given btnSend, the view that triggers code requests.
        countTimer = new MyCountTimer(btnSend);
        // btn_finish is left out of this loop because it gets its own listener below.
        for (View v : new View[]{imgBack, btnSend, clear, btnLogin}) {
            v.setOnClickListener(this);
        }

        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless AndroidTool.isFastClick() returns true; the same gate
                // wraps onClick.
                if (AndroidTool.isFastClick()) {
                    // Checks run in order: empty number, number format, empty code. The first
                    // failure shows its toast and returns, so bindMobile only sees a number
                    // accepted by CommonUtils.isMobileNO and a non-empty code.
                    if (TextUtils.isEmpty(etSend.getText().toString())) {
                        showToast("请输入新手机号");
                        return;
                    }
                    if (!CommonUtils.isMobileNO(etSend.getText().toString())) {
                        showToast("输入新手机号格式不正确");
                        return;
                    }
                    if (TextUtils.isEmpty(et_code.getText().toString())) {
                        showToast("请输入验证码");
                        return;
                    }
                    bindMobile();
                }
            }
        });


    }


    @Override
    public void onClick(View v) {
        if (AndroidTool.isFastClick()) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.btn_send:
                    // The send view only checks that the new-number field is non-empty; unlike
                    // btn_login it skips the format and current-number checks before requesting a
                    // code.
                    if (TextUtils.isEmpty(etSend.getText().toString())) {
                        showToast("请输入手机号");
                        return;
                    }
                    getPermission();
                    break;
                case R.id.clear:
                    // Only the current-number field is cleared.
                    etPhone.setText("");
                    break;
                case R.id.btn_login:

                    // btn_login also requests a code, but first requires the current number to be
                    // present and well-formed and to equal CINAPP's stored mobile, then the new
                    // number to be present and well-formed.
                    if (TextUtils.isEmpty(etPhone.getText().toString())) {
                        showToast("请输入当前绑定的手机号");
                        return;
                    }
                    if (!CommonUtils.isMobileNO(etPhone.getText().toString())) {
                        showToast("输入当前绑定的手机号格式不正确");
                        return;
                    }
                    // the entered number must match the currently bound one
                    if (!CINAPP.getInstance().getMobile().equals(etPhone.getText().toString())) {
                        showToast("输入当前绑定的手机号不正确");
                        return;
                    }
                    if (TextUtils.isEmpty(etSend.getText().toString())) {
                        showToast("请输入新手机号");
                        return;
                    }
                    if (!CommonUtils.isMobileNO(etSend.getText().toString())) {
                        showToast("输入新手机号格式不正确");
                        return;
                    }

                    sendCode();
                    break;

            }
        }
    }

    /**
     * Goes straight to sendCode; no permission is requested here.
     */
    public void getPermission() {
        sendCode();
    }

    /**
     * Posts the new number to the sendCode endpoint and parses the reply into ReturnData; a null
     * parse result is treated as an unreadable reply.
     */
    private void sendCode() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apptop.example/index.php/api/User/sendCode",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Login", response);
                        ReturnData returnData = MyTool.GsonToBean(response,
                                ReturnData.class);

                        if (returnData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (returnData.getCode() == Constant.Success) {
                            // On success the code field is emptied and focused for the fresh code,
                            // and the countdown starts.
                            et_code.setText("");
                            et_code.requestFocus();
                            countTimer.start();
                            showToast(returnData.getMsg());
                        } else {
                            showToast(returnData.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                showToast("获取失败,请重新获取");
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // getParams runs when Volley builds the request body, so etSend is read at that
                // moment rather than when the request was queued.
                Map<String, String> params = new HashMap<>();
                params.put("mobile", etSend.getText().toString());
                // is_login is always sent as "2" from this screen.
                params.put("is_login", "2");
                // device fingerprint for risk control
                String blackBox = FMAgent.onEvent(BandPhoneModifyActivity.this);
                params.put("black_box", blackBox);
                // The raw parameters pass through CINAPP.getMethodPostMap, and the map it returns
                // is what Volley sends.
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    /**
     * Posts the user id, new number and entered code to the bind_mobile endpoint; only a success
     * code changes local state.
     */
    private void bindMobile() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apptop.example/index.php/api/User/bind_mobile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Login", response);
                        ReturnData returnData = MyTool.GsonToBean(response,
                                ReturnData.class);

                        if (returnData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (returnData.getCode() == Constant.Success) {
                            showToast(returnData.getMsg());
                            // Both the mobile and VMobile values in CINAPP are set to the new
                            // number before finish closes the screen.
                            CINAPP.getInstance().setMobile(etSend.getText().toString());
                            CINAPP.getInstance().setVMobile(etSend.getText().toString());
                            finish();
                        } else {
                            showToast(returnData.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is logged and shown to the user.
                CINAPP.getInstance().logE("aaa", error.toString());
                showToast(getResources().getString(R.string.error_message));
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // user_id is CINAPP's stored UId, turned into a string by appending it to "".
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("mobile", etSend.getText().toString());
                params.put("code", et_code.getText().toString());

                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Holds the intent passed with result 222 in setData.
     */
    public Intent intent;

    /**
     * Copies a login response into CINAPP, using uid when it is positive and id otherwise: uid 0
     * with id 15 stores UId 15. It then caches the record through save, sets the push alias, sets
     * result 222, finishes and posts a refresh FirstEvent.
     */
    private void setData(Login.DataBean dataBean) {
        CINAPP.getInstance().setTongbu(false);
        save(dataBean);
        if (dataBean.getUid() > 0) {
            CINAPP.getInstance().setUId(dataBean.getUid());
        } else {
            CINAPP.getInstance().setUId(dataBean.getId());
        }
        CINAPP.getInstance().setMobile(dataBean.getMobile());
        CINAPP.getInstance().setUserName(dataBean.getUsername());
        CINAPP.getInstance().setHeadImg(dataBean.getAvatar());
        CINAPP.getInstance().setToken(dataBean.getToken());
        CINAPP.getInstance().setNickName(dataBean.getNickname());
        CINAPP.getInstance().setSign(dataBean.getSign_text());
        CINAPP.getInstance().setAccessToken(dataBean.getAccessToken());
        CINAPP.getInstance().setAcessSecret(dataBean.getAccessSecret());
        showToast("登录成功");

        CINAPP.getInstance().setIsReloadChannel(0);
        setJPush();
        userapiforh5();
        setResult(222,intent = new Intent());
        finish();
        // The EventBus post still runs after finish, because finish only schedules the activity's
        // destruction.
        EventBus.getDefault().post(new FirstEvent("refresh", "000"));
    }

    /**
     * Sends a GET with platform, user id, version name and device id in the query, after
     * CINAPP.getMethodGETUrl rewrites the URL; the response is only logged.
     */
    private void awardDownApp() {
        String url = "https://apptop.example/index.php/api/Client/awardDownApp?platform=android&user_id=" + CINAPP.getInstance().getUId() + "&versionid=" + VersionUtils.getVerName(mContext) + "&deviceno=" + SystemUtil.getUniqueId(mContext);
        CINAPP.getInstance().logE("awardDownApp url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("awardDownApp", response);
                ReturnData returnData = MyTool.GsonToBean(response,
                        ReturnData.class);
                returnData.getCode();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("awardDownApp", error.toString());
            }
        });

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    /**
     * Keeps a list of account records under the "userData" cache key and adds a record only when
     * no cached entry has the same id. For cached ids 3 and 7, saving id 7 logs and leaves the
     * cache alone, while id 9 appends and saves [3, 7, 9].
     */
    public void save(Login.DataBean dataBean) {
        List<Login.DataBean> list = new ArrayList<>();
        List<Login.DataBean> oldlist = (List<Login.DataBean>) CINAPP.getInstance().getCatch("userData");
        if (oldlist == null) {
            list.add(dataBean);
            CINAPP.getInstance().saveCatch("userData", (Serializable) list);
        } else {
            boolean iscuntain = false;

            for (int i = 0; i < oldlist.size(); i++) {
                if (dataBean.getId() == oldlist.get(i).getId())
                    iscuntain = true;
                // The decision waits for the last index, so every cached entry has been compared
                // first.
                if (i == oldlist.size() - 1) {
                    if (iscuntain) {
                        CINAPP.getInstance().logE("aaa", "有保存记录,不再保存");
                    } else {
                        oldlist.add(dataBean);

                        CINAPP.getInstance().saveCatch("userData", (Serializable) oldlist);
                        CINAPP.getInstance().logE("aaa", "保存完了");
                    }
                }
            }
        }


    }

    /**
     * Asks AliPushUtils to set the alias only for a user whose UId is not -1 and whose stored
     * alias flag is 0.
     */
    public void setJPush() {
        if (CINAPP.getInstance().getUId() != -1) {
            if (CINAPP.getInstance().getAlias() == 0) {
                AliPushUtils.getInstance().setAlias();
            }
        }
    }

    /**
     * Posts the push registration id with the user's UId as both user_id and alias; the response
     * is only logged.
     */
    private void addinfo(final String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apptop.example/index.php/api/User/addinfo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addinfo", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("alias", CINAPP.getInstance().getUId() + "");
                params.put("registrationId", id);
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


}
