/*
 * Attaches OtherPostVideoActivity's six view fields to the views in its layout, and releases them
 * again. The constructor finds each id in source and checks the view against the field's type
 * before assigning it. unbind nulls the same fields and drops the target, and may run only once.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class OtherPostVideoActivity_ViewBinding<T extends OtherPostVideoActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as released.
   */
  public T target;

  @UiThread
  public OtherPostVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    // Each lookup fails with an exception naming the field when the id is missing or the view's
    // type differs.
    target.et_videoID = Utils.findRequiredViewAsType(source, R.id.et_videoID, "field 'et_videoID'", EditText.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tv_right = null;
    target.et_videoID = null;
    target.imgBack = null;
    target.no_date = null;
    target.rvList = null;
  }
}
