/*
 * Builds tracking URLs from event fields and sends them as HTTP GET requests, each tagged with a
 * session id. init fills the process-wide GlobalInfo once, keeping a generated device uuid in
 * shared preferences, and then creates the first session id. It should run before track, since
 * track otherwise passes a null session id. Requests made on the main thread go to a send worker
 * that the tracker owns, other threads send directly, and release quits both workers.
 */
package com.aliyun.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.aliyun.core.util.UUIDGenerator;
import com.aliyun.qupaiokhttp.HttpRequest;

import java.util.Map;

public class Tracker {
    public String sessionId = null;

    public BackgroundWorker worker;
    public BackgroundWorker sendWorker;

    public Tracker(BackgroundWorker backgroundWorker) {
        worker = backgroundWorker;

        // The send worker's thread is named after the creation time in milliseconds and is used
        // only for sends made on the main thread.
        sendWorker = new BackgroundWorker(String.valueOf(System.currentTimeMillis()));
    }

    public void init(Context context) {
        initGlobalInfo(context);
        refreshSessionId();
    }

    private void initGlobalInfo(Context context) {
        // GlobalInfo is static, so only the first tracker in the process fills the package and app
        // name; later calls keep those values.
        if (GlobalInfo.packageName == null) {
            GlobalInfo.packageName = context.getPackageName();
            GlobalInfo.appName = this.getAppName(context);
        }

        if (GlobalInfo.uuid == null) {
            String SP_NAME = "aliyun_svideo_global_info";
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE);
            // A stored uuid is reused so it stays the same across launches; a new one is generated
            // and committed synchronously only when none is stored.
            boolean contains = sharedPreferences.contains("uuid");
            if (contains) {
                GlobalInfo.uuid = sharedPreferences.getString("uuid", null);
            }
            if (GlobalInfo.uuid == null) {
                GlobalInfo.uuid = UUIDGenerator.generateUUID();
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("uuid", GlobalInfo.uuid);
                edit.commit();
            }
        }
    }

    public void refreshSessionId() {
        sessionId = UUIDGenerator.generateUUID();
    }

    /**
     * Uses the current sessionId; refreshSessionId starts a new session for later calls.
     */
    public void track(Map<String, String> m, String source, String action, String values, int level) {
        trackWithSessionId(m, source, action, values, level, sessionId);
    }

    public void trackWithSessionId(Map<String, String> m, String source, String action, String values, int level, String sessionId) {
        String requestUri = "https://log.example/logstores/svideo/track?APIVersion=0.6.0"
                + TrackParamBuilder.build(m, source, action, values, level, sessionId);

        // 在主线程时转到后台线程发送
        long currentId = Thread.currentThread().getId();
        // Comparing thread ids with the main looper's thread decides whether the request must be
        // moved off the main thread.
        long mainId = Looper.getMainLooper().getThread().getId();
        if (currentId == mainId) {
            sendWorker.post(new PushTask(this, requestUri));
        } else {
            try {
                // Already off the main thread, so the request is sent here; exceptions are
                // ignored.
                HttpRequest.get(requestUri, new TrackCallback(this));
            } catch (Exception e) {
            }
        }
    }

    public BackgroundWorker getWorker() {
        return worker;
    }

    /**
     * Quits the worker passed in at construction and the send worker, then nulls both, so a second
     * call does nothing. After release, this tracker must not track from the main thread.
     */
    public void release() {
        if (worker != null) {
            worker.quit();
            worker = null;
        }

        if (sendWorker != null) {
            sendWorker.quit();
            sendWorker = null;
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns the label that the package manager reports for this app's own package.
     */
    public String getAppName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }
}
