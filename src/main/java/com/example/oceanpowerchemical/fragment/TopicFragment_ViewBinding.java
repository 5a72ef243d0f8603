/*
 * Binds TopicFragment's three views. The constructor looks up rv_list, no_date and refresh in the
 * inflated root and assigns them to the target's fields; it fails if a view is missing or has the
 * wrong type. unbind clears those fields and then the target.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TopicFragment_ViewBinding<T extends TopicFragment> implements Unbinder {
  public T target;

  @UiThread
  public TopicFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names its field, so a missing or mistyped view reports which field failed.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.no_date = null;
    target.refresh = null;

    this.target = null;
  }
}
