// Stand-in for the Aliyun mobile-service logger AmsLogger: a tagged logger writing to android.util.Log.
package com.alibaba.sdk.android.ams.common.logger;

import android.util.Log;

public class AmsLogger {
    private final String tag;

    private AmsLogger(String tag) {
        this.tag = tag;
    }

    public static AmsLogger getLogger(String tag) {
        return new AmsLogger(tag);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }
}
