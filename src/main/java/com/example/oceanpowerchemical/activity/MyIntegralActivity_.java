/*
 * Subclasses MyIntegralActivity to hook it into AndroidAnnotations. onCreate creates the error
 * handler and REST client before the base onCreate runs, then sets the layout. Setting the layout
 * triggers onViewChanged, which binds the views, attaches the click handlers and calls afterView.
 * getUserInfo, getRule and getLevel run the base class work on a background executor, and the
 * matching after* callbacks return to the UI thread before calling the base class. IntentBuilder_
 * builds the intent for this class from a Context or an attached support Fragment.
 */
package com.example.oceanpowerchemical.activity;

import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.JifenAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.item.IntegralCalRuleItemView_;
import com.example.oceanpowerchemical.item.IntegralLevelItemView_;
import com.example.oceanpowerchemical.item.ItemView;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.BaseModelJsonDoubleT;
import com.example.oceanpowerchemical.model.Ext;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.IntegralLevelModel;
import com.example.oceanpowerchemical.model.IntegralModel;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.rest.spring.annotations.RestService;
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
 * Subclass that binds MyIntegralActivity's views and clicks, creates its beans and moves its
 * work between threads. Start it through intent(...) so this class is the one launched.
 */
public final class MyIntegralActivity_
    extends MyIntegralActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's listeners. Every setContentView override fires it, which is what runs
     * onViewChanged.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration in init_ lands on it. The
        // previous one is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the base onCreate, so myErrorHandler and myRestClient are already set when
        // the base class code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier, so later view-change registrations in the process go back to
        // whatever was active before.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the base onCreate. This call goes through the override below, so views are
        // bound and afterView runs here.
        setContentView(R.layout.activity_my_integral_layout);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment. A missing id gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier installed in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        myRestClient = new MyRestClient_(this);
        // Called once both beans exist and before any view is bound, so afterInject can use the
        // beans but not the views.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the layout is in place, so onViewChanged finds the new
        // views; setting a layout twice binds twice.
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
     * Use this instead of a plain Intent so that this subclass, with its bindings, is the one
     * launched.
     */
    public static MyIntegralActivity_.IntentBuilder_ intent(Context context) {
        return new MyIntegralActivity_.IntentBuilder_(context);
    }

    /**
     * Starts from a support Fragment so that startForResult can deliver the result to that
     * fragment.
     */
    public static MyIntegralActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyIntegralActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are simply assigned, so an id missing from the layout leaves the matching field
        // null.
        tv_flower = ((TextView) hasViews.internalFindViewById(R.id.tv_flower));
        tv_hc = ((TextView) hasViews.internalFindViewById(R.id.tv_hc));
        tv_gx = ((TextView) hasViews.internalFindViewById(R.id.tv_gx));
        tv_weiwang = ((TextView) hasViews.internalFindViewById(R.id.tv_weiwang));
        tv_jifen = ((TextView) hasViews.internalFindViewById(R.id.tv_jifen));
        tv_meili = ((TextView) hasViews.internalFindViewById(R.id.tv_meili));
        tv_level = ((TextView) hasViews.internalFindViewById(R.id.tv_level));
        tv_tiezi = ((TextView) hasViews.internalFindViewById(R.id.tv_tiezi));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        rv_list1 = ((LinearLayout) hasViews.internalFindViewById(R.id.rv_list1));
        rv_list2 = ((LinearLayout) hasViews.internalFindViewById(R.id.rv_list2));
        {
            View view = hasViews.internalFindViewById(R.id.tv_jflevel);
            // Click handlers are attached only when the view exists; a missing id skips its
            // handler without error.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyIntegralActivity_.this.tv_jflevel();
                    }

                }
                );
            }
        }
        {
            // tv_level is both a bound field above and a click target here.
            View view = hasViews.internalFindViewById(R.id.tv_level);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyIntegralActivity_.this.tv_level();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_exchange);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyIntegralActivity_.this.tv_exchange();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_market);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyIntegralActivity_.this.tv_market();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_rule);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyIntegralActivity_.this.tv_rule();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_record);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyIntegralActivity_.this.tv_record();
                    }

                }
                );
            }
        }
        // Called last, so afterView sees every field bound and every click handler attached.
        afterView();
    }

    @Override
    public void getUserInfo() {
        // Runs the base class request off the UI thread, in a task tagged with the Integral_BG id.
        // getRule and getLevel below follow the same pattern.
        BackgroundExecutor.execute(new BackgroundExecutor.Task(Integral_BG, 0L, "") {

            @Override
            public void execute() {
                try {
                    MyIntegralActivity_.super.getUserInfo();
                } catch (final Throwable e) {
                    // Any failure in the background work goes to the process's default
                    // uncaught-exception handler instead of being dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void afterGetUserInfo(final BaseModelJson<UserInfoModel> response) {
        // Runs with no delay on the UI thread, so the base class can update views with the
        // response. afterGetRule and afterGetLevel do the same.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // Calling through super reaches MyIntegralActivity's own method; a plain call
                // would loop back into this override.
                MyIntegralActivity_.super.afterGetUserInfo(response);
            }

        }
        , 0L);
    }

    @Override
    public void getRule() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task(Integral_BG, 0L, "") {

            @Override
            public void execute() {
                try {
                    MyIntegralActivity_.super.getRule();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void afterGetRule(final BaseModelJsonDoubleT<List<IntegralModel>,List<Ext>> baseModelJson) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MyIntegralActivity_.super.afterGetRule(baseModelJson);
            }

        }
        , 0L);
    }

    @Override
    public void getLevel() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task(Integral_BG, 0L, "") {

            @Override
            public void execute() {
                try {
                    MyIntegralActivity_.super.getLevel();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void afterGetLevel(final BaseModelJson<List<IntegralLevelModel>> baseModelJson) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MyIntegralActivity_.super.afterGetLevel(baseModelJson);
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyIntegralActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor, and it decides which startForResult path is taken.
         */
        public android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyIntegralActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // getActivity() returns null when the fragment is not attached, so build from an
            // attached fragment.
            super(fragment.getActivity(), MyIntegralActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment sends the result to that fragment's onActivityResult
            // instead of to its host activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // ActivityCompat passes the builder's lastOptions along with the request code.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot get a result back, so requestCode
                    // is dropped and the activity is simply started.
                    context.startActivity(intent);
                }
            }
            // Returned so the caller can chain a transition animation after the start.
            return new PostActivityStarter(context);
        }

    }

}
