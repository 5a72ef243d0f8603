/*
 * Shows one user's notices as a paged list: it loads pages from the server with Volley, replaces
 * the list on pull-down refresh and appends to it on load-more. onCreateView binds the views,
 * reads user_id from the arguments, builds the adapter in init and then sends the first
 * getMessages. The fields page and refreshType are shared state: onRefresh, reLoad and a
 * successful delete set them to 1 before calling getMessages, while onLoadMoreRequested sets 2 and
 * increments page, and the response handler reads refreshType to decide between replacing mData
 * and appending to it. A delete goes through a reused confirmation dialog, then a POST, then a
 * reload from page 1, and list requests carry the fragment as tag so onDestroy can cancel them.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Dialog;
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
import com.example.oceanpowerchemical.adapter.UserInfo_MyNoticeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.json.GetUserInfo_NoticeList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * -- User动态 --
 */
public class UserInfo_MyNoticeListFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * Log tag used by the delete request; the list request logs under its own literal strings
     * instead.
     */
    public static final String TAG = "-- User动态 -- ";
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    //下拉刷新
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    /**
     * Root view built in onCreateView and returned to the system as the fragment's view.
     */
    public View inflaterView;

    //要请求哪页的数据
    public int page = 1;
    //下拉刷新和上拉加载更多时，各自要做的事情:1=下拉刷新，2=上拉加载更多
    public int refreshType;
    public RequestQueue requestQueue;
    /**
     * The adapter is built on this same list object, so the clear and addAll in the response
     * handler change what it shows. Adapter positions index into it when a delete reads feedid.
     */
    public List<GetUserInfo_NoticeList.DataBean> mData = new ArrayList<>();
    public UserInfo_MyNoticeAdapter message_SystemAdapter;
    //查看用户的id
    public int user_id;
    //删除动态的弹窗
    public Dialog commentDelDialog;
    //弹窗当前要删除的动态位置
    private int delPosition;

    /**
     * The user_id set here picks whose notices getMessages requests. It is kept in the arguments
     * too, so a fragment the system recreates still asks for the same user.
     */
    public static UserInfo_MyNoticeListFragment newInstance(int user_id) {
        UserInfo_MyNoticeListFragment fragment = new UserInfo_MyNoticeListFragment();
        // Set directly as well as through the arguments; onCreateView prefers the argument and
        // falls back to this value.
        fragment.user_id = user_id;
        Bundle args = new Bundle();
        args.putInt("user_id", user_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_article_collection,null);
        // Must run before init, because init uses rvList and mRefreshLayout, which the generated
        // ViewBinding fills here.
        ButterKnife.bind(this, inflaterView);
        if (getArguments() != null) {
            user_id = getArguments().getInt("user_id", user_id);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // init must come first: getMessages sends nothing and only logs while the adapter is still
        // null.
        init();
        getMessages();
        return inflaterView;
    }

    public void init(){
        mRefreshLayout.addOnRefreshListener(this);
        message_SystemAdapter = new UserInfo_MyNoticeAdapter(mData);
        // Passing rvList ties load-more to this list, so reaching its end calls
        // onLoadMoreRequested.
        message_SystemAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 5, ContextCompat.getColor(getActivity(), R.color.main_bg)));
        rvList.setAdapter(message_SystemAdapter);
        // A tap on a row only opens the login screen, and only when getUId returns -1; for a
        // logged-in user the tap does nothing.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(CINAPP.getInstance().getUId() == -1)
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
            }
        });
        message_SystemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only tv_delete is handled; any other child click falls through with no effect.
                switch (view.getId()){
                    case R.id.tv_delete:
                        //删除动态
                        showDelCommentDialog(position);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 弹窗提示删除动态
     * @param position 删除这条动态
     */
    private void showDelCommentDialog(final int position) {
        // Stored before the dialog is created or reused. For example, tapping row 2, cancelling,
        // then tapping row 5 makes OK delete row 5.
        delPosition = position;
        // The dialog and its two listeners are built once on first use and kept for later deletes.
        if(commentDelDialog == null){
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_deldongtai,null);
            TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
            TextView tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentDelDialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDongtai(delPosition);
                    commentDelDialog.dismiss();
                }
            });
            commentDelDialog = new Dialog(getActivity(), R.style.DialogTheme);
            commentDelDialog.setContentView(inflate);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        // Guards against showing the same dialog twice, for example on a quick double tap.
        if(!commentDelDialog.isShowing())
            commentDelDialog.show();
    }

    /**
     * 删除动态
     * @param position 要删除的动态在列表中的位置
     */
    private void deleteDongtai(final int position) {
        // On success the list is reloaded from page 1 rather than having the row removed locally,
        // so the list reflects the server's answer.
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/User/deleteNotice",
                new Response.Listener<String>() {
                    //删除动态: 成功
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE(TAG, "del_comment", response);
                        // A response that fails to parse gives a null bean, and then no toast is
                        // shown and no reload happens.
                        ReturnData bean = MyTool.GsonToBean(response, ReturnData.class);
                        if (bean != null) {
                            if (bean.getCode() == Constant.Success) {
                                AndroidTool.showToast(getActivity(), bean.getMsg());
                                refreshType = 1;
                                page = 1;
                                getMessages();
                            } else
                                AndroidTool.showToast(getActivity(), bean.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            //删除动态: 失败
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure is only logged; the list and page stay as they were.
                CINAPP.getInstance().logE(TAG, "del_comment", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // user_id here is the logged-in user from getUId, not this fragment's viewed
                // user_id; feedid comes from the notice at the stored position.
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("feedid", "" + mData.get(position).getFeedid());
                CINAPP.getInstance().logE(TAG, "del_comment = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Page 1 with refreshType 1 makes the response replace the whole list.
        refreshType = 1;
        page = 1;
        getMessages();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // For example, after page 1 is shown page becomes 2; if that request fails the error
        // handler sets it back to 1, so the next load-more asks for page 2 again.
        refreshType = 2;
        page++;
        getMessages();
    }

    /**
     * Does the same as onRefresh, but is public so code outside this fragment can trigger it, and
     * it logs the call.
     */
    public void reLoad() {
        CINAPP.getInstance().logE("UserInfo_MyNoticeListFragment", "reLoad");
        refreshType = 1;
        page = 1;
        getMessages();
    }

    //获取动态列表
    public void getMessages() {
        // If this runs before onCreateView has called init, no request is sent and only a log line
        // is written.
        if (message_SystemAdapter != null){
            // The query carries the viewed user_id, the current page and CINAPP.page_size;
            // getMethodGETUrl then transforms it before it is both logged and requested.
            String getMessagesUrl = "https://api.example/index.php/api/User/getMyNoticeList?" + "user_id=" + user_id + "&page=" + page + "&page_size=" + CINAPP.page_size;
            CINAPP.getInstance().logE("UserInfo_MyNoticeListFragment getMessagesUrl", CINAPP.getInstance().getMethodGETUrl(getMessagesUrl));
            Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getMessagesUrl),
                    new Response.Listener<String>() {
                        //获取动态列表: 成功
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("UserInfo_MyNoticeListFragment getMessages", response);
                            // The response is parsed twice: first as ReturnData to read the code,
                            // then, on success, as the list type.
                            ReturnData bean = MyTool.GsonToBean(response, ReturnData.class);
                            if (bean == null){
                                AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                            }else if (bean.getCode() == Constant.Success) {
                                //Json解析
                                GetUserInfo_NoticeList dataBean = MyTool.GsonToBean(response, GetUserInfo_NoticeList.class);
                                // refreshType 2 appends; 3 leaves the data untouched; anything
                                // else replaces, including the field's initial 0, which is what
                                // the first load sends.
                                if (refreshType == 2) {
                                    message_SystemAdapter.addData(dataBean.getData());
                                    message_SystemAdapter.loadMoreComplete();
                                } else if (refreshType == 3) {

                                } else {
                                    mData.clear();
                                    mData.addAll(dataBean.getData());
                                    message_SystemAdapter.notifyDataSetChanged();
                                }
                                // A page shorter than page_size is taken as the last one. If
                                // page_size were 10 and 4 items came back, loadMoreEnd stops
                                // further load-more requests.
                                if (dataBean.getData().size() < CINAPP.page_size) {
                                    message_SystemAdapter.loadMoreEnd(false);
                                }
                            }else {
                                // A non-success code also ends load-more, so scrolling does not
                                // keep asking for a page the server refused.
                                message_SystemAdapter.loadMoreEnd(false);
                            }
                            // Set after every response, so the empty view is in place once the
                            // first answer arrives.
                            message_SystemAdapter.setEmptyView(R.layout.new_no_data);
                            //当数据请求完之后，告诉刷新控件，我刷新已经完成
                            mRefreshLayout.refreshComplete();
                        }
                    }, new Response.ErrorListener() {
                //获取动态列表: 失败
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("UserInfo_MyNoticeListFragment getMessages", error.toString());
                    // Only a load-more failure undoes the page increment and marks the load-more
                    // as failed so it can be retried; a refresh failure keeps the current list.
                    if (refreshType == 2) {
                        page--;
                        message_SystemAdapter.loadMoreFail();
                    }
                    message_SystemAdapter.setEmptyView(R.layout.new_no_data);
                    //当数据请求完之后，告诉刷新控件，我刷新已经完成
                    mRefreshLayout.refreshComplete();
                }
            });
            // The arguments are a 5500 ms first timeout, 3 retries and a backoff of 1.0; Volley
            // adds timeout × backoff on each retry, so the attempts wait 5500, 11000, 22000 and
            // 44000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
            if (requestQueue == null)
                requestQueue = CINAPP.getInstance().getRequestQueue();
            // The tag lets onDestroy cancel this request with cancelAll(this).
            request.setTag(this);
            requestQueue.add(request);
        }else {//结束if (message_SystemAdapter != null)
            CINAPP.getInstance().logE(CINAPP.TAG, "UserInfo_MyNoticeListFragment:适配器空了");
        }
    }

    //fragment可视的时候调用setUserVisibleHint TAB页对应的Fragment的实例就会执行setUserVisibleHint
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only logs visibility changes; loading is not tied to them.
        super.setUserVisibleHint(isVisibleToUser);
        CINAPP.getInstance().logE("UserInfo_MyNoticeListFragment sys", "setUserVisibleHint="+ isVisibleToUser);
    }

    /** A notice request still in flight is cancelled, so its answer never reaches a detached fragment. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelAll matches the tag that getMessages sets, which covers the list requests; the
        // delete POST carries no tag.
        CINAPP.getInstance().getRequestQueue().cancelAll(this);
    }
}
