/*
 * Wires UpdateTokenService to its helpers and threads. onCreate runs init_, which creates the
 * error handler and REST client and calls afterInject, all before the base onCreate. The overrides
 * send getNewToken and logout to BackgroundExecutor and post both after-callbacks to the UI thread
 * through UiThreadExecutor. intent(context) builds the start request that LoginReceiver uses.
 */
package com.example.oceanpowerchemical.receiver;

import android.content.Context;

import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.LoginModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class UpdateTokenService_ extends UpdateTokenService {


    public static UpdateTokenService_.IntentBuilder_ intent(Context context) {
        return new UpdateTokenService_.IntentBuilder_(context);
    }

    private void init_() {
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        myRestClient = new MyRestClient_(this);
        afterInject();
    }

    @Override
    public void onCreate() {
        // init_ must come first, because afterInject uses myRestClient and myErrorHandler.
        init_();
        super.onCreate();
    }

    @Override
    public void afterGetNewToken(final BaseModelJson<LoginModel.newToken> newTokenBaseModelJson) {
        // Posted to the main thread with no delay, so the base method's UI work runs there,
        // whichever thread called this.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                UpdateTokenService_.super.afterGetNewToken(newTokenBaseModelJson);
            }
        }, 0L);
    }

    @Override
    public void afterLogout(final BaseModel model) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                UpdateTokenService_.super.afterLogout(model);
            }
        }, 0L);
    }

    @Override
    public void getNewToken() {
        // The task id equals UpdateTokenService_BG, so the cancelAll in onDestroy reaches it. Any
        // Throwable from the call is handed to the thread's default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UpdateTokenService_BG", 0L, "") {
            public void execute() {
                try {
                    UpdateTokenService_.super.getNewToken();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void logout() {
        // With an empty id, this task is untouched by the cancelAll in onDestroy.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    UpdateTokenService_.super.logout();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Targets UpdateTokenService_, so the started instance is this subclass with its threading
     * overrides.
     */
    public static class IntentBuilder_ extends ServiceIntentBuilder<UpdateTokenService_.IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, UpdateTokenService_.class);
        }
    }
}
