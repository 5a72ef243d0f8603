/*
 * Opens the VIP purchase screen and wires up BuyVipActivity's fields, views, click handler and
 * threads, then defers to the parent's logic. onCreate injects the error handler, Otto bus and
 * REST client and calls afterInject before the parent's onCreate runs. Setting the layout then
 * triggers onViewChanged, which binds every view, attaches the pay click and calls afterView. The
 * overridden getters run the parent's network calls on a background executor, and the after*
 * callbacks post the parent's handling back to the UI thread. IntentBuilder_ starts the screen
 * from either a Context or a support Fragment.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.model.WxPayData;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.utils.OttoBus_;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BuyVipActivity_ extends BuyVipActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it is the current notifier are told
     * when this activity's content view changes.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must wrap init_, so that the registration in init_ lands on this
        // instance's notifier; the previous notifier is restored afterwards so other objects are
        // not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored, and setContentView then fires
        // onViewChanged, so the view fields are null until this line returns.
        setContentView(R.layout.activiry_buy_vip_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected view type is trusted, so a wrong type fails with
        // ClassCastException at the assignment site.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity for view-change callbacks; afterInject runs last so it can use
        // all three injected collaborators.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        bus = OttoBus_.getInstance_(this);
        myRestClient = new MyRestClient_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners, so views are re-bound whichever
        // overload is used.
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

    /**
     * Entry points for callers; the Fragment overload lets results be routed back to that
     * fragment.
     */
    public static BuyVipActivity_ .IntentBuilder_ intent(Context context) {
        return new BuyVipActivity_ .IntentBuilder_(context);
    }

    public static BuyVipActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new BuyVipActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds each view field by id; a view missing from the layout leaves its field null.
        my_title_bar = ((MyTitleBar) hasViews.internalFindViewById(R.id.my_title_bar));
        tv_pay = ((TextView) hasViews.internalFindViewById(R.id.tv_pay));
        tv_money = ((TextView) hasViews.internalFindViewById(R.id.tv_money));
        iv_avatar = ((RoundImageView) hasViews.internalFindViewById(R.id.iv_avatar));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tv_level = ((TextView) hasViews.internalFindViewById(R.id.tv_level));
        tv_date = ((TextView) hasViews.internalFindViewById(R.id.tv_date));
        vip_img1 = ((ImageView) hasViews.internalFindViewById(R.id.vip_img1));
        vip_img2 = ((ImageView) hasViews.internalFindViewById(R.id.vip_img2));
        tv_read = ((TextView) hasViews.internalFindViewById(R.id.tv_read));
        et_num = ((EditText) hasViews.internalFindViewById(R.id.et_num));
        tv_shuoming = ((TextView) hasViews.internalFindViewById(R.id.tv_shuoming));
        ll_shuoming = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_shuoming));
        recycler_vip = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_vip));
        rl_group = ((RadioGroup) hasViews.internalFindViewById(R.id.rl_group));
        rb_wechat_pay = ((RadioButton) hasViews.internalFindViewById(R.id.rb_wechat_pay));
        rb_ali_pay = ((RadioButton) hasViews.internalFindViewById(R.id.rb_ali_pay));
        rb_purse_pay = ((RadioButton) hasViews.internalFindViewById(R.id.rb_purse_pay));
        guanzhu_img_sign = ((ImageView) hasViews.internalFindViewById(R.id.guanzhu_img_sign));
        {
            View view = this.tv_pay;
            // The click listener is attached only if the layout contains tv_pay, which avoids a
            // NullPointerException.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BuyVipActivity_.this.tv_pay();
                    }

                });
            }
        }
        // afterView runs only after every field above is assigned, so it can use the views.
        afterView();
    }

    @Override
    public void afterGetUserInfo(final BaseModelJson<UserInfoModel> bmj) {
        // Posts the parent's handler to the main thread with no delay, so the parent can touch
        // views even when the result arrives on a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BuyVipActivity_.super.afterGetUserInfo(bmj);
            }

        }
        , 0L);
    }

    @Override
    public void afterGetInfo(final BaseModelJson<WxPayData> bmj) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BuyVipActivity_.super.afterGetInfo(bmj);
            }

        }
        , 0L);
    }

    @Override
    public void getUserInfo() {
        // Runs the parent's blocking request off the main thread; the parent is expected to pass
        // its result to afterGetUserInfo, which hops back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L , "") {


            @Override
            public void execute() {
                try {
                    BuyVipActivity_.super.getUserInfo();
                } catch (Throwable e) {
                    // A failure inside the task is handed to the default uncaught-exception
                    // handler rather than being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getWxInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L , "") {


            @Override
            public void execute() {
                try {
                    BuyVipActivity_.super.getWxInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    @Subscribe  ///订阅
    public void NotifyUI(PayResp resp) {
        super.NotifyUI(resp);
    }

    /**
     * Builds the launch Intent for this screen; fragmentSupport_ stays null unless the Fragment
     * constructor was used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BuyVipActivity_ .IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BuyVipActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment must already be
            // attached.
            super(fragment.getActivity(), BuyVipActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is tried first so the result returns to its onActivityResult; otherwise
            // an Activity context starts for a result with any stored options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A plain Context cannot receive results, so the request code is ignored and
                    // the activity is simply started.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
