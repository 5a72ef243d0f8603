/*
 * Shows the user's friends in a paged, pull-to-refresh list and shares a cloud-disk file with the
 * friend whose chat button is tapped. afterView runs init, which builds the adapter and fetches
 * page 1. onRefresh and onLoadMoreRequested set refreshType and page before calling getFriendList,
 * whose callbacks either replace or append rows and roll page back on failure. A successful share
 * sends the returned share id to that friend and closes the screen.
 */
package com.example.oceanpowerchemical.activity.clouddisk;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.clouddisk.CloudFriendAdaptere;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.jmessage.jutil.SharePreferenceManager;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.json.clouddisk.CloudShareModel;
import com.example.oceanpowerchemical.json.clouddisk.ShareReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cloudshare_layout)
public class ShareFriendActivity extends SlidingActivity implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Describes the file being shared; share reads its mid, time type, pay type, sale count, name
     * and time title, so the caller must supply it.
     */
    @Extra
    public CloudShareModel shareModel;
    @Extra
    public int mid;
    @ViewById
    public RecyclerView rv_list;
    @ViewById
    public VRefreshLayout refresh_layout;
    public CloudFriendAdaptere myCollectionAdapter;
    public List<GetFriendData.DataBean> mData = new ArrayList<>();
    public RequestQueue requestQueue;
    /**
     * 1 means the next response replaces the list (refresh), 2 means it is appended (load more);
     * read in getFriendList's callbacks.
     */
    public int refreshType = 1;
    /**
     * Page of the most recent request; starts at 1 and is rolled back when a load-more page fails.
     */
    public int page = 1;

    @AfterViews
    public void afterView(){
        init();
    }

    public void init() {
        // Shared app-wide Volley queue; share and getFriendList fetch it again if it is still
        // null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        refresh_layout.addOnRefreshListener(this);

        myCollectionAdapter = new CloudFriendAdaptere(mData);
        // Scrolling rv_list to the end calls onLoadMoreRequested.
        myCollectionAdapter.setOnLoadMoreListener(this, rv_list);
        myCollectionAdapter.loadMoreEnd(false);

        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.addItemDecoration(new RecyclerViewDivider(this, 1, 0, ContextCompat.getColor(this, R.color.transparent)));
        rv_list.setAdapter(myCollectionAdapter);
        myCollectionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_im:
                    // share runs only when AndroidTool.isFastClick() returns true.
                    if (AndroidTool.isFastClick()) {
                        share(position);
                    }
                    break;
            }
            return false;
        });

        getFriendList();
    }

    public void share(int position) {
        // POSTs the form built in getParams; position is used to index mData when the response
        // arrives, not when the tap happened.
        StringRequest request = new StringRequest(Request.Method.POST, "https://app.service.example/index.php/api/Cloud/shareFile", response -> {

            CINAPP.getInstance().logE("shareFile","shareFile",response);
            ShareReturnData obj = MyTool.GsonToBean(response, ShareReturnData.class);
            // If the body cannot be parsed nothing happens: no toast, and the screen stays open.
            if (obj != null) {
                if (obj.getCode() == Constant.Success) {//发送成功信息

                    // Stores a message built from the share name, the returned sid set between '&'
                    // marks, and the time title, before the chat message is sent.
                    SharePreferenceManager.setRoomPower("我分享了文件【"+shareModel.shareName+"】&"+obj.getData().getSid()+"&,"+  shareModel.timeTitle+ ",点击查看");
                    // Sends the share id to the friend's id and name taken from mData at the
                    // tapped position.
                    CINAPP.getInstance().shareJmessage(mData.get(position).getFuid() + "",mData.get(position).getFusername(),obj.getData().getSid());
                    showToast(obj.getMsg());
                    finish();
                } else {
                    // A non-success code only shows the server message.
                    showToast(obj.getMsg());
                }
            }

        }, error -> {
            CINAPP.getInstance().logE("shareFile","shareFile",  error.toString());
            // A network failure only shows the generic error; the screen stays open so the user
            // can tap again.
            showErrorMsg();
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("mid", shareModel.mid + "");
                map.put("time_id", shareModel.timeType + "");
                map.put("sale_type", shareModel.payType + "");
                map.put("sale_num", shareModel.saleNum);
                CINAPP.getInstance().logE("shareFile","shareFile = "+(MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map))));
                // Params pass through getMethodPostMap, the same call used to build the logged
                // string just above.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    //请求好友列表数据
    private void getFriendList() {

        // The loading dialog is shown only while the list is empty, i.e. on the first load;
        // refresh and load-more use their own indicators.
        if (mData == null || mData.size() == 0) {
            AndroidTool.showLoadDialog(ShareFriendActivity.this);
        }

        // No page size is sent; the size check in onResponse assumes pages of 10.
        String url = "https://app.service.example/index.php/api/" + "Friend" + "/" + "get_friend_list" + "?"
                + "user_id" + "=" + CINAPP.getInstance().getUId() + "&" + "page"
                + "=" + page;

        CINAPP.getInstance().logE("getFriendList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getFriendList ", response);

                GetFriendData bean = MyTool.GsonToBean(response, GetFriendData.class);
                // Unparseable body: for load-more, page is decremented so the next scroll asks for
                // the same page again; e.g. page went from 2 to 3, failed, returned to 2, and the
                // next request asks for 3.
                if (bean == null) {
                    showToast(getResources().getString(R.string.error_message));
                    if (refreshType != 1) {
                        page--;
                        myCollectionAdapter.loadMoreFail();
                    }
                } else {
                    if (bean.getCode() == Constant.Success) {

                        if (refreshType == 1) {

                            mData.clear();
                            mData.addAll(bean.getData());
                            // setNewData is given the same mData list the adapter was built with.
                            myCollectionAdapter.setNewData(mData);

                        } else {
                            myCollectionAdapter.addData(bean.getData());
                            myCollectionAdapter.loadMoreComplete();
                        }
                        // A page shorter than 10 is taken as the last one; e.g. 7 friends on page
                        // 1 ends load-more at once, while exactly 10 triggers one more request
                        // whose shorter result ends it.
                        if (bean.getData().size() < 10) {
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // A non-success code ends load-more without changing page or the rows.
                        myCollectionAdapter.loadMoreEnd(false);
                    }
                }
                if (refresh_layout != null) {
                    refresh_layout.refreshComplete();
                }
                AndroidTool.dismissLoadDialog();
                // Set after every response, whether or not it succeeded.
                myCollectionAdapter.setEmptyView(R.layout.new_no_data);

            }
        }, error -> {
            CINAPP.getInstance().logE("getFriendList error", error.toString());
            AndroidTool.dismissLoadDialog();
            // Same rollback as the unparseable case; a failed refresh keeps page at 1 and leaves
            // the old rows in place.
            if (refreshType != 1) {
                page--;
                myCollectionAdapter.loadMoreFail();
            }
            if (refresh_layout != null) {
                refresh_layout.refreshComplete();
            }
            myCollectionAdapter.setEmptyView(R.layout.new_no_data);
        });
        // 5.5 s initial timeout and up to 3 retries; Volley adds timeout × 1.0 on each retry, so
        // the timeouts run 5.5, 11, 22 and 44 s.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);

    }

    @Override
    public void onRefresh() {
        // Refresh resets to page 1 so the response replaces the list.
        refreshType = 1;
        page = 1;
        getFriendList();
    }

    @Override
    public void onLoadMoreRequested() {
        // page is incremented before the request; the failure paths in getFriendList undo it.
        refreshType = 2;
        page++;
        getFriendList();
    }

}
