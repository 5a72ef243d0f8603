/*
 * Shows a paged list of chat room members and lets the user act on one member through the JMessage
 * chat room calls. init wires the refresh layout, the list and the per-row buttons, then loads the
 * first page. Pull-to-refresh and load-more both go through getMemberData, whose response handler
 * reads refreshType and page to decide whether to replace or append rows. mData is the same list
 * the adapter shows. A button click passes the member's name to getUserInfo, which resolves it to
 * a UserInfo before calling the silence, blacklist or admin call.
 */
package com.example.oceanpowerchemical.jmessage.jactivity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager

import cn.jpush.im.android.api.ChatRoomManager
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.api.BasicCallback

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.oceanpowerchemical.R
import com.example.oceanpowerchemical.application.CINAPP
import com.example.oceanpowerchemical.application.Constant
import com.example.oceanpowerchemical.jmessage.jadapter.RoomMemberListAdapter
import com.example.oceanpowerchemical.jmessage.jmodel.HcRoomUserInfo
import com.example.oceanpowerchemical.jmessage.jutil.SharePreferenceManager
import com.example.oceanpowerchemical.utils.AndroidTool
import com.example.oceanpowerchemical.utils.MyTool
import com.example.oceanpowerchemical.widget.RecyclerViewDivider
import com.leelay.freshlayout.verticalre.VRefreshLayout
import kotlinx.android.synthetic.main.activity_roommember_layout.*

