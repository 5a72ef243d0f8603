/*
 * Binds four views of CircleDynamicFragment: the constructor looks each one up by id in the source
 * view, checks its type and assigns it to the fragment's public field. ButterKnife.bind in the
 * fragment creates this binder. unbind nulls the same four fields and drops the target, so the
 * fragment stops holding views after teardown.
 */
package com.example.oceanpowerchemical.fragment.circlefragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class CircleDynamicFragment_ViewBinding<T extends CircleDynamicFragment> implements Unbinder {
  public T target;

  @UiThread
  public CircleDynamicFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.no_date = Utils.findRequiredViewAsType(source, R.id.ll_no_date, "field 'no_date'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.ll_onLoading = Utils.findRequiredViewAsType(source, R.id.ll_onLoading, "field 'll_onLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.no_date = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.ll_onLoading = null;

    this.target = null;
  }
}
