/*
 * Copies six views from source into ReceiveResumeActivity's fields: a VRefreshLayout, a
 * RecyclerView, two LinearLayouts and two TextViews. unbind clears them again. target refers to
 * the activity only while the bindings are live, and a second unbind throws.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * Binds ReceiveResumeActivity's view fields. A missing id or a view of the wrong type throws during
 * construction.
 */
public class ReceiveResumeActivity_ViewBinding<T extends ReceiveResumeActivity> implements Unbinder {
  public T target;

  @UiThread
  public ReceiveResumeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in this order. If one id is missing, the fields bound before it keep their views
    // and the later ones stay unset.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.ll_actions = Utils.findRequiredViewAsType(source, R.id.ll_actions, "field 'll_actions'", LinearLayout.class);
    target.send_message = Utils.findRequiredViewAsType(source, R.id.send_message, "field 'send_message'", TextView.class);
    target.quxiao_guanzhu = Utils.findRequiredViewAsType(source, R.id.quxiao_guanzhu, "field 'quxiao_guanzhu'", TextView.class);
    // ll_actions_bg and ll_actions are separate ids, so each must exist on its own in the layout.
    target.ll_actions_bg = Utils.findRequiredViewAsType(source, R.id.ll_actions_bg, "field 'll_actions_bg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This check makes unbind usable once per binding; calling it again is an error rather than a
    // no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.rvList = null;
    target.ll_actions = null;
    target.send_message = null;
    target.quxiao_guanzhu = null;
    target.ll_actions_bg = null;

    // Dropping target releases the binding's reference to the activity.
    this.target = null;
  }
}
