/*
 * Binds and releases the three views of NewClassFragment for ButterKnife. The constructor assigns
 * the pager, the tab strip and the classify text view from the inflated root, and unbind() sets
 * them back to null.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;

public class NewClassFragment_ViewBinding<T extends NewClassFragment> implements Unbinder {
  public T target;

  @UiThread
  public NewClassFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type, and the message names the
    // field.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", MuiltViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_title, "field 'tabLayout'", SlidingTabLayout.class);
    target.tv_classclassify = Utils.findRequiredViewAsType(source, R.id.tv_classclassify, "field 'tv_classclassify'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() call throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewpager = null;
    target.tabLayout = null;
    target.tv_classclassify = null;

    this.target = null;
  }
}
