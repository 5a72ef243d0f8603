/*
 * Subclass of ShareRoomActivity that fills its intent extras and view fields before the parent's
 * afterView hook runs, and offers a builder for launching it. onCreate makes this activity's own
 * notifier current while init_ registers the listener and reads the "mid" and "shareModel" extras.
 * It then runs the parent onCreate, restores the previous notifier and sets the layout last. Each
 * setContentView variant notifies listeners, so onViewChanged looks up the list, refresh layout
 * and title bar and then calls afterView. setIntent re-reads the extras, so a new intent
 * overwrites only the keys it contains.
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

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.clouddisk.CloudShareModel;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareRoomActivity_
  extends ShareRoomActivity
  implements HasViews, OnViewChangedListener
{

    public final static String MID_EXTRA = "mid";
    public final static String SHARE_MODEL_EXTRA = "shareModel";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap brackets init_ so that the static registerOnViewChangedListener call adds this
        // activity to onViewChangedNotifier_ and not to another notifier. Restoring the previous
        // one afterwards leaves the shared static notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so mid and shareModel already hold their
        // intent values when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, and that triggers onViewChanged, so afterView runs after both
        // the extras and the parent's onCreate.
        setContentView(R.layout.activity_cloudshare_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; with erasure, a wrong view type surfaces as a ClassCastException
        // where the result is assigned, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change notifies again, so the view lookup and afterView run once per
        // setContentView call.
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

    public static ShareRoomActivity_.IntentBuilder_ intent(Context context) {
        return new ShareRoomActivity_.IntentBuilder_(context);
    }

    public static ShareRoomActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ShareRoomActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the current layout leaves its field null instead of failing here.
        rv_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_list));
        refresh_layout = ((VRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        my_title_bar = ((MyTitleBar) hasViews.internalFindViewById(R.id.my_title_bar));
        afterView();
    }

    private void injectExtras_() {
        // A missing key leaves the field unchanged; a null bundle skips injection entirely.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MID_EXTRA)) {
                mid = extras_.getInt(MID_EXTRA);
            }
            if (extras_.containsKey(SHARE_MODEL_EXTRA)) {
                // The cast fails with ClassCastException if the extra holds a Serializable of
                // another type.
                shareModel = (((CloudShareModel) extras_.getSerializable(SHARE_MODEL_EXTRA)));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Activity.setIntent alone does not touch fields, so the override re-injects the extras;
        // views and afterView are not refreshed.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
      extends ActivityIntentBuilder<ShareRoomActivity_.IntentBuilder_>
    {

        public android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShareRoomActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity supplies the context, and the fragment is kept so
            // results can be routed back to it.
            super(fragment.getActivity(), ShareRoomActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment launches for result and gets the callback itself; otherwise an
            // Activity context launches for result with any stored options; any other context just
            // starts the activity and the request code is dropped.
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

        public ShareRoomActivity_.IntentBuilder_ mid(int mid) {
            // Both setters use the same key constants that injectExtras_ reads, which keeps sender
            // and receiver in step.
            return super.extra(MID_EXTRA, mid);
        }

        public ShareRoomActivity_.IntentBuilder_ shareModel(CloudShareModel shareModel) {
            return super.extra(SHARE_MODEL_EXTRA, shareModel);
        }

    }

}
