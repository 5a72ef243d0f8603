/*
 * Builds a ready-to-use integral level row. The constructor registers the view as a listener on
 * its own notifier. onFinishInflate inflates item_integral_level_layout into the view once, then
 * notifies that listener so onViewChanged looks up tv_level, tv_jifen and tv_read. The three text
 * fields stay unset until onFinishInflate has run, and build triggers that for views created in
 * code.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntegralLevelItemView_ extends IntegralLevelItemView
    implements HasViews, OnViewChangedListener
{

    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntegralLevelItemView build(Context context) {
        IntegralLevelItemView_ instance = new IntegralLevelItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public IntegralLevelItemView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // This guard stops a second onFinishInflate call, such as one from the framework after
        // build already ran, from inflating the layout again and duplicating the children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_integral_level_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_level = hasViews.internalFindViewById(R.id.tv_level);
        tv_jifen = hasViews.internalFindViewById(R.id.tv_jifen);
        tv_read = hasViews.internalFindViewById(R.id.tv_read);
    }

}
