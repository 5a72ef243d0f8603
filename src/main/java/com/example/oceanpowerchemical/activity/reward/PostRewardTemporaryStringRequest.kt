/*
 * Builds the form fields for a Volley POST that sends only the user id and attachment JSON, with
 * none of the post's text settings. When Volley asks for the params, it reads the activity's
 * selectList and selectFileList. Type 2 and 11 media ids are gathered as comma lists. Other media
 * and all selected files become FileData entries, which are serialized with Gson into the "fujian"
 * field. The map goes through CINAPP's getMethodPostMap before it is logged and returned.
 */
package com.example.oceanpowerchemical.activity.reward

import android.text.TextUtils
import com.android.volley.AuthFailureError
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.example.oceanpowerchemical.application.CINAPP
import com.example.oceanpowerchemical.json.FileData
import com.example.oceanpowerchemical.utils.MyTool
import com.google.gson.Gson
import java.io.File

/**
 * The selection lists are read from the activity only when getParams runs, not when the request is
 * constructed.
 */
class PostRewardTemporaryStringRequest(private val activity: PostRewardActivity,
                                       private val url: String,
                                       method: Int,
                                       url2: String,
                                       listener: Response.Listener<String>,
                                       errorListener: Response.ErrorListener) : StringRequest(method, url2, listener, errorListener) {
    @Throws(AuthFailureError::class)
    override fun getParams(): Map<String, String> {
        val fileDataList: MutableList<FileData> = ArrayList()
        val fileDataList1: MutableList<FileData> = ArrayList()
        var pics = ""
        var video = ""
        var aliyunVideo = ""
        var fujian = ""
        if (activity.selectList.size > 0) {
            for (i in activity.selectList.indices) {
                when {
                    activity.selectList[i]!!.type == 2 -> video += (activity.selectList[i]!!.id).toString() + ","
                    activity.selectList[i]!!.type == 11 -> aliyunVideo += (activity.selectList[i]!!.id).toString() + ","
                    else -> {
                        val fileName = ((File(activity.selectList[i]!!.getmLocalMedia().path).name))
                        // These media entries carry only the file name and id, with no aid.
                        fileDataList.add(FileData(fileName, activity.selectList[i]!!.id))
                    }
                }
            }
        }
        if (fileDataList.size > 0) {
            pics = Gson().toJson(fileDataList)
        }
        if (activity.selectFileList.size > 0) {
            for (i in activity.selectFileList.indices) {
                val file = File(activity.selectFileList[i]!!.getmLocalMedia().path)
                val fileName = file.name
                val fileDataId = activity.selectFileList[i]!!.id
                // This is the size in bytes as text, and 0 if the path does not exist.
                val fileDataSize = file.length().toString()
                val fileDataUrl = "10"
                fileDataList1.add(FileData(fileName, fileDataId, fileDataUrl, fileDataSize))
            }
        }
        if (fileDataList1.size > 0) {
            // Media and file entries are joined into one array. For example, two images and one
            // file give three entries. With no files this stays empty, and only the media JSON is
            // sent.
            fujian = Gson().toJson(fileDataList + fileDataList1)
        }
        // This trims the trailing comma left by the loop, so "3,4," becomes "3,4".
        if (video.length > 0) video = video.substring(0, video.length - 1)
        if (aliyunVideo.length > 0) aliyunVideo = aliyunVideo.substring(0, aliyunVideo.length - 1)
        CINAPP.getInstance()!!.logE("addPost ", "pics = $pics, video = $video, aliyunVideo = $aliyunVideo")
        val map: HashMap<String, String> = HashMap()
        val tool = CINAPP.getInstance()
        map["user_id"] = "" + tool!!.uId.toString()
        // Both media and file JSON go under "fujian"; when both exist, the file array written next
        // also carries the media entries.
        if (!TextUtils.isEmpty(pics)) {
            map["fujian"] = pics
        }
        if (!TextUtils.isEmpty(fujian)) {
            map["fujian"] = fujian
        }
        tool.logE("tempPost", MyTool.MapToString(tool.getMethodPostMap(map)!!))
        // The !! throws if CINAPP.getInstance() is null, and the result is the processed map
        // rather than the raw one.
        return CINAPP.getInstance()!!.getMethodPostMap(map)
    }
}
