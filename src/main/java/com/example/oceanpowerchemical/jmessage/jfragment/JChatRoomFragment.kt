/*
 * Shows a list of chat rooms fetched with a Volley GET request and opens a chat screen for the
 * tapped room. After the view is created, init wires up the pull-to-refresh layout, list layout,
 * divider and adapter, then starts the first fetch. Each pull-to-refresh repeats that fetch. On
 * success the shared mData list is refilled in place and handed back to the adapter. The click
 * handler reads the same list by position to build the chat Intent.
 */
package com.example.oceanpowerchemical.jmessage.jfragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.jpush.im.android.api.enums.ConversationType
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.oceanpowerchemical.R
import com.example.oceanpowerchemical.application.CINAPP
import com.example.oceanpowerchemical.application.Constant
import com.example.oceanpowerchemical.jmessage.jactivity.ChatActivity
import com.example.oceanpowerchemical.jmessage.jadapter.JChatRoomAdapter
import com.example.oceanpowerchemical.jmessage.jmodel.JChatRoomModel
import com.example.oceanpowerchemical.utils.AndroidTool
import com.example.oceanpowerchemical.utils.MyTool
import com.example.oceanpowerchemical.widget.RecyclerViewDivider
import com.leelay.freshlayout.verticalre.VRefreshLayout

class JChatRoomFragment : Fragment(), VRefreshLayout.OnRefreshListener {
    internal var mData: MutableList<JChatRoomModel.DataBean> = ArrayList()

    /**
     * Built lazily on mData itself, so the adapter and the click handler index the same list
     * instance that getMemberData refills.
     */
    private val jChatRoomAdapter: JChatRoomAdapter by lazy {
        JChatRoomAdapter(mData)
    }
    internal val requestQueue: RequestQueue by lazy {
        CINAPP.getInstance().requestQueue
    }

     override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the root's layout params are not taken from the container.
        return View.inflate(activity, R.layout.fragment_jchatroom_layout, null)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // The view!! calls rely on init running from onViewCreated, after onCreateView has
        // returned the inflated view.
        view!!.findViewById<VRefreshLayout>(R.id.mRefreshLayout).addOnRefreshListener(this)
        view!!.findViewById<RecyclerView>(R.id.rvlist).layoutManager =
            LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.rvlist).addItemDecoration(
            RecyclerViewDivider(
                activity, LinearLayoutManager.VERTICAL, 2,
                ContextCompat.getColor(activity!!, R.color.main_bg)
            )
        )
        view!!.findViewById<RecyclerView>(R.id.rvlist).adapter = jChatRoomAdapter
        getMemberData()
        jChatRoomAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener {
                adapter, view, position ->
            val intent = Intent(activity, ChatActivity::class.java)
            intent.putExtra("conversationType", ConversationType.chatroom)
            // The room id is sent as a Long under "chatRoomId", beside the chatroom conversation
            // type and the room name. These are the extras ChatActivity is started with.
            intent.putExtra(
                "chatRoomId", mData[position].room_id.toLong()
            )
            intent.putExtra("chatRoomName", mData[position].room_name)
            startActivity(intent)
        }
    }

    /**
     * 获取聊天室列表
     */
    private fun getMemberData() {
        CINAPP.getInstance().logE(
            "getMemberData",
            "url==" + CINAPP.getInstance()
                .getMethodGETUrl("https://api.example/index.php/api/circle_news/roomList")
        )
        val request = StringRequest(Request.Method.GET,
            CINAPP.getInstance().getMethodGETUrl("https://api.example/index.php/api/circle_news/roomList"),
            Response.Listener<String?> { s ->
                CINAPP.getInstance().logE("getMemberData ", s)
                // A null result from GsonToBean is treated as a parse failure. The error toast is
                // shown only if the fragment is still attached to an activity.
                val model: JChatRoomModel? = MyTool.GsonToBean(s, JChatRoomModel::class.java)
                if (model == null) {
                    activity?.let {
                        AndroidTool.showToast(
                            it,
                            it.resources.getString(R.string.error_message)
                        )
                    }
                } else if (model.code == Constant.Success) {
                    // Clearing and refilling the same list before setNewData keeps click positions
                    // in step with the rows shown.
                    mData.clear()
                    mData.addAll(model.data)
                    jChatRoomAdapter.setNewData(mData)
                }
                // The fragment's view may already be gone when the response arrives, so the empty
                // view is set only while it exists. It appears whenever the list has no rows.
                view?.let {
                    jChatRoomAdapter.setEmptyView(
                        R.layout.new_no_data,
                        it.findViewById<RecyclerView?>(R.id.rvlist)
                    )
                }
                // The loading dialog is dismissed after every response, whether or not the parse
                // or the code check succeeded.
                AndroidTool.dismissLoadDialog()
            }, Response.ErrorListener { e ->
                CINAPP.getInstance().logE("getMemberData", e.toString())
                view?.let {
                    jChatRoomAdapter.setEmptyView(
                        R.layout.new_no_data,
                        it.findViewById<RecyclerView?>(R.id.rvlist)
                    )
                }
                AndroidTool.dismissLoadDialog()
            })
        // Queued on the application-wide request queue, so the callbacks run later, after this
        // method returns.
        requestQueue.add<String>(request)

    }

    override fun onRefresh() {
        getMemberData()
        // The refresh indicator is hidden after a fixed 2000 ms, not when the request finishes.
        // Inside the Runnable the view is read with ?. because it may be destroyed by then.
        view!!.findViewById<VRefreshLayout>(R.id.mRefreshLayout).postDelayed(Runnable {
            view?.findViewById<VRefreshLayout>(R.id.mRefreshLayout)?.refreshComplete()
        }, 2000)
    }
}
