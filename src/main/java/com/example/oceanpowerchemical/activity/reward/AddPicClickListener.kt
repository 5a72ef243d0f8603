/*
 * Handles taps on the add-picture cell of the image grid in PostRewardActivity. It asks for
 * storage and camera permission, then opens the image gallery with only the slots still free.
 * Videos in selectList do not count against the nine-image cap.
 */
package com.example.oceanpowerchemical.activity.reward

import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.example.oceanpowerchemical.adapter.GridImage_AddAdapter
import com.example.oceanpowerchemical.utils.MyTool
import com.luck.picture.lib.config.PictureConfig

class AddPicClickListener(
    private val activity: PostRewardActivity
) : GridImage_AddAdapter.onAddPicClickListener {
    override fun onAddPicClick() {
        PermissionUtils.permission(PermissionConstants.STORAGE, PermissionConstants.CAMERA)
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    val countOfVideo = MyTool.getCountOfVideo(activity.selectList)
                    // Images are the selection size minus videos; e.g. 11 entries with 3 videos
                    // gives 8, so 9 - 8 = 1 image may still be picked.
                    val i = activity.selectList.size - countOfVideo
                    if (i >= 9) {
                        activity.showToast("选择图片数目已达到上限！")
                    } else {
                        MyTool.openGallery(
                            activity,
                            PictureConfig.TYPE_IMAGE,
                            9,
                            2,
                            550,
                            true,
                            false,
                            9 - i,
                            0
                        )
                    }
                }

                // A refusal, whether permanent or one-off, only shows a message and opens nothing.
                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    activity.showToast("您拒绝授权，无法选择图片或拍摄照片")
                }
            }).request()
    }
}
