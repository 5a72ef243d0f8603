/*
 * Binds RewardListNewFragment's three annotated view fields from the inflated layout and sets them
 * to null in unbind. findRequiredViewAsType throws, naming the field, if an id is missing or has
 * the wrong view type. A second unbind throws because target is cleared at the end of the first.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class RewardListNewFragment_ViewBinding<T extends RewardListNewFragment> implements Unbinder {
  public T target;

  @UiThread
  public RewardListNewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.ll_onLoading = Utils.findRequiredViewAsType(source, R.id.ll_onLoading, "field 'll_onLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.mRefreshLayout = null;
    target.ll_onLoading = null;

    this.target = null;
  }
}
