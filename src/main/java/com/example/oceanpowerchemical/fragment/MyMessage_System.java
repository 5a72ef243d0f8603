/*
 * Shows a paged list of system notices in a pull-to-refresh RecyclerView and marks them as read on
 * the server. onCreateView binds the views, registers with EventBus, builds the adapter in init
 * and makes the first getMessages call. Refreshes, load-more, visibility changes and FirstEvent
 * messages all lead back to getMessages, which is steered by the shared page and refreshType
 * fields. A refreshType of 2 makes a response append to the list, and any other value replaces
 * mData in place. setRead posts a read request and, on success, broadcasts events that subscribers
 * react to, this class included.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * 通知
 */

public class MyMessage_System extends Fragment implements
        VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    //刷新
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    /**
     * Reset to 1 by a refresh or reLoad; load-more raises it by one, and a failed load-more lowers
     * it again.
     */
    public int page = 1;//请求的页数
    public View inflaterView;//当前布局
    public RequestQueue requestQueue;//Volley请求队列

    //适配器
    public MyMessage_SystemAdapter message_SystemAdapter;//适配器
    /**
     * The adapter is built on this list in init, so a refresh clears and refills this same list
     * and then notifies, rather than giving the adapter a new one.
     */
    public List<GetMessage_System.DataBean> mData = new ArrayList<>();

    /**
     * Starts at 0, so the first load from onCreateView takes the replace branch in getMessages
     * just as a refresh (1) does; only 2 appends.
     */
    public int refreshType; //标记刷新状态


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);//加载所需要的布局文件
        ButterKnife.bind(this, inflaterView);//绑定ButterKnife
        requestQueue = CINAPP.getInstance().getRequestQueue(); //启用Volley请求队列
        //EventBus订阅有粘性事件
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Registration comes before init, so a sticky FirstEvent delivered inside register() calls
        // onRefresh while message_SystemAdapter is still null; getMessages then only logs and
        // returns, and this call does the first load.
        init();//初始化界面
        getMessages();//获取通知数据
        return inflaterView;
    }

    public void init() {

        mRefreshLayout.addOnRefreshListener(this);//添加刷新加载的监听

        //绑定适配器
        message_SystemAdapter = new MyMessage_SystemAdapter(mData);
        // The adapter calls onLoadMoreRequested when rvList scrolls to its end.
        message_SystemAdapter.setOnLoadMoreListener(this, rvList);
        //绑定RecyclerView
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 2,
                ContextCompat.getColor(getActivity(), R.color.main_bg)));
        rvList.setAdapter(message_SystemAdapter);

        //点击事件
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap opens the login screen only when the user id is -1; for any other id the
                // click does nothing.
                if (CINAPP.getInstance().getUId() == -1) startActivity(new Intent(getActivity(), LoginNewActivity_.class));
            }
        });
    }


    @Override
    public void onRefresh() {
        // The read request and the list request are queued independently, and neither waits for
        // the other.
        setRead(); //标记已读
        refreshType = 1; //01刷新
        page = 1; //第一页
        getMessages(); //获取通知数据
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;//02加载  moreLoad
        // page advances before the request and is restored if the request fails.
        page++; //页数加一
        getMessages();//获取通知数据
    }

    /**
     * Reloads page 1 without sending a read request, because setUserVisibleHint already sends one
     * before calling this.
     */
    public void reLoad() {
        CINAPP.getInstance().logE("MyMessage_System", "reLoad");
        refreshType = 1;
        page = 1;
        getMessages();
    }

    /**
     * Builds the list request for the current page and user id and adds it to the Volley queue.
     * Both listeners end the pull-to-refresh and set the empty view, so the spinner stops whatever
     * the outcome. If the adapter is not built yet, the method only logs.
     */
    public void getMessages() {
        if (message_SystemAdapter != null) {
            if (requestQueue == null) requestQueue = CINAPP.getInstance().getRequestQueue();
            String url = "https://api.forum.example/index.php/api/user_message/sys_list?" + "user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
            StringRequest request = new StringRequest(Request.Method.GET,
                    CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String message) {
                            CINAPP.getInstance().logE("MyMessage_System getMessages", message);
                            // Strips blockquote tags from the raw body before Gson parsing; in the
                            // second pattern "\/" is a plain "/", so it matches the closing tag.
                            String json = message.replaceAll("<blockquote>", "");
                            json = json.replaceAll("<\\/blockquote>", "");
                            GetMessage_System getMessage_system = MyTool.GsonToBean(json, GetMessage_System.class);
                            // A null parse result on a refresh leaves the list unchanged; only on
                            // a load-more is page rolled back and a failure reported.
                            if (getMessage_system != null) {
                                if (getMessage_system.getCode() == Constant.Success) {
                                    CINAPP.getInstance().logE("MyMessage_System getMessages", message);

                                    if (refreshType == 2) { //加载
                                        message_SystemAdapter.addData(getMessage_system.getData());
                                        message_SystemAdapter.loadMoreComplete();
                                    } else { //刷新
                                        mData.clear();
                                        mData.addAll(getMessage_system.getData());
                                        message_SystemAdapter.notifyDataSetChanged();
                                        message_SystemAdapter.loadMoreComplete();
                                    }

                                    // Fewer than 10 items counts as the last page. For example,
                                    // page 3 returning 7 notices appends them and then stops
                                    // further load-more calls.
                                    if (getMessage_system.getData().size() < 10) //无更多数据
                                        message_SystemAdapter.loadMoreEnd(false);

                                } else { //无更多数据
                                    // A non-success code ends load-more on refreshes as well as on
                                    // loads.
                                    message_SystemAdapter.loadMoreEnd(false);
                                }
                            } else if (refreshType == 2) {
                                page--;
                                message_SystemAdapter.loadMoreFail();
                            }
                            // Set after every response; the adapter shows this layout only while
                            // its data is empty.
                            message_SystemAdapter.setEmptyView(R.layout.new_no_data);//设置空数据背景
                            mRefreshLayout.refreshComplete();//刷新完毕
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            CINAPP.getInstance().logE("MyMessage_System getMessages", volleyError.toString());
                            mRefreshLayout.refreshComplete();//刷新完毕
                            if (refreshType == 2) {
                                page--;
                                message_SystemAdapter.loadMoreFail();
                            }
                            message_SystemAdapter.setEmptyView(R.layout.new_no_data);//设置空数据背景
                        }
                    });
            // Volley retry policy with a 5500 ms timeout, up to 3 retries and a backoff multiplier
            // of 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
            if (requestQueue == null) requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue.add(request);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "MyMessage_System:适配器空了");
        }
    }


    //界面显示与隐藏时会调用的回调函数   false 切出，界面隐藏   true 切入，界面可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Computed before super.setUserVisibleHint, because after that call getUserVisibleHint
        // returns the new value and diff would always be false.
        boolean diff = (isVisibleToUser != getUserVisibleHint());
        super.setUserVisibleHint(isVisibleToUser);
        CINAPP.getInstance().logE("MyMessage sys", "setUserVisibleHint=" + isVisibleToUser);
        // Sent on every call with true, even when visibility did not change.
        if (isVisibleToUser) {//标记已读
            setRead();
        }
        //切换了状态并且处于显示状态刷新数据
        if (isResumed() && diff && getUserVisibleHint()) {
            // Reloads only on a change from hidden to visible while the fragment is resumed;
            // before that, the load from onCreateView covers it.
            reLoad();
        }
    }

    //设置已读
    private void setRead() {
        // POSTs the read mark for this user. The queue is fetched here if it is missing, because
        // setUserVisibleHint can call this before onCreateView has set requestQueue.
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        CINAPP.getInstance().logE("MyMessage", "setRead = 3");
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/user_message/set_read",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String message) {
                        ReturnData returnData = MyTool.GsonToBean(message, ReturnData.class);
                        if (returnData != null) {
                            if (returnData.getCode() == Constant.Success) {
                                // On success two events go out, "Refresh MyMessage" and then
                                // "ReceiveMessage"; onEventPost in this class handles
                                // "ReceiveMessage" by calling onRefresh.
                                FirstEvent event = new FirstEvent("Refresh MyMessage", "");

                                EventBus.getDefault().post(event);

                                FirstEvent event1 = new FirstEvent("ReceiveMessage", "");

                                EventBus.getDefault().post(event1);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("aaa", volleyError.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("type", "3");//系统通知
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    @Override//注销EventBus
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy rather than when the view goes, so a recreated view
        // finds the fragment still registered, and the isRegistered check in onCreateView skips a
        // second register, which EventBus would reject.
        EventBus.getDefault().unregister(this);
    }

    //EventBus订阅者
    //sticky类型为true是可以收到粘性事件
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        // With sticky=true, register() replays the latest sticky FirstEvent; POSTING runs this on
        // whatever thread posted the event. A null getMsg() makes the equals calls below throw
        // NullPointerException.
        String postMessage = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", postMessage);
        if (event.getMsg().equals("newtokenchongxinhuoqu")) { //token重新获取
            onRefresh();
        } else if (event.getMsg().equals("Login") || event.getMsg().equals("Logout")) {  // 登录
            onRefresh();
        } else if (event.getMsg().equals("ReceiveMessage")) {  // 更新通知
            onRefresh();
        } else if (event.getMsg().equals("reconnect_load") && event.getCode().equals("reconnect_load")) {  // 重连加载
            onRefresh();
        }
    }
}
