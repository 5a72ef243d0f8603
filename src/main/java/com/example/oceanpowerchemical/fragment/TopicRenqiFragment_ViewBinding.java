/*
 * Copies the fragment's pager, tab strip and title bar from the inflated view into its public
 * fields, and clears them again on unbind.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;

public class TopicRenqiFragment_ViewBinding<T extends TopicRenqiFragment> implements Unbinder {
  public T target;

  @UiThread
  public TopicRenqiFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the view or the view is not of the given class;
    // the string names the field in that message.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", MuiltViewPager.class);
    target.stabLayout = Utils.findRequiredViewAsType(source, R.id.stabLayout, "field 'stabLayout'", SlidingTabLayout.class);
    target.tab_title = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tab_title'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewpager = null;
    target.stabLayout = null;
    target.tab_title = null;

    this.target = null;
  }
}
