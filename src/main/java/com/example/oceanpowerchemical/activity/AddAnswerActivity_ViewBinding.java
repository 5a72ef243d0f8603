/*
 * Copies the views of an AddAnswerActivity layout into the activity's fields and releases them
 * again. The constructor runs on the UI thread with the inflated root view and fills every field.
 * unbind clears those fields and then its own target reference, so a second unbind call finds null
 * and throws.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class AddAnswerActivity_ViewBinding<T extends AddAnswerActivity> implements Unbinder {
  public T target;

  @UiThread
  public AddAnswerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the layout or the view has a different
    // type. The quoted field name goes into that error message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.postcontent = Utils.findRequiredViewAsType(source, R.id.postcontent, "field 'postcontent'", EditText.class);
    target.btnKeyboard = Utils.findRequiredViewAsType(source, R.id.btn_keyboard, "field 'btnKeyboard'", RadioButton.class);
    target.btnPhoto = Utils.findRequiredViewAsType(source, R.id.btn_photo, "field 'btnPhoto'", RadioButton.class);
    target.mainBottom = Utils.findRequiredViewAsType(source, R.id.main_bottom, "field 'mainBottom'", RadioGroup.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    target.noScrollgridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview, "field 'noScrollgridview'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.postcontent = null;
    target.btnKeyboard = null;
    target.btnPhoto = null;
    target.mainBottom = null;
    target.tvPost = null;
    target.noScrollgridview = null;

    // Clearing the target last is what lets the null check above detect a repeated unbind.
    this.target = null;
  }
}
