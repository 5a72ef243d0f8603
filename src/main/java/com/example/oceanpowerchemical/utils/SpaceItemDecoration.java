package com.example.oceanpowerchemical.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;

/**
 * Gaps between the cells of a grid: leftRight pixels between columns and topBottom pixels
 * between rows of a vertical grid (swapped for a horizontal one). No gap at the outer edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int leftRight;
    private final int topBottom;
    private final int orientation;

    public SpaceItemDecoration(int leftRight, int topBottom, int orientation) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int span = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        boolean lastInLine = (position + 1) % span == 0;
        boolean lastLine = position >= count - (count % span == 0 ? span : count % span);
        if (orientation == GridLayout.VERTICAL) {
            outRect.right = lastInLine ? 0 : leftRight;
            outRect.bottom = lastLine ? 0 : topBottom;
        } else {
            outRect.bottom = lastInLine ? 0 : topBottom;
            outRect.right = lastLine ? 0 : leftRight;
        }
    }
}
