/*
 * Binds the rvList RecyclerView and the mRefreshLayout VRefreshLayout of a SearchClassFragment
 * layout into its fields when constructed on the UI thread; unbind() clears both fields and the
 * target so the fragment no longer refers to the views.
 */
package com.example.oceanpowerchemical.fragment.searchfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class SearchClassFragment_ViewBinding<T extends SearchClassFragment> implements Unbinder {
  public T target;

  @UiThread
  public SearchClassFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() a second time throws, as the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
