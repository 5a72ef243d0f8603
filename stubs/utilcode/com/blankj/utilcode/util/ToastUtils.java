// Stand-in for utilcode's ToastUtils (1.2x static API): shows one toast at a time, posted to the main
// thread, with the gravity/offset and message text size set through the static setters.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {

    private static Toast sToast;
    private static int sGravity = -1;
    private static int sXOffset;
    private static int sYOffset;
    private static int sMsgTextSize = -1;

    private ToastUtils() {
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    /** Text size in sp. */
    public static void setMsgTextSize(int textSize) {
        sMsgTextSize = textSize;
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(Utils.getApp().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                CharSequence msg = text == null ? "null" : text;
                if (sMsgTextSize > 0) {
                    sToast = new Toast(Utils.getApp());
                    TextView view = new TextView(Utils.getApp());
                    view.setId(android.R.id.message);
                    view.setText(msg);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sMsgTextSize);
                    view.setTextColor(0xFFFFFFFF);
                    view.setBackgroundColor(0xCC000000);
                    int pad = (int) (8 * view.getResources().getDisplayMetrics().density);
                    view.setPadding(pad * 2, pad, pad * 2, pad);
                    sToast.setView(view);
                    sToast.setDuration(duration);
                } else {
                    sToast = Toast.makeText(Utils.getApp(), msg, duration);
                }
                if (sGravity != -1) {
                    sToast.setGravity(sGravity, sXOffset, sYOffset);
                }
                sToast.show();
            }
        };
        // Always posted: callers set gravity and text size right after show and expect them to apply.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
