/*
 * Generated subclass that binds the activity's views and builds launch intents for it. onCreate
 * puts this activity's own notifier in place, registers itself as a listener on it, runs the
 * parent onCreate, and then restores the previous notifier. Each setContentView override then
 * fires that notifier, which calls onViewChanged: there the fields are found by id, the back-image
 * click is wired, and afterView runs. IntentBuilder_ starts the screen from a Context or from a
 * support Fragment.
 */
package com.example.oceanpowerchemical.activity.onlinetime;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OnlineTimeActivity_ extends OnlineTimeActivity
    implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must come first, so that init_ registers this activity with
        // onViewChangedNotifier_ and not with whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent onCreate. This call goes through the override below,
        // which fires the notifier and so runs onViewChanged and afterView.
        setContentView(R.layout.activity_onlinetime_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a layout view of a different type than the field fails only when
        // it is assigned in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each of the three setContentView forms fires the notifier, so the views are bound again
        // whenever the content view is replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OnlineTimeActivity_ .IntentBuilder_ intent(Context context) {
        return new OnlineTimeActivity_ .IntentBuilder_(context);
    }

    public static OnlineTimeActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new OnlineTimeActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        stabLayout = hasViews.internalFindViewById(R.id.stabLayout);
        mViewpager = hasViews.internalFindViewById(R.id.mViewpager);
        img_back = hasViews.internalFindViewById(R.id.img_back);
        tv_title = hasViews.internalFindViewById(R.id.tv_title);
        // The click listener is attached only when the layout has an img_back view. A missing view
        // leaves the field null and skips the wiring, with no error.
        if (img_back!= null) {
            img_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OnlineTimeActivity_.this.img_back();
                }

            }
            );
        }
        // afterView runs only after all four lookups, which is the order the parent's initView
        // depends on.
        afterView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OnlineTimeActivity_ .IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OnlineTimeActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OnlineTimeActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // If a fragment was given, the result goes back to that fragment. Otherwise an
            // Activity context starts for a result with any stored options, and any other context
            // starts a plain activity, so there the requestCode is not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
