/*
 * Looks up the five views of ChooseDirectionActivity in the given root, stores them in the
 * activity's fields, and clears them again on unbind. A binding can be cleared only once.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class ChooseDirectionActivity_ViewBinding<T extends ChooseDirectionActivity> implements Unbinder {
    public T target;

    @UiThread
    public ChooseDirectionActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the given field description when the id is missing or
        // the view is not of the requested type.
        target.tv_close= Utils.findRequiredViewAsType(source,R.id.tv_close,"field 'tv_close'", TextView.class);
        target.tv_post= Utils.findRequiredViewAsType(source,R.id.tv_post,"field 'tv_post'", TextView.class);
        target.tv_nomore= Utils.findRequiredViewAsType(source,R.id.tv_nomore,"field 'tv_nomore'", TextView.class);
        target.rl_progressBar= Utils.findRequiredViewAsType(source,R.id.rl_progressBar,"field 'rl_progressBar'", RelativeLayout.class);
        target.mRecy= Utils.findRequiredViewAsType(source,R.id.recy,"field 'mRecy'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first call sets target to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_close=null;
        target.tv_post=null;
        target.tv_nomore=null;
        target.rl_progressBar=null;
        target.mRecy=null;



        // Dropping the reference marks this binding as cleared for the check above.
        this.target = null;
    }
}
