// Stand-in for Snake: for an activity annotated @EnableDragToClose, wraps its content so that a
// horizontal drag from the left edge over a third of the width finishes the activity.
package com.youngfeng.snake;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youngfeng.snake.annotations.EnableDragToClose;

/**
 * In this stub, a release past a third of the width finishes the activity at once, and a shorter
 * drag snaps the content straight back, both without animation, unlike Snake, which slides the
 * page out or back.
 */
public class Snake {
    public static void host(final Activity activity) {
        if (!activity.getClass().isAnnotationPresent(EnableDragToClose.class)) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) instanceof DragLayout) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        DragLayout layout = new DragLayout(activity);
        layout.addView(content);
        decor.addView(layout);
    }

    static class DragLayout extends FrameLayout {
        private final Activity activity;
        private float downX = -1;

        DragLayout(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        private boolean fromEdge(MotionEvent ev) {
            return ev.getX() < 24 * getResources().getDisplayMetrics().density;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = fromEdge(ev) ? ev.getX() : -1;
            }
            return downX >= 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() > downX;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (downX < 0) {
                return super.onTouchEvent(ev);
            }
            View child = getChildAt(0);
            float dx = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    child.setTranslationX(dx);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downX = -1;
                    if (dx > getWidth() / 3f) {
                        activity.finish();
                    } else {
                        child.setTranslationX(0);
                    }
                    break;
            }
            return true;
        }
    }
}
