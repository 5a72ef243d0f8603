/*
 * Subclass of BalanceBillItemView that inflates item_balancebill_layout into itself and assigns
 * the six text fields by id. Construction registers the instance with its own notifier.
 * onFinishInflate inflates the layout once and fires the notifier, which leads to onViewChanged
 * doing the lookups. build calls onFinishInflate straight away, so the returned row has all views
 * bound before init reads them; using only the constructor leaves them null until inflation.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BalanceBillItemView_
        extends BalanceBillItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from adding the layout's children again.
     */
    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BalanceBillItemView_(Context context) {
        super(context);
        init_();
    }

    public static BalanceBillItemView build(Context context) {
        BalanceBillItemView_ instance = new BalanceBillItemView_(context);
        // Triggers inflation and view binding, since a view made in code does not get
        // onFinishInflate from the framework.
        instance.onFinishInflate();
        return instance;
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
        // Registration goes through a static call, so this instance's notifier is swapped in
        // temporarily and the previous one is put back afterwards.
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
        // The ids must match item_balancebill_layout; a missing id leaves its field null and init
        // then fails on it.
        tv_type = ((TextView) hasViews.internalFindViewById(R.id.tv_type));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        tv_money = ((TextView) hasViews.internalFindViewById(R.id.tv_money));
        tv_paytype = ((TextView) hasViews.internalFindViewById(R.id.tv_paytype));
        tv_remark = ((TextView) hasViews.internalFindViewById(R.id.tv_remark));
        tv_nodata = ((TextView) hasViews.internalFindViewById(R.id.tv_nodata));
    }

}
