/*
 * Binds three views of a ChoosePlateActivity from a source view into the target's fields by id,
 * and clears them again on unbind. The constructor looks up the back image, the title text and the
 * recycler list. unbind sets those fields and the stored target to null, so a second unbind
 * throws.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class ChoosePlateActivity_ViewBinding<T extends ChoosePlateActivity> implements Unbinder {
  /**
   * Stays set until unbind; a null value marks the bindings as already cleared.
   */
  public T target;

  @UiThread
  public ChoosePlateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails here instead of leaving
    // a null field.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.rvList = null;

    this.target = null;
  }
}
