/*
 * Configures a TextView for endless marquee scrolling once, in its constructor; setContent then
 * replaces the text and restarts scrolling.
 */
package com.example.oceanpowerchemical.viewgroup;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line notice that scrolls its text sideways without end (marquee).
 */
public class MarqueeView extends TextView {
    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat forever.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    public void setContent(String content) {
        setText(content);
        // A marquee runs only on a selected or focused view, so selection is set again after every
        // text change.
        setSelected(true);
    }

    /** Scrolls even without focus. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
