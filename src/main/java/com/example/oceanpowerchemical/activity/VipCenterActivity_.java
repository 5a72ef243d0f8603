/*
 * Adds view binding, resource and helper setup, threading and a launch builder around
 * VipCenterActivity's own logic. onCreate makes this instance's notifier current, runs init_ to
 * load two colors and create the error handler and REST client, then inflates the layout.
 * Inflating fires the notifier, which calls onViewChanged to look up views, attach click handlers
 * and run afterView. The three get methods run the inherited requests on a background executor,
 * and the three after methods pass their results to the inherited handlers on the UI thread.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.model.VipCenterModel;
import com.example.oceanpowerchemical.model.VipModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VipCenterActivity_
  extends VipCenterActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Per-instance notifier: init_ registers this activity on it while it is current, and each
   * setContentView override fires it so that onViewChanged runs once the views exist.
   */
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Returns a builder whose intent targets VipCenterActivity_, so launches reach this subclass and
   * its wiring rather than the bare base activity.
   */
  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }

  /**
   * Keeps the fragment, so startForResult starts from the fragment and the result goes to that
   * fragment's onActivityResult.
   */
  public static IntentBuilder_ intent(Fragment fragment)
  {
    return new IntentBuilder_(fragment);
  }

  /**
   * Runs before super.onCreate while onCreate has made onViewChangedNotifier_ current, so the
   * static registration attaches this activity to its own notifier. The fields are filled before
   * afterInject, so that hook already sees the colors, error handler and REST client.
   */
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.white = ContextCompat.getColor(this, R.color.white);
    this.main_bg = ContextCompat.getColor(this, R.color.main_bg);
    this.myErrorHandler = MyErrorHandler_.getInstance_(this);
    this.myRestClient = new MyRestClient_(this);
    afterInject();
  }

  /**
   * Posts the order result to the inherited handler on the UI thread with zero delay, so a caller
   * on any thread can deliver it and the handler may touch views.
   */
  public void afterGetOrder(final BaseModelJson<VipModel> result)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        VipCenterActivity_.super.afterGetOrder(result);
      }
    }
    , 0L);
  }

  /**
   * Same UI-thread hand-off as afterGetOrder, for the user info result.
   */
  public void afterGetUserInfo(final BaseModelJson<UserInfoModel> result)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        VipCenterActivity_.super.afterGetUserInfo(result);
      }
    }
    , 0L);
  }

  /**
   * Same UI-thread hand-off, for the VIP list result.
   */
  public void afterGetVip(final BaseModelJson<List<VipCenterModel>> result)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        VipCenterActivity_.super.afterGetVip(result);
      }
    }
    , 0L);
  }

  /**
   * The cast is unchecked, so a wrong expected type surfaces as a ClassCastException at the
   * caller's assignment rather than here.
   */
  public <T extends View> T internalFindViewById(int id)
  {
    return (T) findViewById(id);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 500 is routed to onOpenVip with the result code; any other code gets just
    // the base handling.
    if (requestCode == 500)
      onOpenVip(resultCode);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // Making this notifier current lets init_ register on it. The previous notifier is restored
    // right after super.onCreate, so registrations made by other screens are not affected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the overridden setContentView, which notifies and runs onViewChanged, so the
    // view fields are set only after this line.
    setContentView(R.layout.activity_vipcenter_layout);
  }

  /**
   * Runs on every notify: it binds all fields by id, wires the clicks, and calls afterView last so
   * that hook sees bound views. Each later setContentView call repeats the whole sequence,
   * including afterView.
   */
  public void onViewChanged(HasViews views)
  {
    this.ll_top = ((LinearLayout)views.internalFindViewById(R.id.ll_top));
    this.ll_main = ((LinearLayout)views.internalFindViewById(R.id.ll_main));
    this.mRecyclerView = ((RecyclerView)views.internalFindViewById(R.id.mRecyclerView));
    this.tv_power = ((TextView)views.internalFindViewById(R.id.tv_power));
    this.tv_level = ((TextView)views.internalFindViewById(R.id.tv_level));
    this.tv_record = ((TextView)views.internalFindViewById(R.id.tv_record));
    this.no_date = ((TextView)views.internalFindViewById(R.id.no_date));
    this.tv_date = ((TextView)views.internalFindViewById(R.id.tv_date));
    this.refresh_layout = ((VRefreshLayout)views.internalFindViewById(R.id.refresh_layout));
    this.tv_renzheng = ((TextView)views.internalFindViewById(R.id.tv_renzheng));
    this.tv_read = ((TextView)views.internalFindViewById(R.id.tv_read));
    this.tv_username = ((TextView)views.internalFindViewById(R.id.tv_username));
    this.guanzhu_img_sign = ((ImageView)views.internalFindViewById(R.id.guanzhu_img_sign));
    this.vip_img1 = ((ImageView)views.internalFindViewById(R.id.vip_img1));
    this.vip_img2 = ((ImageView)views.internalFindViewById(R.id.vip_img2));
    this.iv_avatar = ((RoundImageView)views.internalFindViewById(R.id.iv_avatar));
    // A view missing from the layout comes back null. The check skips its listener instead of
    // throwing, and the matching method is then never reached by a click.
    if (this.tv_renzheng != null)
      this.tv_renzheng.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          VipCenterActivity_.this.tv_renzheng();
        }
      });
    if (this.tv_power != null)
      this.tv_power.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          VipCenterActivity_.this.tv_power();
        }
      });
    if (this.tv_level != null)
      this.tv_level.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          VipCenterActivity_.this.tv_level();
        }
      });
    if (this.tv_record != null)
      this.tv_record.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          VipCenterActivity_.this.tv_record();
        }
      });
    afterView();
  }

  /**
   * Each overload notifies after the base inflation, so the bindings always follow the current
   * content view.
   */
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Runs the inherited request off the UI thread. Any throwable goes to the default
   * uncaught-exception handler instead of being lost inside the executor.
   */
  public void getUserInfo()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      public void execute()
      {
        try
        {
          VipCenterActivity_.super.getUserInfo();
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Same background dispatch and error forwarding as getUserInfo, for the VIP list.
   */
  public void getVipList()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      public void execute()
      {
        try
        {
          VipCenterActivity_.super.getVipList();
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Same background dispatch and error forwarding, for the VIP order.
   */
  public void getVipOrder()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      public void execute()
      {
        try
        {
          VipCenterActivity_.super.getVipOrder();
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
  {
    public Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      super(context, VipCenterActivity_.class);
    }

    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), VipCenterActivity_.class);
      this.fragmentSupport_ = fragment;
    }

    /**
     * Picks the launcher in order: the fragment, then an Activity context together with any stored
     * options. A plain Context cannot receive results, so it falls back to startActivity and the
     * request code is dropped.
     */
    public PostActivityStarter startForResult(int requestCode)
    {
      if (this.fragmentSupport_ != null)
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      else if (this.context instanceof Activity)
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      else
        this.context.startActivity(this.intent);
      // The returned starter wraps the builder's context.
      return new PostActivityStarter(this.context);
    }
  }
}
