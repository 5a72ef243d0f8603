/*
 * Connects the three views of SearchNewTitleFragment to their layout ids when created and clears
 * those fields again in unbind.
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

public class SearchNewTitleFragment_ViewBinding<T extends SearchNewTitleFragment> implements Unbinder {
  public T target;

  @UiThread
  public SearchNewTitleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if its id is missing from the source view.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.tv_send_message_me = Utils.findRequiredViewAsType(source, R.id.tv_send_message_me, "field 'tv_send_message_me'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run once; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.mRefreshLayout = null;
    target.tv_send_message_me = null;

    this.target = null;
  }
}
