// Stand-in for the Aliyun utils crash-defend callback: told how many times an SDK crashed at start.
package com.alibaba.sdk.android.utils.crashdefend;

public interface SDKMessageCallback {
    void crashDefendMessage(int limitCount, int crashCount);
}
