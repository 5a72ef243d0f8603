// Stand-in for the Aliyun push SDK's CloudPushService: the push server is outside this build, so
// alias calls answer through CommonCallback.onFailed as an unreachable service would.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    void addAlias(String alias, CommonCallback callback);

    void removeAlias(String alias, CommonCallback callback);
}
