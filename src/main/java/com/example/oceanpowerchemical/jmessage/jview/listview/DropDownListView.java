/*
 * A ListView with no added behaviour; its only constructor is the two-argument one that layout
 * inflation calls.
 */
package com.example.oceanpowerchemical.jmessage.jview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Message list of the chat screen.
 */
public class DropDownListView extends ListView {
    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
