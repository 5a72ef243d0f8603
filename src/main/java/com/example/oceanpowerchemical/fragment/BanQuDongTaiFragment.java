/*
 * Shows a pull-to-refresh list of feed items for the current user, fetched page by page from a GET
 * endpoint keyed by user id. Each pull moves the page counter forward. Page 1 replaces the shared
 * list, and any later page is put in front of it, with the adapter told how many leading items are
 * new. Tapping an item opens a post, article, video or web screen, chosen from its type_zd and
 * type fields. The success and error callbacks share the same cleanup and may then prompt for a
 * direction choice or a login. EventBus messages, gated by the visibility hint, let other code
 * trigger refreshes.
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
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.activity.ZixunInfoActivity;
import com.example.oceanpowerchemical.adapter.MyNewFollowPostAdapter;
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
 * Fragment that owns the list state (datas and page) and the adapter that shows it. The adapter is
 * built on the same datas instance, so every change to datas is followed by setNewData before it
 * shows on screen.
 */
public class BanQuDongTaiFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bound by ButterKnife in onCreateView. It is null until then, so init and every fetch must
     * run after binding.
     */
    @BindView(R.id.refreshLayout)
    public RefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    /**
     * Created in init over the datas list and the screen width. Several callbacks null-check it
     * because they can in principle run before init.
     */
    public MyNewFollowPostAdapter myConsultingListAdapter;
    public ClassicsHeader mClassicsHeader;
    public Drawable mDrawableProgress;
    /**
     * Set to 1 when reLoad starts a fetch and to 2 on pull-to-refresh.
     */
    public int refreshType;
    /**
     * Last page requested. A value of 0 means nothing has been asked for yet; getListByTagClassId
     * raises anything below 1 to 1, and refresh() resets it to 0 so the next pull starts over.
     */
    public int page = 0;
    /**
     * Backing list shared with the adapter. Page 1 clears and refills it; later pages insert at
     * index 0, so the newest fetch is always at the top.
     */
    public List<ConsultingList_Index_DataBean> datas = new ArrayList<>();
    /**
     * Set to true after the first page-1 fetch, so the full-screen loading overlay shows at most
     * once per fragment instance.
     */
    public boolean isFirstTime = false;
    public int tagId;
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;
    /**
     * Screen width from WindowUtils, passed to the adapter for sizing images.
     */
    public int imgwidth;
    /**
     * Shared Intent reused by several click handlers and by the direction prompt. Each use
     * overwrites it before starting an activity.
     */
    public Intent intent;
    public RequestQueue requestQueue;
    public long time;
    /**
     * Login prompt built on first use in showLoginPop and reused afterwards.
     */
    public AlertDialog dialog;
    /**
     * Mirrors the last setUserVisibleHint value. onEventPost checks it so that only a visible
     * instance reacts to refresh requests.
     */
    public boolean isVisibleToUser=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and binding must happen before init(), which
        // reads mRefreshLayout and mRecyclerView.
        View view = inflater.inflate(R.layout.fragment_consulting_list_fir, null);
        ButterKnife.bind(this, view);
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for one fragment instance. The check keeps re-creation from failing, and onDestroy
        // undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The width must be known before init() passes it to the adapter.
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When no arguments are given, tagId keeps its default of 0.
            tagId = arguments.getInt("tagId");
        }
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        init();

        return view;
    }

    @Override
    public void reLoad(int count) {
        CINAPP.getInstance().logE("VideosFragment", "ConsultingListFragment_ChannelFragment reLoad ConsultingListFragment_GuanzhuFragment");
        if (datas != null && datas.size() == 0) {
            refreshType = 1;
            page = 1;
            getListByTagClassId();
        }
    }

    private void init() {
        // The queue is fetched here and again lazily in getListByTagClassId, so a fetch started
        // before init still has a queue.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        // Turns off the header's last-refresh-time line.
        mClassicsHeader.setEnableLastTime(false);

        // Takes the drawable from the header's ImageView with id 3; if it is a LayerDrawable, only
        // its first layer is kept.
        mDrawableProgress = ((ImageView) mClassicsHeader.findViewById(3)).getDrawable();
        if (mDrawableProgress instanceof LayerDrawable) {
            mDrawableProgress = ((LayerDrawable) mDrawableProgress).getDrawable(0);
        }

        mRefreshLayout.setPrimaryColorsId(R.color.main_bg_D5EBFF, R.color.color_3B97EB);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshType = 2;
                // Pull-to-refresh fetches the next page rather than reloading, and a later page is
                // put in front of the current list (see the page > 1 branch). For example, the
                // first pull after a fresh start moves page from 0 to 1 and replaces the list, and
                // the next pull asks for page 2. A logged-out pull (uid -1) requests nothing, so it
                // leaves the page where it is.
                if (CINAPP.getInstance().getUId() >= 0) {
                    page += 1;
                }
                getListByTagClassId();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Load-more is switched off a few lines below, so paging happens only through
            // pull-to-refresh. This listener has no work to do.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });
        // The adapter holds the same datas list the fetch callbacks modify, which is why they only
        // call setNewData(datas) rather than pass a copy.
        myConsultingListAdapter = new MyNewFollowPostAdapter(datas,imgwidth);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity().getApplicationContext()));
        mRecyclerView.setAdapter(myConsultingListAdapter);
        // Binding the adapter to the RecyclerView lets it manage its own views, such as the empty
        // view set after each fetch.
        myConsultingListAdapter.bindToRecyclerView(mRecyclerView);

        mRefreshLayout.setEnableLoadMore(false);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Logs the main routing fields of the tapped item before branching on them.
                CINAPP.getInstance().logE("onSimpleItemClick", "getIs_adv = " + datas.get(position).getIs_adv() + ", getAdv_type = " + datas.get(position).getAdv_type() + ", getType = " + datas.get(position).getType() + ", getWq_tid = " + datas.get(position).getWq_tid() + ", pid = " + datas.get(position).getId() + ", tid = " + datas.get(position).getTid() + ", getArticleid = " + datas.get(position).getArticleid());

                // Items with type 3 do nothing when tapped; this return runs before any other
                // routing.
                if(datas.get(position).getType() == 3){
                    return;
                }
                // A positive type_zd takes priority over type. Value 1 opens a post screen, 2
                // opens an article by aid, and any other positive value opens a web page from
                // link_url.
                if (datas.get(position).getType_zd() > 0) {

                    if (datas.get(position).getType_zd() == 1) {  //论坛文章
                        Intent intent = null;
                        // The video post screen is used when is_vedio is positive, otherwise the
                        // plain post screen. Both receive the same extras.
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
                        // The attachment, picture and tag lists are cast to Serializable so they
                        // can travel as Intent extras.
                        intent.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
                        intent.putExtra("cachePics", (Serializable) datas.get(position).getPics());
                        intent.putExtra("cacheTags", (Serializable) datas.get(position).getTags());
                        // getForum() is dereferenced directly, so this branch requires every item
                        // of this kind to have a forum object.
                        intent.putExtra("cacheforumisShow", datas.get(position).getForum().getForum_is_show());
                        intent.putExtra("cacheforumName", datas.get(position).getForum().getForum_name());
                        if(!TextUtils.isEmpty(""+datas.get(position).getForum().getIs_circle())){
                            intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                        }
                        intent.putExtra("fid", datas.get(position).getFid());
                        // The "pid" extra carries the item's tid, not its id.
                        intent.putExtra("pid", datas.get(position).getTid());
                        startActivity(intent);
                    } else if (datas.get(position).getType_zd() == 2) {  //自定义文章
                        intent = new Intent(getActivity(), ZixunInfoActivity.class);
                        // Articles of this kind are identified by aid, while the type-1 branch
                        // below uses tid under the same "tid" key.
                        intent.putExtra("tid", datas.get(position).getAid());
                        intent.putExtra("title", datas.get(position).getTitle());
                        startActivityForResult(intent, 0);

                    } else {  //带url
                        intent = new Intent(getActivity(), WebDealingActivity.class);
                        intent.putExtra("url", datas.get(position).getLink_url());
                        intent.putExtra("title", datas.get(position).getTitle());
                        startActivityForResult(intent, 0);
                    }
                } else {
                    // With type_zd at 0 or below, routing falls back to type: 1 opens an article
                    // by tid, 0 a post, 2 a forwarded post, and any other value does nothing.
                    if (datas.get(position).getType() == 1) {  //插入文章
                        intent = new Intent(getActivity(), ZixunInfoActivity.class);
                        intent.putExtra("tid", datas.get(position).getTid());
                        intent.putExtra("title", datas.get(position).getTitle());
                        startActivityForResult(intent, 0);

                    } else if (datas.get(position).getType() == 3){  //插入视频
                        Intent intent = new Intent(getActivity().getApplicationContext(), VideoSwitchActivity.class);
                        // The video screen gets fixed values for position, classid and
                        // FromDeepLink, and only the item's id varies.
                        intent.putExtra("position", 0);
                        intent.putExtra("classid", 7);
                        intent.putExtra("FromDeepLink", 1);
                        intent.putExtra("playid", datas.get(position).getId());
                        startActivity(intent);
                    }else if (datas.get(position).getType() == 0) {   //插入贴子
                        Intent intent = null;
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
                        intent.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
                        intent.putExtra("cachePics", (Serializable) datas.get(position).getPics());
                        intent.putExtra("cacheTags", (Serializable) datas.get(position).getTags());
                        intent.putExtra("cacheforumisShow", datas.get(position).getForum().getForum_is_show());
                        intent.putExtra("cacheforumName", datas.get(position).getForum().getForum_name());
                        if(!TextUtils.isEmpty(""+datas.get(position).getForum().getIs_circle())){
                            intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                        }
                        intent.putExtra("fid", datas.get(position).getFid());
                        intent.putExtra("pid", datas.get(position).getTid());
                        startActivity(intent);
                    } else if (datas.get(position).getType() == 2) {   //转发贴子
                        Intent intent = null;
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
                        intent.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
                        intent.putExtra("cachePics", (Serializable) datas.get(position).getPics());
                        intent.putExtra("cacheTags", (Serializable) datas.get(position).getTags());
                        intent.putExtra("cacheforumisShow", datas.get(position).getForum().getForum_is_show());
                        intent.putExtra("cacheforumName", datas.get(position).getForum().getForum_name());
                        intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());

                        if(!TextUtils.isEmpty(""+datas.get(position).getForum().getIs_circle())){
                            intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                        }
                        intent.putExtra("fid", datas.get(position).getFid());
                        intent.putExtra("pid", datas.get(position).getTid());
                        startActivity(intent);
                    }
                }
            }
        });


        // Handles taps on child views inside list rows, which the adapter registers separately
        // from whole-row taps.
        myConsultingListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_guanzhu_more:
                        // A uid of -1 sends the user to login instead of the followed-posts
                        // screen.
                        if(CINAPP.getInstance().getUId()== -1){
                            startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                        }else{
                            intent = new Intent(getActivity(), MyFollowPostActivity.class);
                            intent.putExtra("title", "关注");
                            startActivityForResult(intent, 0);
                        }
                        break;
                    case R.id.rl_refresh:
                    case R.id.rl_refresh_bottom:
                        // Both refresh buttons run the same path as a manual pull, so they also
                        // move page forward through onRefresh.
                        mRefreshLayout.autoRefresh();
                        break;
                }
                // Returning false matches the boolean this listener interface requires; the
                // handling is already done above.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }


    private void getListByTagClassId() {
        // Nothing is requested for uid -1. In that case the refresh spinner is stopped here and
        // the loading overlay is not touched.
        if (CINAPP.getInstance().getUId() < 0) {
            mRefreshLayout.finishRefresh();
            return;
        }
        // Any page of 1 or less, including the 0 set by refresh(), is sent as page 1, which
        // replaces the list instead of prepending.
        if (page <= 1)
            page = 1;
        // Shows the overlay and raises the shared Constant.isLoading flag only on the first page-1
        // fetch. Both callbacks clear the flag again when page is 1.
        if (!isFirstTime && page == 1) {
            if (ll_onLoading != null) {
                ll_onLoading.setVisibility(View.VISIBLE);
            }
            Constant.isLoading = true;
            isFirstTime = true;
        }
        String url;
        // The query carries only user_id and page; tagId is not sent.
        url = "https://api.chemforum.example/index.php/api/Topic/getEditionAreaDynamics?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page ;
        CINAPP.getInstance().logE("getListByTagClassId", CINAPP.getInstance().getMethodGETUrl(url));
        // The URL passes through getMethodGETUrl before sending, and the log line above shows the
        // same transformed form.
        Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                (String response) -> {
                    CINAPP.getInstance().logE("getListByTagClassId ReturnData", response);

                    try {
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        // A null parse or any code other than Constant.Success and 201 counts as
                        // failure. On page 1 the list is emptied; on later pages the current items
                        // stay.
                        if (returnData == null || (returnData.getCode() != Constant.Success &&  returnData.getCode() != 201)) {
                            if (page == 1) {
                                datas.clear();
                                if (myConsultingListAdapter != null) {
                                    myConsultingListAdapter.setNewSize(0);
                                    myConsultingListAdapter.setNewData(datas);
                                }
                            }
                            CINAPP.getInstance().logE(page + "=page, else sub_index getListByTagClassId getRecoVideoList call ");
                            if (myConsultingListAdapter == null || myConsultingListAdapter.getData().size() != 0) {
                                myConsultingListAdapter.loadMoreEnd(false);
                            }
                        } else {


                            CINAPP.getInstance().logE("getListByTagClassId ReturnData  datas.size() ="  + datas.size());

                            // Before parsing, the raw text is changed so that a "pics" value given
                            // as an empty string becomes an empty array. Each item's pics can then
                            // be read as a list. The earlier ReturnData parse used the unmodified
                            // text.
                            JSONObject jsonObject = new JSONObject(response.replaceAll("\"pics\":\"\",","\"pics\":[],"));
                            JSONArray    array = new JSONArray();
                            List<ConsultingList_Index_DataBean> list = new ArrayList<>();
                            array = jsonObject.optJSONArray("data");
                            CINAPP.getInstance().logE("getListByTagClassId ReturnData  jsonArray.length() ="  + array.length());

                            // Items that fail to parse (null bean) are skipped, so list can be
                            // shorter than the array.
                            for (int i = 0; i < array.length(); i++) {
                                ConsultingList_Index_DataBean consultingList_bean = MyTool.GsonToBean(array.getString(i), ConsultingList_Index_DataBean.class);
                                if (consultingList_bean != null) {
                                    list.add(consultingList_bean);
                                }
                            }
                            if (page == 1) {
                                datas.clear();
                                datas.addAll(list);
                                if(isAdded()){
                                    // isAdded() guards getResources(), which needs an attached
                                    // fragment. The formatted count goes into a static field of
                                    // ClassicsHeader, so the same text is shared by every header.
                                    ClassicsHeader.REFRESH_HEADER_FINISH_NEW = String.format(getResources().getString(R.string.update_num), list.size() + "");
                                }
                                if(myConsultingListAdapter!=null){
                                    // A new size of 0 on page 1 tells the adapter that no leading
                                    // items count as new.
                                    myConsultingListAdapter.setNewSize(0);
                                    myConsultingListAdapter.setNewData(datas);
                                }

                            } else {
                                if(isAdded()){
                                    ClassicsHeader.REFRESH_HEADER_FINISH_NEW = String.format(getResources().getString(R.string.update_num), list.size() + "");
                                }
                                // Later pages go in front. For example, with 10 items shown and 5
                                // returned for page 2, datas becomes 15 items, the first 5 from
                                // page 2, and the adapter is given a new size of 5.
                                datas.addAll(0, list);

                                if (myConsultingListAdapter != null) {
                                    myConsultingListAdapter.setNewSize(list.size());
                                    myConsultingListAdapter.setNewData(datas);
                                    myConsultingListAdapter.loadMoreComplete();
                                }
                            }
                            // After either a replace or a prepend, the view jumps to the top so
                            // the fresh items are in sight.
                            mRecyclerView.scrollToPosition(0);
                        }

                    } catch (Exception e) {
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
                    // This cleanup runs after success, a bad code or an exception. It stops the
                    // refresh animation and hides the overlay whether or not the overlay was
                    // shown.
                    mRefreshLayout.finishRefresh();
                    if (myConsultingListAdapter != null) {
                        myConsultingListAdapter.loadMoreComplete();
                    }

                    if (page == 1) {
                        Constant.isLoading = false;
                    }

                    if (ll_onLoading != null) {
                        ll_onLoading.setVisibility(View.GONE);
                    }


                    int uId = CINAPP.getInstance().getUId();
                    int is_alert = CINAPP.getInstance().getIs_alert();
                    int alert_refresh_num = CINAPP.getInstance().getAlert_refresh_num();
                    // When alerts are on and a positive interval is set, the direction chooser
                    // opens on every interval-th page for a logged-in user who has not chosen a
                    // direction yet. For example, with an interval of 5 it opens after pages 5, 10
                    // and 15. The interval is checked for being positive first, which keeps the
                    // modulo from dividing by zero.
                    if (is_alert > 0 && alert_refresh_num > 0) {
                        if (isAdded() && page % alert_refresh_num == 0 && CINAPP.getInstance().getUId() > 0 && !CINAPP.getInstance().isChooseDirection()) {

                            intent = new Intent(getActivity(), ChooseDirectionActivity.class);
                            intent.putExtra("Action", "modify");
                            startActivityForResult(intent, 123);
                        }
                    } else {
                        // Otherwise a login prompt shows on every third page, unless the user has
                        // turned it off through showLoginPop. Fetches only run for uid 0 or above,
                        // so this can fire only when uid is 0.
                        if (uId <= 0 && !CINAPP.getInstance().isChooseInit()) {
                            if (page % 3 == 0) {
                                showLoginPop();
                            }
                        }
                    }
                    // The empty view is set after each response, so it shows whenever datas ended
                    // up empty.
                    myConsultingListAdapter.setEmptyView(R.layout.new_no_data);
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure runs the same cleanup and prompt logic as the success
                // callback, including clearing the list when page is 1.
                CINAPP.getInstance().logE("getPostList", error.toString());
                mRefreshLayout.finishRefresh();
                if (myConsultingListAdapter != null) {
                    myConsultingListAdapter.loadMoreComplete();
                }

                if (page == 1) {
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

                int uId = CINAPP.getInstance().getUId();
                int is_alert = CINAPP.getInstance().getIs_alert();
                int alert_refresh_num = CINAPP.getInstance().getAlert_refresh_num();
                if (is_alert > 0 && alert_refresh_num > 0) {
                    if (isAdded() && page % alert_refresh_num == 0 && CINAPP.getInstance().getUId() > 0 && !CINAPP.getInstance().isChooseDirection()) {

                        intent = new Intent(getActivity(), ChooseDirectionActivity.class);
                        intent.putExtra("Action", "modify");
                        startActivityForResult(intent, 123);

                    }
                } else {
                    if (uId <= 0 && !CINAPP.getInstance().isChooseInit()) {
                        if (page % 3 == 0) {
                            showLoginPop();
                        }
                    }
                }

                myConsultingListAdapter.setEmptyView(R.layout.new_no_data);
            }
        });
        // The first try waits 5500 ms and up to 3 retries follow. With a multiplier of 1.0, Volley
        // doubles the timeout on each retry: 11000, 22000, then 44000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);

    }


    public void refresh() {
        // Resetting page to 0 makes the pull that autoRefresh starts raise it to 1, so the list is
        // replaced instead of extended. time is set to -1 here, and its value is not read anywhere
        // in the code shown.
        page = 0;
        time = -1;
        mRefreshLayout.autoRefresh();
    }




    private void showLoginPop() {
        // The dialog and its listeners are built once and kept in the field; later calls only show
        // it again.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            //自定义布局
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_main_channel, null);
            builder.setView(view);
            // Not cancelable, so back or an outside tap does not close it; only the three buttons
            // do.
            builder.setCancelable(false);

            TextView tv_close = view.findViewById(R.id.tv_close);
            TextView tv_post = view.findViewById(R.id.tv_post);
            TextView tv_nomore = view.findViewById(R.id.tv_nomore);

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tv_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                }
            });
            tv_nomore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting chooseInit stops future prompts, because both callbacks check
                    // isChooseInit before calling this method.
                    CINAPP.getInstance().setChooseInit(true);
                    dialog.dismiss();
                }
            });

            dialog = builder.create();

        }
        dialog.show();
    }


    /**
     * Sticky, so the last posted FirstEvent is delivered as soon as this fragment registers in
     * onCreateView. POSTING runs the handler on the poster's thread, and the handler changes
     * views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // The two refresh messages act only while this fragment is visible. The autoRefresh path
        // also advances the page.
        if(isVisibleToUser&&event.getMsg().equals("Refresh Consulting")){
            mRefreshLayout.autoRefresh();
        }
        if(isVisibleToUser&&event.getMsg().equals("Refresh Adapter") && myConsultingListAdapter!=null){
            myConsultingListAdapter.notifyDataSetChanged();
        }
        // This message fetches again at the current page whether or not the fragment is visible.
        if(event.getMsg().equals("newtokenchongxinhuoqu")){
            getListByTagClassId();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores the flag for onEventPost. The framework calls this method, and the value can
        // arrive before the view exists.
        this.isVisibleToUser=isVisibleToUser;
    }
}
