/*
 * Fills the five view fields of a MyFollowPostActivity from a root view by resource id, and clears
 * them in unbind under ButterKnife's Unbinder contract. Each lookup throws if the id is missing or
 * the view has the wrong type. unbind throws if the bindings were already cleared.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class MyFollowPostActivity_ViewBinding<T extends MyFollowPostActivity> implements Unbinder {
  public T target;

  @UiThread
  public MyFollowPostActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // mRefreshLayout is found under R.id.refresh_layout and must be a VRefreshLayout, because the
    // activity registers its refresh listener on it.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.no_date = null;
    target.imgBack = null;
    target.rvList = null;
    target.mRefreshLayout = null;

    // Dropping target last makes the null check above reject any second unbind.
    this.target = null;
  }
}
