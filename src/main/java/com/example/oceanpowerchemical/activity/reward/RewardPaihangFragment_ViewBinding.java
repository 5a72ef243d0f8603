/*
 * Wires RewardPaihangFragment's four view fields to views found in a layout and clears them again
 * on unbind.
 */
package com.example.oceanpowerchemical.activity.reward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class RewardPaihangFragment_ViewBinding<T extends RewardPaihangFragment> implements Unbinder {
  public T target;

  @UiThread
  public RewardPaihangFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from source or the view has another
    // type, so the layout must contain all four ids.
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.dates_spinner = Utils.findRequiredViewAsType(source, R.id.dates_spinner, "field 'dates_spinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the references to the views, so the fragment must not use them
    // after unbind.
    target.no_date = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.dates_spinner = null;

    this.target = null;
  }
}
