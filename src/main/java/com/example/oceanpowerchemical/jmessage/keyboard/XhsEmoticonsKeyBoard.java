package com.example.oceanpowerchemical.jmessage.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Chat input bar (text box, emoticon panel, send button) of the chat screen; the chat screen
 * lays out and drives its children.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout {
    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
