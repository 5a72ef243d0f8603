/*
 * Registers for activity and app broadcasts, keeps PageState.inForeground in step with app events,
 * and runs a repeating task on the main handler that drains pendingRecords into a timestamped
 * PageRecordReport. onCreate sets the interval and schedules the first run. onDestroy removes the
 * repeating callback.
 */
package com.ali.telescope.internal.plugins.page;

import android.app.Application;

import com.ali.telescope.base.event.ActivityEvent;
import com.ali.telescope.base.event.AppEvent;
import com.ali.telescope.base.event.Event;
import com.ali.telescope.base.plugin.INameConverter;
import com.ali.telescope.base.plugin.ITelescopeContext;
import com.ali.telescope.base.plugin.Plugin;
import com.ali.telescope.internal.thread.ThreadManager;
import com.ali.telescope.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class PagePlugin extends Plugin {

    public Application mApplication;
    public ITelescopeContext telescopeContext;
    public INameConverter nameConverter;
    /**
     * Defaults to 30000 ms; onCreate replaces it with the "report_interval" config value when a
     * config is given.
     */
    public int reportIntervalMs = 30000;

    /**
     * Wrapped as a synchronized list; the drain also locks on this list so that its copy and clear
     * happen together.
     */
    public List<PageRecord> pendingRecords = Collections.synchronizedList(new ArrayList<PageRecord>());
    public Runnable reportTask = new Runnable() {
        @Override
        public void run() {

            // The drain is posted to the main handler, and the task then reschedules itself, so it
            // repeats until onDestroy removes it.
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The emptiness check runs without the lock, so a record added just after it
                    // is picked up on the next run.
                    if (pendingRecords == null || pendingRecords.isEmpty()) {
                        return;
                    }
                    List<PageRecord> pendingRecords;
                    // Copying and clearing under one lock means each record lands in exactly one
                    // batch: this one or a later one.
                    synchronized (PagePlugin.this.pendingRecords) {
                        pendingRecords = new ArrayList<>(PagePlugin.this.pendingRecords);
                        PagePlugin.this.pendingRecords.clear();
                    }
                    PageRecordReport pageRecordReport = new PageRecordReport(TimeUtil.getTime(), pendingRecords);
                }
            });

            // The task reschedules even when nothing was pending. With the default 30000, drains
            // happen about every 30 s after onCreate.
            ThreadManager.getMainHandler().postDelayed(reportTask, reportIntervalMs);
        }
    };

    /**
     * 初始化操作
     */
    @Override
    public void onCreate(Application application, ITelescopeContext telescopeContext, JSONObject configObj) {
        super.onCreate(application, telescopeContext, configObj);
        this.mApplication = application;
        this.telescopeContext = telescopeContext;
        nameConverter = telescopeContext.getNameConverter();

        if (configObj != null) {
            // optInt falls back to 30000 when the key is absent or not numeric.
            reportIntervalMs = configObj.optInt("report_interval", 30000);
        }

        // 1: Activity事件, 2: App事件
        telescopeContext.registerBroadcast(1, pluginID);
        // The codes 1 and 2 match the cases handled in onEvent.
        telescopeContext.registerBroadcast(2, pluginID);

        PageMonitor pageMonitor = new PageMonitor(mApplication, this);

        // The first drain happens one interval after creation, not immediately.
        ThreadManager.getMainHandler().postDelayed(reportTask, reportIntervalMs);
    }

    @Override
    public void onEvent(int type, Event obj) {
        super.onEvent(type, obj);
        // For app events, subEvent 1 marks the app as in the foreground and 2 as in the
        // background. Any other value leaves the flag as it was.
        switch (type) {
            case 1:
                ActivityEvent activityEvent = (ActivityEvent) obj;
                int subEven = activityEvent.subEvent;
                break;
            case 2:
                AppEvent appEvent = (AppEvent) obj;
                int appSubEvent = appEvent.subEvent;
                if (appSubEvent == 1) {
                    PageState.inForeground = true;
                } else if (appSubEvent == 2) {
                    PageState.inForeground = false;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This stops further rescheduling. A drain already posted to the handler may still run.
        ThreadManager.getMainHandler().removeCallbacks(reportTask);
    }

    @Override
    public void onPause(int pid, int channelCode) {
        super.onPause(pid, channelCode);
    }

    @Override
    public void onResume(int pid, int channelCode) {
        super.onResume(pid, channelCode);
    }
}
