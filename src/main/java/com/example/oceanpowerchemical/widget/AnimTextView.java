/*
 * Shows an integer progress value as text and lets a percent-smoothing handler animate it.
 * setSmoothPercent lazily creates a SmoothHandler that holds this view weakly and asks it to loop
 * toward a target. setPercent turns a fraction into a progress number, and setProgress both
 * updates the displayed text and reports the new fraction back to the handler when one exists.
 * progress and max are shared state, so getPercent returns progress divided by max.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.dreamtobe.percentsmoothhandler.ISmoothTarget;
import cn.dreamtobe.percentsmoothhandler.SmoothHandler;

import java.lang.ref.WeakReference;

public class AnimTextView extends android.support.v7.widget.AppCompatTextView implements ISmoothTarget {
    public int max = 100;
    public SmoothHandler smoothHandler;
    public int progress;

    public AnimTextView(Context context) {
        super(context);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setProgress(int progress) {
        if (smoothHandler != null) {
            smoothHandler.commitPercent((float) progress / (float) this.getMax());
        }
        this.progress = progress;
        setText(String.valueOf(progress));
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Retrieve the current percentage.
     *
     * @return the percentage (@see {@link #setPercent(float)} of {@link #getProgress()} and {@link #getMax()})
     */
    @Override
    public float getPercent() {
        return (float) this.getProgress() / (float) this.getMax();
    }

    @Override
    public void setPercent(float percent) {
        // Rounds up, so with max 100 a percent of 0.423 gives ceil(42.3) = 43 and the text shows
        // 43.
        setProgress((int) Math.ceil(percent * this.getMax()));
    }

    @Override
    public void setSmoothPercent(float percent) {
        this.getSmoothHandler().loopSmooth(percent);
    }

    @Override
    public void setSmoothPercent(float percent, long duration) {
        this.getSmoothHandler().loopSmooth(percent, duration);
    }

    /**
     * Created on the first smooth call only; until then setProgress skips reporting to the
     * handler.
     */
    private SmoothHandler getSmoothHandler() {
        if (smoothHandler == null) {
            smoothHandler = new SmoothHandler(new WeakReference<ISmoothTarget>(this));
        }

        return smoothHandler;
    }
}
