/*
 * Fills the view fields of a MyPostVideoActivity from its layout and clears them again. The
 * constructor looks up each view by id under source and casts it to the field's type. unbind sets
 * each of those fields, and its own target reference, to null.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class MyPostVideoActivity_ViewBinding<T extends MyPostVideoActivity> implements Unbinder {
  public T target;

  @UiThread
  public MyPostVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when no view with the id exists under source, so the layout
    // must contain all nine ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.picture_id_preview = Utils.findRequiredViewAsType(source, R.id.picture_id_preview, "field 'picture_id_preview'", TextView.class);
    target.tv_camera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'tv_camera'", TextView.class);
    target.picture_tv_ok = Utils.findRequiredViewAsType(source, R.id.picture_tv_ok, "field 'picture_tv_ok'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tv_right = null;
    target.imgBack = null;
    target.no_date = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.picture_id_preview = null;
    target.tv_camera = null;
    target.picture_tv_ok = null;

    this.target = null;
  }
}
