/*
 * ButterKnife binding for JFirstActivity: the constructor looks up the six views by id in the
 * given root and assigns them to the activity's fields, and unbind sets those fields back to null.
 */
package com.example.oceanpowerchemical.jmessage.jactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class JFirstActivity_ViewBinding<T extends JFirstActivity> implements Unbinder {
  public T target;

  @UiThread
  public JFirstActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, and the given
    // field description appears in the error.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    // post_name is bound as a TextView, which matches the field's declared type in JFirstActivity.
    target.post_name = Utils.findRequiredViewAsType(source, R.id.post_name, "field 'post_name'", TextView.class);
    target.post_message = Utils.findRequiredViewAsType(source, R.id.post_message, "field 'post_message'", EditText.class);
    target.btn_post = Utils.findRequiredViewAsType(source, R.id.btn_post, "field 'btn_post'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tvPost = null;
    target.post_name = null;
    target.post_message = null;
    target.btn_post = null;

    this.target = null;
  }
}
