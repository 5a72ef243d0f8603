/*
 * Shows the current user's questions in a paged list with pull-to-refresh and load-more. Each page
 * is fetched by a Volley GET, parsed with Gson, and either replaces or is appended to the shared
 * datas list that the adapter also displays. The page and refreshType fields are shared between
 * onRefresh, onLoadMoreRequested and the response callbacks. Each request captures both values
 * when it is sent, so late responses apply with their own values.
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
import com.example.oceanpowerchemical.adapter.MyQuestionsAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetMyQuestionData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ＠ClassName ：MyQuestionActivity
 * ＠PackageName：com.example.oceanpowerchemical.activity
 * ＠Description: 我的问答列表
 */
public class MyQuestionActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    public MyQuestionsAdapter myQuestionsAdapter;
    public int imgwidth;
    public int page = 1;

    public List<GetMyQuestionData.DataBean> datas = new ArrayList<>();

    public RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        ButterKnife.bind(this);
        // Example: a 1080-pixel-wide display gives (1080 - 120) / 3 = 320, and this value is
        // passed to the adapter.
        imgwidth = (getWindowManager().getDefaultDisplay().getWidth() - 120) / 3;
        init();
    }

    private void init() {

        requestQueue = CINAPP.getInstance().getRequestQueue();

        mRefreshLayout.addOnRefreshListener(this);
        // The adapter receives the same datas list, so an adapter position also indexes datas, as
        // the click handler below relies on.
        myQuestionsAdapter = new MyQuestionsAdapter(this, datas, imgwidth);
        // The load-more callback is tied to rvList, so scrolling to the end calls
        // onLoadMoreRequested.
        myQuestionsAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // A transparent divider leaves empty gaps between items without drawing a line.
        rvList.addItemDecoration(new RecyclerViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, 30, ContextCompat.getColor(getApplicationContext(), R.color.transparent)));
        rvList.setAdapter(myQuestionsAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getApplicationContext(), CommunityDetailActivity.class);
                // The clicked item's id is passed as the "id" extra for the detail screen.
                intent.putExtra("id", datas.get(position).getId());
                startActivity(intent);
            }
        });
        // the first load fills the list like a refresh
        refreshType = 1;
        // page is still 1 from its initializer, so the first request fetches the first page.
        getMyQuestion();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, whatever load-more had reached.
        page = 1;
        refreshType = 1;
        getMyQuestion();
    }

    /**
     * 1 replaces the list and 2 appends to it. Each request keeps the value current when it was
     * sent and applies its response with it.
     */
    public int refreshType;

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // page advances before the request is sent. The error listener steps it back if this
        // request fails.
        page += 1;
        getMyQuestion();
    }

    private void getMyQuestion() {
        String url = "https://api.forum.example/index.php/api/question/getMyQuestion?page=" + page + "&user_id=" + CINAPP.getInstance().getUId();
        // These copies fix the mode and page for this request's callbacks, even if a refresh or
        // load-more changes the fields before the response arrives.
        final int type = refreshType;
        final int requestPage = page;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getPostList", response);

                Gson gson = new Gson();
                // The response is parsed first only for its code, then parsed again into
                // GetMyQuestionData once the code is Constant.Success.
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                if (returnData.getCode() == Constant.Success) {
                    GetMyQuestionData getMyQuestionData = gson.fromJson(response, GetMyQuestionData.class);

                    if (type == 1) {
                        // The list is cleared and refilled in place, so the adapter and the click
                        // handler keep sharing one list object.
                        datas.clear();
                        datas.addAll(getMyQuestionData.getData());
                        myQuestionsAdapter.setNewData(datas);
                    } else if (type == 2) {
                        myQuestionsAdapter.addData(getMyQuestionData.getData());
                        myQuestionsAdapter.loadMoreComplete();
                    }
                    // A page with fewer than 10 items counts as the last one. For example, 7 items
                    // stop load-more, while exactly 10 let another load-more fire.
                    if (getMyQuestionData.getData().size() < 10) {
                        myQuestionsAdapter.loadMoreEnd(false);
                    }
                    // Completes the refresh indicator for both modes.
                    mRefreshLayout.refreshComplete();

                } else {
                    // A non-success code stops further load-more. The refresh indicator is also
                    // completed on this path.
                    myQuestionsAdapter.loadMoreEnd(false);
                    mRefreshLayout.refreshComplete();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                // On a network error the indicator is always stopped. A failed refresh leaves page
                // and the list unchanged.
                mRefreshLayout.refreshComplete();
                if (type == 2) {
                    // Roll back only if page still equals the page this request sent. For example,
                    // a failed page-3 request returns page to 2, so the next load-more asks for 3
                    // again; if a refresh has reset page to 1 meanwhile, it stays 1.
                    if (page == requestPage) {
                        page -= 1;
                    }
                    myQuestionsAdapter.loadMoreFail();
                }
            }
        });

        // The queue is fetched again if it is null, so requests can still be added.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }
}
