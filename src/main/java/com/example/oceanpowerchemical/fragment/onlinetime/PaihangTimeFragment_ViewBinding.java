/*
 * Fills in the two view fields of PaihangTimeFragment by id from an inflated layout and sets them
 * back to null on unbind. The constructor fails if either id is missing or has the wrong view
 * type.
 */
package com.example.oceanpowerchemical.fragment.onlinetime;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class PaihangTimeFragment_ViewBinding<T extends PaihangTimeFragment> implements Unbinder {
    public T target;

    @UiThread
    public PaihangTimeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind works only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvList = null;
        // After this the fragment's view fields are null, so any later use of rvList or
        // mRefreshLayout needs a new bind.
        target.mRefreshLayout = null;

        this.target = null;
    }
}
