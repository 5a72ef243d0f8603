/*
 * A plain subclass of GridImage_AddAdapter: both constructors only forward their arguments, so
 * this grid's cells, limits and deletion are those of its parent.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;

import com.example.oceanpowerchemical.utils.dates.SelectMediaData;

import java.util.List;

/**
 * The picked-media grid (see GridImage_AddAdapter) under the name its screens use.
 */
public class GridZhikuAdapter extends GridImage_AddAdapter {

    public GridZhikuAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        super(context, mOnAddPicClickListener);
    }

    /**
     * A null list falls back to the parent's empty list.
     */
    public GridZhikuAdapter(Context context, onAddPicClickListener mOnAddPicClickListener, List<SelectMediaData> list, int type) {
        super(context, mOnAddPicClickListener, list, type);
    }
}
