/*
 * Sends push-SDK telemetry through an AlicloudTracker. A single process-wide instance is built
 * from a Context and takes its tracker from AlicloudTrackerManager. Each report method checks the
 * on/off switch, then the tracker, then its arguments, and finally sends one custom hit carrying a
 * string map. When the application context is not an Application, no tracker is obtained and every
 * report only logs an error. startTime, set at construction, lets the arrival and transfer reports
 * tell whether they run within three seconds of it.
 */
package com.alibaba.sdk.android.push.report;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.notification.AppStateChecker;
import com.alibaba.sdk.android.utils.AlicloudTracker;
import com.alibaba.sdk.android.utils.AlicloudTrackerManager;
import com.alibaba.sdk.android.utils.crashdefend.SDKMessageCallback;

import java.util.HashMap;
import java.util.Map;

public class ReportManager {

    public static AmsLogger LOGGER = AmsLogger.getLogger("MPS:ReportManager");

    /**
     * Volatile so that the double-checked creation in getInstance(Context) publishes a fully built
     * instance to other threads.
     */
    public static volatile ReportManager INSTANCE = null;

    public AlicloudTracker tracker = null;

    public AlicloudTrackerManager trackerManager = null;

    public Context context;

    public long startTime = 0;

    public boolean reportEnabled = true;


    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /**
     * Once the instance exists, the Context passed on later calls is ignored.
     */
    public static ReportManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ReportManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ReportManager(context);
                }
            }
        }
        return INSTANCE;
    }

    public ReportManager(Context context) {
        // A null context or a non-Application application context leaves context, trackerManager
        // and tracker null and startTime 0.
        if (context != null && context.getApplicationContext() instanceof Application) {
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            this.context = context;
            trackerManager = AlicloudTrackerManager.getInstance((Application) context.getApplicationContext());
            if (trackerManager != null) {
                tracker = trackerManager.getTracker("push", "3.1.3");
            }
        }
    }

    /**
     * True once more than 3000 ms have passed since startTime. For example, with creation at t=0,
     * a call at t=2500 gives false and a call at t=3500 gives true. startTime is set only while it
     * is still 0, so after the first three seconds this stays true for the rest of the process.
     */
    private boolean isIdleTooLong() {
        long start = startTime;
        long end = System.currentTimeMillis();
        if (start == 0) {
            startTime = end;
            return false;
        }
        //距记录的起始时间是否已超过3秒
        return (end - startTime) > 3 * 1000;
    }

    public final void setAppKey(String appKey) {
        if (tracker != null) {
            // An empty or null key is skipped silently; only a missing tracker is logged.
            if (!TextUtils.isEmpty(appKey)) {
                tracker.setGlobalProperty("appKey", appKey);
            }
        } else {
            LOGGER.e("set appkey failed due to tracker is null");
        }
    }

    /**
     * 方法一：到达率
     */
    public final void reportPushArrive(String deviceId, String msgId, int type) {
        if (!reportEnabled) {
            LOGGER.e("report switch turned off");
            return;
        }
        if (tracker != null) {
            // Only types 1 and 2 are accepted; any other type, or an empty id, drops the report.
            if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(msgId) || (type != 2 && type != 1)) {
                LOGGER.e("report push arrive failed due to invalid params");
                return;
            }
            // Defaults to 1. AppStateChecker is consulted only within three seconds of startTime
            // and only when a context exists, so later arrivals always report 1.
            int isAlive = 1;
            if (!isIdleTooLong() && context != null) {
                isAlive = AppStateChecker.isAppAlive(context) ? 1 : 0;
            }
            Map<String, String> argMap = new HashMap<String, String>();
            argMap.put("deviceId", deviceId);
            argMap.put("msgId", msgId);
            argMap.put("type", String.valueOf(type));
            argMap.put("isAlive", String.valueOf(isAlive));
            tracker.sendCustomHit("biz_push_arrive", argMap);
        } else {
            LOGGER.e("report push arrive failed due to tracker is null");
        }
    }

    /**
     * 方法二：上报VIP请求耗时
     */
    public final void reportVipRequestCost(String api, String deviceId, long costTime) {
        if (!reportEnabled) {
            LOGGER.e("report switch turned off");
            return;
        }
        if (tracker != null) {
            // A zero or negative cost is rejected as invalid.
            if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(api) || costTime <= 0) {
                LOGGER.e("report vip request time cost failed due to invalid params");
                return;
            }
            //VIP请求耗时上限为15秒
            if (costTime > 15 * 1000) {
                // For example, a cost of 20000 ms is sent as 15000, while values up to 15000 pass
                // unchanged.
                costTime = 15 * 1000;
            }
            Map<String, String> argMap = new HashMap<String, String>();
            argMap.put("deviceId", deviceId);
            argMap.put("api", api);
            // The cost travels as the hit's numeric value rather than in the map, so argMap holds
            // only deviceId and api.
            tracker.sendCustomHit("perf_vip_request", costTime, argMap);
        } else {
            LOGGER.e("report vip request time cost failed due to tracker is null");
        }
    }

    /**
     * 方法三：上报应用互拉
     */
    public final void reportAppTransfer(String deviceId, String msgId, String sourceApp) {
        if (!reportEnabled) {
            LOGGER.e("report switch turned off");
            return;
        }
        if (tracker != null) {
            if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(msgId) || TextUtils.isEmpty(sourceApp)) {
                LOGGER.e("report app transfer failed due to invalid params");
                return;
            }
            // Here isAlive is 1 exactly when more than three seconds have passed since startTime;
            // no app-state query is made.
            int isAlive = isIdleTooLong() ? 1 : 0;
            Map<String, String> argMap = new HashMap<String, String>();
            argMap.put("deviceId", deviceId);
            argMap.put("msgId", msgId);
            argMap.put("sourceApp", sourceApp);
            argMap.put("isAlive", String.valueOf(isAlive));
            tracker.sendCustomHit("biz_app_transfer", argMap);
        } else {
            LOGGER.e("report app transfer failed due to tracker is null");
        }
    }


    /**
     * 方法四：上报VIP请求异常
     */
    public final void reportVipRequestError(String errCode, String errMsg, String deviceId,
                                             String api) {
        if (!reportEnabled) {
            LOGGER.e("report switch turned off");
            return;
        }
        if (tracker != null) {
            // errCode is not validated and may enter the map as null or empty.
            if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(errMsg) || TextUtils.isEmpty(api)) {
                LOGGER.e("report vip request error failed due to invalid params");
                return;
            }
            Map<String, String> argMap = new HashMap<String, String>();
            argMap.put("deviceId", deviceId);
            argMap.put("errorCode", errCode);
            argMap.put("errorMsg", errMsg);
            argMap.put("api", api);
            tracker.sendCustomHit("err_vip_request", argMap);
        } else {
            LOGGER.e("report vip request error failed due to tracker is null");
        }
    }

    /**
     * 上报开关，用于关闭全量上报
     */
    public final void setReportEnabled(boolean reportEable) {
        // Turning the switch off makes all six report methods return after logging; setAppKey and
        // registerCrashDefend do not check it.
        synchronized (ReportManager.class) {
            reportEnabled = reportEable;
        }
    }

    /**
     * 注册崩溃防护
     */
    public final boolean registerCrashDefend(SDKMessageCallback callback) {
        // Returns false without a tracker manager, which is the case when construction did not
        // receive an Application context.
        if (trackerManager != null) {
            return trackerManager.registerCrashDefend("push", "3.1.3", 10, 5, callback);
        }
        return false;
    }


    /**
     * 方法八：SDK启动计数
     */
    public final void reportSdkStart() {
        if (!reportEnabled) {
            LOGGER.e("report switch turned off");
            return;
        }
        if (tracker != null) {
            // Sent with a null map, so the hit carries no arguments.
            tracker.sendCustomHit("biz_active", null);
        } else {
            LOGGER.e("report sdk start failed due to tracker is null");
        }
    }


    /**
     * 方法五：上报初始化错误
     */
    public final void reportInitError(String errCode, String errMsg, String deviceId) {
        if (!reportEnabled) {
            LOGGER.e("report switch turned off");
            return;
        }
        if (tracker != null) {
            if (TextUtils.isEmpty(errMsg)) {
                LOGGER.e("report init error failed due to invalid params");
                return;
            }
            // Unlike the other reports, a missing deviceId is replaced by "" rather than rejected;
            // only an empty errMsg is refused.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            }
            Map<String, String> argMap = new HashMap<String, String>();
            argMap.put("deviceId", deviceId);
            argMap.put("errorCode", errCode);
            argMap.put("errorMsg", errMsg);
            tracker.sendCustomHit("err_init", argMap);
        } else {
            LOGGER.e("report init error failed due to tracker is null");
        }
    }
}
