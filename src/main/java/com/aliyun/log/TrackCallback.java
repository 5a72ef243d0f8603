/*
 * HTTP callback for requests a Tracker sends directly; it keeps the tracker reference and passes
 * success and failure unchanged to the base callback.
 */
package com.aliyun.log;

import com.aliyun.qupaiokhttp.BaseHttpRequestCallback;

import okhttp3.Headers;

public class TrackCallback extends BaseHttpRequestCallback {

    public final Tracker tracker;

    public TrackCallback(Tracker trackerParam) {
        this.tracker = trackerParam;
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
