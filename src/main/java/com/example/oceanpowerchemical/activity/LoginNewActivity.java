/*
 * Signs a user in on one screen with four panels: username and password, phone number plus SMS
 * code, a new-account form, and a list for picking one of several accounts tied to a phone. Every
 * click and keyboard Done action leads to getPermission, which uses a numeric action code to
 * choose a Volley POST, the Umeng authorisation flow for WEIXIN or QQ, or the REST call in
 * onlyLogin. Third-party sign-in keeps the returned identity in activity fields (platformname,
 * openid, unionid, nickname, headimgurl, accessToken), and thirdLogin, fastReg, bindUser and
 * setData read those fields later, so the auth callback must run first. Each successful path
 * copies the returned profile and tokens into the CINAPP singleton, registers the push alias,
 * calls userapiforh5, returns result code 222 and finishes. The shared ProgressDialog pd covers
 * account, third-party and fast-registration requests, while bindpd and AndroidTool's load dialog
 * cover binding and code login.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.BaseRecyclerViewAdapter;
import com.example.oceanpowerchemical.adapter.ChooseLoginAdapter;
import com.example.oceanpowerchemical.aliyunpush.AliPushUtils;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.jmessage.jutil.BitmapLoader;
import com.example.oceanpowerchemical.jmessage.jutil.SharePreferenceManager;
import com.example.oceanpowerchemical.jmessage.jutil.ThreadUtil;
import com.example.oceanpowerchemical.jmessage.neweneity.Event;
import com.example.oceanpowerchemical.jmessage.neweneity.EventType;
import com.example.oceanpowerchemical.jmessage.pickerimage.utils.BitmapUtil;
import com.example.oceanpowerchemical.json.GetThirdLogin;
import com.example.oceanpowerchemical.json.Login;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.LoginData;
import com.example.oceanpowerchemical.model.LoginModel;
import com.example.oceanpowerchemical.model.phoneLoginModel;
import com.example.oceanpowerchemical.netservice.VolleyAPI;
import com.example.oceanpowerchemical.netservice.VolleyCallBack;
import com.example.oceanpowerchemical.receiver.LoginReceiver;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.EditTextCheckUtil;
import com.example.oceanpowerchemical.utils.IEditTextChangeListener;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.OttoBus;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.widget.MyCountTimer;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhl.cbdialog.CBDialogBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.activity_login)
public class LoginNewActivity extends SlidingActivity{


    /**
     * Event bus bean. afterView registers this activity with it before any other setup.
     */
    @Bean
    public OttoBus bus;

    /**
     * Runs after bean injection and before the views are bound. The REST client therefore already
     * has myErrorHandler attached before onlyLogin can call it.
     */
    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    /**
     * Submit button for the account panel. The text-change listener set up in afterView controls
     * whether it is clickable and what colours it shows.
     */
    @ViewById
    public Button btn_login;
    @ViewById
    public TextView btn_registered;

    /**
     * A resolved colour value, not a resource id. It is the text colour of the three submit
     * buttons while they are in their grey, unclickable state.
     */
    @ColorRes
    public int grey2;

    @ViewById
    public ImageView cs_accountLogin;

    @ViewById
    public ImageView cs_wxLogin;

    @ViewById
    public ImageView cs_qqLogin;

    @ViewById
    public TextView cs_back;

    /**
     * Username input of the account panel. Login() posts it as username, and setData() stores it
     * as the remembered account when no third-party platform is set.
     */
    @ViewById
    public EditText et_phone;

    /**
     * Password input of the account panel. Its keyboard Done action also starts account login,
     * through getPermission(4).
     */
    @ViewById
    public EditText et_send;

    @ViewById
    public ImageView ph_accountLogin;

    @ViewById
    public ImageView ph_wxLogin;

    @ViewById
    public ImageView ph_qqLogin;

    @ViewById
    public TextView ph_back;

    /**
     * Mobile number of the code-login panel. sendCode, loginCode, the registration dialog and
     * afterOnlyLogin all read it.
     */
    @ViewById
    public EditText ph_phone;

    /**
     * rl_account, rl_register, rl_phone and rl_choose are the four panels. Every place in this
     * class that switches panels sets all four visibilities, so exactly one stays visible.
     */
    @ViewById
    public RelativeLayout rl_account;

    @ViewById
    public RelativeLayout rl_register;

    @ViewById
    public RelativeLayout rl_phone;

    @ViewById
    public RelativeLayout rl_choose;

    /**
     * SMS code of the code-login panel. It is cleared and focused when a new code is sent, and
     * stored as the user password after a code login.
     */
    @ViewById
    public EditText ph_code;

    /**
     * Send-code button of the code-login panel. countTimerLog wraps it to run the resend
     * countdown.
     */
    @ViewById
    public TextView ph_send;

    @ViewById
    public Button ph_login;

    @ViewById
    public TextView ph_registered;

    /**
     * Registration SMS code. The Done key on this field submits registration through
     * getPermission(2).
     */
    @ViewById
    public EditText re_code;

    @ViewById
    public Button re_login;

    @ViewById
    public TextView re_back;

    /**
     * E-mail for registration. It is outside the field group that enables re_login, so leaving it
     * empty still lets the form be submitted.
     */
    @ViewById
    public EditText re_mail;

    @ViewById
    public EditText re_password;

    @ViewById
    public EditText re_phone;

    @ViewById
    public EditText re_user;

    @ViewById
    public TextView re_send;

    @ViewById
    public ImageView img_wxLogin;

    @ViewById
    public ImageView img_qqLogin;

    @ViewById
    public ImageView img_phoneLogin;

    @ViewById
    public TextView re_alreaylogin ;

    @ViewById
    public TextView img_back ;

    /**
     * Account chooser list. loginCode fills it when the server returns any number of accounts
     * other than one.
     */
    @ViewById
    public RecyclerView recyclerView;

    /**
     * REST client that onlyLogin calls synchronously from a background thread.
     */
    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;

    /**
     * Adapter for the chooser list. loginCode adds the returned accounts to it and sets the click
     * handler that logs in with the chosen account.
     */
    @Bean(ChooseLoginAdapter.class)//账号选择列表适配器
    public BaseRecyclerViewAdapter<phoneLoginModel> myAdapter;

    /**
     * Volley queue taken from CINAPP. Each request method fetches it again if it is still null, so
     * a request made before afterView still has a queue.
     */
    public RequestQueue requestQueue;
    public InputMethodManager imm;
    /**
     * Holds the empty result intent that each success path passes along with result code 222.
     */
    public Intent intent;
    /**
     * These identity fields are written by umAuthListener.onComplete and read later by thirdLogin,
     * fastReg, bindUser, setData and setData2. platformname stays empty for account logins, and
     * setData relies on that to pick login type 0.
     */
    public String platformname = "";
    public String openid = "";
    public String headimgurl = "";
    public String nickname = "";
    public String unionid = "";
    public String accessToken = "";

    /**
     * Panel mode set by changeType. It is 1 after opening registration, 2 after opening phone-code
     * login, and 0 until either happens. sendCode maps it to the is_login parameter.
     */
    public int type;

    /**
     * Progress dialog shared by account login, the third-party auth flow and fast registration.
     * Each of their failure branches dismisses it.
     */
    public ProgressDialog pd;

    /**
     * Resend countdowns for ph_send and re_send. Each starts only after the server accepts a
     * send-code request.
     */
    public MyCountTimer countTimerLog;
    public MyCountTimer countTimerRe;

    /**
     * Runs once the views are injected. It must create pd, bindpd, the timers and the request
     * queue before any click handler can fire.
     */
    @AfterViews
    public void afterView() {
        bus.register(this);
        Window window = getWindow();
        StatusBarUtils.setTransparentBar(this);
        // Sets the window to full width with a height that wraps its content. This runs after the
        // transparent status bar is applied.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        initDialog();
        initBindDialog() ;
        // Each timer is bound to its own send button, so the login and registration countdowns run
        // independently.
        countTimerLog = new MyCountTimer(ph_send);
        countTimerRe = new MyCountTimer(re_send);
        // Each listener watches the fields its button needs: two for account login, two for code
        // login, and four for registration, with e-mail left out.
        EditTextCheckUtil.textChangeListener textChangeListener = new EditTextCheckUtil.textChangeListener(btn_login);
        EditTextCheckUtil.textChangeListener textChangeListener1 = new EditTextCheckUtil.textChangeListener(ph_login);
        EditTextCheckUtil.textChangeListener textChangeListener2 = new EditTextCheckUtil.textChangeListener(re_login);
        textChangeListener.addAllEditText(et_phone, et_send);
        textChangeListener1.addAllEditText(ph_phone, ph_code);
        textChangeListener2.addAllEditText(re_user, re_password, re_phone, re_code);
        // One static callback serves all three groups, so a change in any group recolours all
        // three buttons together. When the flag it receives is true, they become clickable with a
        // blue background and white text; otherwise they turn grey and unclickable.
        EditTextCheckUtil.setChangeListener(new IEditTextChangeListener() {
            @Override
            public void textChange(boolean hasEmptyEditText) {
                if (hasEmptyEditText) {
                    btn_login.setClickable(true);
                    ph_login.setClickable(true);
                    re_login.setClickable(true);
                    btn_login.setBackgroundResource(R.drawable.corner_bg_blue);
                    btn_login.setTextColor(Color.WHITE);
                    ph_login.setBackgroundResource(R.drawable.corner_bg_blue);
                    ph_login.setTextColor(Color.WHITE);
                    re_login.setBackgroundResource(R.drawable.corner_bg_blue);
                    re_login.setTextColor(Color.WHITE);
                } else {
                    btn_login.setClickable(false);
                    ph_login.setClickable(false);
                    re_login.setClickable(false);
                    btn_login.setTextColor(grey2);
                    btn_login.setBackgroundResource(R.drawable.login_bg2);
                    ph_login.setTextColor(grey2);
                    ph_login.setBackgroundResource(R.drawable.login_bg2);
                    re_login.setTextColor(grey2);
                    re_login.setBackgroundResource(R.drawable.login_bg2);
                }
            }
        });
        // Keyboard Done handlers are attached last, once every field exists.
        initKeyBoard();
    }

    /**
     * 回车键监听
     */
    public void initKeyBoard(){
        // Done on the password field submits the account form just as btn_login does. Returning
        // true marks the action as handled.
        et_send.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId== EditorInfo.IME_ACTION_DONE){//IME_ACTION_DONE
                    getPermission(4);
                    return true;
                }
                return false;
            }
        }) ;

        // Done on the SMS code field runs code login directly. It skips the keyboard hiding and
        // the isFastClick check that ph_login performs.
        ph_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId== EditorInfo.IME_ACTION_DONE){//IME_ACTION_DONE
                    getPermission(3);
                    return true;
                }
                return false;
            }
        });

        // Done on the registration code field submits registration through getPermission(2), the
        // same as re_login.
        re_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId== EditorInfo.IME_ACTION_DONE){//IME_ACTION_DONE
                    getPermission(2);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Both forgot-password links open the generated FoundPwdActivity_ with no extras.
     */
    @Click
    public void tv_foundpwd() {
        FoundPwdActivity_.intent(this).start();
    }

    @Click
    public void ph_foundpwd() {
        FoundPwdActivity_.intent(this).start();
    }

    /**
     * Every back button simply finishes, which also plays the exit animation set in finish().
     */
    @Click({R.id.ph_back, R.id.cs_back, R.id.re_back, R.id.img_back})
    public void closeDia(View view) {//返回按钮
        switch (view.getId()) {
            case R.id.cs_back:
            case R.id.re_back:
            case R.id.img_back:
            case R.id.ph_back:
                finish();
                break;
        }
    }

    /**
     * Each case clears the inputs before swapping panels, so text typed in one mode is not sent by
     * another mode's request.
     */
    @Click({R.id.ph_registered, R.id.btn_registered, R.id.ph_accountLogin, R.id.cs_accountLogin, R.id.img_phoneLogin,R.id.re_alreaylogin})
    public void changeType(View view) {//切换登录方式
        switch (view.getId()) {
            case R.id.btn_registered:
            case R.id.ph_registered://帐号注册
                et_phone.setText("");
                et_send.setText("");
                ph_phone.setText("");
                ph_code.setText("");
                re_user.setText("");
                re_password.setText("");
                re_phone.setText("");
                re_code.setText("");
                re_code.setText("");
                // Registration mode sets type to 1, which sendCode turns into is_login 2.
                rl_account.setVisibility(View.GONE);
                rl_register.setVisibility(View.VISIBLE);
                rl_phone.setVisibility(View.GONE);
                rl_choose.setVisibility(View.GONE);
                type = 1;
                break;

            // Account-login mode leaves type unchanged, so a later sendCode keeps the is_login
            // value that the previous mode selected.
            case R.id.cs_accountLogin:
            case R.id.ph_accountLogin:
                et_phone.setText("");
                et_send.setText("");
                ph_phone.setText("");
                ph_code.setText("");
                re_user.setText("");
                re_password.setText("");
                re_phone.setText("");
                re_code.setText("");
                re_mail.setText("");
                rl_choose.setVisibility(View.GONE);
                rl_account.setVisibility(View.VISIBLE);
                rl_register.setVisibility(View.GONE);
                rl_phone.setVisibility(View.GONE);
                break;

            case R.id.re_alreaylogin://已有帐号
                et_phone.setText("");
                et_send.setText("");
                ph_phone.setText("");
                ph_code.setText("");
                re_user.setText("");
                re_password.setText("");
                re_phone.setText("");
                re_code.setText("");
                re_code.setText("");
                rl_choose.setVisibility(View.GONE);
                rl_account.setVisibility(View.VISIBLE);
                rl_register.setVisibility(View.GONE);
                rl_phone.setVisibility(View.GONE);
                break;

            // Password-free mode sets type to 2, which makes sendCode send is_login 1.
            case R.id.img_phoneLogin://免密码登陆
                et_phone.setText("");
                et_send.setText("");
                ph_phone.setText("");
                ph_code.setText("");
                re_user.setText("");
                re_password.setText("");
                re_phone.setText("");
                re_code.setText("");
                re_mail.setText("");
                rl_account.setVisibility(View.GONE);
                rl_register.setVisibility(View.GONE);
                rl_choose.setVisibility(View.GONE);
                rl_phone.setVisibility(View.VISIBLE);
                type = 2;
                break;
        }
    }



    /**
     * Checks the phone field locally before asking the server for a code. When
     * AndroidTool.checkIsNull reports it empty, only a toast appears and nothing is sent.
     */
    @Click({R.id.ph_send, R.id.re_send})
    public void getCode(View view) {//获取验证码
        switch (view.getId()) {
            case R.id.ph_send:
                if (AndroidTool.checkIsNull(ph_phone)) {
                    AndroidTool.showToast(this, "请输入手机号");
                } else {
                    getPermission(5);
                }
                break;
            case R.id.re_send:
                if (AndroidTool.checkIsNull(re_phone)) {
                    AndroidTool.showToast(this, "请输入手机号");
                } else {
                    getPermission(6);
                }
                break;

        }
    }

    /**
     * Submit for the account panel. No local check runs here, so empty fields are posted as empty
     * strings.
     */
    @Click()
    public void btn_login() {
        getPermission(4);
    }

    /**
     * Code-login submit. It hides the soft keyboard from whichever view has focus, then sends the
     * request only when AndroidTool.isFastClick() returns true.
     */
    @Click()
    public void ph_login() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }
        if (AndroidTool.isFastClick()) {
            getPermission(3);
        }
    }

    /**
     * Registration submit. The field values are read at click time, inside getPermission(2).
     */
    @Click()
    public void re_login() {//用户注册
        getPermission(2);
    }

    /**
     * The three WEIXIN buttons all map to action 0 and the three QQ buttons to action 1, whichever
     * panel they sit on.
     */
    @Click({R.id.img_wxLogin, R.id.ph_wxLogin, R.id.cs_wxLogin,
            R.id.img_qqLogin, R.id.ph_qqLogin, R.id.cs_qqLogin})
    public void loginWx(View view) {//第三方快速登录
        switch (view.getId()) {
            case R.id.img_wxLogin:
            case R.id.ph_wxLogin:
            case R.id.cs_wxLogin://微信快速登录
                getPermission(0);
                break;

            case R.id.img_qqLogin:
            case R.id.ph_qqLogin:
            case R.id.cs_qqLogin:
                getPermission(1);
                break;
        }
    }


    /**
     * Dispatches by action code: 0 WEIXIN auth, 1 QQ auth, 2 register, 3 code login, 4 account
     * login, 5 send login code, 6 send registration code. Any other value does nothing. Despite
     * its name, it requests no runtime permission.
     */
    public void getPermission(int loginType) {
        switch (loginType) {
            case 0:
                // Deleting the stored authorisation before getPlatformInfo makes each tap start a
                // new authorisation. Any exception from the delete is swallowed, and the request
                // still goes ahead.
                try {
                    CINAPP.getUMShareAPI().deleteOauth(this, SHARE_MEDIA.WEIXIN,null);
                } catch (Exception e) {
                }
                // Results come back through umAuthListener, fed by the forwarding in
                // onActivityResult.
                CINAPP.getUMShareAPI().getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                CINAPP.getInstance().logE("微信登录");
                break;

            case 1:
                try {
                    CINAPP.getUMShareAPI().deleteOauth(this, SHARE_MEDIA.QQ,null);
                } catch (Exception e) {
                }
                CINAPP.getUMShareAPI().getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
                CINAPP.getInstance().logE("QQ登录");
                break;

            // Reads the five registration fields at call time. The e-mail may be empty.
            case 2:
                registerNew(re_user.getText().toString(), re_password.getText().toString(),
                        re_mail.getText().toString(), re_phone.getText().toString(), re_code.getText().toString());
                break;

            case 3:
                loginCode();
                break;

            case 4:
                Login();
                break;

            case 5:
                sendCode();
                break;

            case 6:
                zhuce_sendCode();
                break;
        }
    }


    //第三方登录授权回调
    public UMAuthListener umAuthListener = new UMAuthListener() {
        // pd appears as soon as authorisation starts. onError, onCancel, and the failure branches
        // of onComplete and thirdLogin each dismiss it.
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
            pd.show();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only a non-null result map is processed.
            if (data != null) {
                CINAPP.getInstance().logE(data.keySet().toString());
                try {
                    // Any platform other than WEIXIN is treated as QQ. In that branch QQ's uid
                    // becomes openid, and unionid keeps whatever value it already had.
                    if (platform.name().equals("WEIXIN")) {
                        platformname = "weixin";
                        // If a key is missing, get() returns null and toString() throws. The catch
                        // turns that into a retry toast and closes pd.
                        openid = data.get("openid").toString();
                        unionid = data.get("unionid").toString();
                        // Every occurrence of wx is removed, so wxabc becomes abc and awxb becomes
                        // ab. Names without wx are used unchanged.
                        if (data.get("name").toString().contains("wx")) {
                            nickname = data.get("name").toString().replace("wx", "");
                        } else {
                            nickname = data.get("name").toString();
                        }
                        headimgurl = data.get("iconurl").toString();
                        accessToken = data.get("accessToken").toString();
                    } else {
                        platformname = "qq";
                        openid = data.get("uid").toString();
                        headimgurl = data.get("iconurl").toString();
                        // Removes every occurrence of qq_, so qq_abc is sent as abc.
                        nickname = data.get("name").toString().replace("qq_", "");
                        accessToken = data.get("accessToken").toString();
                    }
                    // Passes the values just stored. fastReg and parts of setData2 later read the
                    // same values from the fields rather than from these arguments.
                    thirdLogin(openid, headimgurl, platformname, nickname, unionid, accessToken);
                } catch (Exception e) {
                    showToast("授权获取失败,请重试");
                    pd.dismiss();
                }
            }

        }

        // An authorisation failure is logged with its action and throwable, then a toast appears
        // and pd closes.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            //授权失败的回调
            CINAPP.getInstance().logE("授权失败" + ", action = " + action + ", Throwable = " + t.toString());
            showToast("授权失败");
            pd.dismiss();
        }

        // Cancelling authorisation only shows a toast and closes pd. No request is sent.
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            //授权取消的回调
            showToast("授权取消");
            pd.dismiss();
        }
    };


    /**
     * 帐号登录
     *
     */
    private void Login() {
        // pd stays visible until a response arrives. On success, setData dismisses it after
        // finish() has been requested.
        pd.show();
        CINAPP.getInstance().logE("Login up_login Constant.USER_UPLOGIN= ", "https://app.chemforum.example/index.php/api/User/up_login");
        // Posts the account credentials to the server's login endpoint. Volley delivers both
        // listeners on the main thread, so they can touch views directly.
        StringRequest httpRequest = new StringRequest(Request.Method.POST, "https://app.chemforum.example/index.php/api/User/up_login", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CINAPP.getInstance().logE("up_login", response);
                // A null parse result is handled like a network error: the generic message appears
                // and pd is dismissed.
                Login entiy = MyTool.GsonToBean(response, Login.class);
                if (entiy == null) {
                    showErrorMsg();
                    pd.dismiss();
                } else {
                    // Only Constant.Success passes the data to setData. Any other code shows the
                    // server's msg.
                    if (entiy.getCode() == Constant.Success) {
                        setData(entiy);
                    } else {
                        showToast(entiy.getMsg());
                        pd.dismiss();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("up_login", error.toString());
                showErrorMsg();
                pd.dismiss();
            }
        }) {
            // Volley calls getParams when it builds the request body, so the field values are read
            // at that moment, not when Login() ran.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("username", et_phone.getText().toString());
                map.put("password", et_send.getText().toString());
                // FMAgent.onEvent supplies black_box here. The same field also goes into
                // thirdLogin, fastReg, sendCode, loginCode, zhuce_sendCode, registerNew and
                // bindUser.
                map.put("black_box", FMAgent.onEvent(LoginNewActivity.this));

                // getMethodPostMap turns the raw fields into the final parameter map, and that
                // result, not map, is what gets posted.
                Map<String, String> postMap = CINAPP.getInstance().getMethodPostMap(map);
                return postMap;
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(httpRequest);
    }

    /**
     * Applies a Login response. It resets cached data, records the account in the saved list,
     * copies profile and tokens into CINAPP, broadcasts the login and closes the screen. Account
     * login, fast registration and binding all use it.
     */
    private void setData(Login entiy) {
        CINAPP.getInstance().clearCatch();
        CINAPP.getInstance().setTongbu(false);
        // save() keeps a list of distinct accounts, compared by id, under the userData cache key.
        save(entiy.getData());
        // A positive uid wins; otherwise the record id is used. For example, uid 0 with id 57
        // stores 57.
        if (entiy.getData().getUid() > 0) {
            CINAPP.getInstance().setUId(entiy.getData().getUid());
        } else {
            CINAPP.getInstance().setUId(entiy.getData().getId());
        }
        CINAPP.getInstance().setMobile(entiy.getData().getMobile());
        CINAPP.getInstance().setUserName(entiy.getData().getUsername());
        CINAPP.getInstance().setHeadImg(entiy.getData().getAvatar());
        CINAPP.getInstance().setToken(entiy.getData().getToken());
        CINAPP.getInstance().setNickName(entiy.getData().getNickname());
        CINAPP.getInstance().setSign(entiy.getData().getSign_text());
        CINAPP.getInstance().setAccessToken(entiy.getData().getAccessToken());
        CINAPP.getInstance().setAcessSecret(entiy.getData().getAccessSecret());
        CINAPP.getInstance().setPassword(entiy.getData().getPassword());

        // Resetting the alias flag to 0 is what lets setJPush register the alias further down.
        CINAPP.getInstance().setAlias(0);

        // platformname decides which credentials are remembered. QQ stores openid with type 3,
        // WEIXIN stores unionid with type 1, and anything else stores the typed username and
        // password with type 0. bindUser clears platformname first, so a bound account lands in
        // the last branch.
        if (platformname.equals("qq")) {
            CINAPP.getInstance().setUserAccount(openid);
            CINAPP.getInstance().setUserPassword(accessToken);
            CINAPP.getInstance().setLoginType(3);
        } else if (platformname.equals("weixin")) {
            CINAPP.getInstance().setUserAccount(unionid);
            CINAPP.getInstance().setUserPassword(accessToken);
            CINAPP.getInstance().setLoginType(1);
        } else {
            CINAPP.getInstance().setUserAccount(et_phone.getText().toString());
            CINAPP.getInstance().setUserPassword(et_send.getText().toString());
            CINAPP.getInstance().setLoginType(0);
        }

        if(!TextUtils.isEmpty(entiy.getData().getAppapi_access_token().getExpires_in()+"")){
            // Expiry is stored as an absolute time in milliseconds. With expires_in 7200 and the
            // current time T, MissTime becomes T + 7,200,000.
            CINAPP.getInstance().setMissTime(System.currentTimeMillis()+entiy.getData().getAppapi_access_token().getExpires_in()*1000);
        }
        // The new token is stored only when it is non-empty, so any earlier token otherwise stays
        // in place.
        if(!TextUtils.isEmpty(entiy.getData().getAppapi_access_token().getAppapi_access_token())){
            CINAPP.getInstance().setNewToken(entiy.getData().getAppapi_access_token().getAppapi_access_token());
        }
        CINAPP.getInstance().logE(CINAPP.TAG,"newtoken",
                "登录:"+"登录类型:"+CINAPP.getInstance().getLoginType()+
                        "用户名:"+ CINAPP.getInstance().getUserAccount());

        showToast("登录成功");

        CINAPP.getInstance().setIsReloadChannel(0);

        // On success the order is: h5 user sync, push alias, result 222, login broadcast, finish.
        // pd is dismissed last, after finish has been requested.
        userapiforh5();
        setJPush();
        setResult(222, intent = new Intent());
        sendMsg();
        finish();
        pd.dismiss();

    }

    /**
     * Sends an explicit broadcast to LoginReceiver with msg=login. In this class only setData
     * calls it, so code login, registerNew and setData2 do not send it.
     */
    public void sendMsg() {//广播通知已登录
        Intent intent = new Intent(this, LoginReceiver.class);
        intent.putExtra("msg", "login");
        sendBroadcast(intent);
    }



    /**
     * Adds user to the cached userData list unless an entry with the same id is already there. If
     * no list is cached yet, a new one is saved holding just this user.
     */
    public void save(Login.DataBean user) {
        List<Login.DataBean> enty = new ArrayList<Login.DataBean>();
        List<Login.DataBean> entyuser = new ArrayList<Login.DataBean>();
        entyuser = (List<Login.DataBean>) CINAPP.getInstance().getCatch("userData");
        if (entyuser == null) {
            enty.add(user);
            CINAPP.getInstance().saveCatch("userData", (Serializable) enty);
        } else {
            CINAPP.getInstance().logE("Login up_login CATCH_KEY_USERDATA user.size()" + entyuser.size());
            boolean isNever = false;
            // The decision is made on the last iteration, after every id has been compared. With
            // ids [3, 8], user 8 sets isNever and is not saved, while user 5 is appended and the
            // list is saved again. An empty cached list runs no iteration and is left as it is.
            for (int i = 0; i < entyuser.size(); i++) {
                if (user.getId() == entyuser.get(i).getId()) {
                    isNever = true;
                }
                if (i == (entyuser.size() - 1)) {
                    if (isNever) {
                        CINAPP.getInstance().logE("CATCH_KEY_USERDATA", "有保存记录,不再保存 user.size()= " + entyuser.size());
                    } else {
                        entyuser.add(user);
                        CINAPP.getInstance().saveCatch("userData", (Serializable) entyuser);
                        CINAPP.getInstance().logE("CATCH_KEY_USERDATA", "保存完了  user.size()= " + entyuser.size());
                    }
                }
            }
        }
    }

    /**
     * Registers the push alias only when a user id is set (not -1) and the alias flag is still 0.
     * setData resets the flag to 0 just before calling this.
     */
    public void setJPush() {
        if (CINAPP.getInstance().getUId() != -1 && CINAPP.getInstance().getAlias() == 0) {
            AliPushUtils.getInstance().setAlias();
        }
    }


    public String avatarPath;

    /**
     * Runs on a background thread. It fetches the stored head image as a bitmap and writes it to a
     * local file named after the user id.
     */
    @Background
    public void bittofile() {
        avatarPath = BitmapLoader.saveBitmapToLocal(BitmapUtil.returnBitmap(CINAPP.getInstance().getHeadImg()), CINAPP.getInstance().getUId() + "");
        CINAPP.getInstance().logE("avatarPath:", avatarPath);
        // A saved path is cached through ThreadUtil on another thread. A null path clears the
        // cached avatar path directly, on this thread.
        if (avatarPath != null) {
            ThreadUtil.runInThread(new Runnable() {
                @Override
                public void run() {
                    SharePreferenceManager.setCachedAvatarPath(avatarPath);
                }
            });
        } else {
            SharePreferenceManager.setCachedAvatarPath(null);
        }
    }


    /**
     * Posts the user id as both user_id and alias, together with the push registration id.
     * Responses and errors are only logged.
     */
    private void addinfo(final String id) {//上传别名与推送注册ID
        StringRequest httpRequest = new StringRequest(Request.Method.POST, "https://app.chemforum.example/index.php/api/User/addinfo", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addinfo", response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("addinfo aaa", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("alias", CINAPP.getInstance().getUId() + "");
                map.put("registrationId", id);
                CINAPP.getInstance().logE("addinfo", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(httpRequest);
    }

    /**
     * Builds pd once with the logging-in message. Its cancel listener is empty, so backing out
     * closes the dialog while the request keeps running.
     */
    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        pd.setMessage("登录中");
    }

    /**
     * Exchanges the third-party identity for an app account. The parameters are final so that
     * getParams can read them later, when Volley builds the body.
     */
    private void thirdLogin(final String openid, final String headimgurl, final String platformname, final String nickname, final String unionid, final String accessToken) {
        StringRequest httpRequest = new StringRequest(Request.Method.POST, "https://app.chemforum.example/index.php/api/User/thirdLogin", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login", response);
                GetThirdLogin entiy = MyTool.GsonToBean(response, GetThirdLogin.class);
                if (entiy == null) {
                    showErrorMsg();
                    pd.dismiss();
                } else {
                    // pd is closed before setData2 because setData2 may open the binding dialog
                    // instead of finishing.
                    if (entiy.getCode() == Constant.Success) {
                        pd.dismiss();
                        setData2(entiy, platformname);
                    } else {
                        showToast(entiy.getMsg());
                        pd.dismiss();
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("onErrorResponse", error.toString());
                showToast("授权获取失败,请重试");
                pd.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // open_id carries either the WEIXIN openid or the QQ uid. Only the WEIXIN branch
                // sets unionid.
                map.put("open_id", openid);
                map.put("nick_name", nickname);
                map.put("avatar", headimgurl);
                map.put("platform", platformname);
                map.put("unionId", unionid);
                map.put("accessToken", accessToken);
                map.put("black_box", FMAgent.onEvent(LoginNewActivity.this));

                Map<String, String> postMap = CINAPP.getInstance().getMethodPostMap(map);
                return postMap;
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(httpRequest);
    }

    /**
     * Applies a third-party login response. When ext bind is 0, it only opens showDialog and
     * stores nothing else. Otherwise it copies the profile much as setData does, but with WEIXIN
     * or QQ credentials, extra EventBus posts, and no LoginReceiver broadcast.
     */
    private void setData2(final GetThirdLogin entiy, final String platformname) {
        CINAPP.getInstance().clearCatch();
        CINAPP.getInstance().setTongbu(false);
        if (entiy.getExt().getBind() == 0) {
            showDialog(platformname);
        } else {
            // Builds a minimal DataBean from the response so that save() can record this account.
            // Fields not copied keep their defaults.
            Login.DataBean user = new Login.DataBean();
            user.setId(entiy.getData().getId());
            user.setMobile(entiy.getData().getMobile());
            user.setAvatar(entiy.getData().getAvatar());
            user.setUsername(entiy.getData().getUsername());
            user.setToken(entiy.getData().getToken());
            user.setAccessToken(entiy.getData().getAccessToken());
            user.setAccessSecret(entiy.getData().getAccessSecret());
            save(user);
            if (entiy.getData().getUid() > 0) {
                CINAPP.getInstance().setUId(entiy.getData().getUid());
            } else {
                CINAPP.getInstance().setUId(entiy.getData().getId());
            }
            CINAPP.getInstance().setMobile(entiy.getData().getMobile());
            CINAPP.getInstance().setUserName(entiy.getData().getUsername());
            CINAPP.getInstance().setHeadImg(entiy.getData().getAvatar());
            CINAPP.getInstance().setToken(entiy.getData().getToken());
            CINAPP.getInstance().setNickName(entiy.getData().getNickname());
            CINAPP.getInstance().setSign(entiy.getData().getSign_text());
            CINAPP.getInstance().setAccessToken(entiy.getData().getAccessToken());
            CINAPP.getInstance().setAcessSecret(entiy.getData().getAccessSecret());
            CINAPP.getInstance().setPassword(entiy.getData().getPassword());
            // Unlike setData, there is no else branch, so any other platform leaves the stored
            // account, password and login type unchanged.
            if (platformname.equals("weixin")) {
                CINAPP.getInstance().setUserAccount(unionid);
                CINAPP.getInstance().setLoginType(1);
                CINAPP.getInstance().setUserPassword(accessToken);
            } else if (platformname.equals("qq")) {
                CINAPP.getInstance().setLoginType(3);
                CINAPP.getInstance().setUserAccount(openid);
                CINAPP.getInstance().setUserPassword(accessToken);
            }

            if(!TextUtils.isEmpty(entiy.getData().getAppapi_access_token().getExpires_in()+"")){
                CINAPP.getInstance().setMissTime(System.currentTimeMillis()+entiy.getData().getAppapi_access_token().getExpires_in()*1000);
            }
            if(!TextUtils.isEmpty(entiy.getData().getAppapi_access_token().getAppapi_access_token())){
                CINAPP.getInstance().setNewToken(entiy.getData().getAppapi_access_token().getAppapi_access_token());
            }
            CINAPP.getInstance().logE(CINAPP.TAG,"newtoken",
                    "登录:"+"登录类型:"+CINAPP.getInstance().getLoginType()+
                            "用户名:"+ CINAPP.getInstance().getUserAccount());

            showToast("登录成功");

            CINAPP.getInstance().setIsReloadChannel(0);
            userapiforh5();
            setJPush();
            // Posts an addFriend event and a Login FirstEvent before finishing, then the refresh
            // event after finish() is requested.
            EventBus.getDefault().post(new Event(EventType.addFriend, null, "", 0L));
            EventBus.getDefault().post(new FirstEvent("Login", ""));
            setResult(222, intent = new Intent());
            finish();
            EventBus.getDefault().post(new FirstEvent("refresh", "000"));
        }

    }


    /**
     * Offers the choices after a third-party login with bind 0. In both branches position 0 goes
     * with the confirm button: binding for QQ, and fast registration for any other platform, where
     * binding sits on the cancel button as position 1.
     */
    public void showDialog(final String platformname) {
        final CBDialogBuilder builder = new CBDialogBuilder(this);
        if (platformname.equals("qq")) {
            builder.setTouchOutSideCancelable(true)
                    .showCancelButton(true)
                    .showIcon(false)
                    .setTitle("提示")
                    .setMessage("是否绑定已有账户？")
                    .setCancelButtonText("取消")
                    .setConfirmButtonText("绑定账户")
                    .setConfirmBtnDrawable(R.drawable.corner_bg_blue)
                    .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
                    .setDialoglocation(10)
                    .setButtonClickListener(true, new CBDialogBuilder
                            .onDialogbtnClickListener() {
                        @Override
                        public void onDialogbtnClick(Context context, Dialog dialog, int position) {
                            // Only position 0 acts in the QQ dialog. Other positions do nothing
                            // here.
                            if (position == 0) {
                                bindDialog();
                            }
                        }
                    })
                    .create().show();
        } else {
            builder.setTouchOutSideCancelable(true)
                    .showCancelButton(true)
                    .showIcon(false)
                    .setTitle("提示")
                    .setMessage("是否绑定已有账户？")
                    .setConfirmButtonText("快速注册")
                    .setConfirmBtnDrawable(R.drawable.corner_bg_blue)
                    .setCancelButtonText("绑定账户")
                    .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
                    .setDialoglocation(10)
                    .setButtonClickListener(true, new CBDialogBuilder
                            .onDialogbtnClickListener() {
                        @Override
                        public void onDialogbtnClick(Context context, Dialog dialog, int position) {
                            switch (position) {
                                case 0:
                                    fastReg();
                                    break;

                                case 1:
                                    bindDialog();
                                    break;
                            }
                        }
                    })
                    .create().show();
        }
    }

    /**
     * Creates a new account from the stored third-party fields and signs in with it through
     * setData. Because platformname is still weixin at that point, setData records the WEIXIN
     * credentials with login type 1.
     */
    private void fastReg() {
        // Reuses pd with a registration message instead of building a new dialog.
        pd.setMessage("注册中...");
        pd.show();
        StringRequest httpRequest = new StringRequest(Request.Method.POST, "https://app.chemforum.example/index.php/api/User/fastReg", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("fastReg    ", response);
                Login enty = MyTool.GsonToBean(response, Login.class);
                if (enty == null) {
                    showToast("注册失败");
                    pd.dismiss();
                } else {
                    if (enty.getCode() == Constant.Success) {
                        setData(enty);
                    } else {
                        showToast(enty.getMsg());
                        pd.dismiss();
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                showToast("注册失败");
                pd.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("open_id", openid);
                map.put("nick_name", nickname);
                map.put("avatar", headimgurl);
                map.put("platform", platformname);
                map.put("unionId", unionid);
                map.put("accessToken", accessToken);
                map.put("black_box", FMAgent.onEvent(LoginNewActivity.this));

                Map<String, String> postMap = CINAPP.getInstance().getMethodPostMap(map);
                return postMap;

            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(httpRequest);
    }

    /**
     * Forwards every activity result to UMShareAPI, which is how umAuthListener receives the
     * outcome of the WEIXIN or QQ authorisation screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getUMShareAPI();
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Requests a login SMS code for ph_phone. The number was already checked as non-empty in
     * getCode.
     */
    private void sendCode() {
        StringRequest httpRequest = new StringRequest(Request.Method.POST, "https://app.chemforum.example/index.php/api/User/sendCode", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login", response);
                ReturnData entiy = MyTool.GsonToBean(response, ReturnData.class);
                if (entiy == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    // On success, the code field is cleared and focused and the countdown starts.
                    // The timer starts only here, so a failed send leaves the button usable at
                    // once.
                    if (entiy.getCode() == Constant.Success) {
                        ph_code.setText("");
                        ph_code.requestFocus();
                        countTimerLog.start();
                        showToast(entiy.getMsg());
                    } else if(entiy.getCode()!=-201){
                        showToast(entiy.getMsg());
                    }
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
                Map<String, String> map = new HashMap<>();
                map.put("mobile", ph_phone.getText().toString());
                // type 1 sends is_login 2, type 2 sends 1, and type 0 leaves is_login out
                // entirely.
                if (type == 1) {//注册
                    map.put("is_login", "2");
                } else if (type == 2) {//登录
                    map.put("is_login", "1");
                }
                map.put("black_box", FMAgent.onEvent(LoginNewActivity.this));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(httpRequest);
    }

    /**
     * 验证码登录
     *
     */
    private void loginCode() {
        // Uses AndroidTool's load dialog instead of pd. Both the response and error listeners
        // dismiss it.
        AndroidTool.showLoadDialog(this);
        StringRequest httpRequest = new StringRequest(Request.Method.POST, "https://app.chemforum.example/index.php/api/User/codeLoginNew", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CINAPP.getInstance().logE("Login", response);
                LoginData entiy = MyTool.GsonToBean(response, LoginData.class);
                if (entiy == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (entiy.getCode() == Constant.Success) {
                        List<phoneLoginModel> eneity = entiy.data;
                        // Exactly one account logs in straight away with its uid and new token.
                        // Zero or several accounts open the chooser panel instead.
                        if (eneity.size() == 1) {
                            CINAPP.getInstance().setTongbu(false);
                            // Unlike the chooser click below, this path passes uid with no
                            // fallback to id.
                            onlyLogin(eneity.get(0).uid,eneity.get(0).appapi_access_token.appapi_access_token,eneity.get(0).appapi_access_token.expires_in);
                        } else {
                            rl_account.setVisibility(View.GONE);
                            rl_register.setVisibility(View.GONE);
                            rl_phone.setVisibility(View.GONE);
                            rl_choose.setVisibility(View.VISIBLE);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LoginNewActivity.this);
                            recyclerView.setHasFixedSize(false);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setAdapter(myAdapter);
                            // getMoreData adds the list to the shared adapter bean, and the item
                            // listener is replaced on each successful response.
                            myAdapter.getMoreData(eneity);
                            myAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<phoneLoginModel>() {
                                @Override
                                public void onItemClick(RecyclerView.ViewHolder holder, phoneLoginModel data, int position) {
                                    // Picks uid when it is positive and id otherwise, so uid 0
                                    // with id 12 logs in as 12.
                                    if(data.uid>0){
                                        onlyLogin(data.uid,data.appapi_access_token.appapi_access_token,data.appapi_access_token.expires_in);
                                    }else{
                                        onlyLogin(data.id,data.appapi_access_token.appapi_access_token,data.appapi_access_token.expires_in);
                                    }
                                }
                            });

                        }
                    } else {
                        // Code 201 opens the registration dialog, which reuses the phone number
                        // and code already typed in this panel.
                        if(entiy.getCode()==201){
                            zhuceDialog();
                        }else{
                            showToast(entiy.getMsg());
                        }

                    }
                }
                // Runs for every response, parsed or not, so the load dialog closes even while
                // onlyLogin carries on in the background.
                AndroidTool.dismissLoadDialog();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                showToast(getResources().getString(R.string.error_message));
                AndroidTool.dismissLoadDialog();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("black_box", FMAgent.onEvent(LoginNewActivity.this));
                map.put("mobile", ph_phone.getText().toString());
                map.put("code", ph_code.getText().toString());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(httpRequest);
    }



    /**
     * The same send-code call as sendCode, but for re_phone with is_login fixed at 0. Every
     * non-success code, -201 included, shows the server message.
     */
    private void zhuce_sendCode() {
        StringRequest httpRequest = new StringRequest(Request.Method.POST, "https://app.chemforum.example/index.php/api/User/sendCode", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login", response);
                ReturnData entiy = MyTool.GsonToBean(response, ReturnData.class);
                if (entiy == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (entiy.getCode() == Constant.Success) {
                        re_code.setText("");
                        re_code.requestFocus();
                        countTimerRe.start();
                        showToast(entiy.getMsg());
                    } else {
                        showToast(entiy.getMsg());
                    }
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
                Map<String, String> map = new HashMap<>();
                map.put("mobile", re_phone.getText().toString());
                // A fixed 0 is sent here regardless of type, unlike sendCode, which derives
                // is_login from the panel mode.
                map.put("is_login", "0");
                map.put("black_box", FMAgent.onEvent(LoginNewActivity.this));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(httpRequest);
    }

    /**
     * Registers a new account and signs it in directly from the reply. Both the registration panel
     * and zhuceDialog use it.
     */
    public void registerNew(String username,String password,String email,String mobile,String code ){
        Map<String,String> map = new HashMap<>() ;
        map.put("black_box",FMAgent.onEvent(this));
        map.put("username",username) ;
        map.put("password",password) ;
        map.put("email",email) ;
        map.put("mobile",mobile) ;
        map.put("code",code) ;
        // VolleyAPI.doPost reports success, server-side failure and transport failure to the three
        // callbacks. This path shows no progress dialog.
        VolleyAPI.doPost("https://app.chemforum.example/index.php/api/User/regUserNew", map, new VolleyCallBack() {
            @Override
            public void onSuccess(String result) {
                // Unlike setData, this path calls neither save() nor sendMsg, so the new account
                // is not added to the userData list.
                LoginModel entiy = MyTool.GsonToBean(result,LoginModel.class) ;
                CINAPP.getInstance().clearCatch();
                CINAPP.getInstance().setTongbu(false);

                if (entiy.uid > 0) {
                    CINAPP.getInstance().setUId(entiy.uid);
                } else {
                    CINAPP.getInstance().setUId(entiy.id);
                }
                CINAPP.getInstance().setMobile(entiy.mobile);
                CINAPP.getInstance().setUserName(entiy.username);
                CINAPP.getInstance().setHeadImg(entiy.avatar);
                CINAPP.getInstance().setToken(entiy.token);
                CINAPP.getInstance().setNickName(entiy.nickname);
                CINAPP.getInstance().setSign(entiy.sign_text);
                CINAPP.getInstance().setAccessToken(entiy.accessToken);
                CINAPP.getInstance().setAcessSecret(entiy.accessSecret);
                // The account and password are taken from re_user and re_password when the reply
                // arrives, and stored with login type 0.
                CINAPP.getInstance().setUserAccount(re_user.getText().toString());
                CINAPP.getInstance().setUserPassword(re_password.getText().toString());

                CINAPP.getInstance().setLoginType(0);


                // No emptiness check happens here. For example, expires_in 3600 gives the current
                // time + 3,600,000 ms, and the token is stored as received.
                CINAPP.getInstance().setMissTime(System.currentTimeMillis()+entiy.appapi_access_token.expires_in*1000);
                CINAPP.getInstance().setNewToken(entiy.appapi_access_token.appapi_access_token);
                showToast("登录成功");
                CINAPP.getInstance().setIsReloadChannel(0);
                setJPush();
                userapiforh5();
                intent = new Intent();
                setResult(222, intent);
                finish();
                // refresh is posted after finish() is requested, in the same order as setData2 and
                // afterOnlyLogin.
                EventBus.getDefault().post(new FirstEvent("refresh", "000"));
                CINAPP.getInstance().logE("registerNew1", result);
            }

            @Override
            public void onSuccessFailed(int status, String msg) {
                // A server-side failure shows its msg. The form stays filled, so the user can
                // correct it and submit again.
                showToast(msg);
            }

            @Override
            public void onFailed(String result) {
                showToast(result);
            }
        });
    }

    /**
     * Views of the registration dialog, looked up once when zhuceDialog first builds it.
     */
    public EditText userName;
    public EditText userPwd;
    public EditText userMail;
    public TextView userCancel;
    public Button userRegister;
    public Dialog ignoreDialog;
    /**
     * Shown when code login returns code 201. It builds the dialog lazily on first use and keeps
     * it for later calls.
     */
    private void zhuceDialog() {//注册帐号

        if (ignoreDialog == null) {
            View searchview = LayoutInflater.from(mContext).inflate(R.layout.dialog_new_register_layout, null);
            userName = (EditText) searchview.findViewById(R.id.di_user);
            userPwd = (EditText) searchview.findViewById(R.id.di_password);
            userMail = (EditText) searchview.findViewById(R.id.di_mail);
            userCancel = (TextView) searchview.findViewById(R.id.di_cancel);
            userRegister = (Button) searchview.findViewById(R.id.di_register);
            // Cancel returns to the account panel, not to the code-login panel the dialog came
            // from.
            userCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_account.setVisibility(View.VISIBLE);
                    rl_choose.setVisibility(View.GONE);
                    rl_phone.setVisibility(View.GONE);
                    rl_register.setVisibility(View.GONE);

                    ignoreDialog.dismiss();
                }
            });
            ignoreDialog = new Dialog(mContext, R.style.DialogTheme);
            ignoreDialog.setContentView(searchview);
            ignoreDialog.setCanceledOnTouchOutside(false);
        }

        // Requires a user name and password. The phone number and code come from the code-login
        // panel, and the dialog closes as soon as registerNew has queued the request.
        userRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidTool.checkIsNull(userName)) {
                    AndroidTool.showToast(LoginNewActivity.this, "请填写用户名");
                } else if (AndroidTool.checkIsNull(userPwd)) {
                    AndroidTool.showToast(LoginNewActivity.this, "请填写密码");
                } else {
                    registerNew(userName.getText().toString().trim(),userPwd.getText().toString().trim(),
                            userMail.getText().toString(),ph_phone.getText().toString().trim(),ph_code.getText().toString());
                    ignoreDialog.dismiss();
                }
            }
        });

        // The isShowing check stops a second show() on a dialog that is already visible.
        if (!ignoreDialog.isShowing()) {
            ignoreDialog.show();
        }
    }



    /**
     * Views and progress dialog of the binding flow. initBindDialog builds bindpd in afterView,
     * and bindDialog builds the dialog lazily.
     */
    public Dialog bindlog;
    public TextView bindcancel;
    public EditText bindname;
    public EditText bindpwd;
    public TextView bindlogin;
    public ProgressDialog bindpd;
    /**
     * Same setup as initDialog, but with the binding message. Its cancel listener is empty, so the
     * request continues after a back-press.
     */
    private void initBindDialog() {
        bindpd = new ProgressDialog(this);
        bindpd.setCanceledOnTouchOutside(false);
        bindpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        bindpd.setMessage("绑定中...");
    }

    /**
     * Links the current third-party identity to an existing account using the entered credentials.
     * On success it goes through setData like a normal account login.
     */
    private void bindUser(final String username, final String pwd) {

        bindpd.show();

        StringRequest httpRequest = new StringRequest(Request.Method.POST, "https://app.chemforum.example/index.php/api/User/bind_user_pwd", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("bind_user_pwd", response);
                Login entiy = MyTool.GsonToBean(response, Login.class);
                if (entiy == null) {
                    showToast(getResources().getString(R.string.error_message));
                    bindpd.dismiss();
                } else {
                    if (entiy.getCode() == Constant.Success) {
                        // Clearing platformname makes setData remember the account as login type 0
                        // with the account-form fields. It is cleared before setData runs.
                        platformname = "";
                        bindpd.dismiss();
                        setData(entiy);
                    } else {
                        showToast(entiy.getMsg());
                        bindpd.dismiss();
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                showToast(getResources().getString(R.string.error_message));
                bindpd.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // platformname is read when Volley builds the body, before any response arrives,
                // so it still holds the third-party platform here.
                map.put("username", username);
                map.put("password", pwd);
                map.put("open_id", openid);
                map.put("platform", platformname);
                map.put("unionId", unionid);
                map.put("black_box", FMAgent.onEvent(LoginNewActivity.this));
                map.put("accessToken", accessToken);
                return CINAPP.getInstance().getMethodPostMap(map);

            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(httpRequest);
    }

    /**
     * Builds the bind dialog once. Later calls only reattach the login handler and show the dialog
     * if it is hidden.
     */
    private void bindDialog() {
        if (bindlog == null) {
            View searchview = LayoutInflater.from(mContext).inflate(R.layout.dialog_accont_bind_layout, null);
            bindname  = (EditText) searchview.findViewById(R.id.di_user);
            bindpwd = (EditText) searchview.findViewById(R.id.di_password);
            bindcancel = (TextView) searchview.findViewById(R.id.di_cancel);
            bindlogin = (TextView) searchview.findViewById(R.id.di_register);
            bindcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_account.setVisibility(View.VISIBLE);
                    rl_choose.setVisibility(View.GONE);
                    rl_phone.setVisibility(View.GONE);
                    rl_register.setVisibility(View.GONE);
                    bindlog.dismiss();
                }
            });
            bindlog = new Dialog(mContext, R.style.DialogTheme);
            bindlog.setContentView(searchview);
            bindlog.setCanceledOnTouchOutside(false);
        }

        // Requires both fields; an empty one only shows a toast and keeps the dialog open.
        bindlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidTool.checkIsNull(bindname)) {
                    AndroidTool.showToast(LoginNewActivity.this, "请填写绑定账户");
                } else if (AndroidTool.checkIsNull(bindpwd)) {
                    AndroidTool.showToast(LoginNewActivity.this, "请填写密码");
                } else {
                    // The values are trimmed before sending. The dialog closes immediately while
                    // bindpd shows progress.
                    bindUser(bindname.getText().toString().trim(),bindpwd.getText().toString().trim());
                    bindlog.dismiss();
                }
            }
        });

        if (!bindlog.isShowing()) {
            bindlog.show();
        }
    }


    /**
     * Every finish, including each success path, plays the bottom slide-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.pop_exit_anim);
    }


    /**
     * 接口登录
     * @param uid 用户ID
     * @param newToken 新接口token
     * @param expiresIn token有效期(秒)
     */
    @Background
    public void onlyLogin(int uid, String newToken,int expiresIn) {
        // HttpModel supplies the signing fields, and its access_token is passed as appid.
        HttpModel httpModel = new HttpModel() ;
        String appid =  httpModel.access_token ;
        String timestamp = httpModel.timestamp ;
        String identification = httpModel.identification ;
        String sign= httpModel.sign ;
        // A synchronous REST call on the background thread, using the currently stored access
        // token and secret. The result, even a null one, is handed to afterOnlyLogin on the UI
        // thread.
        afterOnlyLogin(myRestClient.onlyLogin(uid,appid,timestamp,identification,sign,
                CINAPP.getInstance().getAccessToken(),CINAPP.getInstance().getAcessSecret()),newToken,expiresIn);
    }
    @UiThread
    public void afterOnlyLogin(BaseModelJson<LoginModel> entiy,String newToken,int expiresIn) {
        // Only a non-null success result changes state. Anything else returns without a message.
        if (entiy != null && entiy.code == Constant.Success) {
            CINAPP.getInstance().setTongbu(false);
            if (entiy.data.uid > 0) {
                CINAPP.getInstance().setUId(entiy.data.uid);
            } else {
                CINAPP.getInstance().setUId(entiy.data.id);
            }
            CINAPP.getInstance().setMobile(entiy.data.mobile);
            CINAPP.getInstance().setUserName(entiy.data.username);
            CINAPP.getInstance().setHeadImg(entiy.data.avatar);
            CINAPP.getInstance().setToken(entiy.data.token);
            CINAPP.getInstance().setNickName(entiy.data.nickname);
            CINAPP.getInstance().setSign(entiy.data.sign_text);
            CINAPP.getInstance().setAccessToken(entiy.data.accessToken);
            CINAPP.getInstance().setAcessSecret(entiy.data.accessSecret);
            // The phone number and SMS code become the remembered account and password under login
            // type 2.
            CINAPP.getInstance().setUserAccount(ph_phone.getText().toString());
            CINAPP.getInstance().setUserPassword(ph_code.getText().toString());
            CINAPP.getInstance().setLoginType(2);
            CINAPP.getInstance().setNewToken(newToken);
            // expiresIn is in seconds, so 7200 sets MissTime to the current time + 7,200,000 ms.
            CINAPP.getInstance().setMissTime(System.currentTimeMillis() + expiresIn * 1000);
            showToast("登录成功");
            CINAPP.getInstance().setIsReloadChannel(0);
            setJPush();
            userapiforh5();
            // Finishing with result 222 and then posting refresh follows the same order as
            // registerNew and setData2.
            setResult(222, intent = new Intent());
            finish();
            EventBus.getDefault().post(new FirstEvent("refresh", "000"));
        }
    }
}
