/*
 * Runs the base adapter's loading steps on the right threads. getMoreData runs the parent's
 * wrapping on a background task. The afterGetMoreData call that follows is then posted back to the
 * UI thread. init_ must run before use, because it fills the inherited context, string, error
 * handler and REST client and then calls afterBaseInject.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.phoneLoginModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class ChooseLoginAdapter_ extends ChooseLoginAdapter {

    public Context context_;

    public ChooseLoginAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ChooseLoginAdapter_ getInstance_(Context context) {
        return new ChooseLoginAdapter_(context);
    }

    /**
     * rebind calls this again with a new context, which replaces every injected field.
     */
    private void init_() {
        Resources resources_ = context_.getResources();
        no_net = resources_.getString(R.string.no_net);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * The parent's getMoreData calls this method from the background task, and this override moves
     * that work onto the UI thread.
     */
    @Override
    public void afterGetMoreData(final BaseModelJson<List<phoneLoginModel>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChooseLoginAdapter_.super.afterGetMoreData(result);
            }
        }, 0);
    }

    @Override
    public void getMoreData(final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ChooseLoginAdapter_.super.getMoreData(objects);
                } catch (Throwable e) {
                    // Errors from the background work go to the default uncaught-exception handler
                    // instead of being dropped silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
