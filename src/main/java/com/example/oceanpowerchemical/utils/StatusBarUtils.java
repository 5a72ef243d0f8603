/*
 * Three static helpers change the status bar of the activity's window: setColorBar paints it one
 * colour, setStatusBarMode switches between dark and light icons, and setTransparentBar lets the
 * layout run under a clear bar. Each first checks the API level it needs, and setColorBar and
 * setStatusBarMode do nothing on older devices.
 */
package com.example.oceanpowerchemical.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, icon colour and transparency.
 */
public class StatusBarUtils {

    public static void setColorBar(Activity activity, int color) {
        // setStatusBarColor is only available from Lollipop (API 21); on older devices the bar
        // keeps its theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The colour only shows when the translucent flag is cleared and the window draws the
            // system bar backgrounds itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /** True: black text and icons, for a light bar; false: white ones, for a dark bar. */
    public static void setStatusBarMode(Activity activity, boolean blackFontAndIcon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The current flags are read, changed and written back, so that only the
            // light-status-bar bit changes and the other system UI flags stay as they are.
            int flags = decor.getSystemUiVisibility();
            if (blackFontAndIcon) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /** Content drawn under a transparent status bar. */
    public static void setTransparentBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            // LAYOUT_FULLSCREEN lets the content start at the top of the screen under the bar, and
            // LAYOUT_STABLE keeps the layout from shifting when the system bars show or hide.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // With no setStatusBarColor before Lollipop, this branch uses the translucent status
            // flag instead of a clear colour.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
