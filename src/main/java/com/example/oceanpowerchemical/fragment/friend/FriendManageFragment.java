/*
 * Shows the user's friends in a paged, searchable RecyclerView with pull-to-refresh and load-more,
 * and lets the user delete friends or move them into a friend group. init wires the views,
 * listeners and adapter, then starts getFriendgroupList and getFriendList; their Volley callbacks
 * refill mData and mFriendGroupDatas and end the refresh state. Selection lives in each row bean's
 * checked flag plus clicked_position and isSngleSel, which decide whether an action targets the
 * one row whose popup menu is open or every checked row. Batch actions arrive as EventBus
 * FirstEvent messages, so the fragment stays registered from onCreateView until onDestroy.
 */
package com.example.oceanpowerchemical.fragment.friend;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.FirstChatActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.adapter.FriendGroupAdapter;
import com.example.oceanpowerchemical.adapter.friend.FriendManageAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.fragment.Friend_Fragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.FriendGroupData;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendManageFragment extends Friend_Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public FriendManageAdapter myCollectionAdapter;
    /**
     * Set to 1 by onRefresh, the search button and the success paths of delete and regroup, and to
     * 2 by onLoadMoreRequested. The response callback reads it to choose between replacing mData
     * and appending, and the error callback reads it to decide whether to roll page back.
     */
    public int refreshType = 1; //1刷新 ，2 加载更多
    /**
     * One-based page number put into the list request; onLoadMoreRequested raises it before
     * sending and a failed load-more lowers it again.
     */
    public int page = 1;
    /**
     * The same list instance is handed to the adapter in init, so the clear and addAll in
     * getFriendList change what the adapter shows, and click positions index straight into it.
     */
    public List<GetFriendData.DataBean> mData = new ArrayList<>();
    /**
     * Remembers the last select-all choice so SHOW_DEL_ALL can flip it when only some rows are
     * checked.
     */
    public boolean isDelAll = false;
    /**
     * Replaced wholesale by a successful getFriendgroupList; initFriendGroupDialog reads it only
     * when it builds the dialog.
     */
    public List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList();
    public View headView;
    public RequestQueue requestQueue;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_actions_bg)
    public LinearLayout ll_actions_bg;
    @BindView(R.id.ll_actions)
    public LinearLayout ll_actions;
    @BindView(R.id.send_message)
    public TextView send_message;
    @BindView(R.id.group)
    public TextView group;
    @BindView(R.id.quxiao_guanzhu)
    public TextView quxiao_guanzhu;
    public EditText_Clear et_search;
    public TextView search_btn;
    /**
     * Row whose more-menu popup is open, or -1 when none is; the send, delete and group actions
     * read it, and closing the popup resets it.
     */
    public int clicked_position = -1;
    public InputMethodManager imm;
    /**
     * True only while the group dialog was opened from a row's popup; the dialog's cancel and
     * dismiss listeners set it back to false.
     */
    public boolean isSngleSel = false;// 是否单个的 就是单次选择 一个好友移动
    public int width, height;
    /**
     * Filled once in init from the default display; setLayout uses density to turn its dp offsets
     * into pixels.
     */
    public DisplayMetrics metric;
    public float    density;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_article_collection;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registration here is paired with the unregister in onDestroy; because the subscriber is
        // sticky, the last sticky FirstEvent is delivered during this call.
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    private void init() {
        send_message.setVisibility(View.GONE);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        headView = getActivity().getLayoutInflater().inflate(R.layout.search_header, (ViewGroup) rvList.getParent(), false);
        et_search = (EditText_Clear) headView.findViewById(R.id.et_search);
        search_btn = (TextView) headView.findViewById(R.id.search_btn);
        quxiao_guanzhu.setText("删除好友");
        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  // 屏幕宽度（像素）
        height = metric.heightPixels;  // 屏幕高度（像素）
        density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        // The background is shown with ll_actions invisible so ll_actions takes part in a layout
        // pass; the posted runnable then hides the background, which leaves ll_actions with a real
        // width for setLayout to read through getWidth.
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);
        ll_actions.post(new Runnable() {
            @Override
            public void run() {
                ll_actions_bg.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);
                clicked_position = -1;
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘
            }
        });
        et_search.setHint("搜索好友...");
        et_search.setUnFocusedShow(true);
        // A search restarts from page 1 in replace mode with the typed text as the name filter; an
        // empty box lists every friend.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘
                refreshType = 1;
                page = 1;
                getFriendList(et_search.getText().toString());
            }
        });
        // Shared application queue; the request methods fetch it again if it is still null when
        // they run.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);//刷新监听
        myCollectionAdapter = new FriendManageAdapter(mData);
        // Load-more is bound to rvList, so scrolling to the bottom calls onLoadMoreRequested.
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);//上拉加载
        myCollectionAdapter.loadMoreEnd(false);
        // Deletes straight away, without the confirmation that the DEL event shows. In single-row
        // mode with a popup open the target is that row's fuid; otherwise it is the comma-joined
        // ids of every checked row.
        quxiao_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = "";
                if (isSngleSel && clicked_position > -1) {
                    uid += mData.get(clicked_position).getFuid();
                } else {
                    uid = getCheckedIds();
                }
                deleteFriend(uid);
            }
        });
        // Hides the popup and opens a chat with the popup row's username, but only when
        // AndroidTool.isFastClick returns true.
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_actions_bg.setVisibility(View.GONE);
                if (AndroidTool.isFastClick()) {
                    Intent intent = new Intent(getActivity(), FirstChatActivity.class);
                    intent.putExtra("title", "发消息");
                    intent.putExtra("username", mData.get(clicked_position).getFusername() + "");

                    startActivity(intent);
                }
            }
        });
        // Single-row mode makes the group dialog's item click move only the popup row rather than
        // the checked rows.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                isSngleSel = true;
                showFriendGroupDialog();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Any touch on the popup background closes it and clears clicked_position; returning false
        // leaves the touch unconsumed.
        ll_actions_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CINAPP.getInstance().logE(" rvList.setOnTouchListener ");
                ll_actions_bg.setVisibility(View.GONE);
                clicked_position = -1;
                return false;
            }
        });
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(),
                LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myCollectionAdapter);
        myCollectionAdapter.addHeaderView(headView);
        rvList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (myCollectionAdapter.isDel()) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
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
                        if (AndroidTool.isFastClick()) {
                            Intent intent = new Intent(getActivity(), FirstChatActivity.class);
                            intent.putExtra("title", "发消息");
                            intent.putExtra("username", mData.get(position).getFusername() + "");
                            startActivity(intent);
                        }
                        break;
                    case R.id.tv_more:
                        // A second tap on the same row's more button closes the popup. A tap on
                        // another row posts HIDE_MENU, records the row and places ll_actions at
                        // the button's screen coordinates through setLayout.
                        if (position == clicked_position) {
                            clicked_position = -1;
                            ll_actions_bg.setVisibility(View.GONE);
                        } else {
                            EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                            clicked_position = position;
                            ll_actions_bg.setVisibility(View.VISIBLE);
                            int location[] = new int[2];
                            view.getLocationOnScreen(location);
                            int x = location[0];
                            int y = location[1];
                            setLayout(ll_actions, x, y);
                        }
                        break;
                }
                return false;
            }
        });
        // Both requests are asynchronous and independent; neither waits for the other, and the
        // empty view set afterwards applies while the adapter has no rows.
        getFriendgroupList();
        getFriendList("");
        myCollectionAdapter.setEmptyView(R.layout.new_no_data);
    }

    //实现下拉刷新
    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        getFriendList(et_search.getText().toString());
    }

    @Override
    public void onLoadMoreRequested() {
        //加载更多
        refreshType = 2;
        page++;
        getFriendList(et_search.getText().toString());
    }

    /**
     * Sends the list request only when the adapter exists. The URL carries the user id, the page
     * and, when the filter is not empty, the URL-encoded fusername, and passes through
     * getMethodGETUrl before it is sent. The loading dialog appears only while mData is empty, so
     * paging and refreshing a filled list show no dialog.
     */
    private void getFriendList(String fusername) {
        if (null != myCollectionAdapter) {
            if (null == mData || mData.size() == 0) {
                AndroidTool.showLoadDialog(getActivity());
            }
            String url = "https://api.example/index.php/api/Friend/get_friend_list" + "?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
            if (!TextUtils.isEmpty(fusername)) {
                url += ("&fusername=" + Uri.encode(fusername));
            }
            CINAPP.getInstance().logE("getFriendList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
            Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("getFriendList ", response);
                    GetFriendData getFriendData = MyTool.GsonToBean(response, GetFriendData.class);
                    if (getFriendData == null) {
                        AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    } else if (getFriendData.getCode() == Constant.Success) {
                        // Replace mode clears and refills the shared mData instance rather than
                        // swapping in the response list, so the adapter and this fragment keep
                        // pointing at the same list.
                        if (refreshType == 1) {
                            mData.clear();
                            mData.addAll(getFriendData.getData());
                            myCollectionAdapter.setNewData(mData);
                        } else {
                            myCollectionAdapter.addData(getFriendData.getData());
                            myCollectionAdapter.loadMoreComplete();
                        }
                        // A page holding fewer than 10 rows is taken as the last one: if page 3
                        // returns 7 rows, load-more ends; if it returns 10, another page may be
                        // requested.
                        if (getFriendData.getData().size() < 10) {
                            myCollectionAdapter.loadMoreEnd(false);
                        }

                    } else {
                        // A non-success code also ends load-more, so scrolling does not keep
                        // requesting after the server refuses.
                        myCollectionAdapter.loadMoreEnd(false);
                    }
                    if (null != mRefreshLayout) {
                        mRefreshLayout.refreshComplete();
                    }
                    AndroidTool.dismissLoadDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("getFriendList error", error.toString());
                    AndroidTool.dismissLoadDialog();
                    // Only a failed load-more rolls back the page and marks the footer as failed;
                    // a failed refresh just stops the spinner.
                    if (refreshType == 2) {
                        page--;
                        myCollectionAdapter.loadMoreFail();
                    }
                    if (null != mRefreshLayout) {
                        mRefreshLayout.refreshComplete();
                    }
                }
            });
            // Each attempt times out after 5500 ms, and Volley retries up to 3 more times before
            // calling the error listener.
            request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
            if (null == requestQueue) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(request);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "Friend_allFragment:适配器空了");
        }
    }

    /**
     * On success the group list is replaced and friendGroupDialog is cleared, so the next
     * showFriendGroupDialog rebuilds the dialog with the new groups. A failed request is only
     * logged.
     */
    private void getFriendgroupList() {
        CINAPP.getInstance().logE("getFriendgroupList", "url==" + CINAPP.getInstance().getMethodGETUrl("https://api.example/index.php/api/Friend/get_friendgroup_list"));
        Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://api.example/index.php/api/Friend/get_friendgroup_list"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getFriendgroupList ", response);
                FriendGroupData getFriendGroupData = MyTool.GsonToBean(response, FriendGroupData.class);
                if (getFriendGroupData == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                } else if (getFriendGroupData.getCode() == Constant.Success) {
                    mFriendGroupDatas = getFriendGroupData.getData();
                    friendGroupDialog = null;
                } else {

                    AndroidTool.showToast(getActivity(), getFriendGroupData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getFriendgroupList error", error.toString());
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (null == requestQueue) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.POSTING
    )
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        if (event.getMsg().equals("refresh") && "Friend_fensiFragment".equals(event.getCode())) {
            getFriendList(et_search.getText().toString());
        }
        if ("0".equals(event.getCode())) {
            if (event.getMsg().equals("MyFriend_Refresh")) {
                refreshType = 1;
                page = 1;
                getFriendList(et_search.getText().toString());
            } else if (event.getMsg().equals("SHOW_SEL_FRIEND")) {
                checkAll(false);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_FRIEND_GROUP")) {
                if (getCheckedNum() > 0) {
                    showFriendGroupDialog();
                } else {
                    AndroidTool.showToast(getActivity(), "请选择好友");
                }
            } else if (event.getMsg().equals("SHOW_DEL_ALL")) {
                // isAllChecked drives the toggle: all checked gives 0, so everything is unchecked;
                // none checked gives 1, so everything is checked; a partial selection flips
                // isDelAll. For example, with isDelAll false and rows [on, off], the result 2 sets
                // isDelAll to true and checks both rows.
                boolean isALLDel = isDelAll;
                switch (isAllChecked()) {//0是全部选中  1是都未选择  2是部分选择
                    case 0:
                        isALLDel = false;
                        break;
                    case 1:
                        isALLDel = true;
                        break;
                    default:
                        isALLDel = (!isDelAll);
                        break;
                }
                isDelAll = isALLDel;
                checkAll(isDelAll);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("DEL")) {
                String uid = "";
                if (isSngleSel && clicked_position > -1) {
                    uid += mData.get(clicked_position).getFuid();
                } else {
                    uid = getCheckedIds();
                }
                final String id = uid;
                showDialog("确定删除好友吗?", id);
            } else if (event.getMsg().equals("HIDE_SEL_FRIEND")) {
                myCollectionAdapter.setDel(false);
            }
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }

    /**
     * The button sizes are set after show() because getButton returns the buttons only once the
     * dialog is shown. The title and message sizes are reached through reflection on the private
     * mAlert controller and its mTitleView and mMessageView fields; if a field is missing, the
     * exception is printed and the dialog keeps its default sizes.
     */
    public void showDialog(String title, final String id) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(title).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFriend(id);
            }
        }).setNegativeButton("取消", null).setIcon(R.mipmap.ic_launcher).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        Field mAlert = null;
        try {
            mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            Field tv = mAlertController.getClass().getDeclaredField("mTitleView");
            tv.setAccessible(true);

            TextView obj = (TextView) tv.get(mAlertController);
            obj.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            //设置Message部分
            Field mMessageView = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessageView.setAccessible(true);
            TextView mMessageViewObj = (TextView) mMessageView.get(mAlertController);
            mMessageViewObj.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

    }

    /**
     * POSTs user_id and fuid, where fuid is one id or a comma-joined list, after passing the map
     * through getMethodPostMap. On success it hides the popup, reloads page 1 in replace mode and
     * leaves delete mode. A server message is toasted, with any exception from the toast ignored,
     * and a network error is only logged.
     */
    private void deleteFriend(final String id) {
        CINAPP.getInstance().logE("deleteFriend", "https://api.example/index.php/api/Friend/delete_friend");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/Friend/delete_friend", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("deleteFriend", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (null == returnData) {
                    AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    ll_actions_bg.setVisibility(View.GONE);
                    refreshType = 1;
                    page = 1;
                    getFriendList(et_search.getText().toString());
                    myCollectionAdapter.setDel(false);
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
                CINAPP.getInstance().logE("deleteFriend", error.toString());
            }

        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("fuid", id + "");
                CINAPP.getInstance().logE("deleteFriend = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (null == requestQueue) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Moves the friends in uid into group gid with the same request pattern as deleteFriend. On
     * success it reloads page 1, hides the popup and leaves delete mode; failures are toasted or
     * logged in the same way.
     */
    private void updateGroup(final int gid, final String uid) {
        CINAPP.getInstance().logE("updateGroup", "https://api.example/index.php/api/Friend/update_group");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/Friend/update_group", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("updateGroup", response);

                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (null == returnData) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    refreshType = 1;
                    page = 1;
                    getFriendList(et_search.getText().toString());
                    ll_actions_bg.setVisibility(View.GONE);
                    myCollectionAdapter.setDel(false);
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
                params.put("fuid", uid);//6,7,8
                params.put("gid", gid + "");
                CINAPP.getInstance().logE("updateGroup = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (null == requestQueue) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        if (null == requestQueue) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * @return 返回0是全部选中  1是都未选择  2是部分选择
     */
    public  int isAllChecked() {
        // An empty list counts as none checked. The
        // first row's state picks the branch: if it is checked, any unchecked row breaks out and
        // the method falls through to 2; if it is unchecked, any checked row makes it 2, otherwise
        // 1. For example [on, on] gives 0, [off, off] gives 1, [on, on, off] gives 2.
        if (mData.isEmpty()) {
            return 1;
        }
        boolean checked = mData.get(0).isChecked();//选中状态
        if (checked) {
            for (GetFriendData.DataBean data : mData) {
                if (checked && data.isChecked()) {
                    checked = true;
                } else {
                    checked = false;
                    break;
                }
            }
            if (checked) {
                return 0;
            }
        } else {
            for (GetFriendData.DataBean data : mData) {
                if (!checked && data.isChecked()) {
                    checked = true;
                    break;
                } else if (!checked && !data.isChecked()) {
                    checked = false;
                }
            }
            if (!checked) {
                return 1;
            } else {
                return 2;
            }
        }
        return 2;
    }

    /**
     * Reports whether the adapter is in delete mode, and false before init has created the
     * adapter.
     */
    public  boolean isCheckedShow() {
        if (null == myCollectionAdapter) {
            return false;
        }
        return myCollectionAdapter.isDel();
    }

    /**
     * Counts the checked flags on the beans, not on the CheckBox views; SHOW_FRIEND_GROUP opens
     * the dialog only when this is above zero.
     */
    public  int getCheckedNum() {
        int num = 0;
        for (GetFriendData.DataBean data : mData) {
            if (data.isChecked()) {
                num++;
            }
        }
        return num;
    }

    /**
     * 获取选中的好友id
     */
    public  String getCheckedIds() {
        // Joins the fuid of each checked row with commas and trims the trailing comma: rows 6 and
        // 8 checked give "6,8", and no checked rows give an empty string.
        String result = "";
        for (GetFriendData.DataBean data : mData) {
            if (data.isChecked()) {
                result += data.getFuid() + ",";
            }
        }
        if (result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Changes only the bean flags; both callers follow with setDel(true).
     */
    public  void checkAll(boolean seleAll){
        if (null == mData || mData.size() == 0) {
            return;
        }

        for (GetFriendData.DataBean data : mData) {
            data.setChecked(seleAll);
        }
    }
/**
 * A null value means the next showFriendGroupDialog builds a new dialog; getFriendgroupList resets
 * it to null after loading new groups.
 */
public Dialog friendGroupDialog;
    /**
     * Built by showFriendGroupDialog and cached until the group list arrives, so the groups listed
     * are those in mFriendGroupDatas when the dialog is built. If that list is empty then, the
     * dialog gets no adapter until it is built again.
     */
    private void initFriendGroupDialog() {
        CINAPP.getInstance().logE("initFriendGroupDialog");
        //初始化该对话框
        friendGroupDialog = new Dialog(getActivity(), R.style.DialogTheme);
        //初始化对话框布局
        RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null);
        //初始化dialogListView对话框里的控件
        RecyclerView dialogListView = (RecyclerView) dialogLayout.findViewById(R.id.listview);
        dialogListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        dialogListView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));

        // A tapped group posts HIDE_MENU, picks the same target ids as the delete paths and sends
        // updateGroup with the group's id before dismissing.
        if (null != mFriendGroupDatas && mFriendGroupDatas.size() > 0) {
            dialogListView.setAdapter(new FriendGroupAdapter(mFriendGroupDatas));
            dialogListView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                    String id = "";
                    if (isSngleSel && clicked_position > -1) {
                        id += mData.get(clicked_position).getFuid();
                    } else {
                        id = getCheckedIds();
                    }
                    updateGroup(mFriendGroupDatas.get(position).getId(), id);
                    friendGroupDialog.dismiss();
                }
            });

        }
        //将布局设置给Dialog
        friendGroupDialog.setContentView(dialogLayout);
        //获取Dialog所在的窗体
        Window dialogWindow = friendGroupDialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;//设置x坐标
        lp.y = 0;//设置y坐标
        // The window spans the full screen width. measure(0, 0) is an UNSPECIFIED spec in both
        // directions, so the height is the layout's natural content height.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        dialogLayout.measure(0, 0);
        lp.height = dialogLayout.getMeasuredHeight();
        lp.alpha = 1.0f;      //设置本身透明度

        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        // Cancel and dismiss both clear single-row mode, so a later SHOW_FRIEND_GROUP targets the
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
     * When no groups are loaded, a fetch starts, but the dialog is still built and shown at once
     * from the current, possibly empty, list. The isShowing check keeps a second tap from showing
     * it twice.
     */
    private void showFriendGroupDialog() {
        CINAPP.getInstance().logE("showFriendGroupDialog");
        if (null == mFriendGroupDatas || mFriendGroupDatas.size() == 0) {
            getFriendgroupList();
        }
        if (null == friendGroupDialog) {
            initFriendGroupDialog();
        }
        if (!friendGroupDialog.isShowing()) {
            CINAPP.getInstance().logE("showFriendGroupDialog  show");
            friendGroupDialog.show();
        }
    }

    /**
     * Left margin = x − ll_actions width + 30dp and top margin = y − 120dp. For example, with
     * density 2, x 900, width 300 and y 1000, the margins are 660 and 760. The result is applied
     * as new LinearLayout.LayoutParams built from those margin params.
     */
    public   void setLayout(View view, int x, int y) {
        //获取当前控件的布局对象
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        //设置自定义View的位置
        int location[] = new int[2];
        ((View) ll_actions.getParent()).getLocationOnScreen(location);
        CINAPP.getInstance().logE("showFriendGroupDialog  show leftMargin = " + ",width = " + params.width + ",height = " + params.height + ",x = " + x + ",y = " + y + ",location[0] = " + location[0] + ",location[1] = " + location[1]);
        params.setMargins((int) (x-ll_actions.getWidth()+ 30* density),
                (int) (y -   120*density),
                0, 0);
        view.setLayoutParams(new LinearLayout
                .LayoutParams(params));
    }

}
