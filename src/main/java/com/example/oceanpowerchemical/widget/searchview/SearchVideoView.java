package com.example.oceanpowerchemical.widget.searchview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Search bar of the video search screen, with its own history.
 */
public class SearchVideoView extends SearchView {
    public SearchVideoView(Context context) {
        super(context);
    }

    public SearchVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
