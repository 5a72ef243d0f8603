/*
 * Wires the view fields of Friend_addFragment to views in its inflated layout by id, after the
 * parent binding has run, and clears them again on unbind. Unlike the list-only bindings, it also
 * binds a search button and a clearable search field.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class Friend_addFragment_ViewBinding<T extends Friend_addFragment> extends Friend_Fragment_ViewBinding<T> {
  @UiThread
  public Friend_addFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Each required lookup throws if the id is missing from source or the view has another class,
    // and the quoted field name goes into that error.
    target.quxiao_guanzhu = Utils.findRequiredViewAsType(source, R.id.quxiao_guanzhu, "field 'quxiao_guanzhu'", TextView.class);
    target.send_message = Utils.findRequiredViewAsType(source, R.id.send_message, "field 'send_message'", TextView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", TextView.class);
    // group_line is bound as a plain View, so no type check is made.
    target.group_line = Utils.findRequiredView(source, R.id.group_line, "field 'group_line'");
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.ll_actions = Utils.findRequiredViewAsType(source, R.id.ll_actions, "field 'll_actions'", LinearLayout.class);
    target.ll_actions_bg = Utils.findRequiredViewAsType(source, R.id.ll_actions_bg, "field 'll_actions_bg'", LinearLayout.class);
    target.search_btn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'search_btn'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText_Clear.class);
  }

  @Override
  public void unbind() {
    // Kept in a local before super.unbind() so the nulling below still has a reference even if the
    // parent clears this.target.
    Friend_addFragment target = this.target;
    super.unbind();

    target.quxiao_guanzhu = null;
    target.send_message = null;
    target.group = null;
    target.group_line = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.ll_actions = null;
    target.ll_actions_bg = null;
    target.search_btn = null;
    target.et_search = null;
  }
}
