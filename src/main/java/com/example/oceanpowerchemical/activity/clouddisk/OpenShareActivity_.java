/*
 * Subclass that ties OpenShareActivity to its layout, extras and click handlers. onCreate reads
 * the "sid" extra first and then sets the layout. Setting the content view notifies onViewChanged,
 * which looks up the views, attaches the two button handlers and calls afterView. Because of this
 * order, sid is set before afterView starts the details request. IntentBuilder_ starts the screen
 * with a sid extra, from either a context or a fragment.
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

public final class OpenShareActivity_
  extends OpenShareActivity
  implements HasViews, OnViewChangedListener
{

  public static final String SID_EXTRA = "sid";
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this activity's notifier current while init_ runs, so the registration goes to it; the
    // previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Leads through notifyViewChanged to onViewChanged and from there to afterView, so the first
    // request starts here.
    setContentView(R.layout.activity_openshare_layout);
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
    super.setContentView(layoutResID);
    // All three setContentView forms notify, so the views are looked up again whichever form is
    // used.
    onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  public static OpenShareActivity_.IntentBuilder_ intent(Context context) {
    return new OpenShareActivity_.IntentBuilder_(context);
  }

  public static OpenShareActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new OpenShareActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    rv_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_list));
    refresh_layout = ((VRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
    View view_tv_cloud = hasViews.internalFindViewById(R.id.tv_cloud);
    View view_tv_local = hasViews.internalFindViewById(R.id.tv_local);
    // Each button is wired only if the layout has it; a missing view gets no handler.
    if (view_tv_cloud!= null) {
      view_tv_cloud.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          tv_cloud();
        }

      }
      );
    }
    if (view_tv_local!= null) {
      view_tv_local.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          tv_local();
        }

      }
      );
    }
    // Called last, after every view field and click handler is in place.
    afterView();
  }

  private void injectExtras_() {
    // Reads sid only when the key is present; otherwise the field keeps its value, which is 0 on a
    // fresh instance.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(SID_EXTRA)) {
        sid = extras_.getInt(SID_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Reads the extras again for a replacing intent, so a new sid takes effect; an intent without
    // the key leaves the old sid.
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<OpenShareActivity_.IntentBuilder_> {

    public Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, OpenShareActivity_.class);
    }

    public IntentBuilder_(Fragment fragmentSupport) {
      super(fragmentSupport.getActivity(), OpenShareActivity_.class);
      fragmentSupport_ = fragmentSupport;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Sends the result request through the fragment when one was given. Otherwise an Activity
      // context gets ActivityCompat with the stored options, and any other context gets a plain
      // start that returns no result.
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

    public OpenShareActivity_.IntentBuilder_ sid(int sid) {
      // Writes the value under the same "sid" key that injectExtras_ reads.
      return super.extra(SID_EXTRA, sid);
    }

  }

}
