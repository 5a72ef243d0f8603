/*
 * Extends CircleInviteFriendActivity by injecting the int extra "fid" and binding its views by id,
 * and offers an intent builder for launching the screen. onCreate makes this instance's notifier
 * current, registers the activity with it, reads the extras, and then runs the base onCreate.
 * Setting the layout triggers onViewChanged, which fills the view fields and only then calls
 * afterView. Callers build an intent through intent(...), set fid(...), and start it from a
 * Context or a support Fragment.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleInviteFriendActivity_
  extends CircleInviteFriendActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Shared key: injectExtras_ reads fid under it and IntentBuilder_.fid writes it, so both must
   * match.
   */
  public static final String FID_EXTRA = "fid";
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after super.onCreate and after fid was injected, so afterView (reached through
    // onViewChanged) already sees fid.
    setContentView(R.layout.activity_circle_inviter_friends_layout);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the type comes from the caller's assignment, so a mismatched id and field
    // type fails at the assignment, not here.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies, so the view fields are rebound whichever overload is
    // used.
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

  public static CircleInviteFriendActivity_.IntentBuilder_ intent(Context context) {
    return new CircleInviteFriendActivity_.IntentBuilder_(context);
  }

  public static CircleInviteFriendActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
    return new CircleInviteFriendActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Views are looked up in the content just set; afterView runs only after all six fields are
    // assigned.
    myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
    et_search = ((EditText_Clear) hasViews.internalFindViewById(R.id.et_search));
    tv_choose_num = ((TextView) hasViews.internalFindViewById(R.id.tv_choose_num));
    rv_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_list));
    refresh_layout = ((VRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
    dates_spinner = ((Spinner) hasViews.internalFindViewById(R.id.dates_spinner));
    afterView();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras or no "fid" key, fid keeps its current value.
    if (extras_!= null) {
      if (extras_.containsKey(FID_EXTRA)) {
        this.fid = extras_.getInt(FID_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads fid so it follows the replacement intent, not the one that created the activity.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<CircleInviteFriendActivity_.IntentBuilder_> {

    /**
     * Set only by the Fragment constructor; when non-null, the result goes back to that fragment.
     */
    public Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CircleInviteFriendActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), CircleInviteFriendActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Fragment first, then Activity with the stored options; any other Context can't receive a
      // result, so it gets a plain start and requestCode is ignored.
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
     * fid(42) stores int 42 under "fid" and returns this builder for chaining.
     */
    public CircleInviteFriendActivity_.IntentBuilder_ fid(int fid) {
      return super.extra(FID_EXTRA, fid);
    }

  }

}
