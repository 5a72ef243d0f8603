/*
 * Wires up FeedBackHelpActivity as its annotations describe. onCreate makes its own view-change
 * notifier current while init_ injects the error handler and REST client and calls afterInject,
 * restores the previous notifier, and then sets the layout. Every setContentView override fires
 * onViewChanged, which looks up the views, attaches the click listeners and calls afterView.
 * getFeedHelp and afterGetHelp are overridden so that the parent's bodies run on a background
 * executor and on the UI thread respectively. IntentBuilder_ starts this activity from a Context
 * or from a support Fragment.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.FeedbackAndHelp;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedBackHelpActivity_
    extends FeedBackHelpActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; the listener registered in init_ attaches to it because it is the
     * current notifier while init_ runs.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener binds to whichever notifier is current, so this one is
        // installed before init_ and the previous one is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after injection and afterInject, so the REST client already has
        // its error handler when afterView starts the first request.
        setContentView(R.layout.activity_feedhelp_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // findViewById returns null for an id that is not in the content view, which is why
        // onViewChanged checks before wiring clicks.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        // A new REST client is built for each activity instance, while the error handler comes
        // from MyErrorHandler_.getInstance_.
        myRestClient = new MyRestClient_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so calling one again rebinds the views and reruns
        // afterView along with its request.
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

    /**
     * Static entry points that return a builder targeting FeedBackHelpActivity_.
     */
    public static FeedBackHelpActivity_.IntentBuilder_ intent(Context context) {
        return new FeedBackHelpActivity_.IntentBuilder_(context);
    }

    public static FeedBackHelpActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new FeedBackHelpActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Binds the four annotated fields by id, then routes img_back and tv_feed clicks to the
     * parent's handlers. afterView runs last, so the title bar and the list container are already
     * bound when it starts.
     */
    public void onViewChanged(HasViews hasViews) {
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        tv_feed = ((TextView) hasViews.internalFindViewById(R.id.tv_feed));
        ll_question = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_question));
        txt_question = ((TextView) hasViews.internalFindViewById(R.id.txt_question));
        View view_img_back = hasViews.internalFindViewById(R.id.img_back);
        if (view_img_back!= null) {
            view_img_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FeedBackHelpActivity_.this.img_back();
                }
            });
        }
        if (tv_feed!= null) {
            tv_feed.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FeedBackHelpActivity_.this.tv_feed();
                }
            });
        }
        afterView();
    }

    @Override
    public void afterGetHelp(final BaseModelJson<List<FeedbackAndHelp>> bmj) {
        // Posts the parent's body to the main thread with zero delay and an empty id, so the
        // background task can call this directly.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FeedBackHelpActivity_.super.afterGetHelp(bmj);
            }
        }
        , 0);
    }

    @Override
    public void getFeedHelp() {
        // Runs the parent's body on the background executor with zero delay and an empty id and
        // serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FeedBackHelpActivity_.super.getFeedHelp();
                } catch (Throwable e) {
                    // Any Throwable from the request goes to the default uncaught exception
                    // handler instead of being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FeedBackHelpActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, startForResult goes through the
         * fragment so that the fragment receives the result.
         */
        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FeedBackHelpActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for building the intent.
            super(fragment.getActivity(), FeedBackHelpActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: the fragment if one was given, otherwise an Activity context with
            // the request code and lastOptions, otherwise a plain startActivity that drops the
            // request code.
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
