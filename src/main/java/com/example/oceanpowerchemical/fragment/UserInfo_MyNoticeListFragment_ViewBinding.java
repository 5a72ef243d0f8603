/*
 * Fills the fragment's two view fields from the inflated layout and nulls them again on unbind. A
 * second unbind throws IllegalStateException, because the first unbind clears target.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class UserInfo_MyNoticeListFragment_ViewBinding<T extends UserInfo_MyNoticeListFragment> implements Unbinder {
	public T target;

	@UiThread
	public UserInfo_MyNoticeListFragment_ViewBinding(T target, View source) {
		this.target = target;

		// Looks up the id in source and casts it; the quoted field name appears in the exception
		// if the view is missing.
		target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.rvList = null;
		target.mRefreshLayout = null;

		this.target = null;
	}
}
