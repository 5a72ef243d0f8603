/*
 * Generated ButterKnife binding for AliyunVideosFragment. The constructor lets the VideosFragment
 * binding run first, then looks up the three views by id. Each lookup fails if the view is missing
 * or has the wrong type. unbind calls the parent unbind and then clears those three fields.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class AliyunVideosFragment_ViewBinding<T extends AliyunVideosFragment> extends VideosFragment_ViewBinding<T> {
  @UiThread
  public AliyunVideosFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.no_date = null;
    target.rvList = null;
    target.mRefreshLayout = null;
  }
}
