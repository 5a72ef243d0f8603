/*
 * Adds seven view fields of Video_ShortVideosFragment on top of the bindings made by
 * VideosFragment_ViewBinding. The parent constructor runs first with the same target and source,
 * followed by these lookups. unbind lets the parent clear its part before nulling these fields.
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

public class Video_ShortVideosFragment_ViewBinding<T extends Video_ShortVideosFragment> extends VideosFragment_ViewBinding<T> {
  @UiThread
  public Video_ShortVideosFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup throws if its id is absent from source or its view has another class.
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
    // Copied into a local before super.unbind(), because target is an inherited field that the
    // parent may clear, and the local keeps the fields below reachable.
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
