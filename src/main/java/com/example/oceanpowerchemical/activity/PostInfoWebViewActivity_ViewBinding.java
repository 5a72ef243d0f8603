/*
 * Binds the six views of PostInfoWebViewActivity from a root view by resource id and type, and
 * clears them on unbind. unbind may run only once, because it empties the single target reference
 * that both steps share.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.tencent.smtt.sdk.WebView;

public class PostInfoWebViewActivity_ViewBinding<T extends PostInfoWebViewActivity> implements Unbinder {
  public T target;

  /**
   * Each lookup throws IllegalStateException if its id is absent from source or holds a view of
   * another class. This must run on the UI thread after the layout exists.
   */
  @UiThread
  public PostInfoWebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tv_admire = Utils.findRequiredViewAsType(source, R.id.tv_admire, "field 'tv_admire'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    // The expected class is the WebView from com.tencent.smtt.sdk, not android.webkit. A platform
    // WebView in the layout would fail this cast.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  /**
   * Clears all six fields, then the target. A second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tv_admire = null;
    target.tvTitle = null;
    target.mainLayout = null;
    target.imgRight = null;
    target.webView = null;

    this.target = null;
  }
}
