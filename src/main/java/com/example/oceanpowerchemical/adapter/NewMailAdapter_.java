/*
 * Subclass that wires dependencies and threading around NewMailAdapter. The constructor or rebind
 * stores a Context, and init_ fills the inherited fields and then calls afterBaseInject.
 * getMoreData runs the parent's fetch on a background executor. When the parent then calls
 * afterGetMoreData, dispatch reaches the override here, which posts the parent's handling to the
 * UI thread. The HTTP call therefore stays off the main thread, while list updates run on it.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.NewMailModel;
import com.example.oceanpowerchemical.model.PagerResult;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.utils.OttoBus_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class NewMailAdapter_ extends NewMailAdapter {

    public Context context_;

    public NewMailAdapter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static NewMailAdapter_ getInstance_(Context context) {
        return new NewMailAdapter_(context);
    }

    /**
     * Swaps in a new Context and repeats all injection, rebuilding the REST client and fetching
     * the other dependencies again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        no_net = resources_.getString(R.string.no_net);
        bus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context);
        // Runs last, so the base hook sees every field already assigned.
        afterBaseInject();
    }


    @Override
    public void afterGetMoreData(final BaseModelJson<PagerResult<NewMailModel>> bmj) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewMailAdapter_.super.afterGetMoreData(bmj);
            }
        }, 0L);
    }

    @Override
    public void getMoreData(final int pageIndex, final int pageSize, final boolean refresh, final Object... params) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            private void execute_() {
                try {
                    NewMailAdapter_.super.getMoreData(pageIndex, pageSize, refresh, params);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

            public void execute() {
                execute_();
            }
        });
    }
}
