/*
 * Clips each draw of the image to the view's full bounds with rounded corners. The 8 dp radius is
 * converted to pixels on every draw, e.g. 24 px at density 3.0.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners (e.g. company logos): the image is clipped to a rectangle whose
 * corner radius is 8 dp.
 */
public class RoundRectImageView extends ImageView {
    public Path clip = new Path();
    public RectF rect = new RectF();

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 8 * getResources().getDisplayMetrics().density;
        // The rectangle and path are rebuilt on every draw, so the clip follows size changes.
        // restoreToCount removes the clip once the image has been drawn.
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
