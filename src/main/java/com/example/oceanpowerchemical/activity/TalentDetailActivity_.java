/*
 * Builds a TalentDetailActivity with its collaborators and views filled in, then moves some of its
 * calls onto other threads. During onCreate it installs its own OnViewChangedNotifier and
 * registers itself on it. It then injects the error handler, the talentId extra and the REST
 * client, all before the base onCreate runs. setContentView then fires onViewChanged, which binds
 * every view field, wires the two click handlers and calls afterView. getPool and postResume run
 * the inherited work on a background executor, while afterGetPool and afterPostResume pass the
 * inherited work back to the main thread.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModel;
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

public final class TalentDetailActivity_
    extends TalentDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extras key shared by IntentBuilder_.talentId and injectExtras_, so the writer and the reader
     * of the id must both keep using this constant.
     */
    public static final String TALENT_ID_EXTRA = "talentId";
    /**
     * Holds the listeners registered during init_ and notifies them each time a content view is
     * set.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that registerOnViewChangedListener inside init_ lands on
        // this instance's notifier. The previous notifier is restored after the base onCreate,
        // which leaves other objects unaffected. Injection and afterInject therefore happen before
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so the view fields are non-null only
        // after this line.
        setContentView(R.layout.activity_talent_detail_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type decides T, so a wrong type fails only at the
        // caller's assignment, with a ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier onCreate installed, which here is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        injectExtras_();
        myRestClient = new MyRestClient_(this);
        // Runs after the handler, talentId and client are set, so afterInject can use all three
        // but has no views yet.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so the view fields are rebound after any content
        // change, not just after the layout-id form.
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

    public static TalentDetailActivity_.IntentBuilder_ intent(Context context) {
        return new TalentDetailActivity_.IntentBuilder_(context);
    }

    public static TalentDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TalentDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the current content; an id absent from the layout
        // leaves its field null.
        img_head = ((RoundImageView) hasViews.internalFindViewById(R.id.img_head));
        tv_del = ((TextView) hasViews.internalFindViewById(R.id.tv_del));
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
        tv_contact = hasViews.internalFindViewById(R.id.tv_contact);
        tv_download = hasViews.internalFindViewById(R.id.tv_download);
        download_size = ((TextView) hasViews.internalFindViewById(R.id.download_size));
        percentage = ((TextView) hasViews.internalFindViewById(R.id.percentage));
        progress_bar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        // These null checks stop a layout without the two views from crashing here; the other
        // fields are assigned without checks.
        if (tv_contact!= null) {
            tv_contact.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TalentDetailActivity_.this.tv_contact();
                }

            }
            );
        }
        if (tv_download!= null) {
            tv_download.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TalentDetailActivity_.this.tv_download();
                }

            }
            );
        }
        // Called last, so afterView sees every field bound and both listeners set.
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, or no key, talentId keeps whatever value it already had; a present key
        // is read as an int.
        if (extras_!= null) {
            if (extras_.containsKey(TalentDetailActivity_.TALENT_ID_EXTRA)) {
                talentId = extras_.getInt(TalentDetailActivity_.TALENT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps talentId in step with an intent set after creation.
        injectExtras_();
    }

    @Override
    public void afterGetPool(final BaseModelJson<ResumeModel> bmj) {
        // Posts the inherited result handling to the main thread, with an empty id and no delay,
        // so the inherited method runs there whichever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TalentDetailActivity_.super.afterGetPool(bmj);
            }

        }
        , 0);
    }

    @Override
    public void afterPostResume(final BaseModel bm) {
        // Same main-thread hand-off as afterGetPool, here for the result of postResume.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TalentDetailActivity_.super.afterPostResume(bm);
            }

        }
        , 0);
    }

    @Override
    public void getPool() {
        // The inherited getPool runs on BackgroundExecutor with an empty id, zero delay and an
        // empty serial, so this method returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TalentDetailActivity_.super.getPool();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void postResume() {
        // Same background dispatch and error forwarding as getPool, here for the inherited
        // postResume.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TalentDetailActivity_.super.postResume();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch intent for TalentDetailActivity_; the Fragment form also keeps the
     * fragment so the result returns to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TalentDetailActivity_.IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TalentDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must already be
            // attached when the builder is made.
            super(fragment.getActivity(), TalentDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the fragment starts the activity and receives the result. Otherwise
            // an Activity context starts it through ActivityCompat with any options set earlier. A
            // non-Activity context can only start it plainly, which drops requestCode.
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

        public TalentDetailActivity_.IntentBuilder_ talentId(int talentId) {
            // Example: intent(context).talentId(42) stores 42 under "talentId", and injectExtras_
            // later reads that back into talentId.
            return super.extra(TalentDetailActivity_.TALENT_ID_EXTRA, talentId);
        }

    }

}
