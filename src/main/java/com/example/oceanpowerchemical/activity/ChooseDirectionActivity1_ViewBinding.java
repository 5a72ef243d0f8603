/*
 * Fills ChooseDirectionActivity1's rvList from the layout on construction and sets it back to null
 * in unbind.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * Binds ChooseDirectionActivity1's view fields. A missing id or a view of the wrong type throws during
 * construction.
 */
public class ChooseDirectionActivity1_ViewBinding<T extends ChooseDirectionActivity1> implements Unbinder {
  public T target;

  @UiThread
  public ChooseDirectionActivity1_ViewBinding(T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;

    this.target = null;
  }
}
