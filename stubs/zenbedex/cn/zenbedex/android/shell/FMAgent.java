// Stand-in for the device-fingerprint agent SDK: its profile server is outside this build, so the agent stays in
// STATUS_FAILED (degraded) and its black box carries only the collector's error log and a stamp;
// initWithCallback hands that black box to the callback on the main thread.
package cn.zenbedex.android.shell;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import cn.zenbedex.android.core.config.ProfileConfig;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.exception.FMException;
import cn.zenbedex.android.shell.inter.FMCallback;
import cn.zenbedex.android.shell.utils.BoxUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FMAgent {
    public static final String ENV_PRODUCTION = "production";
    public static final String ENV_SANDBOX = "sandbox";

    public static final int STATUS_PROFILING = 1;
    public static final int STATUS_SUCCESSFUL = 2;
    public static final int STATUS_FAILED = 3;

    public static volatile int mStatus = STATUS_FAILED;
    public static volatile FMCallback mfmCallBack;

    public static void initWithCallback(final Context context, String environment, final FMCallback callback) throws FMException {
        if (context == null) {
            throw new FMException("context is null");
        }
        ProfileConfig.environment = environment;
        mfmCallBack = callback;
        mStatus = STATUS_FAILED;
        CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, "profile server unreachable");
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onEvent(onEvent(context));
                }
            });
        }
    }

    /** The current black box: Base64 of the collector's error log and the stamp. */
    public static String onEvent(Context context) {
        BoxUtil.stamp = System.currentTimeMillis();
        JSONObject box = new JSONObject();
        try {
            box.put("status", mStatus);
            box.put("errors", CollectorError.getErrorMsg());
            box.put("stamp", BoxUtil.stamp);
        } catch (JSONException e) {
            return "";
        }
        return Base64.encodeToString(box.toString().getBytes(), Base64.NO_WRAP);
    }
}
