/*
 * Copies the fragment's empty-data text, list, refresh layout and period spinner from the inflated
 * view into its public fields, and clears them on unbind. These fields must be bound before the
 * fragment's init runs, because init uses the refresh layout and list directly.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class TopicSignFragment_ViewBinding<T extends TopicSignFragment> implements Unbinder {
  public T target;

  @UiThread
  public TopicSignFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if an id is missing or its view is of the wrong class, naming the field in the
    // message.
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.dates_spinner = Utils.findRequiredViewAsType(source, R.id.dates_spinner, "field 'dates_spinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.no_date = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.dates_spinner = null;

    this.target = null;
  }
}
