/*
 * Shows a paged list of forum posts for one board id (tid) and opens PostInfoActivity when a row
 * is tapped. onCreateView binds the views, reads the arguments and registers with EventBus, then
 * init builds the adapter and sends the first request. Pull-to-refresh resets page to 1 and
 * replaces the list, while load-more bumps page and appends. Both paths go through getPostList,
 * which reads the shared page, refreshType and mData fields. Sticky EventBus messages switch
 * pull-to-refresh on or off, or set typeid and refresh the list.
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
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.adapter.ConsultingList_IndexAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetPostList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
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

/**
 * Acts as the refresh layout's pull listener and the adapter's load-more listener, so both
 * gestures end in getPostList.
 */
public class TopicNewFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_nodata)
    public LinearLayout no_date;

    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;

    public Intent intent;
    /**
     * Sent as the digest query parameter; it stays 0 here.
     */
    public int digest = 0;

    /**
     * page is the 1-based page to request next; type is sent unchanged as the type parameter.
     */
    public int page = 1, type = 1;
    public List<ConsultingList_Index_DataBean> mData = new ArrayList();
    public ConsultingList_IndexAdapter topicPlateAdapter;
    public RequestQueue requestQueue;
    /**
     * Tells the response handlers what kind of request this was: 1 replaces the list, 2 appends.
     * It starts at 0, so the first request from init takes the append branch and fills the empty
     * list through addData.
     */
    public int refreshType;
    public int tid, imgwidth;
    /**
     * Sent as the displayorder parameter.
     */
    public int is_top;
    public String title = "";//栏目名字

    /**
     * Set after the first page-1 request so the full-screen loading view is shown only once, not
     * on later pull-to-refresh.
     */
    public boolean isFirstTime = false;

    /**
     * tid and title are kept in fields and in arguments, so a fragment the system recreates
     * reads them back from its arguments.
     */
    public static TopicNewFragment newInstance(int tid, String title) {
        TopicNewFragment topicAllFragment = new TopicNewFragment();
        Bundle args = new Bundle();
        args.putInt("tid", tid);
        args.putString("title", title);
        topicAllFragment.setArguments(args);
        topicAllFragment.tid = tid;
        topicAllFragment.title = title;
        CINAPP.getInstance().logE("TopicAllFragment", tid + ":" + title);

        return topicAllFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_all, null);
        ButterKnife.bind(this, view);
        // Arguments win over the fields set in newInstance, and each field is its own default when
        // a key is absent.
        if (getArguments() != null) {
            tid = getArguments().getInt("tid", tid);
            title = getArguments().getString("title", title);
        }
        // Registration comes after ButterKnife.bind, so a sticky event delivered during register
        // can already use mRefreshLayout. A sticky "Topicnewfragment" event at this point finds
        // topicPlateAdapter still null, so getPostList only logs. The first real request then
        // comes from init with typeid already set.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Screen width, handed to the adapter.
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        init(view);
        return view;
    }

    private void init(View view) {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        topicPlateAdapter = new ConsultingList_IndexAdapter(mData, imgwidth);
        // Ties load-more to rvList; it calls onLoadMoreRequested when the list is scrolled to its
        // end.
        topicPlateAdapter.setOnLoadMoreListener(this, rvList);
        topicPlateAdapter.setMain(false);
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, WindowUtils.dp2px(getActivity(), 1), ContextCompat.getColor(getActivity(), R.color.line)));
        //添加自定义分割线
        rvList.setAdapter(topicPlateAdapter);
        // Copies the tapped post's fields into extras. The post id goes under "pid", and the
        // attachment, picture and tag lists are cast to Serializable so they fit in the Intent.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                intent = new Intent(getActivity(), PostInfoActivity.class);
                intent.putExtra("pid", mData.get(position).getTid());
                intent.putExtra("fid", mData.get(position).getFid());
                intent.putExtra("title", mData.get(position).getTitle());
                intent.putExtra("message", mData.get(position).getMessage());
                intent.putExtra("replies", mData.get(position).getPcounts());
                intent.putExtra("readcount", mData.get(position).getReadcount());
                intent.putExtra("views", mData.get(position).getViews());
                intent.putExtra("username", mData.get(position).getUsername());
                intent.putExtra("avatar", mData.get(position).getAvatar());
                intent.putExtra("ctime", mData.get(position).getCtime());
                intent.putExtra("is_verify", mData.get(position).getIs_verify());
                intent.putExtra("verify_title", mData.get(position).getVerify_title());
                intent.putExtra("authorid", mData.get(position).getAuthorid());
                intent.putExtra("cacheFujians", (Serializable) mData.get(position).getFujian());
                intent.putExtra("cachePics", (Serializable) mData.get(position).getPics());
                intent.putExtra("cacheTags", (Serializable) mData.get(position).getTags());
                intent.putExtra("cacheforumisShow", mData.get(position).getForum().getForum_is_show());
                intent.putExtra("cacheforumName", mData.get(position).getForum().getForum_name());
                if (!TextUtils.isEmpty(mData.get(position).getForum().getIs_circle() + ""))
                    intent.putExtra("cacheforumCircle", mData.get(position).getForum().getIs_circle());
                startActivity(intent);
            }
        });
        getPostList();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1 and, through refreshType 1, replaces rather
        // than appends.
        page = 1;
        refreshType = 1;
        getPostList();
    }

    @Override
    public void onLoadMoreRequested() {
        // page is bumped before the request; the failure paths undo this so the same page is asked
        // for again.
        refreshType = 2;
        page++;
        getPostList();
    }

    private void getPostList() {
        if (topicPlateAdapter != null) {
            // Only the first page-1 request shows ll_onLoading. The view can be null if called
            // before binding, hence the check.
            if (page <= 1 && !isFirstTime) {
                page = 1;
                isFirstTime = true;
                if (ll_onLoading != null) {
                    ll_onLoading.setVisibility(View.VISIBLE);
                }
            }
            String url = "https://api.forum.example/index.php/api/topic_post/getPostListPreloading?page=" + page + "&fid=" + tid + "&type=" + type + "&digest=" + digest + "&displayorder=" + is_top + "&typeid=" + typeid;
            // The request goes to the URL returned by getMethodGETUrl, not to the raw string built
            // above.
            CINAPP.getInstance().logE("TopicAllFragment", CINAPP.getInstance().getMethodGETUrl(url));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("TopicAllFragment", response);
                    // The body is first parsed as ReturnData only to read its code; a null result
                    // goes to showErrorMsg.
                    ReturnData reeturnData = MyTool.GsonToBean(response, ReturnData.class);
                    if (reeturnData == null) {
                        showErrorMsg();
                    } else {
                        if (reeturnData.getCode() == Constant.Success) {
                            //请求成功
                            GetPostList getPostList = MyTool.GsonToBean(response, GetPostList.class);
                            // A refresh copies the new page into mData and hands it back to the
                            // adapter; a load-more appends through the adapter and closes the
                            // loading footer.
                            if (refreshType == 1) {
                                mData.clear();
                                mData.addAll(getPostList.getData());
                                topicPlateAdapter.setNewData(mData);
                            } else {
                                topicPlateAdapter.addData(getPostList.getData());
                                topicPlateAdapter.loadMoreComplete();
                            }
                            // A page with fewer than 10 posts is taken as the last one. For
                            // example, 7 posts end paging, while exactly 10 leave load-more on, so
                            // the next request may come back empty.
                            if (getPostList.getData().size() < 10)
                                topicPlateAdapter.loadMoreEnd(false);

                            // The empty view follows the adapter's total count, not this page's
                            // size.
                            if (topicPlateAdapter.getData().size() == 0) {
                                if (no_date != null) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (no_date != null) {
                                    no_date.setVisibility(View.GONE);
                                }
                            }
                            mRefreshLayout.refreshComplete();
                        } else {
                            // A server error code on refresh empties the list. On load-more it
                            // steps page back, so a failure on page 3 leaves page at 2 and the
                            // next load-more asks for 3 again.
                            if (refreshType == 1) {
                                mData.clear();
                                topicPlateAdapter.setNewData(mData);
                            } else if (refreshType == 2) {
                                page--;
                                topicPlateAdapter.loadMoreFail();
                            }
                            mRefreshLayout.refreshComplete();
                            if (topicPlateAdapter.getData().size() == 0) {
                                if (no_date != null) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (no_date != null) {
                                    no_date.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // The loading view is hidden only after a page-1 response; load-more responses
                    // leave it alone.
                    if (page == 1) {
                        if (ll_onLoading != null) {
                            ll_onLoading.setVisibility(View.GONE);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("TopicAllFragment", error.toString());
                    // A network error on refresh keeps the current rows, unlike an error code from
                    // the server, which clears them.
                    if (refreshType == 2) {
                        page--;
                        topicPlateAdapter.loadMoreFail();
                    }
                    mRefreshLayout.refreshComplete();
                    if (topicPlateAdapter.getData().size() == 0) {
                        if (no_date != null) {
                            no_date.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (no_date != null) {
                            no_date.setVisibility(View.GONE);
                        }
                    }
                    if (page == 1) {
                        if (ll_onLoading != null) {
                            ll_onLoading.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // 5500 ms timeout, up to 3 retries. With multiplier 1.0, Volley adds the current
            // timeout to itself on each retry, so the waits are 5500, 11000, 22000 and 44000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0F));
            if (requestQueue == null)
                requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue.add(stringRequest);
        } else {
            // The adapter is null until init runs, for example when reLoad or an event arrives
            // before onCreateView; the request is skipped.
            CINAPP.getInstance().logE(CINAPP.TAG, "TopicNewFragment:适配器空了");
        }
    }

    @Override
    public void reLoad(int type) {
        // Fetches again only while the list holds no posts, using the current page and
        // refreshType.
        if (mData.size() == 0) {
            getPostList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Sent as the typeid query parameter; empty until a "Topicnewfragment" event supplies a code.
     */
    public String typeid = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last posted FirstEvent is also delivered when the fragment registers; it runs
     * on the posting thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // "changetowhite" turns pull-to-refresh off and "changetoblack" turns it back on.
        if (event.getMsg().equals("changetowhite")) {
            mRefreshLayout.setEnabled(false);
        } else if (event.getMsg().equals("changetoblack")) {
            mRefreshLayout.setEnabled(true);
        } else if (event.getMsg().equals("Topicnewfragment")) {
            //刷新当前页面的
            typeid = event.getCode();
            // Shows a loading dialog, then refreshes from page 1 with the new typeid.
            AndroidTool.showLoadDialog(getActivity());
            onRefresh();
        }
    }
}
