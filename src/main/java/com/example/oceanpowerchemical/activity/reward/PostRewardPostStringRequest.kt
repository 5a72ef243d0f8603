/*
 * Builds the form fields for a Volley POST that submits a reward post. It combines text settings
 * from a PostRewardRequest with the attachment selections held by PostRewardActivity. Volley calls
 * getParams when it builds the request body, so the activity's lists are read at that moment.
 * Media selections are split by type: type 2 and 11 ids become comma lists, and other types become
 * FileData entries serialized with Gson. File selections become a second FileData array. The map
 * then goes through CINAPP's getMethodPostMap before it is logged and returned.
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
 * The activity and request are kept so their current state is read when the body is built; method,
 * url2 and both listeners go straight to StringRequest.
 */
class PostRewardPostStringRequest(private val activity: PostRewardActivity,
                                  private val request: PostRewardRequest,
                                  private val url: String,
                                  method: Int,
                                  url2: String,
                                  listener: Response.Listener<String>,
                                  errorListener: Response.ErrorListener)
    : StringRequest(method, url2, listener, errorListener) {
    @Throws(AuthFailureError::class)
    override fun getParams(): Map<String, String> {
        val fileDataList: MutableList<FileData> = mutableListOf()
        val fileDataList1: MutableList<FileData> = mutableListOf()
        var pics = ""
        var video = ""
        var aliyunVideo = ""
        var fujian = ""
        val map: HashMap<String, String> = HashMap()
        val tool = CINAPP.getInstance()
        // The !! throws if CINAPP.getInstance() returns null, and the same instance is reused for
        // the later calls.
        map["user_id"] = "" + tool!!.uId.toString()
        map["title"] = request.title
        map["typeid"] = request.typeid
        map["content"] = request.content
        // This activity value stays in place unless at least one non-video media selection
        // produces JSON below.
        map["pics"] = activity.picPath
        map["it618_moneycount2"] = request.it618_moneycount2.toString()
        map["it618_mancount"] = request.it618_mancount.toString()
        map["it618_time2"] = request.it618_time2.toString()
        map["it618_getwitkeymoney"] = request.it618_getwitkeymoney.toString()
        map["it618_select"] = request.it618_select.toString()
        map["it618_read"] = request.it618_read.toString()
        map["it618_hfread"] = request.it618_hfread.toString()
        map["it618_uids"] = request.it618_uids.toString()
        map["black_box"] = request.black_box.toString()
        // A null shebei is sent as an empty string so every map value is non-null.
        map["shebei"] = request.shebei ?: ""
        map["synchro"] = request.synchro.toString()
        if (activity.selectList.size > 0) {
            for (i in activity.selectList.indices) {
                // Example: selections of type 2 with id 3, type 11 with ids 5 and 8, and type 1
                // with id 9 give video "3,", aliyunVideo "5,8," and one FileData. The trailing
                // commas are trimmed further down.
                when (activity.selectList[i]!!.type) {
                    2 -> video += (activity.selectList[i]!!.id).toString() + ","
                    11 -> aliyunVideo += (activity.selectList[i]!!.id).toString() + ","
                    else -> {
                        // Only the bare file name is sent, not the local path.
                        val fileName = ((File(activity.selectList[i]!!.getmLocalMedia().path).name))
                        fileDataList.add(FileData(fileName, activity.selectList[i]!!.id, activity.selectList[i]!!.aid))
                    }
                }
            }
        }
        if (fileDataList.size > 0) {
            // The JSON array is built only when the list is non-empty, so an empty selection keeps
            // the picPath value.
            pics = Gson().toJson(fileDataList)
        }
        if (!TextUtils.isEmpty(pics)) {
            map["pics"] = pics
        }
        // The text from the activity's editText is used as the title of every file entry, and a
        // null editText gives an empty title.
        val shareContent = if (activity.editText != null) activity.editText!!.text.toString() else ""
        if (activity.selectFileList.size > 0) {
            for (i in activity.selectFileList.indices) {
                val file = File(activity.selectFileList[i]!!.getmLocalMedia().path)
                val fileName = file.name
                val fileDataId = activity.selectFileList[i]!!.id
                val fileDataType = activity.transType
                // File.length() gives the size in bytes, or 0 if the file does not exist.
                val fileDataSize = file.length().toString()
                val fileDataUrl = "10"
                val fileDataTitle = shareContent
                val aid = activity.selectFileList[i]!!.aid
                fileDataList1.add(FileData(fileName, fileDataId, fileDataUrl, fileDataTitle, fileDataType, fileDataSize,aid))
            }
        }
        if (fileDataList1.size > 0) {
            fujian = Gson().toJson(fileDataList1)
        }
        // This replaces the typeid taken from the request above, and the !! throws if the
        // activity's typeid is null.
        map["typeid"] = activity.typeid!!
        if (!TextUtils.isEmpty(pics)) {
            map["pics"] = pics
        }
        if (!TextUtils.isEmpty(fujian)) {
            map["fujian"] = fujian
        }
        // The last character is dropped to remove the trailing comma, so "5,8," becomes "5,8".
        if (video.length > 0) video = video.substring(0, video.length - 1)
        if (aliyunVideo.length > 0) aliyunVideo = aliyunVideo.substring(0, aliyunVideo.length - 1)
        // As in the other posting screens, "video" holds the type 11 ids, e.g. "5,8", or "0" when
        // there are none.
        map["video"] = if (!TextUtils.isEmpty(aliyunVideo)) aliyunVideo else "0"
        // The !! requires getMethodPostMap to return a non-null map for logging.
        tool.logE("TAG", "postReward", MyTool.MapToString(tool.getMethodPostMap(map)!!))
        return CINAPP.getInstance().getMethodPostMap(map)
    }
}
