/*
 * Lists the users returned by a blog click endpoint for the blog id passed in the launching
 * intent, with pull-to-refresh and load-more on a RecyclerView. Both gestures only set refreshType
 * and page and then call getTopicList. Its response callback uses refreshType to decide whether to
 * replace or extend mData in the adapter. Each request shows a loading dialog that both the
 * success and error callbacks dismiss, and both callbacks also end the refresh animation and set
 * the empty view.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.example.oceanpowerchemical.adapter.UserLogBiaotaiAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.model.UserLogBiaotaiModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class UserLog_BiaotaiActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    public UserLogBiaotaiAdapter resumeAdapter;
    /**
     * 1 means the next response replaces the list and 2 means it is appended; onRefresh and
     * onLoadMoreRequested set these values respectively.
     */
    public int refreshType =1;
    /**
     * Reset to 1 on refresh and increased by one on each load-more.
     */
    public int page =1;
    public RequestQueue requestQueue;
    /**
     * List shared with the adapter, which is built on it in init; a refresh clears and refills
     * this same instance.
     */
    public List<UserLogBiaotaiModel.DataBean> mData = new ArrayList<>();
    public String blogid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logbiaotai_layout);
        ButterKnife.bind(this);
        init();
    }
    private void init(){
        // Read once here and concatenated as-is into every request URL.
        blogid = getIntent().getStringExtra("blogid");
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        resumeAdapter = new UserLogBiaotaiAdapter(mData);
        resumeAdapter.setOnLoadMoreListener(this, rvList);
        // Marks loading as ended before the first fetch starts.
        resumeAdapter.loadMoreEnd(false);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 2,  ContextCompat.getColor(this, R.color.main_bg)));
        rvList.setAdapter(resumeAdapter);
        // The first fetch runs with refreshType 1, so its successful response fills mData.
        getTopicList();
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        refreshType = 1;
        page =1;
        getTopicList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType =2;
        page++;
        getTopicList();
    }
    private void getTopicList() {
        AndroidTool.showLoadDialog(this);
        String url = "https://api.forum.example/index.php/api/Home_Blog/getClickuser?blogid="+blogid;
        CINAPP.getInstance().logE("getTopicList", "url=="+CINAPP.getInstance().getMethodGETUrl(url));
        // The URL is passed through CINAPP's GET wrapper for both the log line and the request.
        // Volley delivers both listeners on the main thread, so they can touch views directly.
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("路过的朋友", response);
                        UserLogBiaotaiModel model = MyTool.GsonToBean(response, UserLogBiaotaiModel.class);
                        // A null model, treated as a parse failure, shows the generic error toast
                        // and leaves the list unchanged.
                        if (model == null) {
                            AndroidTool.showToast(UserLog_BiaotaiActivity.this,
                                    getResources().getString(R.string.error_message));
                        } else {
                            if (model.getCode() == Constant.Success) {
                                if(refreshType==1){
                                    mData.clear();
                                    mData.addAll(model.getData());
                                    resumeAdapter.setNewData(mData);
                                }else {
                                    resumeAdapter.addData(model.getData());
                                    resumeAdapter.loadMoreComplete();
                                }
                                // Reached after either branch, so every successful code also ends
                                // loading.
                                resumeAdapter.loadMoreEnd(false);
                            }else{
                                // For a non-success code the list is kept as it is and loading is
                                // marked ended.
                                resumeAdapter.loadMoreEnd(false);
                            }
                        }
                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();
                        // Set after every response; the adapter displays it only while it holds no
                        // items.
                        resumeAdapter.setEmptyView(R.layout.new_no_data);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                mRefreshLayout.refreshComplete();
                AndroidTool.dismissLoadDialog();
                resumeAdapter.setEmptyView(R.layout.new_no_data);
            }
        });
        // Fetches the shared queue again if the field is null at send time.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
