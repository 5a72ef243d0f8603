/*
 * Subclass of BaseUltimateRecyclerViewAdapter that fills its injected fields from a Context and
 * moves its two threaded methods onto their threads. The constructor and rebind both run init_,
 * which reads no_net, obtains the bus, error handler and a new REST client, then calls
 * afterBaseInject so the handler is attached to that client. getMoreData runs the parent body on
 * BackgroundExecutor, and afterGetMoreData posts the parent body to the UI thread, so list changes
 * and bus posts happen there.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.PagerResult;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.utils.OttoBus_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class BaseUltimateRecyclerViewAdapter_<T> extends BaseUltimateRecyclerViewAdapter<T> {

    public Context context_;

    public BaseUltimateRecyclerViewAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static <T> BaseUltimateRecyclerViewAdapter_<T> getInstance_(Context context) {
        return new BaseUltimateRecyclerViewAdapter_<T>(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        no_net = resources_.getString(R.string.no_net);
        bus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context);
        afterBaseInject();
    }

    /**
     * Re-running init_ replaces the bus, error handler and REST client tied to the old context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void afterGetMoreData(final BaseModelJson<PagerResult<T>> bmj) {
        // An empty id with zero delay queues the parent method on the UI thread at once.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BaseUltimateRecyclerViewAdapter_.super.afterGetMoreData(bmj);
            }
        }, 0L);

    }

    @Override
    public void getMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... condition) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BaseUltimateRecyclerViewAdapter_.super.getMoreData(pageIndex, pageSize, isRefresh, condition);
                } catch (Throwable e) {
                    // Any throwable from the background body goes to the default
                    // uncaught-exception handler of the running thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });

    }

}
