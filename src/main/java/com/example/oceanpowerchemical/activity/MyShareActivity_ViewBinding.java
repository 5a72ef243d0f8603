/*
 * Binds the nine view fields of MyShareActivity from a source view and clears them again on
 * unbind. The constructor looks up each id as its required type. unbind sets each field and its
 * own target to null, so it works only once.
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

public class MyShareActivity_ViewBinding<T extends MyShareActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  public T target;

  @UiThread
  public MyShareActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the error message
    // names the field.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    target.share_hint = Utils.findRequiredViewAsType(source, R.id.share_hint, "field 'share_hint'", TextView.class);
    target.tv_numtotal = Utils.findRequiredViewAsType(source, R.id.tv_numtotal, "field 'tv_numtotal'", TextView.class);
    target.tv_yNum = Utils.findRequiredViewAsType(source, R.id.tv_yNum, "field 'tv_yNum'", TextView.class);
    target.tv_yShareNum = Utils.findRequiredViewAsType(source, R.id.tv_yShareNum, "field 'tv_yShareNum'", TextView.class);
    target.tv_bNum = Utils.findRequiredViewAsType(source, R.id.tv_bNum, "field 'tv_bNum'", TextView.class);
    target.tv_bShareNum = Utils.findRequiredViewAsType(source, R.id.tv_bShareNum, "field 'tv_bShareNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tvPost = null;
    target.share_hint = null;
    target.tv_numtotal = null;
    target.tv_yNum = null;
    target.tv_yShareNum = null;
    target.tv_bNum = null;
    target.tv_bShareNum = null;

    // Dropping the reference lets the activity be collected and makes a repeated unbind
    // detectable.
    this.target = null;
  }
}
