/*
 * Binds TopicListFragment's views: the header controls, pager, tab layout, delete menu and a set
 * of post-type buttons. Each required lookup casts the found view to the class given and throws if
 * the id is missing or the type differs. unbind nulls the same fields in the target and then
 * clears the target. A second unbind therefore hits the guard and throws IllegalStateException.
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
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * T lets subclasses of TopicListFragment reuse this binding unchanged.
 */
public class TopicListFragment_ViewBinding<T extends TopicListFragment> implements Unbinder {
  public T target;

  @UiThread
  public TopicListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Header views are looked up first, the pager and post buttons next, and tab_title last. Each
    // field is assigned directly, so these fields must be non-private in the target.
    target.tv_add_direction = Utils.findRequiredViewAsType(source, R.id.tv_add_direction, "field 'tv_add_direction'", TextView.class);
    target.tvSeek = Utils.findRequiredViewAsType(source, R.id.tv_seek, "field 'tvSeek'", TextView.class);
    target.img_qr_code = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'img_qr_code'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", RoundImageView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", MuiltViewPager.class);
    target.del_menu = Utils.findRequiredViewAsType(source, R.id.del_menu, "field 'del_menu'", LinearLayout.class);
    target.post_tuwen = Utils.findRequiredViewAsType(source, R.id.post_tuwen, "field 'post_tuwen'", TextView.class);
    target.post_video = Utils.findRequiredViewAsType(source, R.id.post_video, "field 'post_video'", TextView.class);
    target.post_short_video = Utils.findRequiredViewAsType(source, R.id.post_short_video, "field 'post_short_video'", TextView.class);
    target.tv_newpost = Utils.findRequiredViewAsType(source, R.id.tv_newpost, "field 'tv_newpost'", TextView.class);
    target.tv_postqz = Utils.findRequiredViewAsType(source, R.id.tv_postqz, "field 'tv_postqz'", TextView.class);
    target.post_xuqiu = Utils.findRequiredViewAsType(source, R.id.post_xuqiu, "field 'post_xuqiu'", TextView.class);
    // The tab strip is typed as a SlidingTabLayout, so the layout must use that class for this id
    // or the lookup throws.
    target.stabLayout = Utils.findRequiredViewAsType(source, R.id.stabLayout, "field 'stabLayout'", SlidingTabLayout.class);
    target.post_guangbo = Utils.findRequiredViewAsType(source, R.id.post_guangbo, "field 'post_guangbo'", TextView.class);
    target.post_log = Utils.findRequiredViewAsType(source, R.id.post_log, "field 'post_log'", TextView.class);
    target.post_xueke = Utils.findRequiredViewAsType(source, R.id.post_xueke, "field 'post_xueke'", TextView.class);
    target.post_h5sp = Utils.findRequiredViewAsType(source, R.id.post_h5sp, "field 'post_h5sp'", TextView.class);
    target.post_reward = Utils.findRequiredViewAsType(source, R.id.post_reward, "field 'post_reward'", TextView.class);
    target.tab_title = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tab_title'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_add_direction = null;
    target.tvSeek = null;
    target.img_qr_code = null;
    target.imgRight = null;
    target.mViewpager = null;
    target.del_menu = null;
    target.post_tuwen = null;
    target.post_video = null;
    target.post_short_video = null;
    target.tv_newpost = null;
    target.tv_postqz = null;
    target.post_xuqiu = null;
    target.stabLayout = null;
    target.post_guangbo = null;
    target.post_log = null;
    target.post_xueke = null;
    target.post_h5sp = null;
    target.post_reward = null;
    target.tab_title = null;

    // Dropping the target arms the guard above for any later call.
    this.target = null;
  }
}
