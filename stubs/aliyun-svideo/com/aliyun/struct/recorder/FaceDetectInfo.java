// Stand-in for the Aliyun short-video SDK: how many faces were detected.
package com.aliyun.struct.recorder;

public class FaceDetectInfo {
    public final int faceCount;

    public FaceDetectInfo(int faceCount) {
        this.faceCount = faceCount;
    }
}
