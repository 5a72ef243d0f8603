/*
 * Subclass that connects MyIntegralRuleActivity's annotations to the activity lifecycle. onCreate
 * installs this instance's view-change notifier and runs init_, which creates the error handler
 * and REST client and calls afterInject. It then restores the previous notifier and sets the
 * layout. Each setContentView override fires onViewChanged, which looks up rv_list1 and rv_list2
 * and calls afterView. getRule and afterGetRule are overridden to run the parent's bodies on a
 * background executor and on the UI thread. IntentBuilder_ builds the intent that starts this
 * class from a context or a support fragment.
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

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJsonDoubleT;
import com.example.oceanpowerchemical.model.Ext;
import com.example.oceanpowerchemical.model.IntegralModel;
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

public final class MyIntegralRuleActivity_
    extends MyIntegralRuleActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; init_ registers this activity with it so that a content change
     * reaches this instance's onViewChanged.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in so the register call inside init_ binds to it. The previous
        // notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so view lookup and afterView happen only after injection and
        // afterInject have completed.
        setContentView(R.layout.activity_integral_rule_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the caller expects the wrong view type, a ClassCastException is
        // raised at the caller's assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both collaborators must exist before afterInject links them. The error handler comes
        // from getInstance_, and the REST client is created anew for each activity.
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        myRestClient = new MyRestClient_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies the listener, so replacing content rebinds the
        // view fields and runs afterView again, which starts another load.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are found by id and cast. If the layout has no view with that id, findViewById
        // returns null and the field is null.
        rv_list1 = ((LinearLayout) hasViews.internalFindViewById(R.id.rv_list1));
        rv_list2 = ((LinearLayout) hasViews.internalFindViewById(R.id.rv_list2));
        afterView();
    }

    @Override
    public void afterGetRule(final BaseModelJsonDoubleT<List<IntegralModel>,List<Ext>> bmj) {
        // Posts the parent's afterGetRule to the main thread with no delay, because getRule calls
        // it from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyIntegralRuleActivity_.super.afterGetRule(bmj);
            }

        }, 0L);
    }

    @Override
    public void getRule() {
        // Runs the parent's network call on the background executor. Any Throwable goes to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyIntegralRuleActivity_.super.getRule();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder for starting this activity. When built from a fragment, it keeps that fragment so
     * the start goes through it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyIntegralRuleActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyIntegralRuleActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three start paths. A fragment starts the activity for a result itself. An
            // Activity context uses ActivityCompat with lastOptions. Any other context starts it
            // plainly, so requestCode is not used and no result is returned.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
