/*
 * ButterKnife binding for SearchVideoNewFragment: the constructor finds the list, refresh layout
 * and loading layout in the source view and stores them in the target's fields, and unbind sets
 * those fields and the target back to null.
 */
package com.example.oceanpowerchemical.fragment.searchfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class SearchVideoNewFragment_ViewBinding<T extends SearchVideoNewFragment> implements Unbinder {
    public T target;

    @UiThread
    public SearchVideoNewFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the given field text, when the id is missing or the view has
        // another type.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
        target.ll_onLoading = Utils.findRequiredViewAsType(source, R.id.ll_onLoading, "field 'll_onLoading'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding a second time throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvList = null;
        target.mRefreshLayout = null;
        target.ll_onLoading = null;

        this.target = null;
    }
}
