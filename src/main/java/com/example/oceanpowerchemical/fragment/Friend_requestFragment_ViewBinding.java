/*
 * Binds the view fields of Friend_requestFragment to views in its layout by id, after the parent
 * binding has run, and nulls them again in unbind so the fragment holds no views after teardown.
 * Its set of ids matches the fensi and guanzhu bindings.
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

public class Friend_requestFragment_ViewBinding<T extends Friend_requestFragment> extends Friend_Fragment_ViewBinding<T> {
  @UiThread
  public Friend_requestFragment_ViewBinding(T target, View source) {
    super(target, source);

    // A missing id or a view of the wrong class makes this throw, naming the quoted field.
    target.quxiao_guanzhu = Utils.findRequiredViewAsType(source, R.id.quxiao_guanzhu, "field 'quxiao_guanzhu'", TextView.class);
    target.send_message = Utils.findRequiredViewAsType(source, R.id.send_message, "field 'send_message'", TextView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", TextView.class);
    // Looked up untyped, so any View with this id is accepted.
    target.group_line = Utils.findRequiredView(source, R.id.group_line, "field 'group_line'");
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.ll_actions = Utils.findRequiredViewAsType(source, R.id.ll_actions, "field 'll_actions'", LinearLayout.class);
    target.ll_actions_bg = Utils.findRequiredViewAsType(source, R.id.ll_actions_bg, "field 'll_actions_bg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Taken before super.unbind() so the nulling below does not depend on this.target surviving
    // the parent's unbind.
    Friend_requestFragment target = this.target;
    super.unbind();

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
