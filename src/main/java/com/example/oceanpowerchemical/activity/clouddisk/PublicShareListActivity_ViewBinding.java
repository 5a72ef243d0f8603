/*
 * Binds the tab layout, pager, title and back views of PublicShareListActivity by id when
 * constructed, and clears them again on unbind.
 */
package com.example.oceanpowerchemical.activity.clouddisk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.flyco.tablayout.SlidingTabLayout;

public class PublicShareListActivity_ViewBinding<T extends PublicShareListActivity> implements Unbinder {
  public T target;

  @UiThread
  public PublicShareListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup must find a view of the named type; the field description is used in the failure
    // message.
    target.stabLayout = Utils.findRequiredViewAsType(source, R.id.stabLayout, "field 'stabLayout'", SlidingTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stabLayout = null;
    target.mViewpager = null;
    target.tvTitle = null;
    target.imgBack = null;

    // Dropping the target lets unbind detect that the bindings are already cleared.
    this.target = null;
  }
}
