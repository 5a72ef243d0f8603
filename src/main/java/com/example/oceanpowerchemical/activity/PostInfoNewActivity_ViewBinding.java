/*
 * Assigns the views of PostInfoNewActivity from a root view, each found by resource id and checked
 * against an expected class, and later clears them. Binding and unbinding share the same field
 * list and the single target reference. unbind is valid only once after construction. Unlike the
 * PostInfoActivity binder, the main container here is a FrameLayout, and there are no comment,
 * like, collect or share bar views.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

/**
 * Bound to PostInfoNewActivity or a subclass, which must declare every field assigned below with
 * an assignable type.
 */
public class PostInfoNewActivity_ViewBinding<T extends PostInfoNewActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  public T target;

  /**
   * Must run on the UI thread with the inflated layout under source. Any id missing from source,
   * or any view of the wrong class, raises IllegalStateException carrying the quoted field
   * description. Assignments before the failing line remain set.
   */
  @UiThread
  public PostInfoNewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_right1 = Utils.findRequiredViewAsType(source, R.id.tv_right1, "field 'tv_right1'", TextView.class);
    target.more_menu_bg = Utils.findRequiredViewAsType(source, R.id.more_menu_bg, "field 'more_menu_bg'", RelativeLayout.class);
    target.more_menu = Utils.findRequiredViewAsType(source, R.id.more_menu, "field 'more_menu'", LinearLayout.class);
    target.tv_menu_share = Utils.findRequiredViewAsType(source, R.id.tv_menu_share, "field 'tv_menu_share'", TextView.class);
    target.tv_menu_manager = Utils.findRequiredViewAsType(source, R.id.tv_menu_manager, "field 'tv_menu_manager'", TextView.class);
    target.tv_menu_pingfen_list = Utils.findRequiredViewAsType(source, R.id.tv_menu_pingfen_list, "field 'tv_menu_pingfen_list'", TextView.class);
    target.tv_menu_dashang_list = Utils.findRequiredViewAsType(source, R.id.tv_menu_dashang_list, "field 'tv_menu_dashang_list'", TextView.class);
    // The untyped lookup accepts whatever view sits at this id and stores it as a plain View.
    target.tv_menu_manager_line = Utils.findRequiredView(source, R.id.tv_menu_manager_line, "field 'tv_menu_manager_line'");
    // The layout must declare a FrameLayout, or a subclass of it, at mainLayout. A RelativeLayout
    // there, as the sibling post screen uses, would fail this cast.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", FrameLayout.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    // The class at refresh_layout must be this library's refresh layout, or the cast throws.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.main_rl_auther = Utils.findRequiredViewAsType(source, R.id.main_rl_auther, "field 'main_rl_auther'", RelativeLayout.class);
    target.main_img_main = Utils.findRequiredViewAsType(source, R.id.main_img_main, "field 'main_img_main'", RoundImageView.class);
    target.main_tv_auther = Utils.findRequiredViewAsType(source, R.id.main_tv_auther, "field 'main_tv_auther'", TextView.class);
    target.main_vip_img1 = Utils.findRequiredViewAsType(source, R.id.main_vip_img1, "field 'main_vip_img1'", ImageView.class);
    target.main_vip_img2 = Utils.findRequiredViewAsType(source, R.id.main_vip_img2, "field 'main_vip_img2'", ImageView.class);
    target.main_tv_time = Utils.findRequiredViewAsType(source, R.id.main_tv_time, "field 'main_tv_time'", TextView.class);
    target.main_tv_focus = Utils.findRequiredViewAsType(source, R.id.main_tv_focus, "field 'main_tv_focus'", TextView.class);
    target.main_img_sign = Utils.findRequiredViewAsType(source, R.id.main_img_sign, "field 'main_img_sign'", ImageView.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
  }

  /**
   * Nulls each field set by the constructor so the activity holds no view after teardown. The two
   * lists must be kept in step when fields change.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds the target already cleared and throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tv_right1 = null;
    target.more_menu_bg = null;
    target.more_menu = null;
    target.tv_menu_share = null;
    target.tv_menu_manager = null;
    target.tv_menu_pingfen_list = null;
    target.tv_menu_dashang_list = null;
    target.tv_menu_manager_line = null;
    target.mainLayout = null;
    target.imgRight = null;
    target.mRefreshLayout = null;
    target.rvList = null;
    target.main_rl_auther = null;
    target.main_img_main = null;
    target.main_tv_auther = null;
    target.main_vip_img1 = null;
    target.main_vip_img2 = null;
    target.main_tv_time = null;
    target.main_tv_focus = null;
    target.main_img_sign = null;
    target.ivTitle = null;

    // Clearing the reference last is what turns a later unbind into the exception above.
    this.target = null;
  }
}
