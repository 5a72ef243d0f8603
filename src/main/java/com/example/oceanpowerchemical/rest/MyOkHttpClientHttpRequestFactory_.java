/*
 * Subclass that stores a Context, copies it into the parent's context field and then calls
 * afterInject, so the timeouts are applied on construction and again on each rebind.
 */
package com.example.oceanpowerchemical.rest;

import android.content.Context;

public final class MyOkHttpClientHttpRequestFactory_
    extends MyOkHttpClientHttpRequestFactory
{

    public Context context_;

    public MyOkHttpClientHttpRequestFactory_(Context context) {
        context_ = context;
        init_();
    }

    public static MyOkHttpClientHttpRequestFactory_ getInstance_(Context context) {
        return new MyOkHttpClientHttpRequestFactory_(context);
    }

    private void init_() {
        context = context_;
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
