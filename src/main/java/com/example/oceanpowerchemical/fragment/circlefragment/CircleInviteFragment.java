/*
 * Shows the current user's friends in pages so they can be picked as invitees, fetched with Volley
 * from the invitation-friends endpoint and reloaded by pull-to-refresh, load-more or a search
 * event. onCreateView registers with EventBus and runs init, which wires the views and adapter and
 * starts the first fetch. onRefresh, onLoadMoreRequested and onEventPost each set refreshType and
 * page before calling getFriendList, whose response listener reads them to decide whether to
 * replace or append rows. Picked friends live in the app-wide list from
 * CINAPP.getPostfriendlist(), capped at 20, and each response marks any returned row whose fuid is
 * already in that list. onDestroy cancels requests tagged with this fragment and unregisters from
 * EventBus.
 */
package com.example.oceanpowerchemical.fragment.circlefragment;

import android.annotation.SuppressLint;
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
import com.example.oceanpowerchemical.adapter.PostFriendAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.fragment.Friend_Fragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.FriendGroupData;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.model.PostFriendModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleInviteFragment extends Friend_Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * 1 means the next response replaces mData and 2 means it is appended; each caller sets it
     * before fetching.
     */
    public int refreshType = 1;//刷新类型
    /**
     * One-based page sent to the server; load-more advances it and a failed load-more steps it
     * back.
     */
    public int page = 1;//页码
    /**
     * Rows backing the adapter; replace mode clears and refills this same list instance.
     */
    public List<GetFriendData.DataBean> mData = new ArrayList<>();

    public PostFriendAdapter myCollectionAdapter;
    @BindView(R.id.no_date)
    public TextView no_date;//没有记录
    @BindView(R.id.quxiao_guanzhu)
    public TextView quxiao_guanzhu;
    @BindView(R.id.send_message)
    public TextView send_message;
    @BindView(R.id.group)
    public TextView group;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    public RequestQueue requestQueue;
    public boolean isDelAll = false;
    public List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();

    /**
     * Row the action bar acts on; -1 means none, and send_message does nothing while it is
     * negative.
     */
    public int clicked_position = -1;

    @BindView(R.id.ll_actions)
    public LinearLayout ll_actions;
    @BindView(R.id.ll_actions_bg)
    public LinearLayout ll_actions_bg;
    public int width;
    public int height;
    public float density;
    public DisplayMetrics metric;
    public TextView search_btn;
    public EditText_Clear et_search;
    public boolean isSngleSel = false;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_circle_friends_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests are tagged with this fragment in getFriendList, so this cancels any still
        // pending and their listeners are not called after destruction.
        requestQueue.cancelAll(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init dereferences the view fields without null checks, so they must be bound by the time
        // this call returns.
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, hence the check. Because
        // onEventPost is sticky, a stored FirstEvent is delivered during register, before init
        // builds the adapter; getFriendList then only logs, but searchName is already updated for
        // init's own fetch.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return inflate;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        quxiao_guanzhu.setText("删除好友");
        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  // 屏幕宽度（像素）
        height = metric.heightPixels;  // 屏幕高度（像素）
        density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        // The backdrop starts visible and the action bar invisible; the posted runnable swaps them
        // and clears any targeted row.
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);
        // post queues the swap on the view's message queue, so it runs after the view has been
        // attached and laid out.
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
        myCollectionAdapter = new PostFriendAdapter(mData);
        // Load-more is attached to rvList and marked ended before the first page arrives.
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        myCollectionAdapter.loadMoreEnd(false);
        // Uses searchName, which a sticky search event may already have set during registration.
        getFriendList(searchName);
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_actions_bg.setVisibility(View.GONE);
                // No row is targeted, so there is no username to pass to the chat screen.
                if (clicked_position < 0) {
                    return;
                }
                Intent intent0 = new Intent(getActivity(), FirstChatActivity.class);
                intent0.putExtra("title", "发消息");
                intent0.putExtra("username", mData.get(clicked_position).getFusername() + "");
                startActivity(intent0);
            }
        });
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                isSngleSel = true;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(linearLayoutManager);
        ll_actions_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CINAPP.getInstance().logE(" rvList.setOnTouchListener ");
                ll_actions_bg.setVisibility(View.GONE);
                clicked_position = -1;
                return false;
            }
        });
        RecyclerViewDivider recyclerViewDivider = new RecyclerViewDivider(getActivity(), 1, 0, ContextCompat.getColor(getActivity(), R.color.transparent));
        rvList.addItemDecoration(recyclerViewDivider);
        rvList.setAdapter(myCollectionAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In delete mode a tap flips the row's checkbox view directly; otherwise it opens
                // that friend's profile by fuid.
                if (myCollectionAdapter.isDel()) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                    boolean checked = checkBox.isChecked();
                    if (checked) {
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
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tv_more child toggles an invitation; the model stores the fuid as a
                // string, which later responses parse back to compare.
                if (view.getId() == R.id.tv_more) {
                    PostFriendModel postFriendModel = new PostFriendModel();
                    postFriendModel.friendId = String.valueOf(mData.get(position).getFuid());
                    postFriendModel.friendName = mData.get(position).getFusername();
                    if (!mData.get(position).isChecked()) {
                        // A non-empty list holding exactly 20 entries refuses the add with a
                        // toast, e.g. tapping a 21st friend leaves that row unchecked; an empty
                        // list takes the else branch, so the first pick always goes through.
                        if (CINAPP.getInstance().getPostfriendlist() != null && CINAPP.getInstance().getPostfriendlist().size() > 0) {
                            if (CINAPP.getInstance().getPostfriendlist().size() == 20) {
                                AndroidTool.showToast(getActivity(), "最多选择20个");
                            } else {
                                mData.get(position).setChecked(true);
                                CINAPP.getInstance().getPostfriendlist().add(postFriendModel);
                                myCollectionAdapter.notifyItemChanged(position);
                            }
                        } else {
                            mData.get(position).setChecked(true);
                            CINAPP.getInstance().getPostfriendlist().add(postFriendModel);
                            myCollectionAdapter.notifyItemChanged(position);
                        }
                    } else {
                        // Unchecking clears the row flag and removes from the app-wide list a
                        // freshly built model carrying the same id and name.
                        mData.get(position).setChecked(false);
                        CINAPP.getInstance().getPostfriendlist().remove(postFriendModel);
                        myCollectionAdapter.notifyItemChanged(position);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 in replace mode and empties the picked list, so no
        // row comes back checked.
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;
        CINAPP.getInstance().getPostfriendlist().clear();
        getFriendList(searchName);
    }

    @Override
    public void onLoadMoreRequested() {
        // Page is advanced before the request; onErrorResponse steps it back so the next attempt
        // asks for the same page.
        refreshType = 2;
        page++;
        getFriendList(searchName);
    }

    private void getFriendList(String fusername) {
        if (myCollectionAdapter != null) {
            // The blocking dialog appears only while no rows are loaded, e.g. on the first load;
            // both listeners dismiss it.
            if (mData == null || mData.size() == 0) {
                AndroidTool.showLoadDialog(getActivity());
            }
            // The query carries the user id and page; a non-empty name filter is appended
            // URL-encoded, so a space becomes %20.
            String url = "https://app.forum.example/index.php/api/circle_news/invitationFriendsList" + "?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
            if (!TextUtils.isEmpty(fusername)) {
                url += "&fusername=" + Uri.encode(fusername);
            }
            CINAPP.getInstance().logE("getFriendList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
            Request<String> addquery = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String json) {
                    CINAPP.getInstance().logE("getFriendList ", json);
                    // A body that cannot be parsed yields null and only a generic error toast.
                    GetFriendData data = MyTool.GsonToBean(json, GetFriendData.class);
                    if (data == null) {
                        AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    } else if (data.getCode() == Constant.Success) {
                        // Re-marks rows picked earlier: each returned fuid is compared with every
                        // stored friendId parsed to an int, so a friend picked before a search
                        // stays checked when it shows up again.
                        if (CINAPP.getInstance().getPostfriendlist() != null && CINAPP.getInstance().getPostfriendlist().size() > 0) {
                            for (int i = 0; i < data.getData().size(); i++) {
                                for (int j = 0; j < CINAPP.getInstance().getPostfriendlist().size(); j++) {
                                    if (data.getData().get(i).getFuid() == Integer.valueOf(CINAPP.getInstance().getPostfriendlist().get(j).friendId)) {
                                        data.getData().get(i).setChecked(true);
                                    }
                                }
                            }
                        }
                        // Replace mode refills mData in place and hands it to setNewData; append
                        // mode adds through the adapter and ends the load-more spinner.
                        if (refreshType == 1) {
                            mData.clear();
                            mData.addAll(data.getData());
                            myCollectionAdapter.setNewData(mData);
                        } else {
                            myCollectionAdapter.addData(data.getData());
                            myCollectionAdapter.loadMoreComplete();
                        }
                        // Fewer than 10 rows marks the last page, e.g. 7 rows on page 3 stops
                        // further load-more requests.
                        if (data.getData().size() < 10) {
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                    } else {
                        myCollectionAdapter.loadMoreEnd(false);
                    }
                    // Emptiness is judged on the adapter's whole list, so an empty later page does
                    // not show the empty-state text once rows exist.
                    if (myCollectionAdapter.getData().size() == 0) {
                        if (no_date != null) {
                            no_date.setVisibility(View.VISIBLE);
                        }
                    }
                    if (mRefreshLayout != null) {
                        mRefreshLayout.refreshComplete();
                    }
                    AndroidTool.dismissLoadDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("getFriendList error", error.toString());
                    // A failed load-more restores page and lets the adapter offer a retry; a
                    // failed refresh or search shows the empty-state text instead, even while
                    // earlier rows remain.
                    if (refreshType == 2) {
                        page--;
                        myCollectionAdapter.loadMoreFail();
                    } else if (no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                    if (mRefreshLayout != null) {
                        mRefreshLayout.refreshComplete();
                    }
                    AndroidTool.dismissLoadDialog();
                }
            });
            // 5500 ms timeout, up to 3 retries, backoff multiplier 1.0 so each attempt gets the
            // same timeout.
            addquery.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0F));
            // This tag is what cancelAll in onDestroy matches.
            addquery.setTag(this);
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(addquery);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "PostAllFriendsFragment:适配器空了");
        }
    }

    // 0: all checked, 1: none checked, 2: some checked
    @Override
    public int isAllChecked() {
        // Reads the first row, so mData must hold at least one item. Starting from that row's
        // state, the flag flips at the first row that differs and then stays flipped, e.g.
        // checked, checked, unchecked ends false and falls through to 2.
        boolean checked = mData.get(0).isChecked();
        if (checked) {
            for (GetFriendData.DataBean info : mData) {
                if (checked && info.isChecked()) {
                    checked = true;
                    continue;
                }
                checked = false;
            }
            if (checked) {
                return 0;
            }
        } else {
            for (GetFriendData.DataBean info : mData) {
                if (!checked && !info.isChecked()) {
                    checked = false;
                    continue;
                }
                checked = true;
            }
            if (!checked) {
                return 1;
            }
        }
        return 2;
    }

    @Override
    public boolean isCheckedShow() {
        if (myCollectionAdapter == null) {
            return false;
        }
        return myCollectionAdapter.isDel();
    }

    @Override
    public void checkAll(boolean ischeck) {
        // Sets the flag on every loaded row only; the app-wide picked list and the adapter display
        // are not touched here.
        if (mData != null && mData.size() != 0) {
            for (GetFriendData.DataBean info : mData) {
                info.setChecked(ischeck);
            }
        }
    }

    @Override
    public int getCheckedNum() {
        // Counts loaded rows only, so picks in the app-wide list whose rows are not loaded are not
        // included.
        int num = 0;
        for (GetFriendData.DataBean yulanyehuanlist : mData) {
            if (yulanyehuanlist.isChecked()) {
                num++;
            }
        }
        return num;
    }

    /**
     * Joins checked fuids with commas and trims the trailing one, e.g. fuids 5 and 9 give "5,9";
     * no checked rows give an empty string.
     */
    public String getCheckedIds() {
        String s = "";
        for (GetFriendData.DataBean yulanyehuanlist : mData) {
            if (yulanyehuanlist.isChecked()) {
                s += yulanyehuanlist.getFuid() + ",";
            }
        }
        if (s.length() > 0) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }


    /**
     * Current name filter, empty for none; set by a search event and reused by refresh and
     * load-more.
     */
    public String searchName = "";

    /**
     * Sticky with POSTING mode, so it runs on the poster's thread and also receives the last event
     * posted before registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // Code "1" is a search: the message becomes the name filter and the list restarts at page
        // 1 in replace mode, keeping picked friends.
        if ("1".equals(event.getCode())) {
            searchName = event.getMsg();
            refreshType = 1;
            page = 1;
            if (no_date != null) {
                no_date.setVisibility(View.GONE);
            }
            getFriendList(searchName);
        }
        // This message triggers a full refresh, which also empties the picked list.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }
}
