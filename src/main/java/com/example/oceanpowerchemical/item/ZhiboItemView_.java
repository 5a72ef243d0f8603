/*
 * Inflates item_zhibo_layout into the ZhiboItemView it extends, binds the five inherited widget
 * fields and sets up the two click handlers. The constructor registers this object as a listener
 * on its own notifier. build() calls onFinishInflate, which inflates once and fires the notifier.
 * That runs onViewChanged, which does the lookups and then sets the click listeners that call
 * rl_video() and tv_title() in the parent.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZhiboItemView_
    extends ZhiboItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation so that later onFinishInflate calls neither inflate again nor add
     * duplicate click listeners.
     */
    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ZhiboItemView_(Context context) {
        super(context);
        init_();
    }

    public static ZhiboItemView build(Context context) {
        ZhiboItemView_ instance = new ZhiboItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_zhibo_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap directs the registration to this instance's notifier, and the old notifier is
        // restored so other views being built are not affected.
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
        // The cast types must match the layout, because init casts rl_video's layout params and
        // writes to each of these fields.
        rl_video = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_video));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_yuanchuan = ((TextView) hasViews.internalFindViewById(R.id.tv_yuanchuan));
        tv_duration = ((TextView) hasViews.internalFindViewById(R.id.tv_duration));
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.imageView));
        {
            // rl_video is looked up again here for the listener, and a missing id just skips the
            // click wiring.
            View view = hasViews.internalFindViewById(R.id.rl_video);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // The outer-instance call reaches the parent's rl_video(), which tests
                        // ftitle before starting the activity.
                        ZhiboItemView_.this.rl_video();
                    }

                }
                );
            }
        }
        {
            // tv_title gets its own listener, and a missing view is skipped in the same way.
            View view = hasViews.internalFindViewById(R.id.tv_title);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ZhiboItemView_.this.tv_title();
                    }

                }
                );
            }
        }
    }

}
