/*
 * View holder for UltimateRecyclerView adapters that adds nothing and only passes the row view up.
 */
package com.example.oceanpowerchemical.item;

import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class BaseUltimateViewHolder extends UltimateRecyclerviewViewHolder {

    public BaseUltimateViewHolder(View itemView) {
        super(itemView);
    }
}
