// Stand-in for the Umeng share / sign-in SDK: its error log.
package com.umeng.socialize.utils;

import android.util.Log;

public class SLog {
    public static void error(String msg, Throwable t) {
        Log.e("umengsocial", msg, t);
    }
}
