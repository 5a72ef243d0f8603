/*
 * Shows the signed-in user's incoming friend requests as a paged list, with pull-to-refresh,
 * load-more, and per-row actions to accept a request into a chosen group or to ignore it. Paging
 * state (page, refreshType) and the row list mData are shared by every request callback, and each
 * response snapshots them to decide whether to replace, append or roll back. A floating action
 * overlay is positioned next to the tapped row, and clicked_position records which row it acts on.
 * Multi-select mode and group moves are driven by FirstEvent messages from EventBus. Dialogs are
 * built lazily on first use and reused, with their confirm listeners rebound on each opening.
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.adapter.FriendGroupAdapter;
import com.example.oceanpowerchemical.adapter.FriendGroupSpinnerAdapter;
import com.example.oceanpowerchemical.adapter.Friend_requestAdapter;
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
 * Serves as its own refresh listener for the pull-down layout and its own load-more listener for
 * the quick adapter, so both gestures end in getFriendRequestList with different paging values.
 */
public class Friend_requestFragment extends Friend_Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Butter Knife fills these bindings, and init reads them, so init must run only after
     * super.onCreateView has produced the view.
     */
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.ll_actions)
    public LinearLayout ll_actions;
    @BindView(R.id.ll_actions_bg)
    public LinearLayout ll_actions_bg;
    @BindView(R.id.quxiao_guanzhu)
    public TextView quxiao_guanzhu;
    @BindView(R.id.send_message)
    public TextView send_message;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.group)
    public TextView group;
    @BindView(R.id.group_line)
    public View group_line;
    public RequestQueue requestQueue;
    public Friend_requestAdapter myAdapter;
    /**
     * Each request copies this value when it is sent, and its callback branches on that copy
     * rather than on the live field.
     */
    public int refreshType = 1;// 1 代表下拉刷新 2代表上拉加载
    /**
     * One-based page sent in the query string: reset to 1 on refresh, incremented on load-more,
     * and decremented again when that load-more fails.
     */
    public int page = 1;
    /**
     * The adapter is constructed around this same list, so item positions from adapter callbacks
     * index directly into it.
     */
    public List<GetFriendData.DataBean> mData = new ArrayList<>();
    public int width;
    public int height;
    /**
     * Of the display metrics, only density is read later, to convert the dp offsets in setLayout
     * into pixels.
     */
    public float density;
    public DisplayMetrics metric;
    public TextView tv_ignore_close;
    public TextView btn_ignore_close;
    public TextView tv_processing_close;
    public TextView btn_processing_close;
    public TextView tv_processing_suiji;
    public boolean isDelAll = false;
    public Spinner processing_spinner;
    /**
     * Set to null when the group list arrives, so the next showFriendGroupDialog rebuilds it with
     * the loaded groups.
     */
    public Dialog friendGroupDialog;
    public Dialog processingDialog;
    public Dialog ignoreDialog;
    /**
     * Replaced as a whole by the group-list response; the spinner selection and group-dialog
     * positions are indexes into whichever list it holds.
     */
    public List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();
    public FriendGroupSpinnerAdapter mFriendGroupSpinnerAdapter;
    public static Friend_requestFragment newInstance() {
        Friend_requestFragment fragment = new Friend_requestFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroy. The subscriber is sticky, so the last
        // posted FirstEvent is delivered at once during this call.
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    private void init() {
        // Fills the metrics from the activity's default display; width and height are stored but
        // not used by the code below.
        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;     // 屏幕宽度（像素）
        height = metric.heightPixels;   // 屏幕高度（像素）
        density = metric.density;
        quxiao_guanzhu.setText("关注他");
        quxiao_guanzhu.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_quxiao_guanzhu_add), null, null, null);
        // INVISIBLE, unlike GONE, keeps ll_actions in layout so it gets a real width, which
        // setLayout later subtracts through getWidth.
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);
        // The group action and its divider are hidden in this list, so the group click handler
        // below cannot be reached from this menu while they stay GONE.
        group_line.setVisibility(View.GONE);
        group.setVisibility(View.GONE);
        // Runs after the current message-queue work, so the overlay starts hidden and no row is
        // selected once the first layout has been queued.
        ll_actions.post(new Runnable() {
            @Override
            public void run() {
                ll_actions_bg.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);
                clicked_position=-1;
            }
        });
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        myAdapter = new Friend_requestAdapter(mData);
        mFriendGroupSpinnerAdapter = new FriendGroupSpinnerAdapter(getActivity(),mFriendGroupDatas);
        // Attaching the listener with rvList lets the adapter call onLoadMoreRequested when the
        // user scrolls to the footer.
        myAdapter.setOnLoadMoreListener(this, rvList);
        // Starts in the ended state, so no load-more fires before the first page has arrived.
        myAdapter.loadMoreEnd(false);
        // This action only closes the overlay; it sends no request.
        quxiao_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_actions_bg.setVisibility(View.GONE);
            }
        });
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_actions_bg.setVisibility(View.GONE);
                // The chat screen opens only when AndroidTool.isFastClick returns true. It uses
                // the row stored in clicked_position when the overlay was opened from tv_more.
                if (AndroidTool.isFastClick()) {
                    Intent intent = new Intent(getActivity(), FirstChatActivity.class);
                    intent.putExtra("title", "发消息");
                    intent.putExtra("username", ""+mData.get(clicked_position).getFusername());
                    startActivity(intent);
                }
            }
        });
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HIDE_MENU is posted first so other menus close. isSngleSel then tells the group
                // dialog to move only the clicked row rather than the checked rows.
                EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                isSngleSel = true;
                showFriendGroupDialog();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Any touch on the overlay background closes it and forgets the row. Returning false
        // leaves the touch unconsumed, so it still reaches views underneath.
        ll_actions_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CINAPP.getInstance().logE(" rvList.setOnTouchListener ");
                ll_actions_bg.setVisibility(View.GONE);
                clicked_position = -1;
                return false;
            }
        });
        // A zero-height transparent divider adds no visible gap between rows.
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {
                // In selection mode a row tap only flips that row's checkbox view; outside it, the
                // tap opens the requester's profile by fuid.
                if (myAdapter.isDel()) {
                    CheckBox cb_fabu_liuyan_toupiao = (CheckBox) view.findViewById(R.id.checkBox);
                    cb_fabu_liuyan_toupiao.isChecked();
                    if (cb_fabu_liuyan_toupiao.isChecked()) {
                        cb_fabu_liuyan_toupiao.setChecked(false);
                    } else {
                        cb_fabu_liuyan_toupiao.setChecked(true);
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
            public boolean onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_more:
                        // Tapping the same row's more button twice closes the overlay. Tapping
                        // another row moves it there, using that button's screen coordinates.
                        if (position == clicked_position) {
                            clicked_position = -1;
                            ll_actions_bg.setVisibility(View.GONE);
                        } else {
                            EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                            clicked_position = position;
                            ll_actions_bg.setVisibility(View.VISIBLE);
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            int x = location[0];
                            int y = location[1];
                            setLayout(ll_actions, x, y);
                        }
                        break;
                    case R.id.tv_processing:
                        showProcessingFriendDialog(position);
                        break;
                    case R.id.tv_ignore:
                        showIgnoreFriendDialog(position);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
        // The two requests run independently. Groups may arrive before or after the request rows,
        // and the dialogs read mFriendGroupDatas only when they are opened.
        getFriendgroupList();
        getFriendRequestList();
    }

    @Override
    public void reLoad() {
        CINAPP.getInstance().logE("getFollowList", "reLoad==");
        if (mData != null || mData.size() == 0) {
            refreshType = 1;
            page = 1;
            getFriendRequestList();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_article_collection;
    }

    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        getFriendRequestList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page number is raised before the request. A failed load-more moves it back.
        page++;
        getFriendRequestList();
    }

    /**
     * 好友申请列表
     */
    private void getFriendRequestList() {
        // Before init has created the adapter there is nothing to fill, so the call only logs.
        if (myAdapter != null) {
            // Snapshots let the callbacks detect paging changes made while the request was in
            // flight. For example, a load-more sent for page 3 followed by a pull-to-refresh
            // leaves page at 1, so the page-3 result is neither appended nor rolled back.
            final int requestType = refreshType;
            final int requestPage = page;
            // The full-screen loading view appears only when there are no rows yet. Later loads
            // rely on the refresh header or load-more footer instead.
            if (mData == null || mData.size() == 0) {
                if (ll_onLoading != null) {
                    ll_onLoading.setVisibility(View.VISIBLE);
                }
            }
            String url = "https://api.example/index.php/api/Friend/get_friend_request_list?"
                    + "user_id=" + CINAPP.getInstance().getUId()
                    + "&page=" + page;
            CINAPP.getInstance().logE("getFriendRequestList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
            // The URL is passed through getMethodGETUrl before sending, and the log shows that
            // same transformed URL.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("getFriendRequestList ", response);
                    GetFriendData getFriendData = MyTool.GsonToBean(response, GetFriendData.class);
                    if (getFriendData == null) {
                        // A body that cannot be parsed into GetFriendData yields null here, and
                        // only a generic error toast is shown.
                        AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    } else if (getFriendData.getCode() == Constant.Success) {
                        // The branch follows the type the request was made with. 1 replaces the
                        // list and 2 appends to it, unless page was reset since.
                        if (requestType == 1) {
                            mData.clear();
                            mData.addAll(getFriendData.getData());
                            myAdapter.setNewData(mData);
                        } else if (requestPage == page) {
                            myAdapter.addData(getFriendData.getData());
                            myAdapter.loadMoreComplete();
                        }
                        // Fewer than 10 rows marks the last page. For example, 7 rows end
                        // load-more, while exactly 10 allows one more request that may return
                        // none.
                        if (getFriendData.getData().size() < 10) {
                            myAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // A non-success code stops further load-more attempts rather than
                        // retrying.
                        myAdapter.loadMoreEnd(false);
                    }
                    // This cleanup runs on every response path, so the loading view and refresh
                    // header never stay stuck after a reply.
                    if (ll_onLoading != null) {
                        ll_onLoading.setVisibility(View.GONE);
                    }
                    if (mRefreshLayout != null) {
                        mRefreshLayout.refreshComplete();
                    }
                    // The empty view is set only after a response, so an empty list shows the
                    // no-data layout rather than a blank screen while loading.
                    myAdapter.setEmptyView(R.layout.new_no_data);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("getFriendRequestList error", error.toString());
                    // Only a failed load-more whose page is still current rolls back. For example,
                    // a failed page 2 returns page to 1, so the next scroll asks for page 2 again.
                    if (requestType == 2 && requestPage == page) {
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
            // Volley grows the timeout by timeout times the multiplier per retry, so with 1.0 it
            // doubles: 5500, 11000, 22000 and 44000 ms across up to four attempts.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500,
                    3,
                    1.0f));// 超时
            // The queue is fetched again if it is missing, so this works even when the field was
            // never set.
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(stringRequest);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "Friend_requestFragment:适配器空了");
        }
    }

    /**
     * 我的 分组列表
     */
    private void getFriendgroupList() {
        // No user id is appended here, unlike the request list; the URL only passes through
        // getMethodGETUrl.
        String url = "https://api.example/index.php/api/Friend/get_friendgroup_list";
        CINAPP.getInstance().logE("getFriendgroupList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getFriendgroupList ", response);
                FriendGroupData friendGroupData = MyTool.GsonToBean(response, FriendGroupData.class);
                if (friendGroupData == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                } else if (friendGroupData.getCode() == Constant.Success) {
                    // The field now points at the response's list. The spinner adapter is handed
                    // the current list again through updateDate each time the accept dialog opens.
                    mFriendGroupDatas = friendGroupData.getData();
                    if(mFriendGroupDatas != null && mFriendGroupDatas.size()>0){
                        mFriendGroupSpinnerAdapter.notifyDataSetChanged();
                        // Discarding the built dialog makes showFriendGroupDialog rebuild it, so
                        // its adapter and click handler use the newly loaded groups.
                        friendGroupDialog = null;
                    }

                } else {
                    AndroidTool.showToast(getActivity(), friendGroupData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getFriendgroupList error", error.toString());
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500,
                3,
                1.0f));// 超时
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This mirrors the registration in onCreateView, so no events reach the fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs the handler on the poster's thread. Posts come from this fragment's UI
     * callbacks among others, and the handler touches views and the adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = "+event.getMsg()+", getCode = "+event.getCode());
        // This branch does not reset page or refreshType, so it repeats the last request type for
        // the current page.
        if (event.getMsg().equals("refresh") && "Friend_fensiFragment".equals(event.getCode())) {
            getFriendRequestList();
        }
        // Code "4" carries the friend-tab commands. Messages with other codes are checked only for
        // the token message in the else branch.
        if ("4".equals(event.getCode())) {
            if (event.getMsg().equals("MyFriend_Refresh")) {
                refreshType = 1;
                page = 1;
                getFriendRequestList();
            }else if (event.getMsg().equals("SHOW_SEL_FRIEND")) {
                // Every check flag is cleared before selection mode turns on, so earlier choices
                // never carry over.
                checkAll(false);
                myAdapter.setDel(true);
            }else if (event.getMsg().equals("SHOW_FRIEND_GROUP")) {
                // Moving to a group needs at least one checked row; otherwise only a hint toast
                // appears.
                if(getCheckedNum()>0){
                    showFriendGroupDialog();
                }else{
                    AndroidTool.showToast(getActivity(),"请选择好友");
                }
            }else if (event.getMsg().equals("HIDE_SEL_FRIEND")) {
                myAdapter.setDel(false);
            }
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            // Refetches page 1 from scratch, the same as a pull-to-refresh.
            onRefresh();
        }
    }


    /**
     * 好友申请 同意
     */
    private void friendApplicationProcessing(final int position) {
        // Accepts the request at position into the group chosen in the accept dialog's spinner.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/Friend/friend_application_processing", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("friendApplicationProcessing", "removeFollow", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    // Sent with code "0", which onEventPost here ignores because it reacts to code
                    // "4". Other subscribers may refresh their friend lists.
                    EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "0"));
                    // The accepted row is removed locally instead of refetching, and paging is
                    // reset so the next load-more starts from page 2 again.
                    refreshType = 1;
                    page = 1;
                    mData.remove(position);
                    myAdapter.notifyDataSetChanged();
                    processingDialog.dismiss();
                    AndroidTool.showToast(mContext, returnData.getMsg());
                } else {
                    // Server messages are shown as toasts, and any exception from the toast call
                    // is swallowed so the callback finishes.
                    try {
                        AndroidTool.showToast(mContext, returnData.getMsg());
                    } catch (Exception e) {
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("friendApplicationProcessing", "removeFollow", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("fuid", "" + mData.get(position).getFuid());
                // The spinner position indexes mFriendGroupDatas; the confirm button checks that
                // it is in range before this request is created.
                map.put("gid", "" + mFriendGroupDatas.get(processing_spinner.getSelectedItemPosition()).getId());
                CINAPP.getInstance().logE("addPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                // The log and the return value each call getMethodPostMap on the same map, so the
                // logged parameters match what is sent only if that call repeats its result.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 好友申请 忽略
     */
    private void friendApplicationIgnore(final int position) {
        // Ignores the request at position; unlike accepting, it sends no group and posts no
        // refresh event.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/Friend/friend_application_ignore", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("friendApplicationProcessing", "friendApplicationIgnore", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    refreshType = 1;
                    page = 1;
                    // As with accepting, the row is dropped locally and paging is reset without a
                    // new fetch.
                    mData.remove(position);
                    myAdapter.notifyDataSetChanged();
                    ignoreDialog.dismiss();
                    AndroidTool.showToast(mContext, returnData.getMsg());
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
                CINAPP.getInstance().logE("friendApplicationProcessing", "friendApplicationIgnore", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("fuid", "" + mData.get(position).getFuid());
                CINAPP.getInstance().logE("friendApplicationIgnore", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 好友申请 移动选中好友
     */
    private void updateGroup(final int gid,final String fuid) {
        String url = "https://api.example/index.php/api/Friend/update_group";
        CINAPP.getInstance().logE("updateGroup", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("updateGroup", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    refreshType = 1;
                    page = 1;
                    getFriendRequestList();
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
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("fuid", fuid);
                map.put("gid", "" + gid);
                CINAPP.getInstance().logE("updateGroup = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public int isAllChecked() {
        // Returns 0 when every row is checked, 1 when none is, and 2 for a mix; it reads the first
        // row, so mData must not be empty. For example, [checked, unchecked] starts true, turns
        // false in the loop and falls through to 2.
        boolean bln = mData.get(0).isChecked();
        if (bln) {
            for (GetFriendData.DataBean imageArticle : mData) {
                if (bln && imageArticle.isChecked()) {
                    bln = true;
                } else {
                    bln = false;
                }
            }
            if (bln) {
                return 0;
            }
        } else {
            for (GetFriendData.DataBean imageArticle : mData) {
                if (!bln && !imageArticle.isChecked()) {
                    bln = false;

                } else {
                    bln = true;
                }
            }
            if (!bln) {
                return 1;
            }
        }
        return 2;
    }

    @Override
    public boolean isCheckedShow() {
        // Reports false until init has created the adapter, and after that whether it is in
        // selection mode.
        if(myAdapter == null){
            return false;
        }else{
            return myAdapter.isDel();
        }
    }

    @Override
    public int getCheckedNum() {
        int num = 0;
        for (GetFriendData.DataBean imageArticle : mData) {
            if (imageArticle.isChecked()) {
                num++;
            }
        }
        return num;
    }

    public String getCheckedIds() {
        // Joins the checked fuids with commas and trims the trailing comma. For example, checked
        // fuids 12 and 34 give "12,34", and no checked rows give "".
        String ids = "";
        for (GetFriendData.DataBean imageArticle : mData) {
            if (imageArticle.isChecked()) {
                ids = ids + imageArticle.getFuid() + ",";
            }
        }
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    @Override
    public void checkAll(boolean check) {
        // An empty list returns at once. Otherwise only the data flags change here.
        if (mData == null || mData.size() == 0) {
            return;
        }
        for (GetFriendData.DataBean imageArticle : mData) {
            imageArticle.setChecked(check);
        }
    }

    /**
     * Builds a bottom-anchored, screen-wide dialog listing the groups. A tapped group moves either
     * the clicked row or the checked rows into it.
     */
    private void initFriendGroupDialog() {
        CINAPP.getInstance().logE("initFriendGroupDialog");
        friendGroupDialog = new Dialog(getActivity(), R.style.DialogTheme);
        RelativeLayout list_dialog = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_list, null);
        RecyclerView listview = (RecyclerView) list_dialog.findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        //自定义的分隔线，也可以使用系统自带的分隔线
        listview.addItemDecoration(new RecyclerViewDivider(
                getActivity(),LinearLayoutManager.VERTICAL,10,ContextCompat.getColor(getActivity(),R.color.transparent)));
        // The group dialog captures mFriendGroupDatas when it is built. If it is built while the
        // list is still empty, it gets no items and no click handler until the list arrives.
        if(mFriendGroupDatas != null && mFriendGroupDatas.size()>0){
            listview.setAdapter(new FriendGroupAdapter(mFriendGroupDatas));
            listview.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                    EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                    String fuidStr = "";
                    // A single move needs both the flag and a valid clicked row. Otherwise the
                    // checked rows are moved, which may be an empty string if none is checked.
                    if(isSngleSel && clicked_position>-1){
                        fuidStr = ""+mData.get(clicked_position).getFuid();
                    }else{
                        fuidStr = getCheckedIds();
                    }
                    updateGroup(mFriendGroupDatas.get(position).getId(),fuidStr);
                    // Dismissing fires the dismiss listener, which clears isSngleSel for the next
                    // opening.
                    friendGroupDialog.dismiss();

                }
            });
        }

        friendGroupDialog.setContentView(list_dialog);
        Window dialogWindow = friendGroupDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 将属性设置给窗体
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标

        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes UNSPECIFIED specs for both sizes, so the measured height is the
        // content's natural height, which becomes the window height.
        list_dialog.measure(0, 0);
        lp.height = list_dialog.getMeasuredHeight();

        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        // Cancel and dismiss both reset the flag, so however the dialog closes, the next opening
        // from SHOW_FRIEND_GROUP moves the checked rows.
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
     * True only between a tap on the overlay's group action and the closing of the group dialog.
     */
    public boolean isSngleSel = false;
    private void showFriendGroupDialog() {
        CINAPP.getInstance().logE("showFriendGroupDialog");
        // Builds the dialog on first use, or after the group list has cleared it, and never shows
        // it twice.
        if (friendGroupDialog == null) {
            initFriendGroupDialog();
        }
        if (!friendGroupDialog.isShowing())
        {
            CINAPP.getInstance().logE("showFriendGroupDialog  show");
            friendGroupDialog.show();
        }
    }

    /**
     * -1 means no row. The value is set only by the more button and read by the send-message and
     * group actions.
     */
    public int clicked_position = -1;

    /**
     * Places the overlay left of the tapped button: left = x − overlay width + 30 dp, top = y −
     * 110 dp. For example, with density 2, x = 900, width 300 and y = 1000, the margins are left
     * 660 and top 780. The parent location feeds only the log.
     */
    public void setLayout(View view, int x, int y) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        int[] location = new int[2];
        ((View) ll_actions.getParent()).getLocationOnScreen(location);
        CINAPP.getInstance().logE("showFriendGroupDialog  show leftMargin = " + ",width = " + margin.width + ",height = " + margin.height + ",x = " + x + ",y = " + y + ",location[0] = " + location[0] + ",location[1] = " + location[1]);
        margin.setMargins((int) (x - ll_actions.getWidth() + 30 * density), (int) (y - 110 * density), 0, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    // 拒绝好友
    private void showIgnoreFriendDialog(final int position) {
        // The dialog is inflated once; the close text dismisses it, and touches outside do not.
        if (ignoreDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ignore_friend, null);
            btn_ignore_close = (TextView) view.findViewById(R.id.btn_close);
            tv_ignore_close = (TextView) view.findViewById(R.id.tv_close);
            tv_ignore_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ignoreDialog.dismiss();
                }
            });
            ignoreDialog = new Dialog(getActivity(), R.style.DialogTheme);
            ignoreDialog.setContentView(view);
            ignoreDialog.setCanceledOnTouchOutside(false);
        }
        // Rebound on every opening so the confirm button ignores the position passed this time,
        // not the one captured when the dialog was built.
        btn_ignore_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendApplicationIgnore(position);
            }
        });
        if (!ignoreDialog.isShowing()) {
            ignoreDialog.show();
        }
    }

    // 通过好友
    private void showProcessingFriendDialog(final int position) {
        // Built once. The spinner starts on the group whose selected flag is 1, or on the first
        // group if none has it.
        if (processingDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pizhun_friend, null);
            tv_processing_suiji = (TextView) view.findViewById(R.id.tv_suiji);
            btn_processing_close = (TextView) view.findViewById(R.id.btn_close);
            tv_processing_close = (TextView) view.findViewById(R.id.tv_close);
            processing_spinner = (Spinner) view.findViewById(R.id.dates_spinner);
            processing_spinner.setAdapter(mFriendGroupSpinnerAdapter);
            CINAPP.getInstance().logE("showFriendGroupDialog  getCheckedGroupPosition() = "+getCheckedGroupPosition());
            processing_spinner.setSelection(getCheckedGroupPosition());
            processing_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Selecting a group rewrites the selected flags, so getCheckedGroupPosition
                    // reports that choice the next time it is called.
                    checkedGroupPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            tv_processing_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processingDialog.dismiss();
                }
            });
            processingDialog = new Dialog(getActivity(), R.style.DialogTheme);
            processingDialog.setContentView(view);
            processingDialog.setCanceledOnTouchOutside(false);
        }
        // The requester's name and the group list are refreshed on every opening, even though the
        // views were created only once.
        tv_processing_suiji.setText(mData.get(position).getFusername()); //设置好友名字
        mFriendGroupSpinnerAdapter.updateDate(mFriendGroupDatas);
        btn_processing_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sel = processing_spinner.getSelectedItemPosition();
                // Stops before the request when there are no groups or no selection, so getParams
                // never indexes outside mFriendGroupDatas.
                if (mFriendGroupDatas == null || sel < 0 || sel >= mFriendGroupDatas.size()) {
                    AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
                    return;
                }
                friendApplicationProcessing(position);
            }
        });
        if (!processingDialog.isShowing()) {
            processingDialog.show();
        }
    }

    public int getCheckedGroupPosition(){
        // Returns the index of the first group with selected == 1, or 0 when none has it or the
        // list is empty. For example, flags [0, 1, 1] give 1.
        if(mFriendGroupDatas != null && mFriendGroupDatas.size() != 0){
            for (int i=0; i< mFriendGroupDatas.size(); i++){
                if(1 == mFriendGroupDatas.get(i).getSelected()){
                    return i;
                }
            }
        }
        return 0;
    }

    public void checkedGroupPosition(int pos){//给点击的数据选中
        // Leaves exactly one group flagged when pos is in range; an out-of-range pos clears all
        // flags.
        for (int i=0; i< mFriendGroupDatas.size(); i++){
            if(pos == i){
                mFriendGroupDatas.get(i).setSelected(1);
            }else{
                mFriendGroupDatas.get(i).setSelected(0);
            }
        }
    }

}
