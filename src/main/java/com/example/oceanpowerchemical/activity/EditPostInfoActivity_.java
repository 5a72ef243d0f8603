/*
 * Wraps EditPostInfoActivity so that its REST client, error handler, view fields, file-button
 * click and three int extras (tid, pid, flag) are supplied through the AndroidAnnotations runtime,
 * and so that its network calls and their callbacks run on the right threads. onCreate installs
 * this instance's notifier, injects dependencies and extras, calls afterInject, runs the
 * superclass and inflates edit_post_info_layout, which through onViewChanged binds views and calls
 * afterView. getEditInfo and postInfo hand the superclass bodies to a background executor, while
 * afterGetEdit and afterPostInfo repost theirs onto the UI thread.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.EditPostInfoModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditPostInfoActivity_
    extends EditPostInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder's tid, pid and flag setters and by injectExtras_.
     */
    public final static String TID_EXTRA = "tid";
    public final static String PID_EXTRA = "pid";
    public final static String FLAG_EXTRA = "flag";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ attaches to whichever notifier is current, so this
        // instance's notifier is installed around init_ and super.onCreate and the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so views are bound only after the superclass's onCreate has
        // returned.
        setContentView(R.layout.edit_post_info_layout);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Order matters: extras and both collaborators are set before afterInject, and all of it
     * before super.onCreate, so superclass code in onCreate can already use tid, pid, flag,
     * myRestClient and myErrorHandler.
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

    public static EditPostInfoActivity_ .IntentBuilder_ intent(Context context) {
        return new EditPostInfoActivity_ .IntentBuilder_(context);
    }

    public static EditPostInfoActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new EditPostInfoActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        post_title = ((EditText) hasViews.internalFindViewById(R.id.post_title));
        edt_content = ((EditText) hasViews.internalFindViewById(R.id.edt_content));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.titlebar));
        noScrollVideogridview = ((RecyclerView) hasViews.internalFindViewById(R.id.noScrollVideogridview));
        noScrollgridview_file = ((RecyclerView) hasViews.internalFindViewById(R.id.noScrollgridview_file));
        {
            // The file button is looked up only to attach a click listener and is not kept in a
            // field; if the layout lacks btn_file, no listener is set.
            View view = hasViews.internalFindViewById(R.id.btn_file);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditPostInfoActivity_ .this.btn_file();
                    }

                }
                );
            }
        }
        // Called after all fields and the click listener are in place.
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Each key is checked separately, so an Intent carrying only tid updates tid and leaves
        // pid and flag unchanged; the containsKey guard stops getInt's 0 default for a missing key
        // from overwriting a field.
        if (extras_ != null) {
            if (extras_.containsKey(TID_EXTRA)) {
                this.tid = extras_.getInt(TID_EXTRA);
            }
            if (extras_.containsKey(PID_EXTRA)) {
                this.pid = extras_.getInt(PID_EXTRA);
            }
            if (extras_.containsKey(FLAG_EXTRA)) {
                this.flag = extras_.getInt(FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new Intent re-runs injection with the same per-key rule.
        injectExtras_();
    }

    @Override
    public void afterGetEdit(final BaseModelJson<EditPostInfoModel> bmj) {
        // Posts the superclass handler onto the UI thread with no delay and an empty id, so this
        // method may be called from a background thread and the handler can still touch views; the
        // caller returns before the handler runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditPostInfoActivity_ .super.afterGetEdit(bmj);
            }

        }
        , 0L);
    }

    @Override
    public void afterPostInfo(final BaseModel bm) {
        // Same UI-thread hop for the handler that receives the result of posting.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditPostInfoActivity_ .super.afterPostInfo(bm);
            }

        }
        , 0L);
    }

    @Override
    public void getEditInfo(final int tid, final int pid) {
        // The superclass body runs on a background thread and this call returns at once. Example:
        // getEditInfo(12, 34) queues a task that captures 12 and 34 as finals and calls
        // super.getEditInfo(12, 34) off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EditPostInfoActivity_ .super.getEditInfo(tid, pid);
                } catch (Throwable e) {
                    // Any Throwable from the superclass body is passed to the process's default
                    // uncaught-exception handler, so a failure in the task is reported the same
                    // way as an uncaught error on any thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void postInfo() {
        // Same background hand-off for submitting the edit; postInfo returns before the superclass
        // body has run.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EditPostInfoActivity_ .super.postInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditPostInfoActivity_ .IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditPostInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EditPostInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same launch rule: fragment first, else the Activity with stored options, else plain
            // startActivity, where requestCode is not used.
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
         * Example: intent(ctx).tid(3).pid(8).flag(1).startForResult(2) stores all three keys, and
         * injectExtras_ in the launched activity sets tid to 3, pid to 8 and flag to 1.
         */
        public EditPostInfoActivity_ .IntentBuilder_ tid(int tid) {
            return super.extra(TID_EXTRA, tid);
        }

        public EditPostInfoActivity_ .IntentBuilder_ pid(int pid) {
            return super.extra(PID_EXTRA, pid);
        }

        public EditPostInfoActivity_ .IntentBuilder_ flag(int flag) {
            return super.extra(FLAG_EXTRA, flag);
        }

    }

}
