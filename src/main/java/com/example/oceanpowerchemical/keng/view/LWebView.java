package com.example.oceanpowerchemical.keng.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for a linkage column: it does not scroll itself; it takes its page's full height and
 * the enclosing ELinkageScrollLayout scrolls it.
 */
public class LWebView extends WebView {
    public LWebView(Context context) {
        super(context);
    }

    public LWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
