/*
 * Subclass of WxShareListActivity that reads the mid extra, fills the refresh layout and list
 * fields from the layout, then calls afterView, and offers a builder for launching it. onCreate
 * makes this activity's notifier current while init_ registers the listener and injects mid. It
 * then runs the parent onCreate, restores the previous notifier and sets the layout. Because every
 * setContentView notifies, onViewChanged runs after both the extra and the parent's onCreate.
 * setIntent re-reads mid from a new intent.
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
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WxShareListActivity_
  extends WxShareListActivity
  implements HasViews, OnViewChangedListener
{

    public final static String MID_EXTRA = "mid";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap ties the listener registered in init_ to onViewChangedNotifier_; restoring it
        // afterwards leaves the static notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, so afterView and the first list request start here.
        setContentView(R.layout.fragment_sharelist_layout);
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
        // Each content change repeats the lookup and afterView, which builds a new adapter and
        // sends another page request.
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

    public static WxShareListActivity_.IntentBuilder_ intent(Context context) {
        return new WxShareListActivity_.IntentBuilder_(context);
    }

    public static WxShareListActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new WxShareListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null.
        refresh_layout = ((VRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        rv_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_list));
        afterView();
    }

    private void injectExtras_() {
        // Without the key, mid keeps its current value; Bundle.getInt returns 0 if the value was
        // stored under another type.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(MID_EXTRA)) {
                mid = extras_.getInt(MID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The new intent's mid is injected, but afterView is not re-run, so the list is not
        // reloaded here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
      extends ActivityIntentBuilder<WxShareListActivity_.IntentBuilder_>
    {

        public android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WxShareListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the context, and the fragment is kept to receive
            // results.
            super(fragment.getActivity(), WxShareListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment launches for result itself; otherwise an Activity context
            // launches for result with stored options; any other context just starts the activity
            // and ignores the request code.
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

        public WxShareListActivity_.IntentBuilder_ mid(int mid) {
            // Uses MID_EXTRA, the key that injectExtras_ reads.
            return super.extra(MID_EXTRA, mid);
        }

    }

}
