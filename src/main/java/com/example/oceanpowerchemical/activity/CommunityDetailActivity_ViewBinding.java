/*
 * Binds CommunityDetailActivity's back icon, title, answer list and action button by resource id
 * onto its public fields, and clears them on unbind. The constructor fails through
 * findRequiredViewAsType when a view is absent or has the wrong type. unbind works once; a second
 * call finds target null and throws.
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

public class CommunityDetailActivity_ViewBinding<T extends CommunityDetailActivity> implements Unbinder {
  public T target;

  @UiThread
  public CommunityDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvDo = Utils.findRequiredViewAsType(source, R.id.tv_do, "field 'tvDo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.rvList = null;
    target.tvDo = null;

    // Clearing target is what the null check above uses to detect a repeated unbind.
    this.target = null;
  }
}
