/*
 * Subclass of DailyTasksItemView that inflates item_daily_tasks_layout into itself and fills the
 * five TextView fields the parent's init writes to. The constructor registers this instance on its
 * own OnViewChangedNotifier, and build() calls onFinishInflate. That inflates the layout once and
 * fires the notifier, which calls onViewChanged to look up the views. init must not run before
 * that, or the view fields are still null.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DailyTasksItemView_
    extends DailyTasksItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated only once, even when build() and the
     * framework both call it.
     */
    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DailyTasksItemView_(Context context) {
        super(context);
        init_();
    }

    public static DailyTasksItemView build(Context context) {
        DailyTasksItemView_ instance = new DailyTasksItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_daily_tasks_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Points the static current notifier at this view's notifier just long enough to register
        // this listener, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * Each lookup returns null if the id is absent from item_daily_tasks_layout.
     */
    public void onViewChanged(HasViews hasViews) {
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_content1 = ((TextView) hasViews.internalFindViewById(R.id.tv_content1));
        tv_content2 = ((TextView) hasViews.internalFindViewById(R.id.tv_content2));
        tv_lingqu = ((TextView) hasViews.internalFindViewById(R.id.tv_lingqu));
        tv_nolingqu = ((TextView) hasViews.internalFindViewById(R.id.tv_nolingqu));
    }

}
