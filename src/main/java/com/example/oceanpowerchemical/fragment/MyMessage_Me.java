/*
 * Shows the signed-in user's private-message conversations as a paged, pull-to-refresh list, with
 * a button that opens FirstChatActivity. The list is fetched as soon as the view is created, and
 * again on pull-to-refresh, on load-more and on two EventBus messages. Each path sets refreshType
 * and page before calling getMessages, whose callbacks read them to choose between replacing and
 * appending. The fragment registers with EventBus when its view is created and unregisters in
 * onDestroy. Tapping a row marks that conversation read locally and opens its chat screen.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMessage_Me extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public View inflaterView;
    public MyMessage_MeAdapter myMessage_MeAdapter;
    public RequestQueue requestQueue;
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.tv_send_message_me)
    public TextView tv_send_message_me;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    /**
     * 1 replaces the list and 2 appends to it. The first fetch from onCreateView runs with the
     * initial 0, which the response handler also treats as replace.
     */
    public int refreshType; // 刷新类型
    public int page = 1;
    /**
     * The list the adapter is built with; row taps read plid, tousername and toavatar from it by
     * position.
     */
    public List<GetMessage_Me.DataBean> mData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);
        // Because the subscriber is sticky, a sticky FirstEvent already posted is delivered during
        // this call, before init has built the adapter; the adapter check in getMessages covers
        // that case. onDestroy undoes the registration.
        EventBus.getDefault().register(this);
        // The queue is taken here up front, and getMessages still fetches it again if it is null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        init();
        // Initial fetch of page 1 right after setup, without waiting for a refresh gesture.
        getMessages();
        return inflaterView;
    }

    public void init() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        // The send button is shown for this fragment only; MyMessage_Comments uses the same layout
        // and never touches it.
        tv_send_message_me.setVisibility(View.VISIBLE);
        //设置刷新监听器
        mRefreshLayout.addOnRefreshListener(this);
        myMessage_MeAdapter = new MyMessage_MeAdapter(mData);
        //设置上拉加载的监听器
        myMessage_MeAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(
                new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10,
                        ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myMessage_MeAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user id of -1 means no one is signed in, so the tap only opens the login
                // screen.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(),LoginNewActivity_.class));
                } else {
                    // Marks the conversation id read locally with "1", then opens the chat with
                    // its id, partner name and avatar in a bundle.
                    CINAPP.getInstance().setRead(mData.get(position).getPlid() + "", "1");
                    Intent intent = new Intent(getActivity(), Message_Me_ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("plid", mData.get(position).getPlid());
                    bundle.putString("tousername", mData.get(position).getTousername());
                    bundle.putString("toavatar", mData.get(position).getToavatar());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Opens FirstChatActivity with only a title extra and no data from any row.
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
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        // Page 1 in replace mode, like the "PostMessage" event path, except that the placeholder
        // is hidden first.
        refreshType = 1;
        page = 1;
        //获取私信
        getMessages();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Next page in append mode; if the request fails, the error callback lowers page again.
        refreshType = 2;
        page = page + 1;
        //获取私信
        getMessages();

    }
    /**
     * Same page-1 replace as onRefresh, but it leaves the placeholder as it is.
     */
    public void reLoad() {
        CINAPP.getInstance().logE("MyMessage_Me", "reLoad");
        refreshType = 1;
        page = 1;
        //获取私信
        getMessages();
    }

    /**
     * 获取私信
     */
    public void getMessages() {
        // Skips the request while init has not yet built the adapter, as when a sticky event
        // arrives during registration; the callbacks use the adapter without checking it.
        if (myMessage_MeAdapter != null) {
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            // The same query shape as the comment list with msg_type=0 added, passed through
            // getMethodGETUrl before it is sent.
            String getMessagesUrl = "https://api.example/index.php/api/user_message/pm_message_list?user_id="
                    + CINAPP.getInstance().getUId()
                    + "&accessToken=" + CINAPP.getInstance().getAccessToken()
                    + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()
                    + "&page=" + page
                    + "&page_size=" + CINAPP.page_size
                    + "&msg_type=0";
            CINAPP.getInstance().logE("getMessages  "," page=" + page);
            StringRequest mStringRequest = new StringRequest(Request.Method.GET,
                    CINAPP.getInstance().getMethodGETUrl(getMessagesUrl),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("MyMessage_Me getMessages", response);
                            //私信列表实体类
                            GetMessage_Me getMessages = MyTool.GsonToBean(response, GetMessage_Me.class);
                            // A body that fails to parse ends load-more and leaves page as it is.
                            if (getMessages == null) {
                                myMessage_MeAdapter.loadMoreEnd(false);
                            } else if (getMessages.getCode() == Constant.Success) {
                                CINAPP.getInstance().logE("MyMessage_Me getMessages", response);
                                if (refreshType == 2) {
                                    myMessage_MeAdapter.addData(getMessages.getData());
                                    myMessage_MeAdapter.loadMoreComplete();
                                } else {
                                    mData.clear();
                                    mData.addAll(getMessages.getData());
                                    myMessage_MeAdapter.setNewData(mData);
                                }
                                // Fewer rows than page_size marks the last page. For example, a
                                // page size of 10 with 4 rows returned ends load-more.
                                if (getMessages.getData().size() < CINAPP.page_size) {
                                    myMessage_MeAdapter.loadMoreEnd(false);
                                }
                                // On success an empty list shows the placeholder and stops the
                                // spinner here. The shared block after the branch sets the same
                                // state again, and it also hides the placeholder when rows exist.
                                if (myMessage_MeAdapter.getData().size() == 0) {
                                    if (no_date != null) {
                                        no_date.setVisibility(View.VISIBLE);
                                    }
                                } mRefreshLayout.refreshComplete();
                            } else {
                                myMessage_MeAdapter.loadMoreEnd(false);
                            }
                            // Shows the placeholder whenever the whole list is empty, including
                            // after a parse failure or a non-200 code, and hides it over rows.
                            if (myMessage_MeAdapter.getData().size() == 0) {
                                if (no_date != null) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            } else if (no_date != null) {
                                no_date.setVisibility(View.GONE);
                            }
                            mRefreshLayout.refreshComplete();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            CINAPP.getInstance().logE("MyMessage_Me getMessages", volleyError.toString());
                            // A network error shows the placeholder. A failed load-more is reported
                            // to the adapter and its page is stepped back.
                            if (refreshType == 2) {
                                page--;
                                myMessage_MeAdapter.loadMoreFail();
                            }
                            if (no_date != null) {
                                no_date.setVisibility(View.VISIBLE);
                            }
                            mRefreshLayout.refreshComplete();
                        }
                    });
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(mStringRequest);
        }else {
            CINAPP.getInstance().logE(CINAPP.TAG, "MyMessage_Me:适配器空了");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs the handler on the poster's thread. sticky=true also delivers the latest sticky
     * FirstEvent at registration time.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);
        // "PostMessage" resets to a page-1 replace. The other recognized text goes through
        // onRefresh, which also hides the placeholder. Any other message is only logged.
        if ("PostMessage".equals(event.getMsg())) {
            refreshType = 1;
            page = 1;
            //获取私信
            getMessages();
        } else  if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            this.onRefresh();
        }

    }
}
