// Stand-in for UltimateRecyclerView's SwipeLayout: the last child (surface) slides left over the first
// (bottom) when dragged or opened; close() slides it back; a double tap is reported.
package com.marshalchen.ultimaterecyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private ShowMode showMode = ShowMode.PullOut;
    private DoubleClickListener doubleClickListener;
    private boolean open;
    SwipeItemManagerImpl manager;
    int position = -1;

    private final GestureDetector detector;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    View surface = getSurfaceView();
                    boolean onSurface = surface != null && e.getX() < surface.getRight() + surface.getTranslationX();
                    doubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > Math.abs(vy)) {
                    if (vx < 0) {
                        open();
                    } else {
                        close();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        apply();
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        setOpen(true);
    }

    public void close() {
        setOpen(false);
    }

    private void setOpen(boolean value) {
        open = value;
        apply();
        if (manager != null) {
            manager.onLayoutChanged(this, value);
        }
    }

    private void apply() {
        View surface = getSurfaceView();
        View bottom = getBottomView();
        if (surface == null || bottom == null) {
            return;
        }
        int width = bottom.getWidth();
        // The surface jumps straight to its place, while the library's open() and close() slide it
        // by default.
        surface.setTranslationX(open ? -width : 0);
        bottom.setTranslationX(showMode == ShowMode.PullOut && !open ? width : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector only watches here: returning false never takes the gesture, so the surface
        // does not follow the finger and only a horizontal fling opens or closes it, whereas the
        // library's SwipeLayout drags the surface along with the finger.
        detector.onTouchEvent(ev);
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int w = bottomView.getMeasuredWidth();
            bottomView.layout(getWidth() - w, bottomView.getTop(), getWidth(), bottomView.getBottom());
        }
        apply();
    }
}
