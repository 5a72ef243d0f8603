// Stand-in for the Aliyun short-video SDK: recorder settings callback told about detected faces.
package com.aliyun.recorder.api;

import com.aliyun.struct.recorder.FaceDetectInfo;

public interface RecorderSettings {
    void onFaceDetected(FaceDetectInfo info);
}
