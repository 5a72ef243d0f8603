/*
 * Binds JHistoryFragment's four view fields from a source view and clears them again. The
 * constructor looks up each one by id with ButterKnife's required lookup, which throws if the view
 * is absent or of another type. unbind nulls the fields and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.example.oceanpowerchemical.jmessage.jfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class JHistoryFragment_ViewBinding<T extends JHistoryFragment> implements Unbinder {
  public T target;

  @UiThread
  public JHistoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.tv_send_message_me = Utils.findRequiredViewAsType(source, R.id.tv_send_message_me, "field 'tv_send_message_me'", TextView.class);
    target.my_title_bar = Utils.findRequiredViewAsType(source, R.id.my_title_bar, "field 'my_title_bar'", MyTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.mRefreshLayout = null;
    target.tv_send_message_me = null;
    target.my_title_bar = null;

    this.target = null;
  }
}
