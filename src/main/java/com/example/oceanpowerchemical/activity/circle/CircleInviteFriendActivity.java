/*
 * Shows the current user's friends in a paged, searchable list filtered by friend group, lets the
 * user pick up to 20 of them, and sends the picks as invitations for the circle passed in fid. The
 * picks live in the application-wide list from CINAPP.getPostfriendlist(), which afterView,
 * onRefresh and finish all clear. mData holds only the rows on screen and mirrors the picks
 * through each row's checked flag. getFriendList is the single loader: search, spinner changes,
 * pull-to-refresh and load-more each set refreshType and page first and then call it. The title
 * bar's right text submits the picks through manageGroup, which joins them with getFriendTag and
 * closes the screen on success.
 */
package com.example.oceanpowerchemical.activity.circle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.adapter.FriendGroupSpinnerAdapter;
import com.example.oceanpowerchemical.adapter.PostFriendAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.FriendGroupData;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.PostFriendModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 邀请好友
 */
@EActivity(R.layout.activity_circle_inviter_friends_layout)
public class CircleInviteFriendActivity extends SlidingActivity implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewById
    public MyTitleBar myTitleBar;

    @ViewById
    public EditText_Clear et_search;

    @ViewById
    public RecyclerView rv_list;

    @ViewById
    public VRefreshLayout refresh_layout;

    @ViewById
    public Spinner dates_spinner;
    @ViewById
    public TextView tv_choose_num;

    /**
     * 1 means the next response replaces mData and 2 means it is appended; every caller of
     * getFriendList sets this first, and the error path reads it to decide whether to roll page
     * back.
     */
    public int refreshType = 1;
    /**
     * One-based page number sent to the server; load-more increments it before requesting, and a
     * failed load-more decrements it again so the same page is asked for next time.
     */
    public int page = 1;
    /**
     * The same list object is handed to the adapter, so a fresh load clears and refills it rather
     * than assigning a new list.
     */
    public List<GetFriendData.DataBean> mData = new ArrayList<>();
    public PostFriendAdapter myCollectionAdapter;
    public RequestQueue requestQueue;
    public String searchName = "";
    /**
     * Holds the comma-joined ids built by getFriendTag.
     */
    public String friendid = "";
    public InputMethodManager imm;
    /**
     * Replaced wholesale by the group-list response; an item whose selected flag is 1 is the group
     * chosen in the spinner.
     */
    public List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();
    public FriendGroupSpinnerAdapter mFriendGroupSpinnerAdapter;
    /**
     * Id of the chosen friend group, added to the list URL only when not empty; onRefresh resets
     * it to empty.
     */
    public String gid = "";
    /**
     * Circle id supplied by the launching Intent and sent as fid when inviting.
     */
    @Extra
    public int fid;

    @AfterViews
    public void afterView() {
        //获取Window对象窗口
        Window window = this.getWindow();
        //去除了顶部状态栏
        StatusBarUtils.setTransparentBar(this);

        // Stretches the window to full width while letting its height follow the content.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;//WRAP_CONTENT为自适应高度，FILL_PARENT为全屏高度
        window.setAttributes(wl);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        // Starts each visit with no friends picked, since the selection list belongs to the
        // application and can outlive an earlier screen.
        CINAPP.getInstance().getPostfriendlist().clear();
        //右边的点击事件
        myTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleInviteFriendActivity.this.finish();
            }
        });
        myTitleBar.setRightTextSize(14.0F);
        init();
    }


    /**
     * Wires the list, adapter, spinner and search box, then fires the first friend and group
     * requests; it needs the injected views, so it runs from afterView.
     */
    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        refresh_layout.addOnRefreshListener(this);

        myCollectionAdapter = new PostFriendAdapter(mData);
        myCollectionAdapter.setOnLoadMoreListener(this, rv_list);
        myCollectionAdapter.loadMoreEnd(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.addItemDecoration(new RecyclerViewDivider(this, 1, 0, ContextCompat.getColor(this, R.color.transparent)));
        rv_list.setAdapter(myCollectionAdapter);
        // The first page loads with no search and no group filter because searchName and gid are
        // still empty.
        getFriendList(searchName);
        myCollectionAdapter.setEmptyView(R.layout.new_no_data);

        rv_list.addOnItemTouchListener(new OnItemClickListener() {
            // In delete mode a tap only flips the row's CheckBox view, leaving mData and the
            // shared selection list unchanged; otherwise the tap opens that friend's profile,
            // keyed by fuid.
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //判断是否能删除
                if (myCollectionAdapter.isDel()) {
                    //切换勾选状态
                    CheckBox box = (CheckBox) view.findViewById(R.id.checkBox);
                    box.isChecked();
                    if (box.isChecked()) {
                        box.setChecked(false);
                    } else {
                        box.setChecked(true);
                    }
                } else {
                    //跳到用户详情
                    Intent intent = new Intent(CircleInviteFriendActivity.this, UserInfoActivity.class);
                    intent.putExtra("user_id", mData.get(position).getFuid());
                    intent.putExtra("title", "主页");
                    CircleInviteFriendActivity.this.startActivity(intent);
                }
            }
        });

        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                //选择好友
                if (view.getId() == R.id.tv_more) {
                    // Tapping tv_more toggles the friend in the shared selection list and the
                    // row's checked flag together, keeping them in step so reloaded pages can
                    // restore the tick.
                    if (!mData.get(position).isChecked()) {
                        PostFriendModel model = new PostFriendModel();
                        model.friendId = String.valueOf(mData.get(position).getFuid());
                        model.friendName = mData.get(position).getFusername();
                        // Adds only while the shared list holds fewer than 20: with 19 picked the
                        // add makes 20, and the next attempt shows the toast instead.
                        if (CINAPP.getInstance().getPostfriendlist() == null || CINAPP.getInstance().getPostfriendlist().size() <= 0 || CINAPP.getInstance().getPostfriendlist().size() != 20) {
                            mData.get(position).setChecked(true);
                            CINAPP.getInstance().getPostfriendlist().add(model);
                            myCollectionAdapter.notifyItemChanged(position);
                        } else {
                            //提示最多选择20个
                            AndroidTool.showToast(CircleInviteFriendActivity.this, "最多选择20个");
                        }

                    } else {
                        //取消
                        mData.get(position).setChecked(false);

                        // Walks backwards so that removing an entry does not shift the ones still
                        // to be checked, and removes every entry whose id matches, duplicates
                        // included.
                        for (int i = CINAPP.getInstance().getPostfriendlist().size() - 1; i >= 0; i--) {

                            if (CINAPP.getInstance().getPostfriendlist().get(i).friendId.equals("" + mData.get(position).getFuid())) {
                                CINAPP.getInstance().getPostfriendlist().remove(i);
                            }
                        }
                        myCollectionAdapter.notifyItemChanged(position);
                    }

                    // Runs after either branch, so the counter always shows the shared list's
                    // current size.
                    tv_choose_num.setText("已选(" + CINAPP.getInstance().getPostfriendlist().size() + ")");

                }
                return false;
            }
        });

        mFriendGroupSpinnerAdapter = new FriendGroupSpinnerAdapter(this, mFriendGroupDatas);
        initspinner();

        getFriendgroupList();

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box resets searchName to "".
                if (!TextUtils.isEmpty(et_search.getText().toString())) {
                    //搜索
                    searchName = et_search.getText().toString().trim();
                } else {
                    searchName = "";
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索
                    //关闭键盘
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    refreshType = 1;
                    page = 1;
                    getFriendList(searchName);
                    return true;
                }
                return false;
            }
        });

        // Submits the invitations; this listener is set on the same right text after the one set
        // in afterView.
        myTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageGroup();
            }
        });

    }

    /**
     * Joins the picked ids with commas and strips the last comma: ids 5 and 9 give "5," then
     * "5,9," and finally "5,9"; with nothing picked friendid stays empty and is returned as is.
     */
    public String getFriendTag() {
        friendid = "";
        for (int i = 0; i < CINAPP.getInstance().getPostfriendlist().size(); i++) {
            friendid += CINAPP.getInstance().getPostfriendlist().get(i).friendId + ",";
        }
        if (!TextUtils.isEmpty(friendid)) {
            friendid = friendid.substring(0, friendid.length() - 1);       //截取,号后面的拼接
        }
        return friendid;
    }

    /**
     * Posts the invitation for circle fid from the current user to the picked friends; Volley
     * calls getParams when sending, so the ids are read from the shared list at that moment.
     */
    private void manageGroup() {
        String url = "https://api.forum.example/index.php/api/circle_news/invitationFriendsDo";
        CINAPP.getInstance().logE("manageGroup URL= ", url);

        final StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("manageGroup", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    AndroidTool.showToast(CircleInviteFriendActivity.this, CircleInviteFriendActivity.this.getResources().getString(R.string.error_message));
                    return;
                }
                // Constant.Success and 201 both count as success: the message is shown and the
                // screen closes, which also clears the picks through finish. Any other code only
                // shows the server's message and keeps the picks.
                if (returnData.getCode() == Constant.Success || returnData.getCode() == 201) {
                    //成功
                    showToast(returnData.getMsg());
                    CircleInviteFriendActivity.this.finish();
                } else {
                    try {
                        AndroidTool.showToast(CircleInviteFriendActivity.this, returnData.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged; the screen stays open with its picks.
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("from_uid", "" + CINAPP.getInstance().getUId());
                map.put("fid", "" + fid);
                friendid = getFriendTag();
                map.put("to_uid", friendid);

                CINAPP.getInstance().logE("addFocus", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                // The map goes through CINAPP.getMethodPostMap before sending, and the logged
                // string is built from the same call.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Pull-to-refresh drops every pick, the search term and the group filter, then reloads page 1
     * in replace mode; the text in the search box is left as typed.
     */
    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        CINAPP.getInstance().getPostfriendlist().clear();
        tv_choose_num.setText("已选(" + CINAPP.getInstance().getPostfriendlist().size() + ")");
        searchName = "";
        gid = "";
        getFriendList("");
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getFriendList(searchName);
    }


    /**
     * Loads one page of friends using page, refreshType, the given name and gid, then replaces or
     * extends mData; success and error paths both end the refresh animation and dismiss the
     * loading dialog.
     */
    private void getFriendList(String name) {
        if (myCollectionAdapter == null) {
            CINAPP.getInstance().logE(CINAPP.TAG, "CircleInviteFriendActivity:适配器空了");
            return;
        }
        // The blocking dialog shows only when nothing is listed yet, so paging and refreshing a
        // filled list stay silent.
        if (mData == null || mData.size() == 0) {
            AndroidTool.showLoadDialog(this);
        }

        String url = "https://api.forum.example/index.php/api/circle_news/invitationFriendsList?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;

        if (!TextUtils.isEmpty(name)) {
            // Uri.encode escapes the name so spaces or non-ASCII letters do not break the query
            // string.
            url += "&fusername=" + Uri.encode(name);
        }

        if (!TextUtils.isEmpty(gid)) {
            url += "&gid=" + gid;
        }

        CINAPP.getInstance().logE("CircleInviteFriendActivity", "url==" + CINAPP.getInstance().getMethodGETUrl(url));

        final Request<String> request = new StringRequest(com.android.volley.Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                CINAPP.getInstance().logE("CircleInviteFriendActivity ", result);

                GetFriendData friendData = MyTool.GsonToBean(result, GetFriendData.class);

                if (friendData == null) {
                    AndroidTool.showToast(CircleInviteFriendActivity.this, CircleInviteFriendActivity.this.getResources().getString(R.string.error_message));
                } else {
                    if (friendData.getCode() == Constant.Success) {
                        //已选的好友保持勾选
                        if (CINAPP.getInstance().getPostfriendlist() != null && CINAPP.getInstance().getPostfriendlist().size() > 0) {
                            // Re-ticks rows already in the shared selection by comparing fuid with
                            // each stored id parsed as an integer, so picks survive searches,
                            // group changes and paging.
                            for (int i = 0; i < friendData.getData().size(); i++) {
                                for (int j = 0; j < CINAPP.getInstance().getPostfriendlist().size(); j++) {
                                    if (friendData.getData().get(i).getFuid() == Integer.valueOf(CINAPP.getInstance().getPostfriendlist().get(j).friendId)) {
                                        friendData.getData().get(i).setChecked(true);
                                    }
                                }
                            }
                        }

                        // Replace mode refills mData before handing it back to the adapter; append
                        // mode adds the page to the adapter and ends the load-more spinner.
                        if (refreshType == 1) {
                            mData.clear();
                            mData.addAll(friendData.getData());
                            myCollectionAdapter.setNewData(mData);
                        } else {
                            myCollectionAdapter.addData(friendData.getData());
                            myCollectionAdapter.loadMoreComplete();
                        }

                        // A page shorter than 10 rows is taken as the last one: with 7 rows back,
                        // load-more stops; with exactly 10 it stays open, and the next page may
                        // come back empty.
                        if (friendData.getData().size() < 10) {
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // Any non-success code also stops load-more.
                        myCollectionAdapter.loadMoreEnd(false);
                    }
                }

                if (refresh_layout != null) {
                    refresh_layout.refreshComplete();
                }
                AndroidTool.dismissLoadDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("CircleInviteFriendActivity error", error.toString());
                // Only a failed load-more rolls page back: page 3 failing returns it to 2, so the
                // next load-more asks for 3 again.
                if (refreshType == 2) {
                    page--;
                    myCollectionAdapter.loadMoreFail();
                }
                if (refresh_layout != null) {
                    refresh_layout.refreshComplete();
                }
                AndroidTool.dismissLoadDialog();
            }
        });

        // Volley retry policy: a 5500 ms timeout, up to 3 retries, and a backoff multiplier of
        // 1.0, so the timeout does not grow between tries.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);

    }


    /**
     * Fetches the friend groups for the spinner; a failure shows or logs an error and leaves the
     * spinner's items as they were.
     */
    private void getFriendgroupList() {
        String addpath = "https://api.forum.example/index.php/api/Friend/get_friendgroup_list";
        CINAPP.getInstance().logE("getFriendgroupList", "url==" + CINAPP.getInstance().getMethodGETUrl(addpath));

        final Request<String> request = new StringRequest(com.android.volley.Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(addpath), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                CINAPP.getInstance().logE("getFriendgroupList ", result);

                FriendGroupData friendGroupData = MyTool.GsonToBean(result, FriendGroupData.class);

                if (friendGroupData == null) {
                    showErrorMsg();
                } else {
                    if (friendGroupData.getCode() == Constant.Success) {
                        // The response list replaces the field, but the adapter receives it only
                        // when it is not empty, so an empty answer keeps the spinner's earlier
                        // items.
                        mFriendGroupDatas = friendGroupData.getData();
                        if (mFriendGroupDatas != null && mFriendGroupDatas.size() > 0) {
                            mFriendGroupSpinnerAdapter.updateDate(mFriendGroupDatas);
                        }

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

    /**
     * Binds the spinner and selects the flagged group; this runs before the group request, while
     * the list is still empty, so the first selection is 0.
     */
    public void initspinner() {
        dates_spinner.setAdapter(mFriendGroupSpinnerAdapter);
        CINAPP.getInstance().logE("showFriendGroupDialog  getCheckedGroupPosition() = " + getCheckedGroupPosition());
        dates_spinner.setSelection(getCheckedGroupPosition());
        dates_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                checkedGroupPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns the first index whose selected flag is 1, and 0 when none is flagged or the list is
     * empty.
     */
    public int getCheckedGroupPosition() {
        if (mFriendGroupDatas == null || mFriendGroupDatas.size() == 0) {
            return 0;
        }
        for (int i = 0; i < mFriendGroupDatas.size(); i++) {
            if (1 == mFriendGroupDatas.get(i).getSelected()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Flags only the chosen index as selected, takes that group's id as the filter, and reloads
     * page 1 in replace mode.
     */
    public void checkedGroupPosition(int selected) {
        for (int i = 0; i < mFriendGroupDatas.size(); i++) {
            if (selected == i) {
                mFriendGroupDatas.get(i).setSelected(1);
            } else {
                mFriendGroupDatas.get(i).setSelected(0);
            }
        }

        // Reads the spinner's current position rather than the selected argument; both come from
        // the same selection event.
        gid = "" + mFriendGroupDatas.get(dates_spinner.getSelectedItemPosition()).getId();

        refreshType = 1;
        page = 1;
        // Passes the box's raw text, not the trimmed searchName.
        getFriendList(et_search.getText().toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Clears the shared picks so the next screen starts empty, hides the keyboard, and applies the
     * exit animation pair.
     */
    @Override
    public void finish() {
        super.finish();
        CINAPP.getInstance().getPostfriendlist().clear();
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        overridePendingTransition(R.anim.bottom_silent, R.anim.pop_exit_anim);
    }
}
