/*
 * Binds the fragment's three views from the inflated layout and clears them again. The constructor
 * looks up each id with findRequiredViewAsType, which fails if a view is missing or has another
 * type. unbind nulls those fields and the stored target.
 */
package com.example.oceanpowerchemical.fragment.searchfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class SearchNewContentFragment_ViewBinding<T extends SearchNewContentFragment> implements Unbinder {
  public T target;

  @UiThread
  public SearchNewContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.tv_send_message_me = Utils.findRequiredViewAsType(source, R.id.tv_send_message_me, "field 'tv_send_message_me'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.mRefreshLayout = null;
    target.tv_send_message_me = null;

    this.target = null;
  }
}
