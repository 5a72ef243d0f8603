/*
 * Connects VideoShortListFragment to seventeen views of its inflated layout and later disconnects
 * them. The constructor looks each view up by resource id and stores it in the target's field, and
 * unbind nulls the same fields and then the target. Most of the fields are TextViews, nine of them
 * named with a post_ prefix. The others are a RoundImageView, a LinearLayout and a RelativeLayout.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.RoundImageView;

public class VideoShortListFragment_ViewBinding<T extends VideoShortListFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here means the bindings are already
   * cleared.
   */
  public T target;

  /**
   * Runs on the UI thread once source is inflated. findRequiredViewAsType throws if an id is
   * missing from source or its view is not of the given class, and it names the quoted field in
   * the message.
   */
  @UiThread
  public VideoShortListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_add_direction = Utils.findRequiredViewAsType(source, R.id.tv_add_direction, "field 'tv_add_direction'", TextView.class);
    target.tvSeek = Utils.findRequiredViewAsType(source, R.id.tv_seek, "field 'tvSeek'", TextView.class);
    // The expected type comes from the class argument, not the name, so img_qr_code must be a
    // TextView in the layout or binding fails here.
    target.img_qr_code = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'img_qr_code'", TextView.class);
    // RoundImageView is the app's own widget, so the layout must declare that class for this id.
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", RoundImageView.class);
    target.del_menu = Utils.findRequiredViewAsType(source, R.id.del_menu, "field 'del_menu'", LinearLayout.class);
    target.post_tuwen = Utils.findRequiredViewAsType(source, R.id.post_tuwen, "field 'post_tuwen'", TextView.class);
    target.post_video = Utils.findRequiredViewAsType(source, R.id.post_video, "field 'post_video'", TextView.class);
    target.post_short_video = Utils.findRequiredViewAsType(source, R.id.post_short_video, "field 'post_short_video'", TextView.class);
    target.tv_newpost = Utils.findRequiredViewAsType(source, R.id.tv_newpost, "field 'tv_newpost'", TextView.class);
    target.rl_reload = Utils.findRequiredViewAsType(source, R.id.rl_reload, "field 'rl_reload'", RelativeLayout.class);
    target.tv_reload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tv_reload'", TextView.class);
    target.post_guangbo = Utils.findRequiredViewAsType(source, R.id.post_guangbo, "field 'post_guangbo'", TextView.class);
    target.post_log = Utils.findRequiredViewAsType(source, R.id.post_log, "field 'post_log'", TextView.class);
    target.post_xuqiu = Utils.findRequiredViewAsType(source, R.id.post_xuqiu, "field 'post_xuqiu'", TextView.class);
    target.post_xueke = Utils.findRequiredViewAsType(source, R.id.post_xueke, "field 'post_xueke'", TextView.class);
    target.post_h5sp = Utils.findRequiredViewAsType(source, R.id.post_h5sp, "field 'post_h5sp'", TextView.class);
    target.post_reward = Utils.findRequiredViewAsType(source, R.id.post_reward, "field 'post_reward'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes a repeated unbind fail at once instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_add_direction = null;
    target.tvSeek = null;
    target.img_qr_code = null;
    target.imgRight = null;
    target.del_menu = null;
    target.post_tuwen = null;
    target.post_video = null;
    target.post_short_video = null;
    target.tv_newpost = null;
    target.rl_reload = null;
    target.tv_reload = null;
    target.post_guangbo = null;
    target.post_log = null;
    target.post_xuqiu = null;
    target.post_xueke = null;
    target.post_h5sp = null;
    target.post_reward = null;

    // Dropping the target last is what lets the check above catch a second call.
    this.target = null;
  }
}
