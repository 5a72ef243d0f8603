/*
 * Shows a paged talent-pool list fetched over HTTP, with pull-to-refresh and load-more, and opens
 * a talent's detail on tap for logged-in users. onCreateView binds the views and calls init, which
 * builds the adapter over jobList and issues the first getJobData. onRefresh and
 * onLoadMoreRequested set page and refreshType before calling getJobData again. Each request shows
 * a loading dialog that every response and error path dismisses, and a page of fewer than 15 rows
 * ends load-more.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.example.oceanpowerchemical.activity.TalentDetailActivity_;
import com.example.oceanpowerchemical.adapter.TalentAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.json.TalentListData;
import com.example.oceanpowerchemical.json.TalentReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TalentPoolFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    public TalentAdapter recruitmentAdapter;
    public RequestQueue requestQueue;
    /**
     * Page number sent as the page query parameter. Load-more increments it first, and a network
     * error during load-more decrements it again.
     */
    public int page = 1;
    /**
     * Backing list of the adapter; tap positions index into it to find the talent's uid.
     */
    public List<TalentListData.DataBean> jobList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talentpool_layout, null);
        ButterKnife.bind(this, view);
        init(view);
        return view;
    }


    private void init(View view) {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        recruitmentAdapter = new TalentAdapter(jobList);
        // When rvList scrolls to its end, the adapter calls onLoadMoreRequested on this fragment.
        recruitmentAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.line)));
        rvList.setAdapter(recruitmentAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A uid of -1 means no one is logged in. Otherwise the detail screen opens with
                // the uid of the row at the tapped position.
                if (CINAPP.getInstance().getUId() != -1) {
                    TalentDetailActivity_.intent(getActivity()).talentId(jobList.get(position).getUid()).start();
                } else {
                    LoginNewActivity_.intent(getActivity()).start();
                    // The login screen opens with the pop enter and exit animations instead of the
                    // default transition.
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });
        // The first load runs at the end of init, after the adapter exists, with refreshType still
        // at its default 0.
        getJobData();
    }

    /**
     * 1 replaces the list and any other value appends. The first load from init runs with 0, so it
     * appends its page onto the still-empty jobList.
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
        if (recruitmentAdapter != null) {
            // The dialog is shown before every request; the parse-failure, success, non-success
            // and error paths each dismiss it.
            AndroidTool.showLoadDialog(getActivity());
            String url = "https://forum-app.example/index.php/api/Talking_skill_recruit/talentPool?page=" + page;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url)
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    CINAPP.getInstance().logE("aaa", s);
                    TalentReturnData data = MyTool.GsonToBean(s, TalentReturnData.class);

                    // A null result means the body did not parse. The dialog and the refresh close
                    // and an error toast is shown.
                    if (data == null) {
                        AndroidTool.dismissLoadDialog();
                        mRefreshLayout.refreshComplete();
                        AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        return;
                    }

                    if (data.getCode() == Constant.Success) {
                        TalentListData info = data.getData();
                        // Replace mode refills jobList in place and hands it to the adapter again,
                        // so page 1 replaces every older page.
                        if (refreshType == 1) {
                            jobList.clear();
                            jobList.addAll(info.getData());
                            recruitmentAdapter.setNewData(jobList);
                        } else {
                            // Append mode adds the page after the existing rows and marks this
                            // load finished.
                            recruitmentAdapter.addData(info.getData());
                            recruitmentAdapter.loadMoreComplete();
                        }
                        // Fewer than 15 rows marks the last page. For example, page 2 returning 9
                        // rows calls loadMoreEnd, and the list no longer asks for page 3.
                        if (info.getData().size() < 15) {
                            recruitmentAdapter.loadMoreEnd(false);
                        }
                        // The success path stops the refresh indicator here.
                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();
                    } else {
                        // A non-success code closes the dialog, ends load-more and stops the
                        // refresh, leaving the rows unchanged.
                        AndroidTool.dismissLoadDialog();
                        recruitmentAdapter.loadMoreEnd(false);
                        mRefreshLayout.refreshComplete();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CINAPP.getInstance().logE("aaa", volleyError.toString());
                    AndroidTool.dismissLoadDialog();
                    mRefreshLayout.refreshComplete();
                    if (refreshType == 2) {
                        // Undoes the increment from onLoadMoreRequested. If page 4 fails, page
                        // returns to 3, and the next load-more asks for 4 again.
                        page--;
                        recruitmentAdapter.loadMoreFail();
                    }
                }
            });

            // Takes the queue from the application again if it is null.
            if (requestQueue == null)
                requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue.add(stringRequest);
        } else {
            //适配器空了
            CINAPP.getInstance().logE(CINAPP.TAG, "TalentPoolFragment:" + "适配器空了");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
