/*
 * Generated ButterKnife binder for TopicNewFragment. The constructor finds the list, refresh
 * layout, empty view and loading view by id in the inflated layout and stores them in the
 * fragment's fields. unbind nulls those fields and drops the target.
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

public class TopicNewFragment_ViewBinding<T extends TopicNewFragment> implements Unbinder {
  public T target;

  @UiThread
  public TopicNewFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.no_date = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'no_date'", LinearLayout.class);
    target.ll_onLoading = Utils.findRequiredViewAsType(source, R.id.ll_onLoading, "field 'll_onLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.mRefreshLayout = null;
    target.no_date = null;
    target.ll_onLoading = null;

    this.target = null;
  }
}
