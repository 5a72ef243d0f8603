/*
 * Subclass of NewMailActivity that sets its layout, finds its four views by id and then calls
 * afterView, and offers intent builders for starting it. onCreate makes this instance's notifier
 * current, registers the activity with it, and runs the parent onCreate. It then restores the
 * previous notifier and sets the content view. Each setContentView overload notifies that
 * notifier, which leads to onViewChanged.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewMailActivity_
    extends NewMailActivity
    implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be swapped in first, because init_ registers with whichever notifier
        // is current; it is restored after super.onCreate so it is not left in place for others.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content notifies the listener, so onViewChanged binds the views and calls
        // afterView before onCreate returns.
        setContentView(R.layout.activity_newmail_layout);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the result is used.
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

    public static NewMailActivity_.IntentBuilder_ intent(Context context) {
        return new NewMailActivity_.IntentBuilder_(context);
    }

    public static NewMailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NewMailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are bound before afterView, because init uses them at once; an id missing from
        // the layout leaves its field null.
        no_date = ((TextView) hasViews.internalFindViewById(R.id.no_date));
        rv_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_list));
        refresh_layout = ((VRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        afterView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewMailActivity_.IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewMailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewMailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment builder starts through the fragment, so the result comes back to that
            // fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity)context), intent, requestCode, lastOptions);
                } else {
                    // Without an Activity context there is no result to return, so the request
                    // code is dropped and a plain start is used.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
