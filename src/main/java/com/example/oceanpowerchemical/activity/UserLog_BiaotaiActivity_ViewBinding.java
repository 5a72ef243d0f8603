/*
 * Connects UserLog_BiaotaiActivity to its refresh layout and list views while bound, and clears
 * those fields again on unbind.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * Binds UserLog_BiaotaiActivity's view fields. A missing id or a view of the wrong type throws during
 * construction.
 */
public class UserLog_BiaotaiActivity_ViewBinding<T extends UserLog_BiaotaiActivity> implements Unbinder {
  public T target;

  @UiThread
  public UserLog_BiaotaiActivity_ViewBinding(T target, View source) {
    // The target is kept so unbind can clear the same fields; it becomes null once unbind has run.
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.rvList = null;

    this.target = null;
  }
}
