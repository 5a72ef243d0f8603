/*
 * Subclass of CircleClassifyActivity that does the actual setup behind its annotations. onCreate
 * injects the REST client, error handler and the fromtype extra, then calls afterInject. Setting
 * the layout fires onViewChanged, which runs afterView. getClassify is moved onto a background
 * executor and afterGetClassify onto the UI thread. A nested builder creates the launching Intent
 * with the fromtype extra and starts it from an activity, a fragment or a plain context.
 */
package com.example.oceanpowerchemical.activity.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.ClassifyFirst;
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

public final class CircleClassifyActivity_ extends CircleClassifyActivity implements HasViews, OnViewChangedListener {

    public static final String FROMTYPE_EXTRA = "fromtype";
    public final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in around init_ and super.onCreate, so the listener
        // registered in init_ attaches to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after injection. Its setContentView override notifies listeners,
        // so afterView runs only once injected fields and the layout are both ready.
        setContentView(R.layout.activity_circleclassify_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * The error handler must be assigned before afterInject, because afterInject installs it on
     * the REST client created just above.
     */
    private void init_(Bundle savedInstanceState) {
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        injectExtras_();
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
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CircleClassifyActivity_.IntentBuilder_ intent(Context context) {
        return new CircleClassifyActivity_.IntentBuilder_(context);
    }

    public static CircleClassifyActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CircleClassifyActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * fromtype is changed only when the key is present, so launching without the extra leaves it
     * at the int default 0.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(FROMTYPE_EXTRA)) {
                fromtype = extras_.getInt(FROMTYPE_EXTRA);
            }
        }
    }

    /**
     * Extras are read again whenever a new intent is set, so fromtype follows the latest intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterView();
    }

    /**
     * The response is posted to the UI thread with no delay and then handled by the parent's logic
     * there.
     */
    @Override
    public void afterGetClassify(final BaseModelJson<List<ClassifyFirst>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {

                CircleClassifyActivity_.super.afterGetClassify(result);
            }
        }, 0L);

    }

    @Override
    public void getClassify() {
        // The parent's network call runs on the background executor. Any Throwable is passed to
        // the default uncaught-exception handler rather than being lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CircleClassifyActivity_.super.getClassify();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });

    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<CircleClassifyActivity_.IntentBuilder_> {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CircleClassifyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CircleClassifyActivity_.class);
            this.fragmentSupport_ = fragment;
        }

        /**
         * A fragment-based builder starts through the fragment, so the fragment receives the
         * result. An Activity context passes the stored options. Any other context falls back to
         * startActivity, which returns no result.
         */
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

        /**
         * The extra is stored under FROMTYPE_EXTRA, the same key injectExtras_ reads on the
         * receiving side.
         */
        public CircleClassifyActivity_.IntentBuilder_ fromtype(int fromtype) {
            return super.extra(FROMTYPE_EXTRA, fromtype);
        }
    }

}
