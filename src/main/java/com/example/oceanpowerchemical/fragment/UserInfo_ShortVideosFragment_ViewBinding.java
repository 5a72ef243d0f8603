/*
 * Wires the fragment's list and refresh layout to views found in the inflated layout.
 * findRequiredViewAsType fails if either id is missing or has another type. unbind clears both
 * fields so the fragment keeps no reference to a destroyed view.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class UserInfo_ShortVideosFragment_ViewBinding<T extends UserInfo_ShortVideosFragment> extends VideosFragment_ViewBinding<T> {
    @UiThread
    public UserInfo_ShortVideosFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        // The base class unbinds its own views first; then this class's two fields are nulled.
        super.unbind();

        target.rvList = null;
        target.mRefreshLayout = null;
    }
}
