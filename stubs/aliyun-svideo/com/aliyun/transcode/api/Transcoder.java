// Stand-in for the Aliyun short-video SDK: the media transcoder.
package com.aliyun.transcode.api;

import com.aliyun.config.EncodeConfig;

public interface Transcoder {
    int execute();

    void setParams(EncodeConfig params);

    void setCallback(TranscodeCallback callback);

    void cancel();

    long getDuration(String inputPath);
}
