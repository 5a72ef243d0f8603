/*
 * Binds nine views from the cloud disk home fragment's layout into the target's fields when
 * constructed, and sets those fields back to null on unbind. The constructor looks up each view by
 * id in the given root view and casts it to the field's type. Utils.findRequiredViewAsType throws
 * if a required id is missing or has the wrong view type, and the quoted field name goes into that
 * error message. After unbind the target no longer holds any of these views.
 */
package com.example.oceanpowerchemical.fragment.clouddisk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class CloudDiskHomeFragment_ViewBinding<T extends CloudDiskHomeFragment> implements Unbinder {
  public T target;

  @UiThread
  public CloudDiskHomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The lookups happen once, in the constructor, so the target's fields are only usable after
    // this binding has been built on the UI thread.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchBtn'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText_Clear.class);
    target.tvAlready = Utils.findRequiredViewAsType(source, R.id.tv_already, "field 'tvAlready'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tv_upload_type = Utils.findRequiredViewAsType(source, R.id.tv_upload_type, "field 'tv_upload_type'", TextView.class);
    target.tv_shuoming = Utils.findRequiredViewAsType(source, R.id.tv_shuoming, "field 'tv_shuoming'", TextView.class);
    target.ll_onLoading = Utils.findRequiredViewAsType(source, R.id.ll_onLoading, "field 'll_onLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once: the first call clears this.target, so a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.mRefreshLayout = null;
    target.searchBtn = null;
    target.etSearch = null;
    target.tvAlready = null;
    target.tvBalance = null;
    target.tv_upload_type = null;
    target.tv_shuoming = null;
    target.ll_onLoading = null;

    // Dropping the target reference here is what makes a repeated unbind throw instead of silently
    // doing nothing.
    this.target = null;
  }
}
