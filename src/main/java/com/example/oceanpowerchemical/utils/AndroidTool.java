/*
 * Static helpers shared across screens: toasts, dialogs, masking of phone numbers and email
 * addresses, trimming of decimal strings, file hashing, click throttling, and checks on the app's
 * process and installed packages. The two loading spinners live in static fields, so a show call
 * can reuse the dialog while it belongs to the same Context and a later dismiss call can close it.
 * The download dialog and its views are also kept in static fields, overwritten on each
 * showDownLoad call.
 */
package com.example.oceanpowerchemical.utils;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.viewgroup.CustomProgressDialog;
import com.example.oceanpowerchemical.widget.AnimTextView;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

public class AndroidTool {

    /**
     * Minimum gap in milliseconds between two calls for isFastClick to return true.
     */
    public static   final          int               MIN_CLICK_DELAY_TIME       = 1000;
    /**
     * Time of the previous isFastClick call, updated on every call whatever the outcome.
     */
    public static                                    long              lastClickTime              = 0;
    public static CustomProgressDialog cpdialog;
    /**
     * Incremented on every showLoadDialog call, including calls with a null context.
     */
    public static int                                i                          = 0;                               //加载次数
    public static               CustomProgressDialog searchpdialog;
    /**
     * Views inside the most recent download dialog; each showDownLoad call repoints them to the
     * dialog it just built.
     */
    public static MagicProgressCircle p_downloadApk;
    public static  TextView p_text;

    public static android.support.v7.app.AlertDialog ad;
    public static android.support.v7.app.AlertDialog.Builder adb;
    /**
     * Each call inflates a new layout and builds and shows a new dialog. The circle animates to
     * percent over 3000 ms, and the text shows the raw number with no percent sign.
     */
    public static void showDownLoad(Context context, int percent){
        View downloadcircle =  LayoutInflater.from(context).inflate(R.layout.download_circle_layout, null);

        p_downloadApk = (MagicProgressCircle) downloadcircle.findViewById(R.id.demo_mpc);
        p_text = (AnimTextView) downloadcircle.findViewById(R.id.demo_tv);
        adb = new android.support.v7.app.AlertDialog.Builder(context);
        ad = adb.setView(downloadcircle).create();
        ad.show();
        p_downloadApk.setSmoothPercent(percent,3000);
        p_text.setText(percent+"");
    }



