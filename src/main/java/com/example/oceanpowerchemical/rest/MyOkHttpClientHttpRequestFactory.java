/*
 * Spring OkHttp request factory bean that sets its timeouts once its Context is injected.
 */
package com.example.oceanpowerchemical.rest;

import android.content.Context;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.springframework.http.client.OkHttpClientHttpRequestFactory;

@EBean
public class MyOkHttpClientHttpRequestFactory extends OkHttpClientHttpRequestFactory {
    @RootContext
    public Context context;

    /**
     * Timeouts are in milliseconds: 30 s to connect, 20 s per read, 30 s per write.
     */
    @AfterInject
    public void afterInject() {
        setConnectTimeout(30000);
        setReadTimeout(20000);
        setWriteTimeout(30000);
    }
}
