/*
 * Shows the current user's fans in a list while a post is being written, and lets the user tick up
 * to 20 of them into the app-wide selected-friend list held by CINAPP. getFollowList fetches one
 * page at a time with a Volley GET, re-marks rows already in that list, and either replaces mData
 * or appends to it depending on refreshType. Pull-to-refresh, load-more and EventBus events
 * (search keyword, refresh, token renewal) all change page, refreshType or fensiName first and
 * then call getFollowList. init must run before any fetch, because getFollowList does nothing
 * while myAdapter is null.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.FirstChatActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.adapter.PostGuanzhuAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.model.PostFriendModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//发帖时粉丝
public class PostFensiFragment extends Friend_Fragment implements
        VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.quxiao_guanzhu)
    public TextView quxiao_guanzhu;
    @BindView(R.id.send_message)
    public TextView send_message;
    @BindView(R.id.group)
    public TextView group;
    @BindView(R.id.group_line)
    public View group_line;

    public RequestQueue requestQueue;
    /**
     * Read only when a response arrives: 1 replaces mData with the page, any other value appends
     * the page to the adapter.
     */
    public int refreshType = 1;//1刷新 2加载更多
    /**
     * Sent as the page query parameter; reset to 1 by refresh and search, and incremented before
     * each load-more request.
     */
    public int page = 1;
    /**
     * When non-empty, appended URI-encoded as fusername to filter the list; null or empty fetches
     * the unfiltered list.
     */
    public String fensiName;//搜索关键字
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    public PostGuanzhuAdapter myAdapter;
    /**
     * The adapter is built on this same list and setNewData is passed it again, so clearing or
     * refilling mData changes what the adapter shows.
     */
    public List<GetFriendData.DataBean> mData = new ArrayList<>();
    public boolean isDelAll = false;

    @BindView(R.id.ll_actions)
    public LinearLayout ll_actions;
    @BindView(R.id.ll_actions_bg)
    public LinearLayout ll_actions_bg;
    public DisplayMetrics metric;
    public int width, height;
    public float density;
    /**
     * Index into mData of the row the action panel acts on; -1 means no row, and the panel's
     * dismiss paths reset it to -1.
     */
    public int clicked_position = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init() reads the view fields, so it runs only after the base class has returned the
        // inflated view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The subscriber is sticky, so register() can deliver the last sticky FirstEvent at once,
        // before init() has run and while myAdapter is still null. Unregistered in onDestroy, so a
        // recreated view finds the fragment registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return view;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_post_fensi_layout;
    }

    public boolean isSngleSel = false;

    /**
     * Order matters here: myAdapter is created before getFollowList(), which returns at once while
     * the adapter is null.
     */
    private void init() {
        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）
        height = metric.heightPixels; // 屏幕高度（像素）
        density = metric.density; // 屏幕密度

        quxiao_guanzhu.setText("关注他");
        quxiao_guanzhu.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_quxiao_guanzhu_add), null, null, null);

        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        // ll_actions is made INVISIBLE rather than GONE, so it keeps its place in the layout while
        // the backdrop is shown.
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);
        group_line.setVisibility(View.GONE);
        group.setVisibility(View.GONE);

        // The posted runnable runs on a later turn of the UI message queue, after the current
        // layout work, and then swaps the backdrop for the action row and clears any chosen row.
        ll_actions.post(new Runnable() {
            @Override
            public void run() {
                ll_actions_bg.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);
                clicked_position = -1;
            }
        });

        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        myAdapter = new PostGuanzhuAdapter(mData);
        myAdapter.setOnLoadMoreListener(this, rvList);
        // Starts with load-more marked as finished; a successful first response then replaces the
        // data through setNewData.
        myAdapter.loadMoreEnd(false);
        getFollowList();

        quxiao_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_actions_bg.setVisibility(View.GONE);
            }
        });

        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_actions_bg.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), FirstChatActivity.class);
                intent.putExtra("title", "发消息");
                // Uses the row chosen in clicked_position as the chat target.
                intent.putExtra("username", "" + mData.get(clicked_position).getFusername());
                startActivity(intent);
            }
        });

        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Other subscribers receive HIDE_MENU; this fragment's own onEventPost does not
                // react to that message.
                EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                isSngleSel = true;
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ll_actions_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                CINAPP.getInstance().logE(" rvList.setOnTouchListener ");
                ll_actions_bg.setVisibility(View.GONE);
                clicked_position = -1;
                // Returning false leaves the touch unconsumed, so the backdrop closes and the
                // touch still reaches the views that would normally get it.
                return false;
            }
        });
        // A divider of height 0 in a transparent colour, so rows sit flush.
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL,
                0, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a row tap only flips that row's CheckBox view; outside edit mode it
                // opens the fan's profile by fuid.
                if (myAdapter.isDel()) {//如果是编辑模式 点击事件就判断了
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("user_id", mData.get(position).getFuid());
                    intent.putExtra("title", "主页");
                    startActivity(intent);
                }
            }
        });
        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tv_more child toggles selection; taps on other child views fall through
                // to return false.
                if (view.getId() == R.id.tv_more) {
                    if (!mData.get(position).isChecked()) {//选中
                        PostFriendModel postFriendModel = new PostFriendModel();
                        postFriendModel.friendId = String.valueOf(mData.get(position).getFuid());
                        postFriendModel.friendName = mData.get(position).getFusername();
                        //提示,最多选20个
                        if (CINAPP.getInstance().getPostfriendlist() != null &&
                                CINAPP.getInstance().getPostfriendlist().size() > 0 &&
                                CINAPP.getInstance().getPostfriendlist().size() == 20) {
                            // The limit is checked against the shared list before adding: with 19
                            // picked the tap adds the 20th, and with 20 picked the next tap only
                            // shows the toast and leaves the row unchecked.
                            AndroidTool.showToast(getActivity(), "最多选择20个");
                        }else {
                            // Marks the row, stores its fuid as a string so later lookups can
                            // parse it back, and redraws just that row.
                            mData.get(position).setChecked(true);
                            CINAPP.getInstance().getPostfriendlist().add(postFriendModel);
                            myAdapter.notifyItemChanged(position);
                        }
                    } else {//取消选中
                        mData.get(position).setChecked(false);
                        // Walks backwards so that removing index i does not shift entries not yet
                        // visited; every entry whose friendId matches this fuid is removed,
                        // including duplicates.
                        for (int i = CINAPP.getInstance().getPostfriendlist().size() - 1; i >= 0; i--) {
                            if (CINAPP.getInstance().getPostfriendlist().get(i).friendId.
                                    equals("" + mData.get(position).getFuid())) {
                                CINAPP.getInstance().getPostfriendlist().remove(i);
                            }
                        }
                        myAdapter.notifyItemChanged(position);
                    }
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        if (no_date != null) no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        // A pull-to-refresh also empties the shared selection, so every pick made so far is
        // dropped before page 1 is reloaded.
        CINAPP.getInstance().getPostfriendlist().clear();
        getFollowList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page number is raised before the request is sent.
        page++;
        getFollowList();
    }

    private void getFollowList() {
        if (myAdapter == null) {
            CINAPP.getInstance().logE(CINAPP.TAG, "PostFensiFragment:适配器空了");
            return;
        }
        // The blocking dialog appears only while the list is empty, that is on a first load or
        // after an empty result.
        if (myAdapter != null && (mData == null || mData.size() == 0)) {
            AndroidTool.showLoadDialog(getActivity());
        }
        String url = "https://api.forum.example/index.php/api/Friend/get_followfans_list?user_id="
                + CINAPP.getInstance().getUId() + "&page=" + page;
        if (!TextUtils.isEmpty(fensiName)) {
            // Uri.encode percent-escapes the keyword so spaces and non-ASCII text survive in the
            // query string.
            url = url + "&fusername=" + Uri.encode(fensiName);
        }
        CINAPP.getInstance().logE("getFollowList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        try {
                            CINAPP.getInstance().logE("getFollowList ", json);
                            GetFriendData postResult = MyTool.GsonToBean(json, GetFriendData.class);
                            // A body that does not parse into GetFriendData gives null here and
                            // shows only the generic error toast.
                            if (postResult == null) {
                                AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                            } else if (postResult.getCode() == Constant.Success) {
                                // Re-applies selections to the fresh page by comparing each item's
                                // fuid with each stored friendId parsed by Integer.valueOf, so
                                // ticks survive paging and searching; a friendId that is not a
                                // number throws into the empty catch below, which skips every
                                // later step of this handler.
                                if (CINAPP.getInstance().getPostfriendlist() != null && CINAPP.getInstance().getPostfriendlist().size() > 0) {
                                    for (int i = 0; i < postResult.getData().size(); i++) {
                                        for (int j = 0; j < CINAPP.getInstance().getPostfriendlist().size(); j++) {
                                            if (postResult.getData().get(i).getFuid() ==
                                                    Integer.valueOf(CINAPP.getInstance().getPostfriendlist().get(j).friendId)) {
                                                postResult.getData().get(i).setChecked(true);
                                            }
                                        }
                                    }
                                }
                                // refreshType 1 replaces the whole list and hands it back to the
                                // adapter; otherwise the page is appended and the load-more footer
                                // is reset.
                                if (refreshType == 1) {
                                    mData.clear();
                                    mData.addAll(postResult.getData());
                                    myAdapter.setNewData(mData);
                                } else {
                                    myAdapter.addData(postResult.getData());
                                    myAdapter.loadMoreComplete();
                                }
                                // A page of fewer than 10 items is taken as the last one: for
                                // example 7 items on page 3 ends load-more, so no request for page
                                // 4 is made.
                                if (postResult.getData().size() < 10) {
                                    myAdapter.loadMoreEnd(false);
                                }
                            } else {
                                // A non-success code also stops further load-more requests.
                                myAdapter.loadMoreEnd(false);
                            }
                            // The empty-state view is shown only when the adapter holds no rows
                            // after this response.
                            if (myAdapter.getData().size() == 0 && no_date != null) {
                                no_date.setVisibility(View.VISIBLE);
                            }
                            if (mRefreshLayout != null) {
                                mRefreshLayout.refreshComplete();
                            }
                            if (ll_onLoading != null) {
                                ll_onLoading.setVisibility(View.GONE);
                            }
                            AndroidTool.dismissLoadDialog();
                        } catch (Exception e) {
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // On a network error the empty-state view is shown even if earlier pages are still
                // listed, and the refresh spinner and dialogs are closed.
                CINAPP.getInstance().logE("getFollowList error", volleyError.toString());

                if (no_date != null) no_date.setVisibility(View.VISIBLE);
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                }
                if (ll_onLoading != null) {
                    ll_onLoading.setVisibility(View.GONE);
                }
                AndroidTool.dismissLoadDialog();
            }
        }
        );
        // 5500 ms timeout with 3 retries; a backoff multiplier of 1.0 keeps the timeout the same
        // on every retry.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        // Fetched again if it is null, since this method can run from event delivery before init()
        // has set it.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView; after this, no further events reach the
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With POSTING, the handler runs on whichever thread posted the event, and sticky delivery can
     * hand it the last FirstEvent as soon as it registers.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true) //可以接收任何线程发过来的消息
    public void onEventPost(FirstEvent firstEvent) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + firstEvent.getMsg() + ", getCode = " + firstEvent.getCode());
        // Reloads with the current page and refreshType unchanged, so after a load-more it fetches
        // and appends that page again.
        if (firstEvent.getMsg().equals("refresh") && "Friend_fensiFragment".equals(firstEvent.getCode())) {
            getFollowList();
        }
        // Code "2" carries a search keyword in msg; an empty msg clears the filter. The results
        // replace the list from page 1.
        if ("2".equals(firstEvent.getCode())) {
            if (no_date != null) no_date.setVisibility(View.GONE);
            fensiName = firstEvent.getMsg();
            refreshType = 1;
            page = 1;
            getFollowList();
        }
        // A renewed token triggers the same full refresh as pull-to-refresh, clearing the shared
        // selection as well.
        if (firstEvent.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }

    /**
     * Returns 0 when every row is checked, 1 when none is, and 2 for a mix; the first row picks
     * the branch, for example [checked, unchecked] gives 2 and [unchecked, unchecked] gives 1;
     * mData must not be empty, since mData.get(0) is read first.
     */
    @Override
    public int isAllChecked() {
        boolean isAllCheck = false;
        if (mData.get(0).isChecked()) {
            isAllCheck = true;
            for (GetFriendData.DataBean mChatGroupModel : mData) {
                // Once any row is unchecked, isAllCheck stays false for the rest of the loop,
                // because this test needs it to be still true.
                if (isAllCheck && mChatGroupModel.isChecked()) {
                    isAllCheck = true;
                } else {
                    isAllCheck = false;
                }
            }
            if (isAllCheck)
                return 0;
        } else {
            for (GetFriendData.DataBean mChatGroupModel : mData) {
                // Once any row is checked, isAllCheck stays true for the rest of the loop.
                if (!isAllCheck && !mChatGroupModel.isChecked()) {
                    isAllCheck = false;
                } else {
                    isAllCheck = true;
                }
            }
            if (!isAllCheck)
                return 1;
        }
        return 2;
    }

    @Override
    public boolean isCheckedShow() {
        // Before init() there is no adapter, so edit mode counts as off.
        if (myAdapter == null) return false;
        return myAdapter.isDel();
    }

    @Override
    public int getCheckedNum() {
        // Counts only the model flags, not the CheckBox views that row taps flip in edit mode.
        int num = 0;
        for (GetFriendData.DataBean mChatGroupModel : mData) {
            if (mChatGroupModel.isChecked()) {
                num++;
            }
        }
        return num;
    }

    /**
     * Joins the fuids of checked rows with commas and trims the trailing comma: checked fuids 12
     * and 40 give "12,40", and no checked rows give an empty string.
     */
    public String getCheckedIds() {
        String ids = "";
        for (GetFriendData.DataBean mChatGroupModel : mData) {
            if (mChatGroupModel.isChecked()) {
                ids = ids + mChatGroupModel.getFuid() + ",";
            }
        }
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    @Override
    public void checkAll(boolean isCheck) {
        if (mData == null || mData.size() == 0) return;
        for (GetFriendData.DataBean mChatGroupModel : mData) {
            mChatGroupModel.setChecked(isCheck);
        }
    }
}
