/*
 * Connects VideosFragment's rvList and mRefreshLayout fields to the rv_list RecyclerView and the
 * refresh_layout VRefreshLayout in a view tree, and clears both in unbind.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * Binds VideosFragment's view fields. A missing id or a view of the wrong type throws during
 * construction.
 */
public class VideosFragment_ViewBinding<T extends VideosFragment> implements Unbinder {
  public T target;

  @UiThread
  public VideosFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // Each lookup is checked on its own, so a failure on this one leaves rvList already set.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
