/*
 * Fills the mRecyclerView, mRefreshLayout and ll_onLoading fields of a
 * ConsultingListFragment_MainFragment by id, through findRequiredViewAsType, which fails when a
 * view is absent or of another type. unbind may run once after construction: it nulls those fields
 * and drops the target, and a repeated call throws IllegalStateException.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ConsultingListFragment_MainFragment_ViewBinding<T extends ConsultingListFragment_MainFragment> implements Unbinder {
    public T target;


    @UiThread
    public ConsultingListFragment_MainFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.ll_onLoading = Utils.findRequiredViewAsType(source, R.id.ll_onLoading, "field 'll_onLoading'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.ll_onLoading = null;

        this.target = null;
    }
}
