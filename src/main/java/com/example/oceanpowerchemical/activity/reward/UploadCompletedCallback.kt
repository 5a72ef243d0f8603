/*
 * Receives the OSS upload result for one selected media item and feeds it back into
 * PostRewardActivity. On success it derives the item's id and public URL from the object key. Type
 * 4 items go into selectFileList and all others into selectList. It then decrements the shared
 * uploadCount and calls temporary on the UI thread. On failure it decrements the count as well and
 * cancels the progress dialog once no uploads remain.
 */
package com.example.oceanpowerchemical.activity.reward

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.example.oceanpowerchemical.application.CINAPP
import com.example.oceanpowerchemical.utils.MyTool
import com.example.oceanpowerchemical.utils.dates.SelectMediaData
import com.luck.picture.lib.entity.LocalMedia

class UploadCompletedCallback(
    private val activity: PostRewardActivity,
    private val selectMediaData: SelectMediaData,
    private val testObject: String
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
        CINAPP.getInstance().logE("PutObject", "UploadSuccess")
        CINAPP.getInstance().logE("ETag", result.eTag)
        CINAPP.getInstance().logE("RequestId", result.requestId)
        // The id is the key with every "forum/" removed; e.g. forum/a.jpg gives a.jpg.
        selectMediaData.id = testObject.replace("forum/", "")
        selectMediaData.updatedPath = "https://attach01.forum.example/$testObject"
        CINAPP.getInstance().logE(
            "${activity.uploadCount} =uploadCount ,UpdatedPath =",
            testObject + " , ID = " + selectMediaData.id
        )
        // Type 4 items also get a file object built from the local media path before being listed
        // as attachments.
        if (selectMediaData.type == 4) {
            val media: LocalMedia = selectMediaData.getmLocalMedia()
            val file = MyTool.initMyFile(media.path)
            selectMediaData.setmMyFile(file)
            activity.selectFileList.add(selectMediaData)
        } else {
            activity.selectList.add(selectMediaData)
        }
        // With isPdCancel set, only the upload that brings the count to zero continues; e.g. a
        // count of 3 falling to 2 returns here. With isPdCancel clear, every success reaches
        // temporary.
        activity.uploadCount--
        if (activity.uploadCount > 0 && activity.isPdCancel) {
            return
        }
        // runOnUiThread puts temporary on the main thread, whatever thread delivered this
        // callback.
        activity.runOnUiThread {
            CINAPP.getInstance()
                .logE("${activity.uploadCount} =uploadCount ,runOnUiThread -- UpdatedPath =", testObject)
            if (selectMediaData.type == 4) {
                activity.temporary()
            } else {
                activity.temporary()
            }
        }
    }

    override fun onFailure(
        request: PutObjectRequest?,
        clientExcepion: ClientException?,
        serviceException: ServiceException?
    ) {
        clientExcepion?.printStackTrace()
        clientExcepion?.message
        serviceException?.message
        // A failed upload still counts as finished, so the count keeps falling toward zero.
        activity.uploadCount--
        if (activity.uploadCount <= 0) {
            // pd must be set when the last pending upload fails, because it is dereferenced with
            // !!.
            activity.pd!!.cancel()
        }
        CINAPP.getInstance().logE("uploadVideo", "上传失败！")
        activity.showToast("上传失败！")

    }
}
