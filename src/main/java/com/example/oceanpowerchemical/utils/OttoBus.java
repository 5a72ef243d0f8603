package com.example.oceanpowerchemical.utils;

import com.squareup.otto.Bus;

import org.androidannotations.annotations.EBean;

/**
 * The one Otto bus of the app (payment results, bill list refreshes), injected as a bean.
 */
@EBean(scope = EBean.Scope.Singleton)
public class OttoBus extends Bus {
}
