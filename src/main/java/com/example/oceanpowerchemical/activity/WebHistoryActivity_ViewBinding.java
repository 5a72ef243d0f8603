/*
 * Assigns WebHistoryActivity's progress bar, header views and web view from a root view, and
 * clears them all when unbound.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.tencent.smtt.sdk.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * Binds WebHistoryActivity's view fields. A missing id or a view of the wrong type throws during
 * construction.
 */
public class WebHistoryActivity_ViewBinding<T extends WebHistoryActivity> implements Unbinder {
  public T target;

  @UiThread
  public WebHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws on its own; a failure partway through leaves the fields found
    // before it assigned on the target.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.imgRight = null;
    target.webView = null;

    // Dropping the reference ends this binding; it cannot be used again afterwards.
    this.target = null;
  }
}
