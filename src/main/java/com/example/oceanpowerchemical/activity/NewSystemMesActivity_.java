/*
 * Subclass of NewSystemMesActivity that sets its layout, calls afterView once the content exists,
 * and offers intent builders for starting it. onCreate makes this instance's notifier current
 * while registering the activity and running the parent onCreate, and restores the previous
 * notifier before setting the content. Each setContentView overload notifies the notifier, so
 * onViewChanged runs after each content change.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewSystemMesActivity_
    extends NewSystemMesActivity
    implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to come before init_, because registration goes to whichever notifier is
        // current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so afterView adds the fragment during
        // onCreate.
        setContentView(R.layout.activity_new_systemmsg_layout);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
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

    public static NewSystemMesActivity_ .IntentBuilder_ intent(Context context) {
        return new NewSystemMesActivity_ .IntentBuilder_(context);
    }

    public static NewSystemMesActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new NewSystemMesActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No view fields need binding here, so the only step is afterView, which needs the
        // fl_content container to exist already.
        afterView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewSystemMesActivity_ .IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        /**
         * The context becomes the starter when no fragment is given.
         */
        public IntentBuilder_(Context context) {
            super(context, NewSystemMesActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewSystemMesActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a fragment starts through that fragment so its onActivityResult
            // receives the result; otherwise an Activity context starts with the request code and
            // options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity)context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the request
                    // code is ignored here.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
