package com.example.oceanpowerchemical.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Horizontal strip of page titles above a pager.
 */
public class SimpleViewPagerIndicator extends LinearLayout {
    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
