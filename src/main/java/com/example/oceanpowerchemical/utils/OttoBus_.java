package com.example.oceanpowerchemical.utils;

import android.content.Context;

/**
 * Singleton bean holder for OttoBus: every caller gets the same bus, whatever context it passes.
 */
public final class OttoBus_
    extends OttoBus
{

    private static OttoBus_ instance_;
    public Context context_;

    private OttoBus_(Context context) {
        context_ = context;
    }

    public static synchronized OttoBus_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new OttoBus_(context.getApplicationContext());
        }
        return instance_;
    }
}