    /** 获取文件MD5值 **/
    public static String getFileMD5(File file) {
        // Returns null for a directory or a path that is not a file, and also for any error while
        // reading or digesting.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        // The file is read in 1024-byte chunks, so it is never held in memory whole.
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 keeps the value positive. Hex from BigInteger drops leading zeros, so a digest
        // whose first byte is 0x0f yields 31 characters instead of 32.
        return new BigInteger(1, digest.digest()).toString(16);
    }
    public static void showPermissionDialog(final Context context) {
        AlertDialog dlg = new AlertDialog.Builder(context).setMessage("此功能需开启应用的电话权限，点击前往权限管理进行设置")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionPageUtils permissionPageUtils = new PermissionPageUtils(context);
                        permissionPageUtils.jumpPermissionPage();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dlg.show();
        // The buttons are fetched only after show, because the dialog creates its button views
        // when it is shown.
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        try{

            // The message view is reached through the dialog's private controller field. If either
            // field name is missing, the exception is printed and the message keeps its default
            // size.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");

            mAlert.setAccessible(true);

            Object mAlertController = mAlert.get(dlg);

            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");

            mMessage.setAccessible(true);

            TextView mMessageView = (TextView) mMessage.get(mAlertController);

            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        }catch (IllegalAccessException e){
            e.printStackTrace();
        }catch (NoSuchFieldException e){
            e.printStackTrace();
        }
    }
    /**
     * Finds this app's own process by package name. Returns true only when its importance is
     * exactly IMPORTANCE_BACKGROUND, and false when the process is not in the list.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
    public static String subZeroAndDot(String s){

        // Only strings with a dot after the first character are trimmed, so a value such as .50
        // comes back unchanged.
        if(s.indexOf(".") > 0){

            // The end-anchored pattern removes every trailing zero: 12.500 becomes 12.5, and
            // 12.000 becomes "12." before the next step strips the dot to leave 12.
            s = s.replaceAll("0+?$", "");//去掉多余的0

            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        CINAPP.getInstance().logE("BuyVipActivity"+ s);
        return s;
    }

    public static   String settingphone(String phone){
        // Keeps the first three and last four digits of each group of eleven consecutive digits,
        // so 13812345678 becomes 138****5678. Shorter digit runs are left as they are.
        phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
        return phone;
    }
    public static   String settingemail(String email){
        // Keeps the first and last word characters before the @ sign and replaces the rest with
        // four stars. For example, a local part abcdef becomes a****f followed by the unchanged @
        // and domain. The domain must be word characters, a dot, lowercase letters, and optionally
        // one more lowercase suffix.
        email = email.replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)","$1****$3$4");
        return email;
    }
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // True only when at least 1000 ms have passed since the previous call, whatever that call
        // returned. A first call passes, since the stored time starts at 0. Calls at 0, 500 and
        // 1200 ms then give true, false, false, because the third is measured from 500.
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }else{
            flag = false;
        }
        lastClickTime = currentClickTime;
        CINAPP.getInstance().logE("FastClick","点击过快");
        return flag;
    }

    public static void expandNotification(Context context) {
        Object statusBarService = context.getSystemService(STATUS_BAR_SERVICE);
        if (statusBarService == null){
            return;
        }
        try {
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method method = null;
            // API 16 and lower expose expand, later versions expandSettingsPanel. Any lookup or
            // invocation failure is caught and printed.
            if (Build.VERSION.SDK_INT <= 16){

                method = statusbarManager.getMethod("expand");
            }else{

                method = statusbarManager.getMethod("expandSettingsPanel");
            }
            method.setAccessible(true);
            method.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static final String STATUS_BAR_SERVICE = "statusbar";

    /**
     * 打开对话框
     *
     * @param context
     * @param title
     * @param txt
     * @param selectTxt
     * @param listener
     */
    public static void  showSinglenChoice(Context context, String title, String[] txt, int selectTxt, DialogInterface.OnClickListener listener) {

        // A negative selectTxt is clamped to 0, so -1 preselects the first item. A value past the
        // end of txt is passed through unchanged.
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                context).setTitle(title)
                .setSingleChoiceItems(txt, selectTxt > 0 ? selectTxt : 0,listener
                )
                .create();
        alertDialog.show();

    }
    /**
     * 检查是否为空
     *
     * @param text
     * @return
     */
    public static boolean checkIsNull(EditText text) {
        if (text == null) {
            return true;
        }
        // Whitespace-only input counts as empty because the text is trimmed first.
        if ("".equals(text.getText().toString().trim())) {
            return true;
        }
        return false;
    }
    public   static   void   showToast(Context   ctx,   String   s)   {

        // A null or empty message shows nothing.
        if(!TextUtils.isEmpty(s)){
            ToastUtils.showShort(s);
            ToastUtils.setGravity(17,0, 0 );              	// 这里就可以设置Toast的显示位置了
            ToastUtils.setMsgTextSize( 12); 			// 设置字体的大小
        }
    }
    public   static   void   showLongToast(Context   ctx,   String   s)   {

        // Unlike the other toast helpers, passes s on with no empty check.
        ToastUtils.showLong(s);
        ToastUtils.setGravity(17,0, 0 );              	// 这里就可以设置Toast的显示位置了
        ToastUtils.setMsgTextSize( 12); 			// 设置字体的大小

    }
    public   static   void   showToast(Fragment fragment,String s)   {

        if(!TextUtils.isEmpty(s)){
            ToastUtils.showShort(s);
            ToastUtils.setGravity(17,0, 0 );              	// 这里就可以设置Toast的显示位置了
            ToastUtils.setMsgTextSize( 12); 			// 设置字体的大小
        }


    }
    public   static   void   shortToast(Context   ctx,  String   s)   {
        if(!TextUtils.isEmpty(s)){
            ToastUtils.showShort(s);
            ToastUtils.setGravity(17,0, 0 );              	// 这里就可以设置Toast的显示位置了
            ToastUtils.setMsgTextSize( 12); 			// 设置字体的大小
        }
    }
    /**
     * 请求转动着的dialog
     */


    public static void showLoadDialog(Context context) {
        // The counter moves before the null check, so it counts calls rather than dialogs shown.
        i++;
        if(context == null) return;
        // A dialog that is already showing is left alone whatever its context. A hidden one is
        // reshown if it was made for this context; otherwise it is replaced by a new dialog built
        // for the given context.
        if (cpdialog == null) {

            cpdialog = CustomProgressDialog.createDialog(context);

            cpdialog.setCanceledOnTouchOutside(false);

            cpdialog.show();
        } else {

            if (!cpdialog.isShowing() && cpdialog.getContext() == context) {

                cpdialog.setCanceledOnTouchOutside(false);

                cpdialog.show();
            } else if (!cpdialog.isShowing() && cpdialog.getContext() != context) {

                cpdialog = CustomProgressDialog.createDialog(context);

                cpdialog.show();
            }
        }

    }
    /**
     * 请求转动着的dialog
     */

    public static void showSearchLoadDialog(Context context) {
        // Follows the same reuse rules as showLoadDialog but uses its own static dialog, so the
        // two spinners are shown and dismissed independently. There is no null check on context
        // here.
        if (searchpdialog == null) {

            searchpdialog = CustomProgressDialog.createDialog(context);

            searchpdialog.setCanceledOnTouchOutside(false);

            searchpdialog.show();
        } else {

            if (!searchpdialog.isShowing() && searchpdialog.getContext() == context) {

                searchpdialog.setCanceledOnTouchOutside(false);

                searchpdialog.show();
            } else if (!searchpdialog.isShowing() && searchpdialog.getContext() != context) {

                searchpdialog = CustomProgressDialog.createDialog(context);

                searchpdialog.show();
            }
        }

    }
    /**
     * 去掉dialog
     */

    public static void dismissSearchLoadDialog() {

        // Does nothing when no dialog was ever created or it is already hidden.
        if (searchpdialog != null && searchpdialog.isShowing()) {

            searchpdialog.dismiss();
        }
    }
    /**
     * 去掉dialog
     */

    public static void dismissLoadDialog() {

        if (cpdialog != null && cpdialog.isShowing()) {

            cpdialog.dismiss();
        }
    }

    public static boolean isWeixinAvilible(Context context) {

        PackageManager packageManager = context.getPackageManager();// 获取packagemanager

        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息

        if (pinfo != null) {

            // Walks every installed package and returns true at the first exact match of the fixed
            // package name. A null list gives false.
            for (int i = 0; i < pinfo.size(); i++) {

                String pn = pinfo.get(i).packageName;

                if (pn.equals("com.tencent.mm")) {

                    return true;
                }
            }
        }
        return false;
    }

}
