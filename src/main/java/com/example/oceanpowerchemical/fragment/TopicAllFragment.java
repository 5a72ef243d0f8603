/*
 * Shows a paged list of posts for one board (tid) in a pull-to-refresh RecyclerView and opens
 * PostInfoActivity when a row is tapped. Pull-to-refresh, the adapter's load-more callback, reLoad
 * and an EventBus filter event all lead to getPostList. getPostList builds a GET URL from page,
 * tid, type, digest, is_top and typeid and sends it through the shared Volley queue. The response
 * either replaces mData on a refresh or appends rows on a load-more, then switches the empty view
 * and the loading view. page and refreshType are shared fields that each caller sets just before
 * calling getPostList, so that order must be kept.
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
 * Serves as both the refresh listener and the load-more listener, so the refresh layout and the
 * adapter call onRefresh and onLoadMoreRequested on this instance.
 */
public class TopicAllFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_nodata)
    public LinearLayout no_date;
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;

    /**
     * Built in init around mData; a refresh refills mData and hands it back through setNewData,
     * while a load-more adds rows through addData.
     */
    public ConsultingList_IndexAdapter topicPlateAdapter;
    public int refreshType = 1; //1下拉刷新 2加载更多
    public int digest = 0;//精华贴
    /**
     * onRefresh resets this, onLoadMoreRequested raises it before the request, and
     * finishLoadFailed lowers it again when that load-more fails.
     */
    public int page = 1;//当前页数
    public int type = 2;//类型（传为2）
    public List<ConsultingList_Index_DataBean> mData = new ArrayList<>();
    public RequestQueue requestQueue;
    public String title = "";
    /**
     * Replaced by the event code when a Topicallfragment event arrives, then sent as the typeid
     * query parameter.
     */
    public String typeid = "";//板块id下的id
    /**
     * Board id, sent as the fid query parameter.
     */
    public int tid;
    /**
     * Sent as displayorder; it is 0 unless set from outside this class.
     */
    public int is_top;
    public int imgwidth;
    public Intent intent;
    /**
     * tid and title are kept in fields and in arguments, so a fragment the system recreates
     * reads them back from its arguments.
     */
    public static TopicAllFragment newInstance(int tid,String title) {
        TopicAllFragment viewPagerFragment = new TopicAllFragment();
        Bundle args = new Bundle();
        args.putInt("tid", tid);
        args.putString("title", title);
        viewPagerFragment.setArguments(args);
        viewPagerFragment.tid = tid;
        viewPagerFragment.title = title;
        CINAPP.getInstance().logE("TopicAllFragment",tid+":"+title);
        return viewPagerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_all, null);
        ButterKnife.bind(this, view);
        // The values newInstance put in the fields are only the fallback when a key is missing
        // from the arguments.
        if (getArguments() != null) {
            tid = getArguments().getInt("tid", tid);
            title = getArguments().getString("title", title);
        }
        // onCreateView runs again when the view is recreated, but unregistering only happens in
        // onDestroy, and EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        // Must be read before init, which passes it to the adapter constructor.
        imgwidth= WindowUtils.getAndroiodScreenProperty(getActivity());
        init(view);
        return view;
    }

    private void init(View view) {
        requestQueue= CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        topicPlateAdapter = new ConsultingList_IndexAdapter(mData,imgwidth);
        // Ties load-more to rvList, so scrolling to the end calls onLoadMoreRequested.
        topicPlateAdapter.setOnLoadMoreListener(this, rvList);
        topicPlateAdapter.setMain(false);
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, WindowUtils.dp2px(getActivity(), 1), ContextCompat.getColor(getActivity(), R.color.line)));
        rvList.setAdapter(topicPlateAdapter);
        // The tapped row's fields go out as extras, so PostInfoActivity has the post's details
        // from the start; position is looked up in mData.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                intent = new Intent(getActivity(), PostInfoActivity.class);
                intent.putExtra("pid", mData.get(position).getTid());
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
                // The list fields are cast so that the Serializable overload of putExtra is
                // chosen.
                intent.putExtra("cacheFujians", (Serializable) mData.get(position).getFujian());
                intent.putExtra("cachePics", (Serializable) mData.get(position).getPics());
                intent.putExtra("cacheTags", (Serializable) mData.get(position).getTags());
                // The forum extras are optional; an empty forum_is_show or forum_name is not sent.
                if (!TextUtils.isEmpty(mData.get(position).getForum().getForum_is_show())){
                    intent.putExtra("cacheforumisShow", mData.get(position).getForum().getForum_is_show());
                }
                if (!TextUtils.isEmpty(mData.get(position).getForum().getForum_name())){
                    intent.putExtra("cacheforumName", mData.get(position).getForum().getForum_name());
                }
                if (!TextUtils.isEmpty(mData.get(position).getForum().getIs_circle()+"")){
                    intent.putExtra("cacheforumCircle", mData.get(position).getForum().getIs_circle());
                }

                startActivity(intent);
            }
        });
    }

    /**
     * Fetches only while the list is empty, so rows already shown are not reloaded; page and
     * refreshType keep their current values.
     */
    @Override
    public void reLoad(int state) {
        if (mData.size() == 0) {
            getPostList();
        }
    }

    /**
     * Asks for page 1 and marks the result as a replacement for the list.
     */
    @Override
    public void onRefresh() {
        page = 1;
        refreshType = 1;
        getPostList();
    }

    /**
     * page is raised first so the URL asks for the next page; if that request fails,
     * finishLoadFailed lowers it again.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page = page + 1;
        getPostList();
    }

    public boolean isFirstTime = false;//加载布局只在首次加载时显示
    private void getPostList() {

        // onCreateView registers with EventBus before init runs, so a sticky Topicallfragment
        // event delivered at registration reaches this point with no adapter; the request is then
        // skipped and only logged.
        if (topicPlateAdapter != null) {
            //防止重复加载，设置firsttime来过滤
            if (page <= 1 && !isFirstTime) {
                // The loading view shows only for the first page-1 fetch of this instance; later
                // refreshes show only the pull spinner.
                page = 1;
                isFirstTime = true;
                if (ll_onLoading != null) {
                    ll_onLoading.setVisibility(View.VISIBLE);
                }
            }
            final int requestType = refreshType;
            // finishLoadFailed compares this with the current page to tell whether a later request
            // has already moved page on.
            final int requestPage = page;
            //板块数据
            String url = "https://api.example/index.php/api/topic_post/getPostListPreloading?page=" + page + "&fid=" + tid + "&type=" + type + "&digest=" + digest + "&displayorder=" + is_top + "&typeid=" + typeid;
            // The URL goes through getMethodGETUrl, and the same result is used for both the log
            // and the request.
            CINAPP.getInstance().logE("TopicAllFragment", CINAPP.getInstance().getMethodGETUrl(url));
            Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("TopicAllFragment", response);
                    //先判断code 在解析data
                    ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                    if (returnData == null) {
                        //没获取到数据
                        showErrorMsg();
                    } else {
                        if (returnData.getCode() == Constant.Success) {
                            // Parsed a second time, as GetPostList, only after the code check, so
                            // an error body is never read as a post list.
                            GetPostList getPostList = MyTool.GsonToBean(response, GetPostList.class);
                            // The request type is taken when the request is sent, so a refresh
                            // started while a load-more is pending does not make that load-more
                            // response replace the list.
                            if (requestType == 1) {
                                mData.clear();
                                mData.addAll(getPostList.getData());
                                topicPlateAdapter.setNewData(mData);
                            } else {
                                topicPlateAdapter.addData(getPostList.getData());
                                topicPlateAdapter.loadMoreComplete();
                            }
                            // Fewer than 10 rows marks the last page; for example 7 rows calls
                            // loadMoreEnd and stops further load-more, while exactly 10 rows
                            // leaves load-more on.
                            if (getPostList.getData().size() < 10) {
                                topicPlateAdapter.loadMoreEnd(false);
                            }
                            // Emptiness is read from the adapter's whole list, so a short
                            // load-more page leaves earlier rows showing.
                            if (topicPlateAdapter.getData().size() == 0) {
                                if (no_date != null) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (no_date != null) {
                                    no_date.setVisibility(View.GONE);
                                }
                            }
                            // Stops the pull spinner after both refresh and load-more results.
                            mRefreshLayout.refreshComplete();
                        } else {
                            // A refresh that returns a non-success code empties the list, so rows
                            // from the previous filter are not left showing; a failed load-more
                            // keeps its rows.
                            if (requestType == 1) {
                                mData.clear();
                                topicPlateAdapter.setNewData(mData);
                            }
                            finishLoadFailed(requestType, requestPage);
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
                    // Hides the first-load view once page is at 1, whichever request finished.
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
                    // A network or parse error is handled like a non-success code, except that the
                    // list is never cleared.
                    finishLoadFailed(requestType, requestPage);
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
            // Timeout of 5500 ms with up to three retries; with a multiplier of 1.0, Volley
            // doubles the timeout on each retry: 5500, 11000, 22000, 44000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(request);
        }else{
            CINAPP.getInstance().logE(CINAPP.TAG,"TopicAllFragment:适配器空了");

        }

    }

    /** Stops the refresh spinner and, for a load-more still current, steps its page back. */
    private void finishLoadFailed(int requestType, int requestPage) {
        mRefreshLayout.refreshComplete();
        // page differs from requestPage when a refresh reset it after this load-more was sent; for
        // example, a page-3 load-more is sent, a refresh sets page to 1, then page 3 fails, and
        // page stays 1 instead of dropping to 0.
        if (requestType == 2 && page == requestPage) {
            page--;
            topicPlateAdapter.loadMoreFail();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView, so events keep arriving between a view
        // teardown and the fragment's destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the last FirstEvent posted before registration is
     * delivered at registration as well; POSTING runs it on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING,sticky = true)
    public void onEventPost(FirstEvent event) {
        // changetowhite turns pull-to-refresh off and changetoblack turns it back on;
        // Topicallfragment carries a typeid in its code and reloads page 1 with that filter.
        if (event.getMsg().equals("changetowhite")){
            mRefreshLayout.setEnabled(false);
        }else if (event.getMsg().equals("changetoblack")){
            mRefreshLayout.setEnabled(true);
        }else if(event.getMsg().equals("Topicallfragment")){
            typeid=event.getCode();
            AndroidTool.showLoadDialog(getActivity());
            onRefresh();
        }
    }

}
