/*
 * Subclass of MyResponseErrorHandlerBean that only keeps the Context given at construction or
 * rebind; init_ is empty, so nothing is copied into the parent.
 */
package com.example.oceanpowerchemical.rest;

import android.content.Context;

public final class MyResponseErrorHandlerBean_
    extends MyResponseErrorHandlerBean
{

    public Context context_;

    public MyResponseErrorHandlerBean_(Context context) {
        context_ = context;
        init_();
    }

    public static MyResponseErrorHandlerBean_ getInstance_(Context context) {
        return new MyResponseErrorHandlerBean_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
