/*
 * Connects MyMessageDetailFragment's webView field to the ScrollWebView with id webView in the
 * source view, failing if it is missing or of another type. unbind clears that field and the
 * stored target; a second unbind throws IllegalStateException.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.ScrollWebView;

public class MyMessageDetailFragment_ViewBinding<T extends MyMessageDetailFragment> implements Unbinder {
  public T target;

  @UiThread
  public MyMessageDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ScrollWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
