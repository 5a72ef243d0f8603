/*
 * Fills the six view fields of a MyPostActivity from a root view, and clears them again. The
 * constructor looks up each id with ButterKnife's findRequiredViewAsType, which throws if a view
 * is missing or has the wrong type. unbind nulls those fields and the stored target, so a second
 * unbind throws IllegalStateException.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.flyco.tablayout.SlidingTabLayout;

public class MyPostActivity_ViewBinding<T extends MyPostActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to mean the bindings were
   * already cleared.
   */
  public T target;

  @UiThread
  public MyPostActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchBtn'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText_Clear.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.mViewpager, "field 'mViewpager'", MuiltViewPager.class);
    target.stabLayout = Utils.findRequiredViewAsType(source, R.id.stabLayout, "field 'stabLayout'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, which would otherwise silently null fields of an activity
    // this binding no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.imgBack = null;
    target.searchBtn = null;
    target.etSearch = null;
    target.mViewpager = null;
    target.stabLayout = null;

    // Clearing the reference lets the activity be collected and makes any later unbind fail the
    // check above.
    this.target = null;
  }
}
