/*
 * Shows a paged list of member-review entries for one circle (`fid`), opens a user's profile when
 * a row is tapped, and sends an ignore or process decision for a row. `afterView` registers with
 * EventBus and calls `init`, which wires the refresh listener, the adapter and the click handlers,
 * and starts the first fetch through `getTopicList`. `refreshType` and `page` are shared state set
 * before each fetch and read again in the response callbacks. Type 1 (from `onRefresh` or
 * `reLoad`) replaces the list from page 1, and type 2 (from `onLoadMoreRequested`) appends the
 * next page. After a successful decision, `manageGroup` refreshes the list and posts a
 * `FirstEvent`, and a posted token-refresh message also triggers `onRefresh`.
 */
package com.example.oceanpowerchemical.fragment.circlemanage;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.adapter.circle.CircleMemberReviewAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.circle.CircleManageMemberModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_circle_review_layout)
public class CircleMemberReviewFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Stays 0 when no argument is supplied, and is sent as `fid` in both the list query and the
     * audit POST.
     */
    @FragmentArg
    int fid = 0;//圈子id

    @ViewById(R.id.rv_list)
    RecyclerView rv_list;
    @ViewById(R.id.refresh_layout)
    VRefreshLayout refresh_layout;
    @ViewById(R.id.no_date)
    TextView no_date;

    /**
     * Read by both `getTopicList` callbacks, so it must be set before each request is queued.
     */
    private int refreshType = 1;//页面刷新类型 1:手动刷新或第一次进入页面刷新 2:加载或刷新更多
    /**
     * 1-based. It is incremented before a load-more request and decremented if that request fails.
     */
    private int page = 1;//当前页数


    /**
     * Both click handlers index into this list by adapter position, so its rows must line up with
     * what the adapter shows.
     */
    private List<CircleManageMemberModel.DataBean> mData = new ArrayList<>();
    private CircleMemberReviewAdapter myCollectionAdapter;
    private RequestQueue requestQueue;

    @AfterViews
    protected void afterView() {

        // `afterView` runs again each time the view is recreated, and EventBus rejects registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    private void init() {
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        refresh_layout.addOnRefreshListener(this);

        // A new list and adapter, and the first fetch, happen only when there is no data. If data
        // survives a view recreation, the existing adapter and its rows are attached to the new
        // `RecyclerView`. Volley delivers responses later on the main thread, so the adapter
        // exists before the fetch callback runs.
        if (mData == null||mData.size()<1){
            mData = new ArrayList<>();
            getTopicList();
            myCollectionAdapter = new CircleMemberReviewAdapter(mData);

        }
        myCollectionAdapter.setOnLoadMoreListener(this, rv_list);
        myCollectionAdapter.loadMoreEnd(false);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.addItemDecoration(new RecyclerViewDivider(getActivity(), 1, 0, ContextCompat.getColor(getActivity(), R.color.main_bg)));
        rv_list.setAdapter(myCollectionAdapter);

        rv_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                // The tapped row's `uid` is passed to the profile screen under `user_id`.
                intent.putExtra("user_id", mData.get(position).uid);
                intent.putExtra("title", "主页");
                startActivity(intent);
            }
        });
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_ignore:
                        //忽略
                        manageGroup(position, 2);
                        break;
                    case R.id.tv_processing:
                        manageGroup(position, 1);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    /**
     * 成员管理
     *
     * @param position
     * @param status   1:处理  2:忽略
     */
    private void manageGroup(final int position, final int status) {
        String url = "https://app.forum.example/index.php/api/circle_news/membershipAuditDo";
        CINAPP.getInstance().logE("CIRCLE_APPLY URL= ", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("CIRCLE_APPLY", response);
                ReturnData jsonObject =
                        MyTool.GsonToBean(response,
                                ReturnData.class);
                // Either `Constant.Success` or code 201 counts as success. The server message is
                // shown, the list reloads from page 1, and a `FirstEvent` is broadcast to other
                // subscribers.
                if (jsonObject != null && (jsonObject.getCode() == Constant.Success || jsonObject.getCode() == 201)) {
                    showToast(jsonObject.getMsg());
                    onRefresh();
                    EventBus.getDefault().post(new FirstEvent("CircleMemberReviewFragment", "200"));
                } else {
                    // If parsing returned null, `getMsg` throws here and the catch drops it, so no
                    // toast appears.
                    try {
                        AndroidTool.showToast(getActivity(), jsonObject.getMsg());
                    } catch (Exception e) {

                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("to_uid", mData.get(position).uid + "");
                map.put("fid", fid + "");
                map.put("status", status + "");
                CINAPP.getInstance().logE("addFocus", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // Covers a call made before `init` has fetched the shared queue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onRefresh() {
        if (no_date != null)
            no_date.setVisibility(View.GONE);

        // Resets to type 1 and page 1, so the response replaces the rows instead of appending.
        refreshType = 1;
        page = 1;
        getTopicList();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, and the error callback undoes it.
        refreshType = 2;
        page++;
        getTopicList();
    }

    @Override
    public void reLoad(int reLoadType) {
        CINAPP.getInstance().logE("CIRCLE_APPLY_MEMBER", "CIRCLE_APPLY_MEMBER reLoad CircleMemberList");
        // Fetches only when nothing is loaded, so rows already on screen are not wiped.
        if (mData == null || mData.size() == 0) {
            refreshType = 1;
            page = 1;
            getTopicList();
        }
    }

    private void getTopicList() {


        // The page size is fixed at 15. The URL passes through `getMethodGETUrl` before it is
        // used.
        String url = "https://app.forum.example/index.php/api/circle_news/membershipAudit?fid=" + fid + "&user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&page_size=15";
        CINAPP.getInstance().logE("CIRCLE_APPLY_MEMBER", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("CIRCLE_APPLY_MEMBER", response);

                CircleManageMemberModel circleManageMemberModel = MyTool.GsonToBean(response, CircleManageMemberModel.class);
                if (circleManageMemberModel == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else if (circleManageMemberModel.code == Constant.Success) {//成功

                    // Type 1 clears and refills `mData` and hands it to the adapter. Type 2
                    // appends to the adapter's data and clears the load-more spinner.
                    if (refreshType == 1) {
                        mData.clear();
                        mData.addAll(circleManageMemberModel.data);
                        if (myCollectionAdapter != null)
                            myCollectionAdapter.setNewData(mData);
                    } else {
                        if (myCollectionAdapter != null) {
                            myCollectionAdapter.addData(circleManageMemberModel.data);
                            myCollectionAdapter.loadMoreComplete();
                        }
                    }
                    // A page with fewer than 10 items ends paging. For example, a page of 15 items
                    // keeps load-more open, while a page of 9 closes it.
                    if (circleManageMemberModel.data.size() < 10) {
                        myCollectionAdapter.loadMoreEnd(false);
                    }
                } else {
                    if (myCollectionAdapter != null)
                        myCollectionAdapter.loadMoreEnd(false);
                }
                // The empty placeholder is shown only when the adapter holds no items after the
                // response. `init` and `onRefresh` hide it again.
                if (myCollectionAdapter != null && myCollectionAdapter.getData().size() == 0) {
                    if (no_date != null)
                        no_date.setVisibility(View.VISIBLE);
                }
                if (refresh_layout != null)
                    refresh_layout.refreshComplete();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                // On a network error the placeholder is shown even when rows are already present.
                if (no_date != null)
                    no_date.setVisibility(View.VISIBLE);
                // A failed load-more rolls the page back so the next attempt asks for the same
                // page again. For example, if page 3 fails, `page` returns to 2, and the next
                // load-more requests 3.
                if (refreshType == 2) {
                    page--;
                    if (myCollectionAdapter != null)
                        myCollectionAdapter.loadMoreFail();
                }
                if (refresh_layout != null)
                    refresh_layout.refreshComplete();
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in `afterView`.
        EventBus.getDefault().unregister(this);
    }


    // Called when a FirstEvent is posted
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());

        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }
}
