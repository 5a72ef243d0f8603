/*
 * Shows the signed-in user's followed users in a paged list with pull-to-refresh and load-more,
 * and lets the user unfollow them, message them, or put them into a friend group. init builds the
 * adapter and click handlers, then fetches the group names and the first page. getFollowList is
 * the one loader for the list; it is steered by the shared refreshType and page fields, which
 * onRefresh, onLoadMoreRequested, reLoad and the callbacks after each action set before calling
 * it. EventBus messages switch a multi-select mode on and off; getCheckedIds joins the checked
 * rows' ids for updateGroup, while clicked_position together with isSngleSel targets one row. The
 * group dialog is built lazily from mFriendGroupDatas and built again after the group list loads.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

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
import com.example.oceanpowerchemical.activity.FirstChatActivity;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.adapter.FriendGroupAdapter;
import com.example.oceanpowerchemical.adapter.Friend_GuanzhuAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.FriendGroupData;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Friend_guanzhuFragment extends Friend_Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    //1为刷新,2为加载更多
    public int refreshType = 1;

    /**
     * One-based page number sent to the server; load-more raises it before the request, and the
     * error path lowers it again so a failed page is asked for again next time.
     */
    public int page = 1;
    /**
     * Backing list shared with the adapter; every index lookup by row position, clicked_position
     * or the group dialog reads from it.
     */
    public List<GetFriendData.DataBean> mData = new ArrayList<>();

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    public Friend_GuanzhuAdapter myAdapter;
    public RequestQueue requestQueue;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    public boolean isDelAll = false;

    public static Friend_guanzhuFragment newInstance() {
        return new Friend_guanzhuFragment();
    }

    //添加操作的dialog
    @BindView(R.id.ll_actions_bg)
    public LinearLayout ll_actions_bg;
    @BindView(R.id.ll_actions)
    public LinearLayout ll_actions;
    @BindView(R.id.quxiao_guanzhu)
    public TextView quxiao_guanzhu;
    @BindView(R.id.send_message)
    public TextView send_message;



    @BindView(R.id.group)
    public TextView group;
    @BindView(R.id.group_line)
    public View group_line;

    public List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Because the subscription is sticky, registering here delivers the most recent sticky
        // FirstEvent at once, before init has run.
        EventBus.getDefault().register(this);
        // init reads the @BindView fields, so it runs only after super.onCreateView has returned
        // the root view.
        init();
        return rootView;
    }

    public DisplayMetrics metric;
    public int width;
    public int height;
    public float density;

    private void init() {
        //获取屏幕宽高
        this.metric = new DisplayMetrics();
        // The screen metrics are cached so setLayout can turn dp offsets into pixels with density.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(this.metric);
        DisplayMetrics metric = this.metric;
        width = metric.widthPixels; // 屏幕宽度（像素）
        height = metric.heightPixels;  // 屏幕高度（像素）
        density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）

        // The background container starts visible with the action row invisible, and group
        // controls are hidden for this tab.
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);
        group_line.setVisibility(View.GONE);
        group.setVisibility(View.GONE);
        // The posted runnable runs after the current pass, then hides the background, shows the
        // action row and clears any picked row.
        ll_actions.post(new Runnable() {
            @Override
            public void run() {
                ll_actions_bg.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);
                clicked_position = -1;
            }
        });

        requestQueue = CINAPP.getInstance().getRequestQueue();

        //刷新控件
        mRefreshLayout.addOnRefreshListener(this);

        myAdapter = new Friend_GuanzhuAdapter(mData);

        myAdapter.setOnLoadMoreListener(this, rvList);
        // Leaves load-more in its ended state until the first response arrives and resets it.
        myAdapter.loadMoreEnd(false);
        quxiao_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfollows the row chosen through clicked_position, which must point into mData
                // when the button is tapped.
                removeFollow(mData.get(clicked_position).getFuid());
            }
        });
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_actions_bg.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), FirstChatActivity.class);
                intent.putExtra("title", "发消息");
                intent.putExtra("username", "" + mData.get(clicked_position).getFusername());
                startActivity(intent);
            }
        });
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-select mode makes the group dialog's item click use clicked_position
                // instead of the checked rows.
                EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                isSngleSel = true;
                showFriendGroupDialog();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Any touch on the background hides it and clears the picked row; returning false leaves
        // the touch unconsumed so other handlers still receive it.
        ll_actions_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CINAPP.getInstance().logE(" rvList.setOnTouchListener ");
                ll_actions_bg.setVisibility(View.GONE);
                clicked_position = -1;
                return false;
            }
        });
        rvList.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 0
                , ContextCompat.getColor(getActivity(), R.color.transparent)));

        rvList.setAdapter(myAdapter);
        rvList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // In select mode a tap only toggles the row's CheckBox; getCheckedNum and
                // getCheckedIds read the beans' checked flags.
                if (myAdapter.isDel() == true) {
                    CheckBox ck = view.findViewById(R.id.checkBox);
                    if (ck.isChecked()) {
                        ck.setChecked(false);
                    } else {
                        ck.setChecked(true);
                    }
                } else {
                    // Outside select mode a tap opens that followed user's profile by their fuid.
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("user_id", mData.get(position).getFuid());
                    intent.putExtra("title", "主页");
                    startActivity(intent);
                }

            }
        });


        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                switch (view.getId()) {

                    case R.id.tv_more:
                        // The row's own button unfollows directly, with no confirmation step.
                        removeFollow(mData.get(position).getFuid());
                        break;

                    case R.id.tv_sixin:

                        // isFastClick gates the tap, and a uid of -1 counts as signed out, so the
                        // login screen opens with request code 111 instead of the chat.
                        if (AndroidTool.isFastClick()) {
                            if (CINAPP.getInstance().getUId() != -1) {
                                Intent intent = new Intent(getActivity(), FirstChatActivity.class);
                                intent.putExtra("title", "发消息");
                                intent.putExtra("username", mData.get(position).getFusername());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), LoginNewActivity_.class);
                                startActivityForResult(intent, 111);
                                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                            }

                        }

                        break;
                }

                return false;
            }
        });

        // Group names are requested first so the dialog usually has them before the user opens it;
        // both requests run in parallel on the shared queue.
        getFriendgroupList();
        getFollowList();


    }

    //重新加载列表
    @Override
    public void reLoad(int reloadPosition) {

        CINAPP.getInstance().logE("getFollowList", "reLoad==");
        // The check passes whenever mData is non-null, so the list is reset to page one and
        // fetched again.
        if (mData != null || mData.size() == 0) {
            refreshType = 1;
            page = 1;
            getFollowList();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh replaces the list: refreshType 1 makes the response clear mData before
        // adding.
        refreshType = 1;
        page = 1;
        getFollowList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more appends: refreshType 2 sends the response to addData, and page moves on by
        // one, e.g. from 3 to 4.
        refreshType = 2;

        page++;
        getFollowList();


    }

    //获取关注的好友列表
    private void getFollowList() {
        // Nothing is fetched until init has created the adapter.
        if (myAdapter != null) {
            // The full-page loading view shows only when the list is empty, so a refresh over
            // existing rows keeps them visible.
            if ((mData == null || mData.size() == 0) && ll_onLoading != null) {
                ll_onLoading.setVisibility(View.VISIBLE);
            }

            String getArticleUrl = "https://api.service.example/index.php/api/Friend/get_follow_list?user_id="
                    + CINAPP.getInstance().getUId() + "&page=" + page;
            CINAPP.getInstance().logE("getFollowList", "url==" + CINAPP.getInstance().getMethodGETUrl(getArticleUrl));
            StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getArticleUrl),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //解析
                            CINAPP.getInstance().logE("getFollowList ", response);
                            // A null parse result counts as a malformed response; getActivity is
                            // checked because the reply can arrive after the fragment is detached.
                            GetFriendData getFriendData = MyTool.GsonToBean(response, GetFriendData.class);
                            if (getFriendData == null) {
                                if (getActivity() != null) {
                                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                                }
                            } else if (getFriendData.getCode() == Constant.Success) {

                                //refreshType 1为刷新2为加载更多
                                if (refreshType == 1) {
                                    // For a refresh mData is cleared and refilled in place, and
                                    // setNewData hands the same list back to the adapter.
                                    mData.clear();
                                    mData.addAll(getFriendData.getData());
                                    myAdapter.setNewData(mData);
                                } else {
                                    // addData appends to the adapter's list, which is mData after
                                    // setNewData(mData), then closes the current load-more cycle.
                                    myAdapter.addData(getFriendData.getData());
                                    myAdapter.loadMoreComplete();

                                }

                                // A page with fewer than 10 rows is taken as the last one; e.g. 7
                                // rows ends load-more, while exactly 10 leaves it open for page+1.
                                if (getFriendData.getData().size() < 10) {

                                    myAdapter.loadMoreEnd(false);
                                }
                            } else {
                                // A non-success code also ends load-more, so paging stops until
                                // the next refresh.
                                myAdapter.loadMoreEnd(false);
                            }
                            // These steps run for every parsed or unparsed response, so the
                            // spinner and loading view never stay on after a reply.
                            if (mRefreshLayout != null) {
                                mRefreshLayout.refreshComplete();
                            }
                            if (ll_onLoading != null) {
                                ll_onLoading.setVisibility(View.GONE);
                            }
                            myAdapter.setEmptyView(R.layout.new_no_data);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("getFollowList error", error.toString());
                    // Only a failed load-more rolls back page and shows the retry footer; a failed
                    // refresh just stops the spinner.
                    if (refreshType == 2) {
                        page--;
                        myAdapter.loadMoreFail();
                    }

                    if (ll_onLoading != null) {
                        ll_onLoading.setVisibility(View.GONE);
                    }
                    if (mRefreshLayout != null) {
                        mRefreshLayout.refreshComplete();
                    }
                    myAdapter.setEmptyView(R.layout.new_no_data);
                }
            });

            // Volley retry policy: 5500 ms timeout, up to 3 retries, and multiplier 1.0 keeps
            // every attempt at 5500 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(5500,
                    3, 1.0f));
            // The queue is looked up again if this runs before init has set it.
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(request);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "Friend_guanzhuFragment:适配器空了");
        }
    }

    /**
     * Group names are loaded in init, and again if the group dialog opens without them, and kept
     * for the group dialog. Errors are only logged.
     */
    private void getFriendgroupList() {
        String getUrl = "https://api.service.example/index.php/api/Friend/get_friendgroup_list";
        CINAPP.getInstance().logE("getFriendgroupList", "url==" + CINAPP.getInstance().getMethodGETUrl(getUrl));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //解析
                        CINAPP.getInstance().logE("getFriendgroupList ", response);
                        // On success the list reference is replaced, not copied into.
                        FriendGroupData getFriendData = MyTool.GsonToBean(response, FriendGroupData.class);
                        if (getFriendData == null) {
                            AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                        } else if (getFriendData.getCode() == Constant.Success) {
                            mFriendGroupDatas = getFriendData.getData();
                            // Clearing the field does not dismiss a dialog already on screen; it
                            // only makes the next showFriendGroupDialog build a fresh one.
                            friendGroupDialog = null;
                        } else {
                            AndroidTool.showToast(getActivity(), getFriendData.getMsg());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getFriendgroupList error", error.toString());
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5500,
                3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in onCreateView; it happens in onDestroy, not
        // onDestroyView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = "
                + event.getMsg() + ", getCode = " + event.getCode());

        // A refresh aimed at Friend_fensiFragment also reloads this list, with whatever
        // refreshType and page are current.
        if (event.getMsg().equals("refresh") && "Friend_fensiFragment".equals(event.getCode())) {
            getFollowList();
        }

        // The remaining messages are handled only when the code is "1".
        if ("1".equals(event.getCode())) {
            if (event.getMsg().equals("MyFriend_Refresh")) {
                getFollowList();
            } else if (event.getMsg().equals("SHOW_SEL_FRIEND")) {

                // Entering select mode clears every check first, so earlier choices are not
                // carried over.
                checkAll(false);
                myAdapter.setDel(true);

            } else if (event.getMsg().equals("SHOW_FRIEND_GROUP")) {
                // The group dialog opens from the menu only when at least one row is checked, and
                // then assigns every checked row.
                if (getCheckedNum() > 0) {
                    showFriendGroupDialog();
                } else {
                    AndroidTool.showToast(getActivity(), "请选择好友");
                }
            } else if (event.getMsg().equals("HIDE_SEL_FRIEND")) {
                myAdapter.setDel(false);
            } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
                //当token更新以后，再次加载列表
                onRefresh();
            }
        }
    }

    private void removeFollow(final int ids) {
        // A loading dialog is shown while the unfollow request is pending.
        AndroidTool.showLoadDialog(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.service.example/index.php/api/User/doFollow", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("UserInfoActivity", "removeFollow", response);

                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    ll_actions_bg.setVisibility(View.GONE);
                    refreshType = 1;
                    page = 1;
                    getFollowList();
                    myAdapter.setDel(false);


                } else if (returnData.getCode() == 201) {//已经取关
                    refreshType = 1;
                    page = 1;
                    getFollowList();
                    myAdapter.setDel(false);

                } else {
                    // The toast is wrapped so a message arriving after the fragment has lost its
                    // context is dropped silently.
                    try {
                        AndroidTool.showToast(mContext, returnData.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("UserInfoActivity", "removeFollow", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("to_uid", ids + "");
                params.put("is_collect", "1");

                return CINAPP.getInstance().getMethodPostMap(params);
            }

        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * fuid is one user id or a comma-joined list from getCheckedIds, and gid is the chosen group's
     * id.
     */
    private void updateGroup(final int gid, final String fuid) {
        String getUrl = "https://api.service.example/index.php/api/Friend/update_group";
        CINAPP.getInstance().logE("updateGroup", getUrl);
        StringRequest request = new StringRequest(Request.Method.POST, getUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("updateGroup", response);

                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {

                    // On success the list reloads from page one and select mode ends, so the old
                    // checks disappear with it.
                    refreshType = 1;
                    page = 1;
                    getFollowList();
                    ll_actions_bg.setVisibility(View.GONE);
                    myAdapter.setDel(false);


                } else {
                    try {
                        AndroidTool.showToast(mContext, returnData.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("updateGroup", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("fuid", fuid);
                params.put("gid", gid + "");
                // getMethodPostMap is called twice, once to log the map and once to build the body
                // that is sent.
                CINAPP.getInstance().logE("updateGroup = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }

        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    //当前页面数据是否全选,返回0为全选，1为全未选，2为部分选择
    @Override
    public int isAllChecked() {
        // The first row's flag picks the branch. If it is checked, the loop keeps true only while
        // every row is checked, returning 0 for all checked. If it is unchecked, the loop turns
        // true once any row is checked, returning 1 only when none are. Example: flags [on, on,
        // off] give 2, and [off, off] give 1.
        boolean isAllAsc = mData.get(0).isChecked();
        if (isAllAsc) {//全选
            isAllAsc = true;
            for (GetFriendData.DataBean bean : mData) {
                if (isAllAsc && bean.isChecked()) {
                    isAllAsc = true;
                } else {
                    isAllAsc = false;
                }
            }
            if (isAllAsc) {
                return 0;
            }
        } else {
            isAllAsc = false;
            for (GetFriendData.DataBean bean : mData) {
                if (isAllAsc || bean.isChecked()) {
                    isAllAsc = true;
                } else {
                    isAllAsc = false;
                }
            }
            if (!isAllAsc) {
                return 1;
            }

        }
        return 2;
    }

    @Override
    public boolean isCheckedShow() {
        // Before init has built the adapter, select mode counts as off.
        if (myAdapter == null) {
            return false;
        }
        return myAdapter.isDel();
    }

    //当前页面已经选择了几条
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

    /**
     * Joins the checked rows' fuids with commas and trims the trailing comma; e.g. checked fuids 5
     * and 9 give "5,9", and no checked rows give an empty string.
     */
    public String getCheckedIds() {
        String ids = "";
        for (GetFriendData.DataBean bean : mData) {

            if (bean.isChecked()) {
                ids += bean.getFuid() + ",";
            }

        }
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    //设置当前页面数据全选或取消全选,true为全选，false为取消全选
    @Override
    public void checkAll(boolean all) {
        // Only the beans' checked flags change here.
        if (mData == null || mData.size() == 0) {
            return;
        }

        for (GetFriendData.DataBean bean : mData) {
            bean.setChecked(all);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_article_collection;
    }

    public Dialog friendGroupDialog;

    private void initFriendGroupDialog() {
        CINAPP.getInstance().logE("initFriendGroupDialog");
        // The dialog uses DialogTheme and is docked to the bottom of the screen at full screen
        // width.
        friendGroupDialog = new Dialog(getActivity(), R.style.DialogTheme);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.dialog_list, null);

        RecyclerView recyclerView = contentView.findViewById(R.id.listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 10
                , ContextCompat.getColor(getActivity(), R.color.transparent)));

        // The group list and its click handler are attached only if groups had loaded when the
        // dialog was built. The dialog is built again once the groups arrive.
        if (mFriendGroupDatas != null && mFriendGroupDatas.size() > 0) {
            recyclerView.setAdapter(new FriendGroupAdapter(mFriendGroupDatas));
            recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                    // In single-select mode with a picked row, e.g. clicked_position 3, only that
                    // row's fuid is sent; otherwise every checked row is sent, e.g. "5,9".
                    String ids = isSngleSel && clicked_position > -1 ? mData.get(clicked_position).getFuid() + "" : getCheckedIds();
                    updateGroup(mFriendGroupDatas.get(position).getId(), ids);
                    // Dismissing fires the dismiss listener, which turns single-select mode off
                    // again.
                    friendGroupDialog.dismiss();
                }
            });
        }
        friendGroupDialog.setContentView(contentView);
        Window dialogWindow = friendGroupDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        lp.x = 0; //新位置X坐标
        lp.y = 0; //新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; //宽度
        // measure(0, 0) passes UNSPECIFIED for both sides, so the window height becomes the
        // content's natural height.
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();  // 高度
        lp.alpha = 1.0f; //透明度
        dialogWindow.setAttributes(lp);
        // Both cancel and dismiss clear isSngleSel, so a later menu-driven open falls back to the
        // checked rows.
        friendGroupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isSngleSel = false;
            }
        });
        friendGroupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isSngleSel = false;
            }
        });
    }

    /**
     * -1 means no row is picked; it is read as an index into mData by the action buttons and the
     * group dialog.
     */
    public int clicked_position = -1;
    public boolean isSngleSel = false;

    private void showFriendGroupDialog() {
        CINAPP.getInstance().logE("showFriendGroupDialog");
        // A missing group list is fetched again, but the dialog below is built at once, possibly
        // without groups, until that reply clears it.
        if (mFriendGroupDatas == null || mFriendGroupDatas.size() == 0) {
            getFriendgroupList();
        }
        // The dialog is built on first use, built again once the groups arrive, and then reused.
        if (friendGroupDialog == null) {
            initFriendGroupDialog();
        }
        // The isShowing check keeps a repeated tap from calling show again on a dialog that is
        // already open.
        if (!friendGroupDialog.isShowing()) {
            CINAPP.getInstance().logE("showFriendGroupDialog  show");
            friendGroupDialog.show();
        }
    }

    /**
     * Places mPopLayout with a left margin of x minus the action row's width plus 30dp, and a top
     * margin of y minus 110dp. Example: density 2, x 600, row width 300, y 800 give margins 360
     * and 580. The screen location read into xy is only logged.
     */
    public void setLayout(View mPopLayout, int x, int y) {
        ViewGroup.MarginLayoutParams mPopBtnMarginLayoutParams = new ViewGroup.MarginLayoutParams(mPopLayout.getLayoutParams());

        int[] xy = new int[2];
        ((View) ll_actions.getParent()).getLocationOnScreen(xy);
        CINAPP.getInstance().logE("showFriendGroupDialog  show leftMargin = ," + "width = " + mPopBtnMarginLayoutParams.width + ",height = " + mPopBtnMarginLayoutParams.height + ",x = " + x + ",y = " + y
                + ",location[0] = " + xy[0] + ",location[1] = " + xy[1]);
        mPopBtnMarginLayoutParams.setMargins((int) (x - ll_actions.getWidth() + 30 * density), (int) (y - 110 * density), 0, 0);
        mPopLayout.setLayoutParams(new LinearLayout.LayoutParams(mPopBtnMarginLayoutParams));
    }
}
