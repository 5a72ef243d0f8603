/*
 * Extends MyScanCodeActivity to read the codeimg extra, bind its three views and provide an intent
 * builder that sets that extra. onCreate installs this activity's notifier, then init_ registers
 * the activity as a listener and reads the extras before the parent's onCreate runs. Setting the
 * layout triggers onViewChanged, which fills the view fields and calls afterView. setIntent reads
 * the extras again, so a replaced intent updates codeimg.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyScanCodeActivity_
        extends MyScanCodeActivity
        implements HasViews, OnViewChangedListener {

    /**
     * The key is shared by injectExtras_ and the builder's codeimg method, so both sides agree on
     * the extra's name.
     */
    public static final String CODEIMG_EXTRA = "codeimg";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, and it is restored after
        // super.onCreate. Only the registration in init_ lands on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so afterView sees codeimg already filled by injectExtras_.
        setContentView(R.layout.activity_myscan_code_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so codeimg is ready for anything that runs while
        // the activity is created.
        injectExtras_();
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

    public static MyScanCodeActivity_.IntentBuilder_ intent(Context context) {
        return new MyScanCodeActivity_.IntentBuilder_(context);
    }

    public static MyScanCodeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MyScanCodeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is absent leaves its field null, and afterView would then fail when it uses
        // that field.
        img_code = ((ImageView) hasViews.internalFindViewById(R.id.img_code));
        ic_head = ((ImageView) hasViews.internalFindViewById(R.id.ic_head));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // getExtras() is null when the intent has no extras. In that case, or when the key is
        // absent, codeimg keeps its earlier value instead of being cleared.
        if (extras_!= null) {
            if (extras_.containsKey(CODEIMG_EXTRA)) {
                codeimg = extras_.getString(CODEIMG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // After the intent is replaced its extras are read again, but afterView is not rerun, so
        // the displayed image is not refreshed here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MyScanCodeActivity_.IntentBuilder_> {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyScanCodeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyScanCodeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in a fixed order: the fragment, then an Activity context with
            // the stored options. A non-Activity context falls back to startActivity, which drops
            // requestCode.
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
         * Stores the string under CODEIMG_EXTRA and returns this builder so calls can be chained,
         * e.g. intent(ctx).codeimg(uri).start().
         */
        public MyScanCodeActivity_.IntentBuilder_ codeimg(String codeimg) {
            return super.extra(CODEIMG_EXTRA, codeimg);
        }

    }

}
