/*
 * Connects ConsultingFragment's view fields to its layout. The constructor finds four required
 * views by id in source and assigns them to the target. unbind clears those fields and the target
 * reference, so a second call fails.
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
import com.tencent.smtt.sdk.WebView;

public class ConsultingFragment_ViewBinding<T extends ConsultingFragment> implements Unbinder {
  public T target;

  @UiThread
  public ConsultingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an IllegalStateException naming the field if the id is absent from
    // source or the view has another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.imgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'imgCode'", ImageView.class);
    target.tvSeek = Utils.findRequiredViewAsType(source, R.id.tv_seek, "field 'tvSeek'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", RoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.imgCode = null;
    target.tvSeek = null;
    target.imgRight = null;

    this.target = null;
  }
}
