/*
 * Plain RecyclerView.ViewHolder subclass that only passes the item view to super.
 */
package com.example.oceanpowerchemical.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
