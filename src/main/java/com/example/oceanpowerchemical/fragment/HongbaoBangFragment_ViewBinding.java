/*
 * Copies three views out of the fragment's inflated layout into its fields by id, and clears those
 * fields again on unbind.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class HongbaoBangFragment_ViewBinding<T extends HongbaoBangFragment> implements Unbinder {
  public T target;

  @UiThread
  public HongbaoBangFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or the view is not of the given class,
    // and the quoted field name appears in that failure.
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.no_date = null;
    target.rvList = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
