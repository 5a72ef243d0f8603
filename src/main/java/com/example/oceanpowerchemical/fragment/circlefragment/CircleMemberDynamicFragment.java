/*
 * Shows a paged list of member activity entries for one circle, identified by fid. Pull-to-refresh
 * and reLoad reset page to 1 with refreshType 1, and the adapter's load-more raises page with
 * refreshType 2. All of these then call getMessages, whose Volley callback either replaces the
 * list or appends to it, depending on refreshType. The fields page and refreshType are shared:
 * they are set before each request and read when its response arrives. Sticky EventBus messages
 * can start a refresh or switch pull-to-refresh on and off, and the root view is cached and reused
 * across onCreateView calls.
 */
package com.example.oceanpowerchemical.fragment.circlefragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.example.oceanpowerchemical.adapter.circle.CircleMemberDynamicAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.circle.CircleMemberDynamicModel;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleMemberDynamicFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * 1 means the response replaces the list and 2 means it is appended. The value is read inside
     * the callback, not captured per request, so the latest setting decides how a response is
     * handled.
     */
    public int refreshType;
    /**
     * One-based page sent to the server. A failed load-more lowers it again, so the next scroll
     * asks for the same page.
     */
    public int page = 1;
    public CircleMemberDynamicAdapter message_SystemAdapter;
    /**
     * Root view kept across onCreateView calls so the bound views and adapter rows survive view
     * recreation.
     */
    public View inflaterView;
    public RequestQueue requestQueue;
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    /**
     * List handed to the adapter. A refresh clears and refills this same instance instead of
     * replacing it.
     */
    public List<CircleMemberDynamicModel.DataBean> mData = new ArrayList<>();
    public int fid;

    /**
     * Stores fid both in the field and in the arguments bundle. onCreateView reads it back from
     * the arguments and falls back to the field when the key is absent.
     */
    public static CircleMemberDynamicFragment newInstance(int fid) {
        CircleMemberDynamicFragment fragment = new CircleMemberDynamicFragment();
        fragment.fid=fid;
        Bundle args = new Bundle();
        args.putInt("fid", fid);
        fragment.setArguments(args);
        CINAPP.getInstance().logE("CircleMemberListFragment",fid+"");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates the layout. Later calls reuse the cached view, which may still
        // be attached to its old parent and must be detached before it is returned again.
        if (inflaterView == null) {
            inflaterView = inflater.inflate(R.layout.fragment_memberdynamic_collection, null);
        } else {
            ViewGroup vp = (ViewGroup) inflaterView.getParent();
            if (vp != null) {
                vp.removeAllViewsInLayout();
            }
        }
        // Binding has to come before init, which uses mRefreshLayout and rvList right away.
        ButterKnife.bind(this, inflaterView);
        if (getArguments() != null) {
            fid = getArguments().getInt("fid", fid);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // The guard avoids the exception EventBus throws on a second registration, since
        // onCreateView can run more than once while onDestroy unregisters only once. Registering
        // also delivers any pending sticky FirstEvent at once on this thread. That is why
        // getMessages tolerates a null adapter before init has run.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return inflaterView;
    }

    /**
     * Wires the refresh listener, a new adapter over mData, the divider and the click handling. It
     * sends no request itself.
     */
    public void init() {
        if(no_date!=null) {
            no_date.setVisibility(View.GONE);
        }
        mRefreshLayout.addOnRefreshListener(this);
        message_SystemAdapter = new CircleMemberDynamicAdapter(mData);
        // Attaches load-more to rvList, so scrolling to the end calls onLoadMoreRequested.
        message_SystemAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2,
                ContextCompat.getColor(getActivity(), R.color.main_bg)));
        rvList.setAdapter(message_SystemAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                // A uid of -1 counts as not logged in and opens the login screen. For a logged-in
                // user a tap does nothing further.
                if(CINAPP.getInstance().getUId()==-1){
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    return;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if(no_date!=null) {
            no_date.setVisibility(View.GONE);
        }
        // Going back to page 1 with type 1 makes the response replace whatever rows are shown.
        refreshType = 1;
        page = 1;
        getMessages();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // Raised before the request is sent. The failure branches undo this.
        page++;
        getMessages();
    }

    @Override
    public void reLoad(int position) {
        CINAPP.getInstance().logE("MyMessage_System", "reLoad");
        // Fetches only when nothing is loaded yet, so returning to a filled list keeps its rows.
        if (mData != null && mData.size() == 0) {
            refreshType = 1;
            page = 1;
            getMessages();
        }
    }

    public void getMessages() {
        // Can be null when a sticky event triggers a refresh during registration, before init has
        // created the adapter.
        if (message_SystemAdapter == null) {
            CINAPP.getInstance().logE(CINAPP.TAG, "MyMessage_System:适配器空了");
            return;
        }
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        // fid and page go into the query string, and the result passes through getMethodGETUrl
        // before it is sent.
        String url = "https://app.circle.example/index.php/api/circle_news/getMembershipDynamicsByFid?fid="+fid+"&page="+page;
        Request customRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("MyMessage_System getMessages", response);
                // strip blockquote tags before parsing
                String response2 = response.replaceAll("<blockquote>", "").replaceAll("<\\/blockquote>", "");
                CircleMemberDynamicModel infoModel = MyTool.GsonToBean(response2,CircleMemberDynamicModel.class);
                if (infoModel != null) {
                    if (infoModel.code == Constant.Success) {
                        CINAPP.getInstance().logE("MyMessage_System getMessages", response);
                        // For load-more, the new rows are appended and the footer is reset.
                        // Otherwise mData is emptied, refilled and given to the adapter as its new
                        // data.
                        if (refreshType == 2) {
                            message_SystemAdapter.addData(infoModel.data);
                            message_SystemAdapter.loadMoreComplete();
                        } else {
                            mData.clear();
                            mData.addAll(infoModel.data);
                            message_SystemAdapter.setNewData(mData);
                        }
                        // A short page ends load-more. A page of 7 rows stops further requests,
                        // while a page of exactly 10 lets one more page be asked for; if that page
                        // is empty, it ends too.
                        if (infoModel.data.size() < 10) {
                            //显示加载结束布局
                            message_SystemAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // A non-success code also stops load-more.
                        message_SystemAdapter.loadMoreEnd(false);
                    }

                } else if (refreshType == 2) {
                    // An unparseable response during load-more rolls the page back, for example
                    // from 3 to 2, so the next scroll asks for 3 again.
                    page--;
                    message_SystemAdapter.loadMoreFail();
                }
                // The empty placeholder appears whenever the adapter holds no rows after a
                // response.
                if (message_SystemAdapter.getData().size() == 0) {
                    if(no_date!=null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                }
                // Stops the pull-to-refresh indicator in every branch.
                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("MyMessage_System getMessages", error.toString());
                // The placeholder is shown on every network error.
                if(no_date!=null) {
                    no_date.setVisibility(View.VISIBLE);
                }
                if (refreshType == 2) {
                    page--;
                    message_SystemAdapter.loadMoreFail();
                }
                mRefreshLayout.refreshComplete();
            }
        }
        );
        // Each attempt times out after 5500 ms, with up to 3 retries. Because Volley adds timeout
        // times the multiplier after each retry, the attempts wait 5500, 11000, 22000 and 44000
        // ms.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(customRequest);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscription: receives the last posted FirstEvent even if it was posted before
     * registration. POSTING runs the handler on the poster's thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event)//黏性订阅，可以接收在它之前发布的事件
    {
        String msg = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);

        // One message triggers a full refresh, and two others disable or re-enable
        // pull-to-refresh.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }else if(event.getMsg().equals("changetowhite")){
            mRefreshLayout.setEnabled(false);
        }else if(event.getMsg().equals("changetoblack")){
            mRefreshLayout.setEnabled(true);
        }
    }
}
