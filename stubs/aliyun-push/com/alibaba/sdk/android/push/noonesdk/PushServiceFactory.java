// Stand-in for the Aliyun push SDK's PushServiceFactory: hands out a CloudPushService that has no
// push server behind it; every call reports failure through its callback.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    /** Error code reported when the push server cannot be reached. */
    public static final String ERROR_UNREACHABLE = "-1";

    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void addAlias(String alias, CommonCallback callback) {
            unreachable(callback);
        }

        @Override
        public void removeAlias(String alias, CommonCallback callback) {
            unreachable(callback);
        }
    };

    private static void unreachable(CommonCallback callback) {
        if (callback != null) {
            callback.onFailed(ERROR_UNREACHABLE, "push service unreachable");
        }
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
