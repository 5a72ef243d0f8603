/*
 * Extends RecruitmentNewDetailActivity to fill in its fields, views and threading, then shows the
 * recruitment detail layout. In onCreate it injects the error handler, the REST client and the
 * detailId extra, and calls afterInject, all before the superclass onCreate runs. setContentView
 * then fires onViewChanged, which binds the views, attaches the click handlers and calls
 * afterView. getDetail, addCollection and postResume run the superclass body on a background
 * thread, while the matching after* callbacks are posted back to the main thread. IntentBuilder_
 * builds the Intent that carries detailId and starts the screen from a Context or a support
 * Fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.RecrutmentDetailModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecruitmentNewDetailActivity_
    extends RecruitmentNewDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key for detailId in the Intent extras; injectExtras_ reads it and IntentBuilder_.detailId
     * writes it, so both rely on this one string.
     */
    public final static String DETAIL_ID_EXTRA = "detailId";
    /**
     * Per-instance notifier; any listener registered on it is called after each setContentView
     * overload below.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that registerOnViewChangedListener in init_
        // attaches to it; the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected fields and detailId are already set when the
        // superclass onCreate and afterInject use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // No view field is bound before this call; it triggers notifyViewChanged, which runs
        // onViewChanged and then afterView.
        setContentView(R.layout.activity_recru_newdetail_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's T decides the type, and a mismatch fails with
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        // Extras are read before afterInject runs; if the extra is absent, detailId keeps its
        // field default.
        injectExtras_();
        myRestClient = new MyRestClient_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify after the superclass call, so views are bound however the
        // content is set.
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

    public static RecruitmentNewDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new RecruitmentNewDetailActivity_ .IntentBuilder_(context);
    }

    public static RecruitmentNewDetailActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new RecruitmentNewDetailActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can return null if the layout lacks that id; click listeners below are only
        // attached to non-null views.
        tv_typeName = hasViews.internalFindViewById(R.id.tv_typeName);
        tv_condition = hasViews.internalFindViewById(R.id.tv_condition);
        tv_time = hasViews.internalFindViewById(R.id.tv_time);
        tv_money = hasViews.internalFindViewById(R.id.tv_money);
        tv_postman = hasViews.internalFindViewById(R.id.tv_postman);
        tv_companyname = hasViews.internalFindViewById(R.id.tv_companyname);
        tv_companydes = hasViews.internalFindViewById(R.id.tv_companydes);
        tv_companytel = hasViews.internalFindViewById(R.id.tv_companytel);
        tv_companymail = hasViews.internalFindViewById(R.id.tv_companymail);
        tv_content = hasViews.internalFindViewById(R.id.tv_content);
        tv_loactionname = hasViews.internalFindViewById(R.id.tv_loactionname);
        tv_post = hasViews.internalFindViewById(R.id.tv_post);
        img_share = hasViews.internalFindViewById(R.id.img_share);
        rl_bottom = hasViews.internalFindViewById(R.id.rl_bottom);
        // These two views are only needed for their click handlers, so they stay local instead of
        // becoming fields.
        View view_rl_company = hasViews.internalFindViewById(R.id.rl_company);
        View view_img_back = hasViews.internalFindViewById(R.id.img_back);
        if (view_rl_company!= null) {
            view_rl_company.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rl_company();
                }

            });
        }
        if (tv_post!= null) {
            tv_post.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tv_post();
                }

            });
        }
        if (view_img_back!= null) {
            view_img_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    img_back();
                }

            });
        }
        if (img_share!= null) {
            img_share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    img_share();
                }

            });
        }
        // Called last, so afterView sees every field above bound and every listener attached.
        afterView();
    }

    private void injectExtras_() {
        // getExtras is null for an Intent with no extras; in that case detailId is left unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DETAIL_ID_EXTRA)) {
                detailId = extras_.getInt(DETAIL_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras here keeps detailId in step with a replacement Intent passed to
        // setIntent.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 1000 is routed, to onSelectPCA with the result code and data;
            // other codes go only to the superclass.
            case 1000:
                onSelectPCA(resultCode, data);
                break;
        }
    }

    @Override
    public void afterPostResume(final BaseModel bm) {
        // Posted to the main thread with zero delay, so the background tasks below can deliver
        // their results here without touching views off the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecruitmentNewDetailActivity_.super.afterPostResume(bm);
            }

        }
        , 0L);
    }

    @Override
    public void afterAddCollection(final BaseModel bmj) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecruitmentNewDetailActivity_.super.afterAddCollection(bmj);
            }

        }
        , 0L);
    }

    @Override
    public void afterGetDetail(final BaseModelJson<RecrutmentDetailModel> bmj) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecruitmentNewDetailActivity_.super.afterGetDetail(bmj);
            }

        }
        , 0L);
    }

    @Override
    public void postResume() {
        // The superclass body runs on a BackgroundExecutor thread; any Throwable goes to the
        // default uncaught-exception handler, so the executor does not swallow it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RecruitmentNewDetailActivity_.super.postResume();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void addCollection() {
        // Same background pattern as postResume; the result is expected to come back through
        // afterAddCollection on the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RecruitmentNewDetailActivity_.super.addCollection();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getDetail() {
        // Same background pattern; the loaded detail is expected to come back through
        // afterGetDetail.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RecruitmentNewDetailActivity_.super.getDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RecruitmentNewDetailActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when non-null, startForResult launches through the
         * fragment so the result reaches that fragment.
         */
        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RecruitmentNewDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), RecruitmentNewDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three paths: fragment, Activity (with lastOptions), or a plain Context, where
            // startActivity is used and requestCode is dropped because only an Activity can
            // receive a result.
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

        public RecruitmentNewDetailActivity_ .IntentBuilder_ detailId(int detailId) {
            // Stores the id as an int under DETAIL_ID_EXTRA, which injectExtras_ reads back with
            // getInt.
            return super.extra(DETAIL_ID_EXTRA, detailId);
        }

    }

}
