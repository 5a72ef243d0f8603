/*
 * Lists the current user's message conversations in a paged RecyclerView with pull-to-refresh and
 * load-more. getMessages builds each request from the page and refreshType fields; its response
 * either replaces mData for a refresh or appends to it for a load-more, and ends loading when a
 * page comes back short. onRefresh, reLoad, sticky EventBus events and turning visible start again
 * from page 1, while onLoadMoreRequested moves to the next page. Tapping a conversation marks it
 * read and opens the chat for its plid.
 */
package com.example.oceanpowerchemical.jmessage.jfragment;

import android.content.Intent;
import android.os.Bundle;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.FirstChatActivity;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.Message_Me_ChatActivity;
import com.example.oceanpowerchemical.adapter.MyMessage_MeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetMessage_Me;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JHistoryFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    @BindView(R.id.tv_send_message_me)
    public TextView tv_send_message_me;
    public MyMessage_MeAdapter myMessage_MeAdapter;
    @BindView(R.id.my_title_bar)
    public MyTitleBar my_title_bar;
    public View inflaterView;
    /**
     * Pages are 1-based; refresh paths reset page to 1, and load-more increments it before
     * requesting.
     */
    public int page = 1;
    public List<GetMessage_Me.DataBean> mData = new ArrayList<>();
    public int refreshType;//1 for pull-down refresh, 2 for pull-up loading
    public RequestQueue requestQueue;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflated with a null parent and returned as the fragment's view.
        inflaterView = inflater.inflate(R.layout.fragment_jhistory_collection, null);
        ButterKnife.bind(this, inflaterView);
        // Registering before init lets a sticky FirstEvent reach onEventPost while the adapter is
        // still null; the explicit getMessages call after init does the first load.
        EventBus.getDefault().register(this);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        init();
        getMessages();
        myMessage_MeAdapter.setEmptyView(R.layout.new_no_data);

        return inflaterView;
    }

    public void init() {

        // The send-message button is hidden here, though its click listener below is still
        // attached.
        tv_send_message_me.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        // The adapter is built over mData itself, so clearing and refilling mData in getMessages
        // changes the adapter's rows too.
        myMessage_MeAdapter = new MyMessage_MeAdapter(mData);
        // 下拉上拉加载监听
        myMessage_MeAdapter.setOnLoadMoreListener(this, rvList);
        // 这里可以选择 gridLayoutManager or LinearLayoutManager
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // add divider
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myMessage_MeAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user id of -1 goes to login instead of opening the conversation.
                if (CINAPP.getInstance().getUId() == -1) {

                    Intent intent4 = new Intent(getActivity(), LoginNewActivity_.class);
                    startActivity(intent4);
                } else {
                    if (AndroidTool.isFastClick()) {
                        // position indexes mData directly, so it must match the adapter's row
                        // order; the conversation is marked read by its plid before the chat
                        // opens.
                        CINAPP.getInstance().setRead(mData.get(position).getPlid() + "", "1");

                        // 直接跳到聊天对话页面
                        Intent intent = new Intent(getActivity(), Message_Me_ChatActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("plid", mData.get(position).getPlid());//不同会话 id不同
                        bundle.putString("tousername", mData.get(position).getTousername());
                        bundle.putString("toavatar", mData.get(position).getToavatar());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });

//   发消息
        tv_send_message_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FirstChatActivity.class);
                intent.putExtra("title", "发消息");
                startActivity(intent);

            }
        });
    }

    @Override
    public void onRefresh() {
        refreshType = 1;
        // Pull-down restarts from page 1, and its response replaces the list.
        page = 1;
        getMessages();

    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page is advanced before the request. A failed load-more steps it back.
        page++;
        getMessages();


    }

    /**
     * 刷新界面
     */
    public void reLoad() {
        CINAPP.getInstance().logE("MyMessage_Me", "reLoad");
        // Same as onRefresh, plus a log line.
        refreshType = 1;
        page = 1;
        getMessages();

    }

    public void getMessages() {
        // The adapter is null until init runs; a call before that, such as one from a sticky event
        // delivered during registration, only logs.
        if (myMessage_MeAdapter != null) {
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            String url = "https://app.forum.example/index.php/api/user_message/pm_message_list?user_id=" + "" + CINAPP.getInstance().getUId()
                    + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()
                    + "&page=" + page + "&page_size=" + CINAPP.page_size+"&msg_type="+"0";
            CINAPP.getInstance().logE("getMessages  ", " page=" + page);
            // The mode is captured per request, so a response is applied as the kind of request it
            // was sent as; for example, a load-more for page 3 still appends even if a pull-down
            // sets refreshType to 1 before it returns.
            final int requestType = refreshType;

            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("MyMessage_Me getMessages", response);
                            GetMessage_Me getMessage_me = MyTool.GsonToBean(response, GetMessage_Me.class);
                            // An unparseable reply marks load-more as ended and leaves mData
                            // untouched.
                            if (getMessage_me == null) {
                                myMessage_MeAdapter.loadMoreEnd(false);
                            } else if (getMessage_me.getCode() == Constant.Success) {
                                CINAPP.getInstance().logE("MyMessage_Me getMessages", response);
                                if (requestType == 2) {
                                    myMessage_MeAdapter.addData(getMessage_me.getData());
                                    myMessage_MeAdapter.loadMoreComplete();
                                } else {
                                    mData.clear();
                                    mData.addAll(getMessage_me.getData());
                                    myMessage_MeAdapter.setNewData(mData);
                                }
                                // A page shorter than page_size is taken as the last one, for
                                // refreshes too; for example, with a page size of 10, a reply of 4
                                // items ends load-more, while exactly 10 keeps it open.
                                if (getMessage_me.getData().size() < CINAPP.page_size) {
                                    myMessage_MeAdapter.loadMoreEnd(false);
                                }
                                mRefreshLayout.refreshComplete();
                            } else {
                                // A non-success code ends load-more like an unparseable reply;
                                // refreshComplete below stops the indicator on every response
                                // path.
                                myMessage_MeAdapter.loadMoreEnd(false);

                            }

                            mRefreshLayout.refreshComplete();
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("MyMessage_Me getMessages", error.toString());

                    // A network error stops the refresh indicator. A failed load-more is reported
                    // to the adapter and its page is stepped back; the list is left as it is.
                    if (requestType == 2) {
                        myMessage_MeAdapter.loadMoreFail();
                        if (refreshType == 2 && page > 1) {
                            page--;
                        }
                    }
                    mRefreshLayout.refreshComplete();
                }
            });
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(stringRequest);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "MyMessage_Me:适配器空了");

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Receiving message receiving method
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent messageEvent) {
        String mMessageMessage = "onEventMainThread收到了消息 PostMessage：" + messageEvent.getMsg();
        CINAPP.getInstance().logE("onEventPost", mMessageMessage);

        // Runs on the posting thread. PostMessage resets to page 1 directly; the other handled
        // messages go through onRefresh, which does the same.
        if ("PostMessage".equals(messageEvent.getMsg())) {
            refreshType = 1;
            page = 1;
            getMessages();
        } else if (messageEvent.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        } else if (messageEvent.getMsg().equals("Login") || messageEvent.getMsg().equals("Logout")) {
            onRefresh();
        } else if (messageEvent.getMsg().equals("reconnect_load") && messageEvent.getCode().equals("reconnect_load")) {
            onRefresh();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
            // The change is measured before super stores the new hint, so reLoad runs only when a
            // resumed fragment turns visible; staying visible does not reload.
            Boolean isChange = (isVisibleToUser!=getUserVisibleHint());
            super.setUserVisibleHint(isVisibleToUser);
            if (isResumed() && isChange) {
                if (getUserVisibleHint()) {
        reLoad();
                }
            }

    }


}
