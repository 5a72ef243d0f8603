/*
 * Subclass that ties ExchangeCaifuFragment into the fragment lifecycle. During onCreate it creates
 * the REST client and error handler; it then inflates the layout, binds the view fields by id,
 * attaches click listeners and calls afterView once the views exist. It overrides getUserInfo and
 * exchange to run the parent's body on BackgroundExecutor, and overrides afterGetUserInfo and
 * afterExchange to run the parent's body on the main thread through UiThreadExecutor. Instances
 * are created through builder().
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExchangeCaifuFragment_
    extends ExchangeCaifuFragment
    implements HasViews, OnViewChangedListener
{

    public View contentView_;
    /**
     * Notifier owned by this fragment; onViewCreated fires it to bind the views.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while init_ registers the listener, then the
        // previous notifier is restored so other registrations are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so the bound fields come out
        // null at those times.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it supplies one; otherwise the layout is inflated without
        // attaching to the container, as fragments require.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_exchange_caifu_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped when the view is destroyed and filled again on the next
        // onViewChanged.
        contentView_ = null;
        tv_caifu = null;
        tv_hcb = null;
        tv_exchange_type = null;
        et_num = null;
        et_remark = null;
        tv_target_num = null;
        tv_rate = null;
        tv_shuoming = null;
        tv_minth = null;
        tv_num = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Dependencies are set before afterInject, which attaches the error handler to the client.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        myRestClient = new MyRestClient_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the fields and then calls afterView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ExchangeCaifuFragment_.FragmentBuilder_ builder() {
        return new ExchangeCaifuFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_caifu = ((TextView) hasViews.internalFindViewById(R.id.tv_caifu));
        tv_hcb = ((TextView) hasViews.internalFindViewById(R.id.tv_hcb));
        tv_exchange_type = ((TextView) hasViews.internalFindViewById(R.id.tv_exchange_type));
        et_num = ((EditText) hasViews.internalFindViewById(R.id.et_num));
        et_remark = ((EditText) hasViews.internalFindViewById(R.id.et_remark));
        tv_target_num = ((TextView) hasViews.internalFindViewById(R.id.tv_target_num));
        tv_rate = ((TextView) hasViews.internalFindViewById(R.id.tv_rate));
        tv_shuoming = ((TextView) hasViews.internalFindViewById(R.id.tv_shuoming));
        tv_minth = ((TextView) hasViews.internalFindViewById(R.id.tv_minth));
        tv_num = ((TextView) hasViews.internalFindViewById(R.id.tv_num));
        // tv_pay has no field, so it is looked up only to attach its click listener.
        View view_pay = hasViews.internalFindViewById(R.id.tv_pay);
        // Each listener is attached only if that view exists in the layout.
        if (tv_caifu!= null) {
            tv_caifu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExchangeCaifuFragment_.this.tv_caifu();
                }
            });
        }
        if (tv_hcb!= null) {
            tv_hcb.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExchangeCaifuFragment_.this.tv_hcb();
                }
            });
        }
        if (view_pay!= null) {
            view_pay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExchangeCaifuFragment_.this.tv_pay();
                }
            });
        }
        // afterView is called last because it uses the views bound above.
        afterView();
    }

    @Override
    public void afterGetUserInfo(final BaseModelJson<UserInfoModel> bmj) {
        // Posts the parent's handling to the main thread with no delay, so the background caller
        // can hand over its result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExchangeCaifuFragment_.super.afterGetUserInfo(bmj);
            }

        }, 0L);
    }

    @Override
    public void afterExchange(final BaseModel bm) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExchangeCaifuFragment_.super.afterExchange(bm);
            }

        }, 0L);
    }

    @Override
    public void getUserInfo() {
        // The parent's network call runs on the background executor; any throwable is passed to
        // the default uncaught-exception handler instead of being lost in the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ExchangeCaifuFragment_.super.getUserInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void exchange() {
        // Same background handling as getUserInfo, applied to the conversion request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ExchangeCaifuFragment_.super.exchange();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder returned by builder(); its args bundle becomes the fragment's arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ExchangeCaifuFragment_.FragmentBuilder_, ExchangeCaifuFragment>
    {


        @Override
        public ExchangeCaifuFragment build() {
            ExchangeCaifuFragment_ fragment_ = new ExchangeCaifuFragment_();
            // Arguments collected by the builder are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
