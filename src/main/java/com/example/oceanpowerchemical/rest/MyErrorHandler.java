package com.example.oceanpowerchemical.rest;

import android.content.Context;
import android.widget.Toast;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

/**
 * Set on the rest client by each screen: a failed request (no connection, bad answer) is reported
 * to the user with the no_net text, and the rest method returns null.
 */
@EBean
public class MyErrorHandler implements RestErrorHandler {

    @RootContext
    public Context context;

    @StringRes
    public String no_net;

    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        showTos();
    }

    @Background
    public void showTos() {
        afterShowTos();
    }

    @UiThread
    public void afterShowTos() {
        Toast.makeText(context, no_net, Toast.LENGTH_SHORT).show();
    }
}
