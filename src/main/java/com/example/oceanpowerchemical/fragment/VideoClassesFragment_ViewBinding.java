/*
 * Fills and clears the five view fields of VideoClassesFragment: the constructor finds each view
 * in the inflated layout by id, and unbind sets them back to null.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.flyco.tablayout.SlidingTabLayout;

public class VideoClassesFragment_ViewBinding<T extends VideoClassesFragment> implements Unbinder {
  public T target;

  @UiThread
  public VideoClassesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.imgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'imgCode'", ImageView.class);
    target.tvSeek = Utils.findRequiredViewAsType(source, R.id.tv_seek, "field 'tvSeek'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", RoundImageView.class);
    target.img_shouke = Utils.findRequiredViewAsType(source, R.id.img_shouke, "field 'img_shouke'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgCode = null;
    target.tvSeek = null;
    target.imgRight = null;
    target.img_shouke = null;
    target.title = null;

    this.target = null;
  }
}
