/*
 * Shows a paged ranking list, whose kind is picked in a spinner, by loading each page over HTTP
 * with Volley into a RecyclerView. onCreateView binds views, registers with EventBus and builds
 * the adapter and list, then sets up the spinner and requests the first page. Refresh, spinner
 * change, reLoad and load-more each reset or advance the shared page and refreshType fields before
 * calling getRankingList. Its response handler reads refreshType to decide whether to replace
 * mData or append to the adapter, and since the adapter wraps mData itself, a full reload reaches
 * the screen through clear, addAll and notifyDataSetChanged.
 */
package com.example.oceanpowerchemical.activity.reward;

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
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardPaihangFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.no_date)
    public TextView no_date;//数据为null
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.dates_spinner)
    public Spinner dates_spinner;


    public View inflaterView;//记录View
    public RewardPaihangAdapter mAdapter;
    /**
     * 1 means the next reply replaces the list and 2 means it is appended; the handler reads it
     * when the reply arrives, not when the request was sent.
     */
    public int refreshType;
    /**
     * Page to request next; reset to 1 on refresh and incremented before each load-more request.
     */
    public int page = 1;
    public RequestQueue requestQueue;
    /**
     * Same list instance the adapter is built with, so item clicks look up rows here by position.
     */
    public List<RewardPaihangBean.DataBean> mData = new ArrayList<>();
    /**
     * Ranking kind sent as the type query parameter, 1 to 3, kept in step with the spinner
     * selection.
     */
    public int type=1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topicsign_layout, null);
        // Views must be bound before init, which uses rvList and mRefreshLayout without null
        // checks.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);//注册
        init();
        requestQueue = CINAPP.getInstance().getRequestQueue();
        initSpinner();
        getRankingList();
        return view;
    }
    //排行类型，依次对应 type 1、2、3
    public String[] spinnerItems = {"发布任务", "承接任务", "收入排行"};

    public void initSpinner() {
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_select, spinnerItems);
        spinnerAdapter.setDropDownViewResource(R.layout.item_drop);
        dates_spinner.setAdapter(spinnerAdapter);
        dates_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner position 1 maps to type 2 and position 2 to type 3; position 0 or any
                // other value falls back to type 1, and the refresh then restarts from page 1.
                if(position==1){
                    type=2;
                }else if(position==2){
                    type=3;
                }else{
                    type=1;
                }
                CINAPP.getInstance().logE("Spinner",""+type);
                onRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    //初始化Fragment
    public void init() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        mRefreshLayout.addOnRefreshListener(this);//刷新监听
        mAdapter = new RewardPaihangAdapter(mData);
        mAdapter.setOnLoadMoreListener(this, rvList);//加载更多监听
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 2
                , ContextCompat.getColor(getActivity(), R.color.color_d4)));
        // Load-more stays off until a first full load succeeds, so paging cannot start before any
        // data exists.
        mAdapter.setEnableLoadMore(false);//默认关闭加载更多
        rvList.setAdapter(mAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user id of -1 opens the login screen instead; otherwise the tapped row's
                // getIt618_uid value is passed on under the user_id key.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("user_id", mData.get(position).getIt618_uid());
                    intent.putExtra("title", "主页");
                    startActivity(intent);
                }
            }
        });

    }

    //刷新充当请求
    @Override
    public void onRefresh() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        // Scrolls to the top and resets paging so that the reply replaces the list instead of
        // appending to it.
        rvList.scrollToPosition(0);
        refreshType = 1;
        page = 1;
        getRankingList();
    }

    //分页充当请求
    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page is advanced before the request, so the first append after a full load asks for
        // page 2.
        page++;
        getRankingList();
    }

    /**
     * 页面刷新
     */

    public void reLoad() {
        CINAPP.getInstance().logE("MyMessage_System", "reLoad");
        refreshType = 1;
        page = 1;
        getRankingList();
    }


    public void getRankingList() {
        if (mAdapter != null) {
            // For example, type 2 and page 3 give getrankList?type=2&page=3, which is passed
            // through getMethodGETUrl before use.
            String getMessagesUrl = "https://api.example/index.php/api/offer_reward/getrankList?type="+type+"&page="+page;
            CINAPP.getInstance().logE("getRankingList getMessagesUrl", CINAPP.getInstance().getMethodGETUrl(getMessagesUrl));
            StringRequest stringRequest = new StringRequest(
                    Request.Method.GET,
                    CINAPP.getInstance().getMethodGETUrl(getMessagesUrl),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            CINAPP.getInstance().logE("getRankingList getMessages", s);

                            // When parsing yields null, both branches are skipped and only the
                            // empty check and refreshComplete below run.
                            RewardPaihangBean bean = MyTool.GsonToBean(s, RewardPaihangBean.class);
                            if (bean != null) {
                                if (bean.getCode() == Constant.Success) {
                                    CINAPP.getInstance().logE("getRankingList getMessages", s);
                                    //加载更多
                                    if (refreshType == 2) {
                                        mAdapter.addData(bean.getData());
                                        mAdapter.loadMoreComplete();
                                    } else {
                                        //第一次加载
                                        mData.clear();
                                        mData.addAll(bean.getData());
                                        mAdapter.notifyDataSetChanged();
                                        mAdapter.setEnableLoadMore(true);
                                    }
                                    // Fewer than 15 rows in a reply is taken as the last page: a
                                    // reply of 9 rows ends paging, while 15 rows leaves load-more
                                    // on for another request.
                                    if (bean.getData().size() < 15) {
                                        mAdapter.loadMoreEnd(false);//没有更多数据
                                    }
                                } else {
                                    mAdapter.loadMoreEnd(false);//没有更多数据
                                }
                            }
                            // Checked on every reply, so an empty first page, or a failed parse
                            // with no earlier rows, shows the no_date view.
                            if (mAdapter.getData().size() == 0) {
                                if (no_date != null) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            }
                            mRefreshLayout.refreshComplete();

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            CINAPP.getInstance().logE("getRankingList getMessages", volleyError.toString());
                            // On any network error the empty-data view is shown, even when earlier
                            // rows are still listed.
                            if (no_date != null) {
                                no_date.setVisibility(View.VISIBLE);
                            }
                            mRefreshLayout.refreshComplete();
                        }
                    }
            );
            // Volley DefaultRetryPolicy: a 5500 ms first timeout, up to 3 retries, and a 1.0
            // multiplier that adds the current timeout on each retry, giving attempts of 5500,
            // 11000, 22000 and 44000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500,
                    3,
                    1.0f));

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
        // Pairs with the register call in onCreateView so the fragment stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);//解除注册
    }

    //粘性事件：注册前发送的事件也能收到
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent msgEvent) {
        // Only logs the event's message and code; the list is not changed.
        CINAPP.getInstance().logE("onEventPost UserInfo_MyArticleFragment", "msg = " + msgEvent.getMsg() + ", getCode = " + msgEvent.getCode());
    }
}
