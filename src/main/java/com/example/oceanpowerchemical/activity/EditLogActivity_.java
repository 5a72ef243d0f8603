/*
 * Wraps EditLogActivity so that its view fields, the two checkbox callbacks and the int extra
 * under "blodid" are filled in through the AndroidAnnotations runtime instead of by hand. onCreate
 * installs this instance's OnViewChangedNotifier, registers itself and reads the extras, then lets
 * the superclass run and inflates activity_postlog_layout. Each setContentView overload fires the
 * notifier, which calls onViewChanged to look up views, attach listeners and finally call
 * afterView. Callers start the screen through intent(...), whose builder carries the extra and
 * chooses how to launch.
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
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.ReSpinner;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditLogActivity_
    extends EditLogActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which blodid travels in the Intent; the builder's blodid(int) writes it and
     * injectExtras_ reads it, so both sides must use this constant.
     */
    public final static String BLODID_EXTRA = "blodid";
    /**
     * Notifier owned by this instance; listeners registered while it is the current static
     * notifier receive its notifyViewChanged calls.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call inside init_ attaches to whichever notifier is current, so this
        // instance's notifier is swapped in first; the previous one is restored after
        // super.onCreate so objects built later are not wired to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the notifier is restored still works because the listener is already
        // registered; this call triggers onViewChanged, so the superclass's onCreate runs before
        // any view field is bound.
        setContentView(R.layout.activity_postlog_layout);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's declared type decides T, so a wrong id and type pairing
        // fails only as a ClassCastException at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every overload notifies after the layout is set, so replacing the content view later
     * re-binds every field and re-attaches the listeners.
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

    public static EditLogActivity_ .IntentBuilder_ intent(Context context) {
        return new EditLogActivity_ .IntentBuilder_(context);
    }

    public static EditLogActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new EditLogActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id; fields are assigned regardless, and
        // only the two checkboxes are null-checked before listeners go on.
        rb_comment = ((CheckBox) hasViews.internalFindViewById(R.id.rb_comment));
        rb_dongtai = ((CheckBox) hasViews.internalFindViewById(R.id.rb_dongtai));
        classify_spinner = ((ReSpinner) hasViews.internalFindViewById(R.id.classify_spinner));
        provicy_spinner = ((ReSpinner) hasViews.internalFindViewById(R.id.provicy_spinner));
        tv_createclassify = ((TextView) hasViews.internalFindViewById(R.id.tv_createclassify));
        edt_content = ((EditText) hasViews.internalFindViewById(R.id.edt_content));
        post_title = ((EditText) hasViews.internalFindViewById(R.id.post_title));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.titlebar));
        tv_friend = ((TextView) hasViews.internalFindViewById(R.id.tv_friend));
        {
            CompoundButton view = rb_comment;
            if (view!= null) {
                // The listener ignores the button and checked state it is given, so rb_comment()
                // has to read the checkbox itself.
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        EditLogActivity_ .this.rb_comment();
                    }

                }
                );
            }
        }
        {
            CompoundButton view = rb_dongtai;
            if (view!= null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        EditLogActivity_ .this.rb_dongtai();
                    }

                }
                );
            }
        }
        // Runs last so afterView sees every field above bound and both listeners attached.
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // A missing extras bundle or missing key leaves blodid at whatever value it already holds.
        if (extras_ != null) {
            if (extras_.containsKey(BLODID_EXTRA)) {
                this.blodid = extras_.getInt(BLODID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras means a new Intent that carries the key overwrites blodid, while one
        // without it keeps the old value.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditLogActivity_ .IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditLogActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EditLogActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch path: through the fragment if the builder was made from one, else through the
            // Activity with any stored options; a plain Context cannot receive results, so it
            // falls back to startActivity and requestCode is dropped.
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

        public EditLogActivity_ .IntentBuilder_ blodid(int blodid) {
            // Example: intent(ctx).blodid(7).startForResult(1) puts 7 under "blodid", and
            // injectExtras_ in the launched activity sets blodid to 7.
            return super.extra(BLODID_EXTRA, blodid);
        }

    }

}
