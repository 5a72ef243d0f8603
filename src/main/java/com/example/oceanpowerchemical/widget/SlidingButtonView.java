package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * List row that slides left to reveal a button area to the right of its content (e.g. delete).
 * Touching it reports onDownOrMove; on release it snaps open when slid past half the button
 * width (reporting onMenuIsOpen) and shut otherwise. closeMenu() slides it shut.
 */
public class SlidingButtonView extends HorizontalScrollView {
    public IonSlidingButtonListener mListener;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    /** Width of the hidden button area: how far the content can slide. */
    public int getMenuWidth() {
        if (getChildCount() == 0) return 0;
        return Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) mListener.onDownOrMove(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeScrollx();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void changeScrollx() {
        int menuWidth = getMenuWidth();
        if (menuWidth > 0 && getScrollX() >= menuWidth / 2) {
            smoothScrollTo(menuWidth, 0);
            if (mListener != null) mListener.onMenuIsOpen(this);
        } else {
            smoothScrollTo(0, 0);
        }
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mListener = listener;
    }

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }
}
