/*
 * ButterKnife binding for SearchVideoFragment, built on the VideosFragment binding. The superclass
 * binds its fields first, and then this class looks up seven more views by id. unbind runs the
 * superclass clearing first and then nulls these seven fields on the same fragment.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class SearchVideoFragment_ViewBinding<T extends SearchVideoFragment> extends VideosFragment_ViewBinding<T> {
  @UiThread
  public SearchVideoFragment_ViewBinding(T target, View source) {
    // The superclass constructor runs first, so the seven assignments below write into the
    // fragment it has already bound.
    super(target, source);

    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.choose_classify = Utils.findRequiredViewAsType(source, R.id.choose_classify, "field 'choose_classify'", TextView.class);
    target.rl_classify = Utils.findRequiredViewAsType(source, R.id.rl_classify, "field 'rl_classify'", RelativeLayout.class);
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.ll_onLoading = Utils.findRequiredViewAsType(source, R.id.ll_onLoading, "field 'll_onLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied into a local before super.unbind. That way the seven fields below are still
    // cleared on the fragment whatever the superclass does with its target reference.
    T target = this.target;
    super.unbind();

    target.no_date = null;
    target.choose_classify = null;
    target.rl_classify = null;
    target.img_close = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.ll_onLoading = null;
  }
}
