/*
 * Subclass of PostInviteFriendsActivity that binds the annotated views and click handlers once the
 * layout is set, then runs afterView. In onCreate it registers itself with its own view-change
 * notifier. Each setContentView overload then fires that notifier, which calls onViewChanged to
 * look up every view, attach listeners and invoke afterView. IntentBuilder_ creates the launch
 * intent and starts the activity from a Context or a support Fragment.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostInviteFriendsActivity_
        extends PostInviteFriendsActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only for the duration of init_ and super.onCreate, so the
        // registration in init_ lands on this instance's notifier. The previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier. View binding and afterView therefore run inside
        // onCreate, after super.onCreate returns.
        setContentView(R.layout.activity_post_inviter_friends_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type: a view of the wrong class fails with
        // ClassCastException at the assignment in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every overload notifies after inflating. Setting content again re-binds all fields and runs
     * afterView again.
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

    public static PostInviteFriendsActivity_.IntentBuilder_ intent(Context context) {
        return new PostInviteFriendsActivity_.IntentBuilder_(context);
    }

    public static PostInviteFriendsActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new PostInviteFriendsActivity_.IntentBuilder_(fragmentSupport);
    }

    /**
     * Fields are reassigned from the current content view. A missing id leaves the field null, and
     * the checks below skip listeners for such views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_line = ((TextView) hasViews.internalFindViewById(R.id.tv_line));
        tv_title1 = ((TextView) hasViews.internalFindViewById(R.id.tv_title1));
        tv_title2 = ((TextView) hasViews.internalFindViewById(R.id.tv_title2));
        tv_title3 = ((TextView) hasViews.internalFindViewById(R.id.tv_title3));
        tv_title4 = ((TextView) hasViews.internalFindViewById(R.id.tv_title4));
        tab_1 = ((LinearLayout) hasViews.internalFindViewById(R.id.tab_1));
        tab_2 = ((LinearLayout) hasViews.internalFindViewById(R.id.tab_2));
        tab_3 = ((LinearLayout) hasViews.internalFindViewById(R.id.tab_3));
        tab_4 = ((LinearLayout) hasViews.internalFindViewById(R.id.tab_4));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        del_menu = ((LinearLayout) hasViews.internalFindViewById(R.id.del_menu));
        del_open = ((TextView) hasViews.internalFindViewById(R.id.del_open));
        del_all_open = ((TextView) hasViews.internalFindViewById(R.id.del_all_open));
        del_cancel = ((TextView) hasViews.internalFindViewById(R.id.del_cancel));
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        del_ll = ((LinearLayout) hasViews.internalFindViewById(R.id.del_ll));
        del_btn = ((TextView) hasViews.internalFindViewById(R.id.del_btn));
        et_search = ((EditText_Clear) hasViews.internalFindViewById(R.id.et_search));

        // Exactly the six views named in setTab's @Click list get a listener, and each forwards
        // the clicked view to setTab, which switches on its id.
        if (tab_1 != null) {
            tab_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostInviteFriendsActivity_.this.setTab(view);
                }
            });
        }
        if (tab_2 != null) {
            tab_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostInviteFriendsActivity_.this.setTab(view);
                }
            });
        }
        if (tab_3 != null) {
            tab_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostInviteFriendsActivity_.this.setTab(view);
                }
            });
        }
        if (tab_4 != null) {
            tab_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostInviteFriendsActivity_.this.setTab(view);
                }
            });
        }
        if (del_all_open != null) {
            del_all_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostInviteFriendsActivity_.this.setTab(view);
                }
            });
        }
        if (del_cancel != null) {
            del_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostInviteFriendsActivity_.this.setTab(view);
                }
            });
        }
        // Runs last, so afterView sees every bound field and registered click listener.
        afterView();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<PostInviteFriendsActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PostInviteFriendsActivity_.class);
        }

        /**
         * Takes its context from the fragment's host activity and keeps the fragment so results
         * can be sent back to it.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PostInviteFriendsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From a fragment, the result goes to that fragment's onActivityResult. From an
            // Activity context, ActivityCompat starts it with any stored options. Any other
            // context starts it without a result, and the request code is not used.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity)context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
