/*
 * Abstract base for the app's activities that ties each screen into session handling. onCreate
 * sets a white immersive status bar, registers a connectivity broadcast receiver and a JMessage
 * event receiver, and asks the application singleton for a fresh token when a logged-in user's
 * token is near expiry. onDestroy undoes both registrations. JMessage login-state events drive the
 * shared uniqueLoginDialog and exit(), which wipes the session held in the CINAPP singleton along
 * with cookies, the push alias and stored preferences. FirstEvent bus messages dismiss that
 * dialog, and back presses go to HandleBackUtil first.
 */
package com.example.oceanpowerchemical.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jzvd.Jzvd;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.aliyunpush.AliPushUtils;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.jmessage.jutil.FileHelper;
import com.example.oceanpowerchemical.jmessage.jutil.SharePreferenceManager;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.receiver.IntentReceiver;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.HandleBackUtil;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.OttoBus_;
import com.example.oceanpowerchemical.utils.StatusBarUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    public float mDensity;
    public int mDensityDpi;
    public int mWidth, mHeight;
    public OttoBus_ bus;

    /**
     * Created with the activity and registered for connectivity changes in onCreate; onDestroy
     * unregisters this same instance, so it must not be replaced in between.
     */
    public BroadcastReceiver receiver = new IntentReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the white default; subclasses can call either setImmersiveStatusBar overload later
        // to change it.
        setImmersiveStatusBar(Color.WHITE);

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);

        // Registers this activity so JMessage delivers LoginStateChangeEvent to onEventMainThread;
        // paired with unRegisterEventReceiver in onDestroy.
        JMessageClient.registerEventReceiver(this);

        // A UId of -1 means no user is logged in, which is also the value exit() writes.
        if (CINAPP.getInstance().getUId() != -1) {
            // The refresh window opens 20 minutes (1,200,000 ms) before getMissTime(). With an
            // expiry at 12:00, this branch only logs until 11:40, and from then on getNewTokenData
            // is called. A miss time of 0 only logs and never triggers a refresh.
            if (CINAPP.getInstance().getMissTime() == 0 || !(System.currentTimeMillis() >= (CINAPP.getInstance().getMissTime() - 20 * 60 * 1000))) {
                CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台：提前获取的时间:" + DateUtils.getMillon(CINAPP.getInstance().getMissTime() - 20 * 60 * 1000));
                CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台：正常到期时间:" + DateUtils.getMillon(CINAPP.getInstance().getMissTime()));
            } else {
                CINAPP.getInstance().getNewTokenData();
                CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台：获取token");
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台:未登录");
        }
    }

    /**
     * This is a sticky subscription, so the last posted FirstEvent is delivered again on
     * registration. With POSTING it runs on the posting thread, whatever the method name says.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)  //为事件设置接收他的订阅者及接收线程
    public void onEventMainThread(FirstEvent event){
        String msg="onEventMainThread收到了消息："+" getMsg = "+ event.getMsg()+", getCode = "+event.getCode();
        CINAPP.getInstance().logE("SlidingActivity onEventPost",msg);

        // Both "close_dialog" and "login" only dismiss the kicked-out dialog when it is showing;
        // any other message is just logged. getMsg() must not be null.
        if (event.getMsg().equals("close_dialog")){
            if (uniqueLoginDialog != null && uniqueLoginDialog.isShowing()) {
                uniqueLoginDialog.dismiss();
            }
        }if (event.getMsg().equals("login")){
            if (uniqueLoginDialog != null && uniqueLoginDialog.isShowing()) {
                uniqueLoginDialog.dismiss();
            }
        }
    }


    /**
     * JMessage calls this for login-state changes. When user info is present, it caches the
     * username and avatar path, posts a "Logout" FirstEvent, builds the kicked-out dialog once per
     * activity and clears the local session through exit(). The reason then decides whether the
     * dialog is shown or the login screen is opened.
     */
    public void onEventMainThread(final LoginStateChangeEvent event) {
        final LoginStateChangeEvent.Reason reason = event.getReason();
        UserInfo myInfo = event.getMyInfo();
        if (myInfo != null) {
            String path;
            File file = myInfo.getAvatarFile();
            // Prefers the downloaded avatar file; otherwise falls back to the helper's path for
            // this username.
            if (file != null && file.exists()) {
                path = file.getAbsolutePath();
            } else {
                path = FileHelper.getUserAvatarPath(myInfo.getUserName());
            }

            SharePreferenceManager.setCachedUsername(myInfo.getUserName());
            SharePreferenceManager.setCachedAvatarPath(path);
            EventBus.getDefault().post(new FirstEvent("Logout", ""));
            // The dialog is built only on the first event and reused afterwards, so repeated
            // events don't stack dialogs.
            if (uniqueLoginDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("您的账号由另一台手机登录了，如非本人操作，则密码可能已泄漏，建议尽快修改密码。");
                // Relogin posts "close_dialog" so every subscribed activity dismisses its dialog,
                // then opens the login screen.
                builder.setPositiveButton("重新登录", (dialog, which) -> {
                    EventBus.getDefault().post(new FirstEvent("close_dialog","0"));
                    startActivity(new Intent(BaseActivity.this, LoginNewActivity_.class));
                });
                builder.setNegativeButton("退出", (dialog, which) -> uniqueLoginDialog.dismiss());
                builder.setCancelable(false);
                uniqueLoginDialog = builder.create();
            }
            // The session is cleared before the reason is examined, so both cases below act on a
            // logged-out state.
            exit();
        }

        // user_logout shows the kicked-out dialog, and user_password_change goes straight to
        // login; other reasons do nothing more. If myInfo was null, the dialog may never have been
        // built, hence the null checks.
        switch (reason) {
            case user_logout:
                if (uniqueLoginDialog != null && !uniqueLoginDialog.isShowing()) {
                    uniqueLoginDialog.show();
                }
                break;
            case user_password_change:
                startActivity(new Intent(BaseActivity.this, LoginNewActivity_.class));
                if (uniqueLoginDialog != null) {
                    uniqueLoginDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Per-activity kicked-out dialog, created lazily in the login-state handler.
     */
    public AlertDialog uniqueLoginDialog;

    /**
     * Posts user_id through getMethodPostMap. A Success code clears the session and opens login,
     * an unparseable response shows the generic error toast, and a network error is only logged.
     */
    private void logout() {

        CINAPP.getInstance().logE("logout enter");
        RequestQueue requestQueue = Volley.newRequestQueue(BaseActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/User/logout",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        CINAPP.getInstance().logE("logout", response);

                        ReturnData authoriseData;
                        authoriseData = MyTool.GsonToBean(response, ReturnData.class);
                        if (authoriseData == null) {
                            Toast.makeText(BaseActivity.this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            if (authoriseData.getCode() == Constant.Success) {
                                exit();
                                startActivity(new Intent(BaseActivity.this, LoginNewActivity_.class));
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {

            @Override
            public Map<String, String> getParams()
                    throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                return CINAPP.getInstance().getMethodPostMap(map);//在这里设置需要post的参数

            }

        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Resets every session field in the CINAPP singleton to its logged-out value (UId -1, empty
     * strings, flags off), then clears WebView cookies, the push alias and the stored preferences.
     * It does not navigate anywhere itself.
     */
    private void exit() {
        CINAPP.getInstance().setUId(-1);
        CINAPP.getInstance().setSign("");
        CINAPP.getInstance().setMobile("");
        CINAPP.getInstance().setUserName("");
        CINAPP.getInstance().setHeadImg("");
        CINAPP.getInstance().setToken("");
        CINAPP.getInstance().setNickName("");
        CINAPP.getInstance().setAccessToken("");
        CINAPP.getInstance().setAcessSecret("");
        CINAPP.getInstance().setAlias(0);
        CINAPP.getInstance().setIs_alert(-1);
        CINAPP.getInstance().setAlert_refresh_num(-1);
        CINAPP.getInstance().setChooseInit(false);
        CINAPP.getInstance().setChooseDirection(false);
        CINAPP.getInstance().setIsReloadChannel(0);
        removeCookie();
        AliPushUtils.getInstance().removeAlias();
        CINAPP.getInstance().prefs.clear();
    }
        /**
         * CookieSyncManager must be created before sync is called; removeAllCookie clears cookies
         * shared by all WebViews of the app.
         */
        private void removeCookie() {// 清除Cookies
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
    }


    /**
     * HandleBackUtil gets the first chance to consume the press; only when it returns false does
     * the activity take the default back action.
     */
    @Override
    public void onBackPressed() {
        // 处理返回事件的处理类
        if (!HandleBackUtil.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Has the Jzvd player pause the video that is currently playing when the screen leaves the
        // foreground.
        Jzvd.goOnPlayOnPause();
    }

    public void setImmersiveStatusBar(@ColorInt int color) {  // 沉浸式狀態欄 颜色
        try {
            // Alpha is forced to 255 before comparing, so any white shade counts. For example,
            // 0x80FFFFFF becomes 0xFFFFFFFF, equals WHITE and selects dark font and icons; every
            // other colour gets light ones.
            boolean useBlackFontAndIcon = ColorUtils.setAlphaComponent(color, 255) == Color.WHITE;
            setImmersiveStatusBar(color, useBlackFontAndIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors from StatusBarUtils are printed and swallowed, so a status-bar failure never aborts
     * onCreate.
     */
    public void setImmersiveStatusBar(@ColorInt int color, boolean useBlackFontAndIcon) {  // 沉浸式狀態欄 颜色 字体图标颜色
        try {
            StatusBarUtils.setColorBar(this, color);
            StatusBarUtils.setStatusBarMode(this, useBlackFontAndIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreate before super.onDestroy, and dismisses any
        // loading dialog shown through AndroidTool.
        JMessageClient.unRegisterEventReceiver(BaseActivity.this);
        unregisterReceiver(receiver);
        AndroidTool.dismissLoadDialog();
        super.onDestroy();
    }
}
