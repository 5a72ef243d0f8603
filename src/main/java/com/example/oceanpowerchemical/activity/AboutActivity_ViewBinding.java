/*
 * Attaches the four views that AboutActivity uses from its layout into its fields, failing fast if
 * any id is missing or has the wrong type. unbind nulls those same four fields and then its
 * target, so calling it twice throws.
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

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  public T target;

  @UiThread
  public AboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tv_version_detect = Utils.findRequiredViewAsType(source, R.id.tv_version_detect, "field 'tv_version_detect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target doubles as the marker that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tvVersion = null;
    target.tv_version_detect = null;

    this.target = null;
  }
}
