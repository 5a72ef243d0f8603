/*
 * Adds injection, view lookup and threading to ClassListActivity. onCreate installs a per-instance
 * notifier, injects the error handler, the intent extras and the REST client, and calls
 * afterInject. setContentView then notifies onViewChanged, which looks up the views by id and
 * calls afterView. getClassList runs the parent version on a background executor, and
 * afterGetOrder posts the parent version to the UI thread. IntentBuilder_ builds the launching
 * intent; its keyTag and title setters write the same extra keys that injectExtras_ reads.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.ClassListModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassListActivity_
    extends ClassListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder's setters and injectExtras_; they must match for the values
     * to arrive.
     */
    public static final String KEY_TAG_EXTRA = "keyTag";
    public static final String TITLE_EXTRA = "title";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that the listener registration in init_ goes to this
        // instance's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so views are found and afterView runs only after the extras and
        // the REST client are in place.
        setContentView(R.layout.activity_classlist_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registered before the layout is set, so the first setContentView reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        // Extras are read before afterInject and before any request, so keyTag is set before the
        // first getClassList.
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
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are assigned before afterView because afterView and init use my_title_bar,
        // mRefreshLayout and rvList directly. An id missing from the layout leaves its field null.
        no_date = hasViews.internalFindViewById(R.id.no_date);
        rvList = hasViews.internalFindViewById(R.id.rv_list);
        mRefreshLayout = hasViews.internalFindViewById(R.id.mRefreshLayout);
        rl_classify = hasViews.internalFindViewById(R.id.rl_classify);
        choose_classify = hasViews.internalFindViewById(R.id.choose_classify);
        img_close = hasViews.internalFindViewById(R.id.img_close);
        my_title_bar = hasViews.internalFindViewById(R.id.my_title_bar);
        afterView();
    }

    /**
     * If the extras are missing, or a key is absent, the field keeps its current value, which is
     * null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(KEY_TAG_EXTRA)) {
                keyTag = extras_.getString(KEY_TAG_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void afterGetOrder(final BaseModelJson<List<ClassListModel>> bmj) {
        // Posted to the UI thread with no delay, because the caller is the background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassListActivity_.super.afterGetOrder(bmj);
            }
        }, 0L);
    }

    /**
     * A fluent builder for the {@link ClassListActivity} component.
     * This should be used to prepare an intent to launch the activity.
     * It can also be used to launch the activity directly.
     * 
     * @see ClassListActivity_#intent(Context)
     * @see ClassListActivity_#intent(Fragment)
     * 
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClassListActivity_.IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClassListActivity_.class);
        }

        /**
         * Starts through the fragment when one is given, so the fragment receives the result.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClassListActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts the activity.
         * 
         * {@link android.support.v4.app.Fragment#startActivityForResult(Intent, int)} is used on
         * the {@link android.support.v4.app.Fragment} parameter if provided,
         * otherwise the activity is started from the context.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Without a fragment, an Activity context starts for a result with any stored options.
            // Other contexts use plain startActivity and lose the request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity)(context)), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public ClassListActivity_.IntentBuilder_ keyTag(String keyTag) {
            // Stored under KEY_TAG_EXTRA, which injectExtras_ reads back into keyTag.
            return super.extra(KEY_TAG_EXTRA, keyTag);
        }

        public ClassListActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

    }

    @Override
    public void getClassList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClassListActivity_.super.getClassList();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

}
