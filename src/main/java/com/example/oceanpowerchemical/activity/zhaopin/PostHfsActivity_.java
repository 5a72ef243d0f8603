/*
 * Binds views, listeners and the keyType extra for PostHfsActivity and provides a builder for
 * launching it. onCreate registers this object with a view-change notifier and reads extras, then
 * sets the layout. Each setContentView override fires the notifier, which calls onViewChanged: it
 * looks up views by id, routes clicks and checked changes to the annotated methods, and finally
 * calls afterView. IntentBuilder_ puts keyType into the intent and starts this class from a
 * context or a support fragment.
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

public final class PostHfsActivity_ extends PostHfsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Must match the key read in injectExtras_ and written by IntentBuilder_.keyType.
     */
    public final static String KEY_TYPE_EXTRA = "keyType";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier around init_ and super.onCreate so the listener
        // registration lands on it, then restores the previous notifier so other screens being
        // created are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, which notifies
        // onViewChangedNotifier_ and so triggers onViewChanged and afterView.
        setContentView(R.layout.activity_posthfs_layout);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each overload notifies after calling super so the views exist when they are looked up; a
     * second setContentView call reruns the whole binding and afterView.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PostHfsActivity_.IntentBuilder_ intent(Context context) {
        return new PostHfsActivity_.IntentBuilder_(context);
    }

    public static PostHfsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PostHfsActivity_.IntentBuilder_(supportFragment);
    }

    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id; a listener is attached only when its view is found.
        et_lxr = ((EditText) hasViews.internalFindViewById(R.id.et_lxr));
        et_qy = ((EditText) hasViews.internalFindViewById(R.id.et_qy));
        et_phone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        et_mail = ((EditText) hasViews.internalFindViewById(R.id.et_mail));
        et_description = ((EditText) hasViews.internalFindViewById(R.id.et_description));
        btn_post = ((Button) hasViews.internalFindViewById(R.id.btn_post));
        rb_one = ((CheckBox) hasViews.internalFindViewById(R.id.rb_one));
        rb_two = ((CheckBox) hasViews.internalFindViewById(R.id.rb_two));
        rb_three = ((CheckBox) hasViews.internalFindViewById(R.id.rb_three));
        if (btn_post!= null) {
            btn_post.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    btn_post();
                }
            });
        }
        if (rb_one!= null) {
            // Fires on both ticking and unticking; the handler checks isChecked itself.
            rb_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    rb_one();
                }
            });
        }
        if (rb_two!= null) {
            rb_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    rb_two();
                }
            });
        }
        if (rb_three!= null) {
            rb_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    rb_three();
                }
            });
        }
        // Called last so every field and listener is in place before afterView uses them.
        afterView();
    }

    private void injectExtras_() {
        // keyType is overwritten only when the key is present; otherwise it keeps its current
        // value, null on first creation, which selects the second endpoint.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("keyType")) {
                keyType = extras_.getString("keyType");
            }
        }
    }

    /**
     * Reinjects extras so a replacing intent's keyType takes effect.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PostHfsActivity_.IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PostHfsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PostHfsActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A builder made from a fragment starts through the fragment, so the result returns there.
         * An Activity context starts for result with the stored options. Any other context falls
         * back to startActivity, which drops the request code.
         */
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

        /**
         * Stores the value under the same "keyType" key that injectExtras_ reads.
         */
        public PostHfsActivity_.IntentBuilder_ keyType(String keyType) {
            return super.extra("keyType", keyType);
        }

    }

}
