/*
 * Runs HsClassifyActivity with its injected parts. Before super.onCreate, init_ creates the error
 * handler and REST client, reads the fromtype extra and calls afterInject. Setting the layout then
 * calls onViewChanged, which binds no fields and only calls afterView. getClassify is moved to a
 * background thread and afterGetClassify back to the UI thread, so either can be called from any
 * thread and the base logic runs on the matching one. IntentBuilder_ adds fromtype to the launch
 * intent.
 */
package com.example.oceanpowerchemical.activity;

import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.ClassifyFirst;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.treebinder.MyNodeViewFactory;
import com.example.oceanpowerchemical.utils.AndroidTool;
import java.util.ArrayList;
import java.util.List;
import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds HsClassifyActivity's views and clicks, creates its beans and moves its
 * work between threads. Start it through intent(...) so this class is the one launched.
 */
public final class HsClassifyActivity_
    extends HsClassifyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Intent key for fromtype: fromtype(int) writes it and injectExtras_ reads it back.
     */
    public final static String FROMTYPE_EXTRA = "fromtype";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Makes this instance's notifier the static one while init_ registers the listener. The
        // previous notifier comes back after super.onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_hslassify_layout);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Beans and extras are set before afterInject, so afterInject can use myErrorHandler,
        // myRestClient and fromtype.
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        myRestClient = new MyRestClient_(this);
        injectExtras_();
        afterInject();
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

    public static HsClassifyActivity_.IntentBuilder_ intent(Context context) {
        return new HsClassifyActivity_.IntentBuilder_(context);
    }

    public static HsClassifyActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new HsClassifyActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout needs no field bindings here; afterView runs once the content view is set.
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(FROMTYPE_EXTRA)) {
                // The value is unboxed as an int. A non-Integer value under "fromtype" throws
                // ClassCastException, and an absent key leaves fromtype unchanged.
                fromtype = (int) extras_.get(FROMTYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent is read again, so fromtype follows the latest intent.
        injectExtras_();
    }

    @Override
    public void getClassify() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    // The base implementation runs on the worker thread, so any network call in it
                    // stays off the UI thread.
                    HsClassifyActivity_.super.getClassify();
                } catch (final Throwable e) {
                    // Anything thrown goes to the default uncaught handler instead of being lost
                    // inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void afterGetClassify(final BaseModelJson<List<ClassifyFirst>> modelJson) {
        // Returns at once; the base afterGetClassify runs later on the UI thread with the captured
        // modelJson.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HsClassifyActivity_.super.afterGetClassify(modelJson);
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HsClassifyActivity_.IntentBuilder_>
    {

        public android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HsClassifyActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HsClassifyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // Started from the fragment, so the result reaches the fragment's
                // onActivityResult.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot get a result: requestCode and
                    // lastOptions are dropped.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public HsClassifyActivity_.IntentBuilder_ fromtype(int fromtype) {
            // Stored as an Integer under FROMTYPE_EXTRA, the type injectExtras_ unboxes.
            return super.extra(FROMTYPE_EXTRA, fromtype);
        }

    }

}
