/*
 * Subclass that does this fragment's injection, view binding and thread dispatch. onCreate creates
 * the error handler, bus and REST client, then calls afterInject; onViewCreated finds the views,
 * attaches the click handlers and then calls afterView. getUserInfo and rechage are queued on a
 * background executor, and afterGetUserInfo and afterRecharge are reposted to the UI thread; each
 * delegates to the parent's body. FragmentBuilder_ creates instances that carry their arguments.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.model.WxPayData;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.utils.OttoBus_;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeCaifuFragment_
    extends RechargeCaifuFragment
    implements HasViews, OnViewChangedListener
{

    public View contentView_;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Way to create the fragment with arguments; build() returns this subclass.
     */
    public static RechargeCaifuFragment_.FragmentBuilder_ builder() {
        return new RechargeCaifuFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier for the duration of injection, so the listener
        // registered in init_ attaches to it, then restores the previous notifier after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the beans and afterInject are ready before any
        // lifecycle code in the parent.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; onViewChanged's null checks
        // allow for that.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout named in @EFragment when the parent supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_recharge_caifu_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view and every bound widget so the destroyed hierarchy is not kept;
        // onViewChanged binds them again when a new view is created.
        contentView_ = null;
        tv_caifu = null;
        tv_hcb = null;
        et_num = null;
        et_remark = null;
        tv_num = null;
        tv_shuoming = null;
        tv_minth = null;
        tv_money = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registration has to come before onViewCreated, whose notify call triggers onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        bus = OttoBus_.getInstance_(getActivity());
        myRestClient = new MyRestClient_(getActivity());
        // Called last, because it installs myErrorHandler on myRestClient and both must already
        // exist.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the source of views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_caifu = hasViews.internalFindViewById(R.id.tv_caifu);
        tv_hcb = hasViews.internalFindViewById(R.id.tv_hcb);
        et_num = hasViews.internalFindViewById(R.id.et_num);
        et_remark = hasViews.internalFindViewById(R.id.et_remark);
        tv_num = hasViews.internalFindViewById(R.id.tv_num);
        tv_shuoming = hasViews.internalFindViewById(R.id.tv_shuoming);
        tv_minth = hasViews.internalFindViewById(R.id.tv_minth);
        tv_money = hasViews.internalFindViewById(R.id.tv_money);
        // tv_pay has no field; it is looked up only to attach its click handler. A missing view
        // just skips its listener.
        View view_tv_pay = hasViews.internalFindViewById(R.id.tv_pay);
        if (view_tv_pay!= null) {
            view_tv_pay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tv_pay();
                }

            }
            );
        }
        if (tv_caifu!= null) {
            tv_caifu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tv_caifu();
                }

            }
            );
        }
        if (tv_hcb!= null) {
            tv_hcb.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tv_hcb();
                }

            }
            );
        }
        // Called only after every widget is bound and the listeners are set, because afterView
        // registers the bus, loads user info and attaches the watcher to et_num.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RechargeCaifuFragment_.FragmentBuilder_, RechargeCaifuFragment>
    {


        @Override
        public RechargeCaifuFragment build() {
            RechargeCaifuFragment_ fragment_ = new RechargeCaifuFragment_();
            // args holds whatever was collected on the builder before build().
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void afterGetUserInfo(final BaseModelJson<UserInfoModel> userInfoModeljson) {
        // Posts to the main thread with no delay under an empty id; the parent body runs there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RechargeCaifuFragment_.super.afterGetUserInfo(userInfoModeljson);
            }

        }
        , 0);
    }

    @Override
    public void afterRecharge(final BaseModelJson<WxPayData> weixinPayData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RechargeCaifuFragment_.super.afterRecharge(weixinPayData);
            }

        }
        , 0);
    }

    @Override
    public void getUserInfo() {
        // Queued with an empty id and serial and no delay; any throwable from the parent body is
        // passed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RechargeCaifuFragment_.super.getUserInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void rechage() {
        // Same dispatch as getUserInfo, so the order request never runs on the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RechargeCaifuFragment_.super.rechage();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Subscribe
    @Override
    public void NotifyUI(PayResp event) {
        super.NotifyUI(event);
    }

}
