/*
 * Binds and releases the six views of PostResumeActivity. The constructor looks up each view by id
 * under source and writes it into the activity's field; unbind sets all six fields to null. The
 * required lookup throws if an id is missing or has the wrong view type, so a bad layout fails in
 * the constructor instead of leaving a null field.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class PostResumeActivity_ViewBinding<T extends PostResumeActivity> implements Unbinder {
  public T target;

  @UiThread
  public PostResumeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.ll_actions = Utils.findRequiredViewAsType(source, R.id.ll_actions, "field 'll_actions'", LinearLayout.class);
    target.ll_actions_bg = Utils.findRequiredViewAsType(source, R.id.ll_actions_bg, "field 'll_actions_bg'", LinearLayout.class);
    target.quxiao_guanzhu = Utils.findRequiredViewAsType(source, R.id.quxiao_guanzhu, "field 'quxiao_guanzhu'", TextView.class);
    target.send_message = Utils.findRequiredViewAsType(source, R.id.send_message, "field 'send_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.mRefreshLayout = null;
    target.ll_actions = null;
    target.ll_actions_bg = null;
    target.quxiao_guanzhu = null;
    target.send_message = null;
  }
}
