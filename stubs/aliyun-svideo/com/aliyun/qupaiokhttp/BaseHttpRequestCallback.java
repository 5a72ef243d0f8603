// Stand-in for the Aliyun short-video SDK: callback of its HTTP helper; override what is needed.
package com.aliyun.qupaiokhttp;

import okhttp3.Headers;

public class BaseHttpRequestCallback {
    public void onSuccess(Headers headers, Object body) {
    }

    public void onFailure(int errorCode, String msg) {
    }
}
