/*
 * Subclass of AdvancedItemView that inflates item_advanced_layout into itself and assigns its
 * annotated view fields. The constructor registers the instance as a listener on its own notifier.
 * onFinishInflate inflates the layout once and then fires that notifier, which calls onViewChanged
 * to look each view up by id. build creates an instance and calls onFinishInflate itself; an
 * instance made with only the constructor has null view fields until onFinishInflate runs.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.RoundImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdvancedItemView_
        extends AdvancedItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since onFinishInflate can be reached both from build and
     * from the framework after XML inflation.
     */
    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AdvancedItemView_(Context context) {
        super(context);
        init_();
    }

    public static AdvancedItemView build(Context context) {
        AdvancedItemView_ instance = new AdvancedItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_advanced_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static register call attaches the listener to
        // it. It then restores the previous notifier so that registrations elsewhere are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a mismatch surfaces as a
        // ClassCastException where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in item_advanced_layout with a matching widget type, or the field
        // stays null or the cast fails.
        ic_buy = ((RoundImageView) hasViews.internalFindViewById(R.id.ic_buy));
        tv_level = ((TextView) hasViews.internalFindViewById(R.id.tv_level));
        tv_meili = ((TextView) hasViews.internalFindViewById(R.id.tv_meili));
        tv_status = ((TextView) hasViews.internalFindViewById(R.id.tv_status));
        tv_cloud = ((TextView) hasViews.internalFindViewById(R.id.tv_cloud));
    }

}
