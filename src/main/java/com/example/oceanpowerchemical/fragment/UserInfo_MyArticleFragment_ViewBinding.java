/*
 * ButterKnife binding for UserInfo_MyArticleFragment: the constructor assigns the three bound
 * views from the inflated layout, and unbind() clears them again.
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

public class UserInfo_MyArticleFragment_ViewBinding<T extends UserInfo_MyArticleFragment> implements Unbinder {
  public T target;

  @UiThread
  public UserInfo_MyArticleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // These lookups are required: a missing id or a view of the wrong type throws here, and the
    // quoted field name appears in that error.
    target.no_date = Utils.findRequiredViewAsType(source, R.id.ll_no_date, "field 'no_date'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because the first call clears target, a second unbind() throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.no_date = null;
    target.rvList = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
