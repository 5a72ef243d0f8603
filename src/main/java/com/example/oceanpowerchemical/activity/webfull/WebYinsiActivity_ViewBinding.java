/*
 * Binds the WebView and the two buttons of WebYinsiActivity from a root view and clears them on
 * unbind. The lookups are required, so a layout without one of these ids or with a view of another
 * type throws while binding. Once the target is dropped, a second unbind throws
 * IllegalStateException.
 */
package com.example.oceanpowerchemical.activity.webfull;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class WebYinsiActivity_ViewBinding<T extends WebYinsiActivity> implements Unbinder {
  public T target;

  @UiThread
  public WebYinsiActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
    target.tvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'tvExit'", TextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails fast here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.web = null;
    target.tvExit = null;
    target.tvAgree = null;

    this.target = null;
  }
}
