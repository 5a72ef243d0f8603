// Stand-in for utilcode's Utils: holds the Application (found through ActivityThread when init was not
// called) and keeps the stack of live activities through lifecycle callbacks.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public final class Utils {

    private static Application sApp;
    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private Utils() {
    }

    /** Call from Application.onCreate so the activity stack is complete. */
    public static void init(Application app) {
        if (sApp == app || app == null) {
            return;
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITIES.remove(activity);
                ACTIVITIES.addLast(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ACTIVITIES.remove(activity);
                ACTIVITIES.addLast(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
            }
        });
    }

    public static Application getApp() {
        if (sApp == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                init((Application) app);
                seedFromActivityThread();
            } catch (Exception e) {
                throw new IllegalStateException("Utils is not initialised", e);
            }
        }
        return sApp;
    }

    /** init came late: takes the activities the ActivityThread already runs. */
    private static void seedFromActivityThread() {
        try {
            Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
            java.lang.reflect.Field records = thread.getClass().getDeclaredField("mActivities");
            records.setAccessible(true);
            for (Object record : ((java.util.Map<?, ?>) records.get(thread)).values()) {
                java.lang.reflect.Field field = record.getClass().getDeclaredField("activity");
                field.setAccessible(true);
                Activity activity = (Activity) field.get(record);
                if (activity != null && !ACTIVITIES.contains(activity)) {
                    ACTIVITIES.add(activity);
                }
            }
        } catch (Exception ignored) {
            // hidden field not reachable: only activities created from now on are tracked
        }
    }

    static Activity topActivity() {
        getApp();
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
