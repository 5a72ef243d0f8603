/*
 * Binds RecruitmentFragment's ten annotated view fields by looking up each id in the inflated
 * layout, and sets them back to null in unbind. RecruitmentFragment calls ButterKnife.bind right
 * after inflating, so these fields are set before init runs.
 */
package com.example.oceanpowerchemical.fragment;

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
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class RecruitmentFragment_ViewBinding<T extends RecruitmentFragment> implements Unbinder {
  public T target;

  @UiThread
  public RecruitmentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", LinearLayout.class);
    target.ll_no_date = Utils.findRequiredViewAsType(source, R.id.ll_no_date, "field 'll_no_date'", LinearLayout.class);
    target.tv_hsclassify = Utils.findRequiredViewAsType(source, R.id.tv_hsclassify, "field 'tv_hsclassify'", TextView.class);
    target.rl_classify = Utils.findRequiredViewAsType(source, R.id.rl_classify, "field 'rl_classify'", RelativeLayout.class);
    target.tv_classify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'tv_classify'", TextView.class);
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.title_bar = null;
    target.ll_no_date = null;
    target.tv_hsclassify = null;
    target.rl_classify = null;
    target.tv_classify = null;
    target.img_close = null;

    this.target = null;
  }
}
