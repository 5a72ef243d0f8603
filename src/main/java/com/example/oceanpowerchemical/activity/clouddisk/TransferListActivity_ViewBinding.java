/*
 * Binds and releases the four view fields of TransferListActivity. The constructor looks each id
 * up in source and throws if a view is missing or has the wrong type. unbind nulls those fields so
 * the activity no longer holds the views.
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

public class TransferListActivity_ViewBinding<T extends TransferListActivity> implements Unbinder {
  public T target;

  @UiThread
  public TransferListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.stabLayout = Utils.findRequiredViewAsType(source, R.id.stabLayout, "field 'stabLayout'", SlidingTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stabLayout = null;
    target.mViewpager = null;
    target.tvTitle = null;
    target.imgBack = null;

    this.target = null;
  }
}
