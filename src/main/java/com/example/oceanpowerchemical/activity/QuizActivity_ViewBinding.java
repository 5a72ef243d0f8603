/*
 * Copies four views from source into QuizActivity's fields in the constructor and clears them
 * again in unbind. target holds the activity only while the bindings are live.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * Binds QuizActivity's view fields. A missing id or a view of the wrong type throws during
 * construction.
 */
public class QuizActivity_ViewBinding<T extends QuizActivity> implements Unbinder {
  public T target;

  @UiThread
  public QuizActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in this order. If one fails, the fields assigned before it stay set and the ones
    // after it stay untouched.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDetermine = Utils.findRequiredViewAsType(source, R.id.tv_determine, "field 'tvDetermine'", TextView.class);
    target.edTitile = Utils.findRequiredViewAsType(source, R.id.ed_titile, "field 'edTitile'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tvDetermine = null;
    target.edTitile = null;

    // Clearing target last is what makes a repeated unbind fail at the null check above.
    this.target = null;
  }
}
