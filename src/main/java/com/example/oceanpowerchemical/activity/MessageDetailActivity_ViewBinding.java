/*
 * Assigns the four @BindView fields of a MessageDetailActivity from its layout and clears them
 * again. The constructor must finish before the activity uses those views, and unbind works only
 * once.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.tencent.smtt.sdk.WebView;

public class MessageDetailActivity_ViewBinding<T extends MessageDetailActivity> implements Unbinder {
    public T target;

    @UiThread
    public MessageDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another class, naming the quoted field in its message.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind finds target null and throws, so bindings can be cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgBack = null;
        target.tvTitle = null;
        target.webView = null;
        target.imgRight = null;

        this.target = null;
    }
}
