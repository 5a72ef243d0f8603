// Stand-in for the Aliyun short-video SDK: its HTTP helper, used only to send the SDK's usage logs
// to Aliyun's log service. That service is outside this build, so get() sends nothing and answers
// onFailure as an unreachable server would.
package com.aliyun.qupaiokhttp;

public class HttpRequest {
    public static final int ERROR_UNREACHABLE = -1;

    public static void get(String url, BaseHttpRequestCallback callback) {
        callback.onFailure(ERROR_UNREACHABLE, "log service unreachable");
    }
}
