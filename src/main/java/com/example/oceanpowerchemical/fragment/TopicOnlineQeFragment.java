/*
 * Shows a paged, pull-to-refresh list of TopicQeData rows fetched with Volley for the tid given to
 * newInstance, where each row can copy its getWeixin value, open the dialer with its phone number,
 * or open that user's page. onRefresh and onLoadMoreRequested only set page and refreshType and
 * then call getPostList. Its callbacks read those same live fields to choose between replacing and
 * appending rows, and to decide whether page steps back after a failure. mData is the list handed
 * to the adapter, and row clicks index into it. Sticky FirstEvent messages switch pull-to-refresh
 * on or off, or force a reload from page 1.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.adapter.TopicQeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.TopicQeData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 在线答疑
 */
public class TopicOnlineQeFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_nodata)
    public LinearLayout no_date;
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;
    public TopicQeAdapter topicPlateAdapter;
    public RequestQueue requestQueue;
    /**
     * page is the 1-based page asked for next; load-more raises it before the request and the
     * failure paths lower it again, so a failed page is requested once more.
     */
    public int digest = 0, page = 1, is_top = 1, type = 0;
    public List<TopicQeData.DataBean> mData = new ArrayList<>();
    public int tid;
    public String title = "", typeid = "";
    public int imgwidth;
    /**
     * Becomes true on the first page-1 request and is not reset, so only that first load shows
     * ll_onLoading.
     */
    public boolean isFirstTime = false;
    /**
     * 1 for a pull refresh, 2 for load-more, and 0 before either has run, as when reLoad starts
     * the first fetch; callbacks read the value at reply time, not at request time.
     */
    public int refreshType;
    public Intent intent;

    /**
     * The values are set on fields and in arguments, so a fragment the system recreates reads them
     * back from its arguments. tid becomes the fid query parameter of every list request; title is
     * only logged here.
     */
    public static TopicOnlineQeFragment newInstance(int tid, String title) {
        TopicOnlineQeFragment instance = new TopicOnlineQeFragment();
        Bundle args = new Bundle();
        args.putInt("tid", tid);
        args.putString("title", title);
        instance.setArguments(args);
        instance.tid = tid;
        instance.title = title;
        CINAPP.getInstance().logE("TopicOnlineQeFragment", tid + ":" + title);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_all, null);
        ButterKnife.bind(this, view);
        // Arguments override the fields, so an instance the system rebuilds with the no-argument
        // constructor still gets tid and title; the field values only serve as defaults.
        if (getArguments() != null) {
            tid = getArguments().getInt("tid", tid);
            title = getArguments().getString("title", title);
        }
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        init(view);
        return view;
    }

    private void init(View view) {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds mData itself, so clearing and refilling mData on refresh changes what
        // the adapter shows.
        topicPlateAdapter = new TopicQeAdapter(mData);
        topicPlateAdapter.setOnLoadMoreListener(this, rvList);

        // The divider is 1dp converted to pixels for the current screen, drawn in the line colour.
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, WindowUtils.dp2px(getActivity(), 1), ContextCompat.getColor(getActivity(), R.color.line)));
        rvList.setAdapter(topicPlateAdapter);
        // Positions index mData, the same list the adapter was given, so they line up with the
        // rows on screen.
        topicPlateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    case R.id.hy_wx:
                        // Gets a handle to the clipboard service.
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cm != null) {
                            // Copies the row's getWeixin value as plain text with no label; the
                            // toast is shown even when no clipboard service was returned.
                            ClipData clipData = ClipData.newPlainText(null, mData.get(position).getWeixin());
                            cm.setPrimaryClip(clipData);
                            if (cm.hasPrimaryClip()) {
                                ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                                item.getText();
                            }
                        }
                        ToastUtils.showShort("已复制");
                        break;
                    case R.id.hy_tel:
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mData.get(position).getTele()));
                        startActivity(intent);
                        break;
                    case R.id.hy_user:
                        // The profile opens only when AndroidTool.isFastClick() returns true, with
                        // the row's uid and username as extras.
                        if (AndroidTool.isFastClick()) {
                            Intent mIntent = new Intent(getActivity(), UserInfoActivity.class);
                            mIntent.putExtra("user_id", mData.get(position).getUid());
                            mIntent.putExtra("title", mData.get(position).getUsername());
                            startActivity(mIntent);
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1; since isFirstTime is already true after the first load, a pull
        // refresh does not show ll_onLoading again.
        page = 1;
        refreshType = 1;
        getPostList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // Example: page 1 is loaded, load-more sets page to 2; if that request fails, a callback
        // sets page back to 1, so the next load-more asks for page 2 again.
        page++;
        getPostList();
    }

    @Override
    public void reLoad(int type) {
        // Fetches only when nothing is loaded and leaves page and refreshType as they are, so the
        // reply replaces the list only if page is 1 or refreshType is 1.
        if (mData.size() == 0) {
            getPostList();
        }
    }

    private void getPostList() {
        // Before init has created the adapter, the request is skipped and only logged.
        if (topicPlateAdapter != null) {
            if (page <= 1 && !isFirstTime) {
                page = 1;
                isFirstTime = true;
                if (ll_onLoading != null) {
                    ll_onLoading.setVisibility(View.VISIBLE);
                }
            }
            // The query carries the current user id, page and tid as fid; typeid and the other
            // filter fields do not appear in it.
            String getUrl = "https://app.forum.example/index.php/api/topic/onlineConsultation?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&fid=" + tid;

            CINAPP.getInstance().logE("TopicTopFragment", CINAPP.getInstance().getMethodGETUrl(getUrl));
            Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getUrl),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("TopicTopFragment", response);
                            TopicQeData entity = MyTool.GsonToBean(response, TopicQeData.class);
                            if (entity != null) {
                                if (entity.getCode() == Constant.Success) {
                                    // The first load has refreshType 0 but page 1, so it still
                                    // replaces the list; a load-more reply for page 2 appends and
                                    // closes the load-more footer.
                                    if (refreshType == 1 || page == 1) {
                                        mData.clear();
                                        mData.addAll(entity.getData());
                                        topicPlateAdapter.setNewData(mData);
                                    } else {
                                        topicPlateAdapter.addData(entity.getData());
                                        topicPlateAdapter.loadMoreComplete();
                                    }
                                    // Example: a reply with 7 rows is under 10, so
                                    // loadMoreEnd(false) stops further load-more requests.
                                    if (entity.getData().size() < 10) {
                                        //如果请求的条数小于服务器最大单页返回的条数
                                        topicPlateAdapter.loadMoreEnd(false);
                                    }
                                    // The empty view follows the adapter's total row count, not
                                    // the size of this page.
                                    if (topicPlateAdapter.getData().size() == 0) {
                                        if (no_date != null) {
                                            no_date.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (no_date != null) {
                                            no_date.setVisibility(View.GONE);
                                        }
                                    }
                                    CINAPP.getInstance().logE("TopicTopFragment", topicPlateAdapter.getData().size() + "");

                                    mRefreshLayout.refreshComplete();
                                } else {
                                    // With a non-success code, a pull refresh empties the list,
                                    // while a load-more steps page back and marks the load as
                                    // failed.
                                    if (refreshType == 1) {
                                        mData.clear();
                                        topicPlateAdapter.setNewData(mData);
                                    }
                                    mRefreshLayout.refreshComplete();
                                    if (refreshType == 2) {
                                        page--;
                                        topicPlateAdapter.loadMoreFail();
                                    }
                                    if (topicPlateAdapter.getData().size() == 0) {
                                        if (no_date != null) {
                                            no_date.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (no_date != null) {
                                            no_date.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                // A reply that cannot be parsed leaves the list and page unchanged
                                // and calls showErrorMsg.
                                showErrorMsg();
                            }
                            // ll_onLoading is hidden only for page-1 replies, the only ones that
                            // could have shown it.
                            if (page == 1) {
                                if (ll_onLoading != null) {
                                    ll_onLoading.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("TopicTopFragment", error.toString());
                    // Network errors follow the same rules as a non-success code, except that a
                    // failed refresh keeps the rows already shown.
                    if (page == 1) {
                        if (ll_onLoading != null) {
                            ll_onLoading.setVisibility(View.GONE);
                        }
                    }
                    mRefreshLayout.refreshComplete();
                    if (refreshType == 2) {
                        page--;
                        topicPlateAdapter.loadMoreFail();
                    }
                    if (topicPlateAdapter.getData().size() == 0) {
                        if (no_date != null) {
                            no_date.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (no_date != null) {
                            no_date.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // Sets a 5500 ms timeout and up to 3 retries; with a backoff multiplier of 1.0, each
            // retry keeps the same timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(request);
        }else {
            CINAPP.getInstance().logE(CINAPP.TAG,"TopicTopFragment"+":适配器空了");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView.
        EventBus.getDefault().unregister(this);
    }
    //在fragment中绑定事件
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // Being sticky, the subscription also receives the last FirstEvent posted before
        // registering, at register time; POSTING runs it on the thread that posts or registers.
        String messages = event.getMsg();
        // "changetowhite" disables pull-to-refresh and "changetoblack" enables it again;
        // "Topictopfragment" stores the event code in typeid, shows the load dialog and reloads
        // from page 1; getMsg() must not be null, since equals is called on it.
        if (messages.equals("changetowhite")) {
            mRefreshLayout.setEnabled(false);
        } else if (messages.equals("changetoblack")) {
            mRefreshLayout.setEnabled(true);
        } else if ((messages.equals("Topictopfragment"))) {
            typeid = event.getCode();
            AndroidTool.showLoadDialog(getActivity());
            onRefresh();
        }
    }
}
