/*
 * Assigns the views of ConsultingListFragment's layout to its fields by id and type, and resets
 * them to null on unbind. Every lookup is required, so the source layout must contain each id with
 * a view of the listed class, or construction throws. unbind works once: it clears the fields,
 * then the target reference, and a later call throws.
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
import com.flyco.tablayout.SlidingTabLayout;

public class ConsultingListFragment_ViewBinding<T extends ConsultingListFragment> implements Unbinder {
  public T target;

  /**
   * Runs on the UI thread, as the annotation requires, against an already inflated source view;
   * the fields are usable once it returns.
   */
  @UiThread
  public ConsultingListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_add_direction = Utils.findRequiredViewAsType(source, R.id.tv_add_direction, "field 'tv_add_direction'", TextView.class);
    target.tvSeek = Utils.findRequiredViewAsType(source, R.id.tv_seek, "field 'tvSeek'", TextView.class);
    // img_qr_code is bound as a TextView, so the view with that id must be a TextView or a
    // subclass, or the lookup fails.
    target.img_qr_code = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'img_qr_code'", TextView.class);
    // The view at img_right must be the app's RoundImageView widget.
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", RoundImageView.class);
    target.ll_dir = Utils.findRequiredViewAsType(source, R.id.ll_dir, "field 'll_dir'", LinearLayout.class);
    target.tv_dir = Utils.findRequiredViewAsType(source, R.id.tv_dir, "field 'tv_dir'", TextView.class);
    // The tab strip's id is sliding_tab_title, which does not match the field name tabLayout.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_title, "field 'tabLayout'", SlidingTabLayout.class);
    target.del_menu = Utils.findRequiredViewAsType(source, R.id.del_menu, "field 'del_menu'", LinearLayout.class);
    target.post_tuwen = Utils.findRequiredViewAsType(source, R.id.post_tuwen, "field 'post_tuwen'", TextView.class);
    target.post_video = Utils.findRequiredViewAsType(source, R.id.post_video, "field 'post_video'", TextView.class);
    target.post_reward = Utils.findRequiredViewAsType(source, R.id.post_reward, "field 'post_reward'", TextView.class);
    target.post_short_video = Utils.findRequiredViewAsType(source, R.id.post_short_video, "field 'post_short_video'", TextView.class);
    target.post_guangbo = Utils.findRequiredViewAsType(source, R.id.post_guangbo, "field 'post_guangbo'", TextView.class);
    target.post_log = Utils.findRequiredViewAsType(source, R.id.post_log, "field 'post_log'", TextView.class);
    target.tv_newpost = Utils.findRequiredViewAsType(source, R.id.tv_newpost, "field 'tv_newpost'", TextView.class);
    target.rl_reload = Utils.findRequiredViewAsType(source, R.id.rl_reload, "field 'rl_reload'", RelativeLayout.class);
    target.tv_reload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tv_reload'", TextView.class);

    target.tv_disk = Utils.findRequiredViewAsType(source, R.id.tv_disk, "field 'tv_disk'", TextView.class);
    target.tv_qunliao = Utils.findRequiredViewAsType(source, R.id.tv_qunliao, "field 'tv_qunliao'", TextView.class);
    target.tv_reward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tv_reward'", TextView.class);
    target.post_xuqiu = Utils.findRequiredViewAsType(source, R.id.post_xuqiu, "field 'post_xuqiu'", TextView.class);
    target.post_xueke = Utils.findRequiredViewAsType(source, R.id.post_xueke, "field 'post_xueke'", TextView.class);

    target.post_h5sp = Utils.findRequiredViewAsType(source, R.id.post_h5sp, "field 'post_h5sp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second call made after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tv_add_direction = null;
    target.tvSeek = null;
    target.img_qr_code = null;
    target.imgRight = null;
    target.ll_dir = null;
    target.tv_dir = null;
    target.tabLayout = null;
    target.del_menu = null;
    target.post_tuwen = null;
    target.post_video = null;
    target.post_reward = null;
    target.post_short_video = null;
    target.post_guangbo = null;
    target.post_log = null;
    target.tv_newpost = null;
    target.rl_reload = null;
    target.tv_reload = null;

    target.tv_disk = null;
    target.tv_qunliao = null;
    target.tv_reward = null;
    target.post_xuqiu = null;
    target.post_xueke = null;

    target.post_h5sp = null;
    // Clearing target last is what makes a repeat call fail the guard above.
    this.target = null;
  }
}
