// Stand-in for MagicProgressWidget's MagicProgressCircle: a ring that draws its percent as an arc and
// animates to a new percent through SmoothHandler.
package com.liulishuo.magicprogresswidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

import cn.dreamtobe.percentsmoothhandler.ISmoothTarget;
import cn.dreamtobe.percentsmoothhandler.SmoothHandler;

public class MagicProgressCircle extends View implements ISmoothTarget {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;
    private SmoothHandler smoothHandler;

    public MagicProgressCircle(Context context) {
        this(context, null);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        // The attributes go only to View: the stroke is fixed at 6 dp and the colours at light
        // grey and one blue, whereas the library reads its mpc_ attributes for stroke width and
        // gradient colours.
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public float getPercent() {
        return percent;
    }

    @Override
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        if (smoothHandler != null) {
            smoothHandler.commitPercent(this.percent);
        }
        invalidate();
    }

    @Override
    public void setSmoothPercent(float percent) {
        handler().loopSmooth(percent);
    }

    @Override
    public void setSmoothPercent(float percent, long durationMillis) {
        handler().loopSmooth(percent, durationMillis);
    }

    private SmoothHandler handler() {
        if (smoothHandler == null) {
            smoothHandler = new SmoothHandler(new WeakReference<ISmoothTarget>(this));
        }
        return smoothHandler;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
        canvas.drawArc(oval, -90, 360 * percent, false, paint);
    }
}
