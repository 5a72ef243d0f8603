/*
 * A Builder collects the TextView and the optional highlight colour, handle colour and handle
 * size, and build applies them all at once in the private constructor. Any value whose setter is
 * not called keeps its default, and the helper keeps no reference once it has been built.
 */
package com.example.oceanpowerchemical.utils.texthelper;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.TextView;

/**
 * Makes a post's text selectable and copyable with the platform's selection (long press, handles,
 * copy menu), in the given highlight colour; from Android 10 the handles are drawn as dots of the
 * given colour and size.
 */
public class SelectableTextHelper {

    private SelectableTextHelper(Builder builder) {
        TextView textView = builder.textView;
        textView.setTextIsSelectable(true);
        textView.setHighlightColor(builder.selectedColor);
        // The setTextSelectHandle methods exist only from API 29; earlier versions keep the
        // theme's handles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The dp size is converted to pixels and rounded: 24 dp at density 3 gives 72 + 0.5,
            // truncated to 72.
            int size = (int) (builder.handleSizeDp * textView.getResources().getDisplayMetrics().density + 0.5f);
            // Each handle gets its own GradientDrawable, so the three do not share one drawable's
            // bounds.
            textView.setTextSelectHandle(handle(builder.handleColor, size));
            textView.setTextSelectHandleLeft(handle(builder.handleColor, size));
            textView.setTextSelectHandleRight(handle(builder.handleColor, size));
        }
    }

    private static GradientDrawable handle(int color, int size) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        // setSize sets the intrinsic size, so each handle is a circle of size × size pixels.
        d.setSize(size, size);
        return d;
    }

    public static class Builder {
        private final TextView textView;
        private int selectedColor = 0xFFAFE1F4;
        private int handleColor = 0xFF1379D6;
        private float handleSizeDp = 24;

        public Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder setSelectedColor(int color) {
            selectedColor = color;
            return this;
        }

        public Builder setCursorHandleColor(int color) {
            handleColor = color;
            return this;
        }

        public Builder setCursorHandleSizeInDp(float dp) {
            handleSizeDp = dp;
            return this;
        }

        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
