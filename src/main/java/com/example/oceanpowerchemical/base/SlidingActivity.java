/*
 * Abstract activity layer on top of BaseActivity that adds drag-to-close, shared networking and UI
 * helpers. onCreate chooses the sliding mechanism by platform version, stores the context and the
 * app-wide Volley queue, runs the token-expiry check and records screen density. Helpers show
 * toasts, hide the keyboard, build the hashed H5 user URL and fetch OSS upload credentials into
 * the CINAPP singleton. onPause releases video players and cancels this activity's queued
 * requests, and back presses go to the video player before the inherited handling.
 */
package com.example.oceanpowerchemical.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.ToastUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.youngfeng.snake.Snake;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EnableDragToClose
public abstract class SlidingActivity extends BaseActivity{


    /**
     * Set in onCreate; the toast helpers do nothing while it is still null.
     */
    public Context mContext;

    public int code;
    public float mDensity;
    public int mDensityDpi;

    /**
     * Points at the shared application queue, not a per-activity one; onPause cancels only the
     * entries tagged with this activity.
     */
    public RequestQueue requestQueue;

    /**
     * Set only when sliding is enabled on a version other than Android 8.0; otherwise it stays
     * null.
     */
    public SlidingLayout rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // On exactly API 26 the Snake library handles drag-to-close instead of SlidingLayout. On
        // other versions, subclasses can turn SlidingLayout off by overriding enableSliding.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            Snake.host(this);
            CINAPP.getInstance().logE("侧滑功能","此版本不支持侧滑");
        } else if (enableSliding()){  // 開啓close功能
            rootView = new SlidingLayout(this);
            rootView.bindActivity(this);
        }

        mContext=this;
        requestQueue = CINAPP.getInstance().getRequestQueue();

        if (CINAPP.getInstance().getUId() != -1) {
            // Same window as in BaseActivity: refresh once within 20 minutes of the miss time, and
            // skip when the miss time is 0.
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

        // Fills this class's own mDensity and mDensityDpi fields; for example, density 2.0 goes
        // with densityDpi 320, so 1 dp is 2 px.
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        mDensity = mDisplayMetrics.density;
        mDensityDpi = mDisplayMetrics.densityDpi;
    }

    public void userapiforh5(){
    }

    public void doNext(){

    }


    /**
     * Reads the hidden Window styleable array and calls ActivityInfo.isTranslucentOrFloating
     * through reflection. Any reflection failure is printed and reported as false, and the
     * TypedArray is recycled in every case.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Sets the hidden mActivityInfo.screenOrientation to -1 (SCREEN_ORIENTATION_UNSPECIFIED)
     * through reflection; returns false if the field can't be reached.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * On Android 8.0, a translucent or floating activity that requests a fixed orientation throws,
     * so the request is dropped there; every other case goes through.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            CINAPP.getInstance().logE("安卓8.0","avoid calling setRequestedOrientation when Oreo. ");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Override to return false to skip SlidingLayout; the value is ignored on Android 8.0, where
     * Snake is used.
     */
    public boolean enableSliding() {
        return true;
    }



    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the system dimen doesn't exist; getDimensionPixelSize(0)
        // then throws NotFoundException, which is mapped to a height of 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        try {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
        return statusBarHeight;
    }

    /**
     * Uses a plain Toast so the text size can be set. It assumes the toast view is a LinearLayout
     * whose first child is the TextView, and skips resizing when getView() returns null.
     */
    public void showLongToast(String msg) {
        if (mContext != null) {
            Toast toast = Toast.makeText(this,
                    msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            LinearLayout toastLayout = (LinearLayout) toast.getView();
            if (toastLayout != null) {
                TextView toastTV = (TextView) toastLayout.getChildAt(0);
                toastTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
            toast.show();
        }
    }

    public void showToast(String msg) {
        if (mContext != null) {
            ToastUtils.showShort(msg);
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.setMsgTextSize(12);
        }
    }

    /**
     * Same as showToast but leaves the toast gravity at its current setting.
     */
    public void showDownToast(String msg) {
        if (mContext != null) {
            ToastUtils.showShort(msg);
            ToastUtils.setMsgTextSize(12);
        }
    }

    public void showErrorMsg(){
        if (mContext != null) {
            ToastUtils.showShort(getResources().getString(R.string.error_message));
            ToastUtils.setMsgTextSize(12);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Fetches temporary OSS credentials. Only a parsed response with a Success code writes the key
     * id, secret, security token and expiration to CINAPP; parse failures and network errors leave
     * the stored values unchanged.
     */
    public void getOssToken() {


        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl("https://app.forum.example/index.php/api/video/getAliOssToken"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getOssToken", response);
                        AliOssTokenData aliOssTokenData = MyTool.GsonToBean(response, AliOssTokenData.class);
                        if (aliOssTokenData != null) {
                            if (aliOssTokenData.getCode() == Constant.Success) {
                                CINAPP.getInstance().setAccessKeyId(aliOssTokenData.getData().getAccessKeyId());
                                CINAPP.getInstance().setAccessKeySecret(aliOssTokenData.getData().getAccessKeySecret());
                                CINAPP.getInstance().setSecurityToken(aliOssTokenData.getData().getSecurityToken());
                                CINAPP.getInstance().setExpiration(aliOssTokenData.getData().getExpiration());
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getOssToken", error.toString());
            }
        });
        CINAPP.getInstance().getRequestQueue().add(stringRequest);
    }



    /**
     * Overrides the BaseActivity subscriber: here only "close_dialog" is acted on, and every other
     * message is just logged.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)  //为事件设置接收他的订阅者及接收线程
    public void onEventMainThread(FirstEvent event){
        String msg="onEventMainThread收到了消息："+" getMsg = "+ event.getMsg()+", getCode = "+event.getCode();
        CINAPP.getInstance().logE("SlidingActivity onEventPost",msg);

        if (event.getMsg().equals("close_dialog")){
            if (uniqueLoginDialog != null && uniqueLoginDialog.isShowing()) {
                uniqueLoginDialog.dismiss();
            }
        }
    }
    public AlertDialog uniqueLoginDialog;

    /**
     * Builds the H5 user URL from the UId plus an MD5 of that UId followed by a fixed suffix,
     * which ties the hash to the uid. A logged-out user yields uid -1.
     */
    public String getUserapiforh5Url(){
        String url="https://bbs.forum.example/userapiforh5.php?action=uid&uid="+CINAPP.getInstance().getUId()+
                "&hash="+ MyTool.md5(CINAPP.getInstance().getUId()+"#HASH_SALT_PLACEHOLDER");
        CINAPP.getInstance().logE("userapiforh5 url=",url);
        return url;
    }

    /**
     * Hides the keyboard for the given view's window, then marks the soft input as always hidden
     * so it stays hidden when the window regains focus.
     */
    public void hintPopInput(Context context, View view) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every Jzvd player and ignores any error, then cancels the queued requests
        // tagged with this activity so their listeners are not called after the screen is paused.
        try {
            Jzvd.releaseAllVideos();
        } catch (Exception e) {
        }

        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
    }


    @Override
    public void onBackPressed() {
        // Jzvd gets the first chance, for example to leave fullscreen; if it consumed the press
        // nothing else runs, otherwise BaseActivity's HandleBackUtil path follows.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
