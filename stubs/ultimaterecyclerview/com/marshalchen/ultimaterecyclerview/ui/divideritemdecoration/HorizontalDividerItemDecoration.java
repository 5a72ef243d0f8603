// Stand-in for UltimateRecyclerView's HorizontalDividerItemDecoration: a line of the paint's stroke width
// under every row, inset by the margin (px) on both sides.
package com.marshalchen.ultimaterecyclerview.ui.divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final int margin;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint = builder.paint;
        margin = builder.margin;
    }

    private int size() {
        return Math.max(1, (int) paint.getStrokeWidth());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, size());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + margin;
        int right = parent.getWidth() - parent.getPaddingRight() - margin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            float y = child.getBottom() + child.getTranslationY() + size() / 2f;
            c.drawLine(left, y, right, y, paint);
        }
    }

    public static class Builder {
        private Paint paint = new Paint();
        private int margin;

        /**
         * The context is ignored here; the library's builder keeps it to read colours and sizes
         * given by resource id.
         */
        public Builder(Context context) {
        }

        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
