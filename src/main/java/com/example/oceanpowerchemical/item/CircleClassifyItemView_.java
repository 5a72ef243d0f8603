/*
 * Subclass of CircleClassifyItemView that inflates item_circle_classify_layout into itself, finds
 * two check boxes and two edit fields, and sends check changes to the rb_start() and rb_delete()
 * methods of the parent. The constructor registers this instance on its own OnViewChangedNotifier.
 * When inflation happens through build() or onFinishInflate(), that notifier fires and calls
 * onViewChanged, which looks up the child views. Create instances with build(), because the plain
 * constructor inflates nothing and leaves the view fields unset until onFinishInflate runs.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleClassifyItemView_
    extends CircleClassifyItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so a later call does not add the layout's children a second
     * time. Such a call can come from the framework after build() has already run it.
     */
    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CircleClassifyItemView_(Context context) {
        super(context);
        init_();
    }

    public static CircleClassifyItemView build(Context context) {
        CircleClassifyItemView_ instance = new CircleClassifyItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_circle_classify_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the static current one so that registerOnViewChangedListener
        // attaches this listener to it. The previous notifier is then restored so views built
        // afterwards are not registered here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * Runs once per inflation through notifyViewChanged. A check box missing from the layout comes
     * back null, and its listener is then not attached. Both listeners ignore isChecked, so the
     * handlers fire on every check and uncheck, including programmatic setChecked calls.
     */
    public void onViewChanged(HasViews hasViews) {
        rb_start = ((CheckBox) hasViews.internalFindViewById(R.id.rb_start));
        rb_delete = ((CheckBox) hasViews.internalFindViewById(R.id.rb_delete));
        tv_ordernum = ((EditText) hasViews.internalFindViewById(R.id.tv_ordernum));
        tv_classify_name = ((EditText) hasViews.internalFindViewById(R.id.tv_classify_name));
        if (rb_start!= null) {
            rb_start.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    rb_start();
                }

            }
            );
        }
        if (rb_delete!= null) {
            rb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    rb_delete();
                }

            }
            );
        }
    }

}
