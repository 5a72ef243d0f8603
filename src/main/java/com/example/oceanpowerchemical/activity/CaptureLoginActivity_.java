/*
 * Wires the login confirmation screen on top of CaptureLoginActivity using AndroidAnnotations
 * helpers. onCreate injects the error handler, the "pcid" extra and a REST client, then setting
 * the layout triggers onViewChanged, which binds three text views and the back image, installs
 * click handlers and calls afterView. Lose, afterCodeLogin and codeLogin are overridden so the
 * superclass work runs as a delayed UI task, an immediate UI task or a background task.
 * IntentBuilder_ lets callers start the screen from a Context or a support Fragment with a pcid
 * extra.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptureLoginActivity_
        extends CaptureLoginActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: the listener registered during init_ lands here, and each
     * setContentView overload fires it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static final String PCID_EXTRA = "pcid";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so registerOnViewChangedListener attaches this
        // activity to its own notifier. The previous notifier is restored right after
        // super.onCreate so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after injection, so onViewChanged, and with it afterView, runs with
        // pcid and both REST helpers already assigned.
        setContentView(R.layout.activity_capture_confirm_layout);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Order matters here: afterInject runs last, so it can rely on myErrorHandler, pcid and
     * myRestClient being set.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        injectExtras_();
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

    public static CaptureLoginActivity_.IntentBuilder_ intent(Context context) {
        return new CaptureLoginActivity_.IntentBuilder_(context);
    }

    public static CaptureLoginActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CaptureLoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id, and a click listener is installed
        // only for views that were found.
        tv_lose = (TextView) hasViews.internalFindViewById(R.id.tv_lose);
        tv_cancel = (TextView) hasViews.internalFindViewById(R.id.tv_cancel);
        tv_confirm = (TextView) hasViews.internalFindViewById(R.id.tv_confirm);
        View view_img_back = hasViews.internalFindViewById(R.id.img_back);
        if (view_img_back != null) {
            view_img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_back();
                }
            });
        }
        if (tv_confirm != null) {
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_confirm();
                }
            });
        }
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_cancel();
                }
            });
        }
        afterView();
    }

    /**
     * pcid is overwritten only when the extras contain the "pcid" key; otherwise it keeps its
     * prior value, which may be null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(PCID_EXTRA)) {
                pcid = extras_.getString(PCID_EXTRA);
            }
        }
    }

    /**
     * Re-injects extras so that pcid follows the latest intent passed to setIntent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Runs the superclass Lose on the UI thread after a 60000 ms delay, one minute after this
     * call.
     */
    @Override
    public void Lose() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CaptureLoginActivity_.super.Lose();
            }
        }, 60000);
    }

    /**
     * Posts the superclass handling of the login result to the UI thread with no delay, so a call
     * made from the background task can safely touch views.
     */
    @Override
    public void afterCodeLogin(final BaseModel bm) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CaptureLoginActivity_.super.afterCodeLogin(bm);
            }
        }, 0);
    }

    /**
     * Runs the superclass login request on a background thread. Any Throwable is handed to the
     * default uncaught-exception handler rather than being lost inside the executor.
     */
    @Override
    public void codeLogin(final String pcid) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CaptureLoginActivity_.super.codeLogin(pcid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CaptureLoginActivity_.IntentBuilder_> {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CaptureLoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CaptureLoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment-based builder starts through the fragment, so the fragment's onActivityResult
         * receives the result. An Activity context uses ActivityCompat with any stored options.
         * Any other context cannot receive a result, so it falls back to a plain startActivity and
         * the request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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
         * Stores the value under "pcid", the same key that injectExtras_ reads on the started
         * screen.
         */
        public CaptureLoginActivity_.IntentBuilder_ pcid(String pcid) {
            return super.extra(PCID_EXTRA, pcid);
        }
    }
}
