/*
 * Search results list for circles: the term in keyTag drives paged GET requests whose rows fill a
 * RecyclerView through SearchCircleAdapter, with pull-to-refresh restarting at page 1 and
 * load-more appending the next page. refreshType and page are shared state set by onRefresh,
 * onLoadMoreRequested, getSearchData and the event handler before they call getTopicList, whose
 * listeners read them when the reply arrives. Tapping a row opens the circle screen, and tapping
 * its follow button posts a membership request and updates is_join. afterView must run once the
 * views are bound, since it registers for events and builds the list.
 */
package com.example.oceanpowerchemical.fragment.searchfragment;

import android.net.Uri;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.circle.HcCircleActivity_;
import com.example.oceanpowerchemical.adapter.SearchCircleAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.circle.HotCircleModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_hotcircle_search)
public class SearchCircleFragment extends SearchBaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * refreshType 1 replaces the list with the reply and 2 appends to it; page is the 1-based page
     * number put into the request URL.
     */
    public int refreshType = 1, page = 1;
    @ViewById
    public VRefreshLayout mRefreshLayout;
    /**
     * Rows used for click handling; a refresh clears and refills it and then hands it to the
     * adapter.
     */
    public List<HotCircleModel.DataBean> mData = new ArrayList<>();
    @ViewById
    public RecyclerView rvList;
    @ViewById
    public TextView no_date;
    public SearchCircleAdapter myCollectionAdapter;
    public RequestQueue requestQueue;
    /**
     * Search term sent as the name parameter; getSearchData compares against it to skip repeating
     * the same search.
     */
    public String keyTag = "";//加载时的标签

    @AfterViews
    public void afterView() {
        // Paired with the unregister in onDestroy; because the subscription is sticky, the last
        // posted FirstEvent is delivered during this register call, ahead of init().
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        if (null != no_date)
            no_date.setVisibility(View.GONE);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        // Both branches start the adapter with no data; the else branch differs only in showing
        // the empty-state view when mData already holds rows.
        if (null == mData || mData.size() < 1) {
            mData = new ArrayList<>();
            myCollectionAdapter = new SearchCircleAdapter(null);
        } else {
            myCollectionAdapter = new SearchCircleAdapter(null);
            if (null != no_date)
                no_date.setVisibility(View.VISIBLE);
        }
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        // Load-more begins in its ended state; rows arrive later through setNewData or addData in
        // getTopicList.
        myCollectionAdapter.loadMoreEnd(false);

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.main_bg)));
        rvList.setAdapter(myCollectionAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mData, and the row's fid is passed as tid; 618 is the request
                // code given to startForResult.
                HcCircleActivity_.intent(getActivity()).hotCircleModel(mData.get(position)).tid(mData.get(position).fid).startForResult(618);
            }
        });
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_focus://点击关注
                        // With no rows loaded the tap is only logged.
                        if (mData.size() == 0) {
                            CINAPP.getInstance().logE("onSimpleItemClick", "无数据");
                        } else if (CINAPP.getInstance().getUId() == -1) {//未登录
                            startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                        } else {
                            // is_join 0 means not joined, and only then is a request sent. The
                            // button is disabled while it runs; both listeners enable it again.
                            if (mData.get(position).is_join == 0) {
                                view.setEnabled(false);
                                addFocus(position, view);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // The first load runs here only when the stored search type is circles, using the stored
        // search name as keyTag; otherwise the list waits for getSearchData.
        if (CINAPP.getInstance().getSearchType() == Constant.SEARCH_CIRCLE) {
            keyTag = CINAPP.getInstance().getSearchName();
            getTopicList();
        }
    }

    /**
     * 关注圈子
     */
    private void addFocus(final int position, final View view) {
        // Posts the follow request for the row at position; view is the follow button, which the
        // caller disabled and either listener enables again.
        CINAPP.getInstance().logE("addFocus URL= ", "https://api.forum.example/index.php/api/circle_news/applyMembership");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/circle_news/applyMembership", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addFocus", response);
                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                view.setEnabled(true);
                // An unparsable reply leaves is_join unchanged and shows nothing.
                if (data == null) {
                    return;
                }
                // Success sets the row's is_join to 2 and a 201 code sets it to 1; either way the
                // list redraws and the server message is shown, and the button stops sending
                // requests since only is_join 0 does.
                if (data.getCode() == Constant.Success) {
                    mData.get(position).is_join = 2;
                    myCollectionAdapter.notifyDataSetChanged();
                    showToast(data.getMsg());
                } else if (data.getCode() == 201) {
                    mData.get(position).is_join = 1;
                    myCollectionAdapter.notifyDataSetChanged();
                    showToast(data.getMsg());
                } else {
                    // Any other code only shows the server message, and an exception from showing
                    // it is dropped.
                    try {
                        AndroidTool.showToast(getActivity(), data.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                view.setEnabled(true);
                AndroidTool.showToast(getActivity(), CINAPP.getInstance().getString(R.string.error_message));
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("fid", mData.get(position).fid + "");
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("username", CINAPP.getInstance().getUserName());
                CINAPP.getInstance().logE("addFocus", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    @Override
    public void onRefresh() {
        // Hides the empty-state view and restarts from page 1 in replace mode.
        if (null != no_date)
            no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getTopicList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves to the next page in append mode; if that request fails the error listener steps
        // page back, so a failed page 3 returns it to 2 and the next load-more asks for 3 again.
        refreshType = 2;
        page++;
        getTopicList();
    }

    public void getSearchData(String title) {
        // When the stored search type is circles, the stored search name replaces the argument.
        if (CINAPP.getInstance().getSearchType() == Constant.SEARCH_CIRCLE) {
            title = CINAPP.getInstance().getSearchName();
        }
        // Returns early while requestQueue is unset, that is before init() has run, or when the
        // term is empty.
        if (requestQueue == null || TextUtils.isEmpty(title))
            return;
        // An unchanged term sends nothing, so repeating the same search keeps the current list and
        // page.
        if (keyTag.equals(title)) {
            return;
        }
        keyTag = title;
        refreshType = 1;
        page = 1;
        if (null != no_date)
            no_date.setVisibility(View.GONE);
        getTopicList();
    }

    private void getTopicList() {
        // The shared loading dialog is shown for every request and closed in both listeners.
        AndroidTool.showLoadDialog(getActivity());
        // Asks for 15 rows per page with keyTag URL-encoded, so a term containing spaces or &
        // stays inside the name parameter; getMethodGETUrl then wraps the full URL.
        String url = CINAPP.getInstance().getMethodGETUrl("https://api.forum.example/index.php/api/circle_news/getCircleList" + "?user_id=" + CINAPP.getInstance().getUId() + "&name=" + Uri.encode(keyTag) + "&page=" + page + "&page_size=15");
        CINAPP.getInstance().logE("圈子列表", "url==" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("圈子列表", response);
                HotCircleModel data = MyTool.GsonToBean(response, HotCircleModel.class);
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else {
                    if (data.code == Constant.Success) {
                        // refreshType is read when the reply arrives, not when the request was
                        // sent.
                        if (refreshType == 1) {
                            mData.clear();
                            mData.addAll(data.data);
                            myCollectionAdapter.setNewData(mData);
                        } else {
                            myCollectionAdapter.addData(data.data);
                            myCollectionAdapter.loadMoreComplete();
                        }
                        // Fewer than 10 rows ends load-more: a 9-row page stops paging, while a
                        // 12-row page leaves it open even though 15 rows were asked for.
                        if (data.data.size() < 10) {
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // A non-success code also ends load-more and leaves the list as it was.
                        myCollectionAdapter.loadMoreEnd(false);
                    }
                }
                // The empty-state view is shown whenever the adapter holds no rows after a reply,
                // including an unparsable one.
                if (myCollectionAdapter != null && myCollectionAdapter.getData().size() == 0) {
                    if (null != no_date)
                        no_date.setVisibility(View.VISIBLE);
                }
                // Both listeners end the pull-to-refresh animation and close the dialog, whatever
                // the outcome.
                mRefreshLayout.refreshComplete();
                AndroidTool.dismissLoadDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                // Only a failed load-more rolls page back and marks the load-more row as failed; a
                // failed refresh keeps the old rows and page 1.
                if (refreshType == 2) {
                    page--;
                    myCollectionAdapter.loadMoreFail();
                }
                if (myCollectionAdapter.getData().size() == 0) {
                    if (null != no_date)
                        no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
                AndroidTool.dismissLoadDialog();
            }
        });
        // Volley starts with a 5500 ms timeout and allows three retries; with multiplier 1.0 each
        // retry's timeout grows by its own size, giving 5500, 11000, 22000, then 44000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy() runs first, so the JMessage receiver and loading dialog are cleared
        // before EventBus lets go of this fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 訂閱者
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // Delivered on the thread that posted the event; being sticky, it also receives the last
        // posted FirstEvent when afterView registers.
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // A "refresh" message with the code MyTopicCollectionFragment reloads using the current
        // page and refreshType; "newtokenchongxinhuoqu" does a full refresh from page 1.
        if (event.getMsg().equals("refresh") && "MyTopicCollectionFragment".equals(event.getCode())) {
            getTopicList();
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }
}
