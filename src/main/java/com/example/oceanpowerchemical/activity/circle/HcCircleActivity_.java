/*
 * Opens a screen built on HcCircleActivity, filling its intent-extra fields and view fields before
 * that class's own setup code runs. onCreate installs this activity's change notifier, reads the
 * extras, runs the base onCreate, restores the previous notifier and then sets the layout. Setting
 * the layout fires onViewChanged, which binds every view field, routes thirteen clickable views to
 * setBack and finally calls afterView. IntentBuilder_ writes the same extra keys that
 * injectExtras_ reads back, and a login result is forwarded to onLogin.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.circle.HotCircleModel;
import com.example.oceanpowerchemical.sticky.StickyNavLayout;
import com.flyco.tablayout.SlidingTabLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Acts as its own view-change listener, so binding happens in onViewChanged rather than inside
 * onCreate.
 */
public final class HcCircleActivity_
    extends HcCircleActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are the only link between IntentBuilder_ and injectExtras_. Renaming one side
     * makes the extra silently disappear on the other.
     */
    public final static String TITLE_EXTRA = "title";
    public final static String TID_EXTRA = "tid";
    public final static String FLAG_EXTRA = "flag";
    public final static String INVITECODE_EXTRA = "invitecode";
    public final static String HOT_CIRCLE_MODEL_EXTRA = "hotCircleModel";
    /**
     * Receives the notifyViewChanged calls from every setContentView overload. Only listeners
     * registered while it was the current notifier are called.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance the current static notifier, so the registration in
        // init_ and any made during the base onCreate go to this activity. The old notifier is
        // restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the base onCreate, so title, tid, flag, invitecode and hotCircleModel
        // already hold their intent values when the base class reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView notifies after inflation, and that notification starts
        // onViewChanged. Any view field is still null before this call.
        setContentView(R.layout.activity_hc_circle_layout);
    }

    /**
     * The cast is unchecked. A wrong target type fails with ClassCastException where the result is
     * assigned, not here.
     */
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // At this point the current notifier is onViewChangedNotifier_, so this activity is
        // registered with its own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notification must follow inflation, because onViewChanged looks views up by id and
        // would get null otherwise.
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

    public static HcCircleActivity_ .IntentBuilder_ intent(Context context) {
        return new HcCircleActivity_ .IntentBuilder_(context);
    }

    public static HcCircleActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new HcCircleActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Each lookup returns null if the inflated layout has no such id. Only the views that get
     * click listeners are null-checked; the other fields are stored as found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.sticky = ((StickyNavLayout) hasViews.internalFindViewById(R.id.sticky));
        this.id_stickynavlayout_topview = ((RelativeLayout) hasViews.internalFindViewById(R.id.id_stickynavlayout_topview));
        this.id_stickynavlayout_indicator = ((SlidingTabLayout) hasViews.internalFindViewById(R.id.id_stickynavlayout_indicator));
        this.tv_qz_title = ((TextView) hasViews.internalFindViewById(R.id.tv_qz_title));
        this.tv_qznum = ((TextView) hasViews.internalFindViewById(R.id.tv_qznum));
        this.tv_qztype = ((TextView) hasViews.internalFindViewById(R.id.tv_qztype));
        this.tv_detail = ((TextView) hasViews.internalFindViewById(R.id.tv_detail));
        this.tv_desc = ((TextView) hasViews.internalFindViewById(R.id.tv_desc));
        this.tv_join = ((TextView) hasViews.internalFindViewById(R.id.tv_join));
        this.tv_conversion = ((TextView) hasViews.internalFindViewById(R.id.tv_conversion));
        this.tv_focus = ((TextView) hasViews.internalFindViewById(R.id.tv_focus));
        this.tv_bangui = ((TextView) hasViews.internalFindViewById(R.id.tv_bangui));
        this.tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        this.img_head_back = ((ImageView) hasViews.internalFindViewById(R.id.img_head_back));
        this.search_head_right = ((ImageView) hasViews.internalFindViewById(R.id.search_head_right));
        this.img_back = ((ImageView) hasViews.internalFindViewById(R.id.img_back));
        this.img_search = ((ImageView) hasViews.internalFindViewById(R.id.img_search));
        this.ic_qzcode = ((ImageView) hasViews.internalFindViewById(R.id.ic_qzcode));
        this.tv_do_post = ((ImageView) hasViews.internalFindViewById(R.id.tv_do_post));
        this.img_logo = ((ImageView) hasViews.internalFindViewById(R.id.img_logo));
        this.del_menu = ((LinearLayout) hasViews.internalFindViewById(R.id.del_menu));
        this.qz_manage = ((TextView) hasViews.internalFindViewById(R.id.qz_manage));
        this.qz_invite = ((TextView) hasViews.internalFindViewById(R.id.qz_invite));
        this.qz_wxinvite = ((TextView) hasViews.internalFindViewById(R.id.qz_wxinvite));
        this.qz_joindt = ((TextView) hasViews.internalFindViewById(R.id.qz_joindt));
        this.qz_cancel = ((TextView) hasViews.internalFindViewById(R.id.qz_cancel));
        // The guard skips listener setup for a view missing from the layout instead of throwing a
        // NullPointerException.
        if (img_back!= null) {
            img_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All thirteen listeners call the same setBack, passing the clicked view, so
                    // which view was tapped must be decided from that argument.
                    HcCircleActivity_ .this.setBack(view);
                }

            }
            );
        }
        if (img_head_back!= null) {
            img_head_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HcCircleActivity_ .this.setBack(view);
                }

            }
            );
        }
        if (search_head_right!= null) {
            search_head_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HcCircleActivity_ .this.setBack(view);
                }

            }
            );
        }
        if (img_search!= null) {
            img_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HcCircleActivity_ .this.setBack(view);
                }

            }
            );
        }
        if (tv_focus!= null) {
            tv_focus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HcCircleActivity_ .this.setBack(view);
                }

            }
            );
        }
        if (tv_do_post!= null) {
            tv_do_post.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HcCircleActivity_ .this.setBack(view);
                }

            }
            );
        }
        if (qz_manage!= null) {
            qz_manage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HcCircleActivity_ .this.setBack(view);
                }

            }
            );
        }
        if (qz_invite!= null) {
            qz_invite.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HcCircleActivity_ .this.setBack(view);
                }

            }
            );
        }
        if (qz_wxinvite!= null) {
            qz_wxinvite.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HcCircleActivity_ .this.setBack(view);
                }

            }
            );
        }
        if (qz_joindt!= null) {
            qz_joindt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HcCircleActivity_ .this.setBack(view);
                }

            }
            );
        }
        if (qz_cancel!= null) {
            qz_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HcCircleActivity_ .this.setBack(view);
                }

            }
            );
        }
        if (tv_join!= null) {
            tv_join.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HcCircleActivity_ .this.setBack(view);
                }

            }
            );
        }
        if (tv_conversion!= null) {
            tv_conversion.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HcCircleActivity_ .this.setBack(view);
                }

            }
            );
        }
        // Runs last, after every field is bound and every listener is attached, so afterView can
        // rely on both.
        afterView();
    }

    /**
     * Only keys present in the bundle overwrite a field. A missing key leaves the field's earlier
     * value, and a null bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(TID_EXTRA)) {
                // getInt is reached only when the key exists, so the 0 default for a missing key
                // never replaces tid here.
                tid = extras_.getInt(TID_EXTRA);
            }
            if (extras_.containsKey(FLAG_EXTRA)) {
                flag = extras_.getInt(FLAG_EXTRA);
            }
            if (extras_.containsKey(INVITECODE_EXTRA)) {
                invitecode = extras_.getString(INVITECODE_EXTRA);
            }
            if (extras_.containsKey(HOT_CIRCLE_MODEL_EXTRA)) {
                // The value must be a HotCircleModel.DataBean. Any other Serializable stored under
                // this key throws ClassCastException.
                hotCircleModel = ((HotCircleModel.DataBean) extras_.getSerializable(HOT_CIRCLE_MODEL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps the injected fields in step with the replacement intent. The
        // views are not bound again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 71 is handled. Every other code does nothing beyond the base class
        // call.
        switch (requestCode) {
            case  71 :
                onLogin(resultCode);
                break;
        }
    }

    /**
     * Each setter stores one extra under its key and returns the builder, so calls can be chained
     * before starting the activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<HcCircleActivity_ .IntentBuilder_>
    {

        /**
         * This stays null when the builder is made from a Context. That is how startForResult
         * chooses its path.
         */
        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HcCircleActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context. The fragment is kept so results
            // come back to it.
            super(fragment.getActivity(), HcCircleActivity_ .class);
            this.fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment delivers the result to that fragment's
            // onActivityResult and not to its activity's.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // ActivityCompat passes lastOptions along, so any options set on the builder
                    // apply only on this Activity path.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so requestCode
                    // and lastOptions are dropped and a plain start is done.
                    context.startActivity(intent);
                }
            }
            // Returned on all three paths so a caller can chain follow-up calls on the context.
            return new PostActivityStarter(context);
        }

        public HcCircleActivity_ .IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public HcCircleActivity_ .IntentBuilder_ tid(int tid) {
            return super.extra(TID_EXTRA, tid);
        }

        public HcCircleActivity_ .IntentBuilder_ flag(int flag) {
            return super.extra(FLAG_EXTRA, flag);
        }

        public HcCircleActivity_ .IntentBuilder_ invitecode(String invitecode) {
            return super.extra(INVITECODE_EXTRA, invitecode);
        }

        /**
         * Stored as Serializable, matching the getSerializable read and cast in injectExtras_.
         */
        public HcCircleActivity_ .IntentBuilder_ hotCircleModel(HotCircleModel.DataBean hotCircleModel) {
            return super.extra(HOT_CIRCLE_MODEL_EXTRA, hotCircleModel);
        }

    }

}
