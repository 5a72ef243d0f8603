/*
 * Wires the four views of the suggestion screen into a SuggestionActivity and later clears them:
 * the constructor looks up each required view by id in the source view and casts it, and unbind
 * nulls the same fields so the activity no longer holds them.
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

public class SuggestionActivity_ViewBinding<T extends SuggestionActivity> implements Unbinder {
  public T target;

  @UiThread
  public SuggestionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.edAddOpinion = Utils.findRequiredViewAsType(source, R.id.ed_addOpinion, "field 'edAddOpinion'", EditText.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.edAddOpinion = null;
    target.tvGo = null;

    this.target = null;
  }
}
