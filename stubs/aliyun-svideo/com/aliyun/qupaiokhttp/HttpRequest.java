// Stand-in for the Aliyun short-video SDK: its HTTP helper, on OkHttp. get() runs asynchronously and answers
// onSuccess(headers, body string) for 2xx, else onFailure(code or -1, message).
package com.aliyun.qupaiokhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void get(String url, final BaseHttpRequestCallback callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        callback.onSuccess(response.headers(), response.body() == null ? null : response.body().string());
                    } else {
                        callback.onFailure(response.code(), response.message());
                    }
                } finally {
                    response.close();
                }
            }
        });
    }
}
