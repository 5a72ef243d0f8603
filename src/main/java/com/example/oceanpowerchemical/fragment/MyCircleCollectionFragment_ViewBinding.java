/*
 * Connects MyCircleCollectionFragment to its layout: the constructor finds seven views by id under
 * source and writes them into the fragment's public fields, and unbind() clears those fields and
 * drops the fragment reference.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class MyCircleCollectionFragment_ViewBinding<T extends MyCircleCollectionFragment> implements Unbinder {
  public T target;

  @UiThread
  public MyCircleCollectionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails, quoting the field name, if the id is
    // missing or the view has another type.
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.tv_classify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'tv_classify'", TextView.class);
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.rl_classify = Utils.findRequiredViewAsType(source, R.id.rl_classify, "field 'rl_classify'", RelativeLayout.class);
    target.ll_onLoading = Utils.findRequiredViewAsType(source, R.id.ll_onLoading, "field 'll_onLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so a binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Afterwards the fragment's view fields stay null until it is bound again.
    target.no_date = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.tv_classify = null;
    target.img_close = null;
    target.rl_classify = null;
    target.ll_onLoading = null;

    this.target = null;
  }
}
