/*
 * Adds dependency wiring and thread hops on top of the integral bill adapter. init_ fills the
 * inherited fields from the Context. getMoreData runs the parent's blocking fetch on
 * BackgroundExecutor, and afterGetMoreData moves the parent's result handling onto the UI thread.
 * Build it with the constructor or getInstance_; rebind swaps the Context and wires the fields
 * again.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BalanceBillListModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.PagerResult;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.utils.OttoBus_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class MyIntegralBillAdapter_ extends MyIntegralBillAdapter {

    public Context context_;

    public MyIntegralBillAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MyIntegralBillAdapter_ getInstance_(Context context) {
        return new MyIntegralBillAdapter_(context);
    }

    /**
     * afterBaseInject is called last so that it sees every field already set; each call also
     * builds a new MyRestClient_.
     */
    private void init_() {
        no_net = context_.getResources().getString(R.string.no_net);
        bus = OttoBus_.getInstance_(context_);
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
    public void afterGetMoreData(final BaseModelJson<PagerResult<BalanceBillListModel.BalanceBillModel>> bmj) {
        // The parent's getMoreData calls this from the background thread, so this zero-delay task
        // makes the parent's handling run on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyIntegralBillAdapter_.super.afterGetMoreData(bmj);
            }
        }, 0L);
    }

    @Override
    public void getMoreData(final int pageNum, final int numPerPage, final boolean removeItemsBeforeInsertion, final Object... params) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // Any Throwable from the fetch is passed to the process's default
                // uncaught-exception handler.
                try {
                    MyIntegralBillAdapter_.super.getMoreData(pageNum, numPerPage, removeItemsBeforeInsertion, params);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
