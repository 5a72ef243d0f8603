/*
 * Looks up the fragment's views by id in the inflated layout. The constructor first lets the
 * Friend_Fragment binding run, then fills each field of this fragment, failing at once if an id is
 * missing or has the wrong view type. unbind clears the same fields after the parent's unbind.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class PostGuanzhuFragment_ViewBinding<T extends PostGuanzhuFragment> extends Friend_Fragment_ViewBinding<T> {
  @UiThread
  public PostGuanzhuFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup names its field in the failure message, so a layout that lacks the id reports
    // which field could not be bound.
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.quxiao_guanzhu = Utils.findRequiredViewAsType(source, R.id.quxiao_guanzhu, "field 'quxiao_guanzhu'", TextView.class);
    target.send_message = Utils.findRequiredViewAsType(source, R.id.send_message, "field 'send_message'", TextView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", TextView.class);
    target.group_line = Utils.findRequiredView(source, R.id.group_line, "field 'group_line'");
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.ll_actions = Utils.findRequiredViewAsType(source, R.id.ll_actions, "field 'll_actions'", LinearLayout.class);
    target.ll_actions_bg = Utils.findRequiredViewAsType(source, R.id.ll_actions_bg, "field 'll_actions_bg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.no_date = null;
    target.quxiao_guanzhu = null;
    target.send_message = null;
    target.group = null;
    target.group_line = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.ll_actions = null;
    target.ll_actions_bg = null;
  }
}
