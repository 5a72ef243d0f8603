/*
 * Scroll view that calls the listener after it starts a fling with positive velocity, which in a
 * ScrollView moves the content towards its end.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener when the user flings the content upwards (towards its end).
 */
public class TagScrollView extends ScrollView {
    public OnFlingUpListener mOnFlingUpListener;

    public TagScrollView(Context context) {
        super(context);
    }

    public TagScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        // super runs first, so the fling is already under way when the listener is called. Zero
        // and negative velocities, which are flings towards the top, are ignored.
        if (velocityY > 0 && mOnFlingUpListener != null) {
            mOnFlingUpListener.onFlingUp();
        }
    }

    public void setOnFlingUpListener(OnFlingUpListener listener) {
        mOnFlingUpListener = listener;
    }

    public interface OnFlingUpListener {
        void onFlingUp();
    }
}
