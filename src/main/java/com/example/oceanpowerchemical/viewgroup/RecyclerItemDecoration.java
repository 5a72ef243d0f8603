package com.example.oceanpowerchemical.viewgroup;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing for a grid with spanCount columns: the same gap between columns and at both
 * edges, and the gap below each row.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    public int space;
    public int spanCount;

    public RecyclerItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        int column = position % spanCount;
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
