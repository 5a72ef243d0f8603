/*
 * Finds the recycler view and refresh layout in the inflated view and assigns them to the
 * fragment's fields after the parent binding has run; unbind runs the parent unbind first, then
 * nulls these two fields.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class UserInfo_VideosFragment_ViewBinding<T extends UserInfo_VideosFragment> extends VideosFragment_ViewBinding<T> {
  @UiThread
  public UserInfo_VideosFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.rvList = null;
    target.mRefreshLayout = null;
  }
}
