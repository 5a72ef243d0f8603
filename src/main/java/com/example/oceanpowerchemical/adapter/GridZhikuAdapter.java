package com.example.oceanpowerchemical.adapter;

import android.content.Context;

/**
 * The picked-media grid (see GridImage_AddAdapter) under the name its screens use.
 */
public class GridZhikuAdapter extends GridImage_AddAdapter {

    public GridZhikuAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        super(context, mOnAddPicClickListener);
    }
}
