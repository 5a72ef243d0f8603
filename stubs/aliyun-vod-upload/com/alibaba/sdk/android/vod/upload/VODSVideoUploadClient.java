// Stand-in for the Aliyun VOD short-video upload SDK (outside upload service): the client interface.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

public interface VODSVideoUploadClient {

    void init();

    void uploadWithVideoAndImg(VodSessionCreateInfo info, VODSVideoUploadCallback callback);

    void pause();

    void resume();

    void release();
}
