/*
 * Connects eleven of TeachingActivity's view fields to views found by id in a source view, and
 * clears them again. The constructor looks up each id with findRequiredViewAsType, which fails at
 * binding time if a view is missing or of another type. unbind sets every field back to null and
 * drops the target, so a second unbind throws.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class TeachingActivity_ViewBinding<T extends TeachingActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; it is null after unbind, and that is how a repeated call is
   * detected.
   */
  public T target;

  @UiThread
  public TeachingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has the wrong class.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    target.post_title = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'post_title'", TextView.class);
    target.post_name = Utils.findRequiredViewAsType(source, R.id.post_name, "field 'post_name'", TextView.class);
    target.post_contact = Utils.findRequiredViewAsType(source, R.id.post_contact, "field 'post_contact'", TextView.class);
    target.post_description = Utils.findRequiredViewAsType(source, R.id.post_description, "field 'post_description'", EditText.class);
    target.teaching_hint = Utils.findRequiredViewAsType(source, R.id.teaching_hint, "field 'teaching_hint'", TextView.class);
    target.contact_spinner = Utils.findRequiredViewAsType(source, R.id.contact_spinner, "field 'contact_spinner'", Spinner.class);
    target.btn_post = Utils.findRequiredViewAsType(source, R.id.btn_post, "field 'btn_post'", Button.class);
    target.btn_online = Utils.findRequiredViewAsType(source, R.id.btn_online, "field 'btn_online'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The check comes before any clearing, so a second call throws IllegalStateException rather
    // than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tvPost = null;
    target.post_title = null;
    target.post_name = null;
    target.post_contact = null;
    target.post_description = null;
    target.teaching_hint = null;
    target.contact_spinner = null;
    target.btn_post = null;
    target.btn_online = null;

    // Cleared after the fields, so the binding no longer holds the activity and any later unbind
    // reaches the check above.
    this.target = null;
  }
}
