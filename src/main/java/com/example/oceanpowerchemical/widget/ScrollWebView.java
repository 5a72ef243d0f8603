/*
 * Web view from the imported SDK that passes its vertical scroll offset to a listener each time
 * its content scrolls.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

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

    /**
     * The scroll callback is installed on the view returned by getView(), and only when this
     * setter is called. Passing null later leaves the callback in place but makes it report
     * nothing.
     */
    public void setOnScrollListener(IScrollListener listener) {
        mScrollListener = listener;
        getView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mScrollListener != null) {
                    // Only the new vertical offset is passed on; the horizontal offset and the old
                    // values are dropped.
                    mScrollListener.onScrollChanged(scrollY);
                }
            }
        });
    }

    public interface IScrollListener {
        void onScrollChanged(int scrollY);
    }
}
