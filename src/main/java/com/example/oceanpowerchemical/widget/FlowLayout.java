package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tag layout of the answer screen: children flow left to right in wrapping lines, as in
 * XCFlowLayout.
 */
public class FlowLayout extends XCFlowLayout {
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
