/*
 * Concrete adapter that wires in the resume adapter's collaborators and moves its work onto the
 * right threads. Construction stores the context, then init_ sets the bus, error handler, REST
 * client, no_net text and context field before calling afterBaseInject. getMoreData runs the
 * blocking load on BackgroundExecutor, and afterGetMoreData is posted to the UI thread with no
 * delay, so list updates happen on the main thread.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.MyPostReusmeModel;
import com.example.oceanpowerchemical.model.PagerResult;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.utils.OttoBus_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class MyPostResumeAdapter_ extends MyPostResumeAdapter {
    public Context context_;

    public MyPostResumeAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MyPostResumeAdapter_ getInstance_(Context context) {
        return new MyPostResumeAdapter_(context);
    }

    /**
     * Every injected field must be set before afterBaseInject runs, since that hook follows them.
     */
    private void init_() {
        Resources resources_ = context_.getResources();
        bus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        myRestClient = new MyRestClient_(context_);
        no_net = resources_.getString(R.string.no_net);
        context = context_;
        afterBaseInject();
    }

    /**
     * Repeats the whole injection against a new context, replacing the bus, error handler, REST
     * client and strings.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void afterGetMoreData(final BaseModelJson<PagerResult<MyPostReusmeModel>> baseModelJson) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Posting through the UI executor lets the base completion touch views even though
                // it was triggered from the background task.
                MyPostResumeAdapter_.super.afterGetMoreData(baseModelJson);
            }
        }, 0L);
    }

    @Override
    public void getMoreData(final int pageIndex, final int pageSize, final boolean isPull, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyPostResumeAdapter_.super.getMoreData(pageIndex, pageSize, isPull, objects);
                } catch (Throwable e) {
                    // Any throwable from the background load goes to the default
                    // uncaught-exception handler instead of being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
