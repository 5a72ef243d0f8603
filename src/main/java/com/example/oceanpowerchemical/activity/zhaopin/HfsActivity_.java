/*
 * Concrete activity that intent() targets. It reads the keyType extra, finds the views by id, and
 * attaches click and checked-change listeners that forward to the parent's handlers, then runs
 * afterView. In onCreate it installs its own notifier, registers itself and injects extras, then
 * restores the previous notifier and sets the layout. Every setContentView overload notifies, so
 * view binding, listener wiring and afterView follow each layout change. IntentBuilder_ builds
 * intents for starting it from a context or a support fragment.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HfsActivity_
    extends HfsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which injectExtras_ reads the page type and IntentBuilder_.keyType stores it.
     */
    public static final String KEY_TYPE_EXTRA = "keyType";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration done in init_ land on this activity's notifier. The
        // previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set only after super.onCreate, so views are bound and afterView runs once the base class
        // is created.
        setContentView(R.layout.activity_hfs_layout);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call rebinds the views and reruns afterView against the new content.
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    public static HfsActivity_.IntentBuilder_ intent(Context context) {
        return new HfsActivity_.IntentBuilder_(context);
    }

    public static HfsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HfsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where the result is
        // assigned.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        et_lxr = ((EditText) hasViews.internalFindViewById(R.id.et_lxr));
        et_qy = ((EditText) hasViews.internalFindViewById(R.id.et_qy));
        et_phone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        et_mail = ((EditText) hasViews.internalFindViewById(R.id.et_mail));
        et_description = ((EditText) hasViews.internalFindViewById(R.id.et_description));
        btn_post = ((Button) hasViews.internalFindViewById(R.id.btn_post));
        rb_one = ((CheckBox) hasViews.internalFindViewById(R.id.rb_one));
        rb_two = ((CheckBox) hasViews.internalFindViewById(R.id.rb_two));
        rb_three = ((CheckBox) hasViews.internalFindViewById(R.id.rb_three));
        // Null checks let a layout lacking these ids bind without crashing; the missing handlers
        // are simply not attached.
        if (btn_post!= null) {
            btn_post.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HfsActivity_.this.btn_post();
                }

            }
            );
        }
        if (rb_one!= null) {
            rb_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    HfsActivity_.this.rb_one();
                }

            }
            );
        }
        if (rb_two!= null) {
            rb_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    HfsActivity_.this.rb_two();
                }

            }
            );
        }
        if (rb_three!= null) {
            rb_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    HfsActivity_.this.rb_three();
                }

            }
            );
        }
        // Runs last, after every field is bound, because afterView uses btn_post and the
        // EditTexts.
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // keyType is overwritten only when the key is present, so a missing extra keeps the
        // previous value, initially null.
        if (extras_ != null) {
            if (extras_.containsKey(KEY_TYPE_EXTRA)) {
                keyType = extras_.getString(KEY_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reinjects so that keyType follows an intent replaced later.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HfsActivity_.IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HfsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HfsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment builder starts through the fragment so the result returns to it. A
            // context that is not an Activity cannot receive a result, so it starts the activity
            // plainly and ignores requestCode.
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

        /**
         * Stores the value under the same key that injectExtras_ reads.
         */
        public HfsActivity_.IntentBuilder_ keyType(String keyType) {
            return super.extra("keyType", keyType);
        }

    }

}
