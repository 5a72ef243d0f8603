/*
 * Wires the integral level adapter's dependencies from a Context and moves its work across
 * threads. getMoreData runs the parent's blocking request on BackgroundExecutor, and
 * afterGetMoreData posts the parent's result handling to the UI thread. Build it with the
 * constructor or getInstance_, both of which run init_; rebind swaps the Context and runs init_
 * again.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.IntegralLevelModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class MyIntegralLevelAdapter_ extends MyIntegralLevelAdapter {

    public Context context_;

    public MyIntegralLevelAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MyIntegralLevelAdapter_ getInstance_(Context context) {
        return new MyIntegralLevelAdapter_(context);
    }

    /**
     * Fills the inherited fields before afterBaseInject runs, so that hook sees them set; unlike
     * the bill adapter, no bus is assigned.
     */
    private void init_() {
        no_net = context_.getResources().getString(R.string.no_net);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context);
        afterBaseInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void afterGetMoreData(final BaseModelJson<List<IntegralLevelModel>> result) {
        // The result arrives on the background thread from the parent's getMoreData, so this
        // zero-delay task moves the inherited handling onto the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyIntegralLevelAdapter_.super.afterGetMoreData(result);
            }
        }, 0L);
    }

    @Override
    public void getMoreData(final Object... params) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // A Throwable from the request goes to the default uncaught-exception handler.
                try {
                    MyIntegralLevelAdapter_.super.getMoreData(params);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
