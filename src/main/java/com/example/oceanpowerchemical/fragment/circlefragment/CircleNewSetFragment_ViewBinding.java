/*
 * Binds four views from the inflated layout into CircleNewSetFragment's fields and clears them
 * again. The constructor looks up each view by id and casts it to the field's type, and it fails
 * if any id is absent from the layout. The fragment uses these fields for the list, the
 * pull-to-refresh container, and the empty and loading panels. unbind nulls all four fields and
 * then drops the target, so a second call throws.
 */
package com.example.oceanpowerchemical.fragment.circlefragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class CircleNewSetFragment_ViewBinding<T extends CircleNewSetFragment> implements Unbinder {
    public T target;

    @UiThread
    public CircleNewSetFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.ll_no_date = Utils.findRequiredViewAsType(source, R.id.ll_no_date, "field 'll_no_date'", LinearLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
        target.ll_onLoading = Utils.findRequiredViewAsType(source, R.id.ll_onLoading, "field 'll_onLoading'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled after the fields are cleared, so this check rejects a repeated
        // unbind instead of ignoring it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_no_date = null;
        target.rvList = null;
        target.mRefreshLayout = null;
        target.ll_onLoading = null;

        this.target = null;
    }
}
