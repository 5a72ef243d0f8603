/*
 * Shows the logged-in user's followed posts in a pull-to-refresh list, fetched page by page with
 * Volley. reLoad (only when the list is empty), pull-to-refresh, refresh() and EventBus messages
 * that call autoRefresh all lead to getListByTagClassId. Its asynchronous response fills the
 * shared datas list that the adapter displays. A negative user id from CINAPP counts as logged
 * out, and the list is emptied instead of requested. page, refreshType and isFirstTime are set by
 * the trigger before the request is queued and read back by the response or error callback.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.MyFollowPostActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.adapter.MyFollowPostAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetMyFollowPostData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注Fragment
 */

public class ConsultingListFragment_GuanzhuFragment extends VideoBaseFragment implements View.OnClickListener
{

    /**
     * Volley queue taken from CINAPP in init; getListByTagClassId fetches it again if it is still
     * null when a request is queued.
     */
    public RequestQueue requestQueue;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;//recycleview

    @BindView(R.id.refreshLayout)
    public RefreshLayout mRefreshLayout;//刷新加载控件

    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;     //正在加载中页面

    public MyFollowPostAdapter myPostAdapter;
    public ClassicsHeader mClassicsHeader;     //刷新头部
    public Drawable mDrawableProgress;

    public int refreshType; // 1 重新加载 2 下拉刷新
    /**
     * Screen width from WindowUtils, handed to the MyFollowPostAdapter constructor.
     */
    public int imgwidth;

    /**
     * Page number used by the next request. refresh() resets it to 0 so the pull it triggers
     * increments it to 1, and getListByTagClassId raises anything below 1 to 1.
     */
    public int page = 0;//当前第几页

    public long time;

    public Intent intent;

