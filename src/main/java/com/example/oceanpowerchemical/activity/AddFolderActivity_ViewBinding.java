/*
 * Connects the folder screen's four fields to their views. The constructor finds each required
 * view by id under the given root and assigns it to the target, and unbind sets the fields back to
 * null.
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

public class AddFolderActivity_ViewBinding<T extends AddFolderActivity> implements Unbinder {
  public T target;

  @UiThread
  public AddFolderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
  }

  /**
   * After unbinding, the target reference is cleared too, so calling unbind again throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.edName = null;

    this.target = null;
  }
}
