/*
 * Attaches the post-video screen's views to the fields of a PostVideoActivity and later detaches
 * them. The constructor looks up each view by id in the given root view, casts it to the field's
 * type and stores it on the activity. unbind() reverses this by nulling the same fields and its
 * own reference to the activity. Calls must go in that order: construct once, then unbind once. A
 * second unbind fails.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * Generic over T so that a subclass of PostVideoActivity can be bound by this same class. The
 * activity's fields must be non-private for the direct assignments below.
 */
public class PostVideoActivity_ViewBinding<T extends PostVideoActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind() runs. Null afterwards, which is how a repeated unbind
   * is detected.
   */
  public T target;

  /**
   * Runs on the UI thread because it reads the view hierarchy under source, which must already be
   * inflated.
   */
  @UiThread
  public PostVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's Utils looks the id up in source and casts the result. If the id is absent or
    // the view is of another type, it fails and its message includes the quoted field description.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.postcontent = Utils.findRequiredViewAsType(source, R.id.postcontent, "field 'postcontent'", EditText.class);
    target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btn_camera, "field 'btnCamera'", TextView.class);
    // The gallery button is bound as a RelativeLayout, not a TextView, so the activity's field
    // type must match the layout container.
    target.btnGallery = Utils.findRequiredViewAsType(source, R.id.btn_gallery, "field 'btnGallery'", RelativeLayout.class);
    target.btn_video = Utils.findRequiredViewAsType(source, R.id.btn_video, "field 'btn_video'", TextView.class);
    target.btn_file = Utils.findRequiredViewAsType(source, R.id.btn_file, "field 'btn_file'", TextView.class);
    target.btn_at = Utils.findRequiredViewAsType(source, R.id.btn_at, "field 'btn_at'", TextView.class);
    target.my_videos = Utils.findRequiredViewAsType(source, R.id.my_videos, "field 'my_videos'", TextView.class);
    target.other_videos = Utils.findRequiredViewAsType(source, R.id.other_videos, "field 'other_videos'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    // Both video and file lists are RecyclerViews. This binding only stores them; adapters and
    // layout managers are left to the activity.
    target.noScrollVideogridview = Utils.findRequiredViewAsType(source, R.id.noScrollvideogridview, "field 'noScrollVideogridview'", RecyclerView.class);
    target.noScrollgridview_file = Utils.findRequiredViewAsType(source, R.id.noScrollgridview_file, "field 'noScrollgridview_file'", RecyclerView.class);
    target.posttitle = Utils.findRequiredViewAsType(source, R.id.posttitle, "field 'posttitle'", EditText.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
    target.ll_theme = Utils.findRequiredViewAsType(source, R.id.ll_theme, "field 'll_theme'", LinearLayout.class);
    target.ll_camera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'll_camera'", LinearLayout.class);
    target.ll_gallery = Utils.findRequiredViewAsType(source, R.id.ll_gallery, "field 'll_gallery'", LinearLayout.class);
    target.video_menu = Utils.findRequiredViewAsType(source, R.id.video_menu, "field 'video_menu'", LinearLayout.class);
    target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", LinearLayout.class);
    target.ll_file = Utils.findRequiredViewAsType(source, R.id.ll_file, "field 'll_file'", LinearLayout.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.rl_bar = Utils.findRequiredViewAsType(source, R.id.rl_bar, "field 'rl_bar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the views, so views are not reached
    // through the activity after unbinding.
    target.imgBack = null;
    target.tvTitle = null;
    target.postcontent = null;
    target.btnCamera = null;
    target.btnGallery = null;
    target.btn_video = null;
    target.btn_file = null;
    target.btn_at = null;
    target.my_videos = null;
    target.other_videos = null;
    target.tvPost = null;
    target.noScrollVideogridview = null;
    target.noScrollgridview_file = null;
    target.posttitle = null;
    target.tvTheme = null;
    target.ll_theme = null;
    target.ll_camera = null;
    target.ll_gallery = null;
    target.video_menu = null;
    target.ll_video = null;
    target.ll_file = null;
    target.ll_main = null;
    target.rl_bar = null;

    // Cleared last so that the guard above trips on any later call.
    this.target = null;
  }
}
