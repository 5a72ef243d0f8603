/*
 * Binds CommunityFragment's four view fields to views under the given root and clears them again
 * on unbind, following ButterKnife's Unbinder contract.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class CommunityFragment_ViewBinding<T extends CommunityFragment> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  public T target;

  @UiThread
  public CommunityFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws, and the quoted
    // field name appears in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.tvQuiz = Utils.findRequiredViewAsType(source, R.id.tv_quiz, "field 'tvQuiz'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.tvQuiz = null;

    this.target = null;
  }
}
