/*
 * Reserves mHeight pixels below every item and paints the divider drawable into that gap. The line
 * spans the list's padded width minus mMargin on each side. The two-argument constructor supplies
 * a light grey ColorDrawable and no margin.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal line under each item of a vertical list, drawn with a drawable (light grey by
 * default), optionally inset by a margin on both sides.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    public Drawable mDivider;
    public int mHeight;
    public int mMargin;

    public SimpleDividerItemDecoration(Context context, int height) {
        this(context, new ColorDrawable(0xFFE5E5E5), height, 0);
    }

    public SimpleDividerItemDecoration(Context context, Drawable divider, int height, int margin) {
        mDivider = divider;
        mHeight = height;
        mMargin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This applies to every item, including the last, so the gap and line also appear after
        // the final row.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mMargin;
        // For example, width 1080, no padding and margin 32 give a line from x 32 to x 1048.
        int right = parent.getWidth() - parent.getPaddingRight() - mMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line is placed past the child's bottom margin, at the start of the gap reserved
            // by getItemOffsets. The one shared drawable gets new bounds for each child before it
            // is drawn.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            mDivider.setBounds(left, top, right, top + mHeight);
            mDivider.draw(c);
        }
    }
}
