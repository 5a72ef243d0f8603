// Stand-in for the Aliyun APM (telescope) page monitor that PagePlugin starts (missing from the
// first commit): watches activity lifecycles and queues one PageRecord per stage change in the
// plugin's pendingRecords. Stages: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed.
package com.ali.telescope.internal.plugins.page;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ali.telescope.util.TimeUtil;

import java.util.WeakHashMap;

public class PageMonitor implements Application.ActivityLifecycleCallbacks {
    private final PagePlugin plugin;
    private final WeakHashMap<Activity, Integer> stages = new WeakHashMap<>();

    public PageMonitor(Application application, PagePlugin plugin) {
        this.plugin = plugin;
        application.registerActivityLifecycleCallbacks(this);
    }

    private void record(Activity activity, int toStage) {
        if (!PageState.enabled) {
            return;
        }
        Integer from = stages.put(activity, toStage);
        PageRecord record = new PageRecord();
        record.pageName = plugin.nameConverter != null ? plugin.nameConverter.convert(activity) : activity.getClass().getName();
        record.fromStage = from == null ? 0 : from;
        record.toStage = toStage;
        record.timestamp = TimeUtil.getTime();
        plugin.pendingRecords.add(record);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        record(activity, 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        record(activity, 2);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        record(activity, 3);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        record(activity, 4);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        record(activity, 5);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        record(activity, 6);
        stages.remove(activity);
    }
}
