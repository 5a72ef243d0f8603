/*
 * Wires CircleManageDetailActivity to its intent and views before its own code runs. onCreate
 * installs this instance's notifier, registers it and injects extras, calls super.onCreate,
 * restores the previous notifier, and only then sets the layout. Setting the layout fires
 * onViewChanged, which binds the four views, hooks the back image's click and calls afterView, so
 * extras are always in place before afterView reads them. IntentBuilder_ puts the same three
 * extras under the keys declared here.
 */
package com.example.oceanpowerchemical.activity.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.circle.HotCircleModel;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleManageDetailActivity_
    extends CircleManageDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder that writes extras and by injectExtras_ that reads
     * them, so both stay in step.
     */
    public final static String HOT_CIRCLE_MODEL_EXTRA = "hotCircleModel";
    public final static String FID_EXTRA = "fid";
    public final static String FLAG_EXTRA = "flag";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes the registration in init_ land on this instance's notifier; the
        // previous one is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last, so views are found and afterView runs only after extras have been injected.
        setContentView(R.layout.activity_circlemanagedetail_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies, so any later call rebinds the views and runs
     * afterView again.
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

    public static CircleManageDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new CircleManageDetailActivity_ .IntentBuilder_(context);
    }

    public static CircleManageDetailActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new CircleManageDetailActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * The cast is unchecked: a caller asking for the wrong view type gets a ClassCastException
     * where the result is used.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through internalFindViewById, so an id missing from the layout leaves that
        // field null.
        stabLayout = ((SlidingTabLayout) hasViews.internalFindViewById(R.id.stabLayout));
        mViewpager = ((MuiltViewPager) hasViews.internalFindViewById(R.id.mViewpager));
        img_back = ((ImageView) hasViews.internalFindViewById(R.id.img_back));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        {
            View view = img_back;
            // The click listener is attached only when the back image exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        img_back();
                    }

                }
                );
            }
        }
        // Runs after every field above is assigned, so afterView can use all four views.
        afterView();
    }

    /**
     * Only keys present in the bundle overwrite fields, and a null bundle changes nothing. A
     * missing fid therefore stays 0 and takes the no-fetch branch.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(HOT_CIRCLE_MODEL_EXTRA)) {
                // Read back as Serializable, matching the extra overload the builder uses for the
                // bean.
                hotCircleModel = ((HotCircleModel.DataBean) extras_.getSerializable(HOT_CIRCLE_MODEL_EXTRA));
            }
            if (extras_.containsKey(FID_EXTRA)) {
                fid = extras_.getInt(FID_EXTRA);
            }
            if (extras_.containsKey(FLAG_EXTRA)) {
                flag = extras_.getInt(FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so the fields match the newest intent; afterView is not run again here.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CircleManageDetailActivity_ .IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CircleManageDetailActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CircleManageDetailActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * From a fragment, the result returns to that fragment. From an Activity context, it goes
         * through ActivityCompat with any stored options. Any other context falls back to plain
         * startActivity, so no result is delivered.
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

        public CircleManageDetailActivity_ .IntentBuilder_ hotCircleModel(HotCircleModel.DataBean hotCircleModel) {
            return super.extra(HOT_CIRCLE_MODEL_EXTRA, hotCircleModel);
        }

        public CircleManageDetailActivity_ .IntentBuilder_ fid(int fid) {
            return super.extra(FID_EXTRA, fid);
        }

        public CircleManageDetailActivity_ .IntentBuilder_ flag(int flag) {
            return super.extra(FLAG_EXTRA, flag);
        }

    }

}
