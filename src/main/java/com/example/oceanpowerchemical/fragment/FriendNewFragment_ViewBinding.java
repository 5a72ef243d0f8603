/*
 * Binds the tab strip and pager of FriendNewFragment to views in the inflated layout after the
 * parent binding has run, and clears them on unbind. findRequiredViewAsType fails if either id is
 * missing or has the wrong type, and its message names the field.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;

public class FriendNewFragment_ViewBinding<T extends FriendNewFragment> extends Friend_Fragment_ViewBinding<T> {
  @UiThread
  public FriendNewFragment_ViewBinding(T target, View source) {
    // The parent binding runs first so the inherited fields are bound before these two.
    super(target, source);

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_title, "field 'tabLayout'", SlidingTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", MuiltViewPager.class);
  }

  @Override
  public void unbind() {
    // The target is taken before super.unbind so these fields can still be cleared after the
    // parent has finished.
    T target = this.target;
    super.unbind();

    target.tabLayout = null;
    target.mViewpager = null;
  }
}
