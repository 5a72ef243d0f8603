package com.example.oceanpowerchemical.widget;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView scroll listener that reports the vertical direction: onScrolledUp when the
 * content moves back towards the top (dy < 0), onScrolledDown when it moves on (dy > 0).
 */
public class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy < 0) {
            onScrolledUp();
        } else if (dy > 0) {
            onScrolledDown();
        }
    }

    public void onScrolledUp() {
    }

    public void onScrolledDown() {
    }
}
