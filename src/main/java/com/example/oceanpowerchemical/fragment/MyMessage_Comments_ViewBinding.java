/*
 * ButterKnife binding for MyMessage_Comments, created when the fragment calls ButterKnife.bind.
 * The constructor finds the placeholder text, the RecyclerView and the refresh layout by id in the
 * inflated view and writes them into the fragment's public fields; unbind clears them again. Each
 * lookup is required, so a layout missing any of these ids fails at bind time.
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

public class MyMessage_Comments_ViewBinding<T extends MyMessage_Comments> implements Unbinder {
  public T target;

  @UiThread
  public MyMessage_Comments_ViewBinding(T target, View source) {
    this.target = target;

    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.no_date = null;
    target.rvList = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
