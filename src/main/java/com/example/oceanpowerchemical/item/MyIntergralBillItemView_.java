/*
 * Builds the bill row from item_balancebill_layout: the constructor registers the view on its own
 * notifier, onFinishInflate inflates the layout once and fires that notifier, and onViewChanged
 * then binds the six labels by id. build calls onFinishInflate itself, so a view obtained from
 * build is ready for init, while one made with the constructor alone has every label unset until
 * onFinishInflate runs.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyIntergralBillItemView_ extends MyIntergralBillItemView
    implements HasViews, OnViewChangedListener
{

    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static MyIntergralBillItemView build(Context context) {
        MyIntergralBillItemView_ instance = new MyIntergralBillItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public MyIntergralBillItemView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_balancebill_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches the children just inflated into this view; an id missing from the
        // layout leaves its field null, which fails only later when init uses it.
        tv_type = hasViews.internalFindViewById(R.id.tv_type);
        tv_time = hasViews.internalFindViewById(R.id.tv_time);
        tv_money = hasViews.internalFindViewById(R.id.tv_money);
        tv_paytype = hasViews.internalFindViewById(R.id.tv_paytype);
        tv_remark = hasViews.internalFindViewById(R.id.tv_remark);
        tv_nodata = hasViews.internalFindViewById(R.id.tv_nodata);
    }

}
