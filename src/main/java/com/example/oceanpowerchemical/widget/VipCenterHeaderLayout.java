package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Header block of the VIP centre screen (a vertical column of the member's details).
 */
public class VipCenterHeaderLayout extends LinearLayout {
    public VipCenterHeaderLayout(Context context) {
        this(context, null);
    }

    public VipCenterHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
