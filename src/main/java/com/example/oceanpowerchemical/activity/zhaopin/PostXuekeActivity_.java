/*
 * Wires PostXuekeActivity to its layout and fills keyType from the launching intent. init_
 * registers this activity with its own notifier and copies the keyType extra before the parent's
 * onCreate runs. setContentView then notifies that notifier, which binds the three fields and the
 * button, attaches the click handler and calls afterView. IntentBuilder_ builds the launching
 * intent, storing keyType under the same key that injectExtras_ reads.
 */
package com.example.oceanpowerchemical.activity.zhaopin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostXuekeActivity_ extends PostXuekeActivity implements HasViews, OnViewChangedListener {

    /**
     * Shared by the builder's keyType method and injectExtras_; if the two sides used different
     * keys, keyType would stay null.
     */
    public static final String KEY_TYPE_EXTRA = "keyType";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_postxueke_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so keyType is already set when the parent's onCreate and
        // afterView run.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        et_lxr = ((EditText) hasViews.internalFindViewById(R.id.et_lxr));
        et_qy = ((EditText) hasViews.internalFindViewById(R.id.et_qy));
        et_phone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        btn_post = ((Button) hasViews.internalFindViewById(R.id.btn_post));
        if (btn_post != null) {
            btn_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostXuekeActivity_.this.btn_post();
                }
            });
        }
        // Runs after the button's listener is attached, so whatever afterView sets on the button
        // is applied last.
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no such key, keyType keeps its current value rather than being reset.
        if (extras_!= null) {
            if (extras_.containsKey(KEY_TYPE_EXTRA)) {
                keyType = extras_.getString(KEY_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps keyType in step with an intent set later, replacing it only
        // when the new intent carries the key.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<PostXuekeActivity_.IntentBuilder_> {

        public android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PostXuekeActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PostXuekeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result; an Activity context receives it with lastOptions;
            // any other context just starts the screen with requestCode unused.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public PostXuekeActivity_.IntentBuilder_ keyType(String keyType) {
            // Stores the value under KEY_TYPE_EXTRA and returns this builder for chaining; passing
            // AddHuafushi selects the first endpoint in PostZhaopin.
            return super.extra(KEY_TYPE_EXTRA, keyType);
        }

    }

}
