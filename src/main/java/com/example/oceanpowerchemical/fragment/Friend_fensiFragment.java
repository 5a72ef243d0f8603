/*
 * Shows the current user's follow/fan list, fetched page by page with Volley. From that list the
 * user can follow or unfollow an entry, open a chat or a profile, and move one or several entries
 * into a friend group through a bottom dialog. onCreateView registers with EventBus and calls
 * init, which wires views, adapter and listeners, then requests the group list and the first page.
 * refreshType and page decide whether a getFollowList response replaces or extends mData, the list
 * the adapter displays. clicked_position and isSngleSel decide whether the group dialog acts on
 * one entry or on all checked entries, and EventBus messages with code "2" switch selection mode
 * on and off.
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
import com.example.oceanpowerchemical.adapter.FriendFensiAdapter;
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
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ll_onLoading and mContext, used below, come from Friend_Fragment; the overridden reLoad,
 * isAllChecked, isCheckedShow, getCheckedNum and checkAll let the parent screen drive this list.
 */
public class Friend_fensiFragment extends Friend_Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * These bound views are dereferenced in init right away, so init runs only after
     * super.onCreateView has inflated the layout.
     */
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;


    /**
     * ll_actions_bg is the overlay holding the action bar ll_actions; hiding the overlay closes
     * the bar, and every action below hides it first.
     */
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
    /**
     * Created in init; until then getFollowList only logs and sends nothing.
     */
    public FriendFensiAdapter myAdapter;
    public Dialog friendGroupDialog;
    public RequestQueue requestQueue;
    /**
     * 1 makes the next response replace mData (refresh), 2 makes it append (load more).
     */
    public int refreshType = 1;
    /**
     * One-based page sent in the query; raised by load-more and lowered again when that load
     * fails, so the same page is asked for on retry.
     */
    public int page = 1;
    /**
     * The same list instance is handed to the adapter, so a refresh clears and refills it in place
     * rather than replacing it.
     */
    public List<GetFriendData.DataBean> mData = new ArrayList<>();
    public boolean isDelAll = false;
    /**
     * Replaced by a successful group-list response; while it is empty the dialog is built with no
     * list adapter.
     */
    public List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();
    /**
     * Screen size and density are read once in init; density turns the dp offsets in setLayout
     * into pixels.
     */
    public int width;
    public int height;
    public float density;
    public DisplayMetrics metric;
    /**
     * Index into mData for the single-entry actions; -1 means no entry is picked and is restored
     * whenever the overlay closes.
     */
    public int clicked_position = -1;
    /**
     * True only while the group dialog was opened from the single-entry group action; the dialog's
     * cancel and dismiss listeners set it back to false.
     */
    public boolean isSngleSel = false;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_article_collection;
    }


    /**
     * Registration is balanced by unregister in onDestroy; because onEventPost is sticky, the
     * latest sticky FirstEvent is delivered during this call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    /**
     * Reads screen metrics, puts the action bar into its starting state, builds the adapter and
     * all listeners, then starts the two network requests.
     */
    private void init() {
        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）
        height = metric.heightPixels; // 屏幕高度（像素）
        density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        // The shared action-bar layout is relabelled with follow text and icon here, and its group
        // entry and divider are hidden.
        quxiao_guanzhu.setText("关注他");
        quxiao_guanzhu.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_quxiao_guanzhu_add), null, null, null);
        // The overlay is shown with the bar INVISIBLE so the bar still takes part in layout; the
        // posted runnable runs afterwards, hiding the overlay and showing the bar, so the bar has
        // a measured width for setLayout.
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);
        group_line.setVisibility(View.GONE);
        group.setVisibility(View.GONE);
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
        myAdapter = new FriendFensiAdapter(mData);
        // Load-more is tied to rvList and marked ended at once, so scrolling does not call
        // onLoadMoreRequested before any page has arrived.
        myAdapter.setOnLoadMoreListener(this, rvList);
        myAdapter.loadMoreEnd(false);
        // Only closes the overlay; no follow request is sent from this button.
        quxiao_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_actions_bg.setVisibility(View.GONE);
            }
        });
        // Reads the entry at clicked_position, so that index must point into mData when this
        // button is pressed.
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_actions_bg.setVisibility(View.GONE);
                Intent ujIntent = new Intent(getActivity(), FirstChatActivity.class);
                ujIntent.putExtra("title", "发消息");
                ujIntent.putExtra("username", "" + mData.get(clicked_position).getFusername());
                startActivity(ujIntent);
            }
        });
        // Posts HIDE_MENU and sets isSngleSel so the dialog assigns only the clicked entry, not
        // the checked ones.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                isSngleSel = true;
                showFriendGroupDialog();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Any touch on the overlay closes it and clears the picked entry; returning false leaves
        // the touch unconsumed.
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
                getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myAdapter);
        // In selection mode a row tap flips that row's checkbox view; otherwise it opens the
        // profile of the row's fuid.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {    //列表点击事件
                if (myAdapter.isDel()) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                    checkBox.isChecked();
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                } else {
                    Intent uuIntent = new Intent(getActivity(), UserInfoActivity.class);
                    uuIntent.putExtra("user_id", mData.get(i).getFuid());
                    uuIntent.putExtra("title", "主页");
                    startActivity(uuIntent);
                }
            }
        });
        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The is_collect value sent follows the entry's is_focus: 1 sends "1", any
                    // other value sends "2".
                    case R.id.tv_more:
                        if (mData.get(position).getIs_focus() == 1) {
                            removeFollow(mData.get(position).getFuid(), "1");
                        } else {
                            removeFollow(mData.get(position).getFuid(), "2");
                        }
                        break;
                    case R.id.tv_sixin:
                        // A uid of -1 counts as not logged in, so the login screen opens for
                        // result code 111 instead of the chat.
                        if(CINAPP.getInstance().getUId()!=-1){
                            Intent ujIntent = new Intent(getActivity(), FirstChatActivity.class);
                            ujIntent.putExtra("title", "发消息");
                            ujIntent.putExtra("username", mData.get(position).getFusername());
                            startActivity(ujIntent);
                        }else{
                            Intent ujIntent = new Intent(getActivity(), LoginNewActivity_.class);
                            startActivityForResult(ujIntent,111);
                            getActivity().overridePendingTransition(R.anim.pop_enter_anim,R.anim.pop_exit_anim);
                        }
                        break;
                }
                return false;
            }
        });
        // Both requests go out together; the group list is only read later, when the group dialog
        // is built.
        getFriendgroupList();
        getFollowList();
    }

    /**
     * Resets to page 1 in replace mode before fetching.
     */
    @Override
    public void reLoad(int type) {
        CINAPP.getInstance().logE("getFensiList","reLoad==");
        if (mData != null || mData.size() == 0) {
            refreshType = 1;
            page = 1;
            getFollowList();
        }
    }

    /**
     * Pull-to-refresh always starts over from page 1 in replace mode.
     */
    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        getFollowList();
    }

    /**
     * Switches to append mode and asks for the next page; after page 1 this requests page 2, and a
     * failed request puts page back to 1.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getFollowList();
    }

    /**
     * 获取关注/粉丝
     */
    private void getFollowList() {
        // Nothing is requested until init has created the adapter.
        if (myAdapter != null) {
            // The full-screen loading view appears only when the list is empty, so refreshing a
            // filled list keeps its rows visible.
            if (mData == null || mData.size() == 0) {
                if (null != ll_onLoading)
                    ll_onLoading.setVisibility(View.VISIBLE);
            }
            // The user id and page go in the query; the URL actually sent is the one returned by
            // getMethodGETUrl, which is also what gets logged.
            String url = "https://api.example/index.php/api/Friend/get_followfans_list?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;

            CINAPP.getInstance().logE("getFollowList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
            // The retry policy set below gives 5500 ms for the first try and up to 3 retries;
            // Volley adds the timeout times the 1.0 multiplier on each retry, so the tries wait
            // 5.5, 11, 22 and 44 seconds.
            StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        CINAPP.getInstance().logE("getFollowList ", response);
                        // A response that does not parse to GetFriendData yields null and shows
                        // the generic error toast.
                        GetFriendData getFriendData = MyTool.GsonToBean(response, GetFriendData.class);
                        if (getFriendData == null) {
                            AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                        } else if (getFriendData.getCode() == Constant.Success) {
                            // In replace mode the adapter gets the refilled mData; in append mode
                            // the page is added and the load-more footer is released.
                            if (refreshType == 1) {
                                mData.clear();
                                mData.addAll(getFriendData.getData());
                                myAdapter.setNewData(mData);
                            } else {
                                myAdapter.addData(getFriendData.getData());
                                myAdapter.loadMoreComplete();
                            }
                            // A page with fewer than 10 entries ends paging: 7 entries stop
                            // further load-more calls, while exactly 10 keep it open; a
                            // non-success code ends paging too.
                            if (getFriendData.getData().size() < 10) {
                                myAdapter.loadMoreEnd(false);
                            }
                        } else {
                            myAdapter.loadMoreEnd(false);
                        }
                        // Both the success path and the catch block stop the pull-to-refresh
                        // spinner and hide the loading view.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.refreshComplete();
                        }
                        if (null != ll_onLoading)
                            ll_onLoading.setVisibility(View.GONE);
                    } catch (Exception e) {
                        CINAPP.getInstance().logE("getFollowList", e.toString());
                        if (mRefreshLayout != null) {
                            mRefreshLayout.refreshComplete();
                        }
                        if (null != ll_onLoading)
                            ll_onLoading.setVisibility(View.GONE);
                        // Only a failed load-more undoes the page increment and marks the footer
                        // failed; a failed refresh leaves page at 1.
                        if (refreshType == 2) {
                            page--;
                            myAdapter.loadMoreFail();
                        }
                    }
                    // Set after every response, including a parse exception handled above, so an
                    // empty result shows the no-data layout.
                    myAdapter.setEmptyView(R.layout.new_no_data);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("getFollowList error", error.toString());
                    if (refreshType == 2) {
                        page--;
                        myAdapter.loadMoreFail();
                    }
                    if (mRefreshLayout != null) {
                        mRefreshLayout.refreshComplete();
                    }
                    if (null != ll_onLoading) {
                        ll_onLoading.setVisibility(View.GONE);
                    }
                    myAdapter.setEmptyView(R.layout.new_no_data);
                }
            });
            //（3）设置请求延时、请求次数
            request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
            //（4）创建请求队列，设置基本网络请求
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            //（5）添加到队列执行
            requestQueue.add(request);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "Friend_fensiFragment:适配器空了");
        }
    }

    /**
     * 获取分组列表
     */
    private void getFriendgroupList() {
        // Fetches the groups offered in the dialog, with the same URL transformation and retry
        // policy as getFollowList.
        String url = "https://api.example/index.php/api/Friend/get_friendgroup_list";
        CINAPP.getInstance().logE("getFriendgroupList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getFriendgroupList ", response);
                FriendGroupData friendGroupData = MyTool.GsonToBean(response, FriendGroupData.class);
                if (friendGroupData == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                } else if (friendGroupData.getCode() == Constant.Success) {
                    // Replaces the list object outright; a dialog built earlier keeps an adapter
                    // over the old list.
                    mFriendGroupDatas = friendGroupData.getData();
                } else {
                    AndroidTool.showToast(getActivity(), friendGroupData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error mFriendGroupDatas stays as it was, so the dialog shows no
                // groups if this was the first attempt.
                CINAPP.getInstance().logE("getFriendgroupList error", error.toString());

            }
        });
        //（3）设置请求延时、请求次数
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        //（4）创建请求队列，设置基本网络请求
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        //（5）添加到队列执行
        requestQueue.add(request);
    }

    /**
     * Unregistering here matches the registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING delivers on the posting thread, and sticky means the last posted event also arrives
     * on registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // A "refresh" message addressed to this fragment reloads page 1 in replace mode.
        if (event.getMsg().equals("refresh") && "Friend_fensiFragment".equals(event.getCode())) {
            refreshType = 1;
            page = 1;
            getFollowList();
        }
        // Code "2" carries the selection-mode commands; other codes only check for the
        // "newtokenchongxinhuoqu" message, which triggers a full refresh.
        if ("2".equals(event.getCode())) {
            if (event.getMsg().equals("MyFriend_Refresh")) {
                // Uses the current page and refreshType unchanged, so after a load-more of page 3
                // it asks for page 3 again and appends it.
                getFollowList();
            } else if (event.getMsg().equals("SHOW_SEL_FRIEND")) {
                // Clears all checks before entering selection mode, so earlier selections do not
                // carry over.
                checkAll(false);
                myAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_FRIEND_GROUP")) {
                // The group dialog opens only when at least one entry is checked; otherwise a
                // toast asks the user to pick friends.
                if (getCheckedNum() > 0) {
                    showFriendGroupDialog();
                } else {
                    AndroidTool.showToast(getActivity(), "请选择好友");
                }
            } else if (event.getMsg().equals("HIDE_SEL_FRIEND")) {
                myAdapter.setDel(false);
            }
        }else if(event.getMsg().equals("newtokenchongxinhuoqu")){
            onRefresh();
        }
    }

    /**
     * 关注/取消关注
     *
     * @param to_uid
     */
    private void removeFollow(final int to_uid, final String is_collect) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/User/doFollow", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("UserInfoActivity", "removeFollow", response);
                ReturnData rtData = MyTool.GsonToBean(response, ReturnData.class);
                if (rtData == null) {
                    AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
                } else if (rtData.getCode() == Constant.Success) {
                    refreshType = 1;
                    page = 1;
                    AndroidTool.showLoadDialog(getActivity());
                    getFollowList();
                    myAdapter.setDel(false);
                    AndroidTool.showToast(mContext, rtData.getMsg());
                } else if (rtData.getCode() == 201) {
                    refreshType = 1;
                    page = 1;
                    AndroidTool.showLoadDialog(getActivity());
                    getFollowList();
                    myAdapter.setDel(false);
                } else {
                    // For any other code the server message is toasted, and an exception thrown
                    // while doing so is swallowed.
                    try {
                        AndroidTool.showToast(mContext, rtData.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is only logged; the list is left as it was.
                CINAPP.getInstance().logE("UserInfoActivity", "removeFollow", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("to_uid", "" + to_uid);
                map.put("is_collect", is_collect);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * 修改分组
     * @param gid
     * @param fuid
     */
    private void updateGroup(final int gid, final String fuid) {
        CINAPP.getInstance().logE("updateGroup", "https://api.example/index.php/api/Friend/update_group");
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/Friend/update_group", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("updateGroup", response);
                ReturnData rtData = MyTool.GsonToBean(response, ReturnData.class);
                if (rtData == null) {
                    AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
                } else if (rtData.getCode() == Constant.Success) {
                    refreshType = 1;
                    page = 1;
                    getFollowList();
                    myAdapter.setDel(false);
                } else {
                    try {
                        AndroidTool.showToast(mContext, rtData.getMsg());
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
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("fuid", fuid);
                map.put("gid", "" + gid);
                // The logged map and the returned map come from two separate getMethodPostMap
                // calls on the same input.
                CINAPP.getInstance().logE("updateGroup = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }


    /**
     * Returns 0 when every entry is checked, 1 when none is, and 2 when mixed. It starts from the
     * first entry, so mData must be non-empty. Tracing [checked, checked, unchecked]: the first
     * loop ends false and returns 2. For [unchecked, checked, unchecked], the second loop turns
     * true at the checked entry and stays true, so it also returns 2.
     */
    @Override
    public int isAllChecked() {
        boolean isAllChecked = mData.get(0).isChecked();
        if (isAllChecked) {
            for (GetFriendData.DataBean myFenSiData : mData) {
                if (!isAllChecked || !myFenSiData.isChecked()) {
                    isAllChecked = false;
                } else {
                    isAllChecked = true;
                }
            }
            if (isAllChecked) return 0;
        } else {
            for (GetFriendData.DataBean myFenSiData : mData) {
                if (!isAllChecked && !myFenSiData.isChecked()) {
                    isAllChecked = false;
                } else {
                    isAllChecked = true;
                }
            }
            if (!isAllChecked) return 1;
        }
        return 2;
    }

    @Override
    public boolean isCheckedShow() {
        if (myAdapter == null) {
            return false;
        }
        return myAdapter.isDel();
    }

    @Override
    public int getCheckedNum() {
        int num = 0;
        for (GetFriendData.DataBean myFenSiData : mData) {
            if (myFenSiData.isChecked()) {
                num++;
            }
        }
        return num;
    }

    /**
     * For checked fuids 12 and 34 it builds "12,34," and trims the trailing comma to "12,34"; with
     * none checked it returns "".
     */
    public String getCheckedIds() {
        String ids = "";
        for (GetFriendData.DataBean myFenSiData : mData) {
            if (myFenSiData.isChecked()) {
                ids = ids + myFenSiData.getFuid() + ",";
            }
        }
        return ids.length() > 0 ? ids.substring(0, ids.length() - 1) : ids;
    }

    @Override
    public void checkAll(boolean isAll) {
        if (mData == null || mData.size() == 0) {
            return;
        }
        for (GetFriendData.DataBean myFenSiData : mData) {
            myFenSiData.setChecked(isAll);
        }
    }

    /**
     * 底部弹窗
     */
    private void initFriendGroupDialog() {
        // A new Dialog is built on every call, and the group list gets an adapter and click
        // handler only when groups have loaded.
        CINAPP.getInstance().logE("initFriendGroupDialog");
        friendGroupDialog = new Dialog(getActivity(), R.style.DialogTheme);
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null);
        RecyclerView rv_list = (RecyclerView) view.findViewById(R.id.listview);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        if (mFriendGroupDatas != null && mFriendGroupDatas.size() > 0) {
            rv_list.setAdapter(new FriendGroupAdapter(mFriendGroupDatas));
            rv_list.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {    //列表点击事件
                    EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                    String ids = "";
                    // A single-entry choice wins only when isSngleSel is set and an entry is
                    // picked; otherwise every checked entry is moved. The dialog is dismissed
                    // right after the request is queued.
                    if (isSngleSel && clicked_position > -1) {
                        ids = "" + mData.get(clicked_position).getFuid();
                    } else {
                        ids = getCheckedIds();
                    }
                    updateGroup(mFriendGroupDatas.get(i).getId(), ids);
                    friendGroupDialog.dismiss();
                }
            });
        }
        friendGroupDialog.setContentView(view);
        Window window = friendGroupDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        WindowManager.LayoutParams layoutParams = window.getAttributes(); // 获取窗口对象
        layoutParams.x = 0; // 设置x坐标
        layoutParams.y = 0; // 设置y坐标
        layoutParams.width = getResources().getDisplayMetrics().widthPixels; // 设置窗口宽度
        // measure(0, 0) passes UNSPECIFIED for both sides, so the window height becomes the
        // content's natural height, spread across the full screen width at the bottom.
        view.measure(0, 0);
        layoutParams.height = view.getMeasuredHeight(); // 设置窗口高度
        layoutParams.alpha = 1f; // 设置窗口透明度
        window.setAttributes(layoutParams); // 设置生效

        // Cancel and dismiss both clear isSngleSel, so a later group request from selection mode
        // uses the checked entries.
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
     * The dialog is rebuilt whenever it is not on screen, so it uses the latest mFriendGroupDatas
     * and selection state.
     */
    private void showFriendGroupDialog() {
        CINAPP.getInstance().logE("showFriendGroupDialog");
        // The dialog is rebuilt whenever it is not on screen, so it reflects the latest group list.
        if (friendGroupDialog == null || !friendGroupDialog.isShowing()) {
            initFriendGroupDialog();
        }
        if (!friendGroupDialog.isShowing()) {
            CINAPP.getInstance().logE("showFriendGroupDialog  show");
            friendGroupDialog.show();
        }
    }

    /**
     * Positions the view from a touch point: left margin = x − bar width + 30 dp, top = y − 110
     * dp. With density 2, x = 500 and a bar 300 px wide, left = 260; with y = 800, top = 580. The
     * screen location is read only for the log line.
     */
    public void setLayout(View view, int x, int y) {
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        int[] location = new int[2];
        View temView = (View) ll_actions.getParent();
        temView.getLocationOnScreen(location);
        CINAPP.getInstance().logE("showFriendGroupDialog  show leftMargin = " + ",width = " + marginLayoutParams.width + ",height = " + marginLayoutParams.height + ",x = " + x + ",y = " + y + ",location[0] = " + location[0] + ",location[1] = " + location[1]);
        // The margins are converted to LinearLayout.LayoutParams, the type a LinearLayout parent
        // reads.
        marginLayoutParams.setMargins((int) ((x - ll_actions.getWidth()) + 30 * density), (int) (y - density * 110), 0, 0);
        //经过变换之后重新生成的LayoutParams
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(marginLayoutParams);
        view.setLayoutParams(mLayoutParams);
    }
}
