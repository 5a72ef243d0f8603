/*
 * Spring request interceptor that passes every request through unchanged. Its annotated check step
 * runs off the main thread and then calls afterCheck on the UI thread. Its context and no_net
 * fields are filled by injection.
 */
package com.example.oceanpowerchemical.rest;

import android.content.Context;

import java.io.IOException;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

@EBean
public class MyInterceptor implements ClientHttpRequestInterceptor {

    @RootContext
    public Context context;

    @StringRes
    public String no_net;

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
            throws IOException {
        return execution.execute(request, body);
    }

    /**
     * check only hands off to afterCheck, whose body is empty here, so it has no visible effect.
     */
    @Background
    public void check() {
        afterCheck();
    }

    @UiThread
    public void afterCheck() {
    }
}
