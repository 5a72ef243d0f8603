/*
 * Connects a MyFujianActivity to its views: the constructor finds the title text, the back and
 * right icons and the ll_fujians container by resource id under the given root view and stores
 * them in the activity's fields. unbind clears those same fields, and it may run only once per
 * binding.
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

public class MyFujianActivity_ViewBinding<T extends MyFujianActivity> implements Unbinder {
  public T target;

  @UiThread
  public MyFujianActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.ll_fujians = Utils.findRequiredViewAsType(source, R.id.ll_fujians, "field 'll_fujians'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding supports exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.imgBack = null;
    target.img_right = null;
    target.ll_fujians = null;

    this.target = null;
  }
}
