/*
 * Runs a two-step password recovery screen. In step one the user enters a phone number. btn_phone
 * checks its format, swaps in the code and password sections and asks for the phone permission
 * group; once it is granted, sendCode requests an SMS code. In step two btn_code checks that a
 * code and password are filled in and calls foundPwd, which posts all three and closes the screen
 * on success. backFlag records the step, and both the back arrow and the system back key use it to
 * return from step two to step one.
 */
package com.example.oceanpowerchemical.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenbedex.android.shell.FMAgent;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.CommonUtils;
import com.example.oceanpowerchemical.utils.EditTextCheckUtil;
import com.example.oceanpowerchemical.utils.IEditTextChangeListener;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.SystemUtil;
import com.example.oceanpowerchemical.widget.MyCountTimer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_foundpwd_layout)
public class FoundPwdActivity extends SlidingActivity {

    @ViewById
    public TextView btn_send;

    @ViewById
    public EditText et_phone;

    @ViewById
    public EditText et_code;

    @ViewById
    public Button btn_code;

    @ViewById
    public Button btn_phone;

    @ViewById
    public ImageView img_back;
    @ViewById
    public EditText et_pwd;

    @ViewById
    public RelativeLayout rl_code, rl_phone, rl_pwd;

    @ViewById
    public ImageView clear;
    @ViewById
    public TextView tv_shuoming, tv_pwdshuoming, tv_fwdtitle;
    public RequestQueue requestQueue;
    public MyCountTimer countTimer;
    /**
     * 0 means the phone step is showing and 1 means the code step is showing. Back navigation
     * reads it to decide whether to close or step back.
     */
    public int backFlag = 0;

    @AfterViews
    public void afterView() {
        backFlag = 0;
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // The countdown is attached to the resend button but only started after the server
        // confirms a code was sent.
        countTimer = new MyCountTimer(btn_send);


        // Start on step one: only the phone section stays visible.
        rl_code.setVisibility(View.GONE);
        rl_pwd.setVisibility(View.GONE);

        setEdit();
    }


    @Click
    public void img_back() {

        // From step two this restores the step-one texts, visibility and blue clickable button
        // instead of closing. Any other value closes the screen.
        switch (backFlag) {
            case 0:
                finish();
                break;
            case 1:
                rl_code.setVisibility(View.GONE);
                rl_pwd.setVisibility(View.GONE);
                rl_phone.setVisibility(View.VISIBLE);
                tv_fwdtitle.setText("找回密码");
                tv_shuoming.setText("请输入绑定的手机号");
                tv_pwdshuoming.setVisibility(View.INVISIBLE);
                backFlag = 0;
                btn_phone.setClickable(true);
                btn_phone.setBackgroundResource(R.drawable.corner_bg_blue);
                btn_phone.setTextColor(Color.WHITE);
                btn_phone.setVisibility(View.VISIBLE);
                btn_code.setVisibility(View.GONE);
                break;
            default:
                finish();
                break;

        }

    }

    @Click
    public void btn_phone() {
        // An invalid number stays on step one with a toast. A valid one moves to step two.
        if (!CommonUtils.isMobileNO(et_phone.getText().toString())) {
            showToast("输入新手机号格式不正确");
            return;
        }

        rl_pwd.setVisibility(View.VISIBLE);
        rl_phone.setVisibility(View.GONE);
        rl_code.setVisibility(View.VISIBLE);
        tv_fwdtitle.setText("输入验证码");
        tv_shuoming.setText("验证码已发送至+86  " + et_phone.getText().toString().trim());
        tv_pwdshuoming.setVisibility(View.VISIBLE);
        btn_phone.setVisibility(View.GONE);
        btn_code.setVisibility(View.VISIBLE);
        // The layout switches before the permission result is known, so step two shows even when
        // the permission is denied and no code is sent.
        getPermission();
        backFlag = 1;

    }

