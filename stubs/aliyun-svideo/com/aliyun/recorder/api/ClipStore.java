// Stand-in for the Aliyun short-video SDK: the recorded clips of a session.
package com.aliyun.recorder.api;

import java.util.List;

public interface ClipStore {
    void setMaxDuration(int maxDuration);

    void setMinDuration(int minDuration);

    int getTotalDuration();

    void removeLastClip2();

    void clearClips();

    int getMaxDuration();

    int getMinDuration();

    List<String> getClipPaths();
}
