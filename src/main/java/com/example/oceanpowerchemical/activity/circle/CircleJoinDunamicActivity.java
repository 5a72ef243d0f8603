/*
 * Shows a paged list of member join activity for the circle identified by fid, loaded from the
 * server with Volley. afterView takes the shared request queue, then init sets up the list and
 * adapter and makes the first request. onRefresh and onLoadMoreRequested set refreshType and page,
 * and then call getMessages. Its response listener parses the JSON, then either replaces or
 * appends to mData, which the adapter shows. page, refreshType and mData are shared state among
 * these methods, and the callbacks read them when a response arrives.
 */
package com.example.oceanpowerchemical.activity.circle;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.adapter.circle.CircleMemberDynamicAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.circle.CircleMemberDynamicModel;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * Views and the fid extra are bound before afterView runs; onCreate and the wiring sit in the
 * subclass.
 */
@EActivity(R.layout.activity_memberdynamic_collection)
public class CircleJoinDunamicActivity extends SlidingActivity implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @ViewById
    public RecyclerView rv_list;
    @ViewById
    public TextView no_date;
    @ViewById
    public VRefreshLayout refresh_layout;

    /**
     * Circle id sent as the fid query parameter of every request.
     */
    @Extra
    public int fid;
    /**
     * Built over mData, so in-place changes to mData show up after notifyDataSetChanged.
     */
    public CircleMemberDynamicAdapter message_SystemAdapter;
    public RequestQueue requestQueue;

    /**
     * Starts at 0, which the response handler treats like a refresh, because only 2 appends.
     */
    public int refreshType;//下拉刷新为1，上拉加载更多为2

    /**
     * 1-based page number: reset to 1 on refresh, raised before a load-more, and lowered back if
     * that load-more fails.
     */
    public int page = 1;

    public List<CircleMemberDynamicModel.DataBean> mData = new ArrayList<>();

    @AfterViews
    public void afterView() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        init();
    }

    public void init() {

        if (this.no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        // This activity handles pull-to-refresh through onRefresh.
        this.refresh_layout.addOnRefreshListener(this);

        message_SystemAdapter = new CircleMemberDynamicAdapter(mData);
        // The adapter calls onLoadMoreRequested when rv_list scrolls to its end.
        message_SystemAdapter.setOnLoadMoreListener(this, rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(CircleJoinDunamicActivity.this, R.color.main_bg)));
        rv_list.setAdapter(message_SystemAdapter);
        rv_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The only click action is sending users with uid -1 to the login screen; for
                // others a click does nothing.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(CircleJoinDunamicActivity.this, LoginNewActivity_.class));
                }
            }
        });
        // First load: page 1 with refreshType 0, so the result replaces mData.
        getMessages();
    }

    @Override
    public void onRefresh() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;
        getMessages();
    }


    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page is raised before the request; the error handler lowers it again so a retry asks
        // for the same page.
        page++;
        getMessages();
    }

    public void getMessages() {

        // Called before init, the adapter would still be null, so the request is skipped.
        if (message_SystemAdapter == null) {
            CINAPP.getInstance().logE(CINAPP.TAG, "MyMessage_System:适配器空了");
            return;
        }

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        // For example, fid 5 and page 3 give "...getMemberJoinDynamicsByFid?fid=5&page=3", which
        // getMethodGETUrl then turns into the final URL.
        String url = "https://app.example/index.php/api/circle_news/getMemberJoinDynamicsByFid" + "?fid=" + fid + "&page=" + page;

        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("MyMessage_System getMessages", response);

                // Removes <blockquote> and </blockquote> tags before the Gson parse; the escaped
                // slash in the regex matches a plain "/".
                String str = response.replaceAll("<blockquote>", "")
                        .replaceAll("<\\/blockquote>", "");

                CircleMemberDynamicModel model = MyTool.GsonToBean(str, CircleMemberDynamicModel.class);
                // A null parse result leaves the list unchanged, but the empty check and
                // refreshComplete below still run.
                if (model != null) {
                    if (model.code == Constant.Success) {

                        CINAPP.getInstance().logE("MyMessage_System getMessages", response);

                        // Only a load-more appends; a refresh or the first load clears mData and
                        // refills it in place.
                        if (refreshType == 2) {
                            message_SystemAdapter.addData(model.data);
                            message_SystemAdapter.loadMoreComplete();
                        } else {
                            mData.clear();
                            mData.addAll(model.data);
                            message_SystemAdapter.notifyDataSetChanged();
                        }
                        // Fewer than 10 items means the last page: with 7 items, load-more is
                        // turned off until the next refresh.
                        if (model.data.size() < 10) {
                            message_SystemAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // A non-success code also ends load-more.
                        message_SystemAdapter.loadMoreEnd(false);
                    }
                }
                // The empty-state text shows when no items remain after any response, parsed or
                // not.
                if (message_SystemAdapter.getData().size() == 0) {
                    if (no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                }
                refresh_layout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("MyMessage_System getMessages", error.toString());
                // Only load-more failures roll back: a failed page 3 goes back to 2, so the next
                // load-more asks for 3 again.
                if (refreshType == 2) {
                    page--;
                    message_SystemAdapter.loadMoreFail();
                }
                if (no_date != null && message_SystemAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                }
                refresh_layout.refreshComplete();
            }
        });
        // 5500 ms timeout, 3 retries, and a backoff multiplier of 1.0, so every retry keeps the
        // 5500 ms timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5500,
                3,
                1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
