/*
 * String callback: server-reported failures carry a code, others don't.
 */
package com.example.oceanpowerchemical.netservice;

public interface VolleyCallBack {
    void onSuccess(String result);
    void onSuccessFailed(int code, String msg);
    void onFailed(String result);
}
