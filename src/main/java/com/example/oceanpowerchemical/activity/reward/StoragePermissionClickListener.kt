/*
 * Lets the user attach documents to the post. A click closes the keyboard and asks for storage
 * permission. Once permission is granted, it opens a multi-select file picker that starts in the
 * download folder, keeps the attachment total at nine, and shows only office, text, PDF and
 * archive files. If permission is refused, it hides the keyboard and shows a message instead.
 */
package com.example.oceanpowerchemical.activity.reward

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.example.oceanpowerchemical.R
import com.example.oceanpowerchemical.utils.FileUtils
import com.leon.lfilepickerlibrary.LFilePicker

class StoragePermissionClickListener(
    private val activity: PostRewardActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.closeSoftKeyboard(activity.findViewById(R.id.contentEt))
        PermissionUtils.permission(PermissionConstants.STORAGE).callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                // The keyboard is hidden again through imm; if imm is null, this step is skipped.
                activity.imm?.hideSoftInputFromWindow(activity.findViewById<EditText>(R.id.contentEt).windowToken, 0)
                val operateFileTv = activity.findViewById<TextView>(R.id.operateFileTv)
                // Blocks further clicks on the attachment control until something makes it
                // clickable again.
                operateFileTv.isClickable = false
                // The picker result reaches the activity under request code 333, so the activity's
                // result handling must check that same code.
                LFilePicker()
                    .withActivity(activity)
                    .withRequestCode(333)//指定请求码
                    .withTitle("文件选择")
                    .withBackgroundColor("#3E8ED3")
                    .withTitleColor("#ffffff")
                    .withMyTitle("我的文件")
                    .withMyTitleColor(activity.resources.getColor(R.color.white))
                    .withMyTitleBgColor(activity.resources.getColor(R.color.main_blue))
                    .withBackIcon(1)
                    .withIconStyle(0)
                    .withMutilyMode(true)//是否多选  false为单选
                    .withMaxNum(9 - activity.selectFileList.size)//最大选择文件数量
                    .withStartPath(FileUtils.getDownloadPath())// 文件目录
                    .withNotFoundBooks("至少选择一个文件")
                    .withIsGreater(false)//过滤文件大小
                    .withFileSize(20971520L)//指定文件大小
                    .withChooseMode(true)//选择模式
                    .withFileFilter(
                        arrayOf(
                            ".txt",
                            ".pdf",
                            ".docx",
                            ".doc",
                            ".ppt",
                            ".xls",
                            ".xlsx",
                            ".zip",
                            ".rar"
                        )
                    )// 设置文件类型
                    .start()
            }

            // With no permission, the picker never opens, and operateFileTv keeps its current
            // clickable state.
            override fun onDenied() {
                activity.imm?.hideSoftInputFromWindow(activity.findViewById<EditText>(R.id.contentEt).windowToken, 0)
                activity.showToast("您拒绝授权，无法选择附件")
            }
        }).request()
    }
}
