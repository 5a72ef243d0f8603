/*
 * Shows a paged sign-in ranking list fetched over HTTP, with a spinner that chooses the period.
 * onCreateView binds the views and calls init to build the adapter and listeners. It then takes
 * the request queue, sets up the spinner and loads page one. Pull-to-refresh, spinner changes and
 * reLoad reset page to 1 and set refreshType to 1, while load-more increments page and sets
 * refreshType to 2. getRankingList sends the request with the shared type and page; its response
 * handler reads refreshType to choose between replacing and appending rows, then updates the
 * empty-data view and stops the refresh indicator.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.example.oceanpowerchemical.adapter.TopicRankListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetRankingList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicSignFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    @BindView(R.id.no_date)
    public TextView no_date;

    @BindView(R.id.dates_spinner)
    public Spinner dates_spinner;

    public View inflaterView;


    public TopicRankListAdapter mAdapter;
    /**
     * 0 before any refresh, 1 for a reset, 2 for load-more; only 2 makes the response append, so
     * the first load from onCreateView replaces.
     */
    public int refreshType;
    public RequestQueue requestQueue;
    public int page = 1;
    /**
     * The adapter is built on this list in init; the replace branch clears and refills it, then
     * notifies the adapter.
     */
    public List<GetRankingList.DataBean> mData = new ArrayList<GetRankingList.DataBean>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topicsign_layout, null);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);//注册事件

        // init must come first, because getRankingList only logs while mAdapter is null.
        init();
        requestQueue = CINAPP.getInstance().getRequestQueue();
        initSpinner();
        getRankingList();
        return view;
    }


    /**
     * Sent as the type query parameter; 2 is the default and matches the spinner's first entry.
     */
    public int type = 2;
    public String[] spinnerItems = {"总排行", "月排行", "日排行"};

    public void initSpinner() {
        // 建立Adapter并且绑定数据源
        ArrayAdapter<String> spinneradapter = new ArrayAdapter<String>(getActivity(), R.layout.item_select, spinnerItems);
        // 设置下拉列表的风格
        spinneradapter.setDropDownViewResource(R.layout.item_drop);

        // 设置下拉列表风格的视图
        dates_spinner.setAdapter(spinneradapter);
        // 选择监听
        dates_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Maps spinner position to type in reverse order: position 0 gives 2, 1 gives 1
                // and 2 gives 0. Each selection then reloads from page 1 through onRefresh.
                if (position == 2) {
                    //日排行
                    type = 0;
                } else if (position == 1) {
                    //月排行
                    type = 1;
                } else {
                    //总排行
                    type = 2;
                }
                CINAPP.getInstance().logE("Spinner", type + "");

                onRefresh();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void init() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        mRefreshLayout.addOnRefreshListener(this);
        mAdapter = new TopicRankListAdapter(mData);
        mAdapter.setOnLoadMoreListener(this, rvList);

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.color_d4)));
        rvList.setAdapter(mAdapter);
        // Load-more starts disabled, so scrolling to the end does not trigger onLoadMoreRequested
        // until it is enabled.
        mAdapter.setEnableLoadMore(false);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap while the user id is -1 opens the login screen; any other tap does
                // nothing.
                if ((CINAPP.getInstance().getUId() == -1)) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    return;
                }
            }
        });


    }


    /**
     * Hides the empty-data view before reloading, so it reappears only if the new result is empty
     * or the request fails.
     */
    @Override
    public void onRefresh() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;
        getRankingList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // page advances before the request, for example from 1 to 2 on the first load-more;
        // refreshType 2 makes the response append.
        page = page + 1;
        getRankingList();
    }


    /**
     * Does the same reset as onRefresh but leaves the empty-data view as it is.
     */
    public void reLoad() {
        CINAPP.getInstance().logE("MyMessage_System", "reLoad");
        refreshType = 1;
        page = 1;
        getRankingList();
    }

    public void getRankingList() {
        if (mAdapter != null) {
            // type and page are read at call time, so type 1 and page 3 give ...?type=1&page=3;
            // the URL then goes through getMethodGETUrl.
            String getMessagesUrl = "https://forum.example/index.php/api/User/k_misignset_ranking_list?type=" + type + "&page=" + page;
            CINAPP.getInstance().logE("getRankingList getMessagesUrl", CINAPP.getInstance().getMethodGETUrl(getMessagesUrl));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getMessagesUrl),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            CINAPP.getInstance().logE("getRankingList getMessages", s);

                            GetRankingList getRankingList = MyTool.GsonToBean(s, GetRankingList.class);
                            // A reply that does not parse leaves the list unchanged, but the empty
                            // check still runs and the refresh indicator still stops.
                            if (getRankingList != null) {
                                if (getRankingList.getCode() == Constant.Success) {
                                    CINAPP.getInstance().logE("getRankingList getMessages", s);

                                    if (refreshType == 2) {
                                        mAdapter.addData(getRankingList.getData());
                                        mAdapter.loadMoreComplete();
                                    } else {
                                        mData.clear();
                                        mData.addAll(getRankingList.getData());
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    // A page with fewer than 20 rows, for example 13, is taken as
                                    // the last one and load-more is ended; a full page of 20 keeps
                                    // load-more open.
                                    if (getRankingList.getData().size() < 20) {
                                        mAdapter.loadMoreEnd(false);
                                    }

                                } else {
                                    // A non-success code also ends load-more without touching the
                                    // rows.
                                    mAdapter.loadMoreEnd(false);
                                }
                            }

                            //显示无数据布局
                            if (mAdapter.getData().size() == 0) {
                                if (no_date != null) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            }
                            mRefreshLayout.refreshComplete();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CINAPP.getInstance().logE("getRankingList getMessages", volleyError.toString());
                    // A failed request shows the empty-data view even if rows from earlier pages
                    // are still listed.
                    if (no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                    mRefreshLayout.refreshComplete();
                }
            });
            //设置超时和重试次数
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Falls back to the application's queue when the field is still unset.
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(stringRequest);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "SignRankingListFragment:适配器空了");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解绑
    }

    /**
     * Logs the message and code of each sticky FirstEvent, and gives register in onCreateView a
     * subscriber method to find.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost UserInfo_MyArticleFragment", "msg = " + event.getMsg() + ", getCode = "
                + event.getCode());
    }


}
