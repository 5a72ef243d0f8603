/*
 * Binds TopicsFragment's title field to the SlidingTabLayout with id title in the source view;
 * Utils fails if that view is missing or of another type. unbind clears the field and the target,
 * and a second unbind throws IllegalStateException.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.flyco.tablayout.SlidingTabLayout;

public class TopicsFragment_ViewBinding<T extends TopicsFragment> implements Unbinder {
  public T target;

  @UiThread
  public TopicsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;

    this.target = null;
  }
}
