/*
 * Binds and clears SearchTitleFragment's four view fields for ButterKnife. The constructor looks
 * each view up by id in the inflated layout, and unbind nulls the same fields and drops the
 * target.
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

public class SearchTitleFragment_ViewBinding<T extends SearchTitleFragment> implements Unbinder {
  public T target;

  @UiThread
  public SearchTitleFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.tv_send_message_me = Utils.findRequiredViewAsType(source, R.id.tv_send_message_me, "field 'tv_send_message_me'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target, so unbind may run at most once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.no_date = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.tv_send_message_me = null;

    this.target = null;
  }
}
