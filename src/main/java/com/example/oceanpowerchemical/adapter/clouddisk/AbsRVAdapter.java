/*
 * Base RecyclerView adapter that leaves layout choice, holder creation and binding to subclasses.
 * onCreateViewHolder inflates the layout id from setLayoutId for the view type and wraps it with
 * getViewHolder. Both onBindViewHolder forms hand the item at that position of mData to bindData.
 * The list passed in is stored without copying, so item count and binding follow later changes to
 * it.
 */
package com.example.oceanpowerchemical.adapter.clouddisk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRVAdapter<T, Holder extends AbsHolder> extends RecyclerView.Adapter<Holder> {
    public Context mContext;
    public List<T> mData = new ArrayList<>();
    /**
     * Holds only the most recently created holder, replaced on each onCreateViewHolder call.
     */
    public Holder holder;
    public String TAG;//子类的类名（不含包名）

    public AbsRVAdapter(Context context, List<T> data) {
        mData = data;
        mContext = context;
        // The class name is split on dots and the last piece kept, so a.b.MyAdapter yields
        // MyAdapter; a nested class keeps its dollar-separated outer name.
        String[] split = getClass().getName().split("\\.");
        TAG = split[split.length - 1];
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        holder = getViewHolder(LayoutInflater.from(parent.getContext()).inflate(setLayoutId
                (viewType), parent, false), viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, List<Object> payloads) {
        // With no payloads a full bind runs. With payloads the four-argument bindData runs, which
        // does nothing unless a subclass overrides it, so a partial update leaves the row
        // unchanged.
        if (payloads == null || payloads.isEmpty()) {
            bindData(holder, position, mData.get(position));
        } else {
            bindData(holder, position, mData.get(position), payloads);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public Context getContext() {
        return mContext;
    }

    public abstract Holder getViewHolder(View view, int viewType);

    public abstract int setLayoutId(int viewType);

    public abstract void bindData(Holder holder, int position, T item);

    public void bindData(Holder holder, int position, T item, List<Object> payloads) {
    }


}
