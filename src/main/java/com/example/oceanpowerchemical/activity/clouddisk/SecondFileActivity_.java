/*
 * Adds view binding, click wiring and intent-extra injection to SecondFileActivity through the
 * AndroidAnnotations runtime. onCreate injects the pid and title extras. Setting the layout then
 * makes the notifier call onViewChanged, which fills the view fields, attaches click handlers and
 * runs afterView last, so afterView sees both the extras and the views. IntentBuilder_ starts this
 * screen with those extras, and setIntent reads them again when a new intent replaces the current
 * one.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SecondFileActivity_
  extends SecondFileActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Extra keys read by injectExtras_; they match the keys IntentBuilder_.pid and title write, and
   * a missing key leaves the field unchanged.
   */
  public final static String TITLE_EXTRA = "title";
  public final static String PID_EXTRA = "pid";
  /**
   * Per-instance notifier; onViewChanged reaches this activity only when one of the setContentView
   * overloads fires it.
   */
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier so the registration made in init_ lands on it; the
    // previous notifier is put back right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so pid and title are already set while the parent's onCreate
    // runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires onViewChanged, which binds the views and then calls afterView.
    setContentView(R.layout.activity_secondfile_layout);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a wrong T for the id only fails where the result is used, as a
    // ClassCastException.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies after the view tree is in place, so any later setContentView call
    // rebinds every field and runs afterView again.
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

  public static SecondFileActivity_.IntentBuilder_ intent(Context context) {
    return new SecondFileActivity_.IntentBuilder_(context);
  }

  public static SecondFileActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new SecondFileActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null if the layout lacks the id; that field then stays null and its click
    // listener below is skipped.
    img_back = ((ImageView) hasViews.internalFindViewById(R.id.img_back));
    img_create = ((ImageView) hasViews.internalFindViewById(R.id.img_create));
    img_right = ((ImageView) hasViews.internalFindViewById(R.id.img_right));
    tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
    rvList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_list));
    mRefreshLayout = ((VRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
    search_btn = ((TextView) hasViews.internalFindViewById(R.id.search_btn));
    et_search = ((EditText_Clear) hasViews.internalFindViewById(R.id.et_search));
    tv_already = ((TextView) hasViews.internalFindViewById(R.id.tv_already));
    tv_balance = ((TextView) hasViews.internalFindViewById(R.id.tv_balance));
    tv_upload_type = ((TextView) hasViews.internalFindViewById(R.id.tv_upload_type));
    {
      // iv_share has no field, so it is looked up directly just to attach its click handler.
      View view = hasViews.internalFindViewById(R.id.iv_share);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            SecondFileActivity_.this.iv_share();
          }

        }
        );
      }
    }
    {
      View view = img_right;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            SecondFileActivity_.this.img_right();
          }

        }
        );
      }
    }
    {
      View view = img_back;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            SecondFileActivity_.this.img_back();
          }

        }
        );
      }
    }
    {
      View view = img_create;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            SecondFileActivity_.this.img_create();
          }

        }
        );
      }
    }
    // Runs last, after all fields and listeners are in place.
    afterView();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // Keys absent from the extras keep the fields' current values.
    if (extras_!= null) {
      if (extras_.containsKey(PID_EXTRA)) {
        pid = extras_.getInt(PID_EXTRA);
      }
      if (extras_.containsKey(TITLE_EXTRA)) {
        title = extras_.getString(TITLE_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-injects so pid and title follow the new intent; views are not rebound and afterView does
    // not run again.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<SecondFileActivity_.IntentBuilder_> {

    public Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SecondFileActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), SecondFileActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment start routes the result to the fragment; an Activity context gets it through
      // ActivityCompat with any stored options; any other Context cannot receive results, so it
      // just starts the activity and the request code is dropped.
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

    public SecondFileActivity_.IntentBuilder_ pid(int pid) {
      // Uses the literal "pid", the same value as PID_EXTRA.
      return super.extra("pid", pid);
    }

    public SecondFileActivity_.IntentBuilder_ title(String title) {
      return super.extra("title", title);
    }

  }

}
