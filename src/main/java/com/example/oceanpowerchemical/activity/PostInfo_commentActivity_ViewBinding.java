/*
 * Binds the seven views of PostInfo_commentActivity, namely the title bar, the main container, the
 * refresh layout and the list, from a root view by resource id and expected class, then clears
 * them on unbind. Both steps go through one target reference, which unbind nulls, so a second
 * unbind throws.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class PostInfo_commentActivity_ViewBinding<T extends PostInfo_commentActivity> implements Unbinder {
  public T target;

  /**
   * Must run on the UI thread after the layout is inflated under source. A missing id or a
   * mismatched view class throws IllegalStateException naming the field.
   */
  @UiThread
  public PostInfo_commentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_right1 = Utils.findRequiredViewAsType(source, R.id.tv_right1, "field 'tv_right1'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    // The layout must use the refresh library's layout class at refresh_layout, or this cast
    // fails.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  /**
   * Empties each bound field and then the target, releasing view references once. A repeated call
   * throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tv_right1 = null;
    target.mainLayout = null;
    target.imgRight = null;
    target.mRefreshLayout = null;
    target.rvList = null;

    this.target = null;
  }
}
