/*
 * Subclass of MyErrorHandler that fills the parent's context and no_net fields from a Context,
 * runs showTos on a background thread and runs afterShowTos on the main thread. The Context is
 * applied at construction and again on rebind. Both paths go through init_, so the fields are set
 * before either method can be called.
 */
package com.example.oceanpowerchemical.rest;

import android.content.Context;
import android.content.res.Resources;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class MyErrorHandler_
    extends MyErrorHandler
{

    public Context context_;

    public MyErrorHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static MyErrorHandler_ getInstance_(Context context) {
        return new MyErrorHandler_(context);
    }

    /**
     * Must run before the parent's fields are used; a null Context fails here at getResources.
     */
    private void init_() {
        Resources resources_ = context_.getResources();
        no_net = resources_.getString(R.string.no_net);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public void afterShowTos() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                MyErrorHandler_.super.afterShowTos();
            }

        }
        , 0);
    }

    public void showTos() {
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "") {


                public void execute() {
                    try {
                        MyErrorHandler_.super.showTos();
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            }
        );
    }

}
