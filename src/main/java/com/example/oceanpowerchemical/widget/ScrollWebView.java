package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its vertical scroll position to a listener whenever it scrolls.
 */
public class ScrollWebView extends WebView {
    public IScrollListener mScrollListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(t);
        }
    }

    public void setOnScrollListener(IScrollListener listener) {
        mScrollListener = listener;
    }

    public interface IScrollListener {
        void onScrollChanged(int scrollY);
    }
}
