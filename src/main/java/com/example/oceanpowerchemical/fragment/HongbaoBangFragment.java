/*
 * Shows a paged ranking list fetched over HTTP for the current year, month and user id.
 * onCreateView binds the views, registers on EventBus, builds the adapter in init and then calls
 * getPostgiftRank. Pull-to-refresh and load-more reach that same method, setting refreshType and
 * page first so the response listener knows whether to replace or append rows. Both the response
 * and error listeners end the refresh animation and close the loading dialog. A matching
 * FirstEvent message on the bus starts a full refresh.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.example.oceanpowerchemical.adapter.HongbaoBangAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.HongbaobangData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HongbaoBangFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "HongbaoBangFragmen";
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    public View headView;
    public HongbaoBangAdapter hongbaoBangAdapter;
    public int refreshType = 1;//刷新类型，1：初始化\刷新  2：加载更多
    /**
     * One-based page number sent as the page query parameter; reset to 1 on refresh, raised by one
     * per load-more, and lowered again if that load fails.
     */
    public int page = 1;
    public RequestQueue requestQueue;
    /**
     * The adapter is built on this list in init; a refresh clears and refills this same list in
     * place instead of creating a new one.
     */
    public List<HongbaobangData.DatanumBean> mData = new ArrayList();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hongbao, null);
        ButterKnife.bind(this, view);
        // Registration comes before init, so a sticky FirstEvent delivered right here can reach
        // onRefresh while hongbaoBangAdapter is still null; getPostgiftRank then only logs, and
        // the call two lines down does the real first load.
        EventBus.getDefault().register(this);

        init();
        getPostgiftRank();
        return view;
    }

    private void init() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        // The header is inflated with the list's parent only to get layout params, since attach is
        // false; the adapter then places it above the rows.
        headView = getActivity().getLayoutInflater().inflate(R.layout.fragment_lipinzhongxin, (ViewGroup) rvList.getParent(), false);
        hongbaoBangAdapter = new HongbaoBangAdapter(mData);
        hongbaoBangAdapter.addHeaderView(headView);
        // Ties load-more to rvList so that scrolling to the end of the list calls
        // onLoadMoreRequested.
        hongbaoBangAdapter.setOnLoadMoreListener(HongbaoBangFragment.this, rvList);
        // Load-more starts in its ended state before any page has arrived.
        hongbaoBangAdapter.loadMoreEnd(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(hongbaoBangAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        hongbaoBangAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                view.getId();
                return false;
            }
        });

    }

    @Override
    public void onRefresh() {
        // Hides the empty-state text before a fresh first page is requested; the response shows it
        // again if the list stays empty.
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;
        getPostgiftRank();
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with page 1 shown, a load-more asks for page 2; if that fails, the error
        // listener puts page back to 1 so the next attempt asks for 2 again.
        refreshType = 2;
        page++;
        getPostgiftRank();
    }

    private void getPostgiftRank() {
        // init must have run first; before that no request is sent and only a log line is written.
        if (null != hongbaoBangAdapter) {
            AndroidTool.showLoadDialog(getActivity());

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so March gives 2 and the URL carries month=3.
            int month = calendar.get(Calendar.MONTH) + 1;

            String url = "https://bbs.forum.example/plugin.php?id=nimba_postgift:admincpapp" +
                    "&do=rank&year=" + year + "&month=" + month + "&uid=" + CINAPP.getInstance().getUId() +
                    "&page=" + page;
            CINAPP.getInstance().logE("getPostgiftRank", "url==" + CINAPP.getInstance().getMethodGETUrl(url));

            // The URL passes through getMethodGETUrl both for the log line above and for the
            // request here.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("getPostgiftRank ", response);
                            // A null bean is reported as a toast, and only while the fragment
                            // still has an activity.
                            HongbaobangData bean = MyTool.GsonToBean(response, HongbaobangData.class);
                            if (bean == null) {
                                if (getActivity() != null) {
                                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                                }
                            } else {
                                if (bean.getCode() == Constant.Success) {
                                    // refreshType 1 replaces the list's contents in place; any
                                    // other value appends the page and ends the adapter's loading
                                    // state.
                                    if (refreshType == 1) {
                                        mData.clear();
                                        mData.addAll(bean.getDatanum());
                                        hongbaoBangAdapter.setNewData(mData);
                                    } else {
                                        hongbaoBangAdapter.addData(bean.getDatanum());
                                        hongbaoBangAdapter.loadMoreComplete();
                                    }
                                    // An empty page marks load-more as ended after the last page.
                                    if (bean.getDatanum().size() == 0) {
                                        hongbaoBangAdapter.loadMoreEnd(false);
                                    }
                                } else {
                                    // A non-success code also ends load-more and leaves the rows
                                    // already shown unchanged.
                                    hongbaoBangAdapter.loadMoreEnd(false);
                                }
                            }
                            // This check runs after every response, including a null bean or a
                            // failed code, so the empty-state text appears whenever the adapter
                            // holds no rows.
                            if (hongbaoBangAdapter.getData().size() == 0) {
                                if (no_date != null) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            }
                            // Both steps run in every branch of this listener, so the refresh
                            // animation and the loading dialog are closed whatever the response
                            // held.
                            mRefreshLayout.refreshComplete();
                            AndroidTool.dismissLoadDialog();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("aaa", error.toString());
                    // Only a failed load-more rolls page back and marks the adapter's load-more as
                    // failed; a failed refresh keeps page at 1.
                    if (refreshType == 2) {
                        page--;
                        hongbaoBangAdapter.loadMoreFail();
                    }
                    // On any error the empty-state text is shown, whether or not rows are already
                    // listed.
                    if (no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                    mRefreshLayout.refreshComplete();
                    AndroidTool.dismissLoadDialog();
                }
            });
            // The queue is fetched again if it was null when init ran.
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(stringRequest);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, TAG + ":适配器空了");
        }
    }

    /**
     * 被回收时，记得反注册
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    // 指定在哪个线程执行 标记是否是粘性事件
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // Only this exact message starts a refresh; other FirstEvent messages are ignored. Because
        // the subscription is sticky, the latest such event is also delivered at registration in
        // onCreateView.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }

}
