package com.example.oceanpowerchemical.base;

import android.content.Context;

/**
 * Swipe-to-close that may start anywhere on the screen, not only at the left edge.
 */
public class SlidingAllLayout extends SlidingLayout {

    public SlidingAllLayout(Context context) {
        super(context);
    }

    @Override
    protected boolean canStartAt(float x) {
        return true;
    }
}
