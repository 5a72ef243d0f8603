/*
 * Subclass of MyPostResumeActivity that supplies its dependencies and views. onCreate swaps in its
 * own OnViewChangedNotifier while init_ runs, so the listener registered there attaches to this
 * activity's notifier; the previous notifier is then restored. Every setContentView overload
 * notifies after inflating. That notification reaches onViewChanged, which looks up the views and
 * then runs afterRecyclerView and afterView. IntentBuilder_ starts the screen from a Context or a
 * support Fragment and routes the result back to whichever started it.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.MyPostResumeAdapter_;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.utils.OttoBus_;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.marshalchen.ultimaterecyclerview.CustomUltimateRecyclerview;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyPostResumeActivity_
    extends MyPostResumeActivity
    implements HasViews, OnViewChangedListener
{


    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Dependencies are set before super.onCreate, so the adapter and bus already exist when
        // the base class starts up.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so view lookup and afterView happen here,
        // after the base onCreate has finished.
        setContentView(R.layout.activity_mypost_resume_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of another type only fails with ClassCastException where
        // the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        main_bg = ContextCompat.getColor(this, R.color.main_bg);
        layoutInflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
        bus = OttoBus_.getInstance_(this);
        // Passes the adapter through setAdapter, so myAdapter is set before any view callback can
        // request data.
        setAdapter(MyPostResumeAdapter_.getInstance_(this));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so every layout change reruns the lookups and afterView.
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

    public static MyPostResumeActivity_.IntentBuilder_ intent(Context context) {
        return new MyPostResumeActivity_.IntentBuilder_(context);
    }

    public static MyPostResumeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MyPostResumeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids absent from the layout, which is why getEvent
        // null-checks no_date.
        ultimateRecyclerView = ((CustomUltimateRecyclerview) hasViews.internalFindViewById(R.id.ultimateRecyclerView));
        empty_view = ((TextView) hasViews.internalFindViewById(R.id.empty_view));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        no_date = ((TextView) hasViews.internalFindViewById(R.id.no_date));
        // afterRecyclerView runs before afterView, so the recycler setup is done before afterView
        // sets its background colour.
        afterRecyclerView();
        afterView();
    }

    @Subscribe
    @Override
    public void notifyUI(BaseModel data) {
        super.notifyUI(data);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyPostResumeActivity_.IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyPostResumeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as context and keeps the fragment, so the result
            // is delivered to the fragment.
            super(fragment.getActivity(), MyPostResumeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // A non-Activity context cannot receive results, so it gets a plain start and the
                // request code is dropped.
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
