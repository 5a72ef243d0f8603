package com.example.oceanpowerchemical.utils;

import android.view.View;

/**
 * findViewById with the cast done by the compiler.
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
