/*
 * Adds injection and threading to ClassClassifyActivity. onCreate installs its own view-change
 * notifier, injects the error handler and the REST client, and calls afterInject. setContentView
 * then triggers onViewChanged, which calls afterView. getClassify is moved onto a background
 * executor and afterGetClassify onto the UI thread, and each then calls the parent version.
 * IntentBuilder_ builds and starts intents for this class from a context or from a support
 * fragment.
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
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.ClassClassifyFirst;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassClassifyActivity_
    extends ClassClassifyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notified by every setContentView overload; the listener registered into it during onCreate
     * is what makes onViewChanged run.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped around init_ and super.onCreate so that
        // registerOnViewChangedListener in init_ lands on this instance's notifier. The previous
        // notifier is restored afterwards so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means afterView runs only after injection and afterInject have
        // finished.
        setContentView(R.layout.activity_classclassify_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so the caller's declared view type must match the view stored at that
        // id.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Both fields must be set before afterInject passes the handler to the client.
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myRestClient = new MyRestClient_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClassClassifyActivity_.IntentBuilder_ intent(Context context) {
        return new ClassClassifyActivity_.IntentBuilder_(context);
    }

    public static ClassClassifyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClassClassifyActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are looked up here; afterView and initView find what they need themselves.
        afterView();
    }

    @Override
    public void afterGetClassify(final BaseModelJson<List<ClassClassifyFirst>> bmj) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassClassifyActivity_.super.afterGetClassify(bmj);
            }
        }, 0L);
    }

    /**
     * A fluent builder for the {@link ClassClassifyActivity} component.
     * This should be used to prepare an intent to launch the activity.
     * It can also be used to launch the activity directly.
     * 
     * @see ClassClassifyActivity_#intent(Context)
     * @see ClassClassifyActivity_#intent(Fragment)
     * 
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClassClassifyActivity_.IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClassClassifyActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context. startForResult then goes through the
         * fragment, so the result comes back to the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClassClassifyActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts the activity.
         * 
         * {@link android.support.v4.app.Fragment#startActivityForResult(Intent, int)} is used on
         * the {@link android.support.v4.app.Fragment} parameter if provided,
         * otherwise the activity is started from the context.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts through the fragment first, then through an Activity context with any
            // options. Other contexts use plain startActivity, and the request code is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity)(context)), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    public void getClassify() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClassClassifyActivity_.super.getClassify();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

}
