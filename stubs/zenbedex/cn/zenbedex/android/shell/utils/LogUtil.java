// Stand-in for the device-fingerprint agent SDK: error log.
package cn.zenbedex.android.shell.utils;

import android.util.Log;

public class LogUtil {
    public static void err(String msg) {
        Log.e("FMAgent", msg);
    }
}
