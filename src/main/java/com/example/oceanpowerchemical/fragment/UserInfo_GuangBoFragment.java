/*
 * Shows a paged list of broadcast feed items fetched from the forum API for the user id given in
 * the uid argument, with pull-to-refresh, load-more, delete, relay and comment actions. onRefresh,
 * reLoad and onLoadMoreRequested set page and refreshType, then call getMessages. Its response
 * callback either replaces mData or appends to it through the adapter, which wraps that same list.
 * A confirmed delete posts to the server and, on success, reloads from page 1. Sticky EventBus
 * messages can also trigger a reload; registration happens in afterView and is undone in
 * onDestroy.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.PostGuangboActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.ZhuanboGbActivity_;
import com.example.oceanpowerchemical.adapter.UserGbAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.UserGbData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_userinfo_gb_layout)
public class UserInfo_GuangBoFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public static final String TAG = "-- User广播 -- ";
    @ViewById
    public RecyclerView rv_list;
    @ViewById
    public VRefreshLayout refresh_layout;
    public RequestQueue requestQueue;
    public UserGbAdapter message_SystemAdapter;
    /**
     * One-based page number sent to the server; load-more raises it and a failed load-more lowers
     * it again.
     */
    public int page = 1;
    public List<UserGbData.DataBean> mData = new ArrayList<>();
    /**
     * Mode for the next getMessages call: 1 replaces the list and 2 appends a page; the value is
     * copied into each request when it is built.
     */
    public int refreshType;
    public Dialog commentDelDialog;
    // position of the item the delete dialog currently refers to
    private int delPosition;

    @FragmentArg
    public int uid;

    @AfterViews
    public void afterView() {
        // Registering before init means a sticky FirstEvent is delivered on this thread at once
        // and can reach getMessages before requestQueue is assigned, which is why getMessages
        // falls back to fetching the queue itself.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        init();
        getMessages();
    }

    @Click
    public void tv_hsclassify() {
        // A UId of -1 means nobody is logged in, so the login screen opens instead of the post
        // editor.
        if (CINAPP.getInstance().getUId() == -1) {
            startActivity(new Intent(getActivity(), LoginNewActivity_.class));
            getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
        } else {
            Intent my_intent = new Intent(getActivity(), PostGuangboActivity.class);
            my_intent.putExtra("ACTION", "QUESTION");
            my_intent.putExtra("tid", 717);
            my_intent.putExtra("title", "提问分类版");
            startActivity(my_intent);
            getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
        }
    }

    public void init() {
        // The adapter is given the mData list itself, so clearing or filling mData and then
        // notifying the adapter is how a full-list reload takes effect.
        refresh_layout.addOnRefreshListener(this);
        message_SystemAdapter = new UserGbAdapter(mData);
        message_SystemAdapter.setOnLoadMoreListener(this, rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 5, ContextCompat.getColor(getActivity(), R.color.main_bg)));
        rv_list.setAdapter(message_SystemAdapter);
        message_SystemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are resolved by view id: delete asks for confirmation first, while
                // relay and comment open the same screen with flag 0 or 1 for the row's tid.
                if (view.getId() == R.id.tv_delete) {
                    //删除
                    showDelCommentDialog(position);
                } else if (view.getId() == R.id.tv_zhuanbo) {
                    //转播
                    ZhuanboGbActivity_.intent(getActivity()).flag(0).tid(mData.get(position).getTid()).start();
                } else if (view.getId() == R.id.tv_recomment) {
                    //评论
                    ZhuanboGbActivity_.intent(getActivity()).flag(1).tid(mData.get(position).getTid()).start();
                } else {
                    // Taps on the note or name views open the post only for a logged-in user, and
                    // only when the row's tid is non-zero; any other id does nothing.
                    switch (view.getId()) {
                        case R.id.tv_note0:
                        case R.id.tv_note_type3:
                        case R.id.tv_name1:
                        case R.id.tv_name2:
                            if (CINAPP.getInstance().getUId() == -1) {//未登录
                                startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                            } else {
                                if (mData.get(position).getTid() != 0) {
                                    Intent intent = new Intent(getActivity(), PostInfoActivity.class);
                                    intent.putExtra("pid", mData.get(position).getTid());
                                    startActivity(intent);
                                }
                            }
                            break;
                    }
                }

                return false;
            }
        });
    }

    private void showDelCommentDialog(int position) {
        // The dialog is built once and reused; its OK handler reads this field rather than a
        // captured position, so each reuse deletes the row chosen most recently.
        delPosition = position;
        if (commentDelDialog == null) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_deldongtai, null);

            TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
            tv_content.setText("删除广播");

            TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
            TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);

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
            commentDelDialog.setContentView(v);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        // Guarding on isShowing keeps a repeated tap from showing the same dialog again.
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    /**
     * Posts the row's feedid with the current user id. On success it shows the server message and
     * reloads from page 1 rather than removing the row locally; a failure code only shows the
     * message, and a network error is only logged.
     */
    private void deleteDongtai(final int position) {//删除广播
        final String feedid = "" + mData.get(position).getFeedid();
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, "https://app.forum.example/index.php/api/User/deleteFollowNotice",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE(TAG, "del_comment", s);
                        ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                        // A body that does not parse is ignored without any message.
                        if (data != null) {
                            if (data.getCode() == Constant.Success) {
                                AndroidTool.showToast(getActivity(), data.getMsg());
                                onRefresh();
                            } else {
                                AndroidTool.showToast(getActivity(), data.getMsg());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE(TAG, "del_comment", volleyError.toString());
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                // The feedid was read from mData when the delete was confirmed, not when Volley
                // builds the request body.
                params.put("feedid", feedid);
                CINAPP.getInstance().logE(TAG, "del_comment = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        // Same fallback as in getMessages, for a queue that has not been assigned yet.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 in replace mode; also used after a delete and for both recognised
        // refresh events.
        refreshType = 1;
        page = 1;
        getMessages();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before fetching; the error handler steps it back, so if page 3 fails,
        // page returns to 2 and the next load-more asks for 3 again.
        refreshType = 2;
        page++;
        getMessages();
    }

    public void reLoad() {
        CINAPP.getInstance().logE("UserInfo_MyNoticeListFragment", "reLoad");
        // Same effect as onRefresh: page 1 in replace mode.
        refreshType = 1;
        page = 1;
        getMessages();
    }

    public void getMessages() {
        String url = "https://app.forum.example/index.php/api/user/getMyFollowFeed?user_id=" + uid + "&page=" + page + "&page_size=" + CINAPP.page_size;
        CINAPP.getInstance().logE(TAG, CINAPP.getInstance().getMethodGETUrl(url));
        // The mode is captured when the request is built, so a refresh started while a load-more
        // is in flight does not change how that load-more's response is applied.
        final int type = refreshType;
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE(TAG, s);
                UserGbData data = MyTool.GsonToBean(s, UserGbData.class);

                // A body that does not parse only shows an error toast and leaves the list as it
                // is.
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else if (data.getCode() == Constant.Success) {
                    // Mode 2 appends through the adapter, which also grows mData, and finishes the
                    // load-more state; mode 1 clears and refills mData.
                    if (type == 2) {
                        message_SystemAdapter.addData(data.getData());
                        message_SystemAdapter.loadMoreComplete();
                    } else if (type == 3) {

                    } else {
                        mData.clear();
                        mData.addAll(data.getData());
                        message_SystemAdapter.notifyDataSetChanged();
                    }
                    // A page with fewer than 10 rows is taken as the last: for example, 7 rows
                    // returned ends further load-more. A non-success code ends it as well.
                    if (data.getData().size() < 10) {
                        message_SystemAdapter.loadMoreEnd(false);
                    }
                } else {
                    message_SystemAdapter.loadMoreEnd(false);
                }
                // The empty view is set after every response, so it shows whenever mData ends up
                // empty.
                message_SystemAdapter.setEmptyView(R.layout.new_no_data);
                // refresh_layout is nulled when the view is destroyed, so a response that arrives
                // later skips it.
                if (refresh_layout != null)
                    refresh_layout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE(TAG, volleyError.toString());
                // Only a failed load-more rolls back page; a failed refresh keeps the current
                // list.
                if (type == 2) {
                    page--;
                    message_SystemAdapter.loadMoreFail();
                }
                message_SystemAdapter.setEmptyView(R.layout.new_no_data);
                if (refresh_layout != null)
                    refresh_layout.refreshComplete();
            }
        });
        // 5500 ms initial timeout, up to 3 retries and a backoff multiplier of 1, so Volley
        // doubles the timeout on each retry: 5500, 11000, 22000, 44000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterView.
        EventBus.getDefault().unregister(this);
    }


    //接收广播
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        // Because the subscription is sticky, the most recent FirstEvent is delivered again on
        // each registration; both recognised messages lead to a page-1 reload, and any other
        // message is ignored.
        CINAPP.getInstance().logE("onEventPost UserInfo_MyArticleFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {//token过期
            onRefresh();
        } else if (event.getMsg().equals("userinfo_guangborefresh")) {//发帖等要刷新
            onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        CINAPP.getInstance().logE("UserInfo_MyNoticeListFragment sys", "setUserVisibleHint=" + isVisibleToUser);
    }

}
