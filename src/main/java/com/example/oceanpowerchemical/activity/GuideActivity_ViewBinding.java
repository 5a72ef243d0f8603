/*
 * Binds the pager, dot container and close button of a GuideActivity by id, throwing if any is
 * missing or of another type, and clears them on unbind.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
    public T target;

    @UiThread
    public GuideActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted strings only label the field in the error message when a lookup fails.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.guide_viewpager, "field 'mPager'", ViewPager.class);
        target.mDotsLayout = Utils.findRequiredViewAsType(source, R.id.guide_dots, "field 'mDotsLayout'", LinearLayout.class);
        target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_guide, "field 'mBtnClose'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPager = null;
        target.mDotsLayout = null;
        target.mBtnClose = null;

        this.target = null;
    }
}
