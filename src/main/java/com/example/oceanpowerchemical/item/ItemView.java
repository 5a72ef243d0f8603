/*
 * Base for list row views that each carry one data item of type T. Each init overload stores the
 * item, and optionally an adapter and view holder, in public fields, then calls the subclass's
 * init(Object...), which reads those fields to fill its views. Fields that the chosen overload
 * does not pass keep whatever they held before.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.example.oceanpowerchemical.adapter.BaseRecyclerViewAdapter;
import com.example.oceanpowerchemical.adapter.BaseUltimateRecyclerViewAdapter;
import com.marshalchen.ultimaterecyclerview.itemTouchHelper.ItemTouchHelperViewHolder;

public abstract class ItemView<T> extends LinearLayout implements ItemTouchHelperViewHolder {
    public T _data;
    public Context context;
    public BaseRecyclerViewAdapter<T> baseRecyclerViewAdapter;
    public BaseUltimateRecyclerViewAdapter<T> baseUltimateRecyclerViewAdapter;
    public RecyclerView.ViewHolder viewHolder;

    public ItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void init(T data, Object... args) {
        this._data = data;
        init(args);
    }

    public void init(T data, BaseRecyclerViewAdapter<T> baseRecyclerViewAdapter, RecyclerView.ViewHolder viewHolder, Object... args) {
        this._data = data;
        this.baseRecyclerViewAdapter = baseRecyclerViewAdapter;
        this.viewHolder = viewHolder;
        init(args);
    }

    public void init(T data, BaseUltimateRecyclerViewAdapter<T> baseUltimateRecyclerViewAdapter, RecyclerView.ViewHolder viewHolder,Object... args) {
        this._data = data;
        this.baseUltimateRecyclerViewAdapter = baseUltimateRecyclerViewAdapter;
        this.viewHolder = viewHolder;
        init(args);
    }

    /**
     * Subclasses fill their views here; _data and any adapter fields are already assigned when it
     * is called through the overloads above.
     */
    public abstract void init(Object... args);
}
