/*
 * Extends TopicNewPlateActivity with AndroidAnnotations wiring: intent extras are copied into the
 * parent's fields, and layout views are looked up and given click handlers. An intent builder
 * starts the screen. In onCreate the process-wide OnViewChangedNotifier is swapped for this
 * instance's own while init_ registers the activity and reads extras, and the previous one is
 * restored before the layout is set. Each setContentView variant fires that notifier, which calls
 * onViewChanged. It assigns the parent's view fields, attaches listeners that forward to the
 * parent's tv_ruzhu, tv_join, setCheck and setBack, and ends with afterView.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.example.oceanpowerchemical.sticky.StickyNavLayout;
import com.flyco.tablayout.SlidingTabLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicNewPlateActivity_
    extends TopicNewPlateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it was the current notifier, during
     * init_, hear its notifyViewChanged calls.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Extra keys shared by IntentBuilder_ and injectExtras_; the caller and this screen must use
     * the same strings.
     */
    public final static String TITLE_EXTRA = "title";
    public final static String TID_EXTRA = "tid";
    public final static String MODEL_EXTRA = "model";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, kept so it can be put back once
        // this activity's setup is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so title, tid and model are already set when the parent's
        // onCreate runs, and the registration lands on this instance's notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the old notifier back keeps registrations made elsewhere later off this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged through the overridden setContentView, so
        // views are bound and afterView runs after the parent's onCreate has returned.
        setContentView(R.layout.activity_newtopic_plate_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type only fails where onViewChanged casts the
        // result, with a ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set means each setContentView call rebinds all view fields
        // and listeners and runs afterView again.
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
     * Returns a builder for intents to this subclass; title, tid and model add extras before the
     * screen is started.
     */
    public static TopicNewPlateActivity_ .IntentBuilder_ intent(Context context) {
        return new TopicNewPlateActivity_ .IntentBuilder_(context);
    }

    /**
     * Builder tied to a support fragment, so a result goes back to that fragment.
     */
    public static TopicNewPlateActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new TopicNewPlateActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the current layout gives null here; the null checks below then skip
        // its listener.
        sticky = ((StickyNavLayout) hasViews.internalFindViewById(R.id.sticky));
        id_stickynavlayout_topview = ((RelativeLayout) hasViews.internalFindViewById(R.id.id_stickynavlayout_topview));
        tv_ruzhu = ((TextView) hasViews.internalFindViewById(R.id.tv_ruzhu));
        id_stickynavlayout_indicator = ((SlidingTabLayout) hasViews.internalFindViewById(R.id.id_stickynavlayout_indicator));
        tv_check = ((TextView) hasViews.internalFindViewById(R.id.tv_check));
        tv_check1 = ((TextView) hasViews.internalFindViewById(R.id.tv_check1));
        tv_check2 = ((TextView) hasViews.internalFindViewById(R.id.tv_check2));
        tv_join = ((TextView) hasViews.internalFindViewById(R.id.tv_join));
        tv_topic_title = ((TextView) hasViews.internalFindViewById(R.id.tv_topic_title));
        tv_info = ((TextView) hasViews.internalFindViewById(R.id.tv_info));
        tv_focus = ((TextView) hasViews.internalFindViewById(R.id.tv_focus));
        tv_bangui = ((TextView) hasViews.internalFindViewById(R.id.tv_bangui));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        img_head_back = ((ImageView) hasViews.internalFindViewById(R.id.img_head_back));
        search_head_right = ((ImageView) hasViews.internalFindViewById(R.id.search_head_right));
        img_back = ((ImageView) hasViews.internalFindViewById(R.id.img_back));
        img_search = ((ImageView) hasViews.internalFindViewById(R.id.img_search));
        tv_do_post = ((ImageView) hasViews.internalFindViewById(R.id.tv_do_post));
        if (tv_ruzhu!= null) {
            tv_ruzhu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopicNewPlateActivity_.this.tv_ruzhu();
                }

            }
            );
        }
        if (tv_join!= null) {
            tv_join.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopicNewPlateActivity_.this.tv_join();
                }

            }
            );
        }
        // The three check views share setCheck, which receives the clicked view so one handler
        // serves all three.
        if (tv_check!= null) {
            tv_check.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopicNewPlateActivity_.this.setCheck(view);
                }

            }
            );
        }
        if (tv_check1!= null) {
            tv_check1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopicNewPlateActivity_.this.setCheck(view);
                }

            }
            );
        }
        if (tv_check2!= null) {
            tv_check2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopicNewPlateActivity_.this.setCheck(view);
                }

            }
            );
        }
        // The seven views from img_back to tv_bangui all call setBack, which gets the clicked view
        // as its argument.
        if (img_back!= null) {
            img_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopicNewPlateActivity_.this.setBack(view);
                }

            }
            );
        }
        if (img_head_back!= null) {
            img_head_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopicNewPlateActivity_.this.setBack(view);
                }

            }
            );
        }
        if (search_head_right!= null) {
            search_head_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopicNewPlateActivity_.this.setBack(view);
                }

            }
            );
        }
        if (img_search!= null) {
            img_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopicNewPlateActivity_.this.setBack(view);
                }

            }
            );
        }
        if (tv_focus!= null) {
            tv_focus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopicNewPlateActivity_.this.setBack(view);
                }

            }
            );
        }
        if (tv_do_post!= null) {
            tv_do_post.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopicNewPlateActivity_.this.setBack(view);
                }

            }
            );
        }
        if (tv_bangui!= null) {
            tv_bangui.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TopicNewPlateActivity_.this.setBack(view);
                }

            }
            );
        }
        // Called last, once every field above is assigned and every listener attached.
        afterView();
    }

    private void injectExtras_() {
        // With no extras at all, title, tid and model keep the values they already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is checked on its own, so an absent key leaves its field untouched instead
            // of overwriting it with null or 0.
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(TID_EXTRA)) {
                tid = extras_.getInt(TID_EXTRA);
            }
            if (extras_.containsKey(MODEL_EXTRA)) {
                // The model extra must hold a GetTopicListHome.DataBean.ListBean; any other
                // Serializable type fails this cast.
                model = ((GetTopicListHome.DataBean.ListBean) extras_.getSerializable(MODEL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a replacement intent updates title, tid and model; views are not
        // rebound.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TopicNewPlateActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; when present, startForResult launches through the
         * fragment.
         */
        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TopicNewPlateActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), TopicNewPlateActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks how to launch: through the fragment if one was given, or through ActivityCompat
         * with the last options when the context is an Activity. Otherwise it uses a plain
         * startActivity, which drops the request code, so no result comes back.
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
         * Each setter stores its value under the key that injectExtras_ reads back.
         */
        public TopicNewPlateActivity_ .IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public TopicNewPlateActivity_ .IntentBuilder_ tid(int tid) {
            return super.extra(TID_EXTRA, tid);
        }

        public TopicNewPlateActivity_ .IntentBuilder_ model(GetTopicListHome.DataBean.ListBean model) {
            return super.extra(MODEL_EXTRA, model);
        }

    }

}
