/*
 * Runs a sign-up form where the user either picks one of three type buttons or types a media type,
 * enters a phone number, an optional SMS code and ticks an agreement box, then posts everything to
 * the addEnterMedia endpoint. onCreate binds the views, routes clicks to onClick, preselects the
 * first type, sizes a banner and calls getRenZhengInfo. That response decides whether the code row
 * is shown and sets isCodeNeed, which the submit check in onClick reads. type_checked holds the
 * chosen button: -1 for none, or 0, 1 or 2. Both the type buttons and the text watcher on et_type
 * write it, and addPost sends it. On success, showPop shows a one-off dialog whose OK button
 * closes the screen.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.example.oceanpowerchemical.json.RenZhengInfoData;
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
 * 行业自媒体
 */

public class Ruzhu_MeitiActivity extends SlidingActivity implements View.OnClickListener {





    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_right)
    public ImageView img_right;
    @BindView(R.id.tv_right)
    public TextView tv_right;

    @BindView(R.id.tv_renzheng_weixin)
    public TextView tv_renzheng_weixin;
    @BindView(R.id.tv_renzheng_toutiao)
    public TextView tv_renzheng_toutiao;
    @BindView(R.id.tv_renzheng_wangzhan)
    public TextView tv_renzheng_wangzhan;

    /**
     * 认证类型
     */
    public int type_checked = -1;

    @BindView(R.id.et_type)
    public EditText et_type;

    @BindView(R.id.et_meiti_name)
    public EditText et_meiti_name;
    @BindView(R.id.rl_meiti_name)
    public RelativeLayout rl_meiti_name;
    @BindView(R.id.et_phone)
    public EditText et_phone;
    @BindView(R.id.rl_code)
    public RelativeLayout rl_code;

    @BindView(R.id.btn_getcode)
    public TextView btn_getcode;
    @BindView(R.id.et_code)
    public EditText et_code;
    /**
     * Counts down on btn_getcode. It is built and labelled in init and started by sendCode before
     * the code request is sent.
     */
    public MyCountTimer countTimer;

    @BindView(R.id.et_content)
    public EditText et_content;



    @BindView(R.id.et_dizhi)
    public EditText et_dizhi;
    @BindView(R.id.rl_dizhi)
    public RelativeLayout rl_dizhi;

    @BindView(R.id.et_name)
    public EditText et_name;
    @BindView(R.id.rl_name)
    public RelativeLayout rl_name;




    @BindView(R.id.rb_rule)
    public CheckBox rb_rule;
    @BindView(R.id.tv_ruzhuxieyi)
    public TextView tv_ruzhuxieyi;

    @BindView(R.id.tv_ok)
    public TextView tv_ok;

    /**
     * Replaced in onCreate by the "ACTION" intent extra. getStringExtra gives null when the extra
     * is absent, so this field may end up null rather than "".
     */
    public String ACTION="";
    @BindView(R.id.imageView1)
    public ImageView imageView1;
    /**
     * Obtained in init. The keyboard is shown, and later hidden, against et_type's window token.
     */
    public InputMethodManager imm;
    /**
     * Built lazily on the first successful submission and reused on later calls to showPop.
     */
    public AlertDialog dialog;
    public Button btn_close;
    /**
     * Screen width in pixels, used to size imageView1 so the banner spans the full width.
     */
    public int imgwidth;
    public int tid;
    /**
     * Shared Volley queue from CINAPP. addPost and sendCode fetch it again if it is null, but
     * getRenZhengInfo returns early without it.
     */
    public RequestQueue requestQueue;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruzhu_meiti);
        ButterKnife.bind(this);
        // the views whose clicks onClick handles
        for (int id : new int[]{R.id.img_back, R.id.tv_renzheng_weixin, R.id.tv_renzheng_toutiao, R.id.tv_renzheng_wangzhan, R.id.tv_ok, R.id.btn_getcode, R.id.tv_ruzhuxieyi}) {
            findViewById(id).setOnClickListener(this);
        }
        // Registration is undone in onDestroy. Because the subscriber is sticky, a previously
        // posted sticky FirstEvent is delivered during this call.
        EventBus.getDefault().register(this);
        // Defaults to -1 when the launching intent has no "tid" extra.
        tid = getIntent().getIntExtra("tid",-1);
        ACTION = getIntent().getStringExtra("ACTION");
        // Must be set before getRenZhengInfo runs at the end of onCreate, since that method does
        // nothing while the queue is null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imgwidth = WindowUtils.getAndroiodScreenWidth(mContext);
        // Emptying both image caches makes the banner below load again from the network rather
        // than from a cached copy.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        init();
        getRenZhengInfo();




        // Preselects the first type button with the same look and row visibility a click would
        // give. Unlike a click, it leaves et_type untouched, so any prefilled text stays.
        type_checked = 0;
        tv_renzheng_weixin.setBackgroundResource(R.drawable.btn_ruzhu_bg_on);
        tv_renzheng_weixin.setTextColor(getResources().getColor(R.color.white));

        tv_renzheng_toutiao.setBackgroundResource(R.drawable.btn_ruzhu_bg);
        tv_renzheng_toutiao.setTextColor(getResources().getColor(R.color.color_5b));
        tv_renzheng_wangzhan.setBackgroundResource(R.drawable.btn_ruzhu_bg);
        tv_renzheng_wangzhan.setTextColor(getResources().getColor(R.color.color_5b));

        rl_meiti_name.setVisibility(View.VISIBLE);
        rl_dizhi.setVisibility(View.GONE);
        rl_name.setVisibility(View.GONE);


        // Keeps a 750:603 aspect ratio at full screen width. For example, a width of 1080 gives
        // 1080*603/750 = 868 px after integer truncation. Multiplying before dividing keeps the
        // precision.
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)imageView1.getLayoutParams();
        params.width=imgwidth;
        params.height=imgwidth*603/750;
        imageView1.setLayoutParams(params);
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://images.example/2017/mtrz_02.png",imageView1, MyTool.getImageOptions());
    }

    private void init() {
        // Fills the shared title bar and hides its right-hand icon and text, which this screen
        // does not use.
        tvTitle.setText("行业自媒体免费入驻");
        img_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);

        // The timer writes its labels straight onto btn_getcode, so the button text is driven by
        // the countdown while it runs.
        countTimer = new MyCountTimer(btn_getcode);
        countTimer.setEndStr("验证码");
        countTimer.setOnTickStr("验证码");

        imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        rl_meiti_name.setVisibility(View.VISIBLE);
        rl_dizhi.setVisibility(View.GONE);
        rl_name.setVisibility(View.GONE);


        // Makes a typed type and a button choice mutually exclusive. Any non-empty text deselects
        // all three buttons and sets type_checked to -1. Emptying the field does not restore a
        // selection. The button handlers call setText(""), which fires this watcher with empty
        // text, so the choice they just made survives.
        et_type.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!TextUtils.isEmpty(et_type.getText().toString())){
                    tv_renzheng_weixin.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_weixin.setTextColor(getResources().getColor(R.color.color_5b));

                    tv_renzheng_toutiao.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_toutiao.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_wangzhan.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_wangzhan.setTextColor(getResources().getColor(R.color.color_5b));

                    type_checked = -1;

                    rl_meiti_name.setVisibility(View.VISIBLE);
                    rl_dizhi.setVisibility(View.GONE);
                    rl_name.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Asks for the soft keyboard on et_type at startup. onResume then hides it again 500 ms
        // later.
        imm.showSoftInput(et_type,InputMethodManager.SHOW_FORCED);
    }

    @Override
    public  void onResume(){
        super.onResume();
        // The delay lets the window finish resuming before the keyboard is hidden. A hide issued
        // straight away could arrive before et_type's window token is usable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.hideSoftInputFromWindow(et_type.getWindowToken(),0);
            }
        },500);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_back:
                // Hides the keyboard before finishing, so it does not linger over the previous
                // screen.
                imm.hideSoftInputFromWindow(et_type.getWindowToken(),0);
                finish();
                break;

            case R.id.tv_renzheng_weixin:
                // Clicking the button that is already selected acts as a toggle. It resets all
                // three buttons, sets type_checked to -1, shows only the media-name row, and
                // returns without touching et_type.
                if(type_checked==0){
                    tv_renzheng_weixin.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_weixin.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_toutiao.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_toutiao.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_wangzhan.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_wangzhan.setTextColor(getResources().getColor(R.color.color_5b));
                    type_checked = -1;
                    rl_meiti_name.setVisibility(View.VISIBLE);
                    rl_dizhi.setVisibility(View.GONE);
                    rl_name.setVisibility(View.GONE);
                    return;
                }


                // Selects this button and greys the other two, so exactly one button looks active
                // while type_checked is 0.
                tv_renzheng_weixin.setBackgroundResource(R.drawable.btn_ruzhu_bg_on);
                tv_renzheng_weixin.setTextColor(getResources().getColor(R.color.white));

                tv_renzheng_toutiao.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                tv_renzheng_toutiao.setTextColor(getResources().getColor(R.color.color_5b));
                tv_renzheng_wangzhan.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                tv_renzheng_wangzhan.setTextColor(getResources().getColor(R.color.color_5b));
                type_checked = 0;

                rl_meiti_name.setVisibility(View.VISIBLE);
                rl_dizhi.setVisibility(View.GONE);
                rl_name.setVisibility(View.GONE);

                // Clears any typed type so a button choice and free text are never sent together.
                // Empty text does not trigger the watcher's reset, so type_checked stays 0.
                et_type.setText("");
                break;
            case R.id.tv_renzheng_toutiao:
                // Same toggle as the first button, but for type 1. A second click clears the
                // choice back to -1.
                if(type_checked==1){
                    tv_renzheng_weixin.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_toutiao.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_weixin.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_toutiao.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_wangzhan.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_wangzhan.setTextColor(getResources().getColor(R.color.color_5b));
                    type_checked = -1;
                    rl_meiti_name.setVisibility(View.VISIBLE);
                    rl_dizhi.setVisibility(View.GONE);
                    rl_name.setVisibility(View.GONE);
                    return;
                }


                tv_renzheng_weixin.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                tv_renzheng_toutiao.setBackgroundResource(R.drawable.btn_ruzhu_bg_on);
                tv_renzheng_weixin.setTextColor(getResources().getColor(R.color.color_5b));
                tv_renzheng_toutiao.setTextColor(getResources().getColor(R.color.white));
                tv_renzheng_wangzhan.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                tv_renzheng_wangzhan.setTextColor(getResources().getColor(R.color.color_5b));
                // Type 1 uses the same field layout as type 0: media name shown, address and
                // website name hidden.
                type_checked = 1;

                rl_meiti_name.setVisibility(View.VISIBLE);
                rl_dizhi.setVisibility(View.GONE);
                rl_name.setVisibility(View.GONE);
                et_type.setText("");

                break;
            case R.id.tv_renzheng_wangzhan:
                // Same toggle as the other buttons, but for type 2.
                if(type_checked==2){
                    tv_renzheng_weixin.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_weixin.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_toutiao.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_toutiao.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_wangzhan.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_wangzhan.setTextColor(getResources().getColor(R.color.color_5b));
                    type_checked = -1;
                    rl_meiti_name.setVisibility(View.VISIBLE);
                    rl_dizhi.setVisibility(View.GONE);
                    rl_name.setVisibility(View.GONE);
                    return;
                }


                tv_renzheng_weixin.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                tv_renzheng_weixin.setTextColor(getResources().getColor(R.color.color_5b));
                tv_renzheng_toutiao.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                tv_renzheng_toutiao.setTextColor(getResources().getColor(R.color.color_5b));
                tv_renzheng_wangzhan.setBackgroundResource(R.drawable.btn_ruzhu_bg_on);
                tv_renzheng_wangzhan.setTextColor(getResources().getColor(R.color.white));
                type_checked = 2;


                // Type 2 is the only choice that swaps the rows: the media-name row is hidden and
                // the address and name rows are shown. Values typed earlier into hidden rows stay
                // in their fields.
                rl_meiti_name.setVisibility(View.GONE);
                rl_dizhi.setVisibility(View.VISIBLE);
                rl_name.setVisibility(View.VISIBLE);

                et_type.setText("");
                break;

            case R.id.tv_ok:
                imm.hideSoftInputFromWindow(et_type.getWindowToken(),0);
                // Checks run in a fixed order and stop at the first failure. A type must be either
                // typed or chosen, then a phone number is required, then the SMS code only when
                // isCodeNeed is true, then the agreement box. The phone is only checked for being
                // non-empty.
                if(TextUtils.isEmpty(et_type.getText().toString())&&type_checked==-1){
                    showToast("请选择或填写媒体类型");
                    return;
                }

                if(TextUtils.isEmpty(et_phone.getText().toString())){
                    showToast("请输入手机号码");
                    return;
                }

                // isCodeNeed is false until getRenZhengInfo's response says otherwise. A submit
                // before that response arrives skips the code check.
                if (isCodeNeed&&TextUtils.isEmpty(et_code.getText().toString())){
                    showToast("请输入手机验证码");
                    return;
                }

                if(!rb_rule.isChecked()){
                    showToast("请已阅读并同意《入驻服务协议》");
                    return;
                }
                // Disabling the button stops repeat submissions. addPost's failure and error
                // handlers enable it again. On success it stays disabled.
                tv_ok.setClickable(false);
                addPost();
                break;
            case R.id.tv_do_phone:
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0000-0000 0000"));
                startActivity(intent);
                break;

            case R.id.btn_getcode:
                // Only an empty phone is rejected here. The format is left for the server to
                // judge.
                if(TextUtils.isEmpty(et_phone.getText().toString())){
                    showToast("请输入手机号");
                    return;
                }
                sendCode();

                break;
            case R.id.tv_qq:
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=1000000000"));
                startActivity(intent1);
                break;

            case R.id.tv_ruzhuxieyi:
                // Opens the bundled agreement page in WebDealing_BasicActivity, passing its
                // display options as extras.
                Intent intent2 = new Intent(mContext,WebDealing_BasicActivity.class);
                intent2.putExtra("url","file:///android_asset/ruzuxieyi.html");
                intent2.putExtra("title","认证服务协议");
                intent2.putExtra("type",1);
                intent2.putExtra("ishash",1);
                // Request code 0. onActivityResult only logs the returned codes.
                startActivityForResult(intent2,0);

                break;
            default:
                break;

        }


    }

    /**
     * 获取验证码
     */
    private void sendCode() {
        // Clears any old code and focuses the code field, then starts the countdown. The timer
        // starts before the request is queued, so it runs even if the request later fails.
        et_code.setText("");
        et_code.requestFocus();
        countTimer.start();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/index.php/api/User/sendCode", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login", response);
                // A response that cannot be parsed into ReturnData gives null here and shows the
                // generic error string.
                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                if (data == null) {
                    showToast(getResources().getString(R.string.error_message));
                    return;
                }
                // Both branches show the server's message, so success and a server-side refusal
                // look the same to the user.
                if (data.getCode() == Constant.Success) {
                    showToast(data.getMsg());

                } else {
                    showToast(data.getMsg());
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("aaa", volleyError.toString());
                        showToast("获取失败,请重新获取");
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Sends the phone number and an is_login value of "2". The map is passed through
                // CINAPP's getMethodPostMap before it is sent.
                Map<String, String> params = new HashMap<>();
                params.put("mobile", et_phone.getText().toString());
                params.put("is_login", "2");

                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }


        requestQueue.add(stringRequest);
    }








    private void addPost() {
        // Logs the endpoint URL before building the request.
        CINAPP.getInstance().logE("addEnterMedia ", "url = "+"https://api.example/index.php/api/enterprise_entry/addEnterMedia");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/index.php/api/enterprise_entry/addEnterMedia", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addEnterMedia", response);
                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);

                // A response that cannot be parsed, or any code other than Constant.Success,
                // counts as failure. The button is re-enabled with either the server's message or
                // the generic error string.
                if (data == null || data.getCode() != Constant.Success) {
                    if (data != null) {
                        showToast(data.getMsg());
                    } else {
                        showToast(getResources().getString(R.string.error_message));
                    }
                    tv_ok.setClickable(true);
                }else {
                    // On success the button stays disabled and the result dialog is shown.
                    showPop();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("addEnterMedia", volleyError.toString());
                        // A network error re-enables the button but shows no toast.
                        tv_ok.setClickable(true);
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Every field is sent whatever type is chosen, including rows hidden at the time.
                // For example, with type 2 chosen, type is "2", typename is empty, and
                // enterprise_name still holds any text typed before the rows were swapped. With a
                // typed type, type is "-1" and typename holds the text.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("type", type_checked+"");
                params.put("enterprise_name", et_meiti_name.getText().toString());
                params.put("typename", et_type.getText().toString());

                // The value read from et_content is sent under the "name" key.
                params.put("name", et_content.getText().toString());
                params.put("mobile", et_phone.getText().toString());


                // The fields shown for type 2 are sent as website_title and website_address.
                params.put("website_title", et_name.getText().toString());
                params.put("website_address", et_dizhi.getText().toString());

                // Sent even when the code row is hidden, in which case it is usually empty.
                params.put("code", et_code.getText().toString());

                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        // The tag matches requestQueue.cancelAll(this) in onDestroy. The sendCode and
        // getRenZhengInfo requests carry no tag, so that call does not reach them.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Logs the result of the agreement page opened with request code 0 and takes no other
        // action.
        CINAPP.getInstance().logE("requestCode= "+requestCode," resultCode = "+resultCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A submission still in flight is cancelled, so its answer shows no dialog on the closed screen.
        requestQueue.cancelAll(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tells the submit check whether an SMS code is required. It is set only by getRenZhengInfo's
     * success response.
     */
    public boolean isCodeNeed = false;

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
    }




    // 获取认证信息
    public void getRenZhengInfo() {
        // Does nothing while the queue is unset, so onCreate assigns requestQueue before calling
        // this method.
        if (requestQueue == null) {
            return;
        }
        // Passes the current user id as a query parameter. The URL is then wrapped by CINAPP's
        // getMethodGETUrl both for logging and for the request itself.
        String urll = "https://api.example/index.php//api/User/getAuthentication?user_id=" + CINAPP.getInstance().getUId();

        CINAPP.getInstance().logE("getRenZhengInfo",CINAPP.getInstance().getMethodGETUrl(urll));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(urll),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getRenZhengInfo ReturnData", response);
                        RenZhengInfoData data = MyTool.GsonToBean(response, RenZhengInfoData.class);

                        // A response that cannot be parsed is ignored. The code row keeps its
                        // layout default and isCodeNeed stays false.
                        if (data == null) {
                        } else {
                            if (data.getCode() == Constant.Success) {
                                // A phone number already on file is filled in and the code row
                                // hidden. An empty one shows the code row and makes the code
                                // mandatory on submit.
                                String phone = data.getInfo().getMobile();
                                if(!TextUtils.isEmpty(phone)){
                                    et_phone.setText( phone);
                                    rl_code.setVisibility(View.GONE);
                                    isCodeNeed = false;
                                }else{
                                    rl_code.setVisibility(View.VISIBLE);
                                    isCodeNeed = true;
                                }

                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network error is only logged, so the form keeps its defaults and
                        // submission skips the code check.
                        CINAPP.getInstance().logE("getRenZhengInfo", volleyError.toString());

                    }
                });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    private void showPop() {

        // The dialog and its listeners are built once. Later calls just show the same instance
        // again.
        if(dialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(Ruzhu_MeitiActivity.this);
            View v = LayoutInflater.from(Ruzhu_MeitiActivity.this).inflate(R.layout.popup_ruzhu, null);
            builder.setView(v);
            // Back and outside touches cannot dismiss the dialog, so the user must choose one of
            // its buttons.
            builder.setCancelable(false);
            TextView btn_qx = (TextView) v.findViewById(R.id.tv_close);
            TextView btn_ok = (TextView) v.findViewById(R.id.btn_ok);
            btn_close = (Button) v.findViewById(R.id.btn_close);

            // Html.fromHtml underlines the cancel label.
            btn_close.setText(Html.fromHtml("<u>取消</u>"));

            // OK dismisses the dialog and closes the screen. This is the only path out after a
            // successful submission besides the back icon.
            btn_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    Ruzhu_MeitiActivity.this.finish();
                }
            });

            // The cancel button and the tv_close text both only dismiss the dialog, leaving the
            // user on the form with the submit button still disabled.
            btn_close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btn_qx.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog = builder.create();
        }

        dialog.show();
    }





}