    /**
     * Backing list shared with the adapter: the adapter is built on it and setNewData receives the
     * same instance, so clears and additions here change what is shown once the adapter is
     * notified.
     */
    public List<GetMyFollowPostData.DataBean> datas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        CINAPP.getInstance().logE("VideosFragment","onCreateView reLoad ConsultingListFragment_ChannelFragment");
        // Inflated without a parent; ButterKnife must bind the views before init, which
        // dereferences mRefreshLayout and mRecyclerView.
        View view = inflater.inflate(R.layout.fragment_consulting_list_fir, null);
        ButterKnife.bind(this, view);
        // Guarded because onCreateView can run again for the same fragment instance, which stays
        // registered until onDestroy, and EventBus rejects a second registration. As the
        // subscriber is sticky, the last sticky FirstEvent is delivered as soon as it registers.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        init();
        return view;
    }

    @Override
    public void reLoad(int channel_id)
    {
        //关注最新不走channel_id
        CINAPP.getInstance().logE("VideosFragment","ConsultingListFragment_GuanzhuFragment reLoad page = " + page);
        // Logged out: the list is emptied and no request is made, so earlier posts do not stay on
        // screen.
        if(CINAPP.getInstance().getUId() <0) {
            datas.clear();
            myPostAdapter.setNewData(datas);
            myPostAdapter.notifyDataSetChanged();
            return;
        }
        //列表为空时重新加载
        if(datas == null || datas.size() == 0)
        {
            // A first load into an empty list: refreshType 1 replaces the list and page starts at
            // 1. isFirstTime is cleared so getListByTagClassId can raise it together with the
            // loading view; a non-empty list makes reLoad do nothing.
            refreshType =1;
            page = 1;
            isFirstTime = false;
            getListByTagClassId();
        }
    }


    /**
     * Wires the refresh header, both refresh listeners, the adapter and the click handlers; it
     * needs the ButterKnife-bound views, so it runs only after bind.
     */
    private void init()
    {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);//隐藏头部的最后刷新时间
        ImageView arrowView = (ImageView) mClassicsHeader.findViewById(3);
        mDrawableProgress = arrowView.getDrawable();
        if (mDrawableProgress instanceof LayerDrawable)
        {
            mDrawableProgress = ((LayerDrawable) mDrawableProgress).getDrawable(0);
        }
        mRefreshLayout.setPrimaryColorsId(R.color.main_bg_D5EBFF, R.color.color_3B97EB);
        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout)
            {
                // Each pull asks for the next page: from page 1 the request uses page 2, and the
                // response prepends its items because refreshType is 2. A network error decrements
                // page back.
                refreshType = 2;
                page++;
                getListByTagClassId();
            }
        });

        //加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout)
            {
            }
        });

        // The adapter holds datas itself and is attached to the same RecyclerView both through
        // setAdapter and bindToRecyclerView.
        myPostAdapter = new MyFollowPostAdapter(datas,imgwidth);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        mRecyclerView.setAdapter(myPostAdapter);
        myPostAdapter.bindToRecyclerView(mRecyclerView);

        // Load-more is switched off and marked finished up front, so only pull-to-refresh adds
        // items.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        myPostAdapter.loadMoreEnd(false);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener()
        {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Clicks on an empty list are ignored; otherwise position indexes datas directly,
                // so it must match the adapter's rows.
                if (datas.size() == 0)
                {
                    return;
                }
                //点击事件
                Intent intent = new Intent(getActivity(), PostInfoActivity.class);
                // The post's tid is sent under the extra key pid.
                intent.putExtra("pid",datas.get(position).getTid());//帖子ID

                startActivity(intent);
            }
        });

        myPostAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position){
                switch (view.getId()){
                    // Both in-list refresh controls start the same refresh as a pull gesture,
                    // which runs the OnRefreshListener set above.
                    case R.id.rl_refresh:
                    case R.id.rl_refresh_bottom:
                        mRefreshLayout.autoRefresh();
                        break;
                    // A user id of exactly -1 sends the user to login with a custom transition;
                    // any other id opens the followed-posts screen titled 关注 for a result with
                    // request code 0.
                    case R.id.rl_guanzhu_more:
                        //跳到"关注"的帖子列表页面
                        if (CINAPP.getInstance().getUId() == -1) {
                            //登录页
                            startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                            getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        }else {
                            intent = new Intent(getActivity(), MyFollowPostActivity.class);
                            intent.putExtra("title", "关注");
                            startActivityForResult(intent, 0);
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {

        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, posting-thread delivery: the handler runs on whichever thread posted the event.
     * Refresh Consulting and Refresh Adapter act only while the page is visible to the user.
     * newtokenchongxinhuoqu triggers a refresh whatever the visibility, but is tested only when
     * the Refresh Adapter condition is false.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(final FirstEvent event)
    {
        if (isVisibleToUser && event.getMsg().equals("Refresh Consulting"))
        {
            mRefreshLayout.autoRefresh();
        }
        if (isVisibleToUser && event.getMsg().equals("Refresh Adapter") && myPostAdapter != null)
        {
            myPostAdapter.notifyDataSetChanged();
        } else if (event.getMsg().equals("newtokenchongxinhuoqu"))
        {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * True while a first load into an empty list is in flight. The callbacks read it to know that
     * this request raised Constant.isLoading and must lower it.
     */
    public boolean isFirstTime = false;

    //获取关注的帖子列表
    private void getListByTagClassId()
    {
        //未登录
        if(CINAPP.getInstance().getUId() <0)
        {       mRefreshLayout.finishRefresh();
            if(myPostAdapter!=null){
                myPostAdapter.loadMoreComplete();
            }
            datas.clear();
            if(myPostAdapter!=null){
                myPostAdapter.setNewData(datas);
                myPostAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (page <=1)
        {
            page = 1;
        }
        // On the first load into an empty list, the full-page loading view is shown and the global
        // Constant.isLoading is raised. The response or error of that request lowers that flag
        // again.
        if (datas == null || datas.size() == 0)
        {
            if (ll_onLoading != null)
            {
                if (ll_onLoading != null)
                {
                    ll_onLoading.setVisibility(View.VISIBLE);
                }
            }
            Constant.isLoading = true;
            isFirstTime = true;
        }

        // The user id and page go into the query. The URL is passed through CINAPP.getMethodGETUrl
        // both for the log line and for the request.
        String url = "https://app.forum.example/index.php/api/topic_post/followlist?user_id=" + CINAPP.getInstance().getUId()  + "&page=" + page;
        CINAPP.getInstance().logE("getListByTagClassId", CINAPP.getInstance().getMethodGETUrl(url));

        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String s)
                    {
                        CINAPP.getInstance().logE("myPost", s);
                        // The body is parsed first as ReturnData only to check the code; a
                        // successful code leads to a second parse of the same string into
                        // GetMyFollowPostData.
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData == null || returnData.getCode() != Constant.Success)
                        {
                            // On failure the list is left untouched; if it already holds items,
                            // the adapter is told there is nothing more to load.
                            if (null != myPostAdapter && myPostAdapter.getData().size() != 0)
                            {
                                myPostAdapter.loadMoreEnd(false);
                            }
                        }
                        else{
                            GetMyFollowPostData myPostData = MyTool.GsonToBean(s, GetMyFollowPostData.class);

                            // refreshType 1 replaces the whole list and reports its total size in
                            // the header's finish text. refreshType 2 prepends the new page,
                            // reports only that page's count and scrolls to the top. Example: 4
                            // items shown and a pull returning 10 gives 14 items, with the header
                            // reporting 10.
                            if (refreshType == 1)
                            {
                                datas.clear();
                                datas.addAll(myPostData.getData());

                                // getResources needs the fragment attached, so the header text is
                                // set only while isAdded. REFRESH_HEADER_FINISH_NEW is static on
                                // ClassicsHeader, so it applies to every header.
                                if (isAdded())
                                {
                                    ClassicsHeader.REFRESH_HEADER_FINISH_NEW = String.format(getResources().getString(R.string.update_num),
                                            "" + datas.size());
                                }

                                if (myPostAdapter != null)
                                {
                                    myPostAdapter.setNewData(datas);
                                }
                            }
                            else
                            {
                                datas.addAll(0, myPostData.getData());
                                if (myPostAdapter != null)
                                {
                                    myPostAdapter.setNewData(datas);
                                }
                                if (isAdded())
                                {
                                    ClassicsHeader.REFRESH_HEADER_FINISH_NEW = String.format(getResources().getString(R.string.update_num), "" + myPostData.getData().size());
                                }
                                mRecyclerView.smoothScrollToPosition(0);
                            }

                            // A page with fewer than 10 items is treated as the last, so load-more
                            // is ended.
                            if (myPostAdapter != null && myPostData.getData().size() < 10)
                            {
                                myPostAdapter.loadMoreEnd(false);
                            }
                        }
                        // Runs after both the failure and the success branch: the refresh
                        // animation stops, Constant.isLoading is lowered if this request raised
                        // it, and the loading view is hidden. The no-data layout becomes the
                        // adapter's empty view.
                        mRefreshLayout.finishRefresh();
                        if(myPostAdapter!=null)
                            myPostAdapter.loadMoreComplete();

                        if (isFirstTime)
                        {
                            isFirstTime = false;
                            Constant.isLoading = false;
                        }
                        if (ll_onLoading != null)
                        {
                            ll_onLoading.setVisibility(View.GONE);
                        }
                        myPostAdapter.setEmptyView(R.layout.new_no_data);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("MyPostActivity",volleyError.toString());
                mRefreshLayout.finishRefresh();
                if (isFirstTime)
                {
                    isFirstTime = false;
                    Constant.isLoading = false;
                }
                // A failed pull returns the page it consumed, so the next pull asks for the same
                // page number again.
                if (refreshType == 2)
                {
                    page--;
                }
                if (ll_onLoading != null)
                {
                    ll_onLoading.setVisibility(View.GONE);
                }
                myPostAdapter.setEmptyView(R.layout.new_no_data);
            }
        });
        // 5500 ms initial timeout, up to 3 retries, backoff multiplier 1.0. Volley adds timeout
        // times multiplier after each retry, so the four attempts wait 5500, 11000, 22000 and
        // 44000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null)
        {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);

    }

    /**
     * Resets paging and starts the refresh animation; autoRefresh fires onRefresh, which
     * increments page from 0 to 1 and requests it with refreshType 2.
     */
    public void refresh()
    {
        page = 0;
        time = -1;
        mRefreshLayout.autoRefresh();
    }
    /**
     * Mirrors the last setUserVisibleHint value; onEventPost ignores the Refresh Consulting and
     * Refresh Adapter messages while it is false.
     */
    public boolean isVisibleToUser=false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
         this.isVisibleToUser=isVisibleToUser;
        // Becoming visible switches the app-wide search type in CINAPP to Constant.SEARCH_THEME.
        if (isVisibleToUser) {
            CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);
            CINAPP.getInstance().logE("搜索类型","主题");
        }

    }

}
