/*
 * Binds the views of a ZixunUserInfoActivity layout to fields on the target activity, then clears
 * them again. The constructor looks up each view by its resource id under the given source view
 * and stores it in the matching target field. unbind() nulls those same fields and drops the
 * target, so a second unbind() call is rejected.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * The type parameter lets this binding accept ZixunUserInfoActivity or any subclass of it, and
 * target stays set until unbind() runs.
 */
public class ZixunUserInfoActivity_ViewBinding<T extends ZixunUserInfoActivity> implements Unbinder {
  public T target;

  @UiThread
  public ZixunUserInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

      // Each findRequiredViewAsType call checks that the id exists in the source view and that the
      // view has the given class; the quoted field name appears in the error when a lookup fails.
      target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
      target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    target.tv_title3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tv_title3'", TextView.class);
    target.tv_title4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'tv_title4'", TextView.class);
    target.tv_title5 = Utils.findRequiredViewAsType(source, R.id.tv_title5, "field 'tv_title5'", TextView.class);
    target.tab_1 = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tab_1'", LinearLayout.class);
    target.tab_2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab_2'", LinearLayout.class);
    target.tab_3 = Utils.findRequiredViewAsType(source, R.id.tab_3, "field 'tab_3'", LinearLayout.class);
    target.tab_4 = Utils.findRequiredViewAsType(source, R.id.tab_4, "field 'tab_4'", LinearLayout.class);
    target.tab_5 = Utils.findRequiredViewAsType(source, R.id.tab_5, "field 'tab_5'", LinearLayout.class);
      target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the check so the null test and the field clearing
    // work on one reference.
    T target = this.target;
    // A null target means unbind() has already run, so a repeated call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLine = null;
    target.tv_title1 = null;
    target.tv_title2 = null;
    target.tv_title3 = null;
    target.tv_title4 = null;
    target.tv_title5 = null;
    target.tab_1 = null;
    target.tab_2 = null;
    target.tab_3 = null;
    target.tab_4 = null;
    target.tab_5 = null;
      target.imgBack = null;
    target.mViewpager = null;

    // Dropping the target reference here is what arms the "already cleared" check above for any
    // later unbind() call.
    this.target = null;
  }
}
