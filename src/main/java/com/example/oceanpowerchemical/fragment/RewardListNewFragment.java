/*
 * Shows the reward list for the current user id, twenty rows per full page, with a loading overlay
 * during each request. onCreateView binds the views, registers with EventBus, gets the request
 * queue, builds the adapter in init and starts the first load. Refresh, load-more and reLoad set
 * page and refreshType and then call getRankingList. getRankingList copies refreshType when the
 * request is sent, so each reply is applied in the mode it was sent with. The EventBus handler
 * only logs.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.example.oceanpowerchemical.activity.reward.RewardListNewAdapter;
import com.example.oceanpowerchemical.activity.reward.RewardListNewBean;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赏金列表界面
 */
public class RewardListNewFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;//刷新
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;
    public View inflaterView;
    public RewardListNewAdapter mAdapter;
    public List<RewardListNewBean.DataBean> mData = new ArrayList<>();

    public RequestQueue requestQueue;
    public int refreshType; //刷新类型：1代表下拉刷新，2代表加载更多
    /**
     * 请求的页数
     */
    public int page = 1;
    public int type;

    public static RewardListNewFragment newInstance() {
        return new RewardListNewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, view);
        // Registration happens before the first request; a sticky FirstEvent delivered here is
        // only logged.
        EventBus.getDefault().register(this);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        init();
        // refreshType is still 0, so the first response takes the refill branch rather than
        // appending.
        getRankingList();
        return view;
    }

    public void init() {
        mRefreshLayout.addOnRefreshListener(this);
        mAdapter = new RewardListNewAdapter(mData);
        mAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.color_d4)));
        rvList.setAdapter(mAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only users who are not logged in get a reaction (the login screen); taps from
                // logged-in users do nothing here.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        getRankingList();
    }


    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getRankingList();
    }

    /**
     * 从第一页重新加载数据
     */
    public void reLoad() {
        CINAPP.getInstance().logE("MyMessage_System", "reLoad");
        refreshType = 1;
        page = 1;
        getRankingList();
    }

    /**
     * 获取赏金列表接口
     */
    public void getRankingList() {
        if (ll_onLoading != null) {
            ll_onLoading.setVisibility(View.VISIBLE);
        }
        if (mAdapter != null) {
            // For example, user 42 on page 3 gives user_id=42&page=3; the logged-out id -1 is sent
            // as it is.
            String getRewordList = "https://app.forum.example/index.php/api/offer_reward/getRewordList?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
            CINAPP.getInstance().logE("REWARD_GETREWORDLIST", CINAPP.getInstance().getMethodGETUrl(getRewordList));
            // Copied so that a refresh started before this reply arrives does not change how the
            // reply is applied.
            final int requestType = refreshType;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getRewordList), new Response.Listener<String>() {
                @Override
                public void onResponse(String rankingListJson) {
                    CINAPP.getInstance().logE("getRankingList getMessages", rankingListJson);
                    RewardListNewBean rankingListData = MyTool.GsonToBean(rankingListJson, RewardListNewBean.class);
                    if (rankingListData != null) {
                        if (rankingListData.getCode() == Constant.Success) {
                            CINAPP.getInstance().logE("getRankingList getMessages", rankingListJson);

                            // Only refreshType 2 appends. Every other value refills mData in
                            // place and hands it to the adapter again, which also reopens
                            // load-more.
                            if (requestType == 2)//加载更多则在原有数据上新增
                            {
                                mAdapter.addData(rankingListData.getData());
                                mAdapter.loadMoreComplete();
                            } else {
                                mData.clear();
                                mData.addAll(rankingListData.getData());
                                mAdapter.setNewData(mData);
                            }
                            // Fewer than 20 rows is taken as the last page and ends load-more.
                            if (rankingListData.getData().size() < 20) {
                                //沒有更多數據了
                                mAdapter.loadMoreEnd(false);
                            }

                        } else {
                            mAdapter.loadMoreEnd(false);
                        }
                    }
                    // Whether the reply parsed or not, the overlay is hidden, the refresh
                    // indicator stopped and the no-data layout set for the adapter to show when it
                    // has no rows.
                    if (ll_onLoading != null) {
                        ll_onLoading.setVisibility(View.GONE);
                    }
                    mRefreshLayout.refreshComplete();
                    mAdapter.setEmptyView(R.layout.new_no_data);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("getRankingList getMessages", error.toString());
                    // Both checks are needed: if a refresh started while this load-more was
                    // pending, page has already been reset to 1 and must not be decremented.
                    if (requestType == 2 && refreshType == 2) {
                        page--;
                        mAdapter.loadMoreFail();
                    }
                    mAdapter.setEmptyView(R.layout.new_no_data);
                    mRefreshLayout.refreshComplete();
                    if (ll_onLoading != null) {
                        ll_onLoading.setVisibility(View.GONE);
                    }
                }
            });

            // 5500 ms first timeout with 3 retries; with multiplier 1.0 Volley doubles the timeout
            // on each retry, giving 5500, 11000, 22000 and 44000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(stringRequest);
        } else {
            // mAdapter is null until init runs, so a call before then sends nothing and only logs.
            CINAPP.getInstance().logE(CINAPP.TAG, "SignRankingListFragment:" + "适配器空了");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, matching the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 只记录收到的事件
     *
     * @param event 收到的事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // Only logs the message and code; no list state changes.
        CINAPP.getInstance().logE("onEventPost UserInfo_MyArticleFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());

    }

}
