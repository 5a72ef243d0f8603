/*
 * Shows one forum topic: a header with logo, title, counts, a collect button, pinned posts and
 * three filter tabs, above a paged list of posts. Control runs onCreate → init → getTopicInfo, and
 * a successful topic response goes to setData, which fills the header and only then calls
 * getPostList. So every list load (first load, pull-to-refresh, tab switch and load-more) fetches
 * the topic info again before asking for posts. The fields page, refreshType, type, digest and
 * is_top build the post-list query. getPostList compares the page and mode it was sent with
 * against the current values and drops responses that no longer match, while onLoadFailed undoes a
 * load-more page step.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ConsultingList_IndexAdapter;
import com.example.oceanpowerchemical.adapter.TopicPlacedTopAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetPostList;
import com.example.oceanpowerchemical.json.GetTopicInfoData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.ListViewForScrollView;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the header views, the pull-to-refresh listener and the adapter's
 * load-more listener, and all three paths end in getTopicInfo.
 */
public class TopicPlateActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_right)
    public ImageView imgRight;
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rl_refresh)
    public RelativeLayout rlRefresh;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.tv_do_post)
    public TextView tvDoPost;
    /**
     * Topic id taken from the "tid" extra, or -1 if that extra is missing. It is sent as "fid" to
     * both topic requests and passed as "tid" to the posting screens.
     */
    public int tid;
    /**
     * 0 shows the pinned-post block. Any other value hides it and is sent to the post list as
     * "displayorder". The copy opened from img_more receives 1.
     */
    public int is_top;
    public RequestQueue requestQueue;
    public Intent intent;
    /**
     * 1 means the next post response replaces the list and 2 means it is appended. It is set
     * before each load and read by getPostList and onLoadFailed.
     */
    public int refreshType;
    /**
     * Backing list handed to the list adapter. Item clicks read from it by position, and it is
     * cleared and refilled on every replace-mode response.
     */
    public List<ConsultingList_Index_DataBean> mData = new ArrayList<>();
    public ConsultingList_IndexAdapter topicPlateAdapter;
    public View headView;
    public ImageView img_logo;
    public TextView tv_title;
    public TextView tv_info;
    public TextView tv_focus;
    public ImageView img_more;
    public LinearLayout ll_top;
    public ListViewForScrollView lv_top;
    public TopicPlacedTopAdapter topicPlacedTopAdapter;
    /**
     * 1-based page number for the post list. It is reset to 1 on refresh or a tab change and
     * incremented on load-more.
     */
    public int page = 1;
    public TextView tv_all;
    public TextView tv_new;
    public TextView tv_essence;
    /**
     * Sent as the "type" query parameter. It starts at 0 until a tab is tapped: tv_new sets 1, and
     * tv_all and tv_essence set 2.
     */
    public int type = 0;//1最新
    /**
     * Starts as an empty bean, so the posting dialog can read a title before the first topic
     * response arrives. Each successful getTopicInfo replaces it.
     */
    public GetTopicInfoData.DataBean topicData = new GetTopicInfoData.DataBean();
    public String title = "";
    public Dialog postDialog;
    /**
     * Sent as "digest". Only the essence tab sets 1, and the other two tabs reset it to 0.
     */
    public int digest = 0;
    /**
     * Computed from the screen before init, because the list adapter's constructor takes it.
     */
    public int imgwidth;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_plate);
        ButterKnife.bind(this);
        tid = getIntent().getIntExtra("tid", -1);
        is_top = getIntent().getIntExtra("is_top",0);
        imgwidth = WindowUtils.getAndroiodScreenProperty(this);
        init();
    }

    private void init() {
        // Uses the application's shared Volley queue, so all three requests in this screen run on
        // one queue.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imgRight.setVisibility(View.VISIBLE);
        ll_onLoading.setVisibility(View.GONE);

        mRefreshLayout.addOnRefreshListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The header is inflated with the RecyclerView's parent for layout params but is not
        // attached. The adapter adds it as a header view further down.
        headView = getLayoutInflater().inflate(R.layout.topic_head, (ViewGroup) rvList.getParent(), false);
        tv_title = headView.findViewById(R.id.tv_title);
        tv_info = headView.findViewById(R.id.tv_info);
        tv_focus = headView.findViewById(R.id.tv_focus);
        tv_focus.setOnClickListener(this);
        img_logo = headView.findViewById(R.id.img_logo);
        img_more = headView.findViewById(R.id.img_more);
        img_more.setOnClickListener(this);
        ll_top = headView.findViewById(R.id.ll_top);
        lv_top= headView.findViewById(R.id.lv_top);

        tv_all = headView.findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        tv_new = headView.findViewById(R.id.tv_new);
        tv_new.setOnClickListener(this);
        tv_essence = headView.findViewById(R.id.tv_essence);
        tv_essence.setOnClickListener(this);

        // A second copy of this screen, opened with is_top set, hides the pinned block. setData
        // then also skips building the pinned list.
        if(is_top!=0){
            ll_top.setVisibility(View.GONE);
        }

        topicPlateAdapter = new ConsultingList_IndexAdapter(mData,imgwidth);
        // Binds load-more to rvList, so reaching the end of the list calls onLoadMoreRequested.
        topicPlateAdapter.setOnLoadMoreListener(this, rvList);
        topicPlateAdapter.setMain(false);
        rvList.addItemDecoration(new RecyclerViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, WindowUtils.dp2px(getApplicationContext(), 1), ContextCompat.getColor(getApplicationContext(), R.color.line)));
        rvList.setAdapter(topicPlateAdapter);
        // Added after setAdapter. From then on the header is part of the adapter, and clearing
        // mData does not remove it.
        topicPlateAdapter.addHeaderView(headView);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies the clicked post's cached fields into extras for PostInfoActivity. List
                // fields are cast to Serializable so they can travel in the Intent.
                intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                intent.putExtra("pid", mData.get(position).getTid());
                intent.putExtra("title", mData.get(position).getTitle());
                intent.putExtra("message", mData.get(position).getMessage());
                intent.putExtra("replies", mData.get(position).getPcounts());
                intent.putExtra("views", mData.get(position).getViews());
                intent.putExtra("username", mData.get(position).getUsername());
                intent.putExtra("avatar", mData.get(position).getAvatar());
                intent.putExtra("ctime", mData.get(position).getCtime());
                intent.putExtra("is_verify", mData.get(position).getIs_verify());
                intent.putExtra("verify_title", mData.get(position).getVerify_title());
                intent.putExtra("authorid", mData.get(position).getAuthorid());
                intent.putExtra("fid", mData.get(position).getFid());
                intent.putExtra("cacheFujians", (Serializable) mData.get(position).getFujian());
                intent.putExtra("cachePics", (Serializable) mData.get(position).getPics());
                intent.putExtra("cacheTags", (Serializable) mData.get(position).getTags());
                // Reads getForum() on the item with no null check, so every item in the list needs
                // a forum object here.
                intent.putExtra("cacheforumisShow", mData.get(position).getForum().getForum_is_show());
                intent.putExtra("cacheforumName", mData.get(position).getForum().getForum_name());
                if(!TextUtils.isEmpty("" + mData.get(position).getForum().getIs_circle())) {
                    intent.putExtra("cacheforumCircle", mData.get(position).getForum().getIs_circle());
                }
                startActivity(intent);
            }
        });
        // First load. Topic info comes back first and then chains into the post list through
        // setData.
        getTopicInfo();

    }

    @Override
    public void onClick(View v) {
        // A click goes on only when AndroidTool.isFastClick() returns true. The pinned-list click
        // listener in setData uses the same test with the opposite branch layout.
        if (!AndroidTool.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                startActivity(new Intent(getApplicationContext(), SeekPostActivity.class));
                break;
            case R.id.rl_refresh:
                if (mRefreshLayout != null) {
                    mRefreshLayout.autoRefresh();
                }
                break;
            case R.id.tv_do_post:
                postDialog();
                break;
            // Sends the opposite of the current state: 1 to collect when is_focus is not 1, and 0
            // to uncollect when it is 1. is_focus changes only after the server answers.
            case R.id.tv_focus:
                if (is_focus == 1) {
                    addFocus(0);
                } else {
                    addFocus(1);
                }
                break;
            case R.id.img_more:
                // A user id of -1 is treated as logged out, so the login screen opens instead.
                if(CINAPP.getInstance().getUId()==-1){
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }else {
                    // Opens another copy of this screen for the same topic with is_top=1. That
                    // copy hides the pinned block and asks for posts with displayorder=1.
                    intent = new Intent(getApplicationContext(), TopicPlateActivity.class);
                    intent.putExtra("tid", tid);
                    intent.putExtra("is_top",1);
                    startActivity(intent);
                }
                break;
            case R.id.tv_all:
                // Each tab switches to replace mode at page 1, sets type and digest, and reloads
                // through getTopicInfo. The mapping is all → type 2 / digest 0, new → type 1 /
                // digest 0, and essence → type 2 / digest 1.
                refreshType = 1;
                page = 1;
                type = 2;
                digest = 0;
                getTopicInfo();
                setTextColor(0);
                break;
            case R.id.tv_new:
                refreshType = 1;
                page = 1;
                type = 1;
                digest = 0;
                getTopicInfo();
                setTextColor(1);
                break;
            case R.id.tv_essence:
                refreshType = 1;
                page = 1;
                type = 2;
                digest = 1;
                getTopicInfo();
                setTextColor(2);
                break;
        }

    }

    /**
     * Resets all three tabs to the normal colour, then highlights one of them: 0 for all, 1 for
     * new, 2 for essence. Any other value leaves all three unhighlighted.
     */
    private void setTextColor(int color) {
        tv_all.setTextColor(getResources().getColor(R.color.tv_main));
        tv_new.setTextColor(getResources().getColor(R.color.tv_main));
        tv_essence.setTextColor(getResources().getColor(R.color.tv_main));
        switch (color) {
            case 0:
                tv_all.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 1:
                tv_new.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 2:
                tv_essence.setTextColor(getResources().getColor(R.color.main_color));
                break;
        }
    }

    /**
     * 1 means the topic is collected. It is set from each topic response and from each successful
     * collect or uncollect reply, and the tv_focus click reads it.
     */
    public int is_focus;

    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        getTopicInfo();
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with 3 pages shown, page becomes 4. If the topic or post request then
        // fails, onLoadFailed sets it back to 3.
        refreshType = 2;
        // The page is advanced before the request and is rolled back if the request fails.
        page++;
        getTopicInfo();
    }

    private void getTopicInfo() {
        // Only the user id and topic id are in the logged query. The token and secret are appended
        // afterwards, so they stay out of the log.
        String query = "https://api.forum.example/index.php/api/topic/getTopicInfo?user_id=" + CINAPP.getInstance().getUId() + "&fid=" + tid;
        String url = query + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret();
        CINAPP.getInstance().logE("getTopicInfo", query);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getTopicInfo", response);
                // The response is parsed twice: first as ReturnData to read code and msg, then, on
                // success, as GetTopicInfoData for the full payload.
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    showErrorMsg();
                    onLoadFailed();
                } else {
                    // On a null parse, a non-success code or a network error, nothing more is
                    // requested. The post list keeps its old contents and the refresh and
                    // load-more indicators are stopped.
                    if (returnData.getCode() == Constant.Success) {
                        GetTopicInfoData getTopicInfoData = MyTool.GsonToBean(response, GetTopicInfoData.class);
                        topicData = getTopicInfoData.getData();
                        // setData is the only caller of getPostList. If topic info fails, the post
                        // list is not requested and getTopicInfo's error path stops the
                        // indicators.
                        setData(topicData, getTopicInfoData.getData().getTop());
                    } else {
                        showToast(returnData.getMsg());
                        onLoadFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getTopicInfo", error.toString());
                showErrorMsg();
                onLoadFailed();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Fills the header from the topic bean and sets is_focus and the collect button's look from
     * it. Unless is_top is set, it rebuilds the pinned list and the click listener, then starts
     * the post list request.
     */
    private void setData(GetTopicInfoData.DataBean data, List<GetTopicInfoData.TopBean> toplist) {
        ImageLoader.getInstance().displayImage(data.getLogo(), img_logo, MyTool.getImageOptions());
        title = data.getTitle();
        tv_title.setText(data.getTitle());
        tvTitle.setText(data.getTitle());
        // Header summary built from the topic's focus count, post count and today's post count.
        tv_info.setText(data.getFocus_count() + "人关注   " + data.getPost_count() + "条内容   今日" + data.getToday_post_count());
        is_focus = data.getIs_focus();
        if (is_focus == 1) {
            tv_focus.setText("已收藏");
            tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.grey2));
            tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg3));
        } else {
            tv_focus.setText("收藏");
            tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.white));
            tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg2));
        }
        if(is_top==0){
            List<GetTopicInfoData.TopBean> showlist = new ArrayList<>();
            // Shows at most two pinned posts. For example, 5 pinned posts become the first 2, 1
            // post stays as is, and null gives an empty list.
            if (toplist != null && toplist.size() >= 2) {
                showlist.add(0, toplist.get(0));
                showlist.add(1, toplist.get(1));
            } else if (toplist != null) {
                showlist = toplist;
            }
            // A new adapter and click listener are created on every topic response. So each
            // refresh, tab switch or load-more rebuilds the pinned list.
            topicPlacedTopAdapter =  new TopicPlacedTopAdapter(getApplicationContext(),showlist);
            lv_top.setAdapter(topicPlacedTopAdapter);
            lv_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(AndroidTool.isFastClick()) {
                        intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                        // Indexes the full toplist. This matches the display because showlist
                        // keeps toplist's first items in the same order.
                        intent.putExtra("pid", toplist.get(position).getTid());
                        startActivity(intent);
                    }
                }
            });
            // Hides the more arrow when there are no pinned posts. Nothing in this screen makes it
            // visible again.
            if (toplist == null || toplist.size() == 0) {
                img_more.setVisibility(View.GONE);
            }
        }
        getPostList();
    }

    /**
     * Stops the pull-to-refresh indicator. In load-more mode it also takes back the page step from
     * onLoadMoreRequested and puts the adapter's load-more footer into its failed state.
     */
    private void onLoadFailed() {
        mRefreshLayout.refreshComplete();
        if (refreshType == 2) {
            page--;
            topicPlateAdapter.loadMoreFail();
        }
    }

    private void getPostList() {
        // The blocking load dialog appears only for page 1, so load-more pages load without it.
        if (page == 1) {
            AndroidTool.showLoadDialog(this);
        }
        // Snapshots the mode and page this request was sent for. For example, if load-more for
        // page 4 is in flight and the user taps a tab (mode 1, page 1), the page-4 reply no longer
        // matches and is dropped.
        final int requestType = refreshType;
        final int requestPage = page;
        String query = "https://api.forum.example/index.php/api/topic_post/getPostListPreloading?page=" + page + "&fid=" + tid + "&type=" + type + "&digest=" + digest+"&displayorder="+is_top;
        String url = query + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret();
        CINAPP.getInstance().logE("getPostList", query);
        StringRequest stringrequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getPostList", response);
                if (requestType != refreshType || requestPage != page) {
                    // A dropped reply still closes the load dialog if its own request opened one,
                    // which only happens for page 1.
                    if (requestPage == 1) {
                        AndroidTool.dismissLoadDialog();
                    }
                    return;
                }
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    showErrorMsg();
                } else {
                    if (returnData.getCode() == Constant.Success) {
                        GetPostList getPostList = MyTool.GsonToBean(response, GetPostList.class);
                        // Replace mode clears and refills mData and resets the adapter to it.
                        // Append mode adds the new items and ends the load-more footer's loading
                        // state.
                        if (refreshType == 1) {
                            mData.clear();
                            mData.addAll(getPostList.getData());
                            topicPlateAdapter.setNewData(mData);
                        } else {
                            topicPlateAdapter.addData(getPostList.getData());
                            topicPlateAdapter.loadMoreComplete();
                        }
                        // Fewer than 10 posts in one response is taken as the last page. For
                        // example, 7 items call loadMoreEnd, and false leaves the end footer
                        // visible.
                        if(getPostList.getData().size()<10){
                            topicPlateAdapter.loadMoreEnd(false);
                        }
                        mRefreshLayout.refreshComplete();
                    } else if (refreshType == 1) {
                        mData.clear();
                        topicPlateAdapter.setNewData(mData);
                    }
                }
                // Reading the current page is equivalent to requestPage here, because mismatched
                // replies have already returned above.
                if (page == 1) {
                    AndroidTool.dismissLoadDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getPostList", error.toString());
                // Only a reply that is still current rolls back the page. A stale failure must not
                // undo a page number set by a newer load.
                if (requestType == refreshType && requestPage == page) {
                    onLoadFailed();
                }
                if (requestPage == 1) {
                    AndroidTool.dismissLoadDialog();
                }
            }
        });
        // Timeout 5500 ms with up to 3 retries. Volley adds timeout × multiplier on each retry, so
        // with 1.0 the attempts wait 5500, 11000, 22000 and 44000 ms.
        stringrequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        requestQueue.add(stringrequest);
    }

    /**
     * 收藏
     */
    private void addFocus(final int action) {
        // action 1 collects the topic and action 0 uncollects it. The POST body comes from
        // getParams below, and the button changes only after the reply.
        String url = "https://api.forum.example/index.php/api/topic/doCollect";
        CINAPP.getInstance().logE("TopicPlateActivity addFocus", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addFocus", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    showErrorMsg();
                    return;
                }
                // Code 201 is handled like Constant.Success. The button and is_focus are set from
                // the requested action, not read back from the reply.
                if (returnData.getCode() == Constant.Success || returnData.getCode() == 201) {
                    if (action == 1) {
                        is_focus = 1;
                        tv_focus.setText("已收藏");
                        tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.grey2));
                        tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg3));
                    } else {
                        is_focus = 0;
                        tv_focus.setText("收藏");
                        tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.white));
                        tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg2));
                    }
                    showToast(returnData.getMsg());
                } else {
                    showToast(returnData.getMsg());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                showErrorMsg();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("is_focus", action + "");//1 和 0
                map.put("fid", tid + "");
                if (action == 1) {
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }
                CINAPP.getInstance().logE("TopicPlateActivity addFocus", MyTool.MapToString(map));
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with result 9999 triggers autoRefresh, which reloads the current tab from
        // page 1 through the refresh listener.
        if (requestCode == 0 && resultCode == 9999) {
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Builds a new bottom-sheet dialog on each call with two posting choices and a cancel row.
     * Both posting choices send logged-out users (id -1) to login first.
     */
    private void postDialog() {
        // Each call replaces the field, and the row listeners dismiss through the field. At click
        // time it holds the dialog that was shown last.
        postDialog = new Dialog(this, R.style.DialogBottomTheme);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.topic_plate_post_dialog, null);
        LinearLayout ll_posttuwen = contentView.findViewById(R.id.ll_posttuwen);
        LinearLayout ll_postvideo = contentView.findViewById(R.id.ll_postvideo);

        //图文发布
        ll_posttuwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDialog.dismiss();
                if(CINAPP.getInstance().getUId()==-1){
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }else {
                    Intent intent = new Intent(getApplicationContext(), PostActivity.class);
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", tid);
                    // Takes the title from topicData. Before the first topic response this is the
                    // empty starting bean's title.
                    intent.putExtra("title",topicData.getTitle());
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
            }
        });

        //视频发布
        ll_postvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDialog.dismiss();
                if(CINAPP.getInstance().getUId()==-1){
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }else {
                    Intent intent = new Intent(getApplicationContext(), PostVideoActivity.class);
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", tid);
                    intent.putExtra("title",topicData.getTitle());
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
            }
        });
        contentView.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDialog.dismiss();
            }
        });
        postDialog.setContentView(contentView);
        Window dialogWindow = postDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); //底部显示
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        layoutParams.x = 0;
        layoutParams.y = 0;
        // The dialog is as wide as the screen, so the bottom-anchored sheet spans the display.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;

        // measure(0, 0) passes UNSPECIFIED for both sides, so the window height becomes the
        // content's natural height.
        contentView.measure(0, 0);
        layoutParams.height = contentView.getMeasuredHeight();

        layoutParams.alpha = 1f;
        dialogWindow.setAttributes(layoutParams);
        //点击Dialog外部消失
        postDialog.setCanceledOnTouchOutside(true);
        postDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
