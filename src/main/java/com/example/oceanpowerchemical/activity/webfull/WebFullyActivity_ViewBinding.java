/*
 * Binds the five title-bar views of WebFullyActivity from the given root view, and clears them
 * again on unbind. Each lookup is required: findRequiredViewAsType throws if the id is missing or
 * has another type, and the string names the field in that message. After the fields are cleared
 * the target is dropped, so a second unbind throws IllegalStateException instead of passing
 * silently.
 */
package com.example.oceanpowerchemical.activity.webfull;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class WebFullyActivity_ViewBinding<T extends WebFullyActivity> implements Unbinder {
  public T target;

  @UiThread
  public WebFullyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // mWebView and mVideoContainer are not bound here; the activity finds them itself.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails fast here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tv_right = null;
    target.imgRight = null;
    target.title_bar = null;

    this.target = null;
  }
}
