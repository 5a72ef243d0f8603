/*
 * Connects seven view fields of AwardDownApp to the views in its layout and later clears them. The
 * constructor looks each id up in the source view and assigns the result to the target's field,
 * and unbind sets those same fields back to null. ButterKnife.bind in the activity finds this
 * class by adding _ViewBinding to the activity's class name.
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

public class AwardDownApp_ViewBinding<T extends AwardDownApp> implements Unbinder {
  public T target;

  @UiThread
  public AwardDownApp_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or has a different view
    // type, and its message names the field given here.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tv_version_detect = Utils.findRequiredViewAsType(source, R.id.tv_version_detect, "field 'tv_version_detect'", TextView.class);
    target.tv_new_version = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tv_new_version'", TextView.class);
    target.downLoad = Utils.findRequiredViewAsType(source, R.id.downLoad, "field 'downLoad'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tvVersion = null;
    target.tv_version_detect = null;
    target.tv_new_version = null;
    target.downLoad = null;
    target.imageView3 = null;

    this.target = null;
  }
}
