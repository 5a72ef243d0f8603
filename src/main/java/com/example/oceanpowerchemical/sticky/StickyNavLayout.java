/*
 * Measures itself one header-height taller than it appears, so when scrollY reaches the header's
 * height the tab strip sits at the top and the pager fills exactly the rest. A scrolling child in
 * the pager moves the column through the nested-scroll callbacks. A drag that begins on the header
 * moves it through the touch methods. Both go through the clamping scrollTo, bounded by
 * mTopViewHeight, which is set only once the size is known.
 */
package com.example.oceanpowerchemical.sticky;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.example.oceanpowerchemical.R;

/**
 * Column of a header (id_stickynavlayout_topview), a tab strip (id_stickynavlayout_indicator)
 * and a pager (id_stickynavlayout_viewpager). Scrolling up first slides the header away; the
 * tab strip then stays at the top and the pager fills the rest. Scrolling down inside a page
 * brings the header back once the page's list is at its top.
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {
    public View mTop, mNav, mViewPager;
    public int mTopViewHeight;
    public float mLastY;
    public boolean mDragging;
    public int mTouchSlop;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = findViewById(R.id.id_stickynavlayout_topview);
        mNav = findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mViewPager != null && mNav != null) {
            // The pager gets the height below the strip: 1920 tall with a 120 strip gives 1800.
            mViewPager.getLayoutParams().height = getMeasuredHeight() - mNav.getMeasuredHeight();
            // Remeasure with an exact height of header plus own height, e.g. 600 + 1920 = 2520, so
            // the children lay out past the bottom edge. Only the original height is then
            // reported.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    (mTop != null ? mTop.getMeasuredHeight() : 0) + getMeasuredHeight(), MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTopViewHeight = mTop != null ? mTop.getMeasuredHeight() : 0;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, mTopViewHeight)));
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are taken; horizontal page swipes stay with the pager.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean hideTop = dy > 0 && getScrollY() < mTopViewHeight;
        // The header is brought back only once the child's list cannot scroll further up.
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            int before = getScrollY();
            scrollBy(0, dy);
            // Clamping may take less than dy: at 580 with dy 50 the column moves 20 and the child
            // scrolls the other 30.
            consumed[1] = getScrollY() - before;
        }
    }

    /** Drags that start on the visible header move the whole column. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The header's visible bottom is mTopViewHeight - scrollY; with 600 and 200, only
                // drags starting above y 400 are taken.
                if (Math.abs(ev.getY() - mLastY) > mTouchSlop && mLastY < mTopViewHeight - getScrollY()) {
                    mDragging = true;
                    mLastY = ev.getY();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // Returns true on down so the rest of the gesture comes here when no child took
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, (int) (mLastY - ev.getY()));
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
