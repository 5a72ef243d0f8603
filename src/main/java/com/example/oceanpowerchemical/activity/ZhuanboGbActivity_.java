/*
 * Generated subclass that connects ZhuanboGbActivity to the AndroidAnnotations runtime: it copies
 * the flag and tid extras into fields, binds the title bar, checkbox and text field once the
 * layout is set, and routes checkbox changes to rb_zhuabo. onCreate reads the extras in init_
 * before super.onCreate and then sets the layout. Each setContentView override fires the notifier,
 * whose onViewChanged binds the views, attaches the listener and then calls afterView.
 * IntentBuilder_ writes extras under the same keys that injectExtras_ reads.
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

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZhuanboGbActivity_ extends ZhuanboGbActivity
    implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These keys are shared by the builder's flag and tid methods and by injectExtras_, so
     * changing one side alone breaks the hand-off.
     */
    public final static String FLAG_EXTRA = "flag";
    public final static String TID_EXTRA = "tid";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while init_ and super.onCreate run, so the
        // registration in init_ attaches here, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the extras are already in the fields when
        // afterView picks the title.
        setContentView(R.layout.activity_zhuanbo_layout);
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

    public static ZhuanboGbActivity_ .IntentBuilder_ intent(Context context) {
        return new ZhuanboGbActivity_ .IntentBuilder_(context);
    }

    public static ZhuanboGbActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ZhuanboGbActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; only the checkbox listener is guarded against that.
        my_title_bar = ((MyTitleBar) hasViews.internalFindViewById(R.id.my_title_bar));
        rb_zhuabo = ((CheckBox) hasViews.internalFindViewById(R.id.rb_zhuabo));
        edt_content = ((EditText) hasViews.internalFindViewById(R.id.edt_content));
        if (rb_zhuabo!= null) {
            // Attached before afterView, so the setChecked(true) there reaches rb_zhuabo and
            // updates isZhuan whenever it changes the state.
            rb_zhuabo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ZhuanboGbActivity_ .this.rb_zhuabo();
                }

            }
            );
        }
        afterView();
    }

    private void injectExtras_() {
        // An absent key leaves its field unchanged, which is 0 on first launch.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(FLAG_EXTRA)) {
                flag = extras_.getInt(FLAG_EXTRA);
            }
            if (extras_.containsKey(TID_EXTRA)) {
                tid = extras_.getInt(TID_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras when a new intent is set, so flag and tid follow it; the title and
     * labels, which afterView sets, are not redone here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ZhuanboGbActivity_ .IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ZhuanboGbActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ZhuanboGbActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch path is chosen in order: the fragment when one was given, else an
            // Activity context with the stored options, else a plain start without a result.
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
         * Stores the value under the "flag" key; 0 opens relay mode and any other value opens
         * reply mode.
         */
        public ZhuanboGbActivity_ .IntentBuilder_ flag(int flag) {
            return super.extra(FLAG_EXTRA, flag);
        }

        /**
         * Stores the item id under the "tid" key, and the activity sends it as the tid form field.
         */
        public ZhuanboGbActivity_ .IntentBuilder_ tid(int tid) {
            return super.extra(TID_EXTRA, tid);
        }

    }

}
