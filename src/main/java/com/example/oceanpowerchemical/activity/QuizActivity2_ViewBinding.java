/*
 * Attaches QuizActivity2's views to its fields and detaches them. The constructor finds each view
 * by id in the given root, casts it to the declared widget type and assigns it to the activity.
 * unbind() nulls those fields and then its own target. Construction must come before unbind, and
 * unbind runs at most once.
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

/**
 * Bound over T so that subclasses of QuizActivity2 share this binding.
 */
public class QuizActivity2_ViewBinding<T extends QuizActivity2> implements Unbinder {
  /**
   * Non-null while bound. unbind() sets it to null to mark the binding as cleared.
   */
  public T target;

  /**
   * Reads the view tree, so it must run on the UI thread after setContentView.
   */
  @UiThread
  public QuizActivity2_ViewBinding(T target, View source) {
    this.target = target;

    // The id lookup fails with a message naming the quoted field if the view is missing or is not
    // an ImageView.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDetermine = Utils.findRequiredViewAsType(source, R.id.tv_determine, "field 'tvDetermine'", TextView.class);
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitile'", TextView.class);
    target.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", EditText.class);
    target.btnPhoto = Utils.findRequiredViewAsType(source, R.id.btn_photo, "field 'btnPhoto'", RadioButton.class);
    target.btnKeyboard = Utils.findRequiredViewAsType(source, R.id.btn_keyboard, "field 'btnKeyboard'", RadioButton.class);
    target.mainBottom = Utils.findRequiredViewAsType(source, R.id.main_bottom, "field 'mainBottom'", RadioGroup.class);
    // Bound as a GridView, which matches the BaseAdapter the activity sets on it.
    target.noScrollgridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview, "field 'noScrollgridview'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first call nulls target, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the same nine fields the constructor filled, leaving no view references on the
    // activity.
    target.imgBack = null;
    target.tvTitle = null;
    target.tvDetermine = null;
    target.tvTitile = null;
    target.edContent = null;
    target.btnPhoto = null;
    target.btnKeyboard = null;
    target.mainBottom = null;
    target.noScrollgridview = null;

    // Reset after the fields so that the guard above blocks any repeat call.
    this.target = null;
  }
}
