/*
 * Wires IntegralRecordAdapter's collaborators and moves its work onto the right threads. init_
 * fills in the no-net string, bus, error handler and REST client from the context, then calls
 * afterBaseInject. getMoreData runs the parent's blocking request on a background executor. The
 * parent calls afterGetMoreData from that thread, and the override here re-posts it to the UI
 * thread.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.IntegralRecordModel;
import com.example.oceanpowerchemical.model.PagerResult;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.utils.OttoBus_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class IntegralRecordAdapter_ extends IntegralRecordAdapter {
    public Context context_;

    private void init_() {
        no_net = context_.getResources().getString(R.string.no_net);
        bus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        // The same expression also assigns the inherited context field.
        myRestClient = new MyRestClient_(context = context_);
        afterBaseInject();
    }

    public IntegralRecordAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on every call.
     */
    public static IntegralRecordAdapter_ getInstance_(Context context) {
        return new IntegralRecordAdapter_(context);
    }

    /**
     * Replaces the context and rebuilds every collaborator, including a new REST client.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void afterGetMoreData(final BaseModelJson<PagerResult<IntegralRecordModel>> bmj) {
        // Posts the parent's result handling to the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IntegralRecordAdapter_.super.afterGetMoreData(bmj);
            }
        }, 0);

    }

    @Override
    public void getMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    IntegralRecordAdapter_.super.getMoreData(pageIndex, pageSize, isRefresh, objects);
                }catch(Throwable e){
                    // Failures in the request are handed to the default uncaught-exception handler
                    // rather than ending silently on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
