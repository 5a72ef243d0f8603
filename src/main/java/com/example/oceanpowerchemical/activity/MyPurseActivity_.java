/*
 * Subclass of MyPurseActivity that adds injection, view binding, click wiring and thread dispatch
 * around the base class's methods. In onCreate it installs its own notifier, registers itself as a
 * view listener, injects the error handler and REST client, and then runs afterInject. When the
 * layout is set, the notifier calls onViewChanged, which looks up the views, attaches the row
 * click handlers and finally calls afterView. getUserInfo runs the base method on a background
 * executor, and afterGetUserInfo posts the base method to the UI thread. IntentBuilder_ starts
 * this activity from a Context or a support Fragment.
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
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyPurseActivity_ extends MyPurseActivity implements HasViews, OnViewChangedListener {

  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after super.onCreate. Because setContentView is overridden below,
    // this call triggers onViewChanged and then afterView, so no view field is bound before this
    // point.
    setContentView(R.layout.activity_my_purse_layout);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, and the caller's target type decides T. A view of another class fails
    // with ClassCastException where the result is assigned, not here.
    return (T) findViewById(id);
  }

  /**
   * Runs before super.onCreate and before any view exists. afterInject is called only after both
   * myErrorHandler and myRestClient are set.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    myErrorHandler = MyErrorHandler_.getInstance_(this);
    myRestClient = new MyRestClient_(this);
    afterInject();
  }

  /**
   * All three setContentView overloads notify listeners, so any way of setting the content binds
   * the views.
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

  public static MyPurseActivity_.IntentBuilder_ intent(Context context) {
    return new MyPurseActivity_.IntentBuilder_(context);
  }

  public static MyPurseActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new MyPurseActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Ids missing from the layout give null. The four TextView fields are assigned even when null,
    // but click rows get a listener only when found.
    tv_cf = ((TextView) hasViews.internalFindViewById(R.id.tv_cf));
    tv_yue = ((TextView) hasViews.internalFindViewById(R.id.tv_yue));
    tv_jifen = ((TextView) hasViews.internalFindViewById(R.id.tv_jifen));
    tv_hcb = ((TextView) hasViews.internalFindViewById(R.id.tv_hcb));
    View view_rl_tixian = hasViews.internalFindViewById(R.id.rl_tixian);
    View view_rl_cgjifen = hasViews.internalFindViewById(R.id.rl_cgjifen);
    View view_rl_recharge = hasViews.internalFindViewById(R.id.rl_recharge);
    View view_rl_tx = hasViews.internalFindViewById(R.id.rl_tx);
    View view_rl_market = hasViews.internalFindViewById(R.id.rl_market);
    View view_rl_jifen = hasViews.internalFindViewById(R.id.rl_jifen);
    View view_rl_red = hasViews.internalFindViewById(R.id.rl_red);
    View view_rl_vip = hasViews.internalFindViewById(R.id.rl_vip);
    View view_rl_help = hasViews.internalFindViewById(R.id.rl_help);
    View view_rl_ali = hasViews.internalFindViewById(R.id.rl_ali);
    // The null check means a layout without this row leaves it without a handler instead of
    // throwing.
    if (view_rl_tixian!= null) {
      view_rl_tixian.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MyPurseActivity_.this.rl_tixian();
          }
      }
      );
    }
    if (view_rl_cgjifen!= null) {
      view_rl_cgjifen.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MyPurseActivity_.this.rl_cgjifen();
          }
      }
      );
    }
    if (view_rl_recharge!= null) {
      view_rl_recharge.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MyPurseActivity_.this.rl_recharge();
          }
      }
      );
    }
    if (view_rl_tx!= null) {
      view_rl_tx.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MyPurseActivity_.this.rl_tx();
          }
      }
      );
    }
    if (view_rl_market!= null) {
      view_rl_market.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MyPurseActivity_.this.rl_market();
          }
      }
      );
    }
    if (view_rl_jifen!= null) {
      view_rl_jifen.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MyPurseActivity_.this.rl_jifen();
          }
      }
      );
    }
    if (view_rl_red!= null) {
      view_rl_red.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MyPurseActivity_.this.rl_red();
          }
      }
      );
    }
    if (view_rl_vip!= null) {
      view_rl_vip.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MyPurseActivity_.this.rl_vip();
          }
      }
      );
    }
    if (view_rl_help!= null) {
      view_rl_help.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MyPurseActivity_.this.rl_help();
          }
      }
      );
    }
    if (view_rl_ali!= null) {
      view_rl_ali.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MyPurseActivity_.this.rl_ali();
          }
      }
      );
    }
    // afterView is called last, so it can rely on every field and listener above being in place.
    afterView();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 600 is handled, and it passes just resultCode to onRecharge; the data
    // Intent is not forwarded. Other codes get only the super handling.
    switch (requestCode) {
      case 600:
      onRecharge(resultCode);
      break;
      default:
    }
  }

  @Override
  public void afterGetUserInfo(final BaseModelJson<UserInfoModel> json) {
    // The base method runs on the main thread with no delay, so callers on the background thread
    // can hand results over safely.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MyPurseActivity_.super.afterGetUserInfo(json);
      }
    }
    , 0L);
  }

  @Override
  public void getUserInfo() {
    // The base request runs off the main thread. Any Throwable is passed to the default
    // uncaught-exception handler, not swallowed by the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          MyPurseActivity_.super.getUserInfo();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * Collects extras and options into an Intent aimed at MyPurseActivity_, then starts it through
   * startForResult.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<MyPurseActivity_.IntentBuilder_> {

    public Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, MyPurseActivity_.class);
    }

    /**
     * Uses the fragment's host activity as the context and keeps the fragment, so a result can be
     * sent back to the fragment.
     */
    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), MyPurseActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // There are three paths. With a fragment, the result goes to the fragment. With an Activity
      // context, ActivityCompat starts it with lastOptions. Any other context starts it plainly,
      // which drops requestCode, so no result comes back.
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

  }

}
