/*
 * Assigns the title text and the back and right icons of a MyFragmentActivity from its root view
 * by id, throwing if any is missing or of the wrong type. unbind nulls them again and may run only
 * once.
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

public class MyFragmentActivity_ViewBinding<T extends MyFragmentActivity> implements Unbinder {
  public T target;

  @UiThread
  public MyFragmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.imgBack = null;
    target.img_right = null;

    // Clearing target last is what turns a second unbind call into the IllegalStateException
    // above.
    this.target = null;
  }
}
