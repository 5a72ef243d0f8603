/*
 * Binds the three views of ShortVideoFragment's layout into its fields and clears them again. The
 * constructor fills the fields from the inflated view, and unbind sets them and the held target to
 * null.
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

public class ShortVideoFragment_ViewBinding<T extends ShortVideoFragment> implements Unbinder {
  public T target;

  @UiThread
  public ShortVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class; ButterKnife
    // throws if the id is missing, quoting the field description.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", MuiltViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_title, "field 'tabLayout'", SlidingTabLayout.class);
    target.tv_videoclassify = Utils.findRequiredViewAsType(source, R.id.tv_videoclassify, "field 'tv_videoclassify'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewpager = null;
    target.tabLayout = null;
    target.tv_videoclassify = null;

    this.target = null;
  }
}
