/*
 * Subclass of ChooseLoginItemView that inflates item_choose_login_layout into itself and fills the
 * avatar and two text fields by id. The constructor registers the instance with its own notifier.
 * onFinishInflate inflates once, guarded by alreadyInflated_, then fires the notifier so
 * onViewChanged performs the lookups. build creates the instance and runs onFinishInflate
 * immediately, so init can use the views.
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

public final class ChooseLoginItemView_
        extends ChooseLoginItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation of the same layout into this view.
     */
    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooseLoginItemView_(Context context) {
        super(context);
        init_();
    }

    public static ChooseLoginItemView build(Context context) {
        ChooseLoginItemView_ instance = new ChooseLoginItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_choose_login_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The register call is static, so this instance's notifier is made current just long
        // enough to receive the listener, then the old one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these ids exist in the layout with these widget types.
        ic_head = ((RoundImageView) hasViews.internalFindViewById(R.id.ic_head));
        tv_level = ((TextView) hasViews.internalFindViewById(R.id.tv_level));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
    }

}
