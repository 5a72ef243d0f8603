/*
 * Binds the two views of Video_SmallVideosFragment: the constructor finds rv_list and
 * refresh_layout in the inflated view, failing with the quoted field name if either is missing or
 * has the wrong type. unbind lets the superclass release its bindings, then clears both fields.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class Video_SmallVideosFragment_ViewBinding<T extends Video_SmallVideosFragment> extends VideosFragment_ViewBinding<T> {
  @UiThread
  public Video_SmallVideosFragment_ViewBinding(T target, View source) {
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
