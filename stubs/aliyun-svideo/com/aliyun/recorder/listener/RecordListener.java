// Stand-in for the Aliyun short-video SDK: what the encoder reports while recording.
package com.aliyun.recorder.listener;

public interface RecordListener {
    void onError(int errorCode);

    void onFinish(String outputPath);

    void onComplete(boolean validClip, long clipDuration);

    void onProgress(long duration);

    void onMaxDuration();
}
