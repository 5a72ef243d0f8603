// Stand-in for utilcode's ActivityUtils: looks up and finishes activities in the Utils activity stack.
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isActivityExistsInStack(Class<? extends Activity> clz) {
        Utils.getApp();
        for (Activity activity : Utils.ACTIVITIES) {
            if (activity.getClass() == clz) {
                return true;
            }
        }
        return false;
    }

    public static void finishActivity(Class<? extends Activity> clz) {
        Utils.getApp();
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            if (activity.getClass() == clz) {
                activity.finish();
            }
        }
    }
}
