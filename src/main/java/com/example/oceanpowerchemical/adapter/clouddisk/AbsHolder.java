/*
 * A RecyclerView view holder that caches child lookups by id, so each found view is searched for
 * in the item tree only once per holder.
 */
package com.example.oceanpowerchemical.adapter.clouddisk;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class AbsHolder extends RecyclerView.ViewHolder{
    public SparseArray<View> mViews;
    public View mView;
    public AbsHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<View>();
        mView = itemView;
    }

    public <T extends View> T findViewById(@IdRes int id) {
        View view = mViews.get(id);
        // Only a null cache entry triggers a search; an id absent from the layout caches null and
        // is searched again next time.
        if (view == null) {
            view = mView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }
}
