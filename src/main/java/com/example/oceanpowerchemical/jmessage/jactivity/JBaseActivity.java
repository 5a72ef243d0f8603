/*
 * Base class for the chat screens. On creation it inflates a shared layout, tints the status bar,
 * registers with the JMessage client for online events and caches display metrics that subclasses
 * read for sizing. Subclasses call initTitle after creation to wire up the shared title bar. When
 * the client reports a login-state change that carries the user's info, the handler caches the
 * username and avatar path, broadcasts a logout event and wipes the local session through exit. It
 * then shows a forced re-login dialog or opens the login screen directly, depending on the reason.
 * onDestroy undoes the registration and dismisses any dialog held in the dialog field.
 */
package com.example.oceanpowerchemical.jmessage.jactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.aliyunpush.AliPushUtils;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.jmessage.jutil.FileHelper;
import com.example.oceanpowerchemical.jmessage.jutil.SharePreferenceManager;
import com.example.oceanpowerchemical.model.BigDataPal;
import com.example.oceanpowerchemical.model.PostCommentDraft;
import com.example.oceanpowerchemical.model.ResumeDownloadModel;
import com.example.oceanpowerchemical.utils.StatusBarUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * 聊天相关activity的基类。进行一些屏幕适配工作
 */
public abstract class JBaseActivity extends AppCompatActivity {

