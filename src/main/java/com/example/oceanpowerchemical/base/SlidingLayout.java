package com.example.oceanpowerchemical.base;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe-to-close: wraps the activity's content, lets a rightward drag that starts near the left
 * edge move the content, and finishes the activity when it is released past a third of the
 * width (otherwise the content slides back).
 */
public class SlidingLayout extends FrameLayout {

    private final int touchSlop;
    private final int edgeSize;
    private Activity activity;
    private View content;
    private float downX, downY;
    private boolean dragging;

    public SlidingLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (30 * context.getResources().getDisplayMetrics().density);
    }

    /** Moves the activity's content view into this layout, which takes its place in the window. */
    public void bindActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    /** Whether a drag may start at this x; the whole-width variant allows any start. */
    protected boolean canStartAt(float x) {
        return x < edgeSize;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (canStartAt(downX) && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return canStartAt(ev.getX());
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(Math.max(0, ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && content.getTranslationX() > getWidth() / 3f) {
                    content.animate().translationX(getWidth()).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    }).start();
                } else {
                    content.animate().translationX(0).setDuration(200).start();
                }
                return true;
        }
        return dragging;
    }
}
