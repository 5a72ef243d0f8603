/*
 * Shows a paged list of posts for one forum section (fid) in a pull-to-refresh RecyclerView, and
 * opens a detail screen when an item is tapped. onCreateView reuses its cached view, binds the
 * views, registers on EventBus, builds the adapter in init and then requests the first page with
 * myPost. onRefresh and onLoadMoreRequested set refreshType and page before they call myPost. Its
 * Volley callbacks either replace or append the adapter data, and they roll page back when a
 * load-more fails. EventBus messages trigger a refresh, an adapter redraw or a change to
 * pull-to-refresh, and the visibility flag gates the first two.
 */
package com.example.oceanpowerchemical.fragment.circlefragment;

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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.ConsultingList_IndexAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetMyPostList;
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
 * 文章列表页面.最新咨询 Fragment
 */

public class CircleNewSetFragment extends BaseFragment implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public View view;
    public RequestQueue requestQueue;
    /**
     * onLoadMoreRequested increments this before its request, and both failure paths decrement it
     * when refreshType is 2, so the next load-more asks for the same page again.
     */
    public int page = 1;//当前页码
    public List<ConsultingList_Index_DataBean> datas = new ArrayList<>();//数据集合

    public ConsultingList_IndexAdapter myPostAdapter;
    /**
     * Starts at 0, so the first request from onCreateView takes the append branch of the response
     * handler, not the replace branch.
     */
    public int refreshType;//刷新的类型 1 下拉刷新 2上拉加载
    public int imgwidth;//屏幕宽度
    public long time;//时间戳
    /**
     * Once true, myPost never shows the loading dialog again for this instance, so only the first
     * page-1 request shows it.
     */
    public boolean isFirstTime = false;//是否已显示过首次加载对话框
    /**
     * Set by setUserVisibleHint; onEventPost acts on "Refresh Consulting" and "Refresh Adapter"
     * only while this is true.
     */
    public boolean isVisibleToUser = false;//当前是否对用户可见
    /**
     * 获取视图控件集合
     */

    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    /**
     * 加载中
     */
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;
    /**
     * 无数据
     */
    @BindView(R.id.ll_no_date)
    public LinearLayout ll_no_date;
    /**
     * fragment关联的板块fid
     */
    public int fid;


    /**
     * fid goes into the arguments as well as the field because the arguments survive when the
     * system recreates the fragment through its no-argument constructor; onCreateView reads fid
     * back from them.
     */
    public static CircleNewSetFragment newInstance(int fid) {
        CircleNewSetFragment f = new CircleNewSetFragment();
        f.fid = fid;
        Bundle args = new Bundle();
        args.putInt("fid", fid);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CINAPP.getInstance().logE("CircleNewSetFragment", "onCreateView reLoad ConsultingListFragment_NewestFragment");
        // The view is inflated only once per instance. On later calls the cached view is detached
        // from its old parent, since a view that still has a parent cannot be added to another
        // one; removeAllViewsInLayout clears every child of that parent, not just this view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_circle_newset_layout, null);
        } else {
            /**
             * 删除缓存View
             */
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        }
        // Binding runs on every call, so the fields point at the views in the cached layout even
        // when it is reused.
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // The current field value is the fallback when the arguments hold no "fid" entry.
            fid = getArguments().getInt("fid", fid);
        }
        // onCreateView can run several times for one instance while unregister happens only in
        // onDestroy, and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        time = System.currentTimeMillis() / 1000;
        // init must run before myPost because the response handler calls myPostAdapter.getData()
        // without a null check.
        init();
        myPost();
        return view;
    }

    /**
     * 重新加载。fragment
     */
    @Override
    public void reLoad(int fid) {
        CINAPP.getInstance().logE("CircleNewSetFragment", "ConsultingListFragment_NewestFragment reLoad ConsultingListFragment_NewestFragment");
        // Fetches only when nothing is loaded yet. With 15 posts already shown it just logs the
        // count; with an empty list it resets to page 1 as a pull-down refresh.
        if (datas == null || datas.size() == 0) {
            refreshType = 1;//刷新的类型 1 下拉刷新 2上拉加载
            page = 1;
            myPost();
        } else {
            CINAPP.getInstance().logE("CircleNewSetFragment", datas.size() + " = datas.size( ConsultingListFragment_NewestFragment reLoad ConsultingListFragment_NewestFragment");
        }

    }

    /**
     * 初始化数据
     */
    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        if (ll_no_date != null) {
            ll_no_date.setVisibility(View.GONE);
        }
        //下拉刷新
        mRefreshLayout.addOnRefreshListener(this);
        // The adapter starts with the datas list and the screen width from onCreateView.
        myPostAdapter = new ConsultingList_IndexAdapter(datas, imgwidth);
        myPostAdapter.setMain(false);
        // Attaching to rvList lets the adapter call onLoadMoreRequested when the list is scrolled
        // to its end.
        myPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        /**
         * 添加分割线
         */
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(getActivity(), R.color.transparent)));
        /**
         *
         * 设置adapter
         */
        rvList.setAdapter(myPostAdapter);

        /**
         * 点击事件
         */
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int i) {
                /**
                 * 视频图片稿件前往一个页面
                 */
                Intent mIntent;
                // The position i indexes datas, which the replace branch of the response hands to
                // the adapter through setNewData.
                if (datas.get(i).getIs_vedio() > 0) {
                    mIntent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                } else {
                    mIntent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                }

                mIntent.putExtra("pid", datas.get(i).getTid());//文章tid
                mIntent.putExtra("title", datas.get(i).getTitle());//文章标题
                mIntent.putExtra("message", datas.get(i).getMessage());//内容
                mIntent.putExtra("replies", datas.get(i).getPcounts());//评论数
                mIntent.putExtra("views", datas.get(i).getViews());//浏览量
                mIntent.putExtra("username", datas.get(i).getUsername());//作者昵称
                mIntent.putExtra("avatar", datas.get(i).getAvatar());//作者头像地址
                mIntent.putExtra("readcount", datas.get(i).getReadcount());//点赞数
                mIntent.putExtra("ctime", datas.get(i).getCtime());//发帖时间戳
                // Intent extras are keyed by name, so this replaces the pcounts value stored under
                // "replies" earlier with the read count.
                mIntent.putExtra("replies", datas.get(i).getReadcount());//回复数 点赞数？
                mIntent.putExtra("is_verify", datas.get(i).getIs_verify());//后台标记 认证用户
                mIntent.putExtra("verify_title", datas.get(i).getVerify_title());//后台标记 认证用户
                mIntent.putExtra("authorid", datas.get(i).getAuthorid());//作者的id
                mIntent.putExtra("fid", datas.get(i).getFid());//版块号
                //缓存文章中所有 图片视频类型的数据
                mIntent.putExtra("cacheFujians", (Serializable) datas.get(i).getFujian());//附件
                mIntent.putExtra("cachePics", (Serializable) datas.get(i).getPics());//图片
                mIntent.putExtra("cacheTags", (Serializable) datas.get(i).getTags());//标签
                mIntent.putExtra("cacheforumisShow", datas.get(i).getForum().getForum_is_show());//点击板块显不显示版块名称开关
                mIntent.putExtra("cacheforumName", datas.get(i).getForum().getForum_name());//板块名称
                // Concatenating with "" yields a non-empty string whatever getIs_circle returns,
                // so this test always passes and the extra is always put.
                if (!TextUtils.isEmpty(datas.get(i).getForum().getIs_circle() + "")) {
                    mIntent.putExtra("cacheforumCircle", datas.get(i).getForum().getIs_circle());//圈子id
                }
                startActivity(mIntent);
            }

        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onRefresh() {
        // A pull-down always restarts from page 1 and replaces the list when the response arrives.
        refreshType = 1;//刷新的类型 1 下拉刷新 2上拉加载
        page = 1;
        time = System.currentTimeMillis() / 1000;
        myPost();

    }

    @Override
    public void onLoadMoreRequested() {//rv_adapter加载更多回调
        refreshType = 2;//刷新的类型 1 下拉刷新 2上拉加载
        // The page is advanced before the request; if the request fails, either failure path
        // undoes it.
        page++;
        myPost();

    }


    /***
     * 我的帖子
     */
    private void myPost() {
        CINAPP.getInstance().logE("myPost", "CircleNewSetFragment");


        // Only the first page-1 request shows the dialog and raises Constant.isLoading; both
        // callbacks lower the flag again when page is 1.
        if (!isFirstTime && page <= 1) {
            page = 1;
            AndroidTool.showSearchLoadDialog(getActivity());
            Constant.isLoading = true;
            isFirstTime = true;
        }

        if (ll_no_date != null) {
            ll_no_date.setVisibility(View.GONE);
        }
        // type=1 is fixed, and only page and fid vary; getMethodGETUrl rewrites the URL before it
        // is logged and sent.
        String url = "https://api.forum.example/index.php/api/topic_post/getPostListPreloading?page=" + page + "&fid=" + fid + "&type=1";
        CINAPP.getInstance().logE("CircleNewSetFragment", CINAPP.getInstance().getMethodGETUrl(url));

        com.android.volley.Request request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),

                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        CINAPP.getInstance().logE("CircleNewSetFragment", response);
                        // The response is parsed twice: first as ReturnData to read the status
                        // code, then as GetMyPostList to get the items once the code equals
                        // Constant.Success.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            showErrorMsg();
                        } else {
                            if (returnData.getCode() == Constant.Success) {//接口返回成功码
                                GetMyPostList getMyPostList = MyTool.GsonToBean(response, GetMyPostList.class);
                                // The replace branch clears the old list and passes a fresh one,
                                // filled with this page, to setNewData, so the adapter and the
                                // click listener share datas.
                                if (refreshType == 1) {
                                    datas.clear();
                                    datas = new ArrayList<>();
                                    datas.addAll(getMyPostList.getData());
                                    if (myPostAdapter != null && datas != null) {
                                        myPostAdapter.setNewData(datas);
                                    }
                                } else {
                                    if (myPostAdapter != null) {//加载更多
                                        myPostAdapter.addData(getMyPostList.getData());
                                        myPostAdapter.loadMoreComplete();
                                    }
                                }
                                // A short page marks the end of the list. For example, 7 items on
                                // page 3 calls loadMoreEnd, which stops further
                                // onLoadMoreRequested calls; false leaves the end-of-list footer
                                // visible.
                                if (getMyPostList.getData().size() < 10) {//不足10条则结束加载更多
                                    if (myPostAdapter != null) {
                                        myPostAdapter.loadMoreEnd(false);//true为隐藏加载更多布局
                                    }
                                }
                                // The empty state is judged from the adapter's own data, so an
                                // empty load-more page keeps earlier items on screen.
                                if (myPostAdapter.getData().size() == 0) {//如果没数据
                                    if (ll_no_date != null) {
                                        ll_no_date.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (ll_no_date != null) {
                                        ll_no_date.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                // A non-success code shows the empty layout even if earlier pages
                                // are on screen. During a load-more it steps page back, so a
                                // failed page 3 leaves page at 2 and the next scroll asks for page
                                // 3 again.
                                if (ll_no_date != null) {
                                    ll_no_date.setVisibility(View.VISIBLE);
                                }
                                if (refreshType == 2 && myPostAdapter != null) {
                                    page--;
                                    myPostAdapter.loadMoreFail();
                                }
                            }
                        }
                        // The pull-down spinner and the dialog are closed whatever the outcome,
                        // including when the response cannot be parsed.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.refreshComplete();//下拉刷新完成
                        }

                        if (page == 1) {
                            Constant.isLoading = false;
                        }
                        AndroidTool.dismissSearchLoadDialog();
                    }

                },

                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The error path mirrors the response cleanup, and it also hides
                        // ll_onLoading, which the success path never touches.
                        if (page == 1) {
                            Constant.isLoading = false;
                        }
                        if (mRefreshLayout != null) {
                            mRefreshLayout.refreshComplete();//下拉刷新完成
                        }
                        if (refreshType == 2 && myPostAdapter != null) {
                            page--;
                            myPostAdapter.loadMoreFail();
                        }
                        if (ll_onLoading != null) {
                            ll_onLoading.setVisibility(View.GONE);
                        }
                        AndroidTool.dismissSearchLoadDialog();
                        CINAPP.getInstance().logE("CircleNewSetFragment", volleyError.toString());
                    }

                });
        // Each attempt times out after 5500 ms, with up to 3 retries. Because Volley adds timeout
        // × 1.0 after each failure, the attempts wait 5500, 11000, 22000 and 44000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));

        // Falls back to the shared queue in case myPost runs before init has set requestQueue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the guarded register in onCreateView; unregistering happens once per instance,
        // not once per view.
        EventBus.getDefault().unregister(this);
    }

    //ThreadMode.POSTING：在发消息的同一线程中执行
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)//接收粘性事件
    public void onEventPost(FirstEvent event) {
        if (isVisibleToUser && event.getMsg().equals("Refresh Consulting")) {
            mRefreshLayout.autoRefresh();
        }
        if (isVisibleToUser && event.getMsg().equals("Refresh Adapter")) {
            //刷新Adapter
            if (myPostAdapter != null) {
                myPostAdapter.notifyDataSetChanged();
            }
        }
        // This message refreshes the list even while the fragment is hidden.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {//用户信息更新如登录，注销后  重新请求数据
            onRefresh();
        }
        // The two colour messages enable or disable pull-to-refresh regardless of visibility.
        if (event.getMsg().equals("changetowhite")) {//主页改为白色
            mRefreshLayout.setEnabled(false);
        }
        if (event.getMsg().equals("changetoblack")) {//主页改为黑色
            mRefreshLayout.setEnabled(true);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores the hint for onEventPost, which uses it to ignore refresh requests while the
        // fragment is off screen.
        this.isVisibleToUser = isVisibleToUser;
    }

}
