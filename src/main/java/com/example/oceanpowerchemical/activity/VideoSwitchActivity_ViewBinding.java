/*
 * Connects VideoSwitchActivity's title tab layout: the constructor finds the required R.id.title
 * view in source and assigns it, and unbind clears that field and then the target.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.flyco.tablayout.SlidingTabLayout;

public class VideoSwitchActivity_ViewBinding<T extends VideoSwitchActivity> implements Unbinder {
    public T target;

    @UiThread
    public VideoSwitchActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", SlidingTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;

        this.target = null;
    }
}
