/*
 * Binds eight view fields of a Ruzhu_MainActivity to views found inside a source view, and clears
 * them again on unbind. The constructor fills the fields one after another. unbind nulls the same
 * fields and then drops the target, so each binding can be unbound only once.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * Binds Ruzhu_MainActivity's view fields. A missing id or a view of the wrong type throws during
 * construction.
 */
public class Ruzhu_MainActivity_ViewBinding<T extends Ruzhu_MainActivity> implements Unbinder {
  public T target;

  @UiThread
  public Ruzhu_MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, and the quoted field
    // name goes into the message. Fields assigned before a failing lookup stay set.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.rl_meiti = Utils.findRequiredViewAsType(source, R.id.rl_meiti, "field 'rl_meiti'", RelativeLayout.class);
    target.rl_qiye = Utils.findRequiredViewAsType(source, R.id.rl_qiye, "field 'rl_qiye'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already cleared below and throws, instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.img_right = null;
    target.tvTitle = null;
    target.tv_right = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.rl_meiti = null;
    target.rl_qiye = null;

    // Clearing this last is what makes any later unbind fail fast.
    this.target = null;
  }
}
