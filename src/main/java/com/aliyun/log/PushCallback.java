/*
 * HTTP callback for a request sent by a PushTask; it keeps a reference to that task and passes
 * success and failure straight to the base callback.
 */
package com.aliyun.log;

import com.aliyun.qupaiokhttp.BaseHttpRequestCallback;

import okhttp3.Headers;

public class PushCallback extends BaseHttpRequestCallback {

    public final PushTask task;

    public PushCallback(PushTask taskParam) {
        this.task = taskParam;
    }

    @Override
    public void onSuccess(Headers headers, Object object) {
        super.onSuccess(headers, object);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        super.onFailure(errorCode, msg);
    }
}