    @Click
    public void btn_code() {
        if (TextUtils.isEmpty(et_code.getText().toString())) {
            showToast("请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(et_pwd.getText().toString())) {
            showToast("请输入密码");
            return;
        }

        foundPwd();

    }

    @Click
    public void clear() {
        et_phone.setText("");
    }

    @Click
    public void btn_send() {
        getPermission();

    }


    /**
     * Wires two watchers: one tracks the phone field for btn_phone, and one tracks the code and
     * password fields for btn_code. Both report to one shared callback, which gets only a boolean
     * and so switches both buttons and the clear icon together.
     */
    public void setEdit() {

        EditTextCheckUtil.textChangeListener listener = new EditTextCheckUtil.textChangeListener(btn_phone);
        EditTextCheckUtil.textChangeListener listener2 = new EditTextCheckUtil.textChangeListener(btn_code);

        listener.addAllEditText(et_phone);
        listener2.addAllEditText(et_code, et_pwd);
        EditTextCheckUtil.setChangeListener(new IEditTextChangeListener() {
            @Override
            public void textChange(boolean isHasContent) {


                // With content, both buttons become clickable and blue. Without it, both become
                // grey and unclickable, and the phone clear icon hides.
                if (isHasContent) {
                    btn_phone.setClickable(true);
                    btn_code.setClickable(true);

                    btn_phone.setBackgroundResource(R.drawable.corner_bg_blue);
                    btn_phone.setTextColor(Color.WHITE);

                    btn_code.setBackgroundResource(R.drawable.corner_bg_blue);
                    btn_code.setTextColor(Color.WHITE);
                    clear.setVisibility(View.VISIBLE);

                } else {
                    btn_phone.setClickable(false);
                    btn_code.setClickable(false);
                    btn_phone.setTextColor(getResources().getColor(R.color.grey2));
                    btn_phone.setBackgroundResource(R.drawable.login_bg2);
                    clear.setVisibility(View.GONE);
                    btn_code.setTextColor(getResources().getColor(R.color.grey2));
                    btn_code.setBackgroundResource(R.drawable.login_bg2);
                }

            }
        });
    }

    public void getPermission() {


        // The callback runs sendCode only on grant. A denial, temporary or permanent, just shows a
        // toast.
        PermissionUtils.permission("android.permission-group.PHONE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        sendCode();

                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        showToast("您拒绝此项授权，无法获取验证码");

                    }
                })
                .request();

    }

    private void sendCode() {

        String url = "https://app.example/index.php/api/User/sendCode";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    // On success the old code is cleared and focused, and the resend countdown
                    // starts. Any other code shows only the server's message.
                    if (returnData.getCode() == Constant.Success) {
                        et_code.setText("");
                        et_code.requestFocus();
                        countTimer.start();
                        showToast(returnData.getMsg());
                    } else {
                        showToast(returnData.getMsg());
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
                showToast("获取失败,请重新获取");
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The mobile is sent untrimmed here, while foundPwd trims it. Both read the same
                // phone field.
                map.put("mobile", et_phone.getText().toString());
                map.put("is_login", "4");
                map.put("deviceno", SystemUtil.getUniqueId(FoundPwdActivity.this) + "");
                // black_box carries the string FMAgent.onEvent returns for this activity,
                // evaluated when Volley builds the body.
                map.put("black_box", FMAgent.onEvent(FoundPwdActivity.this));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();

        requestQueue.add(request);

    }

    /**
     * Posts the trimmed phone, code and password. A success code closes the screen and then shows
     * the server message. An error only shows a retry toast, leaving the form as it is.
     */
    private void foundPwd() {

        String url = "https://app.example/index.php/api/User/retrievePassword";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                // A null parse result shows the generic error string and keeps the user on the
                // code step.
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (returnData.getCode() == Constant.Success) {
                        finish();
                        showToast(returnData.getMsg());
                    } else {
                        showToast(returnData.getMsg());

                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
                showToast("找回失败,请重试");
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobile", et_phone.getText().toString().trim());
                map.put("code", et_code.getText().toString().trim());
                map.put("password", et_pwd.getText().toString().trim());

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();

        requestQueue.add(request);

    }


    @Override
    public void onBackPressed() {
        // Matches img_back for 0 and 1. Unlike it, there is no default branch, but the shown code
        // only ever sets backFlag to 0 or 1.
        switch (backFlag) {
            case 0:
                finish();
                break;
            case 1:
                rl_code.setVisibility(View.GONE);
                rl_pwd.setVisibility(View.GONE);
                rl_phone.setVisibility(View.VISIBLE);
                tv_fwdtitle.setText("找回密码");
                tv_shuoming.setText("请输入绑定的手机号");
                tv_pwdshuoming.setVisibility(View.INVISIBLE);
                backFlag = 0;
                btn_phone.setClickable(true);
                btn_phone.setBackgroundResource(R.drawable.corner_bg_blue);
                btn_phone.setTextColor(Color.WHITE);
                btn_phone.setVisibility(View.VISIBLE);
                btn_code.setVisibility(View.GONE);
                break;

        }

    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before super.onDestroy so it stops updating btn_send after the
        // screen is gone. The null check covers destruction before afterView ran.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }
}
