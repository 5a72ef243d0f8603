/*
 * Subclass of CollectionResumeItemView that inflates item_resume_buyrecord_layout into itself and
 * fills the view fields that the parent's init reads. The constructor registers this instance on
 * its own OnViewChangedNotifier. build() then calls onFinishInflate, which inflates once and fires
 * the notifier, so onViewChanged looks up every child by id. Using the constructor alone leaves
 * all view fields null, so init cannot run until onFinishInflate has.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollectionResumeItemView_
    extends CollectionResumeItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation happen at most once, so build() followed by a framework onFinishInflate adds
     * the children only once. The super call still runs every time.
     */
    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CollectionResumeItemView_(Context context) {
        super(context);
        init_();
    }

    public static CollectionResumeItemView build(Context context) {
        CollectionResumeItemView_ instance = new CollectionResumeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_resume_buyrecord_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so registration lands on it, then restores the previous
        // notifier so later views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * Fills the fields by id from the inflated layout. An id absent from the layout leaves its
     * field null. checkBox, download_size, percentage and progress_bar are found here, but the
     * parent's init does not use them.
     */
    public void onViewChanged(HasViews hasViews) {
        checkBox = ((CheckBox) hasViews.internalFindViewById(R.id.checkBox));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_buyman = ((TextView) hasViews.internalFindViewById(R.id.tv_buyman));
        tv_nodata = ((TextView) hasViews.internalFindViewById(R.id.tv_nodata));
        tv_buytime = ((TextView) hasViews.internalFindViewById(R.id.tv_buytime));
        tv_download = ((TextView) hasViews.internalFindViewById(R.id.tv_download));
        tv_phone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        download_size = ((TextView) hasViews.internalFindViewById(R.id.download_size));
        percentage = ((TextView) hasViews.internalFindViewById(R.id.percentage));
        progress_bar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
    }

}
