/*
 * Shows forum-post search results for a keyword in a pull-to-refresh list that loads further pages
 * on scroll. The keyword comes from the fragment arguments in onCreateView, or later from
 * searchTitle. onCreateView, onRefresh and searchTitle reset page to 1 with refreshType 1, while
 * onLoadMoreRequested advances page with refreshType 2; each then calls getResult. getResult posts
 * the keyword and page to the search endpoint, and its response handler reads refreshType to
 * either replace mData or append to the adapter. Tapping a row opens a video or plain post screen,
 * with that row's fields passed as extras.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.ConsultingList_IndexAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetSeekPostData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchContentFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 资讯帖子适配器
     */
    public ConsultingList_IndexAdapter seekPostAdapter;

    @BindView(R.id.no_date)
    public TextView no_date;
    public Intent intent;
    /**
     * Page number sent with each request: reset to 1 for a new search or refresh, raised for load
     * more, and stepped back if that request fails.
     */
    public int page = 1;
    public View inflaterView;

    /**
     * Built by initDialog and dismissed in every response and error path; the indicator shown
     * during a request is the AndroidTool search dialog.
     */
    public ProgressDialog pd;
    /**
     * 接口请求队列
     */
    public RequestQueue requestQueue;

    public int imgwidth;
    /**
     * Current keyword; searchTitle compares new input against it to skip repeating the same
     * search.
     */
    public String key;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    /**
     * The adapter is built with this list and later given it again through setNewData, so the
     * click listener can index it by row position.
     */
    public List<ConsultingList_Index_DataBean> mData = new ArrayList<>();
    /**
     * Becomes true on the first getResult call, after which the page guard there no longer runs.
     */
    public boolean isFirstTime = false;
    /**
     * 1 makes the response replace the list, 2 makes it append a further page; each caller sets it
     * just before calling getResult.
     */
    public int refreshType;
    @BindView(R.id.tv_send_message_me)
    public TextView tv_send_message_me;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not applied; the fragment
        // manager attaches the returned view.
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        // Fills the @BindView fields; init dereferences them, so this must come first.
        ButterKnife.bind(this, inflaterView);
        // Unregistered only in onDestroy, so a recreated view finds it registered already. Because
        // the subscriber is sticky, the last posted FirstEvent is delivered when it registers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        // getArguments() must not be null here, so the fragment needs a bundle; a missing "key"
        // entry gives null and skips the initial search.
        key = getArguments().getString("key");
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // init must run before getResult, which does nothing while seekPostAdapter is null.
        init();
        initDialog();
        if (!TextUtils.isEmpty(key)) {
            if (no_date != null) {
                no_date.setVisibility(View.GONE);
            }
            refreshType = 1;
            page=1;
            getResult(key);
        }
        return inflaterView;
    }

    /**
     * Uses tv_send_message_me, mRefreshLayout and rvList without null checks, so it requires the
     * view binding to have run.
     */
    public void init() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        tv_send_message_me.setVisibility(View.GONE);
        // 下拉刷新
        mRefreshLayout.addOnRefreshListener(this);
        seekPostAdapter = new ConsultingList_IndexAdapter(mData, imgwidth);
        seekPostAdapter.setMain(false);
        seekPostAdapter.setSearch(true);
        // Scrolling rvList to its end calls onLoadMoreRequested.
        seekPostAdapter.setOnLoadMoreListener(this, rvList);

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 列表添加分割线
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.color_b3)));
        rvList.setAdapter(seekPostAdapter);
        // 监听点击跳转
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                // A getIs_vedio value above zero opens the video detail screen; zero or less opens
                // the plain post screen.
                if (mData.get(i).getIs_vedio() > 0) {
                    intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                }else {
                    intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                }
                String s = mData.get(i).getTitle();
                if (!TextUtils.isEmpty(s)) {
                    // Strips the <em> highlighting tags, e.g. "a <em>pump</em> test" becomes "a
                    // pump test".
                    s = s.replaceAll("<em>", "").replaceAll("</em>", "");
                }
                String s1 = mData.get(i).getMessage();
                if (!TextUtils.isEmpty(s1)) {
                    s1 = s1.replaceAll("<em>", "").replaceAll("</em>", "");
                }
                intent.putExtra("fid", mData.get(i).getFid());
                intent.putExtra("title", s);
                intent.putExtra("message", s1);
                intent.putExtra("replies", mData.get(i).getReplies());
                intent.putExtra("views", mData.get(i).getViews());
                intent.putExtra("username", mData.get(i).getUsername());
                intent.putExtra("avatar", mData.get(i).getAvatar());
                intent.putExtra("readcount", mData.get(i).getReadcount());
                intent.putExtra("ctime", mData.get(i).getCtime());
                intent.putExtra("is_verify", mData.get(i).getIs_verify());
                intent.putExtra("verify_title", mData.get(i).getVerify_title());
                intent.putExtra("authorid", mData.get(i).getAuthorid());
                // A list that is not Serializable makes these casts throw ClassCastException; a
                // null list passes.
                intent.putExtra("cacheFujians", (Serializable) mData.get(i).getFujian());
                intent.putExtra("cachePics", (Serializable) mData.get(i).getPics());
                intent.putExtra("cacheTags", (Serializable) mData.get(i).getTags());
                // getForum() is dereferenced without a check, so each row needs a forum object.
                if (!TextUtils.isEmpty(mData.get(i).getForum().getForum_is_show())) {
                    intent.putExtra("cacheforumisShow", mData.get(i).getForum().getForum_is_show());
                }
                if (!TextUtils.isEmpty(mData.get(i).getForum().getForum_name())) {
                    intent.putExtra("cacheforumName", mData.get(i).getForum().getForum_name());
                }
                if (!TextUtils.isEmpty(mData.get(i).getForum().getIs_circle() +"")) {
                    intent.putExtra("cacheforumCircle", mData.get(i).getForum().getIs_circle());
                }
                intent.putExtra("pid", mData.get(i).getTid());
                startActivity(intent);
            }
        });

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        // Restarting at page 1 with refreshType 1 makes the response replace the rows instead of
        // appending them.
        refreshType = 1;
        page = 1;
        getResult(key);

    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMoreRequested() {
        // page is raised before the request, and the error handler lowers it again, so page 3
        // failing goes 3 to 4 and back to 3, and a retry asks for the same page.
        refreshType = 2;
        page++;
        getResult(key);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still in flight is cancelled, so its answer never reaches a detached fragment.
        CINAPP.getInstance().getRequestQueue().cancelAll(this);
        // Closes the shared search dialog when a cancelled request never reached a handler that
        // would dismiss it.
        AndroidTool.dismissSearchLoadDialog();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on whichever thread posts the event and only logs its message; no fragment state
     * changes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event){
        String msg = "onEventMainThread收到了消息 PostMessage："+event.getMsg();
        CINAPP.getInstance().logE("onEventPost",msg);

    }

    /**
     * 提示框
     */
    private void initDialog() {
        pd = new ProgressDialog(getActivity());
        // Touches outside do not close the dialog; the back key still cancels it, and the empty
        // listener leaves any running request alone.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("查询中...");
    }


    /**
     * 搜索
     *
     * @param keyBoard 搜索框内容
     */
    public void searchTitle(String keyBoard) {
        // Stops before onCreateView has set requestQueue, on empty input, and when the keyword
        // equals the current one, so the same search is not sent twice in a row.
        if (requestQueue == null || TextUtils.isEmpty(keyBoard)) {
            return;
        }
        if (keyBoard.equals(key)) {
            return;
        }
        key = keyBoard;
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;
        getResult(keyBoard);

    }

    /**
     * 帖子搜索
     */
    private void getResult(final String key) {
        if (seekPostAdapter == null) {
            CINAPP.getInstance().logE(CINAPP.TAG,"SearchContentFragment:适配器空了");
            return;
        }
        AndroidTool.showSearchLoadDialog(getActivity());
        // Only on the first call is a page of 0 or less forced to 1; later calls send page
        // unchanged.
        if (!isFirstTime && page <= 1) {
            page = 1;
            isFirstTime = true;
        }
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/search", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getResult", s);
                GetSeekPostData data = MyTool.GsonToBean(s, GetSeekPostData.class);

                // An unparseable body shows a generic error toast and ends load more.
                if (data == null){
                    pd.dismiss();
                    AndroidTool.showToast(getActivity(),getResources().getString(R.string.error_message));
                    seekPostAdapter.loadMoreEnd(false);
                    seekPostAdapter.loadMoreComplete();
                }else {
                    if (data.getCode() == Constant.Success) {

                        if (refreshType == 1) {
                            mData.clear();
                            mData.addAll(data.getData());
                            // setNewData hands the adapter mData itself, so the later addData
                            // calls append to mData and click positions stay aligned.
                            seekPostAdapter.setNewData(mData);
                            if (mData.size() > 0) {
                                if (no_date != null) {
                                    no_date.setVisibility(View.GONE);
                                }
                            } else {
                                if (no_date != null) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            seekPostAdapter.addData(data.getData());
                            seekPostAdapter.loadMoreComplete();
                        }
                        // Fewer than 10 rows is taken as the last page: a first page of 7 results
                        // ends load more at once, while exactly 10 leaves another request
                        // possible.
                        if (data.getData().size() < 10) {
                            seekPostAdapter.loadMoreEnd(false);
                        }
                        pd.dismiss();
                    } else {
                        // A non-success code shows the server's message and ends load more.
                        pd.dismiss();
                        AndroidTool.showToast(getActivity(), data.getMsg());
                        seekPostAdapter.loadMoreEnd(false);
                        seekPostAdapter.loadMoreComplete();

                    }
                }
                // Reached after every parsed or unparsed answer, so the pull-to-refresh spinner
                // stops either way.
                mRefreshLayout.refreshComplete();
                AndroidTool.dismissSearchLoadDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.dismiss();
                // Only a failed load more steps page back and marks the footer as failed so it can
                // be retried; a failed refresh keeps the existing rows.
                if (refreshType == 2) {
                    page--;
                    seekPostAdapter.loadMoreFail();
                }
                mRefreshLayout.refreshComplete();
                AndroidTool.dismissSearchLoadDialog();
                CINAPP.getInstance().logE("getResult", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("keyword", key);
                params.put("type", "0");
                params.put("page", page + "");
                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());

                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        // After each failure Volley adds the timeout times the multiplier, so the first try and
        // the 3 retries wait 5500, 11000, 22000 and 44000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        // The fragment tag lets onDestroy cancel this request through cancelAll(this).
        request.setTag(this);
        requestQueue.add(request);
    }


}
