/*
 * Connects JnewHistoryFragment's five fields no_date, my_title_bar, rvList, mRefreshLayout and
 * tv_send_message_me to views by id in a view tree; unbind nulls all five and then the target.
 */
package com.example.oceanpowerchemical.jmessage.jfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * Binds JnewHistoryFragment's view fields. A missing id or a view of the wrong type throws during
 * construction.
 */
public class JnewHistoryFragment_ViewBinding<T extends JnewHistoryFragment> implements Unbinder {
  public T target;

  @UiThread
  public JnewHistoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in this order and each one throws on its own, so a bad id stops binding with the
    // earlier fields already set.
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.my_title_bar = Utils.findRequiredViewAsType(source, R.id.my_title_bar, "field 'my_title_bar'", MyTitleBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.tv_send_message_me = Utils.findRequiredViewAsType(source, R.id.tv_send_message_me, "field 'tv_send_message_me'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so a field added in one place must also
    // be added in the other.
    target.no_date = null;
    target.my_title_bar = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.tv_send_message_me = null;

    this.target = null;
  }
}
