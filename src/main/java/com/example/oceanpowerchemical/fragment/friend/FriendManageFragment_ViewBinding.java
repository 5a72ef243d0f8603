/*
 * Binds seven views of a FriendManageFragment from the inflated layout to its public fields, after
 * the parent binding has bound its own views, and sets them back to null on unbind. Each lookup is
 * required, so a missing id or a view of another type in the layout throws while the binding is
 * being built instead of leaving a null field.
 */
package com.example.oceanpowerchemical.fragment.friend;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.fragment.Friend_Fragment_ViewBinding;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class FriendManageFragment_ViewBinding<T extends FriendManageFragment> extends Friend_Fragment_ViewBinding<T> {
  @UiThread
  public FriendManageFragment_ViewBinding(T target, View source) {
    // The parent binds the shared Friend_Fragment views first, so both sets of fields are filled
    // before this constructor returns.
    super(target, source);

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
    // Read into a local before super.unbind() so these fields can still be cleared afterwards,
    // whatever the parent does with its own reference.
    T target = this.target;
    super.unbind();

    target.quxiao_guanzhu = null;
    target.send_message = null;
    target.group = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.ll_actions = null;
    target.ll_actions_bg = null;
  }
}
