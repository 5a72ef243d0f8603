/*
 * Shows a paged, pull-to-refresh list of job postings that match a search keyword, fetched with
 * Volley as JSON and shown through a RecruitmentAdapter. onCreateView binds the views, registers
 * with EventBus and calls init, which sets up the list and loads results at once when the app-wide
 * search type is the work search. Refresh, load-more, a new keyword through getSearchData and a
 * sticky "recruitmentclear" event all end in getJobData. They share page, refreshType and keyTag,
 * which must be set before each call because the response callback reads them to choose between
 * replacing and appending rows. Tapping a row opens the job detail when a user id is set, or the
 * login screen otherwise.
 */
package com.example.oceanpowerchemical.fragment.searchfragment;

import android.net.Uri;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.RecruitmentNewDetailActivity_;
import com.example.oceanpowerchemical.adapter.RecruitmentAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.JobNewListData;
import com.example.oceanpowerchemical.json.JobNewReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchWorkFragment extends SearchBaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.title_bar)
    public LinearLayout title_bar;
    @BindView(R.id.ll_no_date)
    public LinearLayout ll_no_date;
    /**
     * Page number sent with each request, starting at 1; refresh resets it to 1, load-more
     * increments it, and a failed load-more rolls it back.
     */
    public int page = 1;
    public RecruitmentAdapter recruitmentAdapter;
    public RequestQueue requestQueue;
    /**
     * 1 makes the next response replace the list and 2 makes it append; the initial 0, still set
     * for the first load from init, also takes the append branch in onResponse but skips the page
     * rollback on failure.
     */
    public int refreshType;
    /**
     * Backing list given to the adapter; the item click handler indexes it by adapter position.
     */
    public List<JobNewListData.DataBean> jobList = new ArrayList<>();
    /**
     * Last keyword requested; getSearchData compares against it to skip repeats, and refresh and
     * load-more resend it.
     */
    public String keyTag = "";
    /**
     * Sent as the pid query value; it starts empty, so pid goes out with no value unless it is
     * set.
     */
    public String classifyId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_recruitment, null);
        ButterKnife.bind(this, view);
        // EventBus throws when an already registered subscriber registers again, so this guard
        // lets the view be recreated safely.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(view);
        return view;
    }

    /**
     * When the work search is the app-wide active type, the app's stored search name replaces the
     * argument. Nothing is sent before init has set requestQueue, for an empty keyword, or for the
     * same keyword as keyTag, so searching "pump" twice sends one request. Otherwise it hides the
     * empty view and starts a first-page load that replaces the list.
     */
    public void getSearchData(String tag) {
        if (CINAPP.getInstance().getSearchType() == Constant.SEARCH_WORK) {
            tag = CINAPP.getInstance().getSearchName();
        }
        if (requestQueue != null && !TextUtils.isEmpty(tag)) {
            if (keyTag.equals(tag)) {
                return;
            }
            keyTag = tag;
            if (ll_no_date != null)
                ll_no_date.setVisibility(View.GONE);
            refreshType = 1;
            page = 1;
            getJobData(tag);
        }
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound views directly.
     */
    private void init(View view) {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imgBack.setVisibility(View.GONE);
        tvTitle.setText("招聘");
        title_bar.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        recruitmentAdapter = new RecruitmentAdapter(jobList);
        // Ties load-more to rvList, so scrolling to the list's end calls onLoadMoreRequested.
        recruitmentAdapter.setOnLoadMoreListener(this, rvList);

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.line)));
        rvList.setAdapter(recruitmentAdapter);
        //设置item的点击事件
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user id of -1 means no one is logged in, so the tap opens the login screen
                // instead of the detail screen.
                if (CINAPP.getInstance().getUId() != -1)
                    RecruitmentNewDetailActivity_.intent(getActivity())
                            .detailId(jobList.get(position).getId())
                            .start();
                else {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
            }
        });
        // Makes the first request when the fragment is created while a work search is already
        // active, with keyTag primed so a later getSearchData call with the same name does
        // nothing.
        if (CINAPP.getInstance().getSearchType() == Constant.SEARCH_WORK) {
            keyTag = CINAPP.getInstance().getSearchName();
            getJobData(keyTag);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 for the current keyword and replaces the list.
        if (ll_no_date != null)
            ll_no_date.setVisibility(View.GONE);
        page = 1;
        refreshType = 1;
        getJobData(keyTag);
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getJobData(keyTag);
    }

    /**
     * Builds a GET request from page, the keyword and classifyId, passes the URL through
     * getMethodGETUrl, and queues it. Volley runs both callbacks on the main thread, so they can
     * touch views and the adapter.
     */
    private void getJobData(String tag) {
        String url = "https://apptop.forum.example/index.php/api/Talking_skill_recruit/recruitList?page=" + page +
                "&title=" + Uri.encode(tag) + "&pid=" + classifyId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("aaa", response);
                        JobNewReturnData jobReturnData = MyTool.GsonToBean(response, JobNewReturnData.class);
                        // A null parse result counts as a bad response: a toast is shown and, for
                        // a load-more, the page is rolled back and the footer shows failure.
                        if (jobReturnData == null) {
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                            if (refreshType == 2) {
                                page--;
                                recruitmentAdapter.loadMoreFail();
                            }
                        } else {
                            if (jobReturnData.getCode() == Constant.Success) {
                                JobNewListData jobNewListData = jobReturnData.getData();
                                if (refreshType == 1) {
                                    // Refresh path: jobList is cleared and refilled, then given to
                                    // the adapter again, so the old rows are dropped.
                                    jobList.clear();
                                    jobList.addAll(jobNewListData.getData());
                                    recruitmentAdapter.setNewData(jobList);
                                } else {
                                    // Append path: the new rows are added after the existing ones
                                    // and the load-more footer is reset.
                                    recruitmentAdapter.addData(jobNewListData.getData());
                                    recruitmentAdapter.loadMoreComplete();
                                }
                                // Fewer than 15 rows means the server has no further page; for
                                // example, 15 rows allow another load-more, while 9 rows end
                                // paging.
                                if (jobNewListData.getData().size() < 15) {
                                    recruitmentAdapter.loadMoreEnd(false);
                                }
                            } else {
                                // A response with a non-success code ends paging but leaves the
                                // list as it is.
                                recruitmentAdapter.loadMoreEnd(false);
                            }
                        }
                        // Stops the pull indicator whichever kind of load this was.
                        mRefreshLayout.refreshComplete();
                        // The empty view is shown only when the adapter holds no rows at all, so a
                        // failed load-more over existing rows keeps them visible.
                        if (recruitmentAdapter.getData().size() == 0) {
                            if (ll_no_date != null)
                                ll_no_date.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                // Only load-more failures roll back the page; a failed refresh leaves page at 1.
                if (refreshType == 2) {
                    page--;
                    recruitmentAdapter.loadMoreFail();
                }
                mRefreshLayout.refreshComplete();
                if (recruitmentAdapter.getData().size() == 0) {
                    if (ll_no_date != null)
                        ll_no_date.setVisibility(View.VISIBLE);
                }
            }
        });
        // Falls back to the app queue when init has not set one yet.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the destroyed fragment gets no further
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because sticky is true, the last posted sticky FirstEvent is also delivered when this
     * fragment registers. POSTING runs the handler on the poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent firstEvent) {
        if (firstEvent.getMsg().equals("recruitmentclear")) {
            onRefresh();
        }
    }

}
