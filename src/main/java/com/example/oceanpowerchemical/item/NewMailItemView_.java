/*
 * Inflates item_new_mail_layout into the NewMailItemView it extends and assigns the four inherited
 * widget fields. The constructor registers this object on its own notifier. build() calls
 * onFinishInflate, which inflates once and fires the notifier, which then calls onViewChanged to
 * do the lookups. Until then the fields are null and init would throw.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewMailItemView_
    extends NewMailItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, because both build() and the framework may call
     * onFinishInflate.
     */
    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewMailItemView_(Context context) {
        super(context);
        init_();
    }

    public static NewMailItemView build(Context context) {
        NewMailItemView_ instance = new NewMailItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_new_mail_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only long enough to register this listener, then the previous
        // one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's declared type, so the layout ids must refer to
        // widgets of those types.
        img_main = ((ImageView) hasViews.internalFindViewById(R.id.img_main));
        tv_auther = ((TextView) hasViews.internalFindViewById(R.id.tv_auther));
        tv_content = ((TextView) hasViews.internalFindViewById(R.id.tv_content));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
    }

}
