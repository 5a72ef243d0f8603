/*
 * Concrete ResumeBuyRecordAdapter that supplies the context and dependencies and moves work
 * between threads. Construction sets the no-network string, bus, error handler, context and REST
 * client, then calls afterBaseInject. getMoreData runs the parent's fetch on a background
 * executor, and afterGetMoreData posts the parent's handling to the UI thread. Network and
 * database work therefore stays off the main thread, while list updates happen on it.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.PagerResult;
import com.example.oceanpowerchemical.model.ResumeBuyRecordModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.utils.OttoBus_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class ResumeBuyRecordAdapter_ extends ResumeBuyRecordAdapter {
    public Context context_;

    public ResumeBuyRecordAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Factory returning a new, fully wired instance for the given context.
     */
    public static ResumeBuyRecordAdapter_ getInstance_(Context context) {
        return new ResumeBuyRecordAdapter_(context);
    }

    private void init_() {
        no_net = context_.getResources().getString(R.string.no_net);
        bus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context);
        afterBaseInject();
    }

    /**
     * Re-runs the full wiring with the new context, creating a new REST client and calling
     * afterBaseInject again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void afterGetMoreData(final BaseModelJson<PagerResult<ResumeBuyRecordModel.DataBean>> bmj) {
        // Zero delay, so the parent's handling runs as soon as the UI thread can take it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ResumeBuyRecordAdapter_.super.afterGetMoreData(bmj);
            }
        }, 0L);
    }

    @Override
    public void getMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objects) {
        // Runs the parent's blocking fetch and database lookups on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ResumeBuyRecordAdapter_.super.getMoreData(pageIndex, pageSize, isRefresh, objects);
                } catch (Throwable e) {
                    // Any throwable from the fetch goes to the default uncaught-exception handler
                    // rather than being lost on the background thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
