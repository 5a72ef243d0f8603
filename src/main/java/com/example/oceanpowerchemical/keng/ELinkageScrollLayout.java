/*
 * Measures each child at its full height, notes in onLayout where the last child ends, and scrolls
 * itself over whatever exceeds its own height. Once a drag passes the touch slop it is taken from
 * the children. onTouchEvent then follows the finger and, on release, starts an OverScroller fling
 * that computeScroll advances frame by frame. Every move ends in the clamping scrollTo override.
 */
package com.example.oceanpowerchemical.keng;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * Column (e.g. a web article followed by its comment list) that scrolls as one piece: children
 * are measured at their full height and the column itself scrolls and flings between its top and
 * the end of its last child.
 */
public class ELinkageScrollLayout extends LinearLayout {
    public OverScroller mScroller;
    public VelocityTracker mVelocityTracker;
    /**
     * Y of the last handled event. It is reset when intercepting, so the first drag step starts
     * where the slop was crossed, not at the down point.
     */
    public float mLastY;
    public int mTouchSlop, mMinFling, mMaxFling;
    /**
     * Last child's bottom plus bottom padding; 0 with no children or before the first layout.
     */
    public int mContentHeight;

    public ELinkageScrollLayout(Context context) {
        this(context, null);
    }

    public ELinkageScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int childWidthSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        // Unspecified height lets each child report its whole content height; the parent's height
        // spec is ignored.
        child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View last = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        mContentHeight = last == null ? 0 : last.getBottom() + getPaddingBottom();
    }

    public int getMaxScrollY() {
        // Example: content 2416 and view 1200 give 1216; content shorter than the view gives 0, so
        // there is no scrolling.
        return Math.max(0, mContentHeight - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy calls scrollTo, so drags and flings are clamped here too: with a max of 1216,
        // -30 becomes 0 and 5000 becomes 1216.
        super.scrollTo(x, Math.max(0, Math.min(y, getMaxScrollY())));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // A new touch stops a running fling.
                if (!mScroller.isFinished()) mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - mLastY) > mTouchSlop) {
                    mLastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up scrolls forward: last 500, now 480 gives scrollBy(0, 20).
                scrollBy(0, (int) (mLastY - ev.getY()));
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                int vy = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(vy) > mMinFling) {
                    // Velocity is negated because an upward swipe is negative but should raise
                    // scrollY; the range is 0..max, so there is no overscroll.
                    mScroller.fling(0, getScrollY(), 0, -vy, 0, 0, 0, getMaxScrollY());
                    postInvalidateOnAnimation();
                }
                // Nulled so the next gesture obtains a fresh tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
