// Stand-in for SmartRefreshLayout 1.x: wraps one content view (and an optional RefreshHeader child from
// XML, else a ClassicsHeader). Pulling the content down past the header height, or autoRefresh(), calls
// OnRefreshListener.onRefresh; when the content has been scrolled to its end, OnLoadMoreListener.onLoadMore
// is called once until finishLoadMore(); finishLoadMoreWithNoMoreData() stops it until the next refresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int FINISH_DELAY_MS = 400;

    private RefreshHeader header;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean translateContent = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private boolean dragging;
    private float downY;
    private float offset;
    private final int headerHeight;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                checkLoadMore();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                header = (RefreshHeader) getChildAt(i);
            }
        }
    }

    private RefreshHeader header() {
        if (header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        return header;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        addView(newHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        setOffset(offset);
        return this;
    }

    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        translateContent = enabled;
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return header();
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = getResources().getColor(primaryColorId[i]);
        }
        header().setPrimaryColors(colors);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        startRefresh();
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        noMoreData = false;
        // The header jumps straight to full height and onRefresh runs at once, where the library
        // animates the header open first.
        setOffset(headerHeight);
        header().onRefreshState(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (!refreshing) {
            return this;
        }
        refreshing = false;
        header().onFinish();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    // The content snaps back with no animation, unlike the library, which slides
                    // it back.
                    setOffset(0);
                }
            }
        }, FINISH_DELAY_MS);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null || child != header.getView()) {
                return child;
            }
        }
        return null;
    }

    private void checkLoadMore() {
        View content = content();
        if (!enableLoadMore || loading || refreshing || noMoreData || loadMoreListener == null || content == null) {
            return;
        }
        if (content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            // No footer view is shown while loading, unlike the library, which shows its footer
            // during load more.
            loading = true;
            loadMoreListener.onLoadMore(this);
        }
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationY(translateContent ? value : 0);
        }
        if (header != null) {
            View view = header.getView();
            view.setTranslationY(value - headerHeight);
            view.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
            view.bringToFront();
        }
    }

    private boolean canPull() {
        View content = content();
        return isEnabled() && !refreshing && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging
                && ev.getY() - downY > touchSlop && canPull()) {
            dragging = true;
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
                    header().onRefreshState(false);
                    setOffset(Math.max(0, (ev.getY() - downY) / 2));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (offset >= headerHeight) {
                    startRefresh();
                } else {
                    // A short pull snaps straight back with no animation, where the library
                    // animates the content back to rest.
                    setOffset(0);
                }
                return true;
            default:
                return dragging;
        }
    }
}
