/*
 * Connects Subscription_Fragment's hint field to the TextView with id hint in the given view tree,
 * and releases it again in unbind.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * Binds Subscription_Fragment's view fields. A missing id or a view of the wrong type throws during
 * construction.
 */
public class Subscription_Fragment_ViewBinding<T extends Subscription_Fragment> implements Unbinder {
  public T target;

  @UiThread
  public Subscription_Fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind clears target at its end, so a second call stops here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the field releases the fragment's reference to the view.
    target.hint = null;

    this.target = null;
  }
}
