// Stand-in for the Aliyun VOD short-video upload SDK, an outside upload service that is not
// reachable from this build: it takes the session and answers on the main thread with
// onUploadFailed, as the SDK does when the service cannot be reached. Nothing is uploaded.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {

    private final Handler main = new Handler(Looper.getMainLooper());

    public VODSVideoUploadClientImpl(Context context) {
    }

    @Override
    public void init() {
    }

    @Override
    public void uploadWithVideoAndImg(VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onUploadFailed("ServiceUnavailable", "VOD upload service not reachable");
            }
        });
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void release() {
    }
}
