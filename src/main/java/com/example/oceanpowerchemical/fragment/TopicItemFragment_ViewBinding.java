/*
 * Binds the fragment's title field to R.id.title at construction, throwing through
 * findRequiredViewAsType if the view is missing or of another type. unbind clears that field and
 * the target, and a second call throws IllegalStateException.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.flyco.tablayout.SlidingTabLayout;

public class TopicItemFragment_ViewBinding<T extends TopicItemFragment> implements Unbinder {
  public T target;

  @UiThread
  public TopicItemFragment_ViewBinding(T target, View source) {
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
