package com.example.oceanpowerchemical.utils.texthelper;

import android.content.Context;

/**
 * Measures used to keep the text popups on screen.
 */
public class TextLayoutUtil {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
