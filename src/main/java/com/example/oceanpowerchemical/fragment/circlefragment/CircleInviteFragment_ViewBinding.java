/*
 * Binds CircleInviteFragment's eight view fields to their ids in the given root view after the
 * superclass binding has run, and unbind sets the same fields back to null so the fragment keeps
 * no references to torn-down views.
 */
package com.example.oceanpowerchemical.fragment.circlefragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.fragment.Friend_Fragment_ViewBinding;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class CircleInviteFragment_ViewBinding<T extends CircleInviteFragment> extends Friend_Fragment_ViewBinding<T> {
  @UiThread
  public CircleInviteFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup requires a view with that id and type, otherwise it fails naming the quoted
    // field, e.g. a layout without rv_list fails at its line.
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.quxiao_guanzhu = Utils.findRequiredViewAsType(source, R.id.quxiao_guanzhu, "field 'quxiao_guanzhu'", TextView.class);
    target.send_message = Utils.findRequiredViewAsType(source, R.id.send_message, "field 'send_message'", TextView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.ll_actions = Utils.findRequiredViewAsType(source, R.id.ll_actions, "field 'll_actions'", LinearLayout.class);
    target.ll_actions_bg = Utils.findRequiredViewAsType(source, R.id.ll_actions_bg, "field 'll_actions_bg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is captured before super.unbind so these fields can still be cleared afterwards.
    T target = this.target;
    super.unbind();

    target.no_date = null;
    target.quxiao_guanzhu = null;
    target.send_message = null;
    target.group = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.ll_actions = null;
    target.ll_actions_bg = null;
  }
}
