// Stand-in for UltimateRecyclerView's view holder: a RecyclerView holder whose row may be a SwipeLayout.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

public class UltimateRecyclerviewViewHolder extends RecyclerView.ViewHolder {

    public SwipeLayout swipeLayout;

    public UltimateRecyclerviewViewHolder(View itemView) {
        super(itemView);
        if (itemView instanceof SwipeLayout) {
            swipeLayout = (SwipeLayout) itemView;
        }
    }
}
