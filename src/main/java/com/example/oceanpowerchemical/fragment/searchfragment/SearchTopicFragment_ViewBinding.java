/*
 * ButterKnife binding for SearchTopicFragment: the constructor finds the list, empty label and
 * refresh layout in the source view and stores them in the target's fields, and unbind sets those
 * fields and the target back to null.
 */
package com.example.oceanpowerchemical.fragment.searchfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class SearchTopicFragment_ViewBinding<T extends SearchTopicFragment> implements Unbinder {
    public T target;

    @UiThread
    public SearchTopicFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the given field text, when the id is missing or
        // the view has another type.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding a second time throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvList = null;
        target.no_date = null;
        target.mRefreshLayout = null;

        this.target = null;
    }
}
