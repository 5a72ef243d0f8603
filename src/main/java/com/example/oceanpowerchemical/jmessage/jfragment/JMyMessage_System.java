/*
 * Shows the signed-in user's system messages as a paged list with pull-to-refresh and load-more,
 * and marks them read on the server. onCreateView binds the views, registers for EventBus, builds
 * the adapter in init, then fetches page 1. onRefresh, reLoad and onLoadMoreRequested set page and
 * refreshType and then call getMessages, whose Volley callbacks read refreshType to choose between
 * replacing and appending. setRead runs one second after init and again whenever the fragment
 * becomes visible, and on success posts a "Refresh MyMessage" event. All requests go through the
 * app's shared RequestQueue.
 */
package com.example.oceanpowerchemical.jmessage.jfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.example.oceanpowerchemical.adapter.MyMessage_SystemAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetMessage_System;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JMyMessage_System extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    /**
     * Null until init runs; getMessages checks it and only logs while it is still null, so a call
     * before onCreateView sends no request.
     */
    public MyMessage_SystemAdapter message_SystemAdapter;
    /**
     * 1-based page number sent to sys_list; onRefresh and reLoad reset it to 1, load-more
     * increments it, and a failed load-more steps it back.
     */
    public int page = 1;
    /**
     * Backing list handed to the adapter and to setNewData; a refresh clears it and refills it in
     * place.
     */
    public List<GetMessage_System.DataBean> mData = new ArrayList<>();
    /**
     * 1 means replace the list and 2 means append; the response callbacks read it, so it holds
     * whatever the last call set before the reply arrived.
     */
    public int refreshType;
    public View inflaterView;
    public RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_jnotice_layout, null);
        ButterKnife.bind(this, inflaterView);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // The guard stops a double registration when the view is recreated for the same fragment,
        // since unregistering happens only in onDestroy. The subscriber is sticky, so a stored
        // FirstEvent is delivered during register, before init has built the adapter; a refresh
        // triggered then reaches getMessages with a null adapter and only logs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        getMessages();
        return inflaterView;
    }

    public void init() {
        // The Handler is created on the thread running onCreateView, so setRead runs on that same
        // main thread one second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRead();
            }
        }, 1000);
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        //初始化条目
        message_SystemAdapter = new MyMessage_SystemAdapter(mData);
        // Passing rvList lets the adapter call onLoadMoreRequested when the list is scrolled to
        // its end.
        message_SystemAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.main_bg)));
        rvList.setAdapter(message_SystemAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // A uid of -1 opens the login screen; taps from any other uid do nothing here.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                }
            }

        });
    }

    @Override
    public void onRefresh() {
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        // Page 1 together with refreshType 1 makes the reply replace the list instead of appending
        // to it.
        refreshType = 1;
        page = 1;
        getMessages();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // For example, from page 3 this asks for page 4; if that request fails, the error listener
        // puts page back to 3 so the next attempt asks for 4 again.
        page++;
        getMessages();
    }

    public void reLoad() {
        CINAPP.getInstance().logE("MyMessage_System", "reLoad");
        refreshType = 1;
        page = 1;
        getMessages();
    }

    public void getMessages() {
        if (message_SystemAdapter != null) {

            if (requestQueue == null)
                requestQueue = CINAPP.getInstance().getRequestQueue();
            // Only user_id and page are in the query; getMethodGETUrl turns this into the URL that
            // is actually requested.
            String url = "https://app.forum.example/index.php/api/user_message/sys_list?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
            Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("MyMessage_System getMessages", response);
                    // Blockquote tags are stripped from the raw text before Gson parsing; the
                    // backslash in the second pattern only escapes the slash, so it matches the
                    // literal closing tag.
                    String json = response.replaceAll("<blockquote>", "");
                    json = json.replaceAll("<\\/blockquote>", "");
                    GetMessage_System data = MyTool.GsonToBean(json, GetMessage_System.class);
                    // A reply that does not parse leaves the adapter untouched; the empty-view
                    // check and refreshComplete below still run.
                    if (data != null) {
                        if (data.getCode() == Constant.Success) {
                            CINAPP.getInstance().logE("MyMessage_System getMessages", response);
                            if (refreshType == 2) {
                                message_SystemAdapter.addData(data.getData());
                                message_SystemAdapter.loadMoreComplete();
                            } else {
                                mData.clear();
                                mData.addAll(data.getData());
                                // setNewData also turns load-more on again after a last page.
                                message_SystemAdapter.setNewData(mData);
                            }
                            // A page shorter than 10 rows is taken as the last one: 7 rows end
                            // load-more, while exactly 10 keep it open, and the following request
                            // may then come back empty, which ends it.
                            if (data.getData().size() < 10)
                                message_SystemAdapter.loadMoreEnd(false);//true 不显示mLoadMoreView
                        } else {
                            // A non-success code ends load-more on a refresh as well as on an
                            // append.
                            message_SystemAdapter.loadMoreEnd(false);//true 不显示mLoadMoreView
                        }
                    }
                    // Checked after every reply, parsed or not; the empty view appears only when
                    // the adapter holds no rows, so a failed append leaves earlier rows showing.
                    if (message_SystemAdapter.getData().size() == 0 && no_date != null)
                        no_date.setVisibility(View.VISIBLE);
                    // Stops the pull-to-refresh indicator in every branch, including after a
                    // load-more.
                    mRefreshLayout.refreshComplete();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("MyMessage_System getMessages", error.toString());
                    // Only a failed append rolls page back and marks load-more failed so the user
                    // can retry; a failed refresh leaves page at 1.
                    if (refreshType == 2) {
                        page--;
                        message_SystemAdapter.loadMoreFail();
                    }
                    if (message_SystemAdapter.getData().size() == 0 && no_date != null)
                        no_date.setVisibility(View.VISIBLE);
                    mRefreshLayout.refreshComplete();
                }
            });
            // Volley adds timeout × multiplier after each retry, so with 1.0 the waits run 5500,
            // 11000, 22000 and 44000 ms across the first try and the 3 retries.
            request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
            if (requestQueue == null)
                requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue.add(request);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "MyMessage_System:适配器空了");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        CINAPP.getInstance().logE("MyMessage sys", "setUserVisibleHint=" + isVisibleToUser);
        if (isVisibleToUser) {
            // This can be called before onCreateView, which is why setRead fetches the
            // RequestQueue itself when the field is still null.
            setRead();
        }
    }

    /**
     * POSTs user_id, type 3 and the access token pair through getMethodPostMap. A success code
     * posts a FirstEvent so other subscribers can refresh, a reply that does not parse shows the
     * error toast, and network errors are only logged.
     */
    private void setRead() {
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        CINAPP.getInstance().logE("MyMessage", "setRead = 3");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/user_message/set_read",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data == null) {
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        } else {
                            if (data.getCode() == Constant.Success) {
                                // Every FirstEvent subscriber receives this, including this
                                // fragment's onEventPost, which ignores this message.
                                EventBus.getDefault().post(new FirstEvent("Refresh MyMessage", ""));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("type", "3");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView; the subscription lasts for the fragment's whole
        // life, across view recreations.
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs the handler on whichever thread posted the event; sticky means the latest event
     * sent with postSticky is also delivered at registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String str = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", str);
        // Only this message triggers a refresh; any other FirstEvent is just logged.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }
}
