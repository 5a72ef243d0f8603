/*
 * Wires the alert activity to its layout, intent extras and listeners, and adds a builder for
 * launching it. onCreate routes view notifications to this instance's notifier, reads the extras,
 * and calls afterInject, all before super.onCreate. The setContentView call after it triggers
 * onViewChanged, which binds the views, attaches the click and touch listeners, then calls
 * afterView. dismissActivity is overridden to run the parent's finish on the UI thread after 2000
 * ms. IntentBuilder_ writes extras under the same keys that injectExtras_ reads back.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JpushAlertActivity_
    extends JpushAlertActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder setters and injectExtras_, so renaming one breaks the
     * hand-off between sender and screen.
     */
    public final static String TYPE_EXTRA = "type";
    public final static String CONTENT_EXTRA = "content";
    public final static String CONTENTEXTRA = "contentextra";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static registration inside init_ land on this instance's notifier. It
        // is restored right after super.onCreate so that other view owners are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView notifies listeners, so views are bound and afterView runs
        // before onCreate returns.
        setContentView(R.layout.activity_jpush_alert_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong class fails with ClassCastException only where the
        // result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies. Replacing the content later rebinds the fields
        // and runs afterView again, which posts events again and schedules another dismissal.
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

    public static JpushAlertActivity_.IntentBuilder_ intent(Context context) {
        return new JpushAlertActivity_.IntentBuilder_(context);
    }

    public static JpushAlertActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new JpushAlertActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_content = ((TextView) hasViews.internalFindViewById(R.id.tv_content));
        ll_jpush = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_jpush));
        View view_out = hasViews.internalFindViewById(R.id.ll_out);
        // If the layout lacks an id, the field stays null and no listener is attached, so no
        // NullPointerException occurs here.
        if (ll_jpush!= null) {
            ll_jpush.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ll_jpush();
                }
            });
        }
        if (view_out!= null) {
            view_out.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    JpushAlertActivity_.this.ll_out(view, event);
                    // Returning true consumes every event, including ACTION_DOWN. Without this the
                    // gesture would end early and ll_out would never see the ACTION_UP it waits
                    // for.
                    return true;
                }
            });
        }
        afterView();
    }

    private void injectExtras_() {
        // With no extras or a missing key, the fields keep their defaults: type 0 and null
        // strings.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getInt(TYPE_EXTRA);
            }
            if (extras_.containsKey(CONTENT_EXTRA)) {
                content = extras_.getString(CONTENT_EXTRA);
            }
            if (extras_.containsKey(CONTENTEXTRA)) {
                contentextra = extras_.getString(CONTENTEXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The new extras replace the fields, but afterView is not rerun, so the text on screen
        // stays until the views are rebound.
        injectExtras_();
    }

    @Override
    public void dismissActivity() {
        // The delayed call goes to the parent body, which calls finish; calling dismissActivity
        // here again would only reschedule this override.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                JpushAlertActivity_.super.dismissActivity();
            }
        }
        , 2000);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<JpushAlertActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor. When present, startForResult launches through the
         * fragment so that it receives the result.
         */
        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, JpushAlertActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), JpushAlertActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: fragment, then Activity context with lastOptions through
            // ActivityCompat, and otherwise a plain startActivity where requestCode is ignored and
            // no result comes back.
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

        public JpushAlertActivity_.IntentBuilder_ type(int type) {
            // Each setter returns the builder so calls can be chained, e.g.
            // intent(ctx).type(3).content(s).start().
            return super.extra(TYPE_EXTRA, type);
        }

        public JpushAlertActivity_.IntentBuilder_ content(String content) {
            return super.extra(CONTENT_EXTRA, content);
        }

        public JpushAlertActivity_.IntentBuilder_ contentextra(String contentextra) {
            return super.extra(CONTENTEXTRA, contentextra);
        }

    }

}
