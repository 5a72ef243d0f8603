/*
 * A single flag, checked on every touch event, decides whether the pager reacts to touches.
 * setScrollable can change it at any time, and setCurrentItem does not read it.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (setScrollable(false)); pages can still be
 * changed from code.
 */
public class CustomScrollViewPager extends ViewPager {
    public boolean isCanScroll = true;

    public CustomScrollViewPager(Context context) {
        super(context);
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        isCanScroll = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is off, the pager never intercepts, so touches still reach views on the
        // page, and onTouchEvent returning false means it never starts a drag.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
