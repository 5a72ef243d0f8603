/*
 * Shows the current user's collected posts in a paged, pull-to-refresh list and lets the user mark
 * entries and delete them. onCreateView binds the views and calls init(), which builds the adapter
 * and requests page 1. onRefresh and onLoadMoreRequested set page and refreshType before calling
 * myCollect, whose response either replaces or appends to the shared datas list. Delete mode is
 * driven by sticky EventBus FirstEvent messages: they show or hide the checkboxes, select all or
 * none, and start delCollections, which posts the checked tids and reloads page 1 on success. A
 * tap on a row either toggles its checkbox, opens login when the user id is -1, or opens the post
 * screen with the row's fields as extras.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.MyCollectionAdapter_new;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetArticleCollectList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我收藏的
 */
public class MyArticleCollectionFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date)
    public TextView no_date;
    public RequestQueue requestQueue;
    public int page = 1;
    public List<ConsultingList_Index_DataBean> datas = new ArrayList<>();
    public MyCollectionAdapter_new myCollectionAdapter;
    /**
     * 1 下拉刷新 2 加载更多
     */
    public int refreshType;
    public boolean isDelAll = false;
    public boolean isFirstTime = false;
    //加载中
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;
    public int imgwidth;//屏幕宽度

    /**
     * The view is inflated without a parent, and the views are bound before init() runs, because
     * init() wires those views and issues the first request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_collection_new, null);
        ButterKnife.bind(this, view);
        // The screen width is passed to the adapter's constructor in init(), so it has to be read
        // first.
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        init();
        // Registered after init(); because the subscriber is sticky, the latest sticky FirstEvent
        // can arrive during this call, and its handlers use the adapter. Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * refreshType is still 0 on this first call, so the first response takes the append branch of
     * myCollect. It adds page 1 to the empty list and calls loadMoreComplete.
     */
    private void init() {
        if(no_date!=null) {
            no_date.setVisibility(View.GONE);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        myCollectionAdapter = new MyCollectionAdapter_new(datas, imgwidth);
        myCollectionAdapter.setMain(false);
        // Ties load-more to rvList, so the adapter calls onLoadMoreRequested when the list is
        // scrolled to its end.
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider is transparent, so it only adds a gap of 10 between rows.
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myCollectionAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In delete mode a tap flips both the row's CheckBox and the item's checked flag,
                // which keeps the view and datas in step. The CheckedChange event goes to every
                // subscriber, and this fragment's own handler has no branch for that message.
                if (myCollectionAdapter.isDel()) {
                    CheckBox ch_id = view.findViewById(R.id.checkBox);
                    boolean isChecked = ch_id.isChecked();
                    if (isChecked) {
                        ch_id.setChecked(false);
                        datas.get(position).setChecked(false);
                    } else {
                        ch_id.setChecked(true);
                        datas.get(position).setChecked(true);
                    }
                    EventBus.getDefault().post(new FirstEvent("CheckedChange", "1"));
                } else if (CINAPP.getInstance().getUId() == -1) { // 未登录跳转登录页面
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    Intent intent;
                    // A positive is_vedio value opens the video post screen, otherwise the regular
                    // one. Both screens receive the same extras.
                    if (datas.get(position).getIs_vedio() > 0) {
                        intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                    } else {
                        intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                    }
                    // The extras hand the list item's fields to the detail screen, and pid carries
                    // the item's tid.
                    intent.putExtra("title", datas.get(position).getTitle());
                    intent.putExtra("message", datas.get(position).getMessage());
                    intent.putExtra("replies", datas.get(position).getReplies());
                    intent.putExtra("views", datas.get(position).getViews());
                    intent.putExtra("username", datas.get(position).getUsername());
                    intent.putExtra("readcount", datas.get(position).getReadcount());
                    intent.putExtra("avatar", datas.get(position).getAvatar());
                    intent.putExtra("ctime", datas.get(position).getCtime());
                    intent.putExtra("is_verify", datas.get(position).getIs_verify());
                    intent.putExtra("verify_title", datas.get(position).getVerify_title());
                    intent.putExtra("fid", datas.get(position).getFid());
                    intent.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
                    intent.putExtra("cachePics", (Serializable) datas.get(position).getPics());
                    intent.putExtra("cacheTags", (Serializable) datas.get(position).getTags());
                    intent.putExtra("cacheforumisShow", datas.get(position).getForum().getForum_is_show());
                    intent.putExtra("cacheforumName", datas.get(position).getForum().getForum_name());
                    if (!TextUtils.isEmpty(datas.get(position).getForum().getIs_circle() + "")) {
                        intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                    }
                    intent.putExtra("pid", datas.get(position).getTid());
                    startActivityForResult(intent, 222);
                }
            }
        });
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                }
                return false;
            }
        });

        myCollect();
    }

    /**
     * Pull-to-refresh hides the empty-state text and reloads from page 1 in replace mode
     * (refreshType 1).
     */
    @Override
    public void onRefresh() {
        if(no_date!=null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;
        myCollect();
    }

    /**
     * Load-more advances page before the request. If the request fails, the error listener steps
     * page back, so the next attempt asks for the same page. Example: a request for page 3 fails,
     * page returns to 2, and the next load-more asks for 3 again.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        myCollect();
    }

    /**
     * 我收藏的帖子
     */
    private void myCollect() {
        // Nothing is requested before init() has built the adapter.
        if (myCollectionAdapter != null) {
            // The full-screen loading view appears only on the first page-1 load. isFirstTime then
            // stays true, so later refreshes rely on the refresh layout's own indicator.
            // delCollections resets it so the loading view shows again.
            if (!isFirstTime && page == 1) {
                if(ll_onLoading!=null) {
                    ll_onLoading.setVisibility(View.VISIBLE);
                }
                isFirstTime = true;
            }
            // The query carries the user id, the page and type=1. The URL passes through
            // getMethodGETUrl before it is logged and sent.
            final String url = "https://app.forum.example/index.php/api/topic_post/myCollectThread" + "?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&type=1";
            CINAPP.getInstance().logE("MYCOLLECT url", CINAPP.getInstance().getMethodGETUrl(url));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("我收藏的帖子", response);
                            // The response is parsed twice: first as ReturnData to read the code,
                            // then, on success, as GetArticleCollectList to get the items.
                            ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                            if (returnData.getCode() == Constant.Success) {
                                GetArticleCollectList getArticleCollectList = MyTool.GsonToBean(response, GetArticleCollectList.class);
                                // refreshType 1 clears datas and refills it from this page. Any
                                // other value (2, or 0 on the first load) appends through the
                                // adapter and ends the load-more spinner.
                                if (refreshType == 1) {
                                    datas.clear();
                                    datas.addAll(getArticleCollectList.getData());
                                    myCollectionAdapter.setNewData(datas);
                                } else {
                                    myCollectionAdapter.addData(getArticleCollectList.getData());
                                    myCollectionAdapter.loadMoreComplete();
                                }
                                // A page with fewer than 10 items counts as the last one, so
                                // load-more is switched off. Example: 7 items on page 2 means page
                                // 3 is never requested. A page of exactly 10 keeps load-more on,
                                // even if the next page turns out empty.
                                if (getArticleCollectList.getData().size() < 10) {
                                    myCollectionAdapter.loadMoreEnd(false);
                                }
                            } else {
                                // A non-success code also ends load-more, so the list stops asking
                                // for further pages.
                                myCollectionAdapter.loadMoreEnd(false);
                            }
                            // The empty-state text shows whenever the adapter holds no items after
                            // this response, whether the page was empty or the code failed.
                            if (myCollectionAdapter.getData().size() == 0) {
                                if(no_date!=null) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            }
                            // Refresh is completed on every response, so the pull indicator is
                            // cleared in both the success and failure branches.
                            mRefreshLayout.refreshComplete();

                            // The loading view is hidden only for page-1 responses, matching the
                            // only case in which it was shown.
                            if (page == 1) {
                                if(ll_onLoading!=null) {
                                    ll_onLoading.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("aaa", error.toString());
                    // Any network error shows the empty-state text, even when items from earlier
                    // pages are still listed.
                    if(no_date!=null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                    mRefreshLayout.refreshComplete();
                    // Only a failed load-more steps page back and marks the adapter's load-more as
                    // failed. A failed refresh leaves page at 1.
                    if (refreshType == 2) {
                        page--;
                        myCollectionAdapter.loadMoreFail();
                    }
                    if (page == 1) {
                        if(ll_onLoading!=null) {
                            ll_onLoading.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // If the queue is still unset, it is fetched again before the request is added.
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(stringRequest);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "MyArticleCollectionFragment:适配器空了");
        }
    }

    /**
     * Unregisters from EventBus, matching the register call in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The handler is sticky and runs on the posting thread. It runs on whichever thread posted the
     * event, and the latest sticky event can arrive during registration. "refresh" reloads page 1
     * whatever the code, but the delete-mode messages are acted on only when the code is "1".
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        if (event.getMsg().equals("refresh")) {
            refreshType = 1;
            page = 1;
            myCollect();
        }
        if ("1".equals(event.getCode())) {
            if (event.getMsg().equals("ArticleCollection_Refresh")) {
                refreshType = 1;
                page = 1;
                myCollect();
            }
            // SHOW_DEL clears every selection before turning delete mode on, so delete mode starts
            // with nothing checked.
            if (event.getMsg().equals("SHOW_DEL")) {
                checkAll(false);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_DEL_ALL")) {
                // SHOW_DEL_ALL selects all when none are checked (an empty list counts as none)
                // and clears all when all are checked. When the selection is mixed, it flips the
                // last select-all state. Example: 3 items with 2 checked give type 2, so if
                // isDelAll was false it becomes true and all 3 are checked.
                boolean isChecked = isDelAll;
                int type = isAllChecked();
                switch (type) {
                    case 0:
                        isChecked = false;
                        break;
                    case 1:
                        isChecked = true;
                        break;
                    default:
                        isChecked = !isChecked;
                        break;
                }
                isDelAll = isChecked;
                checkAll(isDelAll);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("HIDE_DEL")) {
                myCollectionAdapter.setDel(false);
            } else if (event.getMsg().equals("DEL")) {
                // DEL only sends the checked ids to the server. The list changes only through the
                // reload that follows a successful answer.
                delCollections();
            }
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }

    /**
     * Posts the current user's checked tids with is_collect=1. A network error is only logged, so
     * delete mode and the selections stay as they were.
     */
    private void delCollections() {
        CINAPP.getInstance().logE("delCollections", "https://app.forum.example/index.php/api/topic_post/doCollect");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/topic_post/doCollect",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("delCollections", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        // Both 200 and 201 count as success. The list is reloaded from page 1 with
                        // the loading overlay shown again, and delete mode is left. An unreadable
                        // answer shows the generic error.
                        if (returnData == null) {
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        } else if (returnData.getCode() == Constant.Success || returnData.getCode() == 201) {
                            refreshType = 1;
                            page = 1;
                            isFirstTime = false;
                            myCollect();
                            myCollectionAdapter.setDel(false);
                        } else {
                            // Showing the server's message is wrapped so that any exception thrown
                            // while showing it is swallowed.
                            try {
                                AndroidTool.showToast(getActivity(), returnData.getMsg());
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("delCollections", error.toString());
            }
        }) {
            // Volley reads getParams when it builds the request body, so the ids reflect the items
            // checked at send time. The checked tids are joined with commas and the trailing comma
            // is dropped. Example: with tids 5 and 9 checked, the joined string "5,9," becomes
            // "5,9". With none checked, an empty tid is sent.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                String delId = "";
                if (datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isChecked()) {
                            delId += (datas.get(i).getTid() + ",");
                        }
                    }
                }
                if (delId.length() > 0) {
                    delId = delId.substring(0, delId.length() - 1);
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("tid", delId + "");
                params.put("is_collect", "1");
                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                // getMethodPostMap is called twice, once for the log line above and once for the
                // map that is returned.
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 判断列表中的数据是否都选中了
     *
     * @return 0 全部选中，1 全部未选中，2 部分选中
     */
    private int isAllChecked() {
        // An empty list reports 1, as if no item were checked.
        if (datas.isEmpty()) {
            return 1;
        }
        // The first item picks the test. If it is checked, an AND over all items tells all-checked
        // (0) from mixed (2). If not, an OR over all items tells none-checked (1) from mixed (2).
        // Example: [checked, unchecked] gives AND false, so the result is 2.
        boolean firstChecked = datas.get(0).isChecked();
        if (firstChecked) {
            boolean flag = firstChecked;
            for (ConsultingList_Index_DataBean item : datas) {
                flag = flag && item.isChecked() ? true : false;
            }
            if (flag) {
                return 0;
            } else {
                return 2;
            }
        } else {
            boolean flag = firstChecked;
            for (ConsultingList_Index_DataBean item : datas) {
                flag = flag || item.isChecked() ? true : false;
            }
            if (!flag) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * 判断删除勾选按钮是否显示出来
     *
     * @return 是否处于删除模式
     */
    public boolean isCheckedShow() {
        // Before init() has built the adapter, delete mode reads as off.
        if (myCollectionAdapter == null) {
            return false;
        } else {
            return myCollectionAdapter.isDel();
        }
    }

    /**
     * 获得选中的数量
     *
     * @return 选中的数量
     */
    public int getCheckedNum() {
        // Counts the same checked flags that delCollections sends. An empty list gives 0.
        int num = 0;
        for (ConsultingList_Index_DataBean item : datas) {
            if (item.isChecked()) {
                num++;
            }
        }
        return num;
    }

    /**
     * 全选或者取消全选
     * true=都选中
     * false=都不选中
     *
     * @param checked
     */
    public void checkAll(boolean checked) {
        // Only the checked flags on the data items are set here.
        for (ConsultingList_Index_DataBean item : datas) {
            item.setChecked(checked);
        }
    }
}
