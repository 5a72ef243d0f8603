/*
 * Measures the screen when the fragment is created, then listens for JMessage login-state events.
 * On such an event it caches the user's name and avatar path, wipes the local session, and offers
 * a way back to the login screen. onCreate registers the fragment as an event receiver and
 * onDestroy unregisters it, so events arrive only between those calls. onEventMainThread builds
 * uniqueLoginDialog once and reuses it, then calls exit, which clears app fields, stored tables,
 * WebView cookies, the push alias and the messaging login.
 */
package com.example.oceanpowerchemical.jmessage.jfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.aliyunpush.AliPushUtils;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.jmessage.jutil.FileHelper;
import com.example.oceanpowerchemical.jmessage.jutil.SharePreferenceManager;
import com.example.oceanpowerchemical.model.BigDataPal;
import com.example.oceanpowerchemical.model.PostCommentDraft;
import com.example.oceanpowerchemical.model.ResumeDownloadModel;

import java.io.File;

import org.litepal.LitePal;

public class JBaseFragment extends Fragment {
    public Context mContext;
    public Activity mActivity;
    public int mAvatarSize;
    public float mRatio;
    public int mWidth;
    public int mHeight;
    public float mDensity;
    public int mDensityDpi;
    public UserInfo myInfo;
    public Dialog dialog;
    public AlertDialog uniqueLoginDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext and mActivity both refer to the host activity; mActivity is set in onAttach,
        // which runs before onCreate.
        mContext = getActivity();
        // Pairs with unRegisterEventReceiver in onDestroy; the JMessage SDK delivers events to
        // this object's onEvent-style methods such as onEventMainThread.
        JMessageClient.registerEventReceiver(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDensity = metrics.density;
        mDensityDpi = metrics.densityDpi;
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        // Scales against a 720x1280 reference and takes the smaller axis so content fits both
        // ways; 1080x1920 gives min(1.5, 1.5)=1.5, while 720x1600 gives min(1.0, 1.25)=1.0.
        mRatio = Math.min((float) mWidth / 720, (float) mHeight / 1280);
        // Fifty density-independent units in pixels; at density 3.0 this is 150.
        mAvatarSize = (int) (50 * mDensity);
    }

    /**
     * Runs on the main thread, so dialogs can be built and shown directly. The session is cleared
     * whenever the event carries user info, before the reason is checked.
     */
    public void onEventMainThread(LoginStateChangeEvent event) {
        final LoginStateChangeEvent.Reason reason = event.getReason();
        UserInfo myInfo = event.getMyInfo();
        if (myInfo != null) {
            File file = myInfo.getAvatarFile();
            String filePath;
            // Without a downloaded avatar file, it falls back to the path FileHelper derives from
            // the user name, so the cached path may not point to an existing file yet.
            if (file != null && file.exists()) {
                filePath = file.getAbsolutePath();
            } else {
                filePath = FileHelper.getUserAvatarPath(myInfo.getUserName());
            }
            SharePreferenceManager.setCachedUsername(myInfo.getUserName());
            SharePreferenceManager.setCachedAvatarPath(filePath);
            // Built only once per fragment and then kept, so later events reuse it; it is shown
            // only for user_logout below.
            if (uniqueLoginDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("您的账号由另一台手机登录了，"
                        + "如非本人操作，则密码可能已泄漏，建议尽快修改密码\u3002");
                builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(mContext, LoginNewActivity_.class));
                    }
                });
                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uniqueLoginDialog.dismiss();
                        // Finishes the host activity before opening the login screen.
                        mActivity.finish();
                        startActivity(new Intent(mContext, LoginNewActivity_.class));
                    }
                });
                // Not cancelable, so the user must press one of the two buttons.
                builder.setCancelable(false);
                uniqueLoginDialog = builder.create();

            }
            // Runs on every event that carries user info, so the local session is already gone
            // when the dialog appears.
            exit();
        }

        switch (reason) {
            case user_logout:
                // The isShowing check avoids showing the dialog again when repeated logout events
                // arrive.
                if (uniqueLoginDialog != null && !uniqueLoginDialog.isShowing()) {
                    uniqueLoginDialog.show();
                }
                break;
            // A password change skips the dialog and goes straight to login; other reasons get
            // only the exit above.
            case user_password_change:
                if (uniqueLoginDialog != null) {
                    uniqueLoginDialog.dismiss();
                }
                startActivity(new Intent(mContext, LoginNewActivity_.class));
                break;
        }

    }


    @SuppressWarnings("deprecation")
    private void exit() {
        // Resets each session field to an empty, zero, false or -1 value.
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

        // Drops all rows of these three LitePal tables.
        LitePal.deleteAll(PostCommentDraft.class);
        LitePal.deleteAll(ResumeDownloadModel.class);
        LitePal.deleteAll(BigDataPal.class);

        CINAPP.getInstance().clearCatch();//清除缓存

        removeCookie();
        // 结束的时候取消推送的别名。
        AliPushUtils.getInstance().removeAlias();
        JMessageClient.logout();
        CINAPP.getInstance().prefs.clear();//数据清空放在该方法最后
    }


    @SuppressWarnings("deprecation")
    private void removeCookie() {
        // 清除WebView的cookie

        CookieSyncManager.createInstance(mContext);

        // createInstance above must come before CookieSyncManager.getInstance, which otherwise
        // throws; sync then flushes the removal.
        CookieManager.getInstance().removeAllCookie();

        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onDestroy() {
        // Stops event delivery to a destroyed fragment; dismissing both dialogs keeps no window
        // attached to the finishing activity.
        JMessageClient.unRegisterEventReceiver(this);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (uniqueLoginDialog != null) {
            uniqueLoginDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }
}
