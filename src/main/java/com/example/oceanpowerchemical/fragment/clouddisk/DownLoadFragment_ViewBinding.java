package com.example.oceanpowerchemical.fragment.clouddisk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * Binds rv_list, tv_restart and ll_btn to DownLoadFragment's fields. Each lookup throws if the id
 * is missing or the view type differs.
 */
public class DownLoadFragment_ViewBinding<T extends DownLoadFragment> implements Unbinder {
  public T target;

  @UiThread
  public DownLoadFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mList'", RecyclerView.class);
    target.tv_restart = Utils.findRequiredViewAsType(source, R.id.tv_restart, "field 'tv_restart'", TextView.class);
    target.ll_btn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'll_btn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws. Afterwards the fragment's view fields are null.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;
    target.tv_restart = null;
    target.ll_btn = null;

    this.target = null;
  }
}