class RoomMemberListActivity : JBaseActivity(), VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    // Filled from the "roomId" intent extra, 0 when it is absent; it is used only in the member
    // list query.
    var roomId = 0.toLong()
    // Handed to the adapter when the adapter is built; a refresh clears and refills this same
    // list, so the activity and adapter see the same rows.
    internal var mData: MutableList<HcRoomUserInfo.DataBeanX.DataBean> = ArrayList()
    internal val requestQueue: RequestQueue by lazy {
        CINAPP.getInstance().requestQueue
    }
    private val slienceMemberAdapter: RoomMemberListAdapter by lazy {
        RoomMemberListAdapter(mData)
    }
    // 1 means refresh (start from page 1 and replace the rows), 2 means load more (append the
    // rows); the response handlers read it after the request returns.
    private var refreshType = 1
    // Page number sent in the query; it is raised before a load-more request and lowered again if
    // that request fails.
    private var page = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_roommember_layout)
        init()
    }

    internal fun init() {
        mRefreshLayout.addOnRefreshListener(this)
        roomId = intent.getLongExtra("roomId", 0)
        my_title_bar.setTitle("成员列表")
        slienceMemberAdapter.setOnLoadMoreListener(this, rvList)
        // Marks load-more as ended before the first fetch has returned any rows.
        slienceMemberAdapter.loadMoreEnd(false)
        rvList.setHasFixedSize(true)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.addItemDecoration(RecyclerViewDivider(this, LinearLayoutManager.VERTICAL,
                2, ContextCompat.getColor(this, R.color.main_bg)))
        rvList.adapter = slienceMemberAdapter
        // Each button reads j_usersname at the clicked position and passes it with a flag: 1 for
        // bt_black, 2 for bt_manage and 0 for bt_removeKeeper.
        slienceMemberAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.bt_black -> {     //黑名单
                    val targetName = mData.get(position).j_usersname
                    getUserInfo(targetName, 1)
                }
                R.id.bt_manage -> {
                    val targetName = mData.get(position).j_usersname
                    getUserInfo(targetName, 2)
                }
                R.id.bt_removeKeeper -> {
                    val targetName = mData.get(position).j_usersname
                    getUserInfo(targetName, 0)
                }
            }
            false
        }
        getMemberData()
    }

    // Looks up userId asynchronously and acts only when the result code is 0. Flag 0 silences the
    // user, 1 blacklists them and any other value makes them admin. All three calls use the room
    // id from SharePreferenceManager, not roomId. Outcomes are shown as toasts, and a failed
    // lookup is only logged.
    private fun getUserInfo(userId: String, flag: Int) {
        JMessageClient.getUserInfo(userId, object : GetUserInfoCallback() {
            override fun gotResult(i: Int, s: String, userInfo: UserInfo) {

                if (i == 0) {
                    val userInfoList = listOf(userInfo)
                    when (flag) {     //添加聊天室禁言
                        0 -> {
                            // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the silence lasts one day.
                            ChatRoomManager.addChatRoomSilence(SharePreferenceManager.getChatRoomId(), userInfoList, 24 * 60 * 60 * 1000, object : BasicCallback() {
                                override fun gotResult(responseCode: Int, responseMessage: String) {
                                    if (responseCode == 0) {
                                        ToastUtils.showShort("添加聊天室禁言成功")
                                    } else {
                                        ToastUtils.showShort("添加聊天室禁言失败")
                                    }
                                }
                            })
                        }  //添加聊天室黑名单
                        1 -> {
                            ChatRoomManager.addChatRoomBlacklist(SharePreferenceManager.getChatRoomId(), userInfoList, object : BasicCallback() {
                                override fun gotResult(responseCode: Int, responseMessage: String) {
                                    if (responseCode == 0) {
                                        ToastUtils.showShort("添加聊天室黑名单成功")
                                    } else {
                                        ToastUtils.showShort("添加聊天室黑名单失败")
                                    }
                                }
                            })
                        }   //设置房管
                        else -> {
                            ChatRoomManager.addChatRoomAdmin(SharePreferenceManager.getChatRoomId(), userInfoList, object : BasicCallback() {
                                override fun gotResult(responseCode: Int, responseMessage: String) {
                                    if (responseCode == 0) {
                                        ToastUtils.showShort("设置房管成功")
                                    } else {
                                        ToastUtils.showShort("设置房管失败")
                                    }
                                }
                            })
                        }
                    }

                } else {
                    CINAPP.getInstance().logE("ChatActivity", "UserInfo查询失败")
                }
            }
        })
    }

    // Builds the GET query from roomId and page, passes it through getMethodGETUrl and queues it
    // on the shared Volley queue. Both the success and the error path end by setting the empty
    // view, finishing the refresh and dismissing the load dialog, so the spinner stops on either
    // outcome.
    private fun getMemberData() {

        val url = "https://service.example/index.php/api/circle_news/roomMemberList?room_id=${roomId}&page=${page}"
        CINAPP.getInstance().logE("getMemberData", "url==" + CINAPP.getInstance().getMethodGETUrl(url))
        val request = StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url)
                , Response.Listener<String> { response ->

            CINAPP.getInstance().logE("getMemberData ", response)
            // If parsing fails, info is null: a generic error toast is shown and the list stays
            // unchanged.
            val info = MyTool.GsonToBean(response, HcRoomUserInfo::class.java)
            if (info == null) {
                AndroidTool.showToast(this@RoomMemberListActivity, resources.getString(R.string.error_message))
            } else {
                if (info.code == Constant.Success && info.data != null) {
                    // In refresh mode the rows are replaced with page 1. In load-more mode the
                    // rows are appended and the pending load-more is marked complete.
                    if (refreshType == 1) {
                        mData.clear()
                        mData.addAll(info.data.data)
                        slienceMemberAdapter.setNewData(mData)
                    } else {
                        slienceMemberAdapter.addData(info.data.data)
                        slienceMemberAdapter.loadMoreComplete()
                    }
                    // A page with 0 rows means nothing follows it, so load-more is ended. For
                    // example, an empty page 4 marks the end after page 3.
                    if (info.data.data.size == 0) {
                        slienceMemberAdapter.loadMoreEnd(false)
                    }
                    if (info.data == null) {
                        slienceMemberAdapter.loadMoreEnd(false)
                    }
                } else {
                    // A negative code shows the server's msg. Any other non-success code just ends
                    // load-more.
                    if (info.code < 0){
                        ToastUtils.showShort(info.msg)
                    }else {slienceMemberAdapter.loadMoreEnd(false)
                    }
                }
            }
            slienceMemberAdapter.setEmptyView(R.layout.new_no_data)
            mRefreshLayout.refreshComplete()
            AndroidTool.dismissLoadDialog()
        }, Response.ErrorListener { e ->
            CINAPP.getInstance().logE("getMemberData", e.toString())
            // Only a failed load-more rolls the page back. If page 3 fails, page returns to 2, and
            // the next load-more asks for 3 again. A failed refresh keeps page at 1.
            if (refreshType != 1) {
                page--
                slienceMemberAdapter.loadMoreFail()
            }
            slienceMemberAdapter.setEmptyView(R.layout.new_no_data)
            mRefreshLayout.refreshComplete()
            AndroidTool.dismissLoadDialog()
        })
        requestQueue.add(request)
    }

    override fun onLoadMoreRequested() {
        // Switches to append mode and advances the page before fetching, because the response
        // handler reads both values.
        refreshType = 2
        page++
        getMemberData()
    }

    override fun onRefresh() {
        // Switches to replace mode from page 1, so the response clears mData before adding the
        // rows.
        refreshType = 1
        page = 1
        getMemberData()
    }
}
