/*
 * Shows entries from pm_message_list with msg_type=0 as a paged list with pull-to-refresh and
 * load-more. onCreateView binds the views, registers for EventBus, hides the title bar and send
 * button in init, then fetches page 1. Refresh, reLoad, load-more and two EventBus messages each
 * set page and refreshType before calling getMessages, whose callbacks replace or append rows.
 * Tapping a row sends a signed-out user to login and otherwise hands that row's msgtoid and
 * tousername to registerJmessage.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.FirstChatActivity;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.adapter.MyMessage_MeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetMessage_Me;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JnewHistoryFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.my_title_bar)
    public MyTitleBar my_title_bar;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_send_message_me)
    public TextView tv_send_message_me;
    public MyMessage_MeAdapter myMessage_MeAdapter;
    /**
     * 1-based page number; refresh, reLoad and the PostMessage event reset it to 1, load-more
     * increments it, and a failed load-more steps it back.
     */
    public int page = 1;
    /**
     * The item click also indexes this list directly, so its order must match what the adapter
     * shows.
     */
    public List<GetMessage_Me.DataBean> mData = new ArrayList<>();
    /**
     * 1 replaces the list and 2 appends; the callbacks read it when the reply arrives.
     */
    public int refreshType;
    public View inflaterView;
    public RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_jhistory_collection, null);
        ButterKnife.bind(this, inflaterView);
        // Registration comes before init, so a sticky FirstEvent delivered here runs getMessages
        // while the adapter is still null; that call only logs, and the getMessages at the end of
        // onCreateView loads page 1.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        init();
        getMessages();
        return inflaterView;
    }

    public void init() {
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        // The title bar and send button are in this layout but stay hidden on this screen.
        my_title_bar.setVisibility(View.GONE);
        tv_send_message_me.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        //初始化条目
        myMessage_MeAdapter = new MyMessage_MeAdapter(mData);
        myMessage_MeAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A zero-height transparent divider leaves the rows with no visible separator.
        rvList.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myMessage_MeAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    // The row's msgtoid, turned into a string, and its tousername are passed on;
                    // position indexes mData, the list the adapter was given.
                    CINAPP.getInstance().registerJmessage(mData.get(position).getMsgtoid() + "", mData.get(position).getTousername());
                }
            }

        });
        // The button is hidden in init, so this only fires once something makes it visible again.
        tv_send_message_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), FirstChatActivity.class);
                it.putExtra("title", "发消息");
                startActivity(it);
            }
        });
    }


    @Override
    public void onRefresh() {
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getMessages();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getMessages();
    }

    public void reLoad() {
        CINAPP.getInstance().logE("MyMessage_Me", "reLoad");
        refreshType = 1;
        page = 1;
        getMessages();
    }

    public void getMessages() {
        if (myMessage_MeAdapter != null) {
            if (requestQueue == null)
                requestQueue = CINAPP.getInstance().getRequestQueue();
            // Unlike the system list, the access token pair and page_size go into the query
            // string; page_size is also the threshold used below to detect the last page.
            String url = "https://app.forum.example/index.php/api/user_message/pm_message_list?user_id=" + CINAPP.getInstance().getUId() + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&page=" + page + "&page_size=" + CINAPP.page_size+ "&msg_type=0";
            CINAPP.getInstance().logE("getMessages  ", " page=" + page);
            StringRequest request = new StringRequest(StringRequest.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("MyMessage_Me getMessages", response);
                    GetMessage_Me data = MyTool.GsonToBean(response, GetMessage_Me.class);
                    // A reply that does not parse ends load-more even during a refresh, so
                    // scrolling asks for no further page.
                    if (data == null) {
                        myMessage_MeAdapter.loadMoreEnd(false);//true 不显示mLoadMoreView
                    } else {
                        if (data.getCode() == Constant.Success) {
                            CINAPP.getInstance().logE("MyMessage_Me getMessages", response);
                            if (refreshType == 2) {
                                // An append keeps the rows already shown; a refresh instead clears
                                // mData and refills it before setNewData.
                                myMessage_MeAdapter.addData(data.getData());
                                myMessage_MeAdapter.loadMoreComplete();
                            } else {
                                mData.clear();
                                mData.addAll(data.getData());
                                myMessage_MeAdapter.setNewData(mData);
                            }
                            // A page shorter than page_size is taken as the last one: if page_size
                            // were 10, a reply of 4 rows ends load-more, while a full 10 keep it
                            // open and the next page may then come back empty.
                            if (data.getData().size() < CINAPP.page_size)
                                myMessage_MeAdapter.loadMoreEnd(false);//true 不显示mLoadMoreView
                            //设置无数据视图
                            if (myMessage_MeAdapter.getData().size() == 0 && no_date != null)
                                no_date.setVisibility(View.VISIBLE);
                            mRefreshLayout.refreshComplete();
                        } else {
                            // A non-success code ends load-more on a refresh as well as on an
                            // append, and leaves the list as it was.
                            myMessage_MeAdapter.loadMoreEnd(false);//true 不显示mLoadMoreView
                        }
                    }
                    // Runs after every reply, parsed or not, so a failed or empty first load shows
                    // the empty view.
                    if (myMessage_MeAdapter.getData().size() == 0 && no_date != null)
                        no_date.setVisibility(View.VISIBLE);
                    mRefreshLayout.refreshComplete();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("MyMessage_Me getMessages", error.toString());
                    // Only a failed append rolls page back and marks load-more failed so the list
                    // offers a retry; for example, page 5 failing goes back to 4, and the retry
                    // asks for 5 again.
                    if (refreshType == 2) {
                        page--;
                        myMessage_MeAdapter.loadMoreFail();
                    }
                    if (no_date != null)
                        no_date.setVisibility(View.VISIBLE);
                    // Stops the refresh indicator whichever kind of request failed.
                    mRefreshLayout.refreshComplete();
                }
            });
            if (requestQueue == null)
                requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue.add(request);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "MyMessage_Me:适配器空了");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription lasts until the fragment itself is destroyed, not just its view, which
        // is why onCreateView checks isRegistered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs this on the posting thread; sticky means the last event sent with postSticky is
     * also delivered at registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String str = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", str);
        // PostMessage reloads page 1 in the same way as reLoad, but unlike onRefresh it leaves the
        // empty view as it is.
        if ("PostMessage".equals(event.getMsg())) {
            refreshType = 1;
            page = 1;
            getMessages();
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            // The token message goes through onRefresh, which also hides the empty view before
            // reloading page 1.
            onRefresh();
        }
    }
}
