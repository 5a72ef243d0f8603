/*
 * Connects a MyCommonFragment to its views: the constructor looks up the list, refresh layout and
 * loading overlay by id in the inflated view and assigns them to the target's public fields, and
 * unbind nulls those fields and drops the target.
 */
package com.example.oceanpowerchemical.fragment.postcommon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class MyCommonFragment_ViewBinding<T extends MyCommonFragment>
    implements Unbinder {

  public T target;

  @UiThread
  public MyCommonFragment_ViewBinding(T target, View source) {

    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.ll_onLoading = Utils.findRequiredViewAsType(source, R.id.ll_onLoading, "field 'll_onLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.mRefreshLayout = null;
    target.ll_onLoading = null;

    this.target = null;
  }
}
