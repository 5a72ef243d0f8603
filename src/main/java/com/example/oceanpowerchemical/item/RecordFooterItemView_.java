/*
 * Inflates item_record_footer_layout into the RecordFooterItemView it extends. It has no widget
 * fields to bind, so it implements only HasViews and registers no listener. build() calls
 * onFinishInflate, which inflates once.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecordFooterItemView_
    extends RecordFooterItemView
    implements HasViews
{

    /**
     * Keeps onFinishInflate from inflating the layout a second time on a repeat call.
     */
    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RecordFooterItemView_(Context context) {
        super(context);
        init_();
    }

    public static RecordFooterItemView build(Context context) {
        RecordFooterItemView_ instance = new RecordFooterItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_record_footer_layout, this);
            // Nothing is registered on this notifier here, so the call binds nothing.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped and straight away restored with no registration in between, so
        // the global notifier ends up unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
