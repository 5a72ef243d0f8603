/*
 * Binds the four views of ArticleDetailActivity by id into its public fields, including the
 * WebView the activity loads. unbind nulls the same four fields and throws IllegalStateException
 * if called a second time.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class ArticleDetailActivity_ViewBinding<T extends ArticleDetailActivity> implements Unbinder {
    public T target;

    @UiThread
    public ArticleDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has another type, so the
        // layout must contain all four ids.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.webViewD = Utils.findRequiredViewAsType(source, R.id.webView_d, "field 'webViewD'", WebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgBack = null;
        target.tvTitle = null;
        target.rlTitle = null;
        // Once webViewD is null, any later WebView call in the activity, such as a reload after a
        // comment reply, would throw.
        target.webViewD = null;

        // Nulling target last makes this binder one-shot.
        this.target = null;
    }
}
