// Stand-in for Aria's logger (com.arialyy.aria 3.x API), on android.util.Log.
package com.arialyy.aria.util;

import android.util.Log;

public class ALog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
