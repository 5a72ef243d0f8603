/*
 * Generated subclass that adds view binding and an intent builder to the bill activity. onCreate
 * installs its own notifier, registers itself as a listener, runs the parent onCreate, puts the
 * previous notifier back, and only then sets the layout. Each setContentView override fires the
 * notifier, and onViewChanged looks up the three views by id before calling afterView. The nested
 * builder starts this activity from a Context or from a support Fragment, and for results routes
 * through the fragment when one was given.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.flyco.tablayout.SlidingTabLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyBalanceBillActivity_ extends MyBalanceBillActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance. Listeners that register while it is the current notifier are
     * called on every setContentView.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers only init_ and the parent onCreate, so registrations made there land on
        // this activity's notifier. The earlier notifier is restored right afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call goes through the override below, so it triggers onViewChanged, which binds the
        // views and then runs afterView.
        setContentView(R.layout.activity_balancebill_layout);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A mismatched type surfaces as a ClassCastException where the
        // caller assigns the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static MyBalanceBillActivity_ .IntentBuilder_ intent(Context context) {
        return new MyBalanceBillActivity_ .IntentBuilder_(context);
    }

    public static MyBalanceBillActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new MyBalanceBillActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields must be set before afterView, which dereferences billtablayout and mViewPager
        // right away. If an id is absent from the layout, findViewById gives null and afterView
        // fails.
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.mViewPager));
        billtablayout = ((SlidingTabLayout) hasViews.internalFindViewById(R.id.billtablayout));
        my_title_bar = ((MyTitleBar) hasViews.internalFindViewById(R.id.my_title_bar));
        afterView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyBalanceBillActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor. When it is non-null, results go to that fragment's
         * onActivityResult.
         */
        public android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyBalanceBillActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), MyBalanceBillActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses a route in order: the fragment, then an Activity context (which passes along
            // lastOptions), and finally a plain startActivity. A non-Activity context cannot
            // receive a result, so the request code is dropped in that last case.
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
