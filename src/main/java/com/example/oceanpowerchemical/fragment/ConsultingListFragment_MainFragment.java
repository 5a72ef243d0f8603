/*
 * Shows a pull-to-refresh feed of pushed news and posts in a RecyclerView, starting from a cached
 * list and kept current through two Volley endpoints. The first load and every pull-down refresh
 * call getPushIndex. On page 1 it replaces the whole list; on later pages it drops the previously
 * pinned items and puts the new pinned items and the new page on top. It then records a time
 * cursor and caches the list. Load-more calls getPushHistory, which appends older items keyed by
 * that cursor and advances the cursor. The shared fields page, time, datas and oldZhiDing carry
 * state between these calls, while taps, EventBus messages and refresh counts route the user to
 * detail screens, refreshes, a direction picker or a login prompt.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.ChooseDirectionActivity;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.MyFollowPostActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.WebDealing_JiangTangActivity;
import com.example.oceanpowerchemical.activity.ZixunInfoActivity;
import com.example.oceanpowerchemical.adapter.ConsultingList_IndexAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.OnVerticalScrollListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All feed state lives in public fields that the Volley callbacks, refresh listeners and click
 * listeners read and update; Volley delivers responses on the main thread, so these updates run on
 * the UI thread.
 */
public class ConsultingListFragment_MainFragment extends BaseFragment implements View.OnClickListener {


    /**
     * The three views are bound by ButterKnife in onCreateView and are null until then, so init
     * and anything that touches them must run after the bind.
     */
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    public RefreshLayout mRefreshLayout;
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;

    /**
     * Login prompt built lazily by showLoginPop on its first call and reused by every later call.
     */
    public AlertDialog dialog;
    public ClassicsHeader mClassicsHeader;
    /**
     * Holds the refresh header's progress drawable, or its first layer when the header image is a
     * LayerDrawable.
     */
    public Drawable mDrawableProgress;


    /**
     * Shared application request queue from CINAPP; getPushHistory assumes it is already set.
     */
    public RequestQueue requestQueue;
    public int refreshType;
    /**
     * Page counter shared by pull-down refresh and load-more. Each listener advances it before its
     * request, so the starting value 0 becomes 1 on the first refresh, and a load-more also raises
     * the page the next refresh sends. getPushIndex also uses it for the prompt modulo checks.
     */
    public int page = 0;
    /**
     * Cursor for getPushHistory. It is set from ext[0] of a page-1 index response, moved on by
     * every successful history response, and reset to -1 after the direction picker returns.
     */
    public long time;
    public ConsultingList_IndexAdapter myConsultingListAdapter;
    public RecyclerView.OnItemTouchListener onItemTouchListener;
    public Intent intent;
    /**
     * List shown by the feed. Because it is reassigned several times, the adapter only sees the
     * current list after setNewData(datas) is called with it.
     */
    public List<ConsultingList_Index_DataBean> datas = new ArrayList<>();
    /**
     * Pinned items parsed from the latest index response. They are removed from datas before the
     * next index response adds its own pinned items, so pinned rows are not repeated at the top.
     */
    public List<ConsultingList_Index_DataBean> oldZhiDing = new ArrayList<>();
    /**
     * Screen width in pixels, passed to the adapter for sizing item images.
     */
    public int imgwidth;
    /**
     * Gate for the first-load overlay. While it is false and page is at most 1, getPushIndex
     * resets page and oldZhiDing, shows ll_onLoading and sets Constant.isLoading. The gate then
     * closes, and a cache hit in init closes it without showing the overlay.
     */
    public boolean isFirstTime = false;
    /**
     * 0 when init found a cached list and 1 when it started empty; reLoad only refetches a
     * non-empty list while this is 0.
     */
    public int loadFlag = 0;

    /**
     * Updated by setUserVisibleHint; onEventPost honours the two refresh messages only while this
     * is true.
     */
    public boolean isVisibleToUser = false;

    /**
     * Binding comes before init because init dereferences mRefreshLayout and mRecyclerView.
     * Registration is guarded because EventBus rejects a second register of the same subscriber,
     * which a recreated view would otherwise attempt. isFirstTime is reset here so the first
     * request shows the loading overlay unless init finds a cache.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulting_list_fir, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 取当前设备屏幕宽度
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        isFirstTime = false;
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        init();
        return view;
    }

    /**
     * Requested by the hosting screen to reload this tab. An empty list only has page and
     * refreshType set to 1, with no request sent. A non-empty list that came from the cache
     * (loadFlag 0) is refetched as page 1, which replaces it when the response arrives.
     */
    @Override
    public void reLoad(int which) {
        CINAPP.getInstance().logE("VideosFragment", "ConsultingListFragment_ChannelFragment reLoad ConsultingListFragment_MainFragment");
        if (datas == null || datas.size() == 0) {
            refreshType = 1;
            page = 1;
        } else {
            if (loadFlag == 0) {
                refreshType = 1;
                page = 1;
                getPushIndex();
            }
        }
    }

