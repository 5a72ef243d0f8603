/*
 * Lists chat rooms from a GET request in a pull-to-refresh RecyclerView. Tapping a room posts the
 * file share described by shareModel and then sends the returned share id to that room as a
 * message. afterView sets up the adapter and the tap handler and runs the first load, and
 * onRefresh repeats the load. mData is the one list that the adapter shows and that the tap
 * handler indexes, so it must change only through getRoomList.
 */
package com.example.oceanpowerchemical.activity.clouddisk;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.jmessage.jadapter.JChatRoomAdapter;
import com.example.oceanpowerchemical.jmessage.jmodel.JChatRoomModel;
import com.example.oceanpowerchemical.jmessage.jutil.SharePreferenceManager;
import com.example.oceanpowerchemical.json.clouddisk.CloudShareModel;
import com.example.oceanpowerchemical.json.clouddisk.ShareReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shares shareModel into a chat room: lists the rooms (api/circle_news/roomList); tapping one
 * creates the share (api/Cloud/shareFile) and sends its message to that room, as
 * ShareFriendActivity does for a friend.
 */
@EActivity(R.layout.activity_cloudshare_layout)
public class ShareRoomActivity extends SlidingActivity implements VRefreshLayout.OnRefreshListener {

    /**
     * Read from the starting intent. share reads its name, time, price and mid fields, so it must
     * be set before any room is tapped.
     */
    @Extra
    public CloudShareModel shareModel;
    @Extra
    public int mid;
    @ViewById
    public RecyclerView rv_list;
    @ViewById
    public VRefreshLayout refresh_layout;
    @ViewById
    public MyTitleBar my_title_bar;
    /**
     * The adapter is built on this same list, so clearing and refilling it in place keeps the
     * adapter rows and tap positions in step.
     */
    public List<JChatRoomModel.DataBean> mData = new ArrayList<>();
    public JChatRoomAdapter adapter;
    public RequestQueue requestQueue;

    @AfterViews
    public void afterView() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        refresh_layout.addOnRefreshListener(this);
        adapter = new JChatRoomAdapter(mData);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        // The position indexes mData directly. share runs only when AndroidTool.isFastClick()
        // returns true, so that check filters taps before any request goes out.
        adapter.setOnItemClickListener((a, view, position) -> {
            if (AndroidTool.isFastClick()) {
                share(mData.get(position).getRoom_id(), mData.get(position).getRoom_name());
            }
        });
        // The first load runs only after the adapter and listener exist, because its callbacks
        // write into both.
        getRoomList();
    }

    public void getRoomList() {
        String url = CINAPP.getInstance().getMethodGETUrl("https://api.example/index.php/api/circle_news/roomList");
        StringRequest request = new StringRequest(Request.Method.GET, url, s -> {
            JChatRoomModel model = MyTool.GsonToBean(s, JChatRoomModel.class);
            // A body that does not parse shows a toast. A parsed reply whose code is not
            // Constant.Success changes nothing, so the old rows stay.
            if (model == null) {
                showToast(getResources().getString(R.string.error_message));
            } else if (model.getCode() == Constant.Success) {
                // Clearing and then adding keeps the same list object instead of replacing the
                // reference, which the adapter and the click positions depend on.
                mData.clear();
                mData.addAll(model.getData());
                adapter.setNewData(mData);
            }
            // The success path and the error path both stop the refresh spinner and set the empty
            // view, so a failed load never leaves the spinner running.
            refresh_layout.refreshComplete();
            adapter.setEmptyView(R.layout.new_no_data, rv_list);
        }, e -> {
            CINAPP.getInstance().logE("roomList", e.toString());
            refresh_layout.refreshComplete();
            adapter.setEmptyView(R.layout.new_no_data, rv_list);
        });
        requestQueue.add(request);
    }

    /**
     * Creates the share and sends its message to the chat with id/name (a room here; a group in
     * ShareGroupActivity_).
     */
    public void share(final String id, final String name) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://app.service.example/index.php/api/Cloud/shareFile", response -> {
            ShareReturnData obj = MyTool.GsonToBean(response, ShareReturnData.class);
            if (obj == null) {
                showErrorMsg();
            } else if (obj.getCode() == Constant.Success) {
                // Builds the message text from shareModel.shareName, the returned sid and
                // shareModel.timeTitle, joined with '&' and ','. It is stored before shareJmessage
                // sends the same sid to the tapped room.
                SharePreferenceManager.setRoomPower("我分享了文件【" + shareModel.shareName + "】&" + obj.getData().getSid() + "&," + shareModel.timeTitle + ",点击查看");
                CINAPP.getInstance().shareJmessage(id, name, obj.getData().getSid());
                showToast(obj.getMsg());
                // Only a successful share closes the screen. Any other code shows the server's
                // message and leaves the room list open for another try.
                finish();
            } else {
                showToast(obj.getMsg());
            }
        }, error -> {
            CINAPP.getInstance().logE("shareFile", error.toString());
            showErrorMsg();
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body. Numbers become strings through +
                // "", and what is sent is the map after it passes through getMethodPostMap.
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("mid", shareModel.mid + "");
                map.put("time_id", shareModel.timeType + "");
                map.put("sale_type", shareModel.payType + "");
                map.put("sale_num", shareModel.saleNum);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(request);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole list through the same path as the first load.
        getRoomList();
    }
}
