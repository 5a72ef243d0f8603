/*
 * Connects MyJifen_Guize_Fragment's RecyclerView and hint TextView to views in a given layout, and
 * clears them on unbind.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class MyJifen_Guize_Fragment_ViewBinding<T extends MyJifen_Guize_Fragment> implements Unbinder {
  public T target;

  @UiThread
  public MyJifen_Guize_Fragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or names a view of another type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.jifen_hint = Utils.findRequiredViewAsType(source, R.id.jifen_hint, "field 'jifen_hint'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled before the fields, so a second unbind call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.jifen_hint = null;
  }
}
