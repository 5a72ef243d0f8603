/*
 * Extends CircleJoinDunamicActivity by reading the int extra "fid" and binding its three views by
 * id, and offers an intent builder for opening the screen. onCreate makes this instance's notifier
 * current, registers the activity, injects fid, runs the base onCreate, and restores the previous
 * notifier. Setting the layout then triggers onViewChanged, which assigns the views and calls
 * afterView, so the first request already uses the injected fid.
 */
package com.example.oceanpowerchemical.activity.circle;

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
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleJoinDunamicActivity_
  extends CircleJoinDunamicActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Key read by injectExtras_ and written by IntentBuilder_.fid; both must stay equal.
   */
  public static final String FID_EXTRA = "fid";
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in init_ goes to the current notifier, so this instance's notifier is installed
    // only around that call and then swapped back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Triggers onViewChanged through the setContentView override, so afterView runs only once fid
    // and all views are set.
    setContentView(R.layout.activity_memberdynamic_collection);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload notifies, so any way of setting content rebinds the views.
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

  public static CircleJoinDunamicActivity_.IntentBuilder_ intent(Context context) {
    return new CircleJoinDunamicActivity_.IntentBuilder_(context);
  }

  public static CircleJoinDunamicActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
    return new CircleJoinDunamicActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // no_date may be null if the layout lacks it; the base class checks it before use, but not
    // rv_list or refresh_layout.
    no_date = ((TextView) hasViews.internalFindViewById(R.id.no_date));
    rv_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_list));
    refresh_layout = ((VRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
    afterView();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // A missing bundle or key leaves fid unchanged.
    if (extras_!= null) {
      if (extras_.containsKey(FID_EXTRA)) {
        this.fid = extras_.getInt(FID_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Keeps fid in step with a replaced intent.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<CircleJoinDunamicActivity_.IntentBuilder_> {

    /**
     * Non-null only when built from a Fragment, so the result is delivered to that fragment.
     */
    public Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CircleJoinDunamicActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), CircleJoinDunamicActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A non-Activity Context can't get a result, so it falls back to startActivity and drops
      // requestCode.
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
     * For example, fid(5) puts int 5 under "fid" and returns the builder.
     */
    public CircleJoinDunamicActivity_.IntentBuilder_ fid(int fid) {
      return super.extra(FID_EXTRA, fid);
    }

  }

}
