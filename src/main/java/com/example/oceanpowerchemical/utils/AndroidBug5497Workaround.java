/*
 * Keeps an activity's content sized to the part of the window the soft keyboard leaves visible.
 * The constructor takes the first child of the content frame and adds a global layout listener. On
 * each layout pass, possiblyResizeChildOfContent gets the visible height from computeUsableHeight.
 * Only when that height differs from the previous pass does it rewrite the child's layout height
 * and request a new layout.
 */
package com.example.oceanpowerchemical.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes the activity content when the soft keyboard is shown or hidden.
 */
public class  AndroidBug5497Workaround {

    /**
     * The instance is not returned; the listener it registers keeps it reachable, so one call per
     * activity is enough.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    public View              mChildOfContent;
    public int               usableHeightPrevious;
    public FrameLayout.LayoutParams frameLayoutParams;
    public Activity          activity;


    public AndroidBug5497Workaround(Activity activity) {
        this.activity = activity;
        FrameLayout content = (FrameLayout) activity
                .findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent
                .getLayoutParams();
    }


    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Rect rect = new Rect();
                activity.getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(rect);
                rootViewHeight -= rect.top;
            }
            int heightDifference = rootViewHeight - usableHeightNow;
            // A gap larger than a quarter of the root height is taken as the keyboard being up.
            // For example, a root of 1920 with 1100 usable gives a gap of 820, which is above 480,
            // so the height becomes 1920 - 820 = 1100.
            if (heightDifference > (rootViewHeight / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = rootViewHeight - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = rootViewHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }


    private int computeUsableHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int top = r.top;//状态栏的高度
        Rect r2 = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r2);

        // On KitKat and later the status bar height is added back, because the root height there
        // is not reduced by it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return (r2.bottom - r2.top) + top;

        }else {
            return (r2.bottom - r2.top);
        }
    }
}
