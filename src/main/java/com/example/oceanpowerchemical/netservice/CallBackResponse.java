/*
 * Typed result callback: one decoded value, or a code and message.
 */
package com.example.oceanpowerchemical.netservice;

public interface CallBackResponse<T> {
    void onSuccess(T data);
    void onFailed(int code, String msg);
}
