package com.example.oceanpowerchemical.widget.searchview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Search bar of the combined search screens, with its own history.
 */
public class SearchDirectionView extends SearchView {
    public SearchDirectionView(Context context) {
        super(context);
    }

    public SearchDirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
