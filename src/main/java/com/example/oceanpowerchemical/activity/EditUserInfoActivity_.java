/*
 * Wraps EditUserInfoActivity so that its collaborators, views and threading are wired up around
 * the base class's own logic. onCreate swaps in this instance's view-change notifier, injects the
 * error handler and REST client, runs afterInject, restores the previous notifier and then sets
 * the layout. Setting any content view fires onViewChanged, which binds the text views, image,
 * title bar and row click handlers before calling afterView. getEditInfo, editInfo and bittofile
 * run on AndroidAnnotations' background executor, while afterGetEditInfo and afterEditInfo are
 * posted to the UI thread.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.UserEditModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.RoundImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditUserInfoActivity_
    extends EditUserInfoActivity
    implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so that registerOnViewChangedListener in
        // init_ lands here. init_ runs before super.onCreate, so the injected fields and
        // afterInject are ready when the base onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whichever notifier was current, so registrations made later by other code are
        // not redirected into this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the view fields and then calls
        // afterView; no view field is assigned before this line.
        setContentView(R.layout.activity_edit_userinfo_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast of findViewById: the caller's expected type is not checked here, and an
        // id that is not found yields null.
        return ((T) findViewById(id));
    }

    /**
     * afterInject runs only after both myErrorHandler and myRestClient are assigned.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        myRestClient = new MyRestClient_(this);
        afterInject();
    }

    /**
     * Every setContentView overload notifies after the base call, so the view fields are rebound
     * and afterView runs again whenever the content is replaced.
     */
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

    public static EditUserInfoActivity_.IntentBuilder_ intent(Context context) {
        return new EditUserInfoActivity_.IntentBuilder_(context);
    }

    public static EditUserInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new EditUserInfoActivity_.IntentBuilder_(fragment);
    }

    /**
     * Row views get a click listener only when found, so a layout without a row leaves that action
     * unbound. The stored text, image and title bar fields are assigned without any null check.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_mail = ((TextView) hasViews.internalFindViewById(R.id.tv_mail));
        tv_school = ((TextView) hasViews.internalFindViewById(R.id.tv_school));
        tv_xueli = ((TextView) hasViews.internalFindViewById(R.id.tv_xueli));
        tv_major = ((TextView) hasViews.internalFindViewById(R.id.tv_major));
        tv_scope = ((TextView) hasViews.internalFindViewById(R.id.tv_scope));
        img_head = ((RoundImageView) hasViews.internalFindViewById(R.id.img_head));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.mytitlebar));
        View view_rl_set_headimg = hasViews.internalFindViewById(R.id.rl_set_headimg);
        View view_rl_mail = hasViews.internalFindViewById(R.id.rl_mail);
        View view_rl_school = hasViews.internalFindViewById(R.id.rl_school);
        View view_rl_xueli = hasViews.internalFindViewById(R.id.rl_xueli);
        View view_rl_major = hasViews.internalFindViewById(R.id.rl_major);
        View view_rl_scope = hasViews.internalFindViewById(R.id.rl_scope);
        if (view_rl_set_headimg!= null) {
            view_rl_set_headimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_set_headimg();
                }
            });
        }
        if (view_rl_mail!= null) {
            view_rl_mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_mail();
                }
            });
        }
        if (view_rl_school!= null) {
            view_rl_school.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_school();
                }
            });
        }
        if (view_rl_xueli!= null) {
            view_rl_xueli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_xueli();
                }
            });
        }
        if (view_rl_major!= null) {
            view_rl_major.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_major();
                }
            });
        }
        if (view_rl_scope!= null) {
            view_rl_scope.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_scope();
                }
            });
        }
        afterView();
    }

    /**
     * Posts the base implementation to the UI thread with no delay, so it can be called from the
     * background tasks below and still touch views.
     */
    @Override
    public void afterGetEditInfo(final BaseModelJson<UserEditModel> bmj) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EditUserInfoActivity_.super.afterGetEditInfo(bmj);
            }
        }, 0L);
    }

    @Override
    public void afterEditInfo(final BaseModel bm) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EditUserInfoActivity_.super.afterEditInfo(bm);
            }
        }, 0L);
    }

    /**
     * Returns at once while the base getEditInfo runs on BackgroundExecutor. Any Throwable it
     * throws is handed to the default uncaught-exception handler instead of escaping the task.
     */
    @Override
    public void getEditInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    EditUserInfoActivity_.super.getEditInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background pattern as getEditInfo; the caller gets no completion signal from this
     * method.
     */
    @Override
    public void editInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    EditUserInfoActivity_.super.editInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void bittofile(final String headUrl) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    EditUserInfoActivity_.super.bittofile(headUrl);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the Intent for this screen and starts it; fragmentSupport_ decides whether a result
     * goes back to a fragment or to the starting Activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditUserInfoActivity_.IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditUserInfoActivity_.class);
        }

        /**
         * The fragment's Activity becomes the context, so the fragment must be attached when this
         * builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EditUserInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts through the fragment if one was given, else through an Activity context via
         * ActivityCompat with lastOptions. Otherwise it uses a plain startActivity, in which
         * requestCode is dropped and no result comes back.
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

    }

}
