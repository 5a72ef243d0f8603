// Stand-in for the Aliyun VOD upload SDK (outside upload service, not reachable from this build).
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

public class VODUploadClientImpl implements VODUploadClient {

    public VODUploadClientImpl(Context context) {
    }
}
