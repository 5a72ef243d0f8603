/*
 * Shows the signed-in user's private-message conversations in a paged pull-to-refresh list and
 * opens a chat when a row is tapped. After the views are bound, afterView registers for events,
 * builds the list in init and loads the first page. One second later setRead tells the server the
 * messages are read. Every load goes through getMessages, and the refreshType and page values set
 * just before it by onRefresh, onLoadMoreRequested or reLoad decide whether the reply replaces
 * mData or is appended to it.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.MyMessage_MeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetMessage_Me;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view fields below are filled by NewMailActivity_ from the layout before afterView runs, so
 * they are still null in any earlier code.
 */
@EActivity(R.layout.activity_newmail_layout)
public class NewMailActivity extends SlidingActivity implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @ViewById
    public RecyclerView rv_list;
    @ViewById
    public VRefreshLayout refresh_layout;
    /**
     * One-based page number of the next request: refresh and reLoad reset it to 1, a load-more
     * raises it, and a failed load-more lowers it back.
     */
    public int page = 1;
    public MyMessage_MeAdapter myMessage_MeAdapter;
    /**
     * Item clicks read rows from mData by position, so this list must match what the adapter
     * shows; the adapter is built over it, and a refresh refills it and hands it back through
     * setNewData.
     */
    public List<GetMessage_Me.DataBean> mData = new ArrayList<>();
    @ViewById
    public TextView no_date;
    /**
     * Load mode read by getMessages: 2 appends the reply to the list, and any other value replaces
     * the list (1 from a refresh, 0 before the first refresh).
     */
    public int refreshType;
    public RequestQueue requestQueue;
    @ViewById
    public MyTitleBar myTitleBar;
    @AfterViews
    public void afterView() {
        // This registration is undone in onDestroy; because the subscriber is sticky, a sticky
        // FirstEvent posted earlier is delivered right here.
        EventBus.getDefault().register(this);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        init();
        // The first load runs with refreshType 0 and page 1, so its reply takes the replace path.
        getMessages();
        // The title bar's right text opens the compose screen and passes the title it should show.
        myTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NewMailActivity.this,FirstChatActivity.class);
                intent.putExtra("title","发消息");
                startActivity(intent);
            }
        });
        myTitleBar.setRightTextSize(14);
    }

    public void init(){
        // 延迟一秒将私信标记为已读
        Handler handler=new Handler();
        // setRead is queued on the looper of the thread running init and runs about 1000 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRead();
            }
        },1000);
        if (no_date!=null){
            no_date.setVisibility(View.GONE);
        }
        refresh_layout.addOnRefreshListener(this);
        // The adapter is created over mData here, which is why getMessages can refill mData and
        // pass the same list back.
        myMessage_MeAdapter=new MyMessage_MeAdapter(mData);
        // When rv_list is scrolled to its end, the adapter calls onLoadMoreRequested, and that
        // call asks for the next page.
        myMessage_MeAdapter.setOnLoadMoreListener(this,rv_list);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(linearlayoutmanager);
        rv_list.addItemDecoration(new RecyclerViewDivider(
                this, LinearLayoutManager.VERTICAL,0, ContextCompat.getColor(this, R.color.white)));
        rv_list.setAdapter(myMessage_MeAdapter);
        rv_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user id of -1 sends the tap to the login screen instead of the chat.
                if (CINAPP.getInstance().getUId()==-1){
                    startActivity(new Intent(NewMailActivity.this,LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim,R.anim.pop_exit_anim);
                }else{
                    // The conversation is marked read locally by its plid before the chat opens,
                    // and the chat receives the plid, name and avatar of the tapped row.
                    CINAPP.getInstance().setRead("" + mData.get(position).getPlid(), "1");
                    Intent intent = new Intent(NewMailActivity.this, Message_Me_ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("plid", mData.get(position).getPlid());
                    bundle.putString("tousername", mData.get(position).getTousername());
                    bundle.putString("toavatar", mData.get(position).getToavatar());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }

    private void setRead(){
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        CINAPP.getInstance().logE("MyMessage","setRead = 1");
        // POSTs user_id, type 1 and the access pair; getMethodPostMap produces the final form
        // fields.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://app.example/index.php/api/user_message/set_read",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        // A reply that cannot be parsed shows an error, while a parsed reply with
                        // a non-success code is ignored.
                        if (data == null) {

                            showErrorMsg();
                        } else if (data.getCode() == Constant.Success) {
                            // Other subscribers learn of the change through this event; this
                            // activity's own handler only refreshes on two other messages, so here
                            // it just logs it.
                            EventBus.getDefault().post(new FirstEvent("Refresh MyMessage", ""));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error is only logged; setRead is not retried.
                        CINAPP.getInstance().logE("aaa",error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("type", 1+"");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    @Override
    public void onRefresh() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType=1;
        page=1;
        getMessages();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType=2;
        page++;
        getMessages();
    }

    public void reLoad(){
        CINAPP.getInstance().logE("MyMessage_Me","reLoad");
        refreshType=1;
        page=1;
        getMessages();
    }


    public void getMessages(){
        if (requestQueue==null){
            requestQueue=CINAPP.getInstance().getRequestQueue();
        }
        // Mode and page are captured when the request is sent, because a refresh or another
        // load-more can change the fields before this reply arrives.
        final int mode = refreshType;
        final int requestPage = page;
        // The page and page size go into the query, and getMethodGETUrl produces the URL that is
        // actually requested.
        String url= "https://app.example/index.php/api/user_message/pm_message_list" + "?user_id=" + CINAPP.getInstance().getUId()
                + "&accessToken=" + CINAPP.getInstance().getAccessToken()
                + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()
                + "&page="+ page + "&page_size="+ CINAPP.page_size
                + "&msg_type=0";
        CINAPP.getInstance().logE("getMessages  "," page="+page);
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>(){

                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("MyMessage_Me getMessages",response);
                        GetMessage_Me getMessage_me= MyTool.GsonToBean(response,GetMessage_Me.class);
                        // An unparseable reply stops further load-more and leaves the current rows
                        // as they are.
                        if(getMessage_me==null){

                            myMessage_MeAdapter.loadMoreEnd(false);
                        }else if (getMessage_me.getCode()==Constant.Success){
                            CINAPP.getInstance().logE("MyMessage_Me getMessages",response);
                            // Mode 2 appends the page and closes the load-more footer; any other
                            // mode clears mData and shows only this page.
                            if (mode==2){
                                myMessage_MeAdapter.addData(getMessage_me.getData());
                                myMessage_MeAdapter.loadMoreComplete();
                            }else{
                                mData.clear();
                                mData.addAll(getMessage_me.getData());
                                myMessage_MeAdapter.setNewData(mData);
                            }
                            // A short page means the last page: with a page_size of 10, a reply of
                            // 7 rows turns load-more off.
                            if (getMessage_me.getData().size()<CINAPP.page_size){
                                myMessage_MeAdapter.loadMoreEnd(false);
                            }
                            if (getMessage_me.getData().size()==0){
                                if (no_date!=null){
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            }
                            refresh_layout.refreshComplete();
                        }else{
                            myMessage_MeAdapter.loadMoreEnd(false);
                        }
                        // The empty view follows the rows now held, whatever the reply was: a
                        // load-more that returns nothing after earlier rows leaves the view
                        // hidden.
                        if (myMessage_MeAdapter.getData().size()==0){
                            if (no_date!=null){
                                no_date.setVisibility(View.VISIBLE);
                            }
                        }
                        // The pull-to-refresh indicator is stopped after every reply, including
                        // failed ones.
                        refresh_layout.refreshComplete();
                    }
                },
                new Response.ErrorListener(){

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("MyMessage_Me getMessages",error.toString());
                        // On a network error a failed load-more is marked failed and its page is
                        // given back. The empty view is shown only when no rows are listed, and the
                        // refresh indicator is stopped.
                        if (mode==2){
                            // The page is handed back only if no later call has moved it. For
                            // example, a failed request for page 3 makes page 2 again, so the next
                            // load-more asks for page 3 once more; if a refresh has already reset
                            // page to 1, it is left alone.
                            if (page==requestPage){
                                page--;
                            }
                            myMessage_MeAdapter.loadMoreFail();
                        }
                        if (no_date!=null && myMessage_MeAdapter.getData().size()==0){
                            no_date.setVisibility(View.VISIBLE);
                        }
                        refresh_layout.refreshComplete();
                    }
                });
        if (requestQueue==null){
            requestQueue=CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in afterView, so no events reach this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        String msg = "onEventMainThread收到了消息 " + "PostMessage"+"：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost",msg);
        // Both of these messages trigger a full refresh from page 1; every other message is only
        // logged.
        if ("PostMessage".equals(event.getMsg())) {
            onRefresh();

        }else if (event.getMsg().equals("newtokenchongxinhuoqu")){
            onRefresh();
        }
    }

}
