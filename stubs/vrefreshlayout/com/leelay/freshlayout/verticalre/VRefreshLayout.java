// Stand-in for leelay's VRefreshLayout: a layout around one content view. Pulling the content down (when
// it cannot scroll further up) past a threshold, or autoRefresh(), shows a spinner and calls every
// OnRefreshListener.onRefresh(); refreshComplete() hides it. MyOnScrollListener hears scrolls inside.
package com.leelay.freshlayout.verticalre;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class VRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface MyOnScrollListener {
        void myOnScroll();
    }

    private final List<OnRefreshListener> listeners = new ArrayList<>();
    private final ProgressBar header;
    private final int headerHeight;
    private final int touchSlop;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;

    public VRefreshLayout(Context context) {
        this(context, null);
    }

    public VRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = (int) (56 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        int pad = headerHeight / 6;
        header.setPadding(pad, pad, pad, pad);
        header.setVisibility(INVISIBLE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, headerHeight, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void addOnRefreshListener(OnRefreshListener listener) {
        listeners.add(listener);
    }

    public void setMyOnScrollListener(final MyOnScrollListener listener) {
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                listener.myOnScroll();
            }
        });
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as if the user had pulled: shows the spinner and calls the listeners. */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        setOffset(headerHeight);
        startRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
        setOffset(0);
    }

    private void startRefresh() {
        refreshing = true;
        setOffset(headerHeight);
        for (OnRefreshListener listener : new ArrayList<>(listeners)) {
            listener.onRefresh();
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationY(value);
        }
        header.setTranslationY(value - headerHeight);
        header.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        header.bringToFront();
    }

    private boolean canPull() {
        View content = content();
        return isEnabled() && !refreshing && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                }
                if (dragging) {
                    setOffset(Math.max(0, (ev.getY() - downY) / 2));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= headerHeight) {
                        startRefresh();
                    } else {
                        setOffset(0);
                    }
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }
}
