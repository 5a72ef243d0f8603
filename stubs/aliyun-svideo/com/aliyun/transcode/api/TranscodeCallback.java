// Stand-in for the Aliyun short-video SDK: what a transcode reports.
package com.aliyun.transcode.api;

public interface TranscodeCallback {
    void onProgress(int progress);

    void onError(int errorCode);

    void onComplete(long duration);

    void onCancelComplete();
}
