/*
 * Binds three views from an inflated layout into a CircleMemberListFragment's fields and later
 * clears them again. The constructor looks up each view by id and casts it to the field's type,
 * and it fails if an id is missing. unbind nulls the same three fields and then drops the target,
 * so calling it a second time throws.
 */
package com.example.oceanpowerchemical.fragment.circlefragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class CircleMemberListFragment_ViewBinding<T extends CircleMemberListFragment> implements Unbinder {
    public T target;

    @UiThread
    public CircleMemberListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind nulls target at its end, so this check turns a repeated unbind into an exception
        // rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.no_date = null;
        target.rvList = null;
        target.mRefreshLayout = null;

        this.target = null;
    }
}
