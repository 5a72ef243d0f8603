/*
 * Both public getters read this app's PackageInfo through getInfo and fall back when it is
 * missing: the name becomes "" and the code 0.
 */
package com.example.oceanpowerchemical.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version name and code.
 */
public class VersionUtils {

    public static String getVerName(Context context) {
        PackageInfo info = getInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVerCode(Context context) {
        PackageInfo info = getInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getInfo(Context context) {
        try {
            // The lookup uses the app's own package name with flags 0, and a NameNotFoundException
            // becomes null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
