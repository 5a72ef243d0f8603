/*
 * Extends ResumeBuyRecordActivity and fills its fields and views through AndroidAnnotations.
 * onCreate installs this instance's notifier and runs init_, which sets the colour, inflater, Otto
 * bus and adapter. It then runs the parent onCreate, restores the earlier notifier and sets the
 * layout. Each setContentView overload fires the notifier, so onViewChanged looks up the seven
 * views and then calls afterRecyclerView and afterView. IntentBuilder_ starts this activity from a
 * Context or a support Fragment.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ResumeBuyRecordAdapter_;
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

public final class ResumeBuyRecordActivity_
    extends ResumeBuyRecordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; init_ registers the activity with it while it is installed as the
     * current notifier.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so
        // ours must be in place before init_ and the previous one put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent onCreate runs after init_, so bus, adapter, colour and inflater are already
        // assigned when it executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so the view fields stay null until this line
        // has run.
        setContentView(R.layout.activity_resume_buyrecord_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up views on this activity through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        main_bg = ContextCompat.getColor(this, R.color.main_bg);
        layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        bus = OttoBus_.getInstance_(this);
        setAdapter(ResumeBuyRecordAdapter_.getInstance_(this));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies only after the parent call, so the views exist when
        // onViewChanged looks them up; a second setContentView repeats the lookups and both
        // after-hooks.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ResumeBuyRecordActivity_ .IntentBuilder_ intent(Context context) {
        return new ResumeBuyRecordActivity_ .IntentBuilder_(context);
    }

    public static ResumeBuyRecordActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ResumeBuyRecordActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById returns findViewById directly, so an id missing from the layout
        // leaves that field null rather than throwing.
        ultimateRecyclerView = ((CustomUltimateRecyclerview) hasViews.internalFindViewById(R.id.ultimateRecyclerView));
        empty_view = ((TextView) hasViews.internalFindViewById(R.id.empty_view));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        no_date = ((TextView) hasViews.internalFindViewById(R.id.no_date));
        download_size = ((TextView) hasViews.internalFindViewById(R.id.download_size));
        percentage = ((TextView) hasViews.internalFindViewById(R.id.percentage));
        progress_bar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        // afterRecyclerView is always called before afterView, and both only after all seven
        // fields are assigned.
        afterRecyclerView();
        afterView();
    }

    @Override
    @Subscribe
    public void notifyUI(BaseModel event) {
        super.notifyUI(event);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ResumeBuyRecordActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, the launch goes through that
         * fragment so it receives the result.
         */
        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ResumeBuyRecordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for building the intent.
            super(fragment.getActivity(), ResumeBuyRecordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
