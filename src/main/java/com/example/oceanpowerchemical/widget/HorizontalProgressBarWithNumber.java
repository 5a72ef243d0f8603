/*
 * Takes its height from the taller of the bar and the text line. onDraw draws everything from
 * getProgress and getMax and does not call super, so the base style's drawable is not drawn.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal upload progress bar with the percentage written after the reached part:
 * reached bar, "NN%", then the unreached bar.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int reachedColor = 0xFF2B7DE9;
    public int unreachedColor = 0xFFD8D8D8;
    public float barHeight;
    public float textOffset;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        barHeight = dp(2);
        textOffset = dp(6);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float textHeight = paint.descent() - paint.ascent();
        // Height is the padding plus the larger of the 2 dp bar and the text line (descent minus
        // ascent, where ascent is negative); resolveSize then fits this to the parent's limit.
        int height = (int) (getPaddingTop() + getPaddingBottom() + Math.max(barHeight, textHeight));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The integer percent rounds down, e.g. progress 37 of max 120 gives 3700 / 120 = 30%; a
        // max of 0 shows 0%.
        String text = (getMax() > 0 ? getProgress() * 100 / getMax() : 0) + "%";
        float textWidth = paint.measureText(text);
        float ratio = getMax() > 0 ? getProgress() * 1f / getMax() : 0;
        // The bar's travel leaves out the text and a gap on each side of it. With 300 px width, 40
        // px text and 18 px gaps, 50% ends at 0.5 × (300 − 40 − 36) = 112 px.
        float reachedEnd = getPaddingLeft() + ratio * (width - textWidth - textOffset * 2);
        paint.setStrokeWidth(barHeight);
        paint.setColor(reachedColor);
        if (reachedEnd > getPaddingLeft()) {
            canvas.drawLine(getPaddingLeft(), centerY, reachedEnd, centerY, paint);
        }
        float textX = reachedEnd + textOffset;
        // Moving the baseline by half of (descent + ascent) centres the text vertically on the bar
        // line.
        canvas.drawText(text, textX, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        float unreachedStart = textX + textWidth + textOffset;
        // At 100% the text plus one gap reaches the right padding, so no room is left and the
        // unreached line is skipped.
        if (unreachedStart < getWidth() - getPaddingRight()) {
            paint.setColor(unreachedColor);
            canvas.drawLine(unreachedStart, centerY, getWidth() - getPaddingRight(), centerY, paint);
        }
    }
}
