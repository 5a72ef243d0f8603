/*
 * Subclass of PostLogActivity that does the wiring its annotations declare. During onCreate it
 * reads the "blodid" extra and then sets the layout. Setting the layout triggers onViewChanged,
 * which looks up each view into its field, attaches the click and checked-change listeners, and
 * finally calls afterView. It also offers an IntentBuilder_ for starting the screen with the
 * blodid extra.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This class, not PostLogActivity itself, must be the activity that is registered and launched,
 * because only it sets the fields and calls afterView.
 */
public final class PostLogActivity_ extends PostLogActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The extra key that injectExtras_ reads and IntentBuilder_.blodid writes; both must use the
     * same string.
     */
    public final static String BLODID_EXTRA = "blodid";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The order matters. The notifier is swapped in so init_ registers this activity with it, and
     * extras are injected before super.onCreate. The previous notifier is restored before
     * setContentView, whose notifyViewChanged then runs onViewChanged and afterView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_postlog_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged resolve views through the HasViews interface; the cast is unchecked,
        // so a wrong type only fails at the caller's cast.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies after the base call, so any later change of content
     * view binds the fields again and calls afterView again.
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

    /**
     * Starting point for building a launch intent; the Fragment form uses the fragment's activity
     * as its context.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Each view is looked up into its field first, because the listeners and afterView use those
     * fields. A view missing from the layout gives a null field and skips its listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        rb_comment = ((CheckBox) hasViews.internalFindViewById(R.id.rb_comment));
        rb_dongtai = ((CheckBox) hasViews.internalFindViewById(R.id.rb_dongtai));
        classify_spinner = ((Spinner) hasViews.internalFindViewById(R.id.classify_spinner));
        provicy_spinner = ((Spinner) hasViews.internalFindViewById(R.id.provicy_spinner));
        tv_createclassify = ((TextView) hasViews.internalFindViewById(R.id.tv_createclassify));
        edt_content = ((EditText) hasViews.internalFindViewById(R.id.edt_content));
        post_title = ((EditText) hasViews.internalFindViewById(R.id.post_title));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        tv_friend = ((TextView) hasViews.internalFindViewById(R.id.tv_friend));
        View view_tv_createclassify = hasViews.internalFindViewById(R.id.tv_createclassify);
        if (view_tv_createclassify!= null) {
            view_tv_createclassify.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PostLogActivity_.this.tv_createclassify();
                }

            }
            );
        }
        // The checkbox handlers are called on every change, whatever the new state; they read
        // isChecked themselves.
        View view_rb_comment = hasViews.internalFindViewById(R.id.rb_comment);
        if (view_rb_comment != null) {
            ((CompoundButton) view_rb_comment).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    PostLogActivity_.this.rb_comment();
                }

            }
            );
        }
        View view_rb_dongtai = hasViews.internalFindViewById(R.id.rb_dongtai);
        if (view_rb_dongtai != null) {
            ((CompoundButton) view_rb_dongtai).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    PostLogActivity_.this.rb_dongtai();
                }

            }
            );
        }
        // Runs last, so every field above is already set when the event registration and title-bar
        // wiring happen.
        afterView();
    }

    /**
     * Leaves blodid unchanged when there are no extras or the key is absent.
     */
    private void injectExtras_() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey(BLODID_EXTRA)) {
                blodid = extras.getInt(BLODID_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras whenever a new intent is set, so blodid follows the latest intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PostLogActivity_.IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PostLogActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PostLogActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Uses the fragment if one was given. Otherwise it starts for a result from an Activity
         * context. A context that is not an Activity can only start the screen normally, so no
         * result comes back.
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

        /**
         * Stores the id under BLODID_EXTRA, the key the activity reads on creation.
         */
        public PostLogActivity_.IntentBuilder_ blodid(int blodid) {
            return super.extra(BLODID_EXTRA, blodid);
        }

    }

}
