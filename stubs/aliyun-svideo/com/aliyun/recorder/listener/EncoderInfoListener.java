// Stand-in for the Aliyun short-video SDK: receives encoder statistics.
package com.aliyun.recorder.listener;

import com.aliyun.struct.encoder.EncoderInfo;

public interface EncoderInfoListener {
    void onEncoderInfo(EncoderInfo info);
}
