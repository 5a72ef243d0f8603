/*
 * Subclass that carries out the annotations of CircleIntroduceFragment. onCreate injects the error
 * handler and REST client and calls afterInject. onCreateView inflates the layout. onViewCreated
 * fires the notifier, whose onViewChanged looks up ll_question and txt_question and then calls
 * afterView. getFeedHelp is rerouted to a background task and afterGetHelp is posted to the main
 * thread. onDestroyView nulls the view fields, so a late reply hits the base class's null guard
 * and is ignored.
 */
package com.example.oceanpowerchemical.fragment.circlefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.FeedbackAndHelp;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleIntroduceFragment_
    extends CircleIntroduceFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewCreated tells it that views are ready, and it calls back
     * onViewChanged.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public View contentView_;

    public CircleIntroduceFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while init_ runs, so
        // registerOnViewChangedListener attaches to it, and then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so view lookups then return null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates with attachToRoot false, because the fragment manager adds the returned
            // view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_circle_introduce_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing ll_question makes any afterGetHelp still in flight return early, instead of
        // touching a detached view.
        ll_question = null;
        txt_question = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        myRestClient = new MyRestClient_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CircleIntroduceFragment_.FragmentBuilder_ builder() {
        return new CircleIntroduceFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ll_question = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_question));
        txt_question = ((TextView) hasViews.internalFindViewById(R.id.txt_question));
        // The view fields are assigned before afterView so that the fetch it starts can later fill
        // ll_question.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CircleIntroduceFragment_.FragmentBuilder_, CircleIntroduceFragment>
    {


        @Override
        public CircleIntroduceFragment build() {
            CircleIntroduceFragment_ fragment_ = new CircleIntroduceFragment_();
            // The builder's collected arguments become the fragment's arguments before it is
            // returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void afterGetHelp(final BaseModelJson<List<FeedbackAndHelp>> bmj) {
        // Posts the base method to the main thread with no delay, so the view work in afterGetHelp
        // never runs on the background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CircleIntroduceFragment_.super.afterGetHelp(bmj);
            }
        }, 0L);
    }

    @Override
    public void getFeedHelp() {
        // Runs the base getFeedHelp on the background executor so the network call stays off the
        // main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CircleIntroduceFragment_.super.getFeedHelp();
                } catch (Throwable e) {
                    // Any failure, including one from the REST call, is handed to the default
                    // uncaught exception handler instead of being swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
