// Stand-in for the emoji library's EmojiSpan: draws the spanned emoji with a fixed text size in pixels
// (the text's own size when the size is not positive).
package com.sj.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class EmojiSpan extends ReplacementSpan {
    private final int size;

    public EmojiSpan(int size) {
        this.size = size;
    }

    private Paint sized(Paint paint) {
        Paint p = new Paint(paint);
        if (size > 0) {
            p.setTextSize(size);
        }
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint p = sized(paint);
        if (fm != null) {
            p.getFontMetricsInt(fm);
        }
        return (int) Math.ceil(p.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText(text, start, end, x, y, sized(paint));
    }
}
