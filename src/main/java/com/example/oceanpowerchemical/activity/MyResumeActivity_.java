/*
 * Extends MyResumeActivity to inject its collaborators, bind its views and click handlers, and
 * move getPool onto a background thread and afterGetPool onto the UI thread. onCreate installs
 * this activity's notifier, so init_ registers the activity as a view-change listener before the
 * parent's onCreate runs. Setting the layout then fires onViewChanged, which looks up the views,
 * attaches the click handlers and ends with afterView. IntentBuilder_ builds intents that start
 * this class from a Context or a support Fragment.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.ResumeModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.widget.RoundImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyResumeActivity_
        extends MyResumeActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Every setContentView overload calls this notifier, so view lookups in onViewChanged run only
     * once a layout has been set.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, and it is put back once
        // super.onCreate returns. Only the registration in init_ lands on this activity's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so myErrorHandler, myRestClient and afterInject are
        // already in place for anything the parent's onCreate triggers.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged and then afterView, which therefore always
        // run after afterInject.
        setContentView(R.layout.activity_my_resume_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's expected type decides it. A wrong type fails with
        // ClassCastException at the caller's assignment, and an absent id yields null.
        return (T) this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        myRestClient = new MyRestClient_(this);
        // afterInject runs only after both the error handler and the rest client are assigned.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // After the view hierarchy changes, listeners are told so they can look up views again.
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

    public static MyResumeActivity_.IntentBuilder_ intent(Context context) {
        return new MyResumeActivity_.IntentBuilder_(context);
    }

    public static MyResumeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MyResumeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is absent from the layout leaves the field null. A view of a different class
        // throws ClassCastException here.
        img_head = ((RoundImageView) hasViews.internalFindViewById(R.id.img_head));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tv_state = ((TextView) hasViews.internalFindViewById(R.id.tv_state));
        tv_sex = ((TextView) hasViews.internalFindViewById(R.id.tv_sex));
        tv_edu = ((TextView) hasViews.internalFindViewById(R.id.tv_edu));
        tv_year = ((TextView) hasViews.internalFindViewById(R.id.tv_year));
        tv_work_time = ((TextView) hasViews.internalFindViewById(R.id.tv_work_time));
        tv_birthday = ((TextView) hasViews.internalFindViewById(R.id.tv_birthday));
        tv_city = ((TextView) hasViews.internalFindViewById(R.id.tv_city));
        tv_mobile = ((TextView) hasViews.internalFindViewById(R.id.tv_mobile));
        tv_email = ((TextView) hasViews.internalFindViewById(R.id.tv_email));
        tv_school = ((TextView) hasViews.internalFindViewById(R.id.tv_school));
        tv_language = ((TextView) hasViews.internalFindViewById(R.id.tv_language));
        tv_yixiang = ((TextView) hasViews.internalFindViewById(R.id.tv_yixiang));
        tv_nowmoney = ((TextView) hasViews.internalFindViewById(R.id.tv_nowmoney));
        tv_expmoney = ((TextView) hasViews.internalFindViewById(R.id.tv_expmoney));
        tv_parttime = ((TextView) hasViews.internalFindViewById(R.id.tv_parttime));
        tv_expjob = ((TextView) hasViews.internalFindViewById(R.id.tv_expjob));
        tv_experience = ((TextView) hasViews.internalFindViewById(R.id.tv_experience));
        tv_zhuanchang = ((TextView) hasViews.internalFindViewById(R.id.tv_zhuanchang));
        tv_addexp = ((LinearLayout) hasViews.internalFindViewById(R.id.tv_addexp));
        tv_addzc = ((LinearLayout) hasViews.internalFindViewById(R.id.tv_addzc));
        // These five views only receive click handlers, so they stay local, and each one is
        // null-checked: a layout lacking one of them simply gets no handler for it.
        View view_edt_name = hasViews.internalFindViewById(R.id.edt_name);
        View view_tv_editor = hasViews.internalFindViewById(R.id.tv_editor);
        View view_tv_qzeditor = hasViews.internalFindViewById(R.id.tv_qzeditor);
        View view_ll_addExperience = hasViews.internalFindViewById(R.id.ll_addExperience);
        View view_ll_addEdu = hasViews.internalFindViewById(R.id.ll_addEdu);
        if (view_edt_name != null) {
            // All five handlers call the same EditInfo, and the clicked view passed to it is the
            // only thing that tells the sources apart.
            view_edt_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyResumeActivity_.this.EditInfo(view);
                }
            });
        }
        if (view_tv_editor != null) {
            view_tv_editor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyResumeActivity_.this.EditInfo(view);
                }
            });
        }
        if (view_tv_qzeditor != null) {
            view_tv_qzeditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyResumeActivity_.this.EditInfo(view);
                }
            });
        }
        if (view_ll_addExperience != null) {
            view_ll_addExperience.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyResumeActivity_.this.EditInfo(view);
                }
            });
        }
        if (view_ll_addEdu != null) {
            view_ll_addEdu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyResumeActivity_.this.EditInfo(view);
                }
            });
        }
        // afterView comes after every field and listener is assigned, so it can use all of them.
        afterView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sees every result first. Only request code 666 is passed on to onSelectPCA,
        // with its resultCode and data; any other code reaches the parent alone.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 666:
                onSelectPCA(resultCode, data);
                break;
        }
    }

    @Override
    public void afterGetPool(final BaseModelJson<ResumeModel> bmj) {
        // Posts the parent's afterGetPool to the main thread with zero delay, so this method may
        // be called from any thread and the body still runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyResumeActivity_.super.afterGetPool(bmj);
            }
        }, 0L);
    }

    @Override
    public void getPool() {
        // Queues the parent's getPool on the BackgroundExecutor with zero delay and an empty
        // serial key, and returns at once. Any Throwable is passed to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyResumeActivity_.super.getPool();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Remembers the fragment when it is built from one, so startForResult can return the result to
     * that fragment instead of its activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<MyResumeActivity_.IntentBuilder_> {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyResumeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached to an activity, because getActivity() supplies the
            // context for the intent.
            super(fragment.getActivity(), MyResumeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in a fixed order: the fragment, then an Activity context with
            // the stored options. A non-Activity context falls back to startActivity, which drops
            // requestCode, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the same context the intent was built with.
            return new PostActivityStarter(context);
        }

    }

}
