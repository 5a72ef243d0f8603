/*
 * Shows a paged ranking list for one ranking type, fetched over HTTP, with pull-to-refresh and
 * load-more. onCreateView binds the views, reads type, registers with EventBus, builds the adapter
 * in init and starts the first request. onRefresh, onLoadMoreRequested and reLoad set page and
 * refreshType and then call getRankingList, whose callback either replaces or appends the rows.
 * page and refreshType are shared between these triggers and the asynchronous response, so the
 * callback acts on the mode set most recently.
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
import com.example.oceanpowerchemical.adapter.RankingListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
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

public class SignRankingListFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public View inflaterView;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    public RankingListAdapter mAdapter;
    public RequestQueue requestQueue;
    /**
     * Page number sent as the page query parameter, starting at 1. Load-more increments it before
     * the request, and a failed load-more decrements it again.
     */
    public int page = 1;
    public int type;
    /**
     * Backing list handed to the adapter in init; a refresh clears and refills it in place instead
     * of swapping in a new list.
     */
    public List<GetRankingList.DataBean> mData = new ArrayList<>();

    /**
     * type is kept in the instance field and in the arguments, and every request URL is built from it.
     */
    public static SignRankingListFragment newInstance(int type) {
        SignRankingListFragment fragment = new SignRankingListFragment();
        fragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // Reading type from the arguments restores it when the system recreates the fragment
            // through its no-argument constructor, which leaves the field at 0. The field value is
            // only the fallback when the key is absent.
            type = getArguments().getInt("type", type);
        }
        // Registered here and unregistered in onDestroy, so the subscription lasts from view
        // creation until the fragment is destroyed.
        EventBus.getDefault().register(this);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // init must run before getRankingList, because the request is skipped while mAdapter is
        // null.
        init();
        getRankingList();
        return view;
    }


    public void init() {
        mRefreshLayout.addOnRefreshListener(this);
        mAdapter = new RankingListAdapter(mData);
        // When rvList scrolls to its end, the adapter calls onLoadMoreRequested on this fragment.
        mAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.color_d4)));
        rvList.setAdapter(mAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps act only when no user is logged in (uid -1) and open the login screen; for
                // a logged-in user a tap does nothing.
                if (CINAPP.getInstance().getUId() == -1) {
                    Intent intent = new Intent(getActivity(), LoginNewActivity_.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Response mode: 2 appends the fetched page. Any other value replaces the list: 1 comes from
     * refresh or reLoad, and 0 is the value before either has run.
     */
    public int refreshType;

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
     * Applies the same reset as onRefresh but can be called from outside, adding a log line; it
     * restarts at page 1 in replace mode.
     */
    public void reLoad() {
        CINAPP.getInstance().logE("MyMessage_System", "reLoad");
        refreshType = 1;
        page = 1;
        getRankingList();
    }

    public void getRankingList() {
        if (mAdapter != null) {
            // The URL carries type and page and is passed through getMethodGETUrl both for the log
            // line and for the request.
            String getMessagesUrl = "https://forum-app.example/index.php/api/User/k_misignset_ranking_list?type=" + type + "&page=" + page;
            CINAPP.getInstance().logE("getRankingList getMessagesUrl", CINAPP.getInstance().getMethodGETUrl(getMessagesUrl));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getMessagesUrl), new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    CINAPP.getInstance().logE("getRankingList getMessages", s);
                    GetRankingList bean = MyTool.GsonToBean(s, GetRankingList.class);
                    if (bean != null) {
                        if (bean.getCode() == Constant.Success) {
                            CINAPP.getInstance().logE("getRankingList getMessages", s);
                            // Load-more mode adds the page after the existing rows and tells the
                            // adapter this load finished, so it can ask for the next one.
                            if (refreshType == 2) {
                                mAdapter.addData(bean.getData());
                                mAdapter.loadMoreComplete();
                            } else {
                                // Replace mode refills mData in place and hands it to the adapter
                                // again, dropping every older page.
                                mData.clear();
                                mData.addAll(bean.getData());
                                mAdapter.setNewData(mData);
                            }
                            // Fewer than 20 rows marks the last page. For example, page 3
                            // returning 12 rows calls loadMoreEnd, so the list stops asking for
                            // page 4; a full page of 20 leaves load-more open.
                            if (bean.getData().size() < 20) {
                                mAdapter.loadMoreEnd(false);
                            }
                        } else {
                            // A non-success code ends load-more and leaves the current rows as
                            // they are.
                            mAdapter.loadMoreEnd(false);
                        }
                    } else if (refreshType == 2) {
                        // Undoes the increment from onLoadMoreRequested. If page 3 fails, page
                        // returns to 2, and the next load-more asks for 3 again.
                        page--;
                        mAdapter.loadMoreFail();
                    }
                    mRefreshLayout.refreshComplete();
                    // The empty layout is set after every response; the adapter shows it only
                    // while it holds no rows.
                    mAdapter.setEmptyView(R.layout.new_no_data);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CINAPP.getInstance().logE("getRankingList getMessages", volleyError.toString());
                    // A network error rolls back in the same way as an unparsable body, and only
                    // during load-more.
                    if (refreshType == 2) {
                        page--;
                        mAdapter.loadMoreFail();
                    }
                    mAdapter.setEmptyView(R.layout.new_no_data);
                    mRefreshLayout.refreshComplete();
                }
            });
            // Volley waits 5500 ms at first and retries up to 3 times. A backoff multiplier of 1.0
            // adds the current timeout to itself on each retry, so the timeout doubles.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500
                    , 3, 1.0f));
            // Takes the queue again from the application if it was not set, so a request can run
            // before onCreateView has assigned it.
            if (requestQueue == null)
                requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue.add(stringRequest);
        } else {
            //适配器空了
            CINAPP.getInstance().logE(CINAPP.TAG, "SignRankingListFragment:" + "适配器空了");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscription: on registration EventBus delivers the last posted FirstEvent, if any.
     * This handler only logs the event's message and code, on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost UserInfo_MyArticleFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
    }

}
