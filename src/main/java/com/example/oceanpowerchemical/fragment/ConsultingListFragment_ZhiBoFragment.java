/*
 * Shows a paged list of past live-stream entries in a RecyclerView, topped by a header strip of
 * current entries, and fills both from one GET endpoint. Pull-to-refresh, becoming visible and
 * some EventBus messages reset to page 1 and call getVideoList, while the adapter's load-more
 * callback advances page first. refreshType (1 replaces, 2 appends) is read by the shared response
 * and error listeners to decide how each result is applied. Visibility changes, row detaches and
 * back presses also pause, resume or release the embedded video players.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.webfull.WebFullyActivity;
import com.example.oceanpowerchemical.adapter.ConsultingListFragment_ZhiBoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.item.ItemView;
import com.example.oceanpowerchemical.item.ZhiboItemView_;
import com.example.oceanpowerchemical.json.ReportingTypeList;
import com.example.oceanpowerchemical.json.ZhiboDataBean;
import com.example.oceanpowerchemical.json.ZhiboVideoListData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultingListFragment_ZhiBoFragment extends VideosFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public Intent intent;
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    /**
     * One-based page number appended to the request URL. Load-more increments it before the
     * request, and a failed load-more decrements it again.
     */
    public int page = 1;
    public int vtype;
    public int authorid;
    /**
     * 1 means the next response replaces mData, and 2 means it is appended to the adapter. The
     * listeners read it only when the response arrives, so a call that changes it before then also
     * changes how the earlier response is applied.
     */
    public int refreshType;
    public int type;
    /**
     * Set to 8 only by a "Zhibo" event while visible. setUserVisibleHint resumes paused playback
     * only when it holds that value.
     */
    public int position;
    public String name;
    public RequestQueue requestQueue;
    /**
     * Backing list handed to the adapter in init. Replace-mode responses clear and refill it in
     * place before passing it to setNewData.
     */
    public List<ZhiboDataBean> mData = new ArrayList<>();
    public ConsultingListFragment_ZhiBoAdapter myVideoAdapter;
    public LinearLayout zhibo;
    public TextView tv_history;
    public View headView;
    /**
     * Entries from the response's ext list, rebuilt on each successful response and shown as views
     * in the header strip.
     */
    public List<ZhiboDataBean> zData = new ArrayList<>();
    public List<ReportingTypeList> reportingTypeList = new ArrayList<>();
    /**
     * Once true, later page-1 requests no longer show the loading dialog. This makes the dialog
     * appear at most once per fragment instance.
     */
    public boolean isFirstTime = false;
    /**
     * Mirrors the last setUserVisibleHint value. onEventPost reads it to ignore most messages
     * while the fragment is off screen.
     */
    public boolean isVisibleToUser = false;
    public View inflaterView;
    public JzvdStd jzvdStd;
    public int id;
    public Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhibo_new_layout, null);
        // Binding must come before init, because init dereferences mRefreshLayout and rvList.
        ButterKnife.bind(this, view);
        mContext = getContext();
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when a previous view creation already registered this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
            type = bundle.getInt("type");
            name = bundle.getString("name");
        }
        CINAPP.getInstance().logE("VideosFragment", "onCreateView name = " + name);
        // init builds the adapter with mContext, so mContext must be set first. No data is fetched
        // here; the first request comes from visibility changes or events.
        init();
        refreshType = 1;
        jzvdStd = new JzvdStd(getActivity());
        return view;
    }


    @Override
    public void init() {
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        myVideoAdapter = new ConsultingListFragment_ZhiBoAdapter(mContext, mData);
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The header is inflated against the list's parent only for layout params (attachToRoot
        // false). addHeaderView later places it above the data rows.
        headView = getActivity().getLayoutInflater().inflate(R.layout.zhibo_header_layout, (ViewGroup) rvList.getParent(), false);
        zhibo = headView.findViewById(R.id.ll_zhibo);
        tv_history = headView.findViewById(R.id.tv_history);

        rvList.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        // Added after the divider, so both decorations' offsets apply to every row.
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        rvList.setAdapter(myVideoAdapter);
        myVideoAdapter.addHeaderView(headView);

        rvList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Only a row whose player holds the URL currently playing matters. Releasing is
                // skipped while the current player is fullscreen, because fullscreen playback must
                // survive its row being detached.
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null && jzvd.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                    if (currentJzvd != null && currentJzvd.currentScreen != JzvdStd.SCREEN_WINDOW_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

        });
        myVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the title view is handled. It opens the entry's url in WebFullyActivity
                // with a fixed page title and the entry's title for sharing.
                switch (view.getId()) {
                    case R.id.tv_title:
                        intent = new Intent(getActivity(), WebFullyActivity.class);
                        intent.putExtra("url", mData.get(position).getUrl());
                        intent.putExtra("title", "历史回顾");
                        intent.putExtra("sharetitle", mData.get(position).getTitle());
                        startActivity(intent);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // The empty label is hidden up front and shown again by the listeners if the result leaves
        // the adapter empty.
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    @Override
    public void onLoadMoreRequested() {
        CINAPP.getInstance().logE("VideosFragment", "onLoadMoreRequested name = " + name);
        refreshType = 2;
        // Incremented before the request. The error listener undoes this so the next load-more
        // retries the same page.
        page++;
        getVideoList();
    }

    @Override
    public void reLoad() {
        CINAPP.getInstance().logE("VideosFragment", "reLoad name = " + name);
        refreshType = 1;
        page = 1;
    }

    @Override
    public void getVideoList() {
        CINAPP.getInstance().logE("getVideoZhiboListUrl", "isFirstTime -" + isFirstTime + ",page = " + page);
        // Shows the dialog and sets the global Constant.isLoading flag only for the first page-1
        // request. The flag is cleared when any page-1 response or error arrives.
        if (!isFirstTime) {
            if (page <= 1) {
                page = 1;
                AndroidTool.showLoadDialog(getActivity());
                Constant.isLoading = true;
                isFirstTime = true;
            }
        }
        String getVideoZhiboListUrl = "https://app.forum.example/index.php/api/Video/getZhiboHistoryList?page=" + page;
        // The same getMethodGETUrl result is both logged and sent, so the log shows the exact
        // requested URL.
        CINAPP.getInstance().logE("getVideoZhiboListUrl", CINAPP.getInstance().getMethodGETUrl(getVideoZhiboListUrl));

        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getVideoZhiboListUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        ZhiboVideoListData videoListData = MyTool.GsonToBean(s, ZhiboVideoListData.class);

                        // An unparseable body falls through to the empty-label, dialog and
                        // refresh-complete steps below, just as a success does.
                        if (videoListData == null) {
                            showErrorMsg();
                        } else {
                            if (videoListData.getCode() == Constant.Success) {
                                CINAPP.getInstance().logE("getVideoZhiboListUrl", "getVideoList name = " + name + ", refreshType = " + refreshType);
                                // A non-empty ext list clears and rebuilds the header, adding one
                                // item view per entry. An empty list only removes the views and
                                // leaves tv_history's visibility unchanged.
                                if (videoListData.getExt() != null && videoListData.getExt().size() > 0) {
                                    zData.clear();
                                    zData.addAll(videoListData.getExt());
                                    zhibo.removeAllViews();
                                    tv_history.setVisibility(View.VISIBLE);
                                    for (ZhiboDataBean vd : zData) {
                                        ItemView<ZhiboDataBean> item = ZhiboItemView_.build(getActivity());
                                        item.init(vd);
                                        zhibo.addView(item);
                                    }
                                } else {
                                    zhibo.removeAllViews();
                                }
                                // Append mode adds the page to the adapter and ends the load-more
                                // spinner. Replace mode refills mData and hands it to setNewData.
                                if (refreshType == 2) {
                                    if (myVideoAdapter != null) {
                                        myVideoAdapter.addData(videoListData.getData().getData());
                                        myVideoAdapter.loadMoreComplete();
                                    }
                                } else {
                                    mData.clear();
                                    mData.addAll(videoListData.getData().getData());
                                    if (myVideoAdapter != null) {
                                        myVideoAdapter.setNewData(mData);
                                    }
                                }
                                // A short page ends paging. For example, with a page size of 10, a
                                // response of 7 rows calls loadMoreEnd, so no further load-more is
                                // requested.
                                if (videoListData.getData().getData().size() < CINAPP.page_size) {
                                    if (myVideoAdapter != null)
                                        myVideoAdapter.loadMoreEnd(false);
                                }
                                mRefreshLayout.refreshComplete();
                            } else {
                                // A non-success code also ends load-more, so paging stops until a
                                // refresh.
                                if (myVideoAdapter != null)
                                    myVideoAdapter.loadMoreEnd(false);
                            }
                        }
                        // Checked after every response, so an empty first page or an error on an
                        // empty list both show the no-data label.
                        if (myVideoAdapter != null && myVideoAdapter.getData().size() == 0) {
                            if (no_date != null)
                                no_date.setVisibility(View.VISIBLE);
                        }
                        // The dialog is tied to page 1 only; load-more pages never opened it.
                        if (page == 1) {
                            AndroidTool.dismissLoadDialog();
                            Constant.isLoading = false;
                        }
                        mRefreshLayout.refreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("getVideoZhiboListUrl", volleyError.toString());
                        if (myVideoAdapter != null && myVideoAdapter.getData().size() == 0) {
                            if (no_date != null)
                                no_date.setVisibility(View.VISIBLE);
                        }
                        mRefreshLayout.refreshComplete();
                        if (page == 1) {
                            AndroidTool.dismissLoadDialog();
                            Constant.isLoading = false;
                        }
                        // Only a failed load-more rolls page back and shows the adapter's retry
                        // state. A failed refresh keeps page at 1.
                        if (refreshType == 2) {
                            page--;
                            if (myVideoAdapter != null)
                                myVideoAdapter.loadMoreFail();
                        }
                    }
                }
        );
        // Fetched again if null, since the queue is otherwise set only in onCreateView.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Gives every row a left and bottom inset of space, except that rows whose layout position is
     * a multiple of 3 get no left inset. For example, with space 2, position 4 (4 % 3 = 1) gets
     * left 2, while positions 0, 3 and 6 get left 0.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;

            int position = parent.getChildLayoutPosition(view);
            if (position % 3 == 0) {
                outRect.left = 0;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onBackPressed() {
        CINAPP.getInstance().logE("child = onBackPressed");
        // When the player consumes the back press, for example to leave fullscreen, true stops it
        // here. Otherwise the parent decides.
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressed();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Becoming visible always reloads from page 1 through onRefresh, whether or not data is
        // already loaded. Becoming hidden pauses playback.
        if (isVisibleToUser) {
            if (mData == null || mData.size() == 0) {
                refreshType = 1;
                page = 1;
            }
            onRefresh();
            if (position == 8) {
                Jzvd.goOnPlayOnResume();
            }
            CINAPP.getInstance().logE("--------Fragment 重新显示到最前端");
            CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);
            CINAPP.getInstance().logE("搜索类型", "主题");
        } else {
            Jzvd.goOnPlayOnPause();
            CINAPP.getInstance().logE("--------Fragment 不在最前端显示");
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        CINAPP.getInstance().logE("AliyunVideosFragment onHiddenChanged " + " hidden =" + hidden);
        super.onHiddenChanged(hidden);
        // Showing the fragment with an empty list fetches and returns without pausing. Every other
        // case, hidden or shown with data, pauses playback.
        if (!hidden) {
            if (mData == null || mData.size() == 0) {
                onRefresh();
                return;
            }
        }
        Jzvd.goOnPlayOnPause();
    }
    /**
     * Sticky, so the last FirstEvent posted before registration is delivered on register. POSTING
     * runs the handler on the posting thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        if (isVisibleToUser) {
            if (event.getMsg().equals("Refresh Consulting")) {
                mRefreshLayout.autoRefresh();
            }
        }
        if (isVisibleToUser) {
            if (event.getMsg().equals("Refresh Adapter")) {
                if (myVideoAdapter != null)
                    myVideoAdapter.notifyDataSetChanged();
            }
        }
        // "Zhibo" counts only while visible. Any other message reaches the else branch, where the
        // last string triggers onRefresh regardless of visibility.
        if (isVisibleToUser && event.getMsg().equals("Zhibo")) {
            position = 8;
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }
}
