/*
 * Shows a pull-to-refresh list of items fetched page by page for the current user id, and opens a
 * detail screen chosen by each item's type fields when a row is tapped. onCreateView binds the
 * views, registers for EventBus events, reads the arguments and calls init, which sets up the
 * refresh header, the adapter and the click listeners. Every load (a pull, refresh(), a refresh
 * button or an event) goes through getListByTagClassId, whose Volley callbacks rewrite the shared
 * datas list and pass that same list back to the adapter. The fields page, datas, intent and
 * isFirstTime are shared by the listeners and the callbacks. refresh() must reset page to 0 before
 * the pull so that the list is replaced rather than prepended to.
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

public class CommunityGuanzhuFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    public RefreshLayout mRefreshLayout;

    public ClassicsHeader mClassicsHeader;
    /**
     * Page number of the last request. getListByTagClassId raises any value at or below 1 to 1,
     * and page 1 is the only page that replaces the list.
     */
    public  int page=0;

    public RequestQueue requestQueue;
    /**
     * Set to -1 by refresh().
     */
    public long time;


    /**
     * Holds layer 0 of the header image's drawable, or the drawable itself when it is not a
     * LayerDrawable.
     */
    public Drawable mDrawableProgress;

    /**
     * Set to 1 by reLoad and to 2 by the pull listener.
     */
    public int refreshType;
    /**
     * Read from the "tagId" argument. It stays 0 when there are no arguments or the key is absent.
     */
    public int tagId;

    /**
     * One list instance is shared with the adapter. The callbacks mutate it and then call
     * setNewData(datas), so the click handler's positions index the same items the adapter shows.
     */
    public List<ConsultingList_Index_DataBean> datas = new ArrayList<>();
    public MyNewFollowPostAdapter myConsultingListAdapter;
    public int imgwidth;
    /**
     * Reused by several click branches and by the response callbacks. Some branches declare a
     * local Intent that shadows this field.
     */
    public Intent intent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout parameters are not taken from the container.
        View view = inflater.inflate(R.layout.fragment_consulting_list_fir,null);
        ButterKnife.bind(this,view);
        // Guards against registering twice when the view is created again for the same instance,
        // because EventBus refuses a second registration of the same subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Width value handed to the adapter's constructor in init.
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        Bundle b = getArguments();
        if(b!=null){
            tagId = b.getInt("tagId",0);
        }

        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        // Must run after ButterKnife.bind, because init dereferences mRefreshLayout and
        // mRecyclerView.
        init();
        return view;
    }

    @Override
    public void reLoad(int id) {
        CINAPP.getInstance().logE("VideosFragment","ConsultingListFragment_ChannelFragment reLoad ConsultingListFragment_GuanzhuFragment");
            if(datas!=null && datas.size()==0){
                refreshType=1;
                page=1;
                getListByTagClassId();
            }

    }

    private void init() {
        // getListByTagClassId fetches the queue again if this field is still null when it runs.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // Assumes the header set on the layout is a ClassicsHeader; any other header type fails
        // this cast.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);//设置是否显示上次刷新时间
        // Requires the header to contain an ImageView with view id 3; the drawable is read from it
        // on the next line.
        ImageView imageView = mClassicsHeader.findViewById(3);
        mDrawableProgress = imageView.getDrawable();
        // A LayerDrawable is reduced to its first layer; any other drawable is kept as it is.
        if (mDrawableProgress instanceof LayerDrawable) {
            mDrawableProgress = ((LayerDrawable) mDrawableProgress).getDrawable(0);
        }
        mRefreshLayout.setPrimaryColorsId(R.color.main_bg_D5EBFF, R.color.color_3B97EB);//设置主题颜色
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshType = 2;
                // Each pull asks for the next page number and does not restart at 1. After
                // refresh() sets page to 0, the first pull requests page 1 and replaces the list.
                // Every later pull requests 2, 3, … and prepends that page. A logged-out pull
                // (id -1) requests nothing, so it leaves the page where it is.
                if (CINAPP.getInstance().getUId() >= 0) {
                    page=page+1;
                }
                // Called whether or not the page was raised. For a negative user id it only stops
                // the header animation.
                getListByTagClassId();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

            }
        });
        // The adapter receives the datas reference itself, so later edits to that list are what it
        // displays after each setNewData.
        myConsultingListAdapter = new MyNewFollowPostAdapter(datas,imgwidth);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        mRecyclerView.setAdapter(myConsultingListAdapter);

        // Binding ties the adapter to the RecyclerView. setEmptyView(layoutId) in the callbacks
        // inflates into this bound view.
        myConsultingListAdapter.bindToRecyclerView(mRecyclerView);
        // Paging happens only through pull-to-refresh, because load-more is switched off here.
        mRefreshLayout.setEnableLoadMore(false);

        // Dispatch order: type 3 returns first. A positive type_zd then takes priority: 1 opens a
        // post screen, 2 opens ZixunInfoActivity with the aid, and any larger value opens a web
        // page with link_url. Otherwise, type 1 opens ZixunInfoActivity with the tid, and types 0
        // and 2 open a post screen.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Logs the fields the dispatch below reads; it has no effect on which screen
                // opens.
                CINAPP.getInstance().logE("onSimpleItemClick", "getIs_adv = "+datas.get(position).getIs_adv()+", getAdv_type = "+datas.get(position).getAdv_type()+", getType = "+datas.get(position).getType()+", getWq_tid = "+datas.get(position).getWq_tid()+", pid = "+datas.get(position).getId()
                +", tid = "+datas.get(position).getTid()+", getArticleid = "+datas.get(position).getArticleid()
                );
                // items of type 3 are not opened from this list
                if (datas.get(position).getType() == 3){

                    return;
                }
                // Checked only after the type-3 return, so an item with type 3 and type_zd 1 still
                // opens nothing.
                if (datas.get(position).getType_zd() > 0) {
                    if (datas.get(position).getType_zd() == 1){
                        Intent intent;
                        // Any positive is_vedio picks the video post screen. For example, type_zd
                        // 1 with is_vedio 1 starts PostInfo_VideoActivity.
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
                        // Only the type_zd 1 branch passes authorid; the type 0 and type 2
                        // branches send the same extras without it.
                        intent.putExtra("authorid", datas.get(position).getAuthorid());
                        // These casts succeed only if the lists returned at runtime implement
                        // Serializable.
                        intent.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
                        intent.putExtra("cachePics", (Serializable) datas.get(position).getPics());
                        intent.putExtra("cacheTags", (Serializable) datas.get(position).getTags());
                        // Requires getForum() to be non-null for every item that reaches a post
                        // branch.
                        intent.putExtra("cacheforumisShow", datas.get(position).getForum().getForum_is_show());
                        intent.putExtra("cacheforumName", datas.get(position).getForum().getForum_name());
                        if (!TextUtils.isEmpty("" + datas.get(position).getForum().getIs_circle())) {
                            intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                        }
                        intent.putExtra("fid", datas.get(position).getFid());
                        // The "pid" extra carries the item's tid, not its id.
                        intent.putExtra("pid", datas.get(position).getTid());
                        startActivity(intent);
                    }else if (datas.get(position).getType_zd() == 2){
                        // Assigns the shared intent field, unlike the local variable used by the
                        // type_zd 1 branch.
                        intent = new Intent(getActivity(), ZixunInfoActivity.class);
                            // For type_zd 2, the item's aid is sent under the "tid" key.
                            intent.putExtra("tid", datas.get(position).getAid());
                            intent.putExtra("title", datas.get(position).getTitle());
                            startActivityForResult(intent, 0);
                    }else{
                        // Any type_zd above 2 ends here, with link_url as the page to load.
                        intent = new Intent(getActivity(), WebDealingActivity.class);
                        intent.putExtra("url", datas.get(position).getLink_url());
                        intent.putExtra("title", datas.get(position).getTitle());
                        startActivityForResult(intent, 0);
                    }

                } else {
                    // Reached only when type_zd is 0 or negative; the tid is then sent as "tid".
                    if (datas.get(position).getType() == 1) {//资讯
                        intent = new Intent(getActivity(), ZixunInfoActivity.class);
                            intent.putExtra("tid", datas.get(position).getTid());
                            intent.putExtra("title", datas.get(position).getTitle());
                        startActivityForResult(intent, 0);
                    } else if (datas.get(position).getType() == 3){
                        Intent intent = new Intent(getActivity().getApplicationContext(), VideoSwitchActivity.class);
                        intent.putExtra("position",0);
                        intent.putExtra("classid",7);
                        intent.putExtra("FromDeepLink",1);
                        intent.putExtra("playid",datas.get(position).getId());
                        startActivity(intent);
                    } else if (datas.get(position).getType() == 0) {
                        Intent intent;
                        // Same choice as the type_zd 1 branch: a positive is_vedio picks the video
                        // screen.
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
                        if (!TextUtils.isEmpty("" + datas.get(position).getForum().getIs_circle())) {
                            intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                        }
                        intent.putExtra("fid", datas.get(position).getFid());
                        intent.putExtra("pid", datas.get(position).getTid());
                        startActivity(intent);
                    } else if (datas.get(position).getType() == 2) {
                        // Type 2 builds the same post intent as type 0 and also keys it by the
                        // item's tid as "pid".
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
                        intent.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
                        intent.putExtra("cachePics", (Serializable) datas.get(position).getPics());
                        intent.putExtra("cacheTags", (Serializable) datas.get(position).getTags());
                        intent.putExtra("cacheforumisShow", datas.get(position).getForum().getForum_is_show());
                        intent.putExtra("cacheforumName", datas.get(position).getForum().getForum_name());
                        intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                        if (!TextUtils.isEmpty("" + datas.get(position).getForum().getIs_circle())) {
                            intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                        }
                        intent.putExtra("fid", datas.get(position).getFid());
                        intent.putExtra("pid", datas.get(position).getTid());
                        startActivity(intent);

                    }
                }

            }
        });

        // Child views inside a row: the "more" view opens the login screen for user id -1 and the
        // followed-posts screen otherwise, and both refresh views start a pull. Returning false
        // leaves the event to the adapter's default handling.
        myConsultingListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_guanzhu_more:
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                        }else {
                            intent = new Intent(getActivity(), MyFollowPostActivity.class);
                            intent.putExtra("title","关注");
                            startActivityForResult(intent, 0);
                        }
                        break;
                    case R.id.rl_refresh:
                    case R.id.rl_refresh_bottom:
                        // autoRefresh runs the onRefresh listener, so the page number goes up by
                        // one and the answer is prepended unless page was 0.
                        mRefreshLayout.autoRefresh();

                        break;
                }

                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {

        view.getId();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still in flight is cancelled, so its answer never reaches a detached fragment.
        CINAPP.getInstance().getRequestQueue().cancelAll(this);
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Makes the loading view and Constant.isLoading come up only for the first page-1 request in
     * this instance's life; later page-1 loads skip them.
     */
    public boolean isFirstTime = false;
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;
    /**
     * Sends one GET for the current page. The listener then parses the answer, updates datas and
     * the adapter, resets the refresh and loading state, and may open a direction or login prompt.
     */
    private void getListByTagClassId() {
        // A negative user id sends no request. The refresh header is stopped here and the loading
        // view is left unchanged.
        if (CINAPP.getInstance().getUId() < 0){
            mRefreshLayout.finishRefresh();
            return;
        }
        // A page of 0 or below becomes 1. For example, an event that arrives after refresh() set
        // page to 0 loads page 1 and replaces the list.
        if (page <= 1) {
            page = 1;
        }
        // Constant.isLoading is cleared in the callbacks only when page is 1, which matches the
        // only case where it is set here.
        if (!isFirstTime && page == 1) {
            if (ll_onLoading != null) {
                ll_onLoading.setVisibility(View.VISIBLE);
            }
            Constant.isLoading = true;
            isFirstTime = true;
        }


        // The query carries the user id and the page number.
        String url = "https://app.forum.example/index.php/api/topic/getMyCareTopicThreadList?user_id=" + CINAPP.getInstance().getUId()+"&page="+page;

        CINAPP.getInstance().logE("getListByTagClassId",CINAPP.getInstance().getMethodGETUrl(url));

        // Volley delivers both callbacks on the main thread, so they may touch views and datas
        // directly.
        Request<String> getListByTagClassId = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                CINAPP.getInstance().logE("getListByTagClassId ReturnData", s);


                try {
                    ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                    // Code 201 is handled the same as Constant.Success.
                    if (returnData != null && (returnData.getCode() == Constant.Success || returnData.getCode() ==201) ) {

                        CINAPP.getInstance().logE("getListByTagClassId ReturnData  datas.size() =" + datas.size());


                            // an empty "pics" string is turned into an empty array before parsing
                            JSONObject jsonObject = new JSONObject(s.replaceAll("\"pics\":\"\",","\"pics\":[],"));
                            List<ConsultingList_Index_DataBean> jsonObjects = new ArrayList<>();
                            // When "data" is missing or is not an array, optJSONArray returns
                            // null. The length call then throws, and the catch block below handles
                            // the answer as a failure.
                            JSONArray jsonArray = jsonObject.optJSONArray("data");


                            CINAPP.getInstance().logE("getListByTagClassId ReturnData  jsonArray.length() =" + jsonArray.length());

                            // Each element is converted separately; elements that convert to null
                            // are dropped instead of added.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                ConsultingList_Index_DataBean mCollectData = MyTool.GsonToBean(jsonArray.getString(i), ConsultingList_Index_DataBean.class);

                                if (mCollectData!=null) {
                                    jsonObjects.add(mCollectData);
                                }
                            }

                                // Page 1 replaces the list; any other page is put in front of it.
                                // For example, with 10 items shown, a page-2 answer with 4 items
                                // gives 14 items, the first 4 new, and setNewSize(4).
                                if (page == 1) {
                                    datas.clear();
                                    datas.addAll(jsonObjects);
                                    if (isAdded()){
                                        // A static text shared by every ClassicsHeader, filled
                                        // with the count from this answer. isAdded guards
                                        // getResources, which throws once the fragment is
                                        // detached.
                                        ClassicsHeader.REFRESH_HEADER_FINISH_NEW = String.format(getResources().getString(R.string.update_num),jsonObjects.size()+"");
                                    }
                                    if(myConsultingListAdapter!=null){
                                        // Zero new items are marked on a replace, because the
                                        // whole list is fresh.
                                        myConsultingListAdapter.setNewSize(0);
                                        myConsultingListAdapter.setNewData(datas);
                                    }

                                } else {
                                    if (isAdded()){
                                        ClassicsHeader.REFRESH_HEADER_FINISH_NEW = String.format(getResources().getString(R.string.update_num),jsonObjects.size()+"");
                                    }
                                    datas.addAll(0,jsonObjects);
                                    if (myConsultingListAdapter != null){
                                        myConsultingListAdapter.setNewSize(jsonObjects.size());
                                        myConsultingListAdapter.setNewData(datas);
                                        myConsultingListAdapter.loadMoreComplete();
                                    }

                                }

                        // Scrolls to the top so the replaced list or the prepended items are in
                        // view.
                        mRecyclerView.scrollToPosition(0);


                    } else {
                        // On a non-success code only page 1 empties the list; later pages keep the
                        // items already shown.
                        if (page == 1) {
                            datas.clear();
                            if(myConsultingListAdapter!=null){
                                myConsultingListAdapter.setNewSize(0);
                                myConsultingListAdapter.setNewData(datas);
                            }

                        }
                        CINAPP.getInstance().logE(page+"=page, else sub_index getListByTagClassId getRecoVideoList call ");
                        if (myConsultingListAdapter != null && myConsultingListAdapter.getData().size() != 0){
                            //有数据+没有更多
                            myConsultingListAdapter.loadMoreEnd(false);
                        }

                    }

                } catch (Exception e) {

                    // A parsing failure on page 1 empties the list; on later pages the existing
                    // items stay.
                    if (page == 1) {
                        datas.clear();
                        if(myConsultingListAdapter!=null){
                            myConsultingListAdapter.setNewSize(0);
                            myConsultingListAdapter.setNewData(datas);
                        }
                    }

                    e.printStackTrace();

                    CINAPP.getInstance().logE("getListByTagClassId Exception sub_index getRecoVideoList", e.getMessage());

                }
                // This cleanup runs after both success and failure, so the header and loading view
                // always stop once an answer arrives.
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

                int mUserId = CINAPP.getInstance().getUId();
                int is_alert = CINAPP.getInstance().getIs_alert();
                int alert_refresh_num = CINAPP.getInstance().getAlert_refresh_num();
                // With alerts on and a positive count n, the direction screen opens on every page
                // that is a multiple of n, for example pages 3, 6 and 9 when n is 3. It needs a
                // positive user id and no direction chosen yet.
                if (is_alert>0 && alert_refresh_num>0){
                    if (page % alert_refresh_num == 0 && CINAPP.getInstance().getUId() > 0 && !CINAPP.getInstance().isChooseDirection() ){
                        intent = new Intent(getActivity(), ChooseDirectionActivity.class);
                        intent.putExtra("Action","modify");
                        startActivityForResult(intent, 123);
                    }
                }else{
                    // Otherwise, a user id of 0 or below who has not chosen "no more" sees the
                    // login dialog on every third page.
                    if (mUserId<=0 && !CINAPP.getInstance().isChooseInit()){
                        if (page%3 ==0){
                            showLoginPop();
                        }
                    }

                }
                // The empty view is set on each answer, so it shows whenever datas ends up empty.
                myConsultingListAdapter.setEmptyView(R.layout.new_no_data);

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getPostList", volleyError.toString());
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
                    if(myConsultingListAdapter!=null){
                        myConsultingListAdapter.setNewSize(0);
                        myConsultingListAdapter.setNewData(datas);
                    }
                }

                int mUserId = CINAPP.getInstance().getUId();
                int is_alert = CINAPP.getInstance().getIs_alert();
                int alert_refresh_num = CINAPP.getInstance().getAlert_refresh_num();
                // Same prompt rule as in the success path, so a failed page can still raise a
                // prompt.
                if (is_alert>0 && alert_refresh_num>0){
                    if (page % alert_refresh_num == 0 && CINAPP.getInstance().getUId() > 0 && !CINAPP.getInstance().isChooseDirection() ){
                        intent = new Intent(getActivity(), ChooseDirectionActivity.class);
                        intent.putExtra("Action","modify");
                        startActivityForResult(intent, 123);
                    }
                }else{
                    if (mUserId<=0 && !CINAPP.getInstance().isChooseInit()){
                        if (page%3 ==0){
                            showLoginPop();
                        }
                    }

                }
                myConsultingListAdapter.setEmptyView(R.layout.new_no_data);
            }
        });

        // Timeout of 5500 ms with 3 retries and multiplier 1.0. Each retry doubles the timeout, so
        // the attempts wait 5500, 11000, 22000 and 44000 ms, four attempts in all.
        getListByTagClassId.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        // A sticky event delivered during register in onCreateView can call this method before
        // init has stored the queue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        // The tag lets onDestroy cancel this request through cancelAll(this).
        getListByTagClassId.setTag(this);
        requestQueue.add(getListByTagClassId);
    }


    /**
     * Setting page to 0 makes the pull triggered below request page 1, which replaces the list
     * instead of prepending.
     */
    public void refresh() {
        page = 0;
        time = -1;
        mRefreshLayout.autoRefresh();
    }


    /**
     * Built on the first showLoginPop call and reused afterwards, so later calls show the same
     * dialog again.
     */
    public AlertDialog dialog;

    //登录引导
    private void showLoginPop() {

        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_main_channel, null);
            builder.setView(view);
            // Back and outside touches do not dismiss it; only the three buttons do.
            builder.setCancelable(false);
            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            TextView tv_post = (TextView) view.findViewById(R.id.tv_post);
            TextView tv_nomore = (TextView) view.findViewById(R.id.tv_nomore);

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listeners read the dialog field, which is assigned below before the
                    // dialog can be shown or clicked.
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
                    // Once this flag is set, the callbacks no longer show the login dialog.
                    CINAPP.getInstance().setChooseInit(true);
                    dialog.dismiss();
                }
            });
            dialog = builder.create();
        }
        dialog.show();

    }

    /**
     * As a sticky subscriber, it also receives the latest FirstEvent when registered in
     * onCreateView. POSTING runs it on whichever thread posts the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent msg) {

        // The two refresh messages act only while this page is visible to the user.
        if (isVisibleToUser && msg.getMsg().equals("Refresh Consulting")) {
            mRefreshLayout.autoRefresh();
        }
        if (isVisibleToUser && msg.getMsg().equals("Refresh Adapter")){
            if (myConsultingListAdapter != null){
                myConsultingListAdapter.notifyDataSetChanged();
                // Returning here skips the remaining check once the adapter is refreshed.
                return;
            }
        }
        // This message reloads the current page even when the page is hidden.
        if (msg.getMsg().equals("newtokenchongxinhuoqu")){
            getListByTagClassId();
        }
    }

    /**
     * Starts false, so the visibility-gated events are ignored until the first visibility hint
     * arrives.
     */
    public boolean isVisibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so that onEventPost can tell whether the page is currently visible to the user.
        this.isVisibleToUser = isVisibleToUser;
    }
}
