/*
 * Loads the current user's private-message setting and blacklist from the server, shows them in
 * two checkboxes that act as a pair and a text field, and posts edits back. At creation, init
 * starts an asynchronous GET through userInfo and then registers checkbox listeners; the response
 * arrives later, fills the views and sets isPrivacy. The listeners keep the boxes mutually
 * exclusive and write 1 or 2 into isPrivacy. A click on tv_save sends isPrivacy with the field
 * text through manageGroup, and the screen closes on an accepted code.
 */
package com.example.oceanpowerchemical.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.example.oceanpowerchemical.R
import com.example.oceanpowerchemical.application.CINAPP
import com.example.oceanpowerchemical.application.Constant
import com.example.oceanpowerchemical.base.SlidingActivity
import com.example.oceanpowerchemical.json.ReturnData
import com.example.oceanpowerchemical.json.UserInfoData
import com.example.oceanpowerchemical.utils.MyTool

class PrivacySetActivity : SlidingActivity(), View.OnClickListener {
    /**
     * Stays 0 until the server reply or a checkbox sets it; the listeners store 1 for rb_all and 2
     * for rb_onlymember.
     */
    var isPrivacy = 0
    /**
     * Lazy, so the shared application queue is looked up only when the first request is added.
     */
    private val requestQueue:RequestQueue by lazy { CINAPP.getInstance().requestQueue }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacyset_layout)
        init()
    }

    fun init() {
        // The request only starts here, and Volley delivers the reply on the main thread after
        // init has returned, so the listeners below are in place when the reply sets the boxes.
        userInfo()
        val bt_all_cb = findViewById<CheckBox>(R.id.rb_all)
        val bt_onlymember_cb = findViewById<CheckBox>(R.id.rb_onlymember)
        // Only a check is handled; unchecking the box is ignored and leaves isPrivacy unchanged.
        // Clearing the other box here fires its listener with false, which does nothing, so the
        // two listeners do not call each other in a loop.
        bt_all_cb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                isPrivacy = 1
                bt_all_cb.isChecked = true
                bt_onlymember_cb.isChecked = false
            }
        }
        bt_onlymember_cb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                bt_all_cb.isChecked = false
                bt_onlymember_cb.isChecked = true
                isPrivacy = 2
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_save -> manageGroup()
        }
    }

    /**
     * Saves the private-message setting and the blacklist.
     */
    private fun manageGroup() {
        val url = "https://api.example/index.php/api/User/onlyacceptfriendpm"
        CINAPP.getInstance().logE("SET_CAN_FRIENDMSG URL= ", url)
        val stringRequest: StringRequest = object : StringRequest(Method.POST, url,
            Response.Listener { response ->
                CINAPP.getInstance()
                    .logE("SET_CAN_FRIENDMSG", response)
                val returnData: ReturnData? =
                    MyTool.GsonToBean(response, ReturnData::class.java)
                if (returnData != null) {
                    // Both Constant.Success and 201 count as accepted: the server message is shown
                    // and the screen closes. Any other code only shows the message.
                    if (returnData.getCode() == Constant.Success || returnData.getCode() == 201) {
                        showToast(returnData.getMsg())
                        finish()
                    } else {
                        showToast(returnData.getMsg())
                    }
                } else {
                    // Reached when the reply cannot be parsed as ReturnData.
                    showErrorMsg()
                }
            },
            Response.ErrorListener { error ->
                CINAPP.getInstance()
                    .logE("aaa", error.toString())
            }) {
            // Volley calls this when it builds the body, so isPrivacy and the blacklist text are
            // read at send time, not at click time.
            @Throws(AuthFailureError::class)
            public override fun getParams(): Map<String, String> {
                val map: MutableMap<String, String> = HashMap()
                map["user_id"] = "" + CINAPP.getInstance().getUId()
                map["onlyacceptfriendpm"] = "" + isPrivacy
                val et_des = findViewById<EditText>(R.id.et_des)
                map["blacklist"] = et_des.text.toString()
                CINAPP.getInstance()
                    .logE(
                        "SET_CAN_FRIENDMSG",
                        MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map))
                    )
                // The log above and this return each call getMethodPostMap on the same map.
                return CINAPP.getInstance().getMethodPostMap(map)
            }
        }
        requestQueue.add(stringRequest)
    }

    private fun userInfo() {
        // user_id is put in the query, and the whole URL then goes through getMethodGETUrl.
        val url = "https://api.example/index.php/api/User/userInfo?" + "user_id=" + CINAPP.getInstance().getUId()
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + CINAPP.getInstance().getMethodGETUrl(url))
        val request: Request<String> = object : StringRequest(Method.GET,
            CINAPP.getInstance().getMethodGETUrl(url),
            Response.Listener { response ->
                CINAPP.getInstance().logE("UserInfoActivity userInfo", response)
                val returnData: ReturnData? =
                    MyTool.GsonToBean(response, ReturnData::class.java)
                // A reply with any code other than Constant.Success changes no view.
                if (returnData == null) {
                    showErrorMsg()
                } else if (returnData.getCode() == Constant.Success) {
                    // The same reply is parsed a second time, now as UserInfoData; the non-null
                    // cast relies on this parse working after the ReturnData parse did.
                    val userInfoData: UserInfoData =
                        MyTool.GsonToBean(response, UserInfoData::class.java) as UserInfoData
                    isPrivacy = userInfoData.getData().getOnlyacceptfriendpm()
                    // Any value other than 1 checks rb_onlymember. The listener that check fires
                    // can then replace the stored value with 2.
                    if (isPrivacy == 1) {
                        findViewById<CheckBox>(R.id.rb_all).isChecked = true
                        findViewById<CheckBox>(R.id.rb_onlymember).isChecked = false
                    } else {
                        findViewById<CheckBox>(R.id.rb_all).isChecked = false
                        findViewById<CheckBox>(R.id.rb_onlymember).isChecked = true
                    }
                    if (!TextUtils.isEmpty(userInfoData.getData().getBlacklist())) {
                        findViewById<EditText>(R.id.et_des).setText(userInfoData.getData().getBlacklist())
                        // Puts the cursor after the loaded text.
                        findViewById<EditText>(R.id.et_des).setSelection(findViewById<EditText>(R.id.et_des).text.length)
                    } else {
                        // With an empty blacklist, only a hint is shown, so nothing extra is sent
                        // on save.
                        findViewById<EditText>(R.id.et_des).hint = "{ALL}"
                    }
                }
            },
            Response.ErrorListener { error -> CINAPP.getInstance().logE("UserInfoActivity userInfo", error.toString()) }) {
        }
        // 5500 ms timeout with 3 retries; the backoff multiplier of 1.0 keeps every retry at 5500
        // ms.
        request.retryPolicy = DefaultRetryPolicy(5500, 3, 1.0f)
        requestQueue.add(request)
    }
}
