/*
 * Shows a paged ranking list fetched over Volley, with pull-to-refresh and load-more. onCreateView
 * binds the views, registers with EventBus, sets up the list in init and sends the first request.
 * onRefresh and onLoadMoreRequested set the shared refreshType and page fields before calling
 * getPostgiftRank. getPostgiftRank copies those fields, so its callbacks act on the mode and page
 * the request was sent with. A successful reply replaces or appends rows in mData through the
 * adapter; a parse failure or Volley error leaves the list alone and rolls back a failed load-more
 * in onLoadMoreFailed.
 */
package com.example.oceanpowerchemical.fragment.onlinetime;

import android.os.Bundle;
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

/**
 * 排行榜
 */
public class PaihangTimeFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    /**
     * refreshType is 1 for a load that replaces the list from page 1 and 2 for a load that
     * appends; page is the last page requested, starting at 1 and stepped back when a load-more
     * fails.
     */
    public int refreshType = 1, page = 1;
    public OnlineTimeAdapter hongbaoBangAdapter;
    public RequestQueue requestQueue;
    /**
     * Backing list given to the adapter; a page-1 reply clears and refills this same list before
     * passing it to setNewData.
     */
    public List<OnlineTimeData.DataBean> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onlinetime_layout, null);
        // Binding has to come before init, which uses rvList and mRefreshLayout right away.
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroy; because the subscriber is sticky, a FirstEvent
        // posted earlier can be delivered during this call and start onRefresh before init runs,
        // and the null check before enqueueing covers the queue in that case.
        EventBus.getDefault().register(this);
        init();
        // First load: refreshType and page still hold their defaults of 1, so this fetches page 1
        // and replaces the list.
        getPostgiftRank();
        return view;
    }

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        // The second argument is 0 here and 1 in TotalTimeFragment; OnlineTimeAdapter decides what
        // it changes.
        hongbaoBangAdapter = new OnlineTimeAdapter(mData, 0);
        hongbaoBangAdapter.setOnLoadMoreListener(this, rvList);
        // Load-more starts out marked as ended; after that it is ended again only by an empty page
        // or a non-success code.
        hongbaoBangAdapter.loadMoreEnd(false);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.main_bg)));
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
        // Resets to replace mode and page 1; onEventPost also uses this to reload.
        refreshType = 1;
        page = 1;
        getPostgiftRank();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page moves forward before the request. For example, with page 3 loaded this asks for
        // page 4, and if that fails onLoadMoreFailed sets page back to 3.
        page += 1;
        getPostgiftRank();
    }

    /**
     * 获取在线时长排行榜
     */
    private void getPostgiftRank() {
        // Copies the mode and page at send time, so a refresh or load-more started while this
        // request is in flight does not change how its reply is handled.
        final int type = refreshType, requestPage = page;
        String url = "https://apptop.forum.example/index.php/api/online_times/getRankingList?page=" + page;
        CINAPP.getInstance().logE("getonline", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest getPostgiftRankRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(final String s) {
                CINAPP.getInstance().logE("getonline ", s);
                // A null result from the parser means the body could not be used, and the first
                // branch handles it.
                OnlineTimeData listHomeData = MyTool.GsonToBean(s, OnlineTimeData.class);
                if (listHomeData == null) {//防止后台报错，造成闪退
                    // No usable body shows a toast, and a failed load-more is marked failed.
                    if (getActivity() != null) AndroidTool.showToast(getActivity(), getActivity()
                            .getResources().getString(R.string.error_message));
                    onLoadMoreFailed(type, requestPage);
                } else if (listHomeData.getCode() == Constant.Success) {
                    // Mode 1 replaces the whole list with this page; mode 2 appends the page and
                    // closes the load-more state.
                    if (type == 1) {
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
                    // A non-success code ends load-more and leaves the list unchanged; in mode 2
                    // the page stays advanced.
                    hongbaoBangAdapter.loadMoreEnd(false);
                }
                // Every response branch reaches these calls, so the empty view, the refresh
                // indicator and the loading dialog are settled whatever the outcome.
                hongbaoBangAdapter.setEmptyView(R.layout.empty_view);
                mRefreshLayout.refreshComplete();
                AndroidTool.dismissLoadDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getonline", volleyError.toString());
                // On a Volley error the list is left alone, a failed load-more is marked failed,
                // and the indicators are stopped.
                onLoadMoreFailed(type, requestPage);
                hongbaoBangAdapter.setEmptyView(R.layout.empty_view);
                mRefreshLayout.refreshComplete();
                AndroidTool.dismissLoadDialog();
            }
        });
        if (requestQueue == null) requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(getPostgiftRankRequest);
    }

    /**
     * Only mode-2 requests roll back, and page is decreased only if no newer request has changed
     * it. If page 4 fails while page is still 4, page becomes 3; if a refresh has already reset
     * page to 1, it stays 1.
     */
    private void onLoadMoreFailed(int type, int requestPage) {
        if (type == 2) {
            if (page == requestPage) page = requestPage - 1;
            hongbaoBangAdapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last FirstEvent posted before registration is also delivered; POSTING runs
     * the handler on the thread that posted it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)//粘性事件,在UI界面上强制刷新用
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // Only this exact message starts a refresh; any other event is only logged.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();  //请求后台
        }
    }
}
