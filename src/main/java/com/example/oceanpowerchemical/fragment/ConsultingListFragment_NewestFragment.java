/*
 * Shows a paged list of the newest forum threads in a pull-to-refresh RecyclerView and opens a
 * post screen when a row is tapped. A pull-down refresh, a load-more request from the adapter,
 * reLoad on an empty list, or one EventBus message sets refreshType and page and then calls
 * myPost, which sends a Volley GET for that page. The response handler reads refreshType to decide
 * whether to replace or extend datas, the list the adapter was built on. It stops load-more once a
 * page returns fewer than ten items. onCreateView must run first, since it binds the views and
 * builds the adapter that every later callback uses.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.ConsultingList_IndexAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetMyPostList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultingListFragment_NewestFragment extends VideoBaseFragment implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date)
    public TextView no_date;
    public RequestQueue requestQueue;
    /**
     * Page number sent in the query, starting at 1. Load-more raises it before the request and a
     * failed load-more lowers it again, so it stays on the last page that loaded.
     */
    public int page = 1;
    /**
     * Read by the response handler when the reply arrives, not captured when the request is sent.
     */
    public int refreshType;//1代表下拉刷新;2加载更多
    public ConsultingList_IndexAdapter myPostAdapter;
    /**
     * The list the adapter was constructed with. A refresh clears and refills this same instance,
     * while load-more appends through the adapter's addData.
     */
    public List<ConsultingList_Index_DataBean> datas = new ArrayList<>();
    /**
     * Unix time in seconds, set when the view is created and reset on each pull-down refresh.
     */
    public long time;
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;
    /**
     * Result of WindowUtils.getAndroiodScreenProperty, passed to the adapter's constructor.
     */
    public int imgwidth;


    /**
     * Fetches page 1 only when nothing has loaded yet, so returning to this page keeps an existing
     * list instead of fetching again; kind is only logged.
     */
    @Override
    public void reLoad(int kind) {
        if (datas != null && datas.size() == 0) {
            refreshType = 1;
            page = 1;
            myPost();
        }
        CINAPP.getInstance().logE("最新主题:" + kind + "刷新:" + refreshType);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_guanzhu, null);
        ButterKnife.bind(this, view);
        // The check stops a second registration when the view is recreated while the fragment
        // instance survives, because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        time = System.currentTimeMillis() / 1000;
        // init needs the bound views and imgwidth, so it runs after both are set.
        init();
        return view;
    }


    private void init() {
        // Shared Volley queue from the application object; myPost fetches it again if it is still
        // null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        myPostAdapter = new ConsultingList_IndexAdapter(datas, imgwidth);
        myPostAdapter.setMain(false);
        // Makes the adapter call onLoadMoreRequested when the list scrolls to its end, until
        // loadMoreEnd is called.
        myPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myPostAdapter);
        // Uses the video detail screen when getIs_vedio() is above zero and the plain post screen
        // otherwise. It copies the tapped row's fields into extras, indexing datas by the adapter
        // position.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i;
                if (datas.get(position).getIs_vedio() > 0) {
                    i = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                } else
                    i = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                i.putExtra("pid", datas.get(position).getTid());
                i.putExtra("title", datas.get(position).getTitle());
                i.putExtra("message", datas.get(position).getMessage());
                i.putExtra("replies", datas.get(position).getPcounts());
                i.putExtra("views", datas.get(position).getViews());
                i.putExtra("username", datas.get(position).getUsername());
                i.putExtra("avatar", datas.get(position).getAvatar());
                i.putExtra("ctime", datas.get(position).getCtime());
                i.putExtra("readcount", datas.get(position).getReadcount());
                i.putExtra("is_verify", datas.get(position).getIs_verify());
                i.putExtra("verify_title", datas.get(position).getVerify_title());
                i.putExtra("authorid", datas.get(position).getAuthorid());
                i.putExtra("fid", datas.get(position).getFid());
                // The attachment, picture and tag collections are cast to Serializable so putExtra
                // accepts them; the cast throws at runtime if the list's class does not implement
                // Serializable.
                i.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
                i.putExtra("cachePics", (Serializable) datas.get(position).getPics());
                i.putExtra("cacheTags", (Serializable) datas.get(position).getTags());
                i.putExtra("cacheforumisShow", datas.get(position).getForum().getForum_is_show());
                i.putExtra("cacheforumName", datas.get(position).getForum().getForum_name());
                if (!TextUtils.isEmpty("" + datas.get(position).getForum().getIs_circle()))
                    i.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                startActivity(i);
            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Restarts at page 1 and marks the reply as a replacement of the whole list.
     */
    @Override
    public void onRefresh() {//下拉刷新
        refreshType = 1;
        page = 1;
        time = System.currentTimeMillis() / 1000;
        myPost();
    }

    /**
     * Advances page before the request; if it fails, the handlers undo this so the next attempt
     * asks for the same page.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        myPost();
    }


    private void myPost() {
        CINAPP.getInstance().logE("myPost", "ConsultingListFragment_NewestFragment");
        // Only the first page-1 load shows the full loading overlay and sets the global
        // Constant.isLoading flag. isFirstTime then stays true, so later refreshes rely on the
        // pull-down indicator alone.
        if (!isFirstTime && page <= 1) {
            page = 1;
            if (ll_onLoading != null)
                ll_onLoading.setVisibility(View.VISIBLE);
            Constant.isLoading = true;
            isFirstTime = true;
        }
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        String uri = "https://api.forum.example/index.php/api/topic_post/getNewestThreadList?page=" + page;
        CINAPP.getInstance().logE("MyPostActivity", CINAPP.getInstance().getMethodGETUrl(uri));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(uri),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("myPost", response);
                        // The reply is parsed first as ReturnData just to read its code, and only
                        // on success is it parsed again as GetMyPostList for the items. A null
                        // parse result is treated as an error.
                        ReturnData json = MyTool.GsonToBean(response, ReturnData.class);
                        if (json == null) {
                            showErrorMsg();
                        } else if (json.getCode() == Constant.Success) {
                            GetMyPostList getMyPostList = MyTool.GsonToBean(response, GetMyPostList.class);
                            // On a refresh the shared list is emptied, refilled and handed to the
                            // adapter again, so every row redraws. On a load-more the page is
                            // appended through the adapter and the loading footer is cleared.
                            if (refreshType == 1) {
                                datas.clear();
                                datas.addAll(getMyPostList.getData());
                                if (myPostAdapter != null && datas != null) {
                                    myPostAdapter.setNewData(datas);
                                }
                            } else {
                                if (myPostAdapter != null) {
                                    myPostAdapter.addData(getMyPostList.getData());
                                    myPostAdapter.loadMoreComplete();
                                }
                            }
                            // A page is expected to hold ten items, so a shorter one means nothing
                            // follows. For example, a page of 7 calls loadMoreEnd(false) and the
                            // adapter stops requesting more; this holds for a first page as well.
                            if (getMyPostList.getData().size() < 10) {
                                if (myPostAdapter != null)
                                    myPostAdapter.loadMoreEnd(false);
                            }
                            if (no_date != null)
                                no_date.setVisibility(View.GONE);
                        } else {
                            // For a non-success code, show the empty-state text. For a failed
                            // load-more, also step page back and switch the adapter to its
                            // load-failure footer.
                            if (no_date != null)
                                no_date.setVisibility(View.VISIBLE);
                            if (refreshType == 2 && myPostAdapter != null) {
                                if (page > 1)
                                    page--;
                                myPostAdapter.loadMoreFail();
                            }
                        }
                        // Whatever the code, the pull-down spinner and the overlay are closed. The
                        // global loading flag is cleared only on page 1, the only case in which
                        // the first-load block can have set it.
                        if (mRefreshLayout != null)
                            mRefreshLayout.refreshComplete();
                        if (page == 1) {
                            Constant.isLoading = false;
                        }
                        if (ll_onLoading != null)
                            ll_onLoading.setVisibility(View.GONE);
                    }

                },
                error -> {
                    // For a network or HTTP failure, undo any load-more page increment and end
                    // both the pull-down and load-more indicators so the user can try again.
                    if (page == 1) {
                        Constant.isLoading = false;
                    }
                    if (refreshType == 2 && page > 1)
                        page--;
                    if (ll_onLoading != null)
                        ll_onLoading.setVisibility(View.GONE);
                    mRefreshLayout.refreshComplete();
                    myPostAdapter.loadMoreComplete();
                    CINAPP.getInstance().logE("MyPostActivity", error.toString());
                });
        // Fallback in case init has not stored the queue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Paired with the registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sticky, so a matching event posted before registration is delivered when registration
     * happens, on the posting thread. "Refresh Consulting" starts the layout's pull-down refresh
     * and "Refresh Adapter" redraws the current rows, each only while this page is visible; the
     * token message reloads page 1 whether visible or not.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        if (isVisibleToUser && event.getMsg().equals("Refresh Consulting")) {
            mRefreshLayout.autoRefresh();
        }
        if (isVisibleToUser && event.getMsg().equals("Refresh Adapter")) {
            if (myPostAdapter != null) {
                myPostAdapter.notifyDataSetChanged();
                return;
            }
        }
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }


    /**
     * Set by myPost after the first page-1 load has shown the overlay, and never cleared here.
     */
    public boolean isFirstTime = false;
    /**
     * Last value given to setUserVisibleHint; it gates the EventBus refreshes.
     */
    public boolean isVisibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }
}
