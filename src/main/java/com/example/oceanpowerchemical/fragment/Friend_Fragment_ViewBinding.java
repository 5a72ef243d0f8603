/*
 * Binding object for Friend_Fragment: the constructor fills ll_onLoading from the source view, and
 * unbind clears that field and the target.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * Binds Friend_Fragment's view fields. A missing id or a view of the wrong type throws during
 * construction.
 */
public class Friend_Fragment_ViewBinding<T extends Friend_Fragment> implements Unbinder {
  public T target;

  @UiThread
  public Friend_Fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ll_onLoading = Utils.findRequiredViewAsType(source, R.id.ll_onLoading, "field 'll_onLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because unbind nulls the target, a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_onLoading = null;

    this.target = null;
  }
}
