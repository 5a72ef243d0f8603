/*
 * Binds the feedback screen's views into the public fields of a FeedbackActivity or a subclass of
 * it, and clears them again. The constructor looks up each id inside the given root view and casts
 * the result to the field's type. unbind then nulls every field and drops the target, so the
 * binder can be unbound only once. The source view must already hold the layout with these ids
 * when the constructor runs.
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

/**
 * The fields are assigned directly through the target reference, so the activity's bound fields
 * must stay non-private.
 */
public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  public T target;

  @UiThread
  public FeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is missing or the view has
    // another type, so layout ids and field types must change together.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.post_title = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'post_title'", TextView.class);
    target.post_name = Utils.findRequiredViewAsType(source, R.id.post_name, "field 'post_name'", EditText.class);
    target.post_mobile = Utils.findRequiredViewAsType(source, R.id.post_mobile, "field 'post_mobile'", EditText.class);
    target.post_qq = Utils.findRequiredViewAsType(source, R.id.post_qq, "field 'post_qq'", EditText.class);
    target.post_description = Utils.findRequiredViewAsType(source, R.id.post_description, "field 'post_description'", EditText.class);
    target.teaching_hint = Utils.findRequiredViewAsType(source, R.id.teaching_hint, "field 'teaching_hint'", TextView.class);
    target.contact_spinner = Utils.findRequiredViewAsType(source, R.id.contact_spinner, "field 'contact_spinner'", Spinner.class);
    target.btn_post = Utils.findRequiredViewAsType(source, R.id.btn_post, "field 'btn_post'", Button.class);
    // btn_online is bound as a TextView, not a Button, so the layout element only needs to be a
    // TextView.
    target.btn_online = Utils.findRequiredViewAsType(source, R.id.btn_online, "field 'btn_online'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call fails here rather than nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.post_title = null;
    target.post_name = null;
    target.post_mobile = null;
    target.post_qq = null;
    target.post_description = null;
    target.teaching_hint = null;
    target.contact_spinner = null;
    target.btn_post = null;
    target.btn_online = null;

    this.target = null;
  }
}
