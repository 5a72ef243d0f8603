/*
 * Binds TopicHomeFragment's four view fields to views in the inflated root by id, and clears them
 * again on unbind. findRequiredViewAsType throws an exception naming the field if a view is
 * missing or has another type.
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

public class TopicHomeFragment_ViewBinding<T extends TopicHomeFragment> implements Unbinder {
  public T target;

  @UiThread
  public TopicHomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ll_no_date = Utils.findRequiredViewAsType(source, R.id.ll_no_date, "field 'll_no_date'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.ll_onLoading = Utils.findRequiredViewAsType(source, R.id.ll_onLoading, "field 'll_onLoading'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind nulls the target, so a second call throws here instead of touching a released
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment drop its references to the old view hierarchy.
    target.ll_no_date = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.ll_onLoading = null;

    this.target = null;
  }
}
