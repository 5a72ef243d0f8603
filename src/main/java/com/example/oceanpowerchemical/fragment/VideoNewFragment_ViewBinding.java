/*
 * Finds sixteen views of a VideoNewFragment layout inside a given root view and stores each one in
 * the matching fragment field, then sets those same fields back to null on unbind(). The
 * constructor must run on the UI thread before the fragment touches any of these fields. unbind()
 * can succeed once; after that the binding no longer refers to the fragment.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.RoundImageView;

public class VideoNewFragment_ViewBinding<T extends VideoNewFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value here is how unbind() detects that
   * it was already called.
   */
  public T target;

  @UiThread
  public VideoNewFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class, using the
    // quoted field name in the error it raises when the view is missing or has another type, so a
    // mismatched layout fails during binding rather than at first use.
    target.tv_add_direction = Utils.findRequiredViewAsType(source, R.id.tv_add_direction, "field 'tv_add_direction'", TextView.class);
    target.tvSeek = Utils.findRequiredViewAsType(source, R.id.tv_seek, "field 'tvSeek'", TextView.class);
    // img_qr_code is looked up as a TextView, so the layout must declare a TextView under this id.
    target.img_qr_code = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'img_qr_code'", TextView.class);
    // imgRight must be the custom RoundImageView, not a plain image view.
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", RoundImageView.class);
    target.tab_2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab_2'", LinearLayout.class);
    target.tab_3 = Utils.findRequiredViewAsType(source, R.id.tab_3, "field 'tab_3'", LinearLayout.class);
    target.tab_4 = Utils.findRequiredViewAsType(source, R.id.tab_4, "field 'tab_4'", LinearLayout.class);
    target.tab_5 = Utils.findRequiredViewAsType(source, R.id.tab_5, "field 'tab_5'", LinearLayout.class);
    target.tab_6 = Utils.findRequiredViewAsType(source, R.id.tab_6, "field 'tab_6'", LinearLayout.class);
    target.tab_7 = Utils.findRequiredViewAsType(source, R.id.tab_7, "field 'tab_7'", LinearLayout.class);
    target.tab_more = Utils.findRequiredViewAsType(source, R.id.tab_more, "field 'tab_more'", LinearLayout.class);
    target.ll_dir = Utils.findRequiredViewAsType(source, R.id.ll_dir, "field 'll_dir'", LinearLayout.class);
    target.tv_dir = Utils.findRequiredViewAsType(source, R.id.tv_dir, "field 'tv_dir'", TextView.class);
    target.hs_net = Utils.findRequiredViewAsType(source, R.id.hs_net, "field 'hs_net'", HorizontalScrollView.class);
    target.hs_local = Utils.findRequiredViewAsType(source, R.id.hs_local, "field 'hs_local'", HorizontalScrollView.class);
    target.fragment_channel = Utils.findRequiredViewAsType(source, R.id.fragment_channel, "field 'fragment_channel'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops the fragment's references to the views, so the fragment must not
    // use them after this call.
    target.tv_add_direction = null;
    target.tvSeek = null;
    target.img_qr_code = null;
    target.imgRight = null;
    target.tab_2 = null;
    target.tab_3 = null;
    target.tab_4 = null;
    target.tab_5 = null;
    target.tab_6 = null;
    target.tab_7 = null;
    target.tab_more = null;
    target.ll_dir = null;
    target.tv_dir = null;
    target.hs_net = null;
    target.hs_local = null;
    target.fragment_channel = null;

    // Also dropping this binding's reference to the fragment makes the next unbind() fail at the
    // check above.
    this.target = null;
  }
}
