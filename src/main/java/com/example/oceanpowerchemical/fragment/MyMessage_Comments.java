/*
 * Shows a paged, pull-to-refresh list of the signed-in user's topic messages, and tells the server
 * that this message type is read whenever the tab becomes visible. Pull-to-refresh, reLoad and the
 * first visible moment with an empty list all reset to page 1 and replace the list. The adapter's
 * load-more callback raises the page and appends instead. Every path sets the shared refreshType
 * and page fields and then calls getMessages, whose Volley callbacks read those fields to choose
 * between replacing and appending. Tapping a row or one of its buttons marks the topic read
 * locally and opens a post, info or reply screen.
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.AddCommentsActivity;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.ZixunInfoActivity;
import com.example.oceanpowerchemical.adapter.MyMessage_CommentsAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetMessage_Comments;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both the refresh-layout and load-more listeners, so the pull gesture lands on
 * onRefresh and the end-of-list footer lands on onLoadMoreRequested below.
 */
public class MyMessage_Comments extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public View inflaterView;
    public MyMessage_CommentsAdapter message_CommentsAdapter;
    public RequestQueue requestQueue;
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    /**
     * 1 means replace the list with the response and 2 means append to it; the response handler
     * treats any value other than 2, including the initial 0, as replace.
     */
    public int refreshType; // 刷新类型
    /**
     * One-based page number sent with each request. Load-more raises it before the call, and a
     * failed load-more lowers it again: from page 2, a load-more asks for 3 and a failure puts it
     * back to 2.
     */
    public int page = 1;
    /**
     * List handed to the adapter at construction. The click handlers index it by adapter position,
     * and a replace refills it in place before passing it back through setNewData.
     */
    public List<GetMessage_Comments.DataBean> mData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so no container's layout params are applied to the root;
        // MyMessage_Me inflates the same layout.
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        // Binding fills no_date, rvList and mRefreshLayout, which init uses at once, so it must
        // run before init.
        ButterKnife.bind(this, inflaterView);
        init();
        return inflaterView;
    }

    public void init() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        //设置刷新监听器
        mRefreshLayout.addOnRefreshListener(this);
        // The adapter starts on mData, the same list the click handlers below read by position.
        message_CommentsAdapter = new MyMessage_CommentsAdapter(mData);
        //设置加载更多监听器
        message_CommentsAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A transparent divider of size 10 spaces the rows apart without drawing a visible line.
        rvList.addItemDecoration(
                new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10,
                        ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(message_CommentsAdapter);
        //单项点击事件
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user id of -1 counts as signed out, so the tap only opens the login screen.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    // Marks the topic id read locally with "2", the same type value that setRead
                    // sends to the server.
                    CINAPP.getInstance().setRead("" + mData.get(position).getTid(), "2");
                    int fid = mData.get(position).getFid();
                    // Rows whose fid is 614 open ZixunInfoActivity with the topic id under "tid";
                    // any other fid opens PostInfoActivity with the same id under "pid".
                    if (fid == 614) {
                        Intent intent2 = new Intent(getActivity().getApplicationContext(),
                                ZixunInfoActivity.class);
                        intent2.putExtra("tid", mData.get(position).getTid());
                        startActivity(intent2);
                    } else {
                        Intent intent2 = new Intent(getActivity().getApplicationContext(),
                                PostInfoActivity.class);
                        intent2.putExtra("pid", mData.get(position).getTid());
                        startActivity(intent2);
                    }
                }
            }
        });
        //单项子件点击事件
        message_CommentsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only tv_reply and tv_view are handled; taps on any other child view fall through
                // the switch and do nothing.
                switch (view.getId()) {
                    case R.id.tv_reply:
                        Intent intent3 = new Intent(getActivity().getApplicationContext(),
                                AddCommentsActivity.class);
                        // Ids are sent as strings: fid under "t_id", tid under "post_id" and pid
                        // under "comment_id".
                        intent3.putExtra("t_id", "" + mData.get(position).getFid());
                        intent3.putExtra("post_id", "" + mData.get(position).getTid());
                        intent3.putExtra("comment_id", "" + mData.get(position).getPid());
                        startActivity(intent3);
                        break;
                    case R.id.tv_view:
                        // Repeats the row tap's local read marking and its fid 614 routing.
                        CINAPP.getInstance().setRead("" + mData.get(position).getTid(), "2");
                        int fid = mData.get(position).getFid();
                        if (fid == 614) {
                            Intent intent2 = new Intent(getActivity().getApplicationContext(),
                                    ZixunInfoActivity.class);
                            intent2.putExtra("tid", mData.get(position).getTid());
                            startActivity(intent2);
                        } else {
                            Intent intent2 = new Intent(getActivity().getApplicationContext(),
                                    PostInfoActivity.class);
                            intent2.putExtra("pid", mData.get(position).getTid());
                            startActivity(intent2);
                        }
                        break;
                }
                // Returns false whichever child view was tapped.
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        // Page 1 in replace mode, so the response swaps out the whole list rather than appending
        // to it.
        refreshType = 1;
        page = 1;
        //获取评论
        getMessages();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request so that the URL asks for the next page; both
        // callbacks step it back if this load-more fails.
        refreshType = 2;
        page = page + 1;
        //获取评论
        getMessages();
    }

    /**
     * Same page-1 replace as onRefresh, but the placeholder keeps its current visibility until the
     * response arrives.
     */
    public void reLoad() {
        CINAPP.getInstance().logE("MyMessage_Comments", "reLoad");
        refreshType = 1;
        page = 1;
        //获取评论
        getMessages();
    }

    /**
     * 获取评论
     */
    public void getMessages() {
        // The queue is fetched from the application on first use, so this works no matter which
        // entry point calls it first.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        // The user id, token pair, page and the app-wide page size go into the query string, and
        // the finished URL is passed through getMethodGETUrl before it is sent.
        String getMessagesUrl = "https://api.example/index.php/api/user_message/topic_message_list?user_id="
                + CINAPP.getInstance().getUId()
                + "&accessToken=" + CINAPP.getInstance().getAccessToken()
                + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()
                + "&page=" + page
                + "&page_size=" + CINAPP.page_size;
        CINAPP.getInstance().logE("MyMessage_Comments getMessagesUrl", "page=" + page);
        StringRequest mStringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(getMessagesUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("MyMessage_Comments getMessages", response);
                        //评论列表实体类
                        String strResponse = response.replaceAll("<blockquote>", "");
                        // Both blockquote tags are stripped from the raw text before parsing. The
                        // escaped slash in this pattern matches a plain slash, so it removes the
                        // closing tag.
                        strResponse = strResponse.replaceAll("<\\/blockquote>", "");
                        // GsonToBean's result is null-checked below, which is how a body that
                        // fails to parse is handled.
                        GetMessage_Comments getMessages = MyTool.GsonToBean(strResponse, GetMessage_Comments.class);
                        // An unparseable body leaves the list as it was; a load-more is marked
                        // failed and its page taken back.
                        if (getMessages != null) {
                            if (getMessages.getCode() == Constant.Success) {
                                CINAPP.getInstance().logE("MyMessage_Comments getMessages", response);
                                // Append mode adds the page to the adapter and clears its loading
                                // footer. Any other mode clears mData, refills it from the
                                // response and hands it back to the adapter.
                                if (refreshType == 2) {
                                    message_CommentsAdapter.addData(getMessages.getData());
                                    message_CommentsAdapter.loadMoreComplete();
                                } else {
                                    mData.clear();
                                    mData.addAll(getMessages.getData());
                                    message_CommentsAdapter.setNewData(mData);
                                }
                                // A page shorter than page_size is taken as the last one. With a
                                // page size of 10, a reply of 7 rows calls loadMoreEnd, so no
                                // further load-more is requested.
                                if (getMessages.getData().size() < CINAPP.page_size) {
                                    message_CommentsAdapter.loadMoreEnd(false);
                                }
                            } else {
                                // A non-success code also ends load-more, but page is left as it
                                // is.
                                message_CommentsAdapter.loadMoreEnd(false);
                            }
                        } else if (refreshType == 2) {
                            page--;
                            message_CommentsAdapter.loadMoreFail();
                        }
                        // The placeholder depends on the adapter's whole list, so an empty
                        // appended page keeps the earlier rows on screen, and rows hide it.
                        if (message_CommentsAdapter.getData().size() == 0) {
                            if (no_date != null) {
                                no_date.setVisibility(View.VISIBLE);
                            }
                        } else if (no_date != null) {
                            no_date.setVisibility(View.GONE);
                        }
                        // Stops the pull-to-refresh spinner after every response, parsed or not,
                        // whichever mode started the request.
                        mRefreshLayout.refreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("MyMessage_Comments getMessages", volleyError.toString());
                        // On a network error the placeholder is shown even if rows are already
                        // listed; a load-more is marked failed and its page taken back.
                        if (no_date != null) {
                            no_date.setVisibility(View.VISIBLE);
                        }
                        if (refreshType == 2) {
                            page--;
                            message_CommentsAdapter.loadMoreFail();
                        }
                        mRefreshLayout.refreshComplete();
                    }
                });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        // The request runs asynchronously. Both callbacks read refreshType and page as they stand
        // when the reply arrives, not as they stood when it was sent.
        requestQueue.add(mStringRequest);
    }

    /**
     * Fragment 可见时懒加载数据，并标记为已读
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        CINAPP.getInstance().logE("MyMessage comments", "setUserVisibleHint=" + isVisibleToUser);
        if (isVisibleToUser) {
            // Fetches only while nothing is listed, so returning to a filled tab keeps its rows.
            // The server read call below runs on every switch to visible.
            if(mData.size()==0) {
                refreshType = 1;
                page = 1;
                //获取评论
                getMessages();
            }
            setRead();
        }
    }

    /**
     * Posts this user's id, type "2" and token pair to the read endpoint. A success code
     * broadcasts a "Refresh MyMessage" FirstEvent on the default EventBus; a failure is only
     * logged.
     */
    private void setRead() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        CINAPP.getInstance().logE(
                "MyMessage", "setRead = " + "3");
        StringRequest mStringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/index.php/api/user_message/set_read",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String output) {
                        ReturnData data = MyTool.GsonToBean(output, ReturnData.class);
                        if (data != null && data.getCode() == Constant.Success) {
                            EventBus.getDefault().post(new FirstEvent("Refresh MyMessage",""));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("aaa", volleyError.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body. The four fields are then
                // passed through getMethodPostMap, and the map it returns is what gets sent.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("type", "2");
                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());

                params = CINAPP.getInstance().getMethodPostMap(params);
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(mStringRequest);
    }

}
