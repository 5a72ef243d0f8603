/*
 * Copies the seven views of Ruzhu_QiyeMainActivity's layout into its @BindView fields and clears
 * them again. This is how ButterKnife.bind(this) in that activity fills imgBack, tvTitle and the
 * banner fields.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class Ruzhu_QiyeMainActivity_ViewBinding<T extends Ruzhu_QiyeMainActivity> implements Unbinder {
  /**
   * Held until unbind; null afterward marks the bindings as cleared.
   */
  public T target;

  @UiThread
  public Ruzhu_QiyeMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view is not
    // of the given class.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.img_right = null;
    target.tvTitle = null;
    target.tv_right = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;

    // Dropping the reference means this binder no longer keeps the activity reachable.
    this.target = null;
  }
}
