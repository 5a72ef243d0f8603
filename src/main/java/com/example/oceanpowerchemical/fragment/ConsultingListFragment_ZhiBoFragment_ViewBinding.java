/*
 * Binds the fragment's no_date, rvList and mRefreshLayout fields to views found by id in the
 * source view, after the parent binding has set its own fields. unbind clears the same three
 * fields. findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout
 * must contain all three ids.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class ConsultingListFragment_ZhiBoFragment_ViewBinding<T extends ConsultingListFragment_ZhiBoFragment> extends VideosFragment_ViewBinding<T> {
    @UiThread
    public ConsultingListFragment_ZhiBoFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local first, since the parent's unbind may clear the stored
        // target before the fields below are nulled.
        T target = this.target;
        super.unbind();

        target.no_date = null;
        target.rvList = null;
        target.mRefreshLayout = null;
    }
}
