/*
 * Shows the user's friend list page by page from a server endpoint and lets the user tick friends
 * into a selection list held on CINAPP, capped at 20. A refresh or a search event resets to page 1
 * and replaces the list. A load-more request appends the next page. Each response is checked
 * against the shared selection, so friends already chosen come back ticked. The fragment registers
 * with EventBus in onCreateView and unregisters in onDestroy, and it tags its requests with itself
 * so onDestroy can cancel them.
 */
package com.example.oceanpowerchemical.fragment;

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

/**
 * 好友動態 選擇好友發布頁面
 */
public class PostAllFriendsFragment extends Friend_Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public DisplayMetrics metric;
    public int width;   // 屏幕宽（像素，如：480px）
    public int height;  // 屏幕高（像素，如：800p）
    public float density; // 屏幕密度（0.75 / 1.0 / 1.5）
    /**
     * 1 means the next response replaces mData and 2 means it is appended; the response and error
     * handlers both read it.
     */
    public int refreshType = 1;
    /**
     * 1-based page number sent in the query. It is advanced before a load-more request and stepped
     * back if that request fails.
     */
    public int page = 1;
    public PostFriendAdapter myCollectionAdapter;
    /**
     * Backing list handed to the adapter. Row positions from the click listeners index straight
     * into it.
     */
    public List<GetFriendData.DataBean> mData = new ArrayList<>();

    public EditText_Clear et_search;
    public View headView;
    public TextView search_btn;

    @BindView(R.id.group)
    public TextView group;
    @BindView(R.id.ll_actions)
    public LinearLayout ll_actions;
    @BindView(R.id.ll_actions_bg)
    public LinearLayout ll_actions_bg;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    public boolean isDelAll = false;
    public RequestQueue requestQueue;

    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.quxiao_guanzhu)
    public TextView quxiao_guanzhu;
    @BindView(R.id.send_message)
    public TextView send_message;
    public List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();
    /**
     * Row whose action menu is in use, or -1 when none; each path that hides ll_actions_bg resets
     * it to -1.
     */
    public int clicked_position = -1;
    /**
     * Set to true when the group label is tapped.
     */
    public boolean isSngleSel = false;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_post_friends_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init runs after the parent's onCreateView because it uses the bound view fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The subscriber is sticky, so registering can deliver the last FirstEvent at once, before
        // init has built the adapter; getFriendList's null-adapter guard covers that case.
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        quxiao_guanzhu.setText("删除好友");
        //計算出螢幕的寬高
        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
        height = metric.heightPixels;
        density = metric.density;

        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        // 不显示 编辑 功能模块
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);
        // 延迟执行 消除 删除功能模块
        ll_actions.post(new Runnable() {
            @Override
            public void run() {
                ll_actions_bg.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);
                clicked_position = -1;
            }
        });
        // 获取全局队列
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        myCollectionAdapter = new PostFriendAdapter(mData);
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        // The adapter starts in the "no more pages" state until a response arrives.
        myCollectionAdapter.loadMoreEnd(false);

        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_actions_bg.setVisibility(View.GONE);
                Intent intentz = new Intent(getActivity(), FirstChatActivity.class);
                intentz.putExtra("title", "发消息");
                // The empty-string prefix turns the username into a String even when the getter
                // returns another type.
                intentz.putExtra("username", "" + mData.get(clicked_position).getFusername());
                startActivity(intentz);
            }
        });
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FirstEvent("HIDE_MENU",""));
                isSngleSel = true;
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(linearLayoutManager);
        // Touching the overlay hides it and clears the selected row; returning false lets the
        // touch go on to the views underneath.
        ll_actions_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CINAPP.getInstance().logE(" rvList.setOnTouchListener ");
                ll_actions_bg.setVisibility(View.GONE);
                clicked_position = -1;
                return false;
            }
        });

        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myCollectionAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int childPosition) {
                // In delete mode a tap only toggles the row's checkbox view. Otherwise the tap
                // opens that friend's profile by fuid.
                if (myCollectionAdapter.isDel()) {
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                } else {
                    Intent intentz = new Intent(getActivity(), UserInfoActivity.class);
                    intentz.putExtra("user_id", mData.get(childPosition).getFuid());
                    intentz.putExtra("title", "主页");
                    startActivity(intentz);
                }
            }
        });

        // The first load uses searchName, which a sticky search event may already have set during
        // registration.
        getFriendList(searchName);
        // 更多功能
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tv_more child changes membership in the shared selection; taps on other
                // children fall through to return false.
                if (view.getId() == R.id.tv_more) {
                    if (!mData.get(position).isChecked()) {
                        PostFriendModel model = new PostFriendModel();
                        model.friendId = String.valueOf(mData.get(position).getFuid());
                        model.friendName = mData.get(position).getFusername();
                        // This only blocks when exactly 20 are already chosen. With 19 chosen, a
                        // tap adds the 20th and the next tap shows the toast.
                        if (CINAPP.getInstance().getPostfriendlist() != null && CINAPP.getInstance().getPostfriendlist().size() > 0 && CINAPP.getInstance().getPostfriendlist().size() == 20) {
                            AndroidTool.showToast(getActivity(), "最多选择20个");
                        } else {
                            mData.get(position).setChecked(true);
                            CINAPP.getInstance().getPostfriendlist().add(model);
                            myCollectionAdapter.notifyItemChanged(position);
                        }
                    } else {
                        mData.get(position).setChecked(false);
                        // The loop runs backwards so each remove leaves the indices still to visit
                        // unchanged; every entry with a matching id is dropped, duplicates
                        // included.
                        for (int j = CINAPP.getInstance().getPostfriendlist().size() - 1; j >= 0; j--) {
                            // friendId holds String.valueOf(fuid), so the comparison builds the
                            // same string form from the row.
                            if (CINAPP.getInstance().getPostfriendlist().get(j).friendId.equals("" + mData.get(position).getFuid())) {
                                CINAPP.getInstance().getPostfriendlist().remove(j);
                            }
                        }
                        myCollectionAdapter.notifyItemChanged(position);
                    }
                    CINAPP.getInstance().logE("PostAllFriendsFragment", "" + CINAPP.getInstance().getPostfriendlist().size());
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        // 默认 刷新
        refreshType = 1;
        page = 1;
        // A refresh drops every selected friend, so the response handler will mark nothing as
        // checked.
        CINAPP.getInstance().getPostfriendlist().clear();
        getFriendList(searchName);
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // page is advanced before the request; onErrorResponse rolls it back.
        page++;
        getFriendList(searchName);
    }

    /**
     * Last search text received from an event with code "1"; when it is empty, no fusername filter
     * is sent.
     */
    public String searchName = "";

    private void getFriendList(String string) {
        // The guard stops a sticky event delivered during registration from running before init.
        if (myCollectionAdapter == null) {
            CINAPP.getInstance().logE(CINAPP.TAG, "PostAllFriendsFragment:适配器空了");
            return;
        } else if (myCollectionAdapter != null) {
            // The loading dialog shows only while the list is empty, so refreshes and load-mores
            // on a filled list run without it.
            if (mData == null || mData.size() == 0) {
                AndroidTool.showLoadDialog(getActivity());
            }
        }
        String url = "https://api.example/index.php/api/Friend/get_friend_list?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
        if (!TextUtils.isEmpty(string)) {
            // Uri.encode escapes the name so spaces and reserved characters survive in the query
            // string.
            url = url + "&fusername=" + Uri.encode(string);
        }
        CINAPP.getInstance().logE("getFriendList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        Request<String> stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getFriendList ", response);
                // A null result means the body could not be parsed, and only a toast is shown.
                GetFriendData getFriendData = MyTool.GsonToBean(response, GetFriendData.class);
                if (getFriendData == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else if (getFriendData.getCode() == Constant.Success) {
                    //已选择列表中的好友标记为选中
                    if (CINAPP.getInstance().getPostfriendlist() != null && CINAPP.getInstance().getPostfriendlist().size() > 0) {
                        // Each fetched friend is compared with every selected id, so 10 rows
                        // against 5 selections take 50 comparisons; friendId is parsed back to an
                        // int for the match.
                        for (int i = 0; i < getFriendData.getData().size(); i++) {
                            for (int j = 0; j < CINAPP.getInstance().getPostfriendlist().size(); j++) {
                                if (getFriendData.getData().get(i).getFuid() == Integer.valueOf(CINAPP.getInstance().getPostfriendlist().get(j).friendId)) {
                                    getFriendData.getData().get(i).setChecked(true);
                                }
                            }
                        }
                    }
                    // A refresh or search replaces the list. A load-more appends the page and
                    // closes the loading footer.
                    if (refreshType == 1) {
                        mData.clear();
                        mData.addAll(getFriendData.getData());
                        myCollectionAdapter.setNewData(mData);
                    } else {
                        myCollectionAdapter.addData(getFriendData.getData());
                        myCollectionAdapter.loadMoreComplete();
                    }
                    // Fewer than 10 rows is taken as the last page; a page of 7 rows ends
                    // load-more.
                    if (getFriendData.getData().size() < 10) {
                        myCollectionAdapter.loadMoreEnd(false);
                    }
                } else {
                    // A non-success code also ends load-more, so no further pages are requested.
                    myCollectionAdapter.loadMoreEnd(false);
                }
                if (myCollectionAdapter.getData().size() == 0) {
                    if (no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                }
                // These views are null-checked because the response can arrive after the bindings
                // have been cleared.
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                }
                if (ll_onLoading != null) {
                    ll_onLoading.setVisibility(View.GONE);
                }
                AndroidTool.dismissLoadDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getFriendList error", error.toString());
                // Only a failed load-more rolls page back; a failed refresh keeps page at 1.
                if (refreshType == 2) {
                    page--;
                    myCollectionAdapter.loadMoreFail();
                }
                // On error the no-data view is shown even if rows from earlier pages are still
                // listed.
                if (no_date != null) {
                    no_date.setVisibility(View.VISIBLE);
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                }
                if (ll_onLoading != null) {
                    ll_onLoading.setVisibility(View.GONE);
                }
                AndroidTool.dismissLoadDialog();
            }
        });

        // Volley adds timeout times multiplier after each retry, so the attempts wait 5500, 11000,
        // 22000 and 44000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        // The tag lets onDestroy cancel exactly this fragment's requests through cancelAll(this).
        stringRequest.setTag(this);
        // The queue is fetched again only if init has not stored it yet.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled Volley requests deliver no callbacks, so the handlers will not touch this
        // fragment after it is destroyed.
        requestQueue.cancelAll(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs the handler on the poster's thread. sticky replays the last posted event when
     * the fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.POSTING,sticky = true)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // Code "1" carries a search name in msg. It restarts at page 1 in replace mode but, unlike
        // onRefresh, keeps the shared selection.
        if ("1".equals(event.getCode())) {
            searchName = event.getMsg();
            refreshType = 1;
            page = 1;
            if (no_date != null) {
                no_date.setVisibility(View.GONE);
            }
            getFriendList(searchName);
        }
        // This message triggers a full onRefresh, which also clears the shared selection.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }

    @Override
    public int isAllChecked() {
        // The first item picks which uniform state to test. For example, [checked, unchecked] hits
        // the unchecked item and returns 2. The return is 0 when all are checked, 1 when none are,
        // and 2 when mixed.
        boolean isAll = mData.get(0).isChecked();
        if (isAll) {
            for (GetFriendData.DataBean bean : mData) {
                if (isAll && bean.isChecked()) {
                    isAll = true;
                } else {
                    isAll = false;
                    break;
                }
            }
            if (isAll) {
                return 0;
            }
        } else {
            for (GetFriendData.DataBean bean : mData) {
                if (!isAll && !bean.isChecked()) {
                    isAll = false;
                } else {
                    isAll = true;
                    break;
                }
            }
            if (!isAll) {
                return 1;
            }
        }
        return 2;
    }

    @Override
    public boolean isCheckedShow() {
        // The result is false until init builds the adapter; after that it follows the adapter's
        // delete mode.
        if (myCollectionAdapter == null) {
            return false;
        } else {
            return myCollectionAdapter.isDel();
        }
    }

    @Override
    public int getCheckedNum() {
        int num = 0;
        for (GetFriendData.DataBean bean : mData) {
            if (bean.isChecked()) {
                num++;
            }
        }
        return num;
    }

    public String getCheckedIds() {
        // Builds a comma-joined list of ticked fuids and cuts the trailing comma. Ticking 3 and 8
        // gives "3,8"; ticking none gives "".
        String ids = "";
        for (GetFriendData.DataBean bean : mData) {
            if (bean.isChecked()) {
                ids += (bean.getFuid() + ",");
            }
        }
        return ids.length() > 0 ? ids.substring(0, ids.length() - 1) : ids;
    }

    @Override
    public void checkAll(boolean checked) {
        // Only the loaded beans change. The adapter is not notified here and the shared selection
        // list stays as it is.
        if (mData == null || mData.size() == 0) {
            return;
        }
        for (GetFriendData.DataBean bean : mData) {
            bean.setChecked(checked);
        }
    }

}
