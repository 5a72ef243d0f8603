/*
 * Completion callback for requests whose success carries only a boolean.
 */
package com.example.oceanpowerchemical.netservice;

public interface CallBackNoResponse {
    void onSuccess(boolean data);
    void onFailed(int code, String msg);
}
