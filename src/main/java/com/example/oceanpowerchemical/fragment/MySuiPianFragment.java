/*
 * Lists the user's items from a paged server endpoint in a pull-to-refresh RecyclerView whose
 * header holds an empty-data tip. init builds the adapter, the header and the click handlers;
 * onCreateView then registers with EventBus and loads page 1 through getPostgiftHash. Refresh and
 * load-more set page and refreshType before calling getPostgiftHash again. A response with
 * refreshType 1 replaces mData, otherwise it is appended, and an empty page ends load-more.
 * Tapping tv_view on a row opens PostInfoActivity, or the login screen when the user id is -1.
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
import com.example.oceanpowerchemical.adapter.MySuipianAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.MySuipianData;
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

public class MySuiPianFragment extends Fragment implements
        VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    //我的礼品 fragment
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    /**
     * Looked up in the header view rather than bound with ButterKnife; every use is null-checked
     * in case the header layout lacks R.id.no_date.
     */
    public TextView no_date;
    public RequestQueue requestQueue;//Volley请求队列
    public MySuipianAdapter myAdapter;
    public List<MySuipianData.ListBean> mData = new ArrayList<>();
    public int page = 1;//请求的页数
    /**
     * Starts at 1, so the first load from onCreateView replaces the list just as a refresh does.
     */
    public int refreshType = 1; //标记刷新状态
    public View headView;//列表头部视图

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hongbao, null);
        ButterKnife.bind(this, view);
        //处理绑定事件
        init();
        //订阅，加上订阅者的注册
        // After init, as a sticky token event delivered inside register() reloads at once. A
        // recreated view finds it registered already, as unregister runs only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //获取数据
        getPostgiftHash();
        return view;
    }

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue(); //启用Volley请求队列
        //刷新加载监听器
        mRefreshLayout.addOnRefreshListener(this);
        //列表头部
        headView = getActivity().getLayoutInflater().inflate(R.layout.fragment_lipinzhongxin, (ViewGroup) rvList.getParent(), false);
        //绑定适配器
        myAdapter = new MySuipianAdapter(mData);
        // The empty-data tip lives in this header, so it stays on screen while the list itself has
        // no rows.
        myAdapter.addHeaderView(headView);
        myAdapter.setOnLoadMoreListener(this, rvList);
        // Load-more starts ended. A response with pieces opens it again; an empty one ends it.
        myAdapter.loadMoreEnd(false);
        no_date = (TextView) headView.findViewById(R.id.no_date);
        // Stays hidden until a response leaves the adapter empty or a request fails.
        if (no_date != null) no_date.setVisibility(View.GONE);
        //绑定RecyclerView
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 1,
                ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myAdapter);
        //设置点击事件
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            // Row taps do nothing; only the child view tv_view reacts, through the listener below.
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        //设置点击事件
        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_view://查看

                        // With user id -1 the tap opens the login screen and goes no further.
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                            return false;
                        }
                        // Both ids are parsed with Integer.parseInt, so a null or non-numeric tid
                        // or pid throws NumberFormatException.
                        int tid = Integer.parseInt(mData.get(position).getTid());
                        int pid = Integer.parseInt(mData.get(position).getPid());
                        Intent intent = new Intent(getActivity(), PostInfoActivity.class); //跳转到帖子详情页
                        intent.putExtra("pid", tid);
                        intent.putExtra("tid", pid);
                        startActivity(intent);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Hides the tip so it does not linger while page 1 reloads.
        if (no_date != null) no_date.setVisibility(View.GONE);
        refreshType = 1; //标记刷新
        page = 1; //从第一页开始
        getPostgiftHash();//网络请求
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2; //标记加载
        // For example, with page 2 loaded this requests page 3, and the response is appended
        // because refreshType is 2.
        page++; //页面加一
        getPostgiftHash();//网络请求
    }

    /**
     * Shows a loading dialog, then GETs the current page for the user id. Both listeners end the
     * pull-to-refresh and dismiss the dialog, so each call is paired with one dismiss.
     */
    private void getPostgiftHash() {
        AndroidTool.showLoadDialog(getActivity());
        String url = "https://bbs.forum.example/plugin.php?id=nimba_postgift:admincpapp&do=hash&uid=" + CINAPP.getInstance().getUId() + "&page=" + page;
        CINAPP.getInstance().logE("getPostgiftHash", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String message) {
                        CINAPP.getInstance().logE("getPostgiftHash 我的红包=", message);
                        // The body is parsed twice: first as ReturnData to read the code, then, on
                        // success, as MySuipianData for the list.
                        ReturnData returnData = MyTool.GsonToBean(message, ReturnData.class);
                        if (returnData == null) {
                            // An unparsable body only shows the error toast; the tip and the
                            // refresh state are still updated below.
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        } else if (returnData.getCode() == Constant.Success) {
                            MySuipianData data = MyTool.GsonToBean(message, MySuipianData.class);

                            if (refreshType == 1) {//刷新

                                mData.clear();
                                mData.addAll(data.getList());
                                // The adapter was built on mData, so after clearing and refilling
                                // it, setNewData is handed that same list.
                                myAdapter.setNewData(mData);
                            } else {//加载
                                myAdapter.addData(data.getList());
                                myAdapter.loadMoreComplete();
                            }
                            //无更多数据
                            if (data.getList().isEmpty())
                                myAdapter.loadMoreEnd(false);
                        } else {//无更多数据
                            // A non-success code ends load-more on refreshes and loads alike.
                            myAdapter.loadMoreEnd(false);
                        }
                        // After each response the tip follows the adapter's data: shown when it
                        // holds no rows, hidden otherwise.
                        if (myAdapter.getData().size() == 0) {
                            //没有数据时显示提示
                            if (no_date != null) no_date.setVisibility(View.VISIBLE);
                        } else {
                            if (no_date != null) no_date.setVisibility(View.GONE);
                        }
                        mRefreshLayout.refreshComplete();//刷新完毕
                        AndroidTool.dismissLoadDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("getPostgiftHash ", volleyError.toString());
                        // A failed request always shows the tip, even when rows from earlier pages
                        // are still listed.
                        if (no_date != null) no_date.setVisibility(View.VISIBLE);
                        mRefreshLayout.refreshComplete();//刷新完毕
                        AndroidTool.dismissLoadDialog();
                    }
                });
        requestQueue.add(request);
    }

    //移除订阅
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only here, not when the view goes, matches the isRegistered check in
        // onCreateView.
        EventBus.getDefault().unregister(this);
    }

    //EventBus订阅者
    //sticky类型为true是可以收到粘性事件
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        // Runs on the posting thread; a sticky event is replayed during register().
        CINAPP.getInstance().logE("onEventPost MySuipianFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // Only this one message triggers a refresh; any other FirstEvent is logged and ignored. A
        // null getMsg() throws NullPointerException here.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }
}
