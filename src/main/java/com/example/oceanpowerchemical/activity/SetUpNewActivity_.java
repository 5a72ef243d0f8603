/*
 * Wraps SetUpNewActivity. onCreate makes its own notifier current, runs init_ (listener
 * registration, REST client, error handler, afterInject) and the parent's onCreate, restores the
 * previous notifier, then sets the layout. Every setContentView override fires the notifier, which
 * calls onViewChanged to look up fields, attach click and checked-change listeners, and then call
 * afterView. logout, BindWx and UnBindWx run the parent's method on a background thread, while
 * their after* callbacks run the parent's version on the main thread.
 */
package com.example.oceanpowerchemical.activity;

import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.CleanMessageUtil;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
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
 * Subclass that binds SetUpNewActivity's views and clicks, creates its beans and moves its
 * work between threads. Start it through intent(...) so this class is the one launched.
 */
public final class SetUpNewActivity_
    extends SetUpNewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier; init_ adds this activity to
     * it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one, so the registration in
        // init_ lands here. The previous notifier is put back once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the client, the error handler and afterInject's
        // work already exist when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier swap is undone. This call reaches the override
        // below, and the resulting view binding runs against this instance's own notifier.
        setContentView(R.layout.activity_set_up_new);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked here. A view of the wrong type fails with ClassCastException at
        // the caller's own cast or assignment, not in this method.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A new REST client is built for each activity instance, while the error handler comes
        // from getInstance_.
        myRestClient = new MyRestClient_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the super call. Any later content change
        // therefore looks up the fields again and runs afterView again.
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

    public static SetUpNewActivity_.IntentBuilder_ intent(Context context) {
        return new SetUpNewActivity_.IntentBuilder_(context);
    }

    /**
     * Passing a fragment makes startForResult go through that fragment, so the fragment receives
     * the result.
     */
    public static SetUpNewActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SetUpNewActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is not in the layout, so a missing view leaves
        // its field null instead of throwing.
        tv_change = ((TextView) hasViews.internalFindViewById(R.id.tv_change));
        tv_phone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        tv_font = ((TextView) hasViews.internalFindViewById(R.id.tv_font));
        tv_total = ((TextView) hasViews.internalFindViewById(R.id.tv_total));
        rl_set_headimg = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_set_headimg));
        img_head = ((RoundImageView) hasViews.internalFindViewById(R.id.img_head));
        tv_wxbind = ((TextView) hasViews.internalFindViewById(R.id.tv_wxbind));
        tv_modify_sec = ((TextView) hasViews.internalFindViewById(R.id.tv_modify_sec));
        rl_clear = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_clear));
        sw_content = ((Switch) hasViews.internalFindViewById(R.id.sw_content));
        sw_wxbind = ((Switch) hasViews.internalFindViewById(R.id.sw_wxbind));
        {
            // Each listener is attached only if its view exists; a missing id is skipped silently,
            // and that click simply does nothing.
            View view = hasViews.internalFindViewById(R.id.tv_msg_privacy);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetUpNewActivity_.this.tv_msg_privacy();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_share);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetUpNewActivity_.this.tv_share();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_yinsi);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetUpNewActivity_.this.rl_yinsi();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_wangzhan);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetUpNewActivity_.this.rl_wangzhan();
                    }

                }
                );
            }
        }
        {
            // rl_clear, rl_set_headimg and tv_modify_sec are looked up twice: once as fields above
            // and once here to receive clicks.
            View view = hasViews.internalFindViewById(R.id.rl_clear);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetUpNewActivity_.this.rl_clear();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_update);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetUpNewActivity_.this.rl_update();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_help);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetUpNewActivity_.this.rl_help();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_edit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetUpNewActivity_.this.tv_edit();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_about);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetUpNewActivity_.this.rl_about();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_set_headimg);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetUpNewActivity_.this.rl_set_headimg();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_bind);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetUpNewActivity_.this.rl_bind();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_modify_sec);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetUpNewActivity_.this.tv_modify_sec();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_fontsize);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetUpNewActivity_.this.tv_fontsize();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_logout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetUpNewActivity_.this.tv_logout();
                    }

                }
                );
            }
        }
        {
            // Switches get a checked-change listener rather than a click listener. It also fires
            // when code calls setChecked, not only when the user taps.
            CompoundButton view = hasViews.internalFindViewById(R.id.sw_content);
            if (view!= null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SetUpNewActivity_.this.sw_content(buttonView, isChecked);
                    }

                }
                );
            }
        }
        {
            CompoundButton view = hasViews.internalFindViewById(R.id.sw_wxbind);
            if (view!= null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SetUpNewActivity_.this.sw_wxbind(buttonView, isChecked);
                    }

                }
                );
            }
        }
        // afterView runs last, once every field and listener is in place, so it may use all of
        // them.
        afterView();
    }

    @Override
    public void logout() {
        // logout returns at once; the parent's logout runs on the background executor, so its
        // network call stays off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SetUpNewActivity_.super.logout();
                } catch (final Throwable e) {
                    // A failure in the parent's code goes to the default uncaught-exception
                    // handler of the background thread instead of being dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void afterLogout(final BaseModel responseData) {
        // The parent's afterLogout is queued onto the main thread, so it can touch views whichever
        // thread called it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SetUpNewActivity_.super.afterLogout(responseData);
            }

        }
        , 0L);
    }

    @Override
    public void BindWx(final String openidTemp, final String unionIdTemp) {
        // The two ids are final so the task can capture them; they reach the parent's BindWx
        // unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SetUpNewActivity_.super.BindWx(openidTemp, unionIdTemp);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void afterBindWx(final BaseModel responseData) {
        // The parent's afterBindWx is moved to the main thread in the same way as afterLogout.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SetUpNewActivity_.super.afterBindWx(responseData);
            }

        }
        , 0L);
    }

    @Override
    public void UnBindWx() {
        // UnBindWx follows the same pattern: it returns at once while the parent's version runs in
        // the background.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SetUpNewActivity_.super.UnBindWx();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void afterUnBindWx(final BaseModel responseData) {
        // The parent's afterUnBindWx runs on the main thread, so switch and text updates there are
        // made on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SetUpNewActivity_.super.afterUnBindWx(responseData);
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetUpNewActivity_.IntentBuilder_>
    {

        /**
         * This field is set only by the fragment constructor; when it is non-null, startForResult
         * routes through the fragment.
         */
        public android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetUpNewActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity serves as the context used to build the Intent.
            super(fragment.getActivity(), SetUpNewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment route passes no options bundle; lastOptions are used only on the
            // Activity route.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive results, so the screen
                    // starts plainly and requestCode is ignored.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
