/*
 * Shows the current user's cumulative online-time list, fetched over Volley in pages, with
 * pull-to-refresh and load-more. onCreateView binds the views, registers with EventBus, sets up
 * the list in init and requests page 1. onRefresh and onLoadMoreRequested set the shared
 * refreshType and page fields before calling getPostgiftRank. getPostgiftRank shows a loading
 * dialog, includes the user id and the page in the query, and reads those fields again when the
 * reply comes back. A successful reply replaces or appends rows in mData; a parse failure or
 * Volley error leaves the list alone and steps a failed load-more back one page.
 */
package com.example.oceanpowerchemical.fragment.onlinetime;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.onlinetime.OnlineTimeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.OnlineTimeData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TotalTimeFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;


    /**
     * refreshType 1 replaces the list from page 1 and 2 appends the next page; page is the last
     * page requested.
     */
    public int refreshType = 1,page = 1;
    public OnlineTimeAdapter hongbaoBangAdapter;
    public RequestQueue requestQueue;
    public List<OnlineTimeData.DataBean> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onlinetime_layout, null);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        init();
        getPostgiftRank();
        return view;
    }

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        // Same adapter as the ranking screen, but built with 1 as its second argument.
        hongbaoBangAdapter = new OnlineTimeAdapter(mData, 1);
        hongbaoBangAdapter.setOnLoadMoreListener(this, rvList);
        // Load-more starts out marked as ended; a later empty page or non-success code ends it
        // again.
        hongbaoBangAdapter.loadMoreEnd(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.main_bg)));
        rvList.setAdapter(hongbaoBangAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        hongbaoBangAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override

            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                }
                return false;
            }
        });
    }


    @Override
    public void onRefresh() {
        refreshType = 1;
        // Replace mode and page 1; onEventPost calls this to reload.
        page = 1;
        getPostgiftRank();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page moves forward before the request; for example page 2 becomes 3, and a failed
        // reply brings it back to 2.
        page += 1;
        getPostgiftRank();
    }

    /**
     * 获取累计在线时长
     */
    private void getPostgiftRank() {
        // Opened before each request; every callback path closes it.
        AndroidTool.showLoadDialog(getActivity());
        // The user id comes from the application object, and page is read at send time.
        String url = "https://apptop.forum.example/index.php/api/online_times/cumulativeLength?user_id=" + CINAPP.getInstance().getUId() + "&page="+page;
        CINAPP.getInstance().logE("getonline", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest getPostgiftRankRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(final String s) {
                CINAPP.getInstance().logE("getonline ", s);
                OnlineTimeData listHomeData = MyTool.GsonToBean(s, OnlineTimeData.class);
                if (listHomeData == null) {//防止后台报错，造成闪退
                    // When the body cannot be parsed, a toast is shown and the list is not
                    // changed; a failed load-more steps the page back and marks loading failed.
                    if (getActivity() != null) AndroidTool.showToast(getActivity(), getActivity()
                            .getResources().getString(R.string.error_message));
                    // refreshType is read when the reply arrives, not when the request was sent,
                    // so if a refresh has started in the meantime this branch follows the newer
                    // mode.
                    if (refreshType == 2) {
                        page -= 1;
                        hongbaoBangAdapter.loadMoreFail();
                    }
                } else if (listHomeData.getCode() == Constant.Success) {

                    // Mode 1 clears and refills mData and gives it to setNewData; mode 2 appends
                    // and closes the load-more state.
                    if (refreshType == 1) {
                        mData.clear();
                        mData.addAll(listHomeData.getData());
                        hongbaoBangAdapter.setNewData(mData);
                    } else {
                        hongbaoBangAdapter.addData(listHomeData.getData());
                        hongbaoBangAdapter.loadMoreComplete();
                    }
                    // An empty page in either mode marks load-more as ended.
                    if (listHomeData.getData().size() == 0) {
                        hongbaoBangAdapter.loadMoreEnd(false);
                    }
                } else {
                    // A non-success code ends load-more without changing the list or the page.
                    hongbaoBangAdapter.loadMoreEnd(false);
                }
                // Reached on every response branch, so the empty view, dialog and refresh
                // indicator always close.
                hongbaoBangAdapter.setEmptyView(R.layout.empty_view);
                AndroidTool.dismissLoadDialog();
                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getonline", volleyError.toString());
                // A Volley error leaves the list untouched; a failed load-more steps the page
                // back and marks loading failed before the indicators close.
                if (refreshType == 2) {
                    // Undoes the increment from onLoadMoreRequested; for example a failed request
                    // for page 3 sets page back to 2.
                    page -= 1;
                    hongbaoBangAdapter.loadMoreFail();
                }
                hongbaoBangAdapter.setEmptyView(R.layout.empty_view);
                AndroidTool.dismissLoadDialog();
                mRefreshLayout.refreshComplete();
            }
        });
        if (requestQueue == null) requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(getPostgiftRankRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so a FirstEvent posted before registration is delivered when the fragment registers;
     * the handler runs on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)//粘性事件,在UI界面上强制刷新用
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // Only this exact message starts a refresh; any other event is only logged.
        if (event.getMsg().equals("newtokenchongxinhuoqu")){
            onRefresh();  //请求后台
        }
    }

}
