/*
 * Adds view binding and extra injection to ShareFriendActivity. onCreate reads the mid and
 * shareModel extras before the parent's onCreate. Setting the layout then triggers onViewChanged,
 * which binds rv_list and refresh_layout and calls afterView, so the first friend-list request
 * runs with both the extras and the views present. IntentBuilder_ starts the screen carrying those
 * extras.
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
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareFriendActivity_
  extends ShareFriendActivity
  implements HasViews, OnViewChangedListener
{

  public final static String MID_EXTRA = "mid";
  /**
   * shareModel travels as a Serializable extra and is read back with getSerializable and a cast.
   */
  public final static String SHARE_MODEL_EXTRA = "shareModel";
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The registration in init_ goes to this instance's notifier; the previous notifier is
    // restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Triggers onViewChanged and so afterView, which starts the first network request.
    setContentView(R.layout.activity_cloudshare_layout);
  }

  @SuppressWarnings("unchecked")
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

  public static ShareFriendActivity_.IntentBuilder_ intent(Context context) {
    return new ShareFriendActivity_.IntentBuilder_(context);
  }

  public static ShareFriendActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new ShareFriendActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    rv_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_list));
    refresh_layout = ((VRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
    // Runs only after both fields are assigned, because afterView's init uses them immediately.
    afterView();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(MID_EXTRA)) {
        // Missing keys leave mid and shareModel unchanged.
        mid = extras_.getInt(MID_EXTRA);
      }
      if (extras_.containsKey(SHARE_MODEL_EXTRA)) {
        // The cast assumes the stored value is a CloudShareModel.
        shareModel = ((CloudShareModel) extras_.getSerializable(SHARE_MODEL_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Reads the extras again so a replacing intent updates mid and shareModel; the friend list is
    // not reloaded.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ShareFriendActivity_.IntentBuilder_> {

    public Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ShareFriendActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ShareFriendActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Same three-way choice: the fragment, an Activity with stored options, or a plain Context
      // that just starts the screen and drops the request code.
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

    public ShareFriendActivity_.IntentBuilder_ mid(int mid) {
      // Uses the same keys that injectExtras_ reads.
      return super.extra(MID_EXTRA, mid);
    }

    public ShareFriendActivity_.IntentBuilder_ shareModel(CloudShareModel shareModel) {
      return super.extra(SHARE_MODEL_EXTRA, shareModel);
    }

  }

}
