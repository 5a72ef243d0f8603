/*
 * Connects the views of a MyFilesActivity layout to that activity's public fields, and later
 * disconnects them, through ButterKnife's Unbinder contract. The constructor fills every listed
 * field from the given root view by resource id. unbind sets the same fields back to null and
 * drops the activity reference. The constructor must run before any code reads those fields.
 * unbind may be called only once per instance: a second call throws IllegalStateException because
 * target has already been cleared.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.flyco.tablayout.SlidingTabLayout;

public class MyFilesActivity_ViewBinding<T extends MyFilesActivity> implements Unbinder {
  /**
   * Activity whose fields are filled. It is non-null from construction until unbind, and unbind
   * uses that state to detect a repeated call.
   */
  public T target;

  /**
   * Must run on the UI thread. Each lookup searches source for the id and casts the match to the
   * stated class. findRequiredViewAsType throws when the id is absent or the view has another
   * type, naming the quoted field in the message. A layout lacking any of these ids therefore
   * fails here rather than later with a NullPointerException.
   */
  @UiThread
  public MyFilesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_tiqu = Utils.findRequiredViewAsType(source, R.id.tv_tiqu, "field 'tv_tiqu'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.img_create = Utils.findRequiredViewAsType(source, R.id.img_create, "field 'img_create'", ImageView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_right1 = Utils.findRequiredViewAsType(source, R.id.tv_right1, "field 'tv_right1'", TextView.class);
    target.del_menu = Utils.findRequiredViewAsType(source, R.id.del_menu, "field 'del_menu'", LinearLayout.class);
    target.del_open = Utils.findRequiredViewAsType(source, R.id.del_open, "field 'del_open'", TextView.class);
    target.del_all_open = Utils.findRequiredViewAsType(source, R.id.del_all_open, "field 'del_all_open'", TextView.class);
    target.del_cancel = Utils.findRequiredViewAsType(source, R.id.del_cancel, "field 'del_cancel'", TextView.class);
    // The field name and the id differ here: mViewpager is bound from R.id.viewpager, so renaming
    // either side means changing this line.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.del_ll = Utils.findRequiredViewAsType(source, R.id.del_ll, "field 'del_ll'", LinearLayout.class);
    target.ll_disk = Utils.findRequiredViewAsType(source, R.id.ll_disk, "field 'll_disk'", LinearLayout.class);
    target.del_btn = Utils.findRequiredViewAsType(source, R.id.del_btn, "field 'del_btn'", TextView.class);
    target.move_btn = Utils.findRequiredViewAsType(source, R.id.move_btn, "field 'move_btn'", TextView.class);
    target.download_btn = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'download_btn'", TextView.class);
    // The match is cast to the SlidingTabLayout widget class, so the layout must declare that
    // widget under this id.
    target.stabLayout = Utils.findRequiredViewAsType(source, R.id.stabLayout, "field 'stabLayout'", SlidingTabLayout.class);
    target.del_ll_local = Utils.findRequiredViewAsType(source, R.id.del_ll_local, "field 'del_ll_local'", LinearLayout.class);
    target.del_btn_local = Utils.findRequiredViewAsType(source, R.id.del_btn_local, "field 'del_btn_local'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tv_tiqu = null;
    target.imgBack = null;
    target.img_right = null;
    target.img_create = null;
    target.iv_share = null;
    target.tv_right = null;
    target.tv_right1 = null;
    target.del_menu = null;
    target.del_open = null;
    target.del_all_open = null;
    target.del_cancel = null;
    target.mViewpager = null;
    target.del_ll = null;
    target.ll_disk = null;
    target.del_btn = null;
    target.move_btn = null;
    target.download_btn = null;
    target.stabLayout = null;
    target.del_ll_local = null;
    target.del_btn_local = null;

    // Clearing target last makes any further unbind call hit the null check above and throw.
    this.target = null;
  }
}
