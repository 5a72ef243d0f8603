/*
 * Connects the four view fields of ZixunListFragment to views found by id in the inflated layout,
 * and clears them again. The constructor fails through findRequiredViewAsType when a view is
 * missing or has the wrong type. unbind sets the fields to null and throws IllegalStateException
 * if it is called a second time.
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

public class ZixunListFragment_ViewBinding<T extends ZixunListFragment> implements Unbinder {
  public T target;

  @UiThread
  public ZixunListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.sub_tv_title1 = Utils.findRequiredViewAsType(source, R.id.sub_tv_title1, "field 'sub_tv_title1'", TextView.class);
    target.sub_tv_title2 = Utils.findRequiredViewAsType(source, R.id.sub_tv_title2, "field 'sub_tv_title2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.mRefreshLayout = null;
    target.sub_tv_title1 = null;
    target.sub_tv_title2 = null;

    // A null target is what the check at the start of unbind detects on a repeated call.
    this.target = null;
  }
}
