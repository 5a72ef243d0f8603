/*
 * Inflates item_mypost_resume_layout into the MyPostResumeItemView it extends and fills the
 * inherited widget fields from it. The constructor registers this object as a listener on its own
 * OnViewChangedNotifier. build() then calls onFinishInflate(), which inflates the layout and fires
 * that notifier, so onViewChanged looks up each widget by id and assigns it. The widget fields
 * stay null until that has happened, so build() is the way to get a usable instance.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyPostResumeItemView_
    extends MyPostResumeItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that a second call, such as the framework's own, neither
     * inflates the layout again nor rebinds the fields.
     */
    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyPostResumeItemView_(Context context) {
        super(context);
        init_();
    }

    public static MyPostResumeItemView build(Context context) {
        MyPostResumeItemView_ instance = new MyPostResumeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_mypost_resume_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener is registered on this instance's notifier, not the global one, and the
        // previous notifier is put back so other views being built are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong type shows up only as a ClassCastException at the
        // caller's assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        tv_money = ((TextView) hasViews.internalFindViewById(R.id.tv_money));
        tv_company = ((TextView) hasViews.internalFindViewById(R.id.tv_company));
        tv_status = ((TextView) hasViews.internalFindViewById(R.id.tv_status));
        tv_nodata = ((TextView) hasViews.internalFindViewById(R.id.tv_nodata));
        ll_data = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_data));
    }

}
