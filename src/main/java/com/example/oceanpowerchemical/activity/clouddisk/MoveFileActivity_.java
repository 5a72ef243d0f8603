/*
 * Subclass of MoveFileActivity that does the wiring declared by its annotations: it reads the four
 * extras from the intent, finds the views, binds the click handlers and calls afterView. onCreate
 * registers this activity on its own notifier and injects the extras, and setContentView then
 * notifies it, which runs onViewChanged. IntentBuilder_ has typed setters for the same extra keys
 * and starts the screen from a Context or a support Fragment.
 */
package com.example.oceanpowerchemical.activity.clouddisk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoveFileActivity_
    extends MoveFileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match the field names that injectExtras_ reads and IntentBuilder_ writes.
     */
    public final static String JSON_ARRAY_EXTRA = "jsonArray";
    public final static String MID_EXTRA = "mid";
    public final static String TYPE_EXTRA = "type";
    public final static String SID_EXTRA = "sid";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the listener registered in init_ attach to this activity's notifier; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout calls notifyViewChanged, so views are bound and afterView runs at the
        // end of onCreate.
        setContentView(R.layout.activity_movefile_layout);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; asking for the wrong view type fails with ClassCastException at the
        // caller.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so each layout change binds the views again and
        // runs afterView again.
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

    public static MoveFileActivity_.IntentBuilder_ intent(Context context) {
        return new MoveFileActivity_.IntentBuilder_(context);
    }

    public static MoveFileActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MoveFileActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout comes back null; its field stays null and its click
        // binding is skipped. tv_back has no field and is looked up only to bind its click.
        recylerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recylerView));
        tv_cancel = ((TextView) hasViews.internalFindViewById(R.id.tv_cancel));
        tv_move = ((TextView) hasViews.internalFindViewById(R.id.tv_move));
        tv_path = ((TextView) hasViews.internalFindViewById(R.id.tv_path));
        my_title_bar = ((MyTitleBar) hasViews.internalFindViewById(R.id.my_title_bar));
        tv_save = ((TextView) hasViews.internalFindViewById(R.id.tv_save));
        View view_tv_back = hasViews.internalFindViewById(R.id.tv_back);
        if (tv_cancel!= null) {
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoveFileActivity_.this.tv_cancel();
                }
            });
        }
        if (tv_move!= null) {
            tv_move.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoveFileActivity_.this.tv_move();
                }
            });
        }
        if (view_tv_back!= null) {
            view_tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoveFileActivity_.this.tv_back();
                }
            });
        }
        if (tv_save!= null) {
            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoveFileActivity_.this.tv_save();
                }
            });
        }
        // afterView runs last, so it sees the bound views and the injected extras.
        afterView();
    }

    /**
     * Only keys that are present overwrite fields, so an absent extra keeps the default: 0 for the
     * ints, null for jsonArray.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(JSON_ARRAY_EXTRA)) {
                jsonArray = extras_.getString(JSON_ARRAY_EXTRA);
            }
            if (extras_.containsKey(MID_EXTRA)) {
                mid = extras_.getInt(MID_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getInt(TYPE_EXTRA);
            }
            if (extras_.containsKey(SID_EXTRA)) {
                sid = extras_.getInt(SID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes the extras in the fields only; views are not bound again and
        // afterView does not run here.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MoveFileActivity_.IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MoveFileActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so that the
            // result is delivered to it.
            super(fragment.getActivity(), MoveFileActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A given fragment receives the result. Otherwise an Activity context receives it, and
            // any other context starts the screen without a result, ignoring requestCode.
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

        public MoveFileActivity_.IntentBuilder_ jsonArray(String jsonArray) {
            return super.extra(JSON_ARRAY_EXTRA, jsonArray);
        }

        public MoveFileActivity_.IntentBuilder_ mid(int mid) {
            return super.extra(MID_EXTRA, mid);
        }

        public MoveFileActivity_.IntentBuilder_ type(int type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public MoveFileActivity_.IntentBuilder_ sid(int sid) {
            return super.extra(SID_EXTRA, sid);
        }

    }

}
