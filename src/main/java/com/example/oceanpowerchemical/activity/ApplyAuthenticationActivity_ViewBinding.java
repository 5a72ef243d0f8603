/*
 * Binds the views of ApplyAuthenticationActivity by id. The constructor looks up each of ten views
 * in source and stores it in the matching public field of target, and unbind nulls those same ten
 * fields. findRequiredViewAsType throws if an id is absent or the view has another type, and puts
 * the quoted field name in the message. Binding and unbinding pair once: a second unbind throws
 * because target is already null.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class ApplyAuthenticationActivity_ViewBinding<T extends ApplyAuthenticationActivity> implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it as its already-cleared flag.
     */
    public T target;

    @UiThread
    public ApplyAuthenticationActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        target.rlSelf = Utils.findRequiredViewAsType(source, R.id.rl_self, "field 'rlSelf'", RelativeLayout.class);
        target.rlPopularize = Utils.findRequiredViewAsType(source, R.id.rl_popularize, "field 'rlPopularize'", RelativeLayout.class);
        target.rl_advert = Utils.findRequiredViewAsType(source, R.id.rl_advert, "field 'rl_advert'", RelativeLayout.class);
        target.rlMedia = Utils.findRequiredViewAsType(source, R.id.rl_media, "field 'rlMedia'", RelativeLayout.class);
        target.rlCompany = Utils.findRequiredViewAsType(source, R.id.rl_company, "field 'rlCompany'", RelativeLayout.class);
        target.rl_hezuo = Utils.findRequiredViewAsType(source, R.id.rl_hezuo, "field 'rl_hezuo'", RelativeLayout.class);
        target.rl_hfs = Utils.findRequiredViewAsType(source, R.id.rl_hfs, "field 'rl_hfs'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, any use of these fields in the activity, such as a click handler in init's
        // listeners, would hit a NullPointerException.
        target.imgBack = null;
        target.tvTitle = null;
        target.tv_right = null;
        target.rlSelf = null;
        target.rlPopularize = null;
        target.rl_advert = null;
        target.rlMedia = null;
        target.rlCompany = null;
        target.rl_hezuo = null;
        target.rl_hfs = null;

        // Clearing target last turns this binder into a one-shot object.
        this.target = null;
    }
}
