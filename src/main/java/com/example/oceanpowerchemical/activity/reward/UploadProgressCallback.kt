/*
 * OSS upload progress listener that ignores every progress report, so uploads show no partial
 * progress.
 */
package com.example.oceanpowerchemical.activity.reward

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest

object UploadProgressCallback : OSSProgressCallback<PutObjectRequest> {
    override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
    }
}
