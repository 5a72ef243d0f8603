/*
 * Binds BlackMemberActivity's views: the constructor looks up rv_list and myTitleBar in the source
 * view and assigns them to the target's fields, and unbind nulls those fields and the target.
 */
package com.example.oceanpowerchemical.jmessage.jactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

public class BlackMemberActivity_ViewBinding<T extends BlackMemberActivity> implements Unbinder {
  public T target;

  @UiThread
  public BlackMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or wrong view type makes the lookup throw, naming the field.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.myTitleBar = null;

    this.target = null;
  }
}
