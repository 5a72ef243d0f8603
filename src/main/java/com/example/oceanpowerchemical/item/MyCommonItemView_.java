/*
 * Provides the inflated form of the common post row: build creates the view and runs
 * onFinishInflate, which inflates item_mycommon_layout into the view a single time. It then
 * notifies the view's own notifier so onViewChanged binds tv_content.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCommonItemView_ extends MyCommonItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * This flag is set before inflating, so a repeated onFinishInflate call skips straight to the
     * parent's handling instead of adding a second copy of the layout.
     */
    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static MyCommonItemView build(Context context) {
        MyCommonItemView_ instance = new MyCommonItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public MyCommonItemView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_mycommon_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier hands back the previous current notifier, which is put back right after
        // registering so the swap has no lasting effect.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_content = hasViews.internalFindViewById(R.id.tv_content);
    }

}
