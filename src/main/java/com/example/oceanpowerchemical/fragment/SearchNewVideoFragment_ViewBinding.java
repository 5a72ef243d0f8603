/*
 * Binds the no_date text view, the rvList recycler and the mRefreshLayout refresh layout from the
 * inflated view into a SearchNewVideoFragment's fields, and clears them on unbind. Each lookup is
 * a required one, so a missing or mistyped view throws during construction. After unbind nulls
 * target, calling it again throws IllegalStateException.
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

public class SearchNewVideoFragment_ViewBinding<T extends SearchNewVideoFragment> implements Unbinder {
  public T target;

  @UiThread
  public SearchNewVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.no_date = null;
    target.rvList = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
