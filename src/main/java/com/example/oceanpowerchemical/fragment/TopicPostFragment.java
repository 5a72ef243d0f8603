/*
 * Shows a paged ranking list of GetPostRankList rows, with pull-to-refresh, load-more and a
 * three-item spinner that chooses the period. Spinner changes and pull refresh both go through
 * onRefresh, which resets to page 1, while load-more raises page; every path ends in
 * getRankingList. That method snapshots refreshType, page and type, so a reply that no longer
 * matches the live fields is dropped. Load-more stays off until the first successful replacing
 * reply. Tapping a row opens that user's page, or the login screen when getUId() returns -1.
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
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.adapter.TopicPostAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.GetPostRankList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帖子排行
 */

public class TopicPostFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.dates_spinner)
    public Spinner dates_spinner;
    public TopicPostAdapter mAdapter;
    public int page = 1;
    public int refreshType;
    public List<GetPostRankList.DataBean> mData = new ArrayList<>();
    public View inflaterView;
    public RequestQueue requestQueue;
    /**
     * Sent as the status query value: spinner position 0 gives 3, position 1 gives 2, position 2
     * gives 1.
     */
    public int type = 3;
    public String[] spinnerItems = {"总排行", "月排行", "日排行"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topicsign_layout, null);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        init();
        requestQueue = CINAPP.getInstance().getRequestQueue();
        initSpinner();
        // This first fetch runs with refreshType 0; if the spinner then reports its selection,
        // onRefresh sets refreshType to 1, so the reply to this request no longer matches and is
        // dropped.
        getRankingList();
        return view;
    }

    public void initSpinner() {
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_select, spinnerItems);
        arrayAdapter.setDropDownViewResource(R.layout.item_drop);
        dates_spinner.setAdapter(arrayAdapter);
        dates_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each change of selection maps the position to type and reloads from page 1.
                if (position == 2) {
                    type = 1;
                } else if (position == 1) {
                    type = 2;
                } else {
                    type = 3;
                }
                CINAPP.getInstance().logE("Spinner", type + "");
                onRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void init() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        mRefreshLayout.addOnRefreshListener(this);
        mAdapter = new TopicPostAdapter(mData);
        mAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider height is a raw 2 pixels, not converted from dp.
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.color_d4)));
        // Load-more stays off until a replacing reply succeeds, so the empty list cannot start a
        // page-2 request.
        mAdapter.setEnableLoadMore(false);
        rvList.setAdapter(mAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A uid of -1 sends the tap to the login screen; otherwise the row's user id opens
                // the profile under a fixed title.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("user_id", mData.get(position).getUser_id());
                    intent.putExtra("title", "主页");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        // Scrolls back to the top so the replaced rows start in view.
        rvList.scrollToPosition(0);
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
     * Same reset as onRefresh, but it keeps the scroll position and the no_date state.
     */
    public void reLoad() {
        CINAPP.getInstance().logE("MyMessage_System", "reLoad");
        refreshType = 1;
        page = 1;
        getRankingList();
    }

    public void getRankingList() {
        if (mAdapter != null) {
            // Snapshots compared with the live fields in both callbacks; for example, load-more
            // asks for page 2, then a pull refresh sets page 1 and refreshType 1, so the page-2
            // reply sees 2 ≠ 1 and only closes the load-more footer.
            final int requestType = refreshType;
            final int requestPage = page;
            final int requestStatus = type;
            // type is sent as status with the page number; no user id is part of this query.
            String url = "https://app.forum.example/index.php/api/User/getPostRankingList" + "?status=" + type + "&page=" + page;
            CINAPP.getInstance().logE("getRankingList getMessagesUrl", CINAPP.getInstance().getMethodGETUrl(url));
            Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("getRankingList getMessages", response);
                            if (requestType != refreshType || requestPage != page || requestStatus != type) {
                                // A reply to a request that has since been replaced is dropped.
                                if (requestType == 2) {
                                    mAdapter.loadMoreComplete();
                                }
                                return;
                            }
                            GetPostRankList entity = MyTool.GsonToBean(response, GetPostRankList.class);
                            if (entity != null) {
                                if (entity.getCode() == Constant.Success) {
                                    CINAPP.getInstance().logE("getRankingList getMessages", response);
                                    // A load-more reply appends; any other successful reply
                                    // replaces mData and turns load-more on.
                                    if (requestType == 2) {
                                        mAdapter.addData(entity.getData());
                                        mAdapter.loadMoreComplete();
                                    } else {
                                        mData.clear();
                                        mData.addAll(entity.getData());
                                        mAdapter.setEnableLoadMore(true);
                                        mAdapter.setNewData(mData);
                                    }
                                    // Example: a page of 12 rows is under 20, so
                                    // loadMoreEnd(false) stops paging.
                                    if (entity.getData().size() < 20) {
                                        //如果请求的条数小于服务器最大单页返回的条数
                                        mAdapter.loadMoreEnd(false);
                                    }
                                } else {
                                    // A non-success code also ends paging, for a refresh as well
                                    // as for a load-more.
                                    mAdapter.loadMoreEnd(false);
                                }
                            }
                            // no_date is only shown here, never hidden; onRefresh hides it before
                            // sending the request.
                            if (mAdapter.getData().size() == 0) {
                                if (no_date != null) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            }
                            mRefreshLayout.refreshComplete();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
             CINAPP.getInstance().logE("getRankingList getMessages", error.toString());
                    // page steps back only if this request is still the current one, so a stale
                    // failure cannot undo a newer page; for example, page 3 fails while current,
                    // page returns to 2, and the next load-more asks for 3 again.
                    if (requestType == 2) {
                        if (requestType == refreshType && requestPage == page && requestStatus == type) {
                            page--;
                        }
                        mAdapter.loadMoreFail();
                    }
                    // The empty view is shown on every error, whatever rows the list already
                    // holds.
                    if (no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                    mRefreshLayout.refreshComplete();
                }
            });
            // Sets a 5500 ms timeout and up to 3 retries; a multiplier of 1.0 keeps every retry at
            // the same timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(request);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "SignRankingListFragment:" + "适配器空了");
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // Sticky FirstEvent messages are only logged here and do not change the list.
        CINAPP.getInstance().logE("onEventPost UserInfo_MyArticleFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
    }
}
