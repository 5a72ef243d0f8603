/*
 * Shows a supplier entry application form, checks it and posts it to the enterprise-entry API,
 * then shows a confirmation dialog. onCreate binds views, attaches the click handler, reads the
 * "type" and "title" extras and registers with EventBus before init lays out the banner. onClick
 * checks the form and calls addPost, whose Volley callbacks either open showPop or make the submit
 * view clickable again. The submit view tv_ok works as a lock: it is made unclickable before the
 * request and made clickable again only on a failed or error response. The request is tagged with
 * the activity so onDestroy can cancel it, and onDestroy also undoes the EventBus registration.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.WebDealing_BasicActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.MyCountTimer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 供应商入驻申请
 */
public class Ruzhu_GongYingShangActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.img_right)
    public ImageView img_right;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.et_type)
    public EditText et_type;
    @BindView(R.id.et_content)
    public EditText et_content;
    @BindView(R.id.et_wx)
    public EditText et_wx;
    @BindView(R.id.et_zhiwu)
    public EditText et_zhiwu;
    @BindView(R.id.et_name)
    public EditText et_name;
    @BindView(R.id.et_code)
    public EditText et_code;
    @BindView(R.id.et_qiye_name)
    public EditText et_qiye_name;
    @BindView(R.id.et_zhuying)
    public EditText et_zhuying;
    @BindView(R.id.tv_ok)
    public TextView tv_ok;
    @BindView(R.id.btn_getcode)
    public TextView btn_getcode;
    @BindView(R.id.rb_rule)
    public CheckBox rb_rule;
    @BindView(R.id.tv_renzheng_weixin)
    public TextView tv_renzheng_weixin;
    @BindView(R.id.tv_renzheng_toutiao)
    public TextView tv_renzheng_toutiao;
    @BindView(R.id.tv_ruzhuxieyi)
    public TextView tv_ruzhuxieyi;
    @BindView(R.id.imageView1)
    public ImageView imageView1;
    @BindView(R.id.imageView2)
    public ImageView imageView2;
    @BindView(R.id.imageView3)
    public ImageView imageView3;
    @BindView(R.id.imageView4)
    public ImageView imageView4;
    @BindView(R.id.ll_sep)
    public LinearLayout ll_sep;

    public InputMethodManager imm;

    public MyCountTimer countTimer;
    public int type_checked = -1;
    public RequestQueue requestQueue;

    public String title = "";
    /**
     * Read from the "type" extra, 0 when absent, and sent unchanged as the "type" request
     * parameter.
     */
    public int type;
    /**
     * Screen width in pixels, set once in onCreate and used to size the banner.
     */
    public int imgwidth;
    public Button btn_close;
    /**
     * Built on the first successful submission and kept, so later successes show the same instance
     * again.
     */
    public AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruzhu_qiye);
        ButterKnife.bind(this);
        // the views whose clicks onClick handles
        for (int id : new int[]{R.id.tv_ruzhuxieyi, R.id.img_back, R.id.tv_ok, R.id.tv_do_phone}) {
            findViewById(id).setOnClickListener(this);
        }

        imgwidth = WindowUtils.getAndroiodScreenWidth(mContext);
        // 注册到事件
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");

        requestQueue = CINAPP.getInstance().getRequestQueue();
        // Both caches of the shared ImageLoader singleton are wiped, so cached images, the banner
        // included, must be downloaded again.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        // init must run after ButterKnife.bind and after imgwidth and title are set above, because
        // it dereferences the bound views and reads both values.
        init();
    }

    private void init() {
        tvTitle.setText(title);
        img_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);

        countTimer = new MyCountTimer(btn_getcode);
        countTimer.setEndStr("验证码");
        countTimer.setOnTickStr("验证码");

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示输入法
        imm.showSoftInput(et_type, 2);


        // Only the first of the four image slots is used; the other three are hidden.
        ll_sep.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.GONE);
        imageView3.setVisibility(View.GONE);
        imageView4.setVisibility(View.GONE);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
        params1.width = imgwidth;
        // Height keeps a 592:750 ratio to the width; on a 1080-pixel-wide screen 1080 * 592 / 750
        // = 852.48, which integer division truncates to 852. Multiplying before dividing leaves
        // the truncation to the final step.
        params1.height = imgwidth * 592 / 750;
        imageView1.setLayoutParams(params1);
        // FIT_XY stretches the bitmap to exactly these bounds, so the ratio set above decides its
        // shape on screen.
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://oss.example/2017/rzhc_002.png", imageView1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, the keyboard is hidden 500 ms later on the main thread,
        // which closes the one requested in init.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_ruzhuxieyi://入驻协议
                intent = new Intent(mContext, WebDealing_BasicActivity.class);
                intent.putExtra("url", "file:///android_asset/ruzuxieyi.html");
                intent.putExtra("title", "认证服务协议");
                intent.putExtra("type", 1);
                intent.putExtra("ishash", 1);
                startActivityForResult(intent, 0);
                break;
            case R.id.img_back://返回
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_ok://提交入驻申请
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);
                // Checks run in the order name, phone, agreement; the first that fails shows its
                // toast and returns, so only one message appears. Other fields are not checked and
                // may be sent empty.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    showToast("请输入联系人姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    showToast("请输入您的联系电话");
                    return;
                }
                if (!rb_rule.isChecked()) {
                    showToast("请已阅读并同意《入驻服务协议》");
                    return;
                }
                // Making tv_ok unclickable before addPost stops a second tap from queuing a
                // duplicate request while the first is in flight.
                tv_ok.setClickable(false);
                addPost();
                break;
            case R.id.tv_do_phone://对口人员
                // ACTION_DIAL opens the dialer with the number filled in and places no call
                // itself.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-0000 0000"));
                startActivity(intent);
                break;
            case R.id.tv_qq://对口人员qq
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000")));
                break;
        }
    }

    private void addPost() {
        // The form goes out as a Volley StringRequest on the app-wide queue. The response is
        // parsed into ReturnData, and only a code equal to Constant.Success counts as success.
        String url = "https://api.example/index.php/api/enterprise_entry/addEnterprise";
        CINAPP.getInstance().logE("addEnterprise ", "url = " + url);
        StringRequest myReq = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addEnterprise", response);
                        // A null result is handled below with the generic error message.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData != null && returnData.getCode() == Constant.Success) {
                            showPop();
                        } else {
                            if (returnData != null) {
                                showToast(returnData.getMsg());
                            } else {
                                showToast(getResources().getString(R.string.error_message));
                            }
                            // tv_ok is made clickable only here and in onErrorResponse, so after a
                            // success it stays unclickable and the form cannot be sent twice.
                            tv_ok.setClickable(true);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network or HTTP failures are only logged; the user sees no toast, only a
                        // clickable submit button again.
                        CINAPP.getInstance().logE("addEnterprise", volleyError.toString());
                        tv_ok.setClickable(true);
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The empty-string prefix turns the user id into text, whatever its type.
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("type", type + "");
                map.put("mobile", et_content.getText().toString());
                map.put("post", et_zhiwu.getText().toString());
                map.put("wechat", et_wx.getText().toString());
                map.put("name", et_name.getText().toString());
                map.put("enterprise_name", et_qiye_name.getText().toString());
                map.put("business_scope", et_zhuying.getText().toString());
                // getMethodPostMap is called twice: once for the log line and once for the map
                // that is actually sent.
                CINAPP.getInstance().logE("addEnterprise", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // The tag matches the cancelAll(this) call in onDestroy.
        myReq.setTag(this);
        requestQueue.add(myReq);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results, including the one from the agreement screen started with request code 0, are
        // only logged.
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A submission still in flight is cancelled, so its answer shows no dialog on the closed screen.
        requestQueue.cancelAll(this);
        // Pairs with the register call in onCreate; EventBus holds registered subscribers until
        // they unregister.
        EventBus.getDefault().unregister(this);
    }

    /**
     * sticky = true delivers the last sticky FirstEvent as soon as register runs in onCreate.
     * POSTING runs the handler on whichever thread posts the event, which need not be the main
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    @Override
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);

    }

    private void showPop() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_ruzhu, null);
            builder.setView(contentView);
            // Not cancelable, so the back key cannot close it; one of its three views must be
            // used.
            builder.setCancelable(false);

            TextView tv_close = (TextView) contentView.findViewById(R.id.tv_close);
            TextView btn_ok = (TextView) contentView.findViewById(R.id.btn_ok);
            btn_close = (Button) contentView.findViewById(R.id.btn_close);
            btn_close.setText(Html.fromHtml("<u>取消</u>"));
            // btn_ok closes both the dialog and the form screen; the other two close only the
            // dialog and leave the filled form.
            btn_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // dialog is read when the view is clicked, and by then create below has
                    // assigned it.
                    dialog.dismiss();
                    finish();
                }
            });
            btn_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            tv_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog = builder.create();
        }
        dialog.show();
    }
}
