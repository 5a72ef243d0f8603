/*
 * Shows one status bucket of interview records in a refreshable, paged list. The bucket comes from
 * the "type" argument. Pull-to-refresh and load-more both set page and refreshType and then call
 * getInterviewList. That method fetches one page and either replaces the list or appends to it,
 * based on refreshType. Row taps and reply taps open InviteInterviewActivity for the record's
 * face_id.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.example.oceanpowerchemical.activity.InviteInterviewActivity;
import com.example.oceanpowerchemical.adapter.MyInterviewAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.json.GetInterviewData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.decoration.SpacesItemDecoration;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class InterviewFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * One-based page number sent to the server. A failed load-more request rolls it back.
     */
    public int page = 1;
    public RequestQueue requestQueue;
    /**
     * 1 means replace the list and 2 means append. It is read when the response arrives, so it
     * reflects the latest trigger.
     */
    public int refreshType = 1;
    public List<GetInterviewData.DataBean> mData = new ArrayList<>();
    public MyInterviewAdapter myInterviewAdapter;
    public int type;
    public Intent intent;

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interview, null);
        ButterKnife.bind(this, view);
        // Arguments must be set before the view is built. A missing "type" key reads as 0.
        type = getArguments().getInt("type");
        init(view);
        return view;
    }

    private void init(View view) {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter shares mData, so clearing and refilling mData changes what the adapter
        // shows.
        myInterviewAdapter = new MyInterviewAdapter(mData, type);
        myInterviewAdapter.setOnLoadMoreListener(this, rvList);
        myInterviewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tv_reply child opens the invite screen. Other child ids fall through.
                if (view.getId() == R.id.tv_reply) {
                    intent = new Intent(getActivity(), InviteInterviewActivity.class);
                    intent.putExtra("face_id", mData.get(position).getFace_id());
                    startActivity(intent);
                }
                return false;
            }
        });
        // Adds 30 and 30 spacing between rows.
        rvList.addItemDecoration(new SpacesItemDecoration(30, 30));
        rvList.setAdapter(myInterviewAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows whose status equals "未回复" do nothing on tap. Every other status opens the
                // record.
                if (!mData.get(position).getStatus().equals("未回复")) {
                    intent = new Intent(getActivity(), InviteInterviewActivity.class);
                    intent.putExtra("face_id", mData.get(position).getFace_id());
                    startActivity(intent);
                }
            }
        });
        getInterviewList();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 in replace mode.
        refreshType = 1;
        page = 1;
        getInterviewList();
    }

    @Override
    public void onLoadMoreRequested() {
        // page is incremented before the request. For example, after page 2 the next request asks
        // for page 3.
        refreshType = 2;
        page++;
        getInterviewList();
    }

    private void getInterviewList() {
        // The status filter is the fragment's type argument.
        String url = "https://api.board.example/index.php/api/face/getList?user_id=" + CINAPP.getInstance().getUId() + "&status=" + type + "&page=" + page;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getInterviewList", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData.getCode() == Constant.Success) {
                    GetInterviewData getInterviewData = MyTool.GsonToBean(response, GetInterviewData.class);
                    // On refresh the shared list is cleared and refilled, so stale rows from
                    // earlier pages are removed.
                    if (refreshType == 1) {
                        mData.clear();
                        mData.addAll(getInterviewData.getData());
                        myInterviewAdapter.setNewData(mData);
                    } else {
                        myInterviewAdapter.addData(getInterviewData.getData());
                        myInterviewAdapter.loadMoreComplete();
                        // A page of fewer than 10 items counts as the last. For example, 7 items
                        // on page 3 end load-more, while 10 items leave it open.
                        if (getInterviewData.getData().size() < 10) {
                            myInterviewAdapter.loadMoreEnd(false);
                        }
                    }
                    mRefreshLayout.refreshComplete();
                } else {
                    mRefreshLayout.refreshComplete();
                    // On a load-more request, result code 1002 also ends load-more. Other failure
                    // codes only stop the refresh indicator.
                    if (refreshType == 2 && returnData.getCode() == 1002) {
                        myInterviewAdapter.loadMoreEnd(false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                mRefreshLayout.refreshComplete();
                // Undoes the page increment so a retry asks for the same page. For example, page 3
                // fails, page goes back to 2, and the next load-more asks for 3 again.
                if (refreshType == 2) {
                    page--;
                    myInterviewAdapter.loadMoreFail();
                }
            }
        });

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }
}
