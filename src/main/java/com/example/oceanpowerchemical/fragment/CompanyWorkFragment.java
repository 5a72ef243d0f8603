/*
 * Lists job postings for the company named by the companyid argument, with pull-to-refresh and
 * load-more over a paged Volley request. afterView calls init once the views are injected; init
 * wires the adapter, the list and tap handling, then loads the first page. onRefresh and
 * onLoadMoreRequested set the shared page and refreshType fields and call getJobData. Its
 * callbacks read refreshType when the response arrives to choose between replacing and appending.
 * Tapping a job opens its detail screen when a user id is set, and the login screen otherwise.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.example.oceanpowerchemical.adapter.CompanyWorkAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.json.JobNewListData;
import com.example.oceanpowerchemical.json.JobNewReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_companywork_layout)
public class CompanyWorkFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewById
    public RecyclerView rvList;
    @ViewById
    public VRefreshLayout mRefreshLayout;
    @FragmentArg
    public String companyid;

    /**
     * Next page to fetch, starting at 1; a refresh resets it and a load-more increments it before
     * the request.
     */
    public int page = 1;
    /**
     * Shared with the adapter and indexed by tap position to find the job id.
     */
    public List<JobNewListData.DataBean> jobList = new ArrayList<>();

    public RequestQueue requestQueue;
    public CompanyWorkAdapter recruitmentAdapter;

    @AfterViews
    public void afterView() {
        init();
    }

    private void init(){
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        recruitmentAdapter = new CompanyWorkAdapter( jobList);
        recruitmentAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.line)));
        rvList.setAdapter(recruitmentAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user id of -1 is treated as not signed in, so the tap opens login with a
                // custom enter animation instead of the detail screen.
                if (CINAPP.getInstance().getUId() != -1) {
                    RecruitmentNewDetailActivity_.intent(getActivity()).detailId(jobList.get(position).getId()).start();
                }else{
                    Intent intent = new Intent(getActivity(), LoginNewActivity_.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
            }
        });
        // refreshType is still 0 here, so on success the first page is appended, and on failure
        // page stays at 1 because only type 2 rolls back.
        getJobData();
    }

    /**
     * 1 marks pull-to-refresh and 2 marks load-more; it stays 0 until either runs.
     */
    public int refreshType;
    @Override
    public void onRefresh() {
        page = 1;
        refreshType = 1;
        getJobData();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getJobData();
    }

    private void getJobData() {
        // Both companyid and page go into the query string, and the full URL then passes through
        // CINAPP's getMethodGETUrl.
        String url = "https://app.example/index.php/api/Talking_skill_recruit/recruitList?company_id="+companyid+"&page="+page;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("aaa", response);
                JobNewReturnData jobReturnData = MyTool.GsonToBean(response, JobNewReturnData.class);
                // A body that does not parse yields null, and only a toast is shown.
                if (jobReturnData == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else {
                    if (jobReturnData.getCode() == Constant.Success) {
                        JobNewListData jobListData = jobReturnData.getData();
                        // refreshType is read when the response arrives, not when the request was
                        // sent.
                        if (refreshType == 1) {
                            jobList.clear();
                            jobList.addAll(jobListData.getData());
                            recruitmentAdapter.setNewData(jobList);
                        } else {
                            recruitmentAdapter.addData(jobListData.getData());
                            recruitmentAdapter.loadMoreComplete();
                        }
                        // Fewer than 15 jobs is taken as the last page; for example, 12 jobs ends
                        // load-more, while 15 leaves it open.
                        if (jobListData.getData().size() < 15) {
                            recruitmentAdapter.loadMoreEnd(false);
                        }
                        mRefreshLayout.refreshComplete();
                    } else {
                        // A non-success code ends load-more.
                        recruitmentAdapter.loadMoreEnd(false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
                // A failed load-more steps the page back and offers a retry; a failed refresh
                // completes the header.
                if (refreshType == 2) {
                    page--;
                    recruitmentAdapter.loadMoreFail();
                }
                mRefreshLayout.refreshComplete();
            }
        });

        // Falls back to the application queue if the field is still null.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }
}
