/*
 * Generated subclass that wires ZhaopinCenterActivity to the AndroidAnnotations runtime: it
 * injects the error handler and REST client, binds views and click listeners once the layout is
 * set, and reroutes getUserInfo to a background executor and afterGetUserInfo to the UI thread.
 * onCreate runs init_ (injection, then afterInject) before super.onCreate and then sets the
 * layout. The setContentView override triggers onViewChanged, which finds the views, attaches the
 * listeners and finally calls afterView. IntentBuilder_ builds the Intent that launches this
 * class.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZhaopinCenterActivity_ extends ZhaopinCenterActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier; every setContentView overload fires it, so onViewChanged reruns the
     * view lookup and afterView after each layout change.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while init_ and super.onCreate run, so listeners
        // registered in that window attach here, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so afterView and its getUserInfo call run only
        // after the injection in init_ has finished.
        setContentView(R.layout.activity_zhaopincenter_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The error handler is created first because afterInject, called below, hands it to the
        // client built on the next line.
        myErrorHandler = MyErrorHandler_.getInstance_(this);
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

    public static ZhaopinCenterActivity_ .IntentBuilder_ intent(Context context) {
        return new ZhaopinCenterActivity_ .IntentBuilder_(context);
    }

    public static ZhaopinCenterActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ZhaopinCenterActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up on every notification; a missing id leaves the field null, and the
        // null checks below then skip its listener.
        rl_postzp = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_postzp));
        rl_receive = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_receive));
        rl_buyrecord = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_buyrecord));
        // These four ids have no fields, only click handlers, so they are kept as local views.
        View view_rl_message = hasViews.internalFindViewById(R.id.rl_message);
        View view_rl_mail = hasViews.internalFindViewById(R.id.rl_mail);
        View view_open_zp = hasViews.internalFindViewById(R.id.open_zp);
        View view_rl_collection = hasViews.internalFindViewById(R.id.rl_collection);
        if (rl_postzp!= null) {
            rl_postzp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ZhaopinCenterActivity_ .this.rl_postzp();
                }

            }
            );
        }
        if (view_rl_message!= null) {
            view_rl_message.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ZhaopinCenterActivity_ .this.rl_message();
                }

            }
            );
        }
        if (view_rl_mail!= null) {
            view_rl_mail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ZhaopinCenterActivity_ .this.rl_mail();
                }

            }
            );
        }
        if (view_open_zp!= null) {
            view_open_zp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ZhaopinCenterActivity_ .this.open_zp();
                }

            }
            );
        }
        if (view_rl_collection!= null) {
            view_rl_collection.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ZhaopinCenterActivity_ .this.rl_collection();
                }

            }
            );
        }
        if (rl_receive!= null) {
            rl_receive.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ZhaopinCenterActivity_ .this.rl_receive();
                }

            }
            );
        }
        if (rl_buyrecord!= null) {
            rl_buyrecord.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ZhaopinCenterActivity_ .this.rl_buyrecord();
                }

            }
            );
        }
        // Called last, after every field is bound, because afterView touches rl_receive,
        // rl_buyrecord and rl_postzp directly.
        afterView();
    }

    @Override
    public void afterGetUserInfo(final BaseModelJson<UserInfoModel> bmj) {
        // Posts the parent's handler to the main thread with no delay, because it changes view
        // visibility while the result arrives on a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ZhaopinCenterActivity_ .super.afterGetUserInfo(bmj);
            }

        }
        , 0L);
    }

    @Override
    public void getUserInfo() {
        // Runs the parent's blocking request on the background executor with an empty id, an empty
        // serial and zero delay. Any Throwable goes to the default uncaught-exception handler
        // instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ZhaopinCenterActivity_ .super.getUserInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ZhaopinCenterActivity_ .IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ZhaopinCenterActivity_ .class);
        }

        /**
         * Uses the fragment's host activity as the context and keeps the fragment so the result is
         * delivered to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ZhaopinCenterActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch path is chosen in order: the fragment when one was given, else an
            // Activity context with the stored options, else a plain start, which delivers no
            // result because a non-Activity context cannot receive one.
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
