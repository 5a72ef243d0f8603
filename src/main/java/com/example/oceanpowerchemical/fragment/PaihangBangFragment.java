/*
 * Shows a paged ranking list for one cycle value in a pull-to-refresh RecyclerView. onCreateView
 * binds the views, registers with EventBus, sets up the adapter and loads page 1. onRefresh and
 * onLoadMoreRequested set refreshType and page before calling getRankingList. Its response handler
 * reads refreshType to decide whether to replace or append rows, and moves page back when a
 * load-more fails. The no_date label is shown when the adapter ends up with no rows, and also on
 * any network error.
 */
package com.example.oceanpowerchemical.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.example.oceanpowerchemical.adapter.PaihangBangAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.PaihangbangData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 排行榜fragment
 */
public class PaihangBangFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.no_date)
    public TextView no_date;

    /**
     * 1:刷新 2：加载
     */
    public int refreshType = 1;
    /**
     * Next page to request. It starts at 1, is reset to 1 by a refresh and is raised by load-more.
     * A failed load lowers it again: page 3 failing goes back to 2, so the next scroll asks for 3
     * again.
     */
    public int page = 1;
    /**
     * Rows of the current list; a refresh clears and refills it, while load-more appends through
     * the adapter.
     */
    public List<PaihangbangData.DatanumBean> mData = new ArrayList<>();

    public View headView;
    public PaihangBangAdapter hongbaoBangAdapter;
    public RequestQueue requestQueue;

    /**
     * Set in newInstance and also stored in the arguments, so a fragment the system recreates
     * through the no-arg constructor reads it back in onCreateView.
     */
    public int type;    //排行周期，作为cycle参数

    /**
     * The no-arg constructor on its own leaves type at 0 and sets no arguments, so this is how a
     * fragment for a given cycle is created.
     */
    public static PaihangBangFragment newInstance(int type) {
        PaihangBangFragment paihangBangFragment = new PaihangBangFragment();
        paihangBangFragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        paihangBangFragment.setArguments(args);
        return paihangBangFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field is only the fallback, so a stored argument wins, and an instance without
        // arguments keeps its current type.
        if (getArguments() != null) type = getArguments().getInt("type", type);

        View view = inflater.inflate(R.layout.fragment_paihang, null);
        ButterKnife.bind(this, view);

        EventBus.getDefault().register(this);

        init();
        // On first creation, the field defaults make this a refresh of page 1.
        getRankingList();
        return view;
    }

    private void init() {

        if (no_date != null) no_date.setVisibility(View.GONE);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);

        hongbaoBangAdapter = new PaihangBangAdapter(mData);
        hongbaoBangAdapter.setOnLoadMoreListener(this,rvList);
        // Marks load-more as ended before any rows have arrived.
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
                switch (view.getId()) {
                }
                return false;
            }
        });


    }

    @Override
    public void onRefresh() {
        if (no_date != null) no_date.setVisibility(View.GONE);
        // refreshType 1 tells the response handler to replace mData rather than append to it.
        refreshType = 1;
        page = 1;
        getRankingList();

    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request; both failure paths lower it again.
        refreshType = 2;
        page = page + 1;
        getRankingList();
    }

    /**
     * 获取排行榜
     */
    private void getRankingList() {

        // hongbaoBangAdapter is only created in init, so a call that arrives before it exists just
        // logs.
        if (hongbaoBangAdapter != null) {

            AndroidTool.showLoadDialog(getActivity());

            // cycle  排行周期
            // page   页码
            String url = "https://api.forum.example/index.php/api/video/getRankingList?cycle=" + type + "&vtype=" + 1 + "&page=" + page;

            CINAPP.getInstance().logE("getRankingList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));

            // 直接使用StringRequset访问网络
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),

                    new Response.Listener<String>() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onResponse(String arg0) {

                            CINAPP.getInstance().logE("getRankingList ", arg0);

                            PaihangbangData paihangbangData = MyTool.GsonToBean(arg0, PaihangbangData.class);

                            if (paihangbangData == null) {  //返回数据解析为NULL

                                AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                                // Only a load-more moves page back; a failed refresh leaves page
                                // at 1.
                                if (refreshType == 2) {
                                    page--;
                                    hongbaoBangAdapter.loadMoreFail();
                                }

                            } else {

                                if (paihangbangData.getCode() == Constant.Success) { //返回数据正常

                                    // refreshType 1 replaces all rows with the response; 2 appends
                                    // them and ends the loading footer.
                                    if (refreshType == 1) {
                                        mData.clear();
                                        mData.addAll(paihangbangData.getDatanum());
                                        hongbaoBangAdapter.setNewData(mData);
                                    } else {
                                        hongbaoBangAdapter.addData(paihangbangData.getDatanum());
                                        hongbaoBangAdapter.loadMoreComplete();
                                    }

                                    // An empty page ends paging: if page 4 returns no rows, no
                                    // further load-more requests are made.
                                    if (paihangbangData.getDatanum().size() == 0) {
                                        hongbaoBangAdapter.loadMoreEnd(false);
                                    }
                                } else {

                                    // A non-success code also ends paging, and no message is
                                    // shown.
                                    hongbaoBangAdapter.loadMoreEnd(false);
                                }
                            }
                            // Checked after both parse branches, so an unparsable response on an
                            // empty list also shows the label.
                            if (hongbaoBangAdapter.getData().size() == 0) {
                                if (no_date != null) no_date.setVisibility(View.VISIBLE);
                            }

                            // Every response path closes both the refresh spinner and the loading
                            // dialog.
                            mRefreshLayout.refreshComplete();
                            AndroidTool.dismissLoadDialog();
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {

                            CINAPP.getInstance().logE("aaa", arg0.toString());
                            if (refreshType == 2) {
                                page--;
                                hongbaoBangAdapter.loadMoreFail();
                            }

                            // This handler shows no_date even when rows are already listed, unlike
                            // the response path.
                            if (no_date != null) no_date.setVisibility(View.VISIBLE);
                            mRefreshLayout.refreshComplete();
                            AndroidTool.dismissLoadDialog();

                        }
                    });
            //将创建的请求添加到RequestQueue队列当中，进行发送
            if (requestQueue == null)
                requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue.add(stringRequest);

        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "PaihangBangFragment:适配器空了");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, and registration comes before init, so on first creation a pending event reaches
     * onRefresh while hongbaoBangAdapter is still null; that only logs, and the later load in
     * onCreateView fetches page 1. getMsg() must not return null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }

    }

}
