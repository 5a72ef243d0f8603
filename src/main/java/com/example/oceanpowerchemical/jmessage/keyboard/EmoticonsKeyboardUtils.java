package com.example.oceanpowerchemical.jmessage.keyboard;

import android.graphics.Paint;
import android.widget.EditText;

/**
 * Measures for the emoticon keyboard.
 */
public class EmoticonsKeyboardUtils {

    /** Line height of the edit text's font in px, so emoticons match the text size. */
    public static int getFontHeight(EditText editText) {
        Paint paint = new Paint();
        paint.setTextSize(editText.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }
}
