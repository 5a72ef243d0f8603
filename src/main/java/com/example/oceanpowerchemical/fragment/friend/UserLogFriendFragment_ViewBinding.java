/*
 * Binds four views of a UserLogFriendFragment from the inflated layout to its public fields on top
 * of the parent binding, and nulls them on unbind. The required lookups throw at binding time if
 * an id is missing or holds a view of another type.
 */
package com.example.oceanpowerchemical.fragment.friend;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.fragment.Friend_Fragment_ViewBinding;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class UserLogFriendFragment_ViewBinding<T extends UserLogFriendFragment> extends Friend_Fragment_ViewBinding<T> {
  @UiThread
  public UserLogFriendFragment_ViewBinding(T target, View source) {
    // The parent's views are bound first, so the fragment's init can use both sets.
    super(target, source);

    target.send_message = Utils.findRequiredViewAsType(source, R.id.send_message, "field 'send_message'", TextView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Kept in a local before super.unbind() so these fields can still be cleared afterwards.
    T target = this.target;
    super.unbind();

    target.send_message = null;
    target.group = null;
    target.rvList = null;
    target.mRefreshLayout = null;
  }
}
