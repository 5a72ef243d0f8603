/*
 * Base for fragments that inflate a layout chosen by the subclass, bind their annotated views
 * against that root with ButterKnife, and release those bindings when the view is torn down.
 * Subclasses supply the layout id and the checked-state queries their hosts read.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;

public abstract class Friend_Fragment	extends BaseFragment {
	public View mRootView;

	public Context mContext;
	public Unbinder unbinder;
	@BindView(R.id.ll_onLoading)
	public LinearLayout ll_onLoading;

	public Friend_Fragment() {
	}
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mRootView = inflater.inflate(getContentViewId(), container, false);
		unbinder = ButterKnife.bind(this, mRootView);
		mContext = getActivity();
		CINAPP.getInstance().logE("Friend_Fragment  onCreateView End");
		return mRootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs after the parent teardown and clears the view fields bound in onCreateView,
		// ll_onLoading included, so no stale views are held.
		unbinder.unbind();
	}

	public abstract int getContentViewId();

	public abstract int getCheckedNum();
	public abstract int isAllChecked();
	public abstract boolean isCheckedShow();
	public abstract void checkAll(boolean isChecked);
	public  void reLoad(){}
}
