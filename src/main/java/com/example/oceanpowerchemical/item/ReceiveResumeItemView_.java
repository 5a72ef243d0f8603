/*
 * Inflates item_receive_resume_layout into the ReceiveResumeItemView it extends and binds the
 * seven inherited TextView fields. The constructor registers this object on its own
 * OnViewChangedNotifier. build() then calls onFinishInflate, which inflates once and fires the
 * notifier, and that callback does the id lookups in onViewChanged. The fields used by init are
 * null before that, so instances come from build().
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

public final class ReceiveResumeItemView_
    extends ReceiveResumeItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Only the first onFinishInflate inflates and notifies, and later calls go straight to the
     * superclass.
     */
    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ReceiveResumeItemView_(Context context) {
        super(context);
        init_();
    }

    public static ReceiveResumeItemView build(Context context) {
        ReceiveResumeItemView_ instance = new ReceiveResumeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_receive_resume_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass call runs after the fields are bound, so anything it does can already use
        // them.
        super.onFinishInflate();
    }

    private void init_() {
        // The global notifier is replaced only while registering and then restored, so the
        // registration lands on this instance's notifier alone.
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
        // The ids must exist in the layout with TextView types, since every result is cast to
        // TextView without a check.
        tv_operating = ((TextView) hasViews.internalFindViewById(R.id.tv_operating));
        tv_company = ((TextView) hasViews.internalFindViewById(R.id.tv_company));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_status = ((TextView) hasViews.internalFindViewById(R.id.tv_status));
        tv_content = ((TextView) hasViews.internalFindViewById(R.id.tv_content));
        tv_posttime = ((TextView) hasViews.internalFindViewById(R.id.tv_posttime));
        tv_nodata = ((TextView) hasViews.internalFindViewById(R.id.tv_nodata));
    }

}
