package com.example.oceanpowerchemical.jmessage.keyboard.interfaces;

import android.widget.EditText;

/**
 * Rewrites the text of a chat input as it changes, e.g. to show emoticons as images.
 * filter is called with the arguments of TextWatcher.onTextChanged.
 */
public abstract class EmoticonFilter {

    public abstract void filter(EditText editText, CharSequence text, int start, int before, int count);
}
