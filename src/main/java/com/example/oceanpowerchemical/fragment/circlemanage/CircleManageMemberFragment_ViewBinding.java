/*
 * Connects the nine view fields of CircleManageMemberFragment to the views with matching ids in an
 * inflated layout, and clears them again on unbind.
 */
package com.example.oceanpowerchemical.fragment.circlemanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

/**
 * Holds the fragment until unbind, which is the only call that releases it.
 */
public class CircleManageMemberFragment_ViewBinding<T extends CircleManageMemberFragment> implements Unbinder {
    public T target;

    @UiThread
    public CircleManageMemberFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field in its message, if the id is missing or
        // the view has another type, so the layout must contain all nine ids.
        target.ll_actions = Utils.findRequiredViewAsType(source, R.id.ll_actions, "field 'll_actions'", LinearLayout.class);
        target.ll_actions_bg = Utils.findRequiredViewAsType(source, R.id.ll_actions_bg, "field 'll_actions_bg'", LinearLayout.class);
        target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
        target.tv_qz = Utils.findRequiredViewAsType(source, R.id.tv_qz, "field 'tv_qz'", TextView.class);
        target.tv_fqz = Utils.findRequiredViewAsType(source, R.id.tv_fqz, "field 'tv_fqz'", TextView.class);
        target.tv_star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tv_star'", TextView.class);
        target.tv_normal = Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'tv_normal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_actions = null;
        target.ll_actions_bg = null;
        target.no_date = null;
        target.rvList = null;
        target.mRefreshLayout = null;
        target.tv_qz = null;
        target.tv_fqz = null;
        target.tv_star = null;
        target.tv_normal = null;

        // Clearing target is also what makes a repeated unbind fail fast.
        this.target = null;
    }
}