    /**
     * Configures the refresh header, the two refresh listeners, the adapter, scroll and click
     * handling. It then shows the cached feed if there is one and always requests page 1.
     */
    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // The cast assumes the layout's refresh layout uses a ClassicsHeader; any other header
        // type would throw a ClassicsCastException here.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        //设置是否启用上次更新时间
        mClassicsHeader.setEnableLastTime(false);
        // 3 is the id of the header's progress image view
        ImageView mProgressView = (ImageView) mClassicsHeader.findViewById(3);
        Drawable drawable = mProgressView.getDrawable();
        mDrawableProgress = drawable;
        if (drawable instanceof LayerDrawable) {
            mDrawableProgress = ((LayerDrawable) drawable).getDrawable(0);
        }

        mRefreshLayout.setPrimaryColorsId(R.color.main_bg_D5EBFF, R.color.color_3B97EB);//第一个是背景 ，第二个是字体颜色
        // Pull-down refresh advances page and calls getPushIndex. The response is prepended for
        // pages above 1, so new items and fresh pinned items appear at the top.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page++;
                getPushIndex();
            }
        });

        // Load-more also advances page, but the history request is keyed only by the time cursor.
        // The raised page only affects the next getPushIndex call and its prompt checks.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page++;
                getPushHistory();
            }
        });


        // The adapter starts with the empty list created at field initialisation. The cache or
        // network branches below hand it the real list through setNewData.
        myConsultingListAdapter = new ConsultingList_IndexAdapter(datas, imgwidth);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        mRecyclerView.setAdapter(myConsultingListAdapter);

        // Broadcasts the scroll direction as FirstEvent messages "onScrolledUp" and
        // "onScrolledDown" so other subscribers can react to it.
        mRecyclerView.setOnScrollListener(new OnVerticalScrollListener() {
            /**
             * 在滚动的过程中回调
             * 用法：监听RecyclerView的向下滚动以及向上滚动
             */
            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                EventBus.getDefault().post(new FirstEvent("onScrolledUp", ""));
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                EventBus.getDefault().post(new FirstEvent("onScrolledDown", ""));
            }

        });

        // Item taps are handled by a touch listener added to the RecyclerView, while taps on child
        // views inside rows go through the adapter listener below.
        goPostInfo();
        // The two refresh tiles start the same pull-down refresh as a swipe. The follow tile opens
        // the followed-posts list only for a signed-in user; a uid of -1 sends the user to login
        // instead.
        myConsultingListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_refresh:
                    case R.id.rl_refresh_bottom:
                        mRefreshLayout.autoRefresh();
                        break;
                    case R.id.rl_guanzhu_more:
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                        } else {
                            intent = new Intent(getActivity(), MyFollowPostActivity.class);
                            intent.putExtra("title", "关注");
                            startActivityForResult(intent, 0);
                        }
                        break;
                }
                return false;
            }
        });

        datas = new ArrayList<>();
        // Reads the list that getPushIndex saved under the key "GetPushIndex". It is null or empty
        // on a first run, and either case takes the else branch.
        datas = (List<ConsultingList_Index_DataBean>) CINAPP.getInstance().getCatch("GetPushIndex");
        // Cache hit: the cached rows are shown at once and isFirstTime is set, so the page-1
        // request that follows refreshes them without the loading overlay.
        if (datas != null && datas.size() > 0) {
            loadFlag = 0;
            isFirstTime = true;
            CINAPP.getInstance().logE("getPushIndex getCatch" + datas.size());
            if (myConsultingListAdapter != null) {
                myConsultingListAdapter.setNewSize(0);
                myConsultingListAdapter.setNewData(datas);
                refreshType = 1;
                page = 1;
                getPushIndex();
            }
        } else {
            // Cache miss: with isFirstTime still false and page 1, getPushIndex shows the overlay
            // and sets Constant.isLoading until the response or error arrives.
            datas = new ArrayList<>();
            loadFlag = 1;
            refreshType = 1;
            page = 1;
            getPushIndex();
        }
    }

    //点击进入详细页面
    private void goPostInfo() {
        // Routes a tapped row to a screen chosen first by getType_zd (pinned kinds) and then by
        // getType. The row is read from datas by adapter position, so it relies on datas being the
        // adapter's current list.
        onItemTouchListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An empty list has nothing to open, so the tap starts a new index request
                // instead.
                if (datas.size() == 0) {
                    getPushIndex();
                    CINAPP.getInstance().logE("onSimpleItemClick", "无数据");
                    return;
                }
                CINAPP.getInstance().logE("onSimpleItemClick",
                                          "getIs_adv = " + datas.get(
                                                  position).getIs_adv() + ", getAdv_type = " + datas.get(
                                                  position).getAdv_type() + ", getType = " + datas.get(
                                                  position).getType() + ", getWq_tid = " + datas.get(
                                                  position).getWq_tid() + ", pid = " + datas.get(
                                                  position).getId() + ", tid = " + datas.get(
                                                  position).getTid() + ", getArticleid = " + datas.get(position).getArticleid());
                // Rows of type 3 are ignored before any other routing.
                if (datas.get(position).getType() == 3) {
                    // type 3 items do not react to clicks
                    return;
                }

                // Pinned routing: 1 opens a post detail, 2 opens a news detail keyed by getAid,
                // and any larger value opens a web page at getLink_url.
                if (datas.get(position).getType_zd() > 0) {
                    if (datas.get(position).getType_zd() == 1) {
                        Intent intent;
                        // A positive getIs_vedio picks the video post screen; otherwise the plain
                        // post screen is used.
                        if (datas.get(position).getIs_vedio() > 0) {
                            //视频页
                            intent = new Intent(getActivity().getApplicationContext(),
                                                PostInfo_VideoActivity.class);
                        } else {
                            intent = new Intent(getActivity().getApplicationContext(),
                                                PostInfoActivity.class);
                        }
                        // The row's content and author fields are passed along as cached extras,
                        // so the detail screen has the title, message, counts, pictures,
                        // attachments and tags without waiting for its own request.
                        intent.putExtra("title", datas.get(position).getTitle());
                        intent.putExtra("message", datas.get(position).getMessage());
                        intent.putExtra("replies", datas.get(position).getReplies());
                        intent.putExtra("views", datas.get(position).getViews());
                        intent.putExtra("readcount", datas.get(position).getReadcount());
                        intent.putExtra("username", datas.get(position).getUsername());
                        intent.putExtra("avatar", datas.get(position).getAvatar());
                        intent.putExtra("ctime", datas.get(position).getCtime());
                        intent.putExtra("is_verify", datas.get(position).getIs_verify());
                        intent.putExtra("verify_title", datas.get(position).getVerify_title());
                        intent.putExtra("authorid", datas.get(position).getAuthorid());
                        intent.putExtra("vipType", datas.get(position).getViptype());
                        intent.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
                        intent.putExtra("cachePics", (Serializable) datas.get(position).getPics());
                        intent.putExtra("cacheTags", (Serializable) datas.get(position).getTags());
                        // Forum extras are added only when the row has a forum object, and the two
                        // text ones only when their text is non-empty.
                        if (datas.get(position).getForum() != null) {
                            if (!TextUtils.isEmpty(datas.get(position).getForum().getForum_is_show())) {
                                intent.putExtra("cacheforumisShow",
                                                datas.get(position).getForum().getForum_is_show());
                            }
                            if (!TextUtils.isEmpty(datas.get(position).getForum().getForum_name())) {
                                intent.putExtra("cacheforumName", datas.get(position).getForum().getForum_name());
                            }
                            // The value joined with "" is never an empty string, so
                            // cacheforumCircle is added whenever the forum object exists.
                            if (!TextUtils.isEmpty(datas.get(position).getForum().getIs_circle() + "")) {
                                intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                            }
                        }
                        intent.putExtra("fid", datas.get(position).getFid());
                        intent.putExtra("fid", datas.get(position).getFid());
                        // The post detail receives the row's tid under the key "pid".
                        intent.putExtra("pid", datas.get(position).getTid());
                        startActivity(intent);
                    } else if (datas.get(position).getType_zd() == 2) {
                        // News detail receives the row's getAid as "tid" and is started for a
                        // result with request code 0, which onActivityResult does not act on.
                        intent = new Intent(getActivity(), ZixunInfoActivity.class);
                        intent.putExtra("tid", datas.get(position).getAid());
                        intent.putExtra("title", datas.get(position).getTitle());
                        startActivityForResult(intent, 0);
                    } else {
                        // Any pinned kind other than 1 or 2 is treated as a web link and opened in
                        // the web page screen.
                        intent = new Intent(getActivity(), WebDealing_JiangTangActivity.class);
                        intent.putExtra("url", datas.get(position).getLink_url());
                        intent.putExtra("title", datas.get(position).getTitle());
                        startActivityForResult(intent, 0);
                    }
                } else {
                    // Non-pinned routing: type 1 opens a news detail keyed by tid, while types 0
                    // and 2 open a post detail.
                    if (datas.get(position).getType() == 1) {
                        //资讯
                        intent = new Intent(getActivity(), ZixunInfoActivity.class);
                        intent.putExtra("tid", datas.get(position).getTid());
                        intent.putExtra("title", datas.get(position).getTitle());
                        startActivityForResult(intent, 0);
                    } else if (datas.get(position).getType() == 3) {

                        Intent intent = new Intent(getActivity().getApplicationContext(),
                                                   VideoSwitchActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("classid", 7);
                        intent.putExtra("FromDeepLink", 1);
                        intent.putExtra("playid", datas.get(position).getId());
                        startActivity(intent);
                    } else if (datas.get(position).getType() == 0) {

                        // Type 0 builds the same post extras as a pinned post and passes authorid
                        // in its original type.
                        Intent intent;
                        if (datas.get(position).getIs_vedio() > 0) {
                            //视频页
                            intent = new Intent(getActivity().getApplicationContext(),
                                                PostInfo_VideoActivity.class);
                        } else {
                            intent = new Intent(getActivity().getApplicationContext(),
                                                PostInfoActivity.class);
                        }
                        intent.putExtra("title", datas.get(position).getTitle());
                        intent.putExtra("message", datas.get(position).getMessage());
                        intent.putExtra("replies", datas.get(position).getReplies());
                        intent.putExtra("views", datas.get(position).getViews());
                        intent.putExtra("readcount", datas.get(position).getReadcount());
                        intent.putExtra("username", datas.get(position).getUsername());
                        intent.putExtra("avatar", datas.get(position).getAvatar());
                        intent.putExtra("ctime", datas.get(position).getCtime());
                        intent.putExtra("is_verify", datas.get(position).getIs_verify());
                        intent.putExtra("verify_title", datas.get(position).getVerify_title());
                        intent.putExtra("authorid", datas.get(position).getAuthorid());
                        intent.putExtra("pid", datas.get(position).getTid());
                        intent.putExtra("vipType", datas.get(position).getViptype());
                        intent.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
                        intent.putExtra("cachePics", (Serializable) datas.get(position).getPics());
                        intent.putExtra("cacheTags", (Serializable) datas.get(position).getTags());
                        if (datas.get(position).getForum() != null) {
                            if (!TextUtils.isEmpty(datas.get(position).getForum().getForum_is_show())) {
                                intent.putExtra("cacheforumisShow",
                                                datas.get(position).getForum().getForum_is_show());
                            }
                            if (!TextUtils.isEmpty(datas.get(position).getForum().getForum_name())) {
                                intent.putExtra("cacheforumName", datas.get(position).getForum().getForum_name());
                            }
                            if (!TextUtils.isEmpty(datas.get(position).getForum().getIs_circle() + "")) {
                                intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                            }
                        }
                        intent.putExtra("fid", datas.get(position).getFid());
                        startActivity(intent);
                    } else if (datas.get(position).getType() == 2) {
                        //帖子
                        Intent intent;
                        if (datas.get(position).getIs_vedio() > 0) {
                            //视频页
                            intent = new Intent(getActivity().getApplicationContext(),
                                                PostInfo_VideoActivity.class);
                        } else {
                            intent = new Intent(getActivity().getApplicationContext(),
                                                PostInfoActivity.class);
                        }
                        intent.putExtra("title", datas.get(position).getTitle());
                        intent.putExtra("message", datas.get(position).getMessage());
                        intent.putExtra("replies", datas.get(position).getReplies());
                        intent.putExtra("views", datas.get(position).getViews());
                        intent.putExtra("username", datas.get(position).getUsername());
                        intent.putExtra("avatar", datas.get(position).getAvatar());
                        intent.putExtra("readcount", datas.get(position).getReadcount());
                        intent.putExtra("ctime", datas.get(position).getCtime());
                        intent.putExtra("is_verify", datas.get(position).getIs_verify());
                        intent.putExtra("verify_title", datas.get(position).getVerify_title());
                        intent.putExtra("authorid", String.valueOf(datas.get(position).getAuthorid()));
                        intent.putExtra("vipType", datas.get(position).getViptype());
                        intent.putExtra("pid", datas.get(position).getTid());
                        intent.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
                        intent.putExtra("cachePics", (Serializable) datas.get(position).getPics());
                        intent.putExtra("cacheTags", (Serializable) datas.get(position).getTags());
                        if (datas.get(position).getForum() != null) {
                            if (!TextUtils.isEmpty(datas.get(position).getForum().getForum_is_show())) {
                                intent.putExtra("cacheforumisShow",
                                                datas.get(position).getForum().getForum_is_show());
                            }
                            if (!TextUtils.isEmpty(datas.get(position).getForum().getForum_name())) {
                                intent.putExtra("cacheforumName", datas.get(position).getForum().getForum_name());
                            }
                            if (!TextUtils.isEmpty(datas.get(position).getForum().getIs_circle() + "")) {
                                intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                            }
                        }
                        intent.putExtra("fid", datas.get(position).getFid());
                        startActivity(intent);
                    }
                }
            }
        };
        // Adds the listener once per init call, which onCreateView triggers for each new view.
        mRecyclerView.addOnItemTouchListener(onItemTouchListener);
    }

    //点击按钮，回调方法  实现OnClickListener接口，
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // POSTING：发送与发布事件在同一线程
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        // "Refresh Consulting" starts a pull-down refresh only while this tab is visible to the
        // user.
        if (isVisibleToUser) {
            if (event.getMsg().equals("Refresh Consulting")) {
                mRefreshLayout.autoRefresh();
            }
        }
        if (isVisibleToUser) {
            // "Refresh Adapter" re-renders the rows without a request, also only while visible,
            // and returns so no other message check runs.
            if (event.getMsg().equals("Refresh Adapter")) {
                if (myConsultingListAdapter != null) {
                    myConsultingListAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        // "newtokenchongxinhuoqu" refreshes the feed whether or not the tab is visible.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Requests one page of the index feed and merges it into datas. Page 1 replaces the list and
     * sets the time cursor; a later page drops the old pinned items and prepends the new ones.
     * Either way the list is saved to the cache. Both the success and error paths end the refresh
     * animation, clear the overlay and may show the direction or login prompt.
     */
    private void getPushIndex() {
        // First-load gate: it runs only until isFirstTime is set, and forces page back to 1 so a
        // first call with page 0 asks for page 1.
        if (!isFirstTime && page <= 1) {
            page = 1;
            oldZhiDing = new ArrayList<>();
            if (ll_onLoading != null) {
                ll_onLoading.setVisibility(View.VISIBLE);
            }
            Constant.isLoading = true;
            isFirstTime = true;
        }
        // The page is captured here because page can change before the response arrives. The
        // page-1 decisions below use this copy, while the prompt checks read the live field.
        final int reqPage = page;
        String reqUrl = "https://api.example/index.php/api/push_news/index?page=" + page;
        reqUrl = reqUrl + "&user_id=" + CINAPP.getInstance().getUId() + "&accessSecret=" +
                CINAPP.getInstance().getAcessSecret() + "&accessToken=" + CINAPP.getInstance().getAccessToken();
        CINAPP.getInstance().logE("测试请求时间(推荐):" + DateUtils.getMillon(System.currentTimeMillis()));
        CINAPP.getInstance().logE("getPushIndex", "page=" + page);
        reqUrl = CINAPP.getInstance().getMethodGETUrl(reqUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, reqUrl,
                                                        new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {
                                                                CINAPP.getInstance().logE("getPushIndex ReturnData", response);
                                                                try {
                                                                    //解析json
                                                                    ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                                                                    // Codes Constant.Success and 201 are both treated as
                                                                    // a usable response; anything else only logs.
                                                                    if (returnData != null && (returnData.getCode() == Constant.Success || returnData.getCode() == 201)) {
                                                                        CINAPP.getInstance().logE("getPushIndex ReturnData " + " datas.size() =" + datas.size() + ",oldZhiDing.size = " + oldZhiDing.size());
                                                                        CINAPP.getInstance().logE("测试请求时间(推荐):" + DateUtils.getMillon(System.currentTimeMillis()));
                                                                        // Removes the previous response's pinned items
                                                                        // before the new ones are added. For example, with
                                                                        // 10 rows of which 2 were pinned, a page-2 refresh
                                                                        // returning 2 pinned and 5 regular items leaves 8
                                                                        // rows, builds 7 new rows, and ends with 15 rows
                                                                        // that start with the new pinned pair.
                                                                        datas.removeAll(oldZhiDing);
                                                                        CINAPP.getInstance().logE("getPushIndex ReturnData " + " datas.size() =" + datas.size());
                                                                        // The JSON text is edited before item parsing, so
                                                                        // every item whose pic was null is parsed with an
                                                                        // empty array instead.
                                                                        response = response.replaceAll("\"pic\":null,", "\"pic\":[],");
                                                                        JSONObject data = new JSONObject(response);
                                                                        JSONArray jsonData = new JSONArray();

                                                                        final List<ConsultingList_Index_DataBean> tempdatas = new ArrayList<>();
                                                                        // Expected layout: data[0] holds the regular items
                                                                        // and data[1], when present, holds the pinned items.
                                                                        // A missing data array makes the next line throw,
                                                                        // which the outer catch absorbs.
                                                                        JSONArray new_jsonObject = data.optJSONArray("data");
                                                                        CINAPP.getInstance().logE("getPushIndex ReturnData " + " jsonArray.length() =" + new_jsonObject.length());
                                                                        //解析置顶的新闻信息
                                                                        if (new_jsonObject.length() > 1) {
                                                                            jsonData = new_jsonObject.getJSONArray(1);
                                                                            oldZhiDing = new ArrayList<>();
                                                                            for (int j = 0; j < jsonData.length(); j++) {
                                                                                // Each element's JSON text is parsed on its own;
                                                                                // elements that parse to null are skipped rather
                                                                                // than aborting the page.
                                                                                ConsultingList_Index_DataBean json_bean = MyTool.GsonToBean(jsonData.getString(j), ConsultingList_Index_DataBean.class);
                                                                                if (json_bean != null) {
                                                                                    tempdatas.add(json_bean);
                                                                                    oldZhiDing.add(json_bean);
                                                                                }
                                                                            }
                                                                        }
                                                                        jsonData = new_jsonObject.getJSONArray(0);

                                                                        for (int j = 0; j < jsonData.length(); j++) {
                                                                            ConsultingList_Index_DataBean json_bean = MyTool.GsonToBean(jsonData.getString(j), ConsultingList_Index_DataBean.class);
                                                                            if (json_bean != null) {
                                                                                tempdatas.add(json_bean);
                                                                            }
                                                                        }
                                                                        try {
                                                                            // ext[0] becomes the history cursor, but only for
                                                                            // page 1. A missing ext array throws inside this
                                                                            // inner try, so the list update still goes ahead.
                                                                            JSONArray ext = data.optJSONArray("ext");
                                                                            if (reqPage == 1 && ext.length() > 0) {
                                                                                time = ext.getLong(0);
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            CINAPP.getInstance().logE("getPushIndex ReturnData " + " " + e.getMessage());
                                                                        } catch (Exception e) {
                                                                            CINAPP.getInstance().logE("getPushIndex ReturnData " + " " + e.getMessage());
                                                                        }
                                                                        CINAPP.getInstance().logE("getPushIndex ReturnData time = " + time);
                                                                        // Page 1 replaces the whole list and clears the
                                                                        // adapter's new-item count.
                                                                        if (reqPage == 1) {
                                                                            datas.clear();
                                                                            datas.addAll(tempdatas);
                                                                            if (isAdded()) {
                                                                                // The header's finish text is a static field, so it
                                                                                // is set only while the fragment is attached,
                                                                                // because getResources would fail otherwise.
                                                                                ClassicsHeader.REFRESH_HEADER_FINISH_NEW = String.format(
                                                                                        getResources().getString(R.string.update_num),
                                                                                        tempdatas.size() + "");
                                                                            }
                                                                            if (myConsultingListAdapter != null) {
                                                                                myConsultingListAdapter.setNewSize(0);
                                                                                myConsultingListAdapter.setNewData(datas);
                                                                            }
                                                                            CINAPP.getInstance().logE("getPushIndex ReturnData After Init datas.size() =" + datas.size() + ",oldZhiDing.size = " + oldZhiDing.size());
                                                                        } else {
                                                                            if (isAdded()) {
                                                                                ClassicsHeader.REFRESH_HEADER_FINISH_NEW = String.format(
                                                                                        getResources().getString(R.string.update_num),
                                                                                        tempdatas.size() + "");
                                                                            }
                                                                            // Later pages insert the new rows at index 0, and
                                                                            // the adapter is told how many rows are new.
                                                                            datas.addAll(0, tempdatas);
                                                                            if (myConsultingListAdapter != null) {
                                                                                myConsultingListAdapter.setNewSize(tempdatas.size());
                                                                                myConsultingListAdapter.setNewData(datas);
                                                                            }
                                                                        }
                                                                        // Jumps to the top, where the new rows were placed.
                                                                        mRecyclerView.scrollToPosition(0);

                                                                        // Saves the merged list so the next init can show it
                                                                        // straight away.
                                                                        CINAPP.getInstance().saveCatch("GetPushIndex", (Serializable) datas);
                                                                        CINAPP.getInstance().logE("getPushIndex saveCatch" + datas.size());
                                                                    } else {
                                                                        CINAPP.getInstance().logE(page + "=page, else sub_index getPushIndex getRecoVideoList call ");
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    CINAPP.getInstance().logE("getPushIndex Exception sub_index getRecoVideoList", e.getMessage());
                                                                }
                                                                //记得更新完之后，告诉刷新完成
                                                                mRefreshLayout.finishRefresh();
                                                                // Only page-1 requests clear the flag, matching the
                                                                // first-load gate that sets it.
                                                                if (reqPage == 1) {
                                                                    Constant.isLoading = false;
                                                                }
                                                                int uId = CINAPP.getInstance().getUId();
                                                                int is_alert = CINAPP.getInstance().getIs_alert();
                                                                int alert_refresh_num = CINAPP.getInstance().getAlert_refresh_num();
                                                                // When alerts are enabled with a positive interval,
                                                                // a signed-in user is sent to pick directions every
                                                                // interval-th page. For example, with an interval of
                                                                // 4 the picker opens when page reaches 4 or 8, but
                                                                // only if directions were not chosen yet and the
                                                                // picker is not already open. The positive check
                                                                // also keeps the modulo from dividing by zero.
                                                                if (is_alert > 0 && alert_refresh_num > 0) {
                                                                    if (page % alert_refresh_num == 0 && CINAPP.getInstance().getUId() > 0) {
                                                                        if (isAdded() && !CINAPP.getInstance().isChooseDirection() && !ActivityUtils.isActivityExistsInStack(ChooseDirectionActivity.class)) {
                                                                            intent = new Intent(getActivity(), ChooseDirectionActivity.class);
                                                                            intent.putExtra("Action", "modify");
                                                                            startActivityForResult(intent, 123);
                                                                        }
                                                                    }
                                                                } else {
                                                                    // Otherwise a signed-out user who has not chosen
                                                                    // "don't show again" gets the login prompt on pages
                                                                    // that are multiples of 3.
                                                                    if (uId <= 0) {
                                                                        if (!CINAPP.getInstance().isChooseInit()) {
                                                                            if (page % 3 == 0) {
                                                                                showLoginPop();
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                // The overlay is hidden whichever branch ran,
                                                                // including the first load.
                                                                if (ll_onLoading != null) {
                                                                    ll_onLoading.setVisibility(View.GONE);
                                                                }
                                                            }
                                                        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getPostList", error.toString());
                mRefreshLayout.finishRefresh();
                if (reqPage == 1) {
                    Constant.isLoading = false;
                }
                if (ll_onLoading != null) {
                    ll_onLoading.setVisibility(View.GONE);
                }
                int uId = CINAPP.getInstance().getUId();
                int is_alert = CINAPP.getInstance().getIs_alert();
                int alert_refresh_num = CINAPP.getInstance().getAlert_refresh_num();
                if (is_alert > 0 && alert_refresh_num > 0) {
                    if (page % alert_refresh_num == 0 && CINAPP.getInstance().getUId() > 0) {
                        if (isAdded() && !CINAPP.getInstance().isChooseDirection() && !ActivityUtils.isActivityExistsInStack(ChooseDirectionActivity.class)) {
                            intent = new Intent(getActivity(), ChooseDirectionActivity.class);
                            intent.putExtra("Action", "modify");
                            startActivityForResult(intent, 123);
                        }
                    }
                } else {
                    if (uId <= 0) {
                        if (!CINAPP.getInstance().isChooseInit()) {
                            if (page % 3 == 0) {
                                showLoginPop();
                            }
                        }
                    }
                }
            }
        });
        // In Volley each retry adds timeout times the multiplier to the timeout, so with 1f the
        // attempts wait 5500, 11000, 22000 and 44000 ms, one first try plus three retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1f)); //第一个参数为socketTimeout，第二个参数为最大重试次数，第三个参数为backoffMultiplier（退避乘数）
        // Falls back to the application queue if init has not stored it yet.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Appends older items to the bottom of the feed, keyed by the time cursor. Each successful
     * response moves the cursor on, so repeated load-mores walk further back.
     */
    private void getPushHistory() {
        String reqUrl = "https://api.example/index.php/api/push_news/history?time=" + time;
        // Credentials are added only for a signed-in user, so a signed-out user gets the anonymous
        // history.
        if (CINAPP.getInstance().getUId() > 0) {
            reqUrl = reqUrl + "&user_id=" + CINAPP.getInstance().getUId() + "&accessSecret=" +
                    CINAPP.getInstance().getAcessSecret() + "&accessToken=" + CINAPP.getInstance().getAccessToken();
        }

        CINAPP.getInstance().logE("getPushHistory", "time=" + time);
        reqUrl = CINAPP.getInstance().getMethodGETUrl(reqUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, reqUrl,
                                                        new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {
                                                                CINAPP.getInstance().logE("getPushHistory ReturnData", response);
                                                                try {
                                                                    //解析json
                                                                    ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                                                                    // Unlike the index request, only Constant.Success
                                                                    // counts here.
                                                                    if (returnData != null && returnData.getCode() == Constant.Success) {
                                                                        // Here items with an empty-string pics value are
                                                                        // rewritten to an empty array before parsing.
                                                                        response = response.replaceAll("\"pics\":\"\",", "\"pics\":[],");
                                                                        JSONObject data = new JSONObject(response);
                                                                        JSONArray jsonData = null;

                                                                        final List<ConsultingList_Index_DataBean> tempdatas = new ArrayList<>();
                                                                        JSONArray new_jsonObject = data.optJSONArray("data");
                                                                        // data[1] is the next cursor and data[0] the items.
                                                                        // If either is missing, the outer catch only logs
                                                                        // and finishLoadMore still runs.
                                                                        time = new_jsonObject.getLong(1);
                                                                        CINAPP.getInstance().logE("getPushIndex ReturnData time = " + time);
                                                                        jsonData = new_jsonObject.getJSONArray(0);
                                                                        for (int j = 0; j < jsonData.length(); j++) {
                                                                            ConsultingList_Index_DataBean json_bean = MyTool.GsonToBean(jsonData.getString(j), ConsultingList_Index_DataBean.class);
                                                                            if (json_bean != null) {
                                                                                tempdatas.add(json_bean);
                                                                            }
                                                                        }

                                                                        // New rows are appended through the adapter with no
                                                                        // new-item count, so appended history is not treated
                                                                        // as new.
                                                                        if (myConsultingListAdapter != null) {
                                                                            myConsultingListAdapter.setNewSize(0);
                                                                            myConsultingListAdapter.addData(tempdatas);
                                                                        }
                                                                    } else {
                                                                        CINAPP.getInstance().logE(page + "=page, else sub_index getPushIndex getRecoVideoList call ");
                                                                    }
                                                                } catch (Exception e) {
                                                                    CINAPP.getInstance().logE("getPushIndex Exception sub_index getRecoVideoList", e.getMessage());
                                                                }
                                                                // Ends the load-more animation whether the response
                                                                // parsed or not.
                                                                mRefreshLayout.finishLoadMore();
                                                            }
                                                        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getPostList", error.toString());
                mRefreshLayout.finishLoadMore();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1f));
        // Unlike getPushIndex there is no null fallback, so this relies on init having stored the
        // queue.
        requestQueue.add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult tv_add_direction requestCode =", requestCode + ", resultCode =" + resultCode);
        if (requestCode == 123 && resultCode == 1) {
            page = 0;
            time = -1;
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Shows the login prompt, building it only on the first call.
     */
    private void showLoginPop() {
        if (dialog == null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_main_channel, null);
            alertDialog.setView(view);
            // Not cancelable, so only the three buttons below close it.
            alertDialog.setCancelable(false);

            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            TextView tv_post = (TextView) view.findViewById(R.id.tv_post);
            TextView tv_nomore = (TextView) view.findViewById(R.id.tv_nomore);
            tv_close.setOnClickListener(new View.OnClickListener() {
                //关闭
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tv_post.setOnClickListener(new View.OnClickListener() {
                //登入
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                }
            });
            // "Don't show again" sets chooseInit, which the signed-out prompt check in
            // getPushIndex tests before showing this dialog.
            tv_nomore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //不在显示
                    CINAPP.getInstance().setChooseInit(true);
                    dialog.dismiss();
                }
            });
            dialog = alertDialog.create();
        }
        dialog.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    public void refresh() {
    }

}
