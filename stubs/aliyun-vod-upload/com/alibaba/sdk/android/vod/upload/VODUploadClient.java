// Stand-in for the Aliyun VOD upload SDK (outside upload service): the general upload client
// interface; the app only creates one.
package com.alibaba.sdk.android.vod.upload;

public interface VODUploadClient {
}
