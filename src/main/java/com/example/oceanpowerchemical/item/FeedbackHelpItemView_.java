/*
 * Subclass of FeedbackHelpItemView that inflates item_feedback_help_layout into itself and fills
 * tv_title and rl_change. The constructor registers this instance on its own
 * OnViewChangedNotifier. build() calls onFinishInflate, which inflates once and fires the
 * notifier, and onViewChanged then finds both views by id. The parent's init, including its click
 * listener setup, needs these fields, so it must run after that.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedbackHelpItemView_
    extends FeedbackHelpItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called both by build()
     * and by the framework.
     */
    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FeedbackHelpItemView_(Context context) {
        super(context);
        init_();
    }

    public static FeedbackHelpItemView build(Context context) {
        FeedbackHelpItemView_ instance = new FeedbackHelpItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_feedback_help_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration call, then restores the previous
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * If rl_change is missing from the layout it stays null, and the parent's setOnClickListener
     * call would then fail.
     */
    public void onViewChanged(HasViews hasViews) {
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        rl_change = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_change));
    }

}
