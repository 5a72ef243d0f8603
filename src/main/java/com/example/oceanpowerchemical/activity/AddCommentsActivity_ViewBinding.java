/*
 * Looks up the views of the AddCommentsActivity layout and stores them in the activity's fields,
 * and clears them again on unbind. Binding must happen on the UI thread with the inflated root.
 * After unbind, this object keeps no reference to the activity, and calling unbind again throws.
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
import com.example.oceanpowerchemical.widget.NoScrollGridView;

public class AddCommentsActivity_ViewBinding<T extends AddCommentsActivity> implements Unbinder {
  public T target;

  @UiThread
  public AddCommentsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing or the view has the wrong type. The quoted
    // field name identifies which one failed.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.noScrollgridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview, "field 'noScrollgridview'", NoScrollGridView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.etContent = null;
    target.noScrollgridview = null;
    target.tvGo = null;
    target.tvRight = null;

    // Clearing the target last lets the check above reject a second unbind.
    this.target = null;
  }
}
