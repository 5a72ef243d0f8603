/*
 * Supplies the inflated, field-bound form of the integral rule row. build constructs the view and
 * calls onFinishInflate, which inflates item_integralrule_layout into the view once. It then
 * notifies this view so onViewChanged fills tv_title, tv_zhouqi, tv_maxtime and flowlayout from
 * the inflated children.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntegralRuleItemView_
    extends IntegralRuleItemView
    implements HasViews, OnViewChangedListener
{

    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntegralRuleItemView build(Context context) {
        IntegralRuleItemView_ instance = new IntegralRuleItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public IntegralRuleItemView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_integralrule_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough for the registration to land on
        // it, then restores the previous one, so building this view during another view's
        // construction neither steals nor loses that view's registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_title = hasViews.internalFindViewById(R.id.tv_title);
        tv_zhouqi = hasViews.internalFindViewById(R.id.tv_zhouqi);
        tv_maxtime = hasViews.internalFindViewById(R.id.tv_maxtime);
        flowlayout = hasViews.internalFindViewById(R.id.flowlayout);
    }

}
