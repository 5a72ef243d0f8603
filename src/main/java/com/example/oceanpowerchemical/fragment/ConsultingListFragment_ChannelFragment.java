/*
 * Shows a tag-filtered feed in a RecyclerView inside a pull-to-refresh layout, fetching pages over
 * HTTP with Volley and opening detail, video or web screens when a row is tapped. reLoad or
 * refresh resets the page counter and fetch; each later pull raises page by one, and the rows it
 * returns are put at the front of datas, the list the adapter displays directly. Each fetch,
 * whether it succeeds or fails, may then open a direction-choice screen or a login dialog,
 * depending on the page number and on settings read from CINAPP. EventBus messages can trigger a
 * refresh, an adapter redraw or a refetch; the first two act only while the flag kept by
 * setUserVisibleHint is true. The response handlers use the bound refresh layout and recycler
 * view, so fetches assume onCreateView has run.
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
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.utils.WindowUtils;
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
import org.json.JSONObject;

/**
 * onCreateView binds the views, registers on EventBus and calls init, and onDestroy unregisters.
 * Rows arrive only through reLoad, refresh, a pull, a refresh button inside a row, or the token
 * event, because creating the view issues no request.
 */
public class ConsultingListFragment_ChannelFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These three views are bound by ButterKnife.bind in onCreateView and are null until then.
     */
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;
    @BindView(R.id.refreshLayout)
    public RefreshLayout mRefreshLayout;
    public ClassicsHeader mClassicsHeader; //经典刷新头
    /**
     * Holds the first layer of the header's progress image when that image is a LayerDrawable, and
     * otherwise the image's own drawable. It is set in init.
     */
    public Drawable mDrawableProgress;
    /**
     * Sent as the page query parameter. It starts at 0, and getListByTagClassId lifts any value of
     * 1 or less to 1. So the first pull (0 → 1) and reLoad both request page 1, which replaces the
     * list, while later pulls request 2, 3 and so on, and their rows are put in front.
     */
    public int page = 0;

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setTagId(int tagId) {

    }

    /**
     * Inflates the layout without a parent and reads tagId from the "tagId" argument. The
     * isRegistered check keeps EventBus from registering twice when the view is recreated, since
     * unregistering happens only in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CINAPP.getInstance().logE("VideosFragment", "onCreateView reLoad ConsultingListFragment_ChannelFragment");
        View view = inflater.inflate(R.layout.fragment_consulting_list_fir, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This width comes from the screen and is passed to the adapter's constructor in init.
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        Bundle mbundle = getArguments();
        if (mbundle != null) {
            // Bundle.getInt returns 0 for a missing key, so tagId is 0 when the argument is
            // absent, the same as with no bundle at all.
            tagId = mbundle.getInt("tagId");
        }
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        init();
        CINAPP.getInstance().logE("", "onCreateView  ConsultingListFragment_ChannelFragment tagId = " + tagId);
        return view;
    }

    /**
     * Switches to another tag. It empties the shared list and gives the adapter that empty list
     * before fetching, so getListByTagClassId finds the list empty, shows the loading view and
     * sets Constant.isLoading. Setting page to 1 makes the response replace the list rather than
     * go in front of it.
     */
    @Override
    public void reLoad(int tagId) {
        this.tagId = tagId;
        CINAPP.getInstance().logE("VideosFragment", "ConsultingListFragment_ChannelFragment reLoad tagId = " + tagId + ",page = " + page);
        datas.clear();
        if (myConsultingListAdapter != null) {
            myConsultingListAdapter.setNewSize(datas.size());
            myConsultingListAdapter.setNewData(datas);
        }
        page = 1;
        isFirstTime = false;
        getListByTagClassId();
    }

    /**
     * Built in init over the datas list itself. Later setNewData(datas) calls hand it that same
     * list again, and setNewSize gives it the number of rows the latest fetch put in front (0 when
     * the list was replaced).
     */
    public ConsultingList_IndexAdapter myConsultingListAdapter;

    /**
     * Wires the refresh header, the pull and load-more listeners, the adapter, the row click
     * routing and the clicks on buttons inside rows. Load-more is switched off, so new rows come
     * only through pulls.
     */
    private void init() {
        //1.获取请求队列
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // The cast assumes the layout's header is a ClassicsHeader. Any other header type throws
        // ClassCastException here.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);  //不显示时间

        // 3 is the id of the header's progress image view
        mDrawableProgress = ((ImageView) mClassicsHeader.findViewById(3)).getDrawable();
        // Only the first layer of a layered image is kept, so mDrawableProgress always refers to a
        // single drawable.
        if (mDrawableProgress instanceof LayerDrawable) {
            mDrawableProgress = ((LayerDrawable) mDrawableProgress).getDrawable(0);

        }
        mRefreshLayout.setPrimaryColorsId(R.color.main_bg_D5EBFF, R.color.color_3B97EB);


        // Each pull advances page and fetches again. The refresh indicator stays up until
        // finishRefresh runs in one of the fetch callbacks.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshType = 2;
                page++;
                getListByTagClassId();
            }
        });


        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });

        // The adapter receives datas itself, so changing datas and then calling setNewData or
        // notifyDataSetChanged is how the visible list changes.
        myConsultingListAdapter = new ConsultingList_IndexAdapter(datas, imgwidth);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        mRecyclerView.setAdapter(myConsultingListAdapter);
        // Load-more is off in the layout, marked as having no more data, and ended in the adapter,
        // so the empty load-more listener above is never needed.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        myConsultingListAdapter.loadMoreEnd(false);

        // Routes a tapped row by its fields in this order: type 3 does nothing; then any type_zd
        // above 0 (1 opens a post, 2 opens ZixunInfoActivity by aid, anything larger opens
        // link_url in the web screen); then type 1, 0 and 2. A row with type 0 and type_zd 2
        // therefore opens ZixunInfoActivity, because type_zd is tested first. A row matching none
        // of these opens nothing.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, int position) {
                CINAPP.getInstance().logE("onSimpleItemClick",
                        "getIs_adv = " + datas.get(position).getIs_adv()
                                + ", getAdv_type = " + datas.get(position).getAdv_type()
                                + ", getType = " + datas.get(position).getType()
                                + ", getWq_tid = " + datas.get(position).getWq_tid()
                                + ", pid = " + datas.get(position).getId()
                                + ", tid = " + datas.get(position).getTid()
                                + ", getArticleid = " + datas.get(position).getArticleid()
                );

                if (datas.get(position).getType() == 3) {
                    // type 3 items are not opened from this list
                } else if (datas.get(position).getType_zd() > 0) {
                    // A positive is_vedio picks the video detail screen, and otherwise the plain
                    // post screen opens. The extras carry the row's fields, with the attachment,
                    // picture and tag lists cast to Serializable. This branch adds authorid and
                    // leaves out readcount, and it sends the row's tid under the "pid" key.
                    if (datas.get(position).getType_zd() == 1) {
                        //跳帖子，视频/帖子详情
                        Intent intent;
                        if (datas.get(position).getIs_vedio() > 0) {
                            intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                        } else {
                            intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                        }
                        intent.putExtra("title", datas.get(position).getTitle());
                        intent.putExtra("message", datas.get(position).getMessage());
                        intent.putExtra("replies", datas.get(position).getReplies());
                        intent.putExtra("views", datas.get(position).getViews());
                        intent.putExtra("username", datas.get(position).getUsername());
                        intent.putExtra("avatar", datas.get(position).getAvatar());
                        intent.putExtra("ctime", datas.get(position).getCtime());
                        intent.putExtra("is_verify", datas.get(position).getIs_verify());
                        intent.putExtra("verify_title", datas.get(position).getVerify_title());
                        intent.putExtra("authorid", datas.get(position).getAuthorid());
                        intent.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
                        intent.putExtra("cachePics", (Serializable) datas.get(position).getPics());
                        intent.putExtra("cacheTags", (Serializable) datas.get(position).getTags());
                        // Here the forum name and show flag are put without an empty check, unlike
                        // the type 0 and 2 branches. All these branches call getForum() and use
                        // its result without a null check.
                        intent.putExtra("cacheforumisShow", datas.get(position).getForum().getForum_is_show());
                        intent.putExtra("cacheforumName", datas.get(position).getForum().getForum_name());
                        if (!TextUtils.isEmpty("" + datas.get(position).getForum().getIs_circle())) {
                            intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                        }
                        intent.putExtra("fid", datas.get(position).getFid());
                        intent.putExtra("pid", datas.get(position).getTid());
                        startActivity(intent);
                    } else if (datas.get(position).getType_zd() == 2) {
                        // The row's aid, not its tid, goes under the "tid" key. The screen opens
                        // with request code 0.
                        intent = new Intent(getActivity(), ZixunInfoActivity.class);
                        intent.putExtra("tid", datas.get(position).getAid());
                        intent.putExtra("title", datas.get(position).getTitle());
                        startActivityForResult(intent, 0);
                    } else {
                        //跳外链
                        intent = new Intent(getActivity(), WebDealing_JiangTangActivity.class);
                        intent.putExtra("url", datas.get(position).getLink_url());
                        intent.putExtra("title", datas.get(position).getTitle());
                        startActivityForResult(intent, 0);
                    }

                } else if (datas.get(position).getType() == 1) {
                    // Type 1 rows send their tid under the same "tid" key that the type_zd 2
                    // branch fills from aid.
                    intent = new Intent(getActivity(), ZixunInfoActivity.class);
                    intent.putExtra("tid", datas.get(position).getTid());
                    intent.putExtra("title", datas.get(position).getTitle());
                    startActivityForResult(intent, 0);
                } else if (datas.get(position).getType() == 3) {
                    //跳视频
                    Intent intent = new Intent(getActivity().getApplicationContext(), VideoSwitchActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("classid", 7);
                    intent.putExtra("FromDeepLink", 1);
                    intent.putExtra("playid", datas.get(position).getId());
                    startActivity(intent);
                } else if (datas.get(position).getType() == 0) {
                    //跳转论坛帖子
                    Intent intent;
                    if (datas.get(position).getIs_vedio() > 0) {
                        intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                    } else {
                        intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                    }
                    // Forum-post rows choose the screen by is_vedio as above and also send
                    // readcount. The forum show flag and name are added only when non-empty, so
                    // the target gets no extra rather than an empty string.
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
                    intent.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
                    intent.putExtra("cachePics", (Serializable) datas.get(position).getPics());
                    intent.putExtra("cacheTags", (Serializable) datas.get(position).getTags());


                    if (!TextUtils.isEmpty(datas.get(position).getForum().getForum_is_show())) {
                        intent.putExtra("cacheforumisShow", datas.get(position).getForum().getForum_is_show());
                    }
                    if (!TextUtils.isEmpty(datas.get(position).getForum().getForum_name())) {
                        intent.putExtra("cacheforumName", datas.get(position).getForum().getForum_name());
                    }
                    if (!TextUtils.isEmpty("" + datas.get(position).getForum().getIs_circle())) {
                        intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                    }
                    intent.putExtra("fid", datas.get(position).getFid());
                    intent.putExtra("pid", datas.get(position).getTid());

                    startActivity(intent);


                } else if (datas.get(position).getType() == 2) {
                    //跳转论坛帖子
                    Intent intent;
                    if (datas.get(position).getIs_vedio() > 0) {
                        intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                    } else {
                        intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                    }
                    // Type 2 builds the same extras as type 0.
                    intent.putExtra("title", datas.get(position).getTitle());
                    intent.putExtra("message", datas.get(position).getMessage());
                    intent.putExtra("replies", datas.get(position).getReplies());
                    intent.putExtra("readcount", datas.get(position).getReadcount());
                    intent.putExtra("views", datas.get(position).getViews());
                    intent.putExtra("username", datas.get(position).getUsername());
                    intent.putExtra("avatar", datas.get(position).getAvatar());
                    intent.putExtra("ctime", datas.get(position).getCtime());
                    intent.putExtra("is_verify", datas.get(position).getIs_verify());
                    intent.putExtra("verify_title", datas.get(position).getVerify_title());
                    intent.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
                    intent.putExtra("cachePics", (Serializable) datas.get(position).getPics());
                    intent.putExtra("cacheTags", (Serializable) datas.get(position).getTags());

                    if (!TextUtils.isEmpty(datas.get(position).getForum().getForum_is_show())) {
                        intent.putExtra("cacheforumisShow", datas.get(position).getForum().getForum_is_show());
                    }
                    if (!TextUtils.isEmpty(datas.get(position).getForum().getForum_name())) {
                        intent.putExtra("cacheforumName", datas.get(position).getForum().getForum_name());
                    }
                    if (!TextUtils.isEmpty("" + datas.get(position).getForum().getIs_circle())) {
                        intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                    }
                    intent.putExtra("fid", datas.get(position).getFid());
                    intent.putExtra("pid", datas.get(position).getTid());

                    startActivity(intent);
                }
            }
        });

        myConsultingListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_refresh:
                    case R.id.rl_refresh_bottom:
                        // Both refresh buttons take the same path as a pull: autoRefresh fires
                        // onRefresh, which raises page before fetching.
                        mRefreshLayout.autoRefresh();
                        break;
                    case R.id.rl_guanzhu_more:
                        // A uid of -1 counts as signed out here and opens the login screen. Any
                        // other value opens the followed-posts screen with request code 0.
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only here means the subscription outlives a destroyed view, which is why
        // onCreateView checks isRegistered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With sticky=true, the latest sticky FirstEvent is delivered when the fragment registers, so
     * a message posted before it existed can still arrive. ThreadMode.POSTING runs this on
     * whatever thread posted the event.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        String string = "onEventMainThread收到了消息：" + event.getMsg();
        // The two refresh messages act only while isVisibleToUser is true. "Refresh Adapter"
        // returns early once the adapter has been redrawn.
        if (isVisibleToUser && event.getMsg().equals("Refresh Consulting")) {
            mRefreshLayout.autoRefresh();
        }
        if (isVisibleToUser && event.getMsg().equals("Refresh Adapter")) {
            if (myConsultingListAdapter != null) {
                myConsultingListAdapter.notifyDataSetChanged();
                return;
            }
        }
        // This message needs no visibility. It fetches the current page again, so at page 1 the
        // list is replaced, and at higher pages the result goes in front.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            getListByTagClassId();
        }

    }


    /**
     * Sent as the tagId query parameter. It is set from the arguments in onCreateView or by
     * reLoad.
     */
    public int tagId;


    /**
     * The list shared with the adapter. Page 1 replaces its contents, later pages insert at index
     * 0, and getPushHistory appends through adapter.addData.
     */
    public List<ConsultingList_Index_DataBean> datas = new ArrayList<>();
    public int imgwidth;
    /**
     * The time query value for getPushHistory. refresh() sets it to -1.
     */
    public long time;
    /**
     * One intent field reused by the click handlers and fetch callbacks for whichever screen they
     * open.
     */
    public Intent intent;
    /**
     * Set to 2 on every pull.
     */
    public int refreshType;

    /**
     * The Volley queue from CINAPP. init fetches it, and getListByTagClassId fetches it again if
     * it is still null.
     */
    public RequestQueue requestQueue;

    /**
     * Requests the current page for tagId. A page-1 result replaces datas; a later page's rows are
     * put in front. Both callbacks end the refresh, may clear Constant.isLoading, hide the loading
     * view, and may open a prompt.
     */
    private void getListByTagClassId() {
        if (page <= 1) {
            page = 1;
        }
        // Read once per request, so both callbacks still know whether this call showed the loading
        // view and set Constant.isLoading, even after datas has changed.
        final boolean listEmpty = datas == null || datas.size() == 0;
        if (listEmpty) {
            if (ll_onLoading != null) {
                ll_onLoading.setVisibility(View.VISIBLE);
            }
            Constant.isLoading = true;
            isFirstTime = true;
        }

        // The URL carries page and tagId and passes through CINAPP.getMethodGETUrl before it is
        // logged and sent.
        String url = "https://api.example/index.php/api/push_news/getListByTagClassId?page=" + page + "&tagId=" + tagId;
        CINAPP.getInstance().logE("getListByTagClassId", CINAPP.getInstance().getMethodGETUrl(url));
        Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    ReturnData mBean = MyTool.GsonToBean(s, ReturnData.class);

                    // Accepts Constant.Success or code 201. A null bean or any other code goes to
                    // the else branch.
                    if (mBean != null && (mBean.getCode() == Constant.Success || mBean.getCode() == 201)) {
                        CINAPP.getInstance().logE("getListByTagClassId ReturnData  datas.size() =" + datas.size());

                        // Rewrites every "pics":"", into "pics":[], so a row whose pics field is
                        // an empty string parses as an empty list. Only occurrences followed by a
                        // comma match, so a pics field that closes its object is left unchanged.
                        JSONObject jsonObject = new JSONObject(s.replaceAll("\"pics\":\"\",", "\"pics\":[],"));
                        JSONArray jsonArray;
                        List<ConsultingList_Index_DataBean> myConsultingList_Index_DataBeanList = new ArrayList();
                        // optJSONArray returns null when "data" is missing or is not an array. The
                        // length call on the next line then throws, and the catch below handles
                        // it.
                        jsonArray = jsonObject.optJSONArray("data");
                        CINAPP.getInstance().logE("getListByTagClassId ReturnData  jsonArray.length() =" + jsonArray.length());

                        for (int i = 0; i < jsonArray.length(); i++) {
                            ConsultingList_Index_DataBean mPushList_Index_DataBean = MyTool.GsonToBean(jsonArray.getString(i), ConsultingList_Index_DataBean.class);

                            // Rows that parse to null are dropped, so the list can hold fewer rows
                            // than the array.
                            if (mPushList_Index_DataBean != null) {
                                myConsultingList_Index_DataBeanList.add(mPushList_Index_DataBean);
                            }

                        }

                        if (page == 1) {
                            datas.clear();
                            datas.addAll(myConsultingList_Index_DataBeanList);
                            if (isAdded()) {
                                // REFRESH_HEADER_FINISH_NEW is static on ClassicsHeader, so this
                                // "updated N" text is shared by every header. The isAdded check
                                // guards getResources, which needs an attached fragment.
                                ClassicsHeader.REFRESH_HEADER_FINISH_NEW = String.format(getResources().getString(R.string.update_num), "" + myConsultingList_Index_DataBeanList.size());
                            }

                            if (myConsultingListAdapter != null) {
                                myConsultingListAdapter.setNewSize(0);
                                myConsultingListAdapter.setNewData(datas);
                            }
                        } else {
                            if (isAdded()) {
                                ClassicsHeader.REFRESH_HEADER_FINISH_NEW = String.format(getResources().getString(R.string.update_num), "" + myConsultingList_Index_DataBeanList.size());
                            }

                            // Later pages put their rows ahead of the existing ones. Example: with
                            // 10 rows shown and page 3 returning 4, datas becomes 14 rows with the
                            // new 4 at indexes 0–3, and setNewSize(4) is called.
                            datas.addAll(0, myConsultingList_Index_DataBeanList);
                            if (myConsultingListAdapter != null) {
                                myConsultingListAdapter.setNewSize(myConsultingList_Index_DataBeanList.size());
                                myConsultingListAdapter.setNewData(datas);
                                myConsultingListAdapter.loadMoreComplete();
                            }
                        }


                        // Jumps to the top, where the new rows were placed, for both page 1 and
                        // later pages.
                        mRecyclerView.scrollToPosition(0);
                    } else {
                        // When the code is rejected, only a page-1 request clears the list; later
                        // pages keep what is shown.
                        if (page == 1) {
                            datas.clear();
                            if (myConsultingListAdapter != null) {
                                myConsultingListAdapter.setNewSize(0);
                                myConsultingListAdapter.setNewData(datas);
                            }
                        }
                        CINAPP.getInstance().logE(page + "=page, else sub_index getListByTagClassId getRecoVideoList call ");
                    }
                } catch (Exception e) {
                    // Parse failures are handled the same way: page 1 empties the list, and other
                    // pages leave it as it is.
                    if (page == 1) {
                        datas.clear();
                        if (myConsultingListAdapter != null) {
                            myConsultingListAdapter.setNewSize(0);
                            myConsultingListAdapter.setNewData(datas);
                        }
                    }
                    e.printStackTrace();
                    CINAPP.getInstance().logE("getListByTagClassId Exception sub_index getRecoVideoList", e.getMessage());
                }
                // Runs after success, rejection or exception alike, so the pull indicator always
                // stops.
                mRefreshLayout.finishRefresh();
                if (myConsultingListAdapter != null) {
                    myConsultingListAdapter.loadMoreComplete();
                }
                // Constant.isLoading is reset after page 1 and after any fetch that set it above,
                // which happens whenever the list was empty.
                if (page == 1 || listEmpty) {
                    Constant.isLoading = false;
                }


                if (ll_onLoading != null) {
                    ll_onLoading.setVisibility(View.GONE);
                }
                //进入登录页弹窗提示
                int uid = CINAPP.getInstance().getUId();
                int is_alert = CINAPP.getInstance().getIs_alert();
                int alert_refresh_num = CINAPP.getInstance().getAlert_refresh_num();
                if (is_alert > 0 && alert_refresh_num >= 1) {
                    if (page % alert_refresh_num == 0 && CINAPP.getInstance().getUId() > 0 && !CINAPP.getInstance().isChooseDirection()) {
                        intent = new Intent(getActivity(), ChooseDirectionActivity.class);
                        intent.putExtra("Action", "modify");
                        startActivityForResult(intent, 123);
                    }
                } else {
                    if (uid <= 0 && !CINAPP.getInstance().isChooseInit() && page % 3 == 0) {//还未喜好设置提示 和 登录提示 公用一个坑位
                        showLoginPop();
                    }
                }

            }

        }, new Response.ErrorListener() {
            // A network failure runs the same cleanup and the same prompt check as a response, and
            // a page-1 request also empties the list.
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getPostList", error.toString());
                mRefreshLayout.finishRefresh();
                if (myConsultingListAdapter != null) {
                    myConsultingListAdapter.loadMoreComplete();
                }
                if (page == 1 || listEmpty) {
                    Constant.isLoading = false;
                }

                if (ll_onLoading != null) {
                    ll_onLoading.setVisibility(View.GONE);
                }
                if (page == 1) {
                    datas.clear();
                    if (myConsultingListAdapter != null) {
                        myConsultingListAdapter.setNewSize(0);
                        myConsultingListAdapter.setNewData(datas);
                    }
                }
                //进入登录页弹窗提示
                int uid = CINAPP.getInstance().getUId();
                int is_alert = CINAPP.getInstance().getIs_alert();
                int alert_refresh_num = CINAPP.getInstance().getAlert_refresh_num();
                if (is_alert > 0 && alert_refresh_num >= 1) {
                    if (page % alert_refresh_num == 0 && CINAPP.getInstance().getUId() > 0 && !CINAPP.getInstance().isChooseDirection()) {
                        intent = new Intent(getActivity(), ChooseDirectionActivity.class);
                        intent.putExtra("Action", "modify");
                        startActivityForResult(intent, 123);
                    }
                } else {
                    if (uid <= 0 && !CINAPP.getInstance().isChooseInit() && page % 3 == 0) {//还未喜好设置提示 和 登录提示 公用一个坑位
                        showLoginPop();
                    }
                }
            }
        });
        // Volley's DefaultRetryPolicy allows up to 3 retries with a 5500 ms first timeout. Each
        // retry adds the current timeout times the multiplier 1.0, so the timeout grows 5500,
        // 11000, 22000, 44000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Fetches rows after the current time value, adding user_id and access credentials when signed
     * in, and appends the parsed rows to the end of the adapter's list. Both callbacks end a
     * load-more. It uses requestQueue without a null check, so init must have run first.
     */
    private void getPushHistory() {
        String url = "https://api.example/index.php/api/push_news/history?time=" + time;
        // logged without the credentials appended below
        String logUrl = url;
        if (CINAPP.getInstance().getUId() > 0) {
            url = url + "&user_id=" + CINAPP.getInstance().getUId() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&accessToken=" + CINAPP.getInstance().getAccessToken();
        }

        CINAPP.getInstance().logE("getPushHistory", logUrl);
        Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getPushHistory ReturnData", s);
                try {
                    ReturnData mBean = MyTool.GsonToBean(s, ReturnData.class);

                    // Only Constant.Success is accepted here; code 201, which getListByTagClassId
                    // also accepts, is not.
                    if (mBean != null && mBean.getCode() == Constant.Success) {

                        try {
                            // The same pics rewrite as in getListByTagClassId. A missing "data"
                            // array throws inside this inner try and is logged.
                            JSONObject jsonObject = new JSONObject(s.replaceAll("\"pics\":\"\",", "\"pics\":[],"));
                            JSONArray jsonArray;
                            jsonArray = jsonObject.optJSONArray("data");
                            CINAPP.getInstance().logE("getPushIndex ReturnData time = " + time);
                            List<ConsultingList_Index_DataBean> myConsultingList_Index_DataBeanList = new ArrayList();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ConsultingList_Index_DataBean mPushList_Index_DataBean = MyTool.GsonToBean(jsonArray.getString(i), ConsultingList_Index_DataBean.class);
                                if (mPushList_Index_DataBean != null) {
                                    myConsultingList_Index_DataBeanList.add(mPushList_Index_DataBean);
                                }
                            }
                            // addData appends at the end, unlike the insert at the front in
                            // getListByTagClassId.
                            myConsultingListAdapter.addData(myConsultingList_Index_DataBeanList);
                        } catch (Exception e) {
                            CINAPP.getInstance().logE("getPushIndex Exception sub_index getRecoVideoList", e.getMessage());
                        }
                    } else {
                        CINAPP.getInstance().logE(page + "=page, else sub_index getPushIndex getRecoVideoList call ");
                    }
                } catch (Exception e) {
                    CINAPP.getInstance().logE("getPushIndex Exception sub_index getRecoVideoList", e.getMessage());
                }
                // Runs after success, rejection or exception, so the load-more indicator always
                // stops.
                mRefreshLayout.finishLoadMore();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getPostList", error.toString());
                mRefreshLayout.finishLoadMore();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Sets page to 0, so the pull it starts moves page to 1 and replaces the list. autoRefresh
     * shows the header and fires onRefresh, and time is reset to -1 for getPushHistory.
     */
    public void refresh() {
        page = 0;
        time = -1;
        mRefreshLayout.autoRefresh();
    }

    /**
     * Built once by showLoginPop and shown again on later calls.
     */
    public AlertDialog dialog;

    /**
     * Builds the dialog on the first call only, from the popup_main_channel layout. Because it is
     * not cancelable, the back key and outside taps do not close it; only its three buttons do.
     */
    private void showLoginPop() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_main_channel, null);
            builder.setView(view);
            builder.setCancelable(false);

            TextView tv_close, tv_post, tv_nomore;
            tv_close = (TextView) view.findViewById(R.id.tv_close);
            tv_post = (TextView) view.findViewById(R.id.tv_post);
            tv_nomore = (TextView) view.findViewById(R.id.tv_nomore);

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These listeners read the dialog field, which is assigned after they are set
                    // but before any click can happen.
                    dialog.dismiss();
                }
            });
            tv_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                }
            });
            tv_nomore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fetch callbacks skip this dialog while CINAPP.isChooseInit() is true.
                    CINAPP.getInstance().setChooseInit(true);
                    dialog.dismiss();
                }
            });
            dialog = builder.create();
        }
        dialog.show();
    }

    /**
     * Records the visibility that onEventPost checks. The flag stays false until the framework
     * calls this method.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * A fetch that starts with an empty list sets isFirstTime to true, and reLoad sets it back to
     * false.
     */
    public boolean isFirstTime = false;
    public boolean isVisibleToUser = false;
}
