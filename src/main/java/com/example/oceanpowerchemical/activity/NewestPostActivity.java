/*
 * Shows a paged list of the newest forum threads with pull-to-refresh and load-more, and opens a
 * thread's detail screen when a row is tapped. onCreate binds the views and calls init, which
 * wires the adapter and the list and fires the first myPost request. onRefresh and
 * onLoadMoreRequested set refreshType and page, then call myPost again. The response handlers then
 * replace or append rows in datas, stop the refresh spinner and close the one-time loading dialog.
 * page, refreshType and datas are the state shared between these triggers and the request
 * callbacks.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.example.oceanpowerchemical.adapter.ConsultingList_IndexAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetNewestPostList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新主题帖列表
 */

public class NewestPostActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    /**
     * Constructed with datas; the click handler indexes datas by adapter position, so both must
     * hold the same rows in the same order.
     */
    public ConsultingList_IndexAdapter myPostAdapter;
    /**
     * Page number sent with the request: reset to 1 by a refresh, incremented before each
     * load-more, and stepped back by one when a load-more request fails.
     */
    public int page = 1;
    public RequestQueue requestQueue;
    /**
     * 1 makes the response replace the list (pull-to-refresh) and 2 makes it append (load more);
     * it stays 0 until either trigger fires, so the first load takes the append branch.
     */
    public int refreshType;
    public List<ConsultingList_Index_DataBean> datas = new ArrayList<>();
    public int imgwidth;
    /**
     * Set once the loading dialog has been shown, so only the first request that starts from page
     * 1 brings it up.
     */
    public boolean isFirstTime = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);
        ButterKnife.bind(this);
        // Measured before init, which hands it to the adapter constructor.
        imgwidth = WindowUtils.getAndroiodScreenProperty(this);
        isFirstTime = false;
        init();
    }

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText("最新主题");
        mRefreshLayout.addOnRefreshListener(this);
        myPostAdapter = new ConsultingList_IndexAdapter(datas,imgwidth);
        myPostAdapter.setMain(false);
        // Binds load-more to rvList; the adapter calls onLoadMoreRequested when the list reaches
        // its end.
        myPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvList.addItemDecoration(new RecyclerViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, 30, ContextCompat.getColor(getApplicationContext(), R.color.transparent)));
        rvList.setAdapter(myPostAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                // Rows whose is_vedio value is above zero open the video detail screen; all other
                // rows open the plain post screen, with the same extras.
                if(datas.get(position).getIs_vedio() > 0)
                    intent = new Intent(getApplicationContext().getApplicationContext(), PostInfo_VideoActivity.class);
                else
                    intent = new Intent(getApplicationContext().getApplicationContext(), PostInfoActivity.class);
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
                // The row's tid value goes out under the key "pid".
                intent.putExtra("pid", datas.get(position).getTid());
                startActivity(intent);
            }
        });
        // Initial load: page is 1 and refreshType is still 0, so this shows the loading dialog and
        // the rows are appended to the empty list.
        myPost();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 with refreshType 1 makes the response clear datas before adding the
        // new rows.
        refreshType = 1;
        page = 1;
        myPost();
    }

    @Override
    public void onLoadMoreRequested() {
        // page moves forward before the request; the error handler undoes this, e.g. a failed page
        // 3 leaves page at 2, and the next load-more asks for 3 again.
        refreshType = 2;
        page++;
        myPost();
    }

    private void myPost() {
        // The blocking loading dialog appears only on the first request that starts at page 1;
        // later refreshes show only the refresh layout's indicator.
        if (!isFirstTime && page <= 1) {
            page = 1;
            AndroidTool.showLoadDialog(NewestPostActivity.this);
            isFirstTime = true;
        }
        // The page number is appended to the endpoint; getMethodGETUrl turns it into the final
        // URL, used for both the log line and the request.
        String url = "https://api.forum.example/index.php/api/topic_post/getNewestThreadList?page=" + page;
        CINAPP.getInstance().logE("MyPostActivity", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest myReq = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("myPost", response);
                        CINAPP.getInstance().logE("MyPostActivity ReturnData", response);
                        // Parsed first as the common envelope to read the result code; null means
                        // the body could not be parsed, and the generic error message is shown.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            showErrorMsg();
                        } else if (returnData.getCode() == Constant.Success) {
                            GetNewestPostList getNewestPostList = MyTool.GsonToBean(response, GetNewestPostList.class);
                            // Refresh clears and refills datas, then hands it back to the adapter;
                            // any other type appends through addData and marks the load-more step
                            // complete.
                            if (refreshType == 1) {
                                datas.clear();
                                datas.addAll(getNewestPostList.getData());
                                myPostAdapter.setNewData(datas);
                            } else {
                                myPostAdapter.addData(getNewestPostList.getData());
                                myPostAdapter.loadMoreComplete();
                            }
                            // A page with fewer than 10 rows is taken as the last: e.g. 7 rows
                            // returned turn load-more off, while exactly 10 leave it on for the
                            // next page.
                            if (getNewestPostList.getData().size() < 10) {
                                myPostAdapter.loadMoreEnd(false);
                            }
                            mRefreshLayout.refreshComplete();
                        }
                        // A parse failure or a non-success code stops the refresh spinner and ends
                        // load-more.
                        if (returnData == null || returnData.getCode() != Constant.Success) {
                            mRefreshLayout.refreshComplete();
                            myPostAdapter.loadMoreEnd(false);
                        }
                        // The loading dialog and the global isLoading flag are reset only for
                        // page-1 responses, since later pages never opened the dialog.
                        if (page == 1) {
                            AndroidTool.dismissLoadDialog();
                            Constant.isLoading = false;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("MyPostActivity", error.toString());
                // Both indicators are stopped whichever page failed.
                mRefreshLayout.refreshComplete();
                myPostAdapter.loadMoreComplete();
                if (page == 1) {
                    AndroidTool.dismissLoadDialog();
                    Constant.isLoading = false;
                }
                // Only a failed load-more beyond the first page rolls page back and shows the
                // adapter's failed state, so a retry requests the same page.
                if (refreshType == 2 && page > 1) {
                    page--;
                    myPostAdapter.loadMoreFail();
                }
            }
        }
        );
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(myReq);
    }
}
