/*
 * Binds the views of PostInfo_VideoActivity, from top bars and a pop-up menu through author
 * details and an action bar to a video player, by looking each one up by resource id in a root
 * view. The constructor fills the activity's fields, and unbind empties them and the binder's own
 * target reference. That reference is the only state shared between the two calls. The constructor
 * must precede unbind, and unbind can run only once.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.MyJzvdStd;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

/**
 * Works for PostInfo_VideoActivity or any subclass that exposes these fields with compatible
 * types.
 */
public class PostInfo_VideoActivity_ViewBinding<T extends PostInfo_VideoActivity> implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind. The null marks the binder as used up.
   */
  public T target;

  /**
   * Runs on the UI thread against an inflated layout. Each lookup is required, so a missing id or
   * an unexpected class throws IllegalStateException with the quoted field name, leaving earlier
   * assignments in place. This screen binds three separate back or right images: img_back,
   * img_top_back and img_top_right. Each one must exist in the layout independently.
   */
  @UiThread
  public PostInfo_VideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.img_top_back = Utils.findRequiredViewAsType(source, R.id.img_top_back, "field 'img_top_back'", ImageView.class);
    target.img_top_right = Utils.findRequiredViewAsType(source, R.id.img_top_right, "field 'img_top_right'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_right1 = Utils.findRequiredViewAsType(source, R.id.tv_right1, "field 'tv_right1'", TextView.class);
    target.more_menu_bg = Utils.findRequiredViewAsType(source, R.id.more_menu_bg, "field 'more_menu_bg'", RelativeLayout.class);
    target.more_menu = Utils.findRequiredViewAsType(source, R.id.more_menu, "field 'more_menu'", LinearLayout.class);
    target.tv_menu_share = Utils.findRequiredViewAsType(source, R.id.tv_menu_share, "field 'tv_menu_share'", TextView.class);
    target.tv_menu_manager = Utils.findRequiredViewAsType(source, R.id.tv_menu_manager, "field 'tv_menu_manager'", TextView.class);
    target.tv_menu_pingfen_list = Utils.findRequiredViewAsType(source, R.id.tv_menu_pingfen_list, "field 'tv_menu_pingfen_list'", TextView.class);
    target.tv_menu_dashang_list = Utils.findRequiredViewAsType(source, R.id.tv_menu_dashang_list, "field 'tv_menu_dashang_list'", TextView.class);
    target.tv_menu_jubao = Utils.findRequiredViewAsType(source, R.id.tv_menu_jubao, "field 'tv_menu_jubao'", TextView.class);
    // The only untyped lookup in this binder. The field takes a plain View, whatever widget the
    // layout uses at this id.
    target.tv_menu_manager_line = Utils.findRequiredView(source, R.id.tv_menu_manager_line, "field 'tv_menu_manager_line'");
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    // The cast requires the outside library's refresh layout at refresh_layout.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.main_rl_auther = Utils.findRequiredViewAsType(source, R.id.main_rl_auther, "field 'main_rl_auther'", RelativeLayout.class);
    target.main_img_main = Utils.findRequiredViewAsType(source, R.id.main_img_main, "field 'main_img_main'", RoundImageView.class);
    target.main_tv_auther = Utils.findRequiredViewAsType(source, R.id.main_tv_auther, "field 'main_tv_auther'", TextView.class);
    target.main_tv_time = Utils.findRequiredViewAsType(source, R.id.main_tv_time, "field 'main_tv_time'", TextView.class);
    target.main_tv_focus = Utils.findRequiredViewAsType(source, R.id.main_tv_focus, "field 'main_tv_focus'", TextView.class);
    target.tv_views = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tv_views'", TextView.class);
    target.main_img_sign = Utils.findRequiredViewAsType(source, R.id.main_img_sign, "field 'main_img_sign'", ImageView.class);
    target.tv_web_comment = Utils.findRequiredViewAsType(source, R.id.tv_web_comment, "field 'tv_web_comment'", TextView.class);
    target.tv_web_comment_num = Utils.findRequiredViewAsType(source, R.id.tv_web_comment_num, "field 'tv_web_comment_num'", TextView.class);
    target.tv_web_zan = Utils.findRequiredViewAsType(source, R.id.tv_web_zan, "field 'tv_web_zan'", TextView.class);
    target.tv_web_collect = Utils.findRequiredViewAsType(source, R.id.tv_web_collect, "field 'tv_web_collect'", TextView.class);
    target.tv_web_share = Utils.findRequiredViewAsType(source, R.id.tv_web_share, "field 'tv_web_share'", TextView.class);
    // The lookup id videoplayer differs from the field name jzvdStd, so renaming either one must
    // keep this line pointing at the right id. The layout must place MyJzvdStd, or a subclass of
    // it, there.
    target.jzvdStd = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'jzvdStd'", MyJzvdStd.class);
    // The player's container is bound separately from the player itself, and both must be present.
    target.rl_videoplayer = Utils.findRequiredViewAsType(source, R.id.rl_videoplayer, "field 'rl_videoplayer'", RelativeLayout.class);
  }

  /**
   * Nulls the same fields the constructor set, so the activity keeps no view references after
   * teardown. Adding a binding above needs a matching line here.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Triggered when unbind is called again after the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.img_top_back = null;
    target.img_top_right = null;
    target.tvTitle = null;
    target.tv_right1 = null;
    target.more_menu_bg = null;
    target.more_menu = null;
    target.tv_menu_share = null;
    target.tv_menu_manager = null;
    target.tv_menu_pingfen_list = null;
    target.tv_menu_dashang_list = null;
    target.tv_menu_jubao = null;
    target.tv_menu_manager_line = null;
    target.mainLayout = null;
    target.imgRight = null;
    target.mRefreshLayout = null;
    target.rvList = null;
    target.main_rl_auther = null;
    target.main_img_main = null;
    target.main_tv_auther = null;
    target.main_tv_time = null;
    target.main_tv_focus = null;
    target.tv_views = null;
    target.main_img_sign = null;
    target.tv_web_comment = null;
    target.tv_web_comment_num = null;
    target.tv_web_zan = null;
    target.tv_web_collect = null;
    target.tv_web_share = null;
    target.jzvdStd = null;
    target.rl_videoplayer = null;

    // Done after the fields are cleared, so a repeated call hits the exception above.
    this.target = null;
  }
}
