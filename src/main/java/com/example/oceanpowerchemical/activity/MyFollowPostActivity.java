/*
 * Shows the followed forum posts for the user id held by CINAPP as a paged list with
 * pull-to-refresh and load-more, and opens a post's detail screen on tap. onCreate binds views,
 * registers with EventBus and calls init, which wires the adapter and list and fetches the first
 * page. onRefresh and onLoadMoreRequested then adjust page and refreshType and call myPost, which
 * sends a Volley GET and merges the reply into datas. refreshType decides whether a reply replaces
 * or extends the list, and page is rolled back when a load-more request fails. A sticky FirstEvent
 * carrying one specific message triggers a full refresh.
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
import com.example.oceanpowerchemical.adapter.MyFollowPostAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetMyFollowPostData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我关注的帖子
 */
public class MyFollowPostActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    /**
     * Page number sent with each request. It starts at 1, is reset to 1 on refresh, is incremented
     * before each load-more, and is decremented again if that load-more fails.
     */
    public int page = 1;
    public MyFollowPostAdapter myPostAdapter;
    /**
     * 1 marks a pull-to-refresh and 2 a load-more. It stays 0 for the first fetch from init, so
     * that reply takes the append path and is added to the still empty list.
     */
    public int refreshType;
    /**
     * Backing rows for the list. The adapter is built over this list, and the item click handler
     * indexes into it by adapter position.
     */
    public List<GetMyFollowPostData.DataBean> datas = new ArrayList<>();
    public RequestQueue requestQueue;
    /**
     * Screen measurement from WindowUtils, handed to the adapter when it is built.
     */
    public int imgwidth;
    public long time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);
        ButterKnife.bind(this);
        // Registering before init means a sticky FirstEvent that was already posted is delivered
        // synchronously during this call, since the mode is POSTING. If that event triggers
        // onRefresh, myPost finds myPostAdapter still null and returns, and init then makes the
        // real first request.
        EventBus.getDefault().register(this);
        imgwidth = WindowUtils.getAndroiodScreenProperty(this);
        time = System.currentTimeMillis() / 1000;
        init();
    }

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText("关注");
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        mRefreshLayout.addOnRefreshListener(this);
        myPostAdapter = new MyFollowPostAdapter(datas,imgwidth);
        // Registers this activity as the load-more callback tied to rvList; this is what drives
        // onLoadMoreRequested.
        myPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Adds a 30-unit vertical divider drawn in the transparent color, so only the gap between
        // rows shows.
        rvList.addItemDecoration(new RecyclerViewDivider(
                getApplicationContext(), LinearLayoutManager.VERTICAL, 30, ContextCompat.getColor(getApplicationContext(), R.color.transparent)));
        rvList.setAdapter(myPostAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                // The post's tid is sent under the extra key pid.
                intent.putExtra("pid", datas.get(position).getTid());
                startActivity(intent);
            }
        });
        myPost();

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
        // Refresh restarts from page 1 and sets refreshType to 1, so the reply replaces datas
        // instead of being appended.
        refreshType = 1;
        page = 1;
        time = System.currentTimeMillis() / 1000;
        myPost();
    }

    @Override
    public void onLoadMoreRequested() {
        // page is advanced before the request and the error handler undoes it. For example, after
        // a failed load-more of page 3, the next attempt asks for page 3 again.
        refreshType = 2;
        page += 1;
        myPost();
    }

    private void myPost() {
        // Guards against calls made before init has built the adapter, such as a refresh triggered
        // while registering for sticky events.
        if (null == myPostAdapter) {
            CINAPP.getInstance().logE(CINAPP.TAG, "MyFollowPostActivity:适配器空了");
            return;
        }
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
       // The query carries the user id from CINAPP and the current page. getMethodGETUrl turns
       // this into the URL that is both logged and requested.
       String url = "https://api.forum.example/index.php/api/topic_post/followlist?user_id="+CINAPP.getInstance().getUId()+"&page="+page;
        CINAPP.getInstance().logE("MyPostActivity", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("myPost", s);
                CINAPP.getInstance().logE("MyPostActivity ReturnData", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                // An unparsable body or any non-success code ends load-more, and shows the empty
                // hint only while the list has no rows.
                if (data == null || data.getCode() != Constant.Success) { // 没有了
                    // A refresh leaves load-more as it was, while a failed first load or append
                    // marks the list as ended.
                    if (refreshType != 1) {
                        myPostAdapter.loadMoreEnd(false);
                    }
                    if (no_date != null && datas.isEmpty()) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Now that the code is known to be success, the body is parsed a second time
                    // into the typed list response.
                    GetMyFollowPostData getMyPostData = MyTool.GsonToBean(s, GetMyFollowPostData.class);
                    if (refreshType == 1) {
                        datas.clear();
                        datas.addAll(getMyPostData.getData());
                        myPostAdapter.setNewData(datas);
                    } else {
                        myPostAdapter.addData(getMyPostData.getData());
                        myPostAdapter.loadMoreComplete();
                    }
                    if (no_date != null) {
                        no_date.setVisibility(View.GONE);
                    }

                    // Fewer than 10 rows is taken as the last page. A reply with 7 rows ends
                    // load-more. Exactly 10 leaves it open, and the next scroll asks for the
                    // following page, which may come back empty.
                    if (getMyPostData.getData().size() < 10) {
                        myPostAdapter.loadMoreEnd(false);
                    }
                }
                // Called on every successful reply, whatever its content, so the pull-to-refresh
                // indicator stops even after a load-more it did not start.
                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("MyPostActivity", volleyError.toString());
                // Only a load-more rolls page back and reports failure to the adapter. A failed
                // refresh leaves page at 1 and datas unchanged.
                if (refreshType == 2) {
                    page -= 1;
                    myPostAdapter.loadMoreFail();
                }
                mRefreshLayout.refreshComplete();
            }
        });
        // Falls back to the app-wide queue if requestQueue has not been set.
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so no later FirstEvent reaches this destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the posting thread (ThreadMode.POSTING) and, being sticky, also receives the latest
     * FirstEvent at registration. Only the message newtokenchongxinhuoqu reloads the list from
     * page 1.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }
}
