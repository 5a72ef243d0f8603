/*
 * Sets up MyBalanceBillAdapter's dependencies from a Context and moves its work across threads.
 * init_ fills no_net, bus, myErrorHandler, context and myRestClient, then calls afterBaseInject,
 * so those fields are set before any load. getMoreData wraps the parent's blocking load in a
 * BackgroundExecutor task. afterGetMoreData posts the parent's result handling to the UI thread,
 * so the network call stays off the main thread while list updates happen on it.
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

public final class MyBalanceBillAdapter_
    extends MyBalanceBillAdapter
{

    /**
     * Holds the context from the most recent constructor or rebind call.
     */
    public Context context_;

    public MyBalanceBillAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Creates a new instance on every call; nothing is cached or shared.
     */
    public static MyBalanceBillAdapter_ getInstance_(Context context) {
        return new MyBalanceBillAdapter_(context);
    }

    /**
     * afterBaseInject runs last, after every injected field has been assigned.
     */
    private void init_() {
        no_net = context_.getResources().getString(R.string.no_net);
        bus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        Context context__ = context_;
        context = context__;
        myRestClient = new MyRestClient_(context__);
        afterBaseInject();
    }

    /**
     * Swapping the context re-runs init_. That builds a new rest client and error handler and
     * looks up the bus again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void afterGetMoreData(final BaseModelJson<PagerResult<BalanceBillListModel.BalanceBillModel>> bmj) {
        // Posted with an empty id and zero delay, so the parent's handling runs on the next
        // UI-thread turn.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyBalanceBillAdapter_.super.afterGetMoreData(bmj);
            }

        }
        , 0L);
    }

    @Override
    public void getMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... obj) {

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyBalanceBillAdapter_.super.getMoreData(pageIndex, pageSize, isRefresh, obj);
                } catch (Throwable e) {
                    // Nothing waits on this task, so a failure in the parent's load is handed to
                    // the default uncaught exception handler for the current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
