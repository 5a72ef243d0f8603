/*
 * Clips each draw of the image to a circle centred in the view, with a radius of half the shorter
 * side. For example, a 120 by 80 view shows a circle of radius 40 at (60, 40).
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView shown as a circle (avatars): the image is clipped to the largest centred circle.
 */
public class RoundImageView extends ImageView {
    public Path clip = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so size changes are picked up. save and
        // restoreToCount keep the clip from affecting anything drawn later.
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
