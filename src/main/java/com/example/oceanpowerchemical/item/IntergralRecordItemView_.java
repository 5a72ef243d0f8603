/*
 * Turns the record row into a usable view: the constructor registers it with its own
 * OnViewChangedNotifier, and onFinishInflate inflates item_integral_record_layout into it once,
 * then fires that notifier so onViewChanged binds the five child views by id. Views made in code
 * should come from build, which runs onFinishInflate right away; until then every bound field is
 * unset.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntergralRecordItemView_ extends IntergralRecordItemView
    implements HasViews, OnViewChangedListener
{

    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntergralRecordItemView build(Context context) {
        IntergralRecordItemView_ instance = new IntergralRecordItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public IntergralRecordItemView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_integral_record_layout, this);
            // Fields are bound only after inflation because findViewById can find the children
            // only once the layout has been added to this view.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked, so the caller's expected type decides the view class, and a
     * mismatched id fails with ClassCastException at the assignment.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_title = hasViews.internalFindViewById(R.id.tv_title);
        tv_zhouqi = hasViews.internalFindViewById(R.id.tv_zhouqi);
        tv_maxtime = hasViews.internalFindViewById(R.id.tv_maxtime);
        tv_nodata = hasViews.internalFindViewById(R.id.tv_nodata);
        flowlayout = hasViews.internalFindViewById(R.id.flowlayout);
    }

}
