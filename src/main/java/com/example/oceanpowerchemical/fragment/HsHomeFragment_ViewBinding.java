/*
 * Fills six view fields of the recruitment fragment from its inflated layout by id, and nulls the
 * same six on unbind; it holds a reference to the fragment only between those two steps.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class HsHomeFragment_ViewBinding<T extends HsHomeFragment> implements Unbinder {
  public T target;

  @UiThread
  public HsHomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from source or the view has another type, and the
    // quoted field name goes into that failure message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", LinearLayout.class);
    // title_bar and ll_no_date are looked up here like the others, so the fragment can hide and
    // show them once bind has run.
    target.ll_no_date = Utils.findRequiredViewAsType(source, R.id.ll_no_date, "field 'll_no_date'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.title_bar = null;
    target.ll_no_date = null;

    this.target = null;
  }
}
