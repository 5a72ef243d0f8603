/*
 * Binds the six views of a DiskActivity layout to the activity's fields and later releases them.
 * The constructor looks up each view by id in the given source view and fails if one is missing or
 * has the wrong type. unbind clears the activity's fields and the held target, so it can run at
 * most once after a binding.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class DiskActivity_ViewBinding<T extends DiskActivity> implements Unbinder {
  public T target;

  @UiThread
  public DiskActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llRecommended = Utils.findRequiredViewAsType(source, R.id.ll_recommended, "field 'llRecommended'", LinearLayout.class);
    target.llAllData = Utils.findRequiredViewAsType(source, R.id.ll_all_data, "field 'llAllData'", LinearLayout.class);
    target.llMyData = Utils.findRequiredViewAsType(source, R.id.ll_my_data, "field 'llMyData'", LinearLayout.class);
    target.llSlide = Utils.findRequiredViewAsType(source, R.id.ll_slide, "field 'llSlide'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.llRecommended = null;
    target.llAllData = null;
    target.llMyData = null;
    target.llSlide = null;

    this.target = null;
  }
}
