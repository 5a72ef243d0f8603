/*
 * Shows one user's posts as a paged list with pull-to-refresh, and opens a post's detail screen
 * when an item is tapped. onCreateView binds the views, registers for EventBus and calls init(),
 * which builds the adapter and starts the first load through myPost(). Pull-to-refresh sets page
 * to 1 and load-more raises it; each also sets refreshType, so the shared Volley callbacks know
 * whether to replace or append the list. When a load-more request fails, page is stepped back.
 * Sticky FirstEvent messages can trigger a refresh or a reload.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.UserPostAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetMyPostList_new;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own refresh listener and load-more listener, so both gestures go through the single
 * myPost() request path.
 */
public class UserInfo_MyArticleFragment extends Fragment implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * Set by newInstance and read back from the arguments in onCreateView.
     */
    public int user_id;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    public UserPostAdapter myPostAdapter;
    /**
     * Handed to the adapter's constructor. A refresh clears and refills it, and its size decides
     * whether the empty-state view shows.
     */
    public List<GetMyPostList_new.DataBean> datas = new ArrayList<>();
    /**
     * 1-based page number used by the next request. onRefresh resets it, onLoadMoreRequested
     * raises it before requesting, and failed load-more paths lower it again.
     */
    public int page = 1;
    /**
     * 1 replaces the list and 2 appends to it. It keeps its default of 0 for the first load, and
     * the response handler treats that like an append.
     */
    public int refreshType;//刷新类型

    /**
     * Screen value from WindowUtils, passed unchanged to the adapter's constructor.
     */
    public int imgwidth;
    public RequestQueue requestQueue;

    /**
     * Empty-state container. Every use is null-checked.
     */
    @BindView(R.id.ll_no_date)
    public LinearLayout no_date;
    /**
     * Set after the first myPost() call shows the loading dialog, so later refreshes and page
     * loads don't show it again.
     */
    public boolean isFirst = false;
    /**
     * user_id is kept in the arguments and ends up in the request URL.
     */
    public static UserInfo_MyArticleFragment newInstance(int user_id){
        UserInfo_MyArticleFragment fragment = new UserInfo_MyArticleFragment();
        fragment.user_id = user_id;
        Bundle args = new Bundle();
        args.putInt("user_id", user_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_theme_new_layout, null);
        ButterKnife.bind(this, view);
        // Reading the argument back, with the field as the default, restores user_id when the
        // system recreates the fragment through its no-argument constructor and the field starts
        // at 0.
        if (getArguments() != null){
            user_id = getArguments().getInt("user_id", user_id);
        }
        // Registration happens before init(), so a sticky FirstEvent delivered inside register()
        // reaches onEventPost while myPostAdapter is still null.
        EventBus.getDefault().register(this);
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        init();
        return view;
    }

    /**
     * The adapter must exist before myPost() runs, or that call only logs.
     */
    private void init(){
        requestQueue = CINAPP.getInstance().getRequestQueue();
        if (no_date != null){
            no_date.setVisibility(View.GONE);
        }
        mRefreshLayout.addOnRefreshListener(this);

        myPostAdapter = new UserPostAdapter(datas, imgwidth);
        // Ties the adapter's load-more trigger to rvList, so scrolling to the end calls
        // onLoadMoreRequested.
        myPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 30,  ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myPostAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent;
                // A positive video flag opens the video detail screen; any other value opens the
                // regular one. Both screens receive the same extras.
                if (datas.get(position).getIs_vedio() > 0){
                    intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);

                }else {
                    intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                }
                // "pid" carries the item's getTid() value, while "fid" further down carries
                // getFid().
                intent.putExtra("pid", datas.get(position).getTid());
                intent.putExtra("title", datas.get(position).getTitle());
                intent.putExtra("message", datas.get(position).getMessage());
                intent.putExtra("replies", datas.get(position).getPcounts());
                intent.putExtra("views", datas.get(position).getReadcount());
                intent.putExtra("username", datas.get(position).getUsername());
                intent.putExtra("avatar", datas.get(position).getAvatar());
                intent.putExtra("ctime", datas.get(position).getCtime());
                intent.putExtra("is_verify", datas.get(position).getIs_verify());
                intent.putExtra("verify_title", datas.get(position).getVerify_title());
                intent.putExtra("authorid", datas.get(position).getAuthorid());

                // The casts select the Serializable overload of putExtra for these three lists.
                intent.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
                intent.putExtra("cachePics", (Serializable) datas.get(position).getPics());
                intent.putExtra("cacheTags", (Serializable) datas.get(position).getTags());
                intent.putExtra("cacheforumisShow", datas.get(position).getForum().getForum_is_show());
                intent.putExtra("cacheforumName", datas.get(position).getForum().getForum_name());
                if (!TextUtils.isEmpty("" + datas.get(position).getForum().getIs_circle())){
                    intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                }
                intent.putExtra("fid", datas.get(position).getFid());

                startActivity(intent);
            }
        });
        myPost();
    }

    @Override
    public void onClick(View v) {
    }
    /**
     * Starts over from page 1 in replace mode. The empty view is hidden while reloading, and the
     * response shows it again if the list is still empty.
     */
    @Override
    public void onRefresh() {
        if (no_date != null){
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;
        myPost();

    }


    /**
     * Requests the next page in append mode. If it fails, the callbacks step page back, so the
     * next attempt asks for the same page: page 2 loaded, this asks for 3, a timeout returns page
     * to 2, and the next scroll asks for 3 again.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page = page +1;
        myPost();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register() call in onCreateView.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Because delivery is sticky, a FirstEvent posted before registration still arrives. One
     * message string triggers a full refresh from page 1, another reloads with the current page
     * and refreshType, and any other message is only logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost UserInfo_MyArticleFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        if (event.getMsg().equals("newtokenchongxinhuoqu")){
            onRefresh();
        }else if (event.getMsg().equals("wodezhuti")){
            myPost();
        }
    }


    /***
     * 获取我的发帖
     */
    private void myPost() {
        // Guards calls that arrive before init() has built the adapter, such as a sticky event
        // during registration.
        if (myPostAdapter != null){
        if (!isFirst){
            AndroidTool.showLoadDialog(getActivity());
            isFirst = true;
        }
        String strMassage = "https://app.example/index.php/api/topic_post/getPostListPreloading?user_id=" + String.valueOf(user_id) + "&page=" + page + "&type=" + "1";
        CINAPP.getInstance().logE("MyPostActivity", CINAPP.getInstance().getMethodGETUrl(strMassage));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(strMassage), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("myPost", response);
                CINAPP.getInstance().logE("MyPostActivity ReturnData", response);
                // The body is parsed twice: first as ReturnData to read the status code, then, on
                // success, as GetMyPostList_new to get the items.
                ReturnData result = MyTool.GsonToBean(response, ReturnData.class);
                if (result == null) {
                    // getActivity() can be null after the fragment is detached, so the toast is
                    // skipped in that case.
                    if (UserInfo_MyArticleFragment.this.getActivity() != null) {
                        AndroidTool.showToast(UserInfo_MyArticleFragment.this.getActivity(), UserInfo_MyArticleFragment.this.getActivity().getResources().getString(R.string.error_message));
                    }
                    if (refreshType == 2) {
                        page = page - 1;
                    }
                } else if (result.getCode()== Constant.Success) {
                    GetMyPostList_new myPostList = MyTool.GsonToBean(response, GetMyPostList_new.class);
                    // A refresh replaces the list and re-enables load-more, which an earlier short
                    // page may have switched off. Any other refreshType appends the page and
                    // clears the load-more footer.
                    if (refreshType == 1){
                        datas.clear();
                        datas.addAll(myPostList.getData());
                        myPostAdapter.setNewData(datas);
                        myPostAdapter.setEnableLoadMore(true);
                    }else {
                        myPostAdapter.addData(myPostList.getData());
                        myPostAdapter.loadMoreComplete();
                    }

                    // A page with fewer than 10 items is treated as the last one. For example, 7
                    // items ends paging until the next refresh, while exactly 10 leaves paging on,
                    // so the next request may return an empty page.
                    if (myPostList.getData().size() < 10 ){
                        myPostAdapter.loadMoreEnd(false);
                        myPostAdapter.setEnableLoadMore(false);
                    }

                } else if (refreshType == 2) {
                    // A non-success code during load-more steps page back, the same as a parse
                    // failure.
                    page = page - 1;
                }
                // This check and the three calls after it run for every outcome, so the empty
                // view, the refresh spinner, the load-more footer and the loading dialog are all
                // settled whichever branch ran.
                if (datas.size() == 0){
                    if (no_date != null){
                        no_date.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (no_date!= null){
                        no_date.setVisibility(View.GONE);
                    }
                }
                mRefreshLayout.refreshComplete();
                myPostAdapter.loadMoreComplete();
                AndroidTool.dismissLoadDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or timeout failure. The UI is settled the same way as for a response,
                // and page is stepped back for a load-more.
                if (datas.size() == 0){
                    if (no_date != null){
                        no_date.setVisibility(View.VISIBLE);
                    }

                }else {
                    if (no_date!= null){
                        no_date.setVisibility(View.GONE);
                    }
                }
                mRefreshLayout.refreshComplete();
                myPostAdapter.loadMoreComplete();
                AndroidTool.dismissLoadDialog();
                if (refreshType == 2) {
                    page = page - 1;
                }
                CINAPP.getInstance().logE("MyPostActivity", error.toString());
            }
        });
        // Volley arguments in order: 5500 ms initial timeout, at most 3 retries, backoff
        // multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        // The queue is fetched again if still null, so add() never runs on a null reference.
        if (requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
        }else {
            // The request is dropped, not deferred; nothing repeats it once the adapter exists.
            CINAPP.getInstance().logE(CINAPP.TAG, "UserInfo_MyAriticleFragment:适配器空了");
        }
    }
}