    // 屏幕适配参数
    public float mDensity;
    public int mDensityDpi;
    public int mWidth;
    public int mHeight;
    /**
     * Scale against a 720x1280 reference screen, taking the smaller of the two axis ratios so that
     * content fits both ways.
     */
    public float mRatio;
    /**
     * Avatar edge in pixels: 50dp converted with the screen density.
     */
    public int mAvatarSize;
    /**
     * Set by subclasses; onDestroy dismisses it when it is non-null.
     */
    public Dialog dialog;
    public TextView mJmui_title_left;
    public Button mJmui_commit_btn;
    public TextView mJmui_title_tv;
    public ImageButton mReturn_btn;
    /**
     * Created on the first login-state event that carries user info and reused by later events, so
     * each activity builds this dialog at most once.
     */
    public AlertDialog uniqueLoginDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // The event receiver registered next is removed again in onDestroy; while registered,
        // LoginStateChangeEvent reaches onEventMainThread.
        setImmersiveStatusBar(getResources().getColor(R.color.main_blue));
        //注册消息在线监听
        JMessageClient.registerEventReceiver(this);
        // 获取屏幕参数信息
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDensity = dm.density;
        mDensityDpi = dm.densityDpi;
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        // Width is taken as the short side and height as the long side, which matches portrait
        // metrics.
        int shortSide = mWidth;
        int longSide = mHeight;
        // For 1080x1920, 1920/1280 = 1.5 and 1080/720 = 1.5, giving 1.5; for 720x1440, 1.125 and
        // 1.0, so min keeps 1.0.
        mRatio = Math.min((float) longSide / 1280, (float) shortSide / 720);
        // At density 3.0 this is 150 pixels; the cast truncates any fraction.
        mAvatarSize = (int) (50 * mDensity);
    }
    
    /*
     * 设置状态栏颜色
     */
    public void setImmersiveStatusBar(@ColorInt int color) {
        // Forcing full alpha first means a translucent white such as 0x80FFFFFF also compares
        // equal to opaque white, which is -1 as an int, and so selects the dark status-bar mode.
        // Exceptions are printed and swallowed, so a styling failure does not abort onCreate.
        try {
            // 去除透明度后为白色时使用深色模式
            boolean isDark = android.support.v4.graphics.ColorUtils.setAlphaComponent(color, 255) == -1;
            setImmersiveStatusBar(color, isDark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 设置状态栏颜色及模式
     * @param color
     * @param isDark
     */
    public void setImmersiveStatusBar(@ColorInt int color, boolean isDark) {
        try {
            // Colour is applied before the mode inside one try, so if the colour call throws, the
            // mode is left unchanged.
            StatusBarUtils.setColorBar(this, color);
            StatusBarUtils.setStatusBarMode(this, isDark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    //init标题栏
    public void initTitle(boolean isReturnInv, boolean isTitleLeftInv, String leftTitle, String middleTitle, boolean isButtonInv, String commitTitle) {
        // Call after the content view is set, because the views are looked up in it.
        mReturn_btn = (ImageButton) findViewById(R.id.return_btn);
        mJmui_title_left = (TextView) findViewById(R.id.jmui_title_left);
        mJmui_title_tv = (TextView) findViewById(R.id.jmui_title_tv);
        mJmui_commit_btn = (Button) findViewById(R.id.jmui_commit_btn);
        
        // Each flag only turns its view visible; a false flag leaves the layout's own visibility
        // as it was.
        if (isReturnInv) {
            mReturn_btn.setVisibility(View.VISIBLE);
            mReturn_btn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when input is active and a focused view with a
                    // window token exists; after that the activity closes.
                    if (manager.isActive() && getCurrentFocus() != null) {
                        if (getCurrentFocus().getWindowToken() != null) {
                            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    JBaseActivity.this.finish();
                }
            });
        }
        if (isTitleLeftInv){
            mJmui_title_left.setVisibility(View.VISIBLE);
            mJmui_title_left.setText(leftTitle);
        }
        
        mJmui_title_tv.setText(middleTitle);
        
        if (isButtonInv){
            mJmui_commit_btn.setVisibility(View.VISIBLE);
            mJmui_commit_btn.setText(commitTitle);
        }
        
    }

    //点击非编辑text区域时关闭软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no child view consumed. With a focused view, the return
        // value is whether the keyboard was hidden, and super is skipped.
        if(getCurrentFocus()!=null){
            InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);//得到InputMethodManager的实例
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    //跳转指定Activity
    public void goToActivity(Context mContext, Class<?> openClass) {
        // Finishing after the start replaces this screen, so Back does not return to it.
        startActivity(new Intent(mContext, openClass));
        finish();
    }
    

    @Override
    public void onDestroy() {
        // Undoes the onCreate registration before super tears the activity down.
        JMessageClient.unRegisterEventReceiver(this);
        if(dialog != null)
            dialog.dismiss();
        super.onDestroy();
    }

    /**
     * 消息的在线监听，用来接收用户在其他端的操作(登录、登出、验证信息改变)的事件。
     * 并在ui上进行提示
     */
    public void onEventMainThread(LoginStateChangeEvent event) {
        LoginStateChangeEvent.Reason reason = event.getReason();
        UserInfo myInfo = event.getMyInfo();
        // Cleanup happens only when the event carries user info; the reason switch below runs
        // either way.
        if (myInfo != null) {
            File avatarFile = myInfo.getAvatarFile();
            String file = null;
            // The downloaded avatar file is preferred; otherwise the path that FileHelper derives
            // from the username is used.
            if (avatarFile != null && avatarFile.exists()) {
                file = avatarFile.getAbsolutePath();
            } else {
                file = FileHelper.getUserAvatarPath(myInfo.getUserName());
            }
            // The username and avatar path are cached before exit wipes the session.
            SharePreferenceManager.setCachedUsername(myInfo.getUserName());
            SharePreferenceManager.setCachedAvatarPath(file);
            // Subscribers to FirstEvent receive "Logout".
            FirstEvent event1 = new FirstEvent("Logout","");
            EventBus.getDefault().post(event1);
            // The dialog is only built here; the user_logout branch is what shows it.
            if (null == uniqueLoginDialog) {
                AlertDialog.Builder builder= new AlertDialog.Builder(JBaseActivity.this);
                builder.setMessage("您的账号由另一台手机登录了，如非本人操作，则密码可能已泄漏，建议尽快修改密码。");
                builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(JBaseActivity.this, LoginNewActivity_.class));
                    }
                });
                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Exit dismisses the dialog, finishes ChatActivity if it is on the stack
                        // and then opens login; Re-login only opens login. Neither button finishes
                        // this activity.
                        uniqueLoginDialog.dismiss();
                        if (ActivityUtils.isActivityExistsInStack(ChatActivity.class)){
                            ActivityUtils.finishActivity(ChatActivity.class);
                        }
                        startActivity(new Intent(JBaseActivity.this, LoginNewActivity_.class));
                    }
                });
                // Not cancelable, so Back or a tap outside cannot close it without a choice.
                builder.setCancelable(false);
                uniqueLoginDialog = builder.create();
            }
            // The session wipe runs before the dialog appears, so the data is already gone
            // whichever button is chosen.
            exit();
        }
        switch (reason) {
            case user_logout:
                // The isShowing check avoids calling show again while the dialog is already
                // visible.
                if (uniqueLoginDialog != null && !uniqueLoginDialog.isShowing()) {
                    uniqueLoginDialog.show();
                }
                break;
            // A password change gives no choice: any dialog is dismissed and login opens directly.
            // Other reasons fall through the switch with no action.
            case user_password_change:
                if (uniqueLoginDialog != null) {
                    uniqueLoginDialog.dismiss();
                }
                startActivity(new Intent(JBaseActivity.this, LoginNewActivity_.class));
                break;
        }
    }

    /**
     * Resets the session in this order: app-level user fields to empty strings or sentinel values
     * (-1 for ids and flags, 0 or false elsewhere), stored drafts, offline-download rows and
     * cached data rows, the app cache, WebView cookies, the push alias, the JMessage login and
     * finally the app preferences.
     */
    private void exit() {
        //清除用户信息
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
        CINAPP.getInstance().setMissTime(0L);
        CINAPP.getInstance().setUserAccount("");
        CINAPP.getInstance().setUserPassword("");
        CINAPP.getInstance().setLoginType(-1);
        CINAPP.getInstance().setNewToken("");

        // 删除相关实体
        // 删除草稿
        LitePal.deleteAll(PostCommentDraft.class);
        // 删除离线下载
        LitePal.deleteAll(ResumeDownloadModel.class);
        // 删除大数据缓存
        LitePal.deleteAll(BigDataPal.class);
        //清除缓存
        CINAPP.getInstance().clearCatch();
        //清除cookie
        removeCookie();
        //删除别名
        AliPushUtils.getInstance().removeAlias();

        //极光退出
        JMessageClient.logout();
        CINAPP.getInstance().prefs.clear();
    }

    private void removeCookie() {
        // createInstance must run before CookieSyncManager.getInstance is used below. The final
        // sync writes the cookie removal to storage.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
