/*
 * Subclass of MyInterceptor that copies a Context and its no_net string into the parent's fields,
 * moves check onto BackgroundExecutor and moves afterCheck onto the main thread through
 * UiThreadExecutor. Calling check therefore returns at once. The parent's check then runs in the
 * background, and its call to afterCheck comes back through this override, so the empty parent
 * body runs on the UI thread.
 */
package com.example.oceanpowerchemical.rest;

import android.content.Context;
import android.content.res.Resources;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class MyInterceptor_
    extends MyInterceptor
{

    public Context context_;

    public MyInterceptor_(Context context) {
        context_ = context;
        init_();
    }

    public static MyInterceptor_ getInstance_(Context context) {
        return new MyInterceptor_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        no_net = resources_.getString(R.string.no_net);
        context = context_;
    }

    /**
     * Re-reads no_net from the new Context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public void afterCheck() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                MyInterceptor_.super.afterCheck();
            }

        }
        , 0);
    }

    public void check() {
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "") {


                public void execute() {
                    try {
                        MyInterceptor_.super.check();
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            }
        );
    }

}
