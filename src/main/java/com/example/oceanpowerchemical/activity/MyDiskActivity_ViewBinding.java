/*
 * Wires the activity's bound view fields: the constructor looks up each id in the source view and
 * casts it to the field's declared type. findRequiredViewAsType fails if a view is missing or has
 * the wrong type, and its message quotes the field name. unbind reverses the wiring.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class MyDiskActivity_ViewBinding<T extends MyDiskActivity> implements Unbinder {
  public T target;

  @UiThread
  public MyDiskActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgAddnew = Utils.findRequiredViewAsType(source, R.id.img_addnew, "field 'imgAddnew'", LinearLayout.class);
    target.imgSorting = Utils.findRequiredViewAsType(source, R.id.img_sorting, "field 'imgSorting'", LinearLayout.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvRestSize = Utils.findRequiredViewAsType(source, R.id.tv_rest_size, "field 'tvRestSize'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressbar'", ProgressBar.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'expandableListView'", ExpandableListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
  }

  /**
   * Sets every bound field to null so that the activity no longer references its views, and then
   * drops the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because the target is cleared at the end, a second call to unbind throws here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.imgAddnew = null;
    target.imgSorting = null;
    target.tvSize = null;
    target.tvRestSize = null;
    target.mProgressbar = null;
    target.expandableListView = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
