/*
 * Binds the views a new-friend screen uses on top of what Friend_Fragment_ViewBinding binds. It
 * writes nine views from the layout into the fragment's public fields in the constructor, then
 * nulls the same nine on unbind once the superclass has unbound.
 */
package com.example.oceanpowerchemical.jmessage.jfragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.fragment.Friend_Fragment_ViewBinding;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class JnewFriendFragment_ViewBinding<T extends JnewFriendFragment> extends Friend_Fragment_ViewBinding<T> {
  @UiThread
  public JnewFriendFragment_ViewBinding(T target, View source) {
    // The superclass binding runs first, so for any field both classes set, the assignment below
    // is the one that remains.
    super(target, source);

    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.quxiao_guanzhu = Utils.findRequiredViewAsType(source, R.id.quxiao_guanzhu, "field 'quxiao_guanzhu'", TextView.class);
    target.send_message = Utils.findRequiredViewAsType(source, R.id.send_message, "field 'send_message'", TextView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", TextView.class);
    target.my_title_bar = Utils.findRequiredViewAsType(source, R.id.my_title_bar, "field 'my_title_bar'", MyTitleBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.ll_actions = Utils.findRequiredViewAsType(source, R.id.ll_actions, "field 'll_actions'", LinearLayout.class);
    target.ll_actions_bg = Utils.findRequiredViewAsType(source, R.id.ll_actions_bg, "field 'll_actions_bg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the nine fields below can still be
    // nulled whatever the superclass does with this.target.
    T target = this.target;
    super.unbind();

    target.no_date = null;
    target.quxiao_guanzhu = null;
    target.send_message = null;
    target.group = null;
    target.my_title_bar = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.ll_actions = null;
    target.ll_actions_bg = null;
  }
}
