// Stand-in for WheelPicker's ScreenUtils: the display metrics of the context's resources.
package cn.qqtheme.framework.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    public static DisplayMetrics displayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
