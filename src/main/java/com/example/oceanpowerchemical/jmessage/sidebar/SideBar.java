/*
 * Draws a column of 27 index letters and maps touches on it to a letter. The height is split into
 * one equal slot per LETTERS entry; onDraw paints slot choose blue and the rest gray, and
 * dispatchTouchEvent turns the touch's y into a slot and notifies the listener and hint view only
 * when the slot changes. Lifting or cancelling clears choose and hides the hint.
 */
package com.example.oceanpowerchemical.jmessage.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A–Z and # index beside a contact list. Touching or sliding over it reports each
 * new letter to the listener and shows it in the hint text view; the hint hides on release.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    public OnTouchingLetterChangedListener listener;
    /**
     * Index of the highlighted letter, or -1 when none is pressed.
     */
    public int choose = -1;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float single = getHeight() / (float) LETTERS.length;
        // Size is 80% of the smaller of slot height and width: a 540 px view gives 20 px slots and
        // 16 px text when the width is at least 20.
        paint.setTextSize(Math.min(single * 0.8f, width * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            float x = (width - paint.measureText(LETTERS[i])) / 2;
            // The baseline sits a fifth of a slot above its bottom edge; slot 0 of 20 px draws at
            // y=16.
            canvas.drawText(LETTERS[i], x, single * (i + 1) - single * 0.2f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // y as a fraction of the height, scaled to 27 slots: y=250 in a 540 px view gives 12, "M".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Touches outside the view give indexes beyond 0..26 and are ignored; staying in the
        // current slot notifies nobody.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = index;
            invalidate();
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
