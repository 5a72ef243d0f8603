/*
 * Shows the signed-in user's friends in a searchable list that can be refreshed and loaded in more
 * pages, and lets the user open a profile, start a chat, delete a friend, or move one or more
 * friends into a group. init wires up the views, adapter and listeners, then requests the group
 * list and the first page. List requests go through getFriendList, whose response either replaces
 * mData or appends to it, based on refreshType and page. Listeners, EventBus events and network
 * callbacks all share that state along with clicked_position, isSngleSel and the adapter's select
 * mode. Each successful delete or regroup reloads page 1.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.example.oceanpowerchemical.adapter.FriendAdapter;
import com.example.oceanpowerchemical.adapter.FriendGroupAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.FriendGroupData;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Answers both pull-to-refresh and the adapter's load-more request; each sets refreshType and
 * page, then calls getFriendList with the current search text.
 */
public class Friend_allFragment extends Friend_Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Search header inflated in init and added as the adapter's header view, so it scrolls with
     * the rows; et_search and search_btn are found inside it.
     */
    public View headView;
    public EditText_Clear et_search;
    public TextView search_btn;

    /**
     * Screen metrics captured once in init; density scales the horizontal offset in setLayout.
     */
    public int width;
    public float density;
    public int height;
    public DisplayMetrics metric;
    public InputMethodManager imm;

    /**
     * init reads these bound views right after super.onCreateView returns, so they must be bound
     * by then.
     */
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    /**
     * ll_actions is the per-friend pop-up menu and ll_actions_bg the backdrop around it; showing
     * or hiding ll_actions_bg is what opens and closes the menu.
     */
    @BindView(R.id.ll_actions)
    public LinearLayout ll_actions;
    @BindView(R.id.ll_actions_bg)
    public LinearLayout ll_actions_bg;

    /**
     * Menu entries: group opens the group dialog for one friend, send_message starts a chat,
     * quxiao_guanzhu deletes the friend at clicked_position.
     */
    @BindView(R.id.group)
    public TextView group;
    @BindView(R.id.send_message)
    public TextView send_message;
    @BindView(R.id.quxiao_guanzhu)
    public TextView quxiao_guanzhu;

    /**
     * Built over the mData list instance itself, so clearing and refilling mData changes what the
     * adapter holds.
     */
    public FriendAdapter myCollectionAdapter;
    public RequestQueue requestQueue;

    /**
     * refreshType 1 replaces the list and 2 appends to it; page is 1-based and is sent as the page
     * query parameter.
     */
    public int refreshType = 1, page = 1;

    public List<GetFriendData.DataBean> mData = new ArrayList<>();
    public boolean isDelAll = false;


    /**
     * Replaced by each successful group-list response; a dialog that is already built keeps the
     * list it was given.
     */
    public List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();

    /**
     * Position in mData of the row whose menu is open, or -1 when no menu is open.
     */
    public int clicked_position = -1;
    /**
     * A new dialog is built each time showFriendGroupDialog finds none showing.
     */
    public Dialog friendGroupDialog;

    /**
     * Layout id handed to the base fragment through this override.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_article_collection;
    }

    /**
     * Registers for FirstEvent posts, including sticky ones, before init builds the list;
     * onDestroy undoes the registration.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        EventBus.getDefault().register(this);

        init();

        return rootView;
    }

    /**
     * Sets up the header, the menu, the adapter and every listener, then starts the two first
     * requests.
     */
    private void init() {
        send_message.setVisibility(View.GONE);
        // Used to hide the soft keyboard after a search and once the first layout pass is done.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Passing rvList's parent with attach false gives the header proper layout params without
        // adding it to that parent.
        headView = getActivity().getLayoutInflater().inflate(R.layout.search_header, (ViewGroup) rvList.getParent(), false);
        et_search = (EditText_Clear) headView.findViewById(R.id.et_search);
        search_btn = (TextView) headView.findViewById(R.id.search_btn);

        quxiao_guanzhu.setText("删除好友");

        // density later turns a fixed 30 unit offset into pixels in setLayout.
        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）
        height = metric.heightPixels; // 屏幕高度（像素）
        density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）

        // Keeps the menu INVISIBLE inside a visible backdrop for one layout pass, so it is
        // measured and setLayout can read its width. The posted step then hides the backdrop,
        // shows the menu inside it, and clears any selection.
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);
        ll_actions.post(new Runnable() {
            @Override
            public void run() {
                ll_actions_bg.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);
                clicked_position = -1;
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            }
        });

        et_search.setHint("搜索好友...");
        et_search.setUnFocusedShow(true);
        // A search always restarts at page 1 in replace mode and filters by the text typed.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                refreshType = 1;
                page = 1;
                getFriendList(et_search.getText().toString());
            }
        });

        // Shared Volley queue from the application object; each request method refetches it if
        // this field is still null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        myCollectionAdapter = new FriendAdapter(mData);
        // Load-more is attached to rvList and first marked as ended; getFriendList ends it again
        // whenever a page has fewer than 10 items.
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        myCollectionAdapter.loadMoreEnd(false);
        // Relies on clicked_position having been set by the row's tv_more button.
        quxiao_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFriend(mData.get(clicked_position).getFuid());
            }
        });
        // The menu closes on every tap, but the chat opens only when AndroidTool.isFastClick
        // returns true.
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_actions_bg.setVisibility(View.GONE);
                if (AndroidTool.isFastClick()) {
                    Intent intent = new Intent(getActivity(), FirstChatActivity.class);
                    intent.putExtra("title", "发消息");
                    intent.putExtra("username", "" + mData.get(clicked_position).getFusername());
                    startActivity(intent);
                }
            }
        });
        // isSngleSel makes the dialog's choice apply to the friend at clicked_position rather than
        // to the checked rows.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                isSngleSel = true;
                showFriendGroupDialog();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Any touch on the backdrop closes the menu and clears the selection; returning false lets
        // the touch carry on to other handlers.
        ll_actions_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CINAPP.getInstance().logE(" rvList.setOnTouchListener ");
                ll_actions_bg.setVisibility(View.GONE);
                clicked_position = -1;
                return false;
            }
        });
        // Divider of height 0 in a transparent colour, so rows sit directly one after another.
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myCollectionAdapter);
        myCollectionAdapter.addHeaderView(headView);

        // In select mode a tap flips the row's CheckBox view; otherwise it opens that friend's
        // profile using the fuid at the same position in mData.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (myCollectionAdapter.isDel()) {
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
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_im:
                        // A UId of -1 sends the user to the login screen, with request code 111,
                        // instead of the chat.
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
                        break;
                    case R.id.tv_more:
                        // A second tap on the same row's button closes its menu. A tap on another
                        // row closes other menus through HIDE_MENU and moves this menu next to the
                        // tapped button's screen position.
                        if (position == clicked_position) {
                            clicked_position = -1;
                            ll_actions_bg.setVisibility(View.GONE);
                        } else {
                            //传递数据更新底部菜单
                            EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                            clicked_position = position;
                            ll_actions_bg.setVisibility(View.VISIBLE);
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            int left = location[0];
                            int top = location[1];
                            setLayout(ll_actions, left, top);
                        }
                        break;
                }
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
        //获取友好分组列表
        getFriendgroupList();


        // The first page is loaded without a search filter.
        getFriendList("");
    }

    /**
     * Pull-to-refresh restarts at page 1 in replace mode and keeps the current search text.
     */
    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        getFriendList(et_search.getText().toString());
    }

    /**
     * page is advanced before the request; onErrorResponse steps it back if this append fails.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getFriendList(et_search.getText().toString());
    }

    /**
     * Sends a GET for one page of friends and applies the result according to the refreshType and
     * page the request was sent with. A user name filter is added only when boday is non-empty.
     * Every reply, good or bad, ends the refresh spinner, hides the loading view and sets the
     * empty view.
     */
    private void getFriendList(String boday) {
        if (null == myCollectionAdapter) {
            CINAPP.getInstance().logE(CINAPP.TAG, "Friend_allFragment:适配器空了");
            return;
        }

        // The loading view only appears when there is nothing on screen yet, so refreshing a
        // filled list keeps the rows visible.
        if (null == mData || mData.size() == 0) {
            if (null != ll_onLoading) {
                ll_onLoading.setVisibility(View.VISIBLE);
            }
        }

        // Capturing both values lets a late reply be judged by its own request. Example: a
        // load-more sends page 3, then a refresh resets page to 1; when page 3 arrives,
        // requestPage 3 differs from page 1, so it is not appended.
        final int requestType = refreshType;
        final int requestPage = page;
        String urlPath = "https://api.example/index.php/api/Friend/get_friend_list" + "?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
        if (!TextUtils.isEmpty(boday)) {
            // Uri.encode escapes the search text, so "a b" is sent as fusername=a%20b.
            urlPath = urlPath + "&fusername=" + Uri.encode(boday);
        }
        CINAPP.getInstance().logE("getFriendList", "url==" + CINAPP.getInstance().getMethodGETUrl(urlPath));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(urlPath), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getFriendList ", response);
                GetFriendData resultBean = MyTool.GsonToBean(response, GetFriendData.class);
                // A reply that cannot be parsed only shows a toast, and only while the fragment is
                // attached to an activity.
                if (resultBean == null) {
                    if (getActivity() != null) {
                        AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    }
                } else {
                    if (resultBean.getCode() == Constant.Success) {
                        // The mode is the one captured when the request was sent. 1 replaces the
                        // list with this page and 2 appends it, unless page was reset since.
                        if (requestType == 1) {
                            mData.clear();
                            mData.addAll(resultBean.getData());
                            myCollectionAdapter.setNewData(mData);
                        } else if (requestPage == page) {
                            myCollectionAdapter.addData(resultBean.getData());
                            myCollectionAdapter.loadMoreComplete();
                        }
                        // A short page ends load-more: 7 items end it, while exactly 10 leave it
                        // enabled for the next page.
                        if (resultBean.getData().size() < 10) {
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // A reply whose code is not Success also stops further loading.
                        myCollectionAdapter.loadMoreEnd(false);
                    }
                }
                if (null != mRefreshLayout) {
                    mRefreshLayout.refreshComplete();
                }
                if (null != ll_onLoading) {
                    ll_onLoading.setVisibility(View.GONE);
                }
                myCollectionAdapter.setEmptyView(R.layout.new_no_data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getFriendList error", error.toString());
                if (null != ll_onLoading) {
                    ll_onLoading.setVisibility(View.GONE);
                }
                if (null != mRefreshLayout) {
                    mRefreshLayout.refreshComplete();
                }
                // Steps back only for an append whose page is still current, so after a failed
                // page 3, page returns to 2 and the next load-more asks for 3 again.
                if (requestType == 2 && requestPage == page) {
                    page--;
                    myCollectionAdapter.loadMoreFail();
                }
                myCollectionAdapter.setEmptyView(R.layout.new_no_data);
            }
        });
        // Volley allows up to 3 retries, starting at a 5500 ms timeout and adding timeout × 1.0
        // after each failure, so 5500, 11000, 22000 and 44000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Loads the user's friend groups into mFriendGroupDatas for the group dialog. A reply with a
     * non-Success code shows the server's message, and network errors are only logged.
     */
    private void getFriendgroupList() {
        CINAPP.getInstance().logE("getFriendgroupList", "url==" + CINAPP.getInstance().getMethodGETUrl("https://api.example/index.php/api/Friend/get_friendgroup_list"));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://api.example/index.php/api/Friend/get_friendgroup_list"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getFriendgroupList ", response);
                FriendGroupData resultBean = MyTool.GsonToBean(response, FriendGroupData.class);
                if (resultBean == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                } else {
                    if (resultBean.getCode() == Constant.Success) {
                        // The list reference is replaced, not filled, so a dialog built before
                        // this reply still shows the old list.
                        mFriendGroupDatas = resultBean.getData();
                    } else {
                        AndroidTool.showToast(getActivity(), resultBean.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getFriendgroupList error", error.toString());
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With POSTING mode the handler runs on the poster's thread, and sticky events are also
     * delivered when registration happens. A refresh event from "Friend_fensiFragment", or code
     * "0" with MyFriend_Refresh, reloads page 1. Other code "0" messages drive select mode and the
     * group dialog. Any other code only reacts to "newtokenchongxinhuoqu".
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());

        if (event.getMsg().equals("refresh") && "Friend_fensiFragment".equals(event.getCode())) {
            refreshType = 1;
            page = 1;
            getFriendList(et_search.getText().toString());
        }
        if ("0".equals(event.getCode())) {
            if (event.getMsg().equals("MyFriend_Refresh")) {
                refreshType = 1;
                page = 1;
                getFriendList(et_search.getText().toString());
            } else if (event.getMsg().equals("SHOW_SEL_FRIEND")) {
                // Every check is cleared before select mode turns on, so a new selection never
                // includes rows checked earlier.
                checkAll(false);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_FRIEND_GROUP")) {
                // The dialog opens only with at least one row checked; isSngleSel stays false
                // here, so the checked ids are used.
                if (getCheckedNum() > 0) {
                    showFriendGroupDialog();
                } else {
                    AndroidTool.showToast(getActivity(), "请选择好友");
                }
            } else if (event.getMsg().equals("HIDE_SEL_FRIEND")) {
                myCollectionAdapter.setDel(false);
            }
        } else {
            if (event.getMsg().equals("newtokenchongxinhuoqu")) {
                onRefresh();
            }
        }
    }

    /**
     * POSTs user_id and fuid to delete one friend. On success it closes the menu, clears the
     * selection, leaves select mode and reloads page 1. A non-Success code shows the server's
     * message, and a network error is only logged.
     */
    private void deleteFriend(final int fuid) {
        CINAPP.getInstance().logE("deleteFriend", "https://api.example/index.php/api/Friend/delete_friend");
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/Friend/delete_friend", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("deleteFriend", response);

                ReturnData resultBean = MyTool.GsonToBean(response, ReturnData.class);
                if (resultBean == null) {
                    AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
                } else {
                    if (resultBean.getCode() == Constant.Success) {
                        ll_actions_bg.setVisibility(View.GONE);
                        clicked_position = -1;
                        refreshType = 1;
                        page = 1;
                        getFriendList(et_search.getText().toString());
                        myCollectionAdapter.setDel(false);
                    } else {
                        try {
                            AndroidTool.showToast(mContext, resultBean.getMsg());
                        } catch (Exception e) {
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("deleteFriend", error.toString());
            }

        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("fuid", fuid + "");

                CINAPP.getInstance().logE("deleteFriend = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * POSTs the group id and a comma-separated fuid string, such as "12,40" from getCheckedIds, to
     * move those friends into group gid. On success it reloads page 1, closes the menu and leaves
     * select mode.
     */
    private void updateGroup(final int gid, final String fuid) {
        CINAPP.getInstance().logE("updateGroup", "https://api.example/index.php/api/Friend/update_group");
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/Friend/update_group", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("updateGroup", response);

                ReturnData resultBean = MyTool.GsonToBean(response, ReturnData.class);
                if (resultBean == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else {
                    if (resultBean.getCode() == Constant.Success) {
                        refreshType = 1;
                        page = 1;
                        getFriendList(et_search.getText().toString());
                        ll_actions_bg.setVisibility(View.GONE);
                        myCollectionAdapter.setDel(false);
                    } else {
                        try {
                            AndroidTool.showToast(mContext, resultBean.getMsg());
                        } catch (Exception e) {
                        }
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
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("fuid", fuid);
                map.put("gid", gid + "");

                CINAPP.getInstance().logE("updateGroup = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Reads mData.get(0) first, so the list must not be empty. If the first row is checked, 0
     * comes back only when every row is checked. If it is not, 1 comes back only when no row is
     * checked. Example: unchecked, checked, unchecked sets isNone to true at the second row, where
     * it stays, so the result is 2.
     */
    @Override
    public int isAllChecked() {//0.全选，1.全不选，2.不全选
        boolean isAll = mData.get(0).isChecked();
        if (isAll) {
            for (GetFriendData.DataBean readHistoryBean : mData) {
                if (isAll && readHistoryBean.isChecked()) {
                    isAll = true;
                } else {
                    isAll = false;
                }
            }
            if (isAll) {
                return 0;
            }
        } else {
            boolean isNone = mData.get(0).isChecked();
            for (GetFriendData.DataBean readHistoryBean : mData) {
                if (!isNone && !readHistoryBean.isChecked()) {
                    isNone = false;
                } else {
                    isNone = true;
                }
            }
            if (!isNone) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Reports the adapter's select mode, and false while the adapter has not been created yet.
     */
    @Override
    public boolean isCheckedShow() {
        if (null == myCollectionAdapter) {
            return false;
        } else {
            return myCollectionAdapter.isDel();
        }
    }

    /**
     * Counts the rows whose checked flag is set in mData.
     */
    @Override
    public int getCheckedNum() {
        int checkedNum = 0;
        for (GetFriendData.DataBean readHistoryBean : mData) {
            if (readHistoryBean.isChecked()) {
                checkedNum++;
            }
        }
        return checkedNum;
    }

    /**
     * Joins the fuids of checked rows with commas and drops the final comma: rows 12 and 40
     * checked give "12,40", and none checked give "".
     */
    public String getCheckedIds() {
        String checkedNum = "";
        for (GetFriendData.DataBean readHistoryBean : mData) {
            if (readHistoryBean.isChecked()) {
                checkedNum = checkedNum + readHistoryBean.getFuid() + ",";
            }
        }
        if (checkedNum.length() > 0) {
            checkedNum = checkedNum.substring(0, checkedNum.length() - 1);
        }
        return checkedNum;
    }

    /**
     * Sets the flag on each row in mData and returns at once for a null or empty list.
     */
    @Override
    public void checkAll(boolean isCheck) {
        if ((null == mData || mData.size() == 0)) {
            return;
        }
        for (GetFriendData.DataBean readHistoryBean : mData) {
            readHistoryBean.setChecked(isCheck);
        }
    }

    /**
     * Set by the menu's group entry; the dialog's cancel and dismiss listeners set it back to
     * false.
     */
    public boolean isSngleSel = false;

    //初始化提示弹窗
    private void initFriendGroupDialog() {
        CINAPP.getInstance().logE("initFriendGroupDialog");
        // 初始化Dialog
        friendGroupDialog = new Dialog(getActivity(), R.style.DialogTheme);

        // 获取Dialog布局
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null);
        RecyclerView rvList = relativeLayout.findViewById(R.id.listview);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        // The list is whatever mFriendGroupDatas holds when the dialog is built. With no groups
        // loaded it shows no list.
        if (null != mFriendGroupDatas && mFriendGroupDatas.size() > 0) {
            FriendGroupAdapter friendGroupAdapter = new FriendGroupAdapter(mFriendGroupDatas);
            rvList.setAdapter(friendGroupAdapter);
            rvList.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //传递数据更新底部菜单
                    EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                    String checkIds = "";
                    // The single friend is used only when the dialog came from a row menu that is
                    // still open; otherwise every checked row is sent.
                    if (isSngleSel && clicked_position > -1) {
                        checkIds = mData.get(clicked_position).getFuid() + "";
                    } else {
                        checkIds = getCheckedIds();
                    }
                    // isSngleSel has already been read here, so the reset done by the dismiss
                    // listener does not affect this request.
                    updateGroup(mFriendGroupDatas.get(position).getId(), checkIds);
                    friendGroupDialog.dismiss();
                }
            });
        }
        friendGroupDialog.setContentView(relativeLayout);

        // 获取Dialog布局参数和对话框的一些属性值
        Window window = friendGroupDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With bottom gravity, zero offsets put the dialog flush against the bottom edge.
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // A measure spec of 0 is UNSPECIFIED, so the layout reports its natural height, which then
        // becomes the window height.
        relativeLayout.measure(0, 0);
        lp.height = relativeLayout.getMeasuredHeight();
        lp.alpha = 1.0f; // 透明度
        window.setAttributes(lp);

        // Cancelling and dismissing both reset isSngleSel, so the next dialog opened from select
        // mode uses the checked rows.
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
     * Requests the groups again when none are loaded yet, but that reply arrives after the dialog
     * below has been built.
     */
    private void showFriendGroupDialog() {
        CINAPP.getInstance().logE("showFriendGroupDialog");

        // The dialog is rebuilt on each show so it lists the groups loaded so far, and calls do
        // nothing while it is showing. An empty group list is requested again.
        if (friendGroupDialog == null || !friendGroupDialog.isShowing()) {
            if (null == mFriendGroupDatas || mFriendGroupDatas.size() == 0) {
                getFriendgroupList();
            }
            initFriendGroupDialog();
        }
        // Shows the dialog only when it is not already on screen.
        if (!friendGroupDialog.isShowing()) {
            CINAPP.getInstance().logE("showFriendGroupDialog  show");
            friendGroupDialog.show();
        }
    }

    /**
     * Positions v, which the menu's tv_more handler passes as ll_actions, from a button's screen
     * coordinates. The margins are computed relative to ll_actions's parent, and the result is
     * applied as LinearLayout.LayoutParams.
     */
    public void setLayout(View v, int leftMargin, int topMargin) {
        ViewGroup.MarginLayoutParams mParams = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
        int[] location = new int[2];
        View parent = (View) ll_actions.getParent();
        parent.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        CINAPP.getInstance().logE("showFriendGroupDialog  show leftMargin = ," + "width = " + mParams.width + ",height = " + mParams.height + ",x = " + leftMargin + ",y = " + topMargin + ",location[0] = " + location[0] + ",location[1] = " + location[1]);
        // Places the menu to the left of the tapped more button, level with it, using its position
        // relative to the menu's parent. Example: button at (600, 900), parent at (0, 300), menu
        // width 200 px, density 2.0 gives margins left = 600 - 200 + 60 = 460 and top = 900 - 300 = 600.
        mParams.setMargins((int) (leftMargin - left - ll_actions.getWidth() + 30 * density), topMargin - top, 0, 0);
        // Copies the margins into new LinearLayout params, which keeps the width and height taken
        // from v's old params.
        v.setLayoutParams(new LinearLayout.LayoutParams(mParams));
    }
}
