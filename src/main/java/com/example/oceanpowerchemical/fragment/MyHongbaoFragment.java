/*
 * Shows the current user's Hongbao records in a pull-to-refresh list that pages, fetched from a
 * remote GET endpoint. onCreateView binds views, registers on EventBus, builds the adapter in init
 * and sends the first request. Pull-to-refresh, load-more and a matching EventBus message all end
 * in getPostgiftMoney. The fields refreshType and page are shared state: the refresh and load-more
 * callbacks set them before the request, and the Volley listeners read them later to decide
 * whether to replace or append rows and whether to roll the page back.
 */
package com.example.oceanpowerchemical.fragment;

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
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.adapter.MyhongbaoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.MyHongbaoData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the refresh listener of the VRefreshLayout and the load-more listener of the
 * adapter, so both gestures come back into this instance and share its paging fields.
 */
public class MyHongbaoFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    public RequestQueue requestQueue;
    public MyhongbaoAdapter myhongbaoAdapter;
    public View headView;
    public TextView no_date;
    /**
     * Read only inside the Volley listeners, which run after the request returns, so it must be
     * set before getPostgiftMoney is called; the first load from onCreateView relies on the
     * default of 1.
     */
    public int refreshType = 1;//刷新类型  1.刷新 2.加载更多
    /**
     * One-based page number put into the request URL; onRefresh resets it to 1. After a failed
     * load-more of page 3 it reads 2, so the next load-more asks for page 3 again.
     */
    public int page = 1;
    /**
     * The same list instance is passed to the adapter's constructor and to setNewData on refresh,
     * and the child click handler looks up the tapped row in it by position.
     */
    public List<MyHongbaoData.ListBean> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hongbao, null);
        ButterKnife.bind(this,view);
        // Registration comes before init, so a pending sticky event can reach onEventPost and call
        // onRefresh while the adapter is still null; the null check in getPostgiftMoney turns that
        // call into a logged no-op.
        EventBus.getDefault().register(this);
        // init must run before the first request, because the response handlers use the adapter,
        // the refresh layout and no_date, which it sets up.
        init();
        getPostgiftMoney();
        return view;
    }

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);


        // Inflated against the RecyclerView's parent only for layout params (attach is false);
        // added as the adapter header, it scrolls above the records.
        headView = getActivity().getLayoutInflater().inflate(R.layout.fragment_lipinzhongxin,
                (ViewGroup) rvList.getParent(), false);
        //设置适配器
        myhongbaoAdapter = new MyhongbaoAdapter(mData);
        myhongbaoAdapter.addHeaderView(headView);
        // no_date lives inside the header, and every use of it is null-checked in case the header
        // layout has no view with that id.
        no_date = headView.findViewById(R.id.no_date);
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        myhongbaoAdapter.setOnLoadMoreListener(this, rvList);
        // Called once before any data arrives; later responses change the load-more state through
        // loadMoreComplete, loadMoreEnd or loadMoreFail.
        myhongbaoAdapter.loadMoreEnd(false);
        //设置布局
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 1,
                ContextCompat.getColor(getActivity(), R.color.transparent)));//设置分隔线


        rvList.setAdapter(myhongbaoAdapter);
        // Taps on a whole row do nothing; only the child view tv_view reacts, through the child
        // click listener below.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        myhongbaoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_view:
                        // A user id of -1 opens the login screen instead of the post.
                        if(CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                        }else{
                            int pid = Integer.parseInt(mData.get(position).getTid());
                            int tid = Integer.parseInt(mData.get(position).getPid());
                            Intent intent = new Intent(getActivity(), PostInfoActivity.class);
                            intent.putExtra("pid", pid);
                            intent.putExtra("tid", tid);
                            startActivity(intent);
                        }
                        break;
                }
                // Returns false after handling the tv_view tap; other child ids fall through the
                // switch with no action.
                return false;
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The empty notice is hidden while reloading, and the response handler shows it again only
        // if the list is still empty.
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getPostgiftMoney();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // page is advanced before the request is sent, and the error handler rolls it back.
        page++;
        getPostgiftMoney();
    }

    /**
     * 请求参数
     */
    private void getPostgiftMoney() {
        // Guards calls that arrive before init has built the adapter, such as a sticky event
        // delivered during registration.
        if (myhongbaoAdapter == null) {
            CINAPP.getInstance().logE(CINAPP.TAG, "MyHongbaoFragment:适配器空了");
            return;
        }
        // The loading dialog is dismissed at the end of both the success and the error listener.
        AndroidTool.showLoadDialog(getActivity());
        String url = "https://bbs.forum.example/plugin.php?id=nimba_postgift:admincpapp&do=money&uid=" + CINAPP.getInstance().getUId() + "&page=" + page;
        CINAPP.getInstance().logE("getPostgiftMoney", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        // The raw URL goes through getMethodGETUrl before it is sent, and the transformed URL is
        // what gets logged above.
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getPostgiftMoney 我的红包=", s);
                        // The body is parsed twice: first into ReturnData only to read the code,
                        // then, on success, into MyHongbaoData for the list.
                        ReturnData redata = MyTool.GsonToBean(s, ReturnData.class);
                        if (redata == null) {
                            // A body that does not parse only shows a toast; the rows and
                            // load-more state are left as they were, but the spinner and dialog
                            // are still closed below.
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        } else if (redata.getCode() == Constant.Success) {
                            MyHongbaoData data = MyTool.GsonToBean(s, MyHongbaoData.class);
                            // refreshType 1 replaces the rows with this page; any other value
                            // appends them and marks the load-more step complete.
                            if (refreshType == 1) {
                                mData.clear();
                                mData.addAll(data.getList());
                                myhongbaoAdapter.setNewData(mData);
                            } else {
                                myhongbaoAdapter.addData(data.getList());
                                myhongbaoAdapter.loadMoreComplete();
                            }
                            // A successful response ends loading more only when it returns no
                            // records. A rejected response always ends it.
                            if (data.getList().isEmpty())
                                myhongbaoAdapter.loadMoreEnd(false);
                        } else {
                            myhongbaoAdapter.loadMoreEnd(false);
                        }
                        // The empty notice follows the adapter's row count after this response: a
                        // refresh that returns zero records leaves 0 rows and shows it, while an
                        // empty page appended to 30 rows hides it.
                        if (myhongbaoAdapter.getData().size() == 0) {
                            if (no_date != null)
                                no_date.setVisibility(View.VISIBLE);
                        } else {
                            if (no_date != null)
                                no_date.setVisibility(View.GONE);
                        }
                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getPostgiftMoney ", volleyError.toString());
                // A network error shows the empty notice even when earlier rows are still on
                // screen.
                if (no_date != null)
                    no_date.setVisibility(View.VISIBLE);
                // Only a failed load-more rolls the page back and tells the adapter; a failed
                // refresh keeps page at 1.
                if (refreshType == 2) {
                    page--;
                    myhongbaoAdapter.loadMoreFail();
                }
                mRefreshLayout.refreshComplete();
                AndroidTool.dismissLoadDialog();
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered at
     * registration; POSTING runs the handler on the poster's thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent firstEvent) {
        CINAPP.getInstance().logE("onEventPost MyHongbaoFragment", "msg = " + firstEvent.getMsg() + ", getCode = " + firstEvent.getCode());
        String value = firstEvent.getMsg();
        // Only this exact message string triggers a reload from page 1; any other message is only
        // logged.
        if (value.equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }
}
