/*
 * Shows an application form for an enterprise, headed by images sized to a width taken from
 * WindowUtils, and posts the filled form to a server. onCreate binds the views, reads the type and
 * title extras, empties the image caches and then calls init, which sizes and loads the images.
 * onClick validates the form and calls addPost, whose Volley callbacks either open the
 * confirmation dialog from showPop or re-enable the submit button. The request is tagged with the
 * activity so onDestroy can cancel it, and onDestroy also undoes the EventBus registration made in
 * onCreate.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.app.AlertDialog;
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
import com.android.volley.Response;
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

public class Ruzhu_QiyeActivity extends SlidingActivity implements View.OnClickListener {
    

    @BindView(R.id.et_type)
    public EditText et_type;
    @BindView(R.id.et_wx)
    public EditText et_wx;
    @BindView(R.id.et_zhiwu)
    public EditText et_zhiwu;
    /**
     * Holds the contact phone number: onClick checks it as the phone, and addPost sends it as the
     * mobile parameter.
     */
    @BindView(R.id.et_content)
    public EditText et_content;
    @BindView(R.id.btn_getcode)
    public TextView btn_getcode;

    @BindView(R.id.et_name)
    public EditText et_name;
    @BindView(R.id.et_code)
    public EditText et_code;
    @BindView(R.id.tv_ruzhuxieyi)
    public TextView tv_ruzhuxieyi;

    @BindView(R.id.et_qiye_name)
    public EditText et_qiye_name;
    @BindView(R.id.et_zhuying)
    public EditText et_zhuying;
    @BindView(R.id.tv_ok)
    public TextView tv_ok;

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.img_right)
    public ImageView img_right;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.rb_rule)
    public CheckBox rb_rule;

    @BindView(R.id.tv_renzheng_weixin)
    public TextView tv_renzheng_weixin;
    @BindView(R.id.tv_renzheng_toutiao)
    public TextView tv_renzheng_toutiao;

    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.imageView1)
    public ImageView imageView1;
    @BindView(R.id.imageView2)
    public ImageView imageView2;
    @BindView(R.id.imageView3)
    public ImageView imageView3;
    @BindView(R.id.imageView4)
    public ImageView imageView4;
    /**
     * Countdown attached to btn_getcode in init.
     */
    public MyCountTimer countTimer;
    public int type_checked = -1;
    /**
     * Width read once in onCreate. Each of the four images takes it as its width, and its height
     * is scaled from it.
     */
    public int imgwidth;
    public InputMethodManager imm;
    /**
     * Confirmation dialog, created on the first successful submission and reused after that.
     */
    public AlertDialog dialog;
    public Button btn_close;
    public RequestQueue requestQueue;
    /**
     * The type extra, or 0 when it is absent. It picks the first image in init and is sent as the
     * type parameter.
     */
    public int type;
    public String title = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruzhu_qiye);
        // Must follow setContentView, because the bound ids are looked up in the layout just set.
        // The listeners below and init both use these fields.
        ButterKnife.bind(this);
        // the views whose clicks onClick handles
        for (int id : new int[]{R.id.tv_ok, R.id.img_back, R.id.tv_do_phone, R.id.tv_ruzhuxieyi}) {
            findViewById(id).setOnClickListener(this);
        }
        imgwidth = WindowUtils.getAndroiodScreenWidth(mContext);
        // Undone in onDestroy. Because the subscriber is sticky, a FirstEvent already posted as
        // sticky is delivered during this call.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type",0);
        title = getIntent().getStringExtra("title");
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // Both caches belong to the shared ImageLoader singleton and are emptied each time this
        // screen is created, so the images requested in init are downloaded again.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        // Runs last because it needs the bound views, imgwidth, type and title set above.
        init();
    }

    private void init() {
        tvTitle.setText(title);
        img_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);
        countTimer = new MyCountTimer(btn_getcode);
        countTimer.setEndStr("验证码");
        countTimer.setOnTickStr("验证码");

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Forces the keyboard up for et_type. The delayed task in onResume hides it again.
        imm.showSoftInput(et_type, InputMethodManager.SHOW_FORCED);


        // Each image is stretched with FIT_XY to the full width, with a height in a fixed
        // proportion to a width of 750 units. For a width of 1080, imageView2 gets 1080 * 774 /
        // 750 = 1114 after integer division.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
        params2.width = imgwidth;
        params2.height = imgwidth * 774 / 750;
        imageView2.setLayoutParams(params2);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        String uri2 = "https://static.example/2017/rzwz_003_01.png";
        ImageLoader.getInstance().displayImage(uri2, imageView2, MyTool.getImageOptions());
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) imageView3.getLayoutParams();
        params3.width = imgwidth;
        params3.height = imgwidth * 980 / 750;
        imageView3.setLayoutParams(params3);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
        String uri3 = "https://static.example/2017/rzwz_003_02.png";
        ImageLoader.getInstance().displayImage(uri3, imageView3, MyTool.getImageOptions());
        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) imageView4.getLayoutParams();
        params4.width = imgwidth;
        params4.height = imgwidth * 898 / 750;
        imageView4.setLayoutParams(params4);
        imageView4.setScaleType(ImageView.ScaleType.FIT_XY);
        String uri4 = "https://static.example/2017/rzwz_003_03.png";
        ImageLoader.getInstance().displayImage(uri4, imageView4, MyTool.getImageOptions());

        // The first image's proportion and address depend on type. The values 0 and 1 each have a
        // branch, and any other value, such as 2 or -1, takes the last branch. For type 1 and
        // width 1080, the height is 1080 * 687 / 750 = 989.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
        String uri1 = "";
        if (type == 0) {
            params1.width = imgwidth;
            params1.height = imgwidth * 592 / 750;
            uri1 = "https://static.example/2017/rzhc_002.png";
        } else if (type == 1) {
            params1.width = imgwidth;
            params1.height = imgwidth * 687 / 750;
            uri1 = "https://static.example/2017/rzhc_003.png";
        }else {
            params1.width = imgwidth;
            params1.height = imgwidth * 830 / 750;
            uri1 = "https://static.example/2017/rzhc_001.png";
        }
        imageView1.setLayoutParams(params1);
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        // The bundled drawable is set before the asynchronous load below starts, and it is the
        // same drawable for every type.
        imageView1.setImageResource(R.mipmap.rzhc_002);
        ImageLoader.getInstance().displayImage(uri1, imageView1, MyTool.getImageOptions());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, not only the first, and run on the main thread 500 ms later. It
        // reverses the forced show requested in init.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0); //强制隐藏键盘
            }
        },500L);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0); //强制隐藏键盘
                // The checks run in the order name, phone, agreement checkbox, and the first
                // failure shows its toast and stops. Only emptiness is tested, so text made of
                // spaces passes.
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
                // Disabled before sending so that a second tap cannot send a duplicate. The
                // failure paths in addPost enable it again, while a success leaves it disabled.
                tv_ok.setClickable(false);
                addPost();
                break;
            case R.id.img_back:
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0); //强制隐藏键盘
                finish();
                break;
            case R.id.tv_do_phone:
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:000-0000 0000"));
                startActivity(intent);
                break;
            case R.id.tv_qq:
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=100000000";
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent2);
                break;
            case R.id.tv_ruzhuxieyi:
                // Opens the bundled agreement page with request code 0. onActivityResult only logs
                // its result.
                Intent webIntent = new Intent(mContext, WebDealing_BasicActivity.class);
                webIntent.putExtra("url", "file:///android_asset/ruzuxieyi.html");
                webIntent.putExtra("title", "认证服务协议");
                webIntent.putExtra("type", 1);
                webIntent.putExtra("ishash", 1);
                startActivityForResult(webIntent, 0);
                break;
        }
    }

    /**
     * Posts the form through the shared request queue. Volley calls getParams when it builds the
     * body, so the fields are read then, not when this method runs. A parsed code equal to
     * Constant.Success opens the dialog. Any other code shows the server's message, a null parse
     * result shows the generic error string, and a network error is only logged. All three of
     * those paths re-enable tv_ok.
     */
    private void addPost() {
        String url = "https://api.example/index.php/api/enterprise_entry/addEnterprise";
        CINAPP.getInstance().logE("addEnterprise ","url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addEnterprise", response);
                ReturnData mReturnData = MyTool.GsonToBean(response, ReturnData.class);
                if (mReturnData != null && mReturnData.getCode() == Constant.Success) {
                    showPop();
                } else {
                    if (mReturnData != null) {
                        showToast(mReturnData.getMsg());
                    } else {
                        showToast(getResources().getString(R.string.error_message));
                    }
                    tv_ok.setClickable(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("addEnterprise", error.toString());
                tv_ok.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramsMap = new HashMap<>();
                // Every value is sent as a string, so the user id and type are converted by
                // concatenation.
                paramsMap.put("user_id", "" + CINAPP.getInstance().getUId());
                paramsMap.put("type", "" + type);
                paramsMap.put("mobile", et_content.getText().toString());
                paramsMap.put("post", et_zhiwu.getText().toString());
                paramsMap.put("wechat", et_wx.getText().toString());
                paramsMap.put("name", et_name.getText().toString());
                paramsMap.put("enterprise_name", et_qiye_name.getText().toString());
                paramsMap.put("business_scope", et_zhuying.getText().toString());
                // The map returned by getMethodPostMap is what gets sent. It is called once for
                // this log line and again for the return value.
                CINAPP.getInstance().logE("addEnterprise", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(paramsMap)));
                return CINAPP.getInstance().getMethodPostMap(paramsMap);
            }
        };
        // This tag is what onDestroy's cancelAll(this) matches.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A submission still in flight is cancelled, so its answer shows no dialog on the closed screen.
        requestQueue.cancelAll(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Annotated with POSTING, so despite its name it runs on whichever thread posts the event. It
     * adds nothing beyond the superclass handling.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)  //Subscribe  使用这个来接收
    // ThreadMode 可选POSTING, MAIN, BACKGROUND, ASYNC
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        
    }

    /**
     * Builds the dialog on first use and reuses it afterwards. Because it is not cancelable, the
     * back key and outside taps do not close it. The confirm button dismisses it and ends the
     * activity, while the two close controls only dismiss it, leaving the form on screen with
     * tv_ok still disabled.
     */
    private void showPop(){
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View rootView =
                    LayoutInflater.from(this).inflate(R.layout.popup_ruzhu, null);
            builder.setView(rootView);
            builder.setCancelable(false);
            TextView tv_cancel = (TextView) rootView.findViewById(R.id.tv_close);
            // This local tv_ok is the dialog's confirm button. It hides the activity's submit
            // field of the same name.
            TextView tv_ok = (TextView) rootView.findViewById(R.id.btn_ok);
            btn_close = (Button) rootView.findViewById(R.id.btn_close);
            // Html.fromHtml renders the label underlined.
            btn_close.setText(Html.fromHtml("<u>取消</u>"));
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialog is read from the field at click time. It is assigned before show, so
                    // it is set by the time any button can be tapped.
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
            tv_cancel.setOnClickListener(new View.OnClickListener() {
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
