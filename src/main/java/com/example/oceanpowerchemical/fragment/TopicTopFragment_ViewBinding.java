/*
 * Binds the fragment's four view fields to views found by id in the inflated layout, and clears
 * them again on unbind. The constructor looks each one up as required and of the stated type;
 * unbind nulls them and the target, so a second unbind call throws.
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

public class TopicTopFragment_ViewBinding<T extends TopicTopFragment> implements Unbinder {
  public T target;

  @UiThread
  public TopicTopFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name labels the error raised if the view is missing or is not of the stated
    // type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.no_date = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'no_date'", LinearLayout.class);
    target.ll_onLoading = Utils.findRequiredViewAsType(source, R.id.ll_onLoading, "field 'll_onLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.mRefreshLayout = null;
    target.no_date = null;
    target.ll_onLoading = null;

    this.target = null;
  }
}
