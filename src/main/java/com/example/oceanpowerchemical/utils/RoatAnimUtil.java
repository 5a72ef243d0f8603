package com.example.oceanpowerchemical.utils;

import android.view.View;

/**
 * Turns the expand arrow: half a turn when the content opens, back when it closes.
 */
public class RoatAnimUtil {

    public static void startAnimationIn(View view) {
        view.animate().rotation(180f).setDuration(300).start();
    }

    public static void startAnimationOut(View view) {
        view.animate().rotation(0f).setDuration(300).start();
    }
}
