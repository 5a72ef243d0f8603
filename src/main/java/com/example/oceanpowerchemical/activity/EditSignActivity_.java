/*
 * Wires EditSignActivity to its views and extras. During creation it reads the int extras flag and
 * tid, and once the layout is set it binds the title bar and text field and calls afterView. The
 * static OnViewChangedNotifier is swapped for this instance's notifier around the base onCreate,
 * so init_ registers this activity on its own notifier, and each setContentView overload fires it.
 * IntentBuilder_ builds the launching intent with those extras and starts it from a fragment, an
 * Activity or a plain Context.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditSignActivity_
    extends EditSignActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys for the two extras; injectExtras_ and the builder's flag and tid methods repeat these
     * literals, so they must change together.
     */
    public static final String FLAG_EXTRA = "flag";
    public static final String TID_EXTRA = "tid";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced, so that one can be restored once the
        // base onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate so flag and tid are already set when the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged through the notifier, so both views exist before afterView attaches
        // the click listener.
        setContentView(R.layout.activity_edit_sigh_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A further setContentView call re-runs onViewChanged and therefore afterView, which
        // registers the title-bar listener again and re-reads the input service.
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

    public static EditSignActivity_ .IntentBuilder_ intent(Context context) {
        return new EditSignActivity_ .IntentBuilder_(context);
    }

    public static EditSignActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new EditSignActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        my_title_bar = ((MyTitleBar) hasViews.internalFindViewById(R.id.my_title_bar));
        edt_content = ((EditText) hasViews.internalFindViewById(R.id.edt_content));
        // afterView calls a method on my_title_bar with no null check, so the layout must contain
        // the my_title_bar id.
        afterView();
    }

    /**
     * Absent keys leave the fields unchanged: 0 on first creation, or the earlier value after
     * setIntent.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("flag")) {
                flag = extras_.getInt("flag");
            }
            if (extras_.containsKey("tid")) {
                tid = extras_.getInt("tid");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps flag and tid in step with any intent passed to setIntent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditSignActivity_ .IntentBuilder_>
    {

        public android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditSignActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), EditSignActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Launch order is the fragment first, then an Activity with the request code and
            // options, and finally a plain start that drops the request code because a
            // non-Activity context gets no result.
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
         * Puts the value under the key that injectExtras_ reads; tid below works the same way.
         */
        public EditSignActivity_ .IntentBuilder_ flag(int flag) {
            return super.extra("flag", flag);
        }

        public EditSignActivity_ .IntentBuilder_ tid(int tid) {
            return super.extra("tid", tid);
        }

    }

}
