// Stand-in for the Aliyun push SDK's AppStateChecker: asks ActivityManager whether a process of
// this app is in the foreground.
package com.alibaba.sdk.android.push.notification;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppStateChecker {
    public static boolean isAppAlive(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
