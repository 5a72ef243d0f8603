/*
 * Runs CompanyDetailActivity with its extras and views filled in. onCreate reads the model extra
 * before the base onCreate. Setting the layout then triggers onViewChanged, which looks up the
 * tabs, pager, logo, text fields and back button, wires the back click and calls afterView. The
 * notifier swap in onCreate makes this instance the listener for its own content changes.
 * IntentBuilder_ puts the company model into the launch intent under MODEL_EXTRA and starts the
 * screen from a fragment, an activity or a plain context.
 */
package com.example.oceanpowerchemical.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.CompanyIntroduceFragment;
import com.example.oceanpowerchemical.fragment.CompanyIntroduceFragment_;
import com.example.oceanpowerchemical.fragment.CompanyWorkFragment;
import com.example.oceanpowerchemical.fragment.CompanyWorkFragment_;
import com.example.oceanpowerchemical.model.RecrutmentDetailModel;
import com.example.oceanpowerchemical.widget.RoundRectImageView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.List;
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
 * Subclass that binds CompanyDetailActivity's views and clicks, creates its beans and moves its
 * work between threads. Start it through intent(...) so this class is the one launched.
 */
public final class CompanyDetailActivity_
    extends CompanyDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Intent key for the company model: model(...) writes it and injectExtras_ reads it back.
     */
    public final static String MODEL_EXTRA = "model";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static one, so the registration inside init_ attaches
        // to it. The previous notifier is restored after super.onCreate, so other screens keep
        // their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored. The override below notifies this instance's
        // notifier directly, which calls onViewChanged.
        setContentView(R.layout.activity_companydetail_layout);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view of another type fails with ClassCastException at the
        // caller's cast, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so model is already set when the base class's
        // code runs.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change runs onViewChanged again, rebinding the fields and calling
        // afterView once more.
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

    public static CompanyDetailActivity_.IntentBuilder_ intent(Context context) {
        return new CompanyDetailActivity_.IntentBuilder_(context);
    }

    public static CompanyDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CompanyDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id the layout lacks, so such a field becomes null
        // instead of failing here.
        billtablayout = ((SlidingTabLayout) hasViews.internalFindViewById(R.id.billtablayout));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.mViewPager));
        logo = ((RoundRectImageView) hasViews.internalFindViewById(R.id.logo));
        tv_companyname = ((TextView) hasViews.internalFindViewById(R.id.tv_companyname));
        tv_type = ((TextView) hasViews.internalFindViewById(R.id.tv_type));
        tv_nature = ((TextView) hasViews.internalFindViewById(R.id.tv_nature));
        tv_address = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        tv_num = ((TextView) hasViews.internalFindViewById(R.id.tv_num));
        img_back = ((ImageView) hasViews.internalFindViewById(R.id.img_back));
        {
            // The back view is looked up again for its listener. If it is absent, no click is
            // wired and nothing throws.
            View view = hasViews.internalFindViewById(R.id.img_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CompanyDetailActivity_.this.img_back();
                    }

                }
                );
            }
        }
        // Runs only after every field and the back click are bound, so afterView can use them.
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no model key, model keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey(MODEL_EXTRA)) {
                // The cast throws ClassCastException if the extra under "model" is another
                // Serializable type.
                model = (RecrutmentDetailModel.CompanyDataBean) extras_.get(MODEL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent is read again, so model follows the latest intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CompanyDetailActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; it decides below whether the fragment or the
         * context starts the screen.
         */
        public android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CompanyDetailActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CompanyDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // Started from the fragment, so the result comes back to the fragment's
                // onActivityResult.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result: requestCode and
                    // lastOptions are dropped and a plain start is made.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the Serializable under MODEL_EXTRA. injectExtras_ casts it back to
         * RecrutmentDetailModel.CompanyDataBean.
         */
        public CompanyDetailActivity_.IntentBuilder_ model(java.io.Serializable model) {
            return super.extra(MODEL_EXTRA, model);
        }

    }

}
