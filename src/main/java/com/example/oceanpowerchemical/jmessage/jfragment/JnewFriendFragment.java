/*
 * Shows the signed-in user's friends in a pull-to-refresh, paged list with a search header, and
 * lets the user open a profile, start a chat, delete a friend or move friends into a group. init
 * wires the views and listeners once, then starts the group-list request and the first page of
 * friends. getFriendList fills mData and the adapter, and refreshType and page decide whether a
 * response replaces the rows or appends them. A floating action panel (ll_actions over
 * ll_actions_bg) is tied to clicked_position, which the delete, message and group actions read.
 * EventBus events switch checkbox selection mode, open the group dialog or trigger reloads, and a
 * successful updateGroup or deleteFriend reloads page one.
 */
package com.example.oceanpowerchemical.jmessage.jfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.adapter.FriendGroupAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.fragment.Friend_Fragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.adapter.FriendAdapter;
import com.example.oceanpowerchemical.json.FriendGroupData;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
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
 * Acts as both the refresh listener of the pull-down layout and the load-more listener of the list
 * adapter. It also answers the selection queries declared by Friend_Fragment: isAllChecked,
 * isCheckedShow, getCheckedNum and checkAll.
 */
public class JnewFriendFragment extends Friend_Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.no_date)
    public TextView no_date;
    public TextView search_btn;
    public EditText_Clear et_search;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_jfriend_collection;
    }

    public RequestQueue requestQueue;

    public View headView;
    public FriendAdapter myCollectionAdapter;

    /**
     * 1 means the next response replaces the list from page one, and 2 means it appends a further
     * page. The response callbacks read this field when they run, so they see the value set by the
     * most recent request.
     */
    public int refreshType = 1;//默认是下拉刷新
    /**
     * Page number sent in the query, starting at 1. onLoadMoreRequested increments it before
     * requesting, and a failed load-more decrements it back.
     */
    public int page = 1;

    @BindView(R.id.my_title_bar)
    public MyTitleBar my_title_bar;

    /**
     * The super call comes first and init runs after it, because init reads the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The guard prevents a second registration when the view is created again for the same
        // fragment instance, since EventBus rejects registering one subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return view;
    }

    @BindView(R.id.send_message)
    public TextView send_message;

    @BindView(R.id.quxiao_guanzhu)
    public TextView quxiao_guanzhu;

    @BindView(R.id.group)
    public TextView group;

    /**
     * Full-screen backdrop holding the per-row action panel; its visibility is what opens or
     * closes the panel.
     */
    @BindView(R.id.ll_actions_bg)
    public LinearLayout ll_actions_bg;

    @BindView(R.id.ll_actions)
    public LinearLayout ll_actions;

    public InputMethodManager imm;
    /**
     * The order of steps matters. The header and et_search are created before any listener that
     * reads the search text, the adapter exists before it is set on rvList, and the two network
     * requests start last.
     */
    private void init() {
        send_message.setVisibility(View.GONE);

        my_title_bar.setVisibility(View.GONE);



        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The header is inflated with the list's parent for layout params but not attached
        // (false); it joins the list later through addHeaderView.
        headView = getActivity().getLayoutInflater().inflate(R.layout.search_header, (ViewGroup) rvList.getParent(), false);
        et_search = (EditText_Clear) headView.findViewById(R.id.et_search);
        search_btn = (TextView) headView.findViewById(R.id.search_btn);

        quxiao_guanzhu.setText("删除好友");

        // Only density is read elsewhere: setLayout uses it to turn dp offsets into pixels.
        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  // 屏幕宽度（像素）
        height = metric.heightPixels;  // 屏幕高度（像素）
        density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）

        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }

        // INVISIBLE, unlike GONE, keeps the panel in the layout pass so it gets a real width. The
        // posted runnable runs after that pass, hides the backdrop and leaves the panel visible
        // inside it, so that setLayout can later read ll_actions.getWidth().
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);
        ll_actions.post(new Runnable() {
            @Override
            public void run() {
                ll_actions_bg.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);
                // -1 means no row owns the action panel.
                clicked_position = -1;
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            }
        });

        et_search.setHint("搜索好友...");
        et_search.setUnFocusedShow(true);
        // A search always restarts at page one in replace mode, using the typed name as the
        // filter.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                if (no_date != null) {
                    no_date.setVisibility(View.GONE);
                }
                refreshType = 1;
                page = 1;
                getFriendList(et_search.getText().toString());
            }
        });


        //创建请求队列
        requestQueue = CINAPP.getInstance().getRequestQueue();

        //设置监听
        mRefreshLayout.addOnRefreshListener(this);


        // The adapter is built over mData, and setNewData in getFriendList hands it mData again
        // after each refresh.
        myCollectionAdapter = new FriendAdapter(mData);
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        myCollectionAdapter.loadMoreEnd(false);

        // Deletes the friend whose more button opened the panel, identified by that row's fuid.
        quxiao_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFriend(mData.get(clicked_position).getFuid());
            }
        });

        // Starts a chat with the panel's friend, passing the fuid as a string together with the
        // username, and closes the backdrop first.
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidTool.isFastClick()) {
                    ll_actions_bg.setVisibility(View.GONE);

                    CINAPP.getInstance().registerJmessage(mData.get(clicked_position).getFuid() + "", mData.get(clicked_position).getFusername());
                }
            }
        });

        // isSngleSel makes the dialog assign only the panel's friend instead of the checked ones;
        // the dialog's cancel and dismiss listeners clear it again. The HIDE_MENU event reaches
        // this fragment's own handler with code "", which matches none of its branches.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                isSngleSel = true;
                showFriendGroupDialog();
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Any touch on the backdrop closes the panel and clears the selected row. Returning false
        // leaves the event unconsumed by this listener.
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

        myCollectionAdapter.addHeaderView(headView);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In selection mode a tap only flips the row's checkbox; otherwise it opens the
                // friend's profile with the fuid as user_id.
                if (myCollectionAdapter.isDel()) {
                    CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox);
                    boolean isChecked = cb.isChecked();
                    if (isChecked) {
                        cb.setChecked(false);
                    } else {
                        cb.setChecked(true);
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
                            CINAPP.getInstance().registerJmessage(mData.get(position).getFuid() + "", mData.get(position).getFusername());
                        }
                        break;
                    // The more button toggles the panel: tapping the same row again closes it, and
                    // tapping another row moves it there.
                    case R.id.tv_more:
                        if (position == clicked_position) {//关闭
                            clicked_position = -1;
                            ll_actions_bg.setVisibility(View.GONE);
                        } else {
                            EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                            clicked_position = position;
                            ll_actions_bg.setVisibility(View.VISIBLE);
                            // Screen coordinates of the tapped button; setLayout places the panel
                            // relative to them.
                            int[] location = new int[2];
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


        // Groups are requested up front so the group dialog has entries when first opened. The
        // empty name loads page one unfiltered, because refreshType and page start at 1.
        getFriendgroupList();
        getFriendList("");
    }

    @Override
    public void onRefresh() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;

        getFriendList(et_search.getText().toString());
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;

        getFriendList(et_search.getText().toString());
    }

    /**
     * Friend rows in display order. The click handlers and the selection helpers index into it by
     * adapter position or clicked_position.
     */
    public List<GetFriendData.DataBean> mData = new ArrayList<>();

    //获得好友列表
    private void getFriendList(String fusername) {
        if (myCollectionAdapter != null) {
            // The blocking load dialog appears only when there are no rows yet; a refresh over
            // existing rows relies on the refresh header instead.
            if (mData == null || mData.size() == 0) {
                AndroidTool.showLoadDialog(getActivity());
            }

            String url = "https://api.example/index.php/api/Friend/get_friend_list?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
            if (!TextUtils.isEmpty(fusername)) {
                // The name is percent-encoded so spaces and non-ASCII names survive in the query,
                // for example "a b" becomes "a%20b".
                url = url + "&fusername=" + Uri.encode(fusername);
            }
            CINAPP.getInstance().logE("getFriendList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    CINAPP.getInstance().logE("getFriendList ", s);
                    GetFriendData myCollection = MyTool.GsonToBean(s, GetFriendData.class);
                    if (myCollection == null) {
                        AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    } else {
                        if (myCollection.getCode() == Constant.Success) {
                            // In refresh mode the list is cleared and refilled in place before
                            // being handed to the adapter; in load-more mode the adapter appends
                            // the page and its loading footer is reset.
                            if (refreshType == 1) {
                                mData.clear();
                                mData.addAll(myCollection.getData());

                                myCollectionAdapter.setNewData(mData);
                            } else {
                                myCollectionAdapter.addData(myCollection.getData());

                                myCollectionAdapter.loadMoreComplete();
                            }

                            // A page shorter than 10 rows counts as the last one. For example, 7
                            // rows on page 3 ends load-more, while exactly 10 rows leaves it open,
                            // and a following empty page then ends it.
                            if (myCollection.getData().size() < 10) {
                                myCollectionAdapter.loadMoreEnd(false);
                            }
                        } else {
                            // Any non-success code also stops further load-more requests.
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                    }

                    // The empty-state view is shown whenever the adapter ends up with no rows,
                    // including after an unparseable reply.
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
                public void onErrorResponse(VolleyError volleyError) {
                    CINAPP.getInstance().logE("getFriendList error", volleyError.toString());
                    // Only a failed load-more rolls the page back and marks the footer as failed;
                    // a failed refresh leaves the current rows as they were.
                    if (refreshType == 2) {
                        page--;
                        myCollectionAdapter.loadMoreFail();
                    }
                    if (myCollectionAdapter.getData().size() == 0) {
                        if (no_date != null) {
                            no_date.setVisibility(View.VISIBLE);
                        }
                    }
                    AndroidTool.dismissLoadDialog();
                    if (mRefreshLayout != null) {
                        mRefreshLayout.refreshComplete();
                    }
                }
            });
            // Volley waits 5.5 s and retries up to 3 times. Each retry adds timeout × 1.0 to the
            // timeout, so the waits run 5500, 11000, 22000 and 44000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
            //添加请求
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(stringRequest);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "Friend_allFragment:适配器空了");
        }
    }


    //获得好友组列表
    public List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();

    /**
     * Fetches the friend groups offered in the group dialog. Errors are only logged, so the list
     * stays as it was.
     */
    private void getFriendgroupList() {
        String url = "https://api.example/index.php/api/Friend/get_friendgroup_list";
        CINAPP.getInstance().logE("getFriendgroupList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getFriendgroupList ", s);
                FriendGroupData myCollection = MyTool.GsonToBean(s, FriendGroupData.class);
                if (myCollection == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                } else {
                    if (myCollection.getCode() == Constant.Success) {
                        // The new list replaces the old reference, so a dialog built from the
                        // earlier list is dropped and built again on the next show.
                        mFriendGroupDatas = myCollection.getData();
                        if (friendGroupDialog != null) {
                            friendGroupDialog.dismiss();
                            friendGroupDialog = null;
                        }
                    } else {
                        // The server's own message is shown when the code is not a success.
                        AndroidTool.showToast(getActivity(), myCollection.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getFriendgroupList error", volleyError.toString());
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        //添加请求
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * As a sticky subscriber it also receives the last sticky FirstEvent posted before
     * registration. It runs on whichever thread posts the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // These reloads do not reset refreshType or page, so the reply is handled in whatever mode
        // the last request left.
        if (event.getMsg().equals("refresh")) {
            if ("Friend_fensiFragment".equals(event.getCode())) {
                getFriendList(et_search.getText().toString());
            }
        }
        // Code "0" events drive selection mode. SHOW_SEL_FRIEND clears all checks and shows the
        // checkboxes. SHOW_FRIEND_GROUP opens the dialog only if at least one friend is checked,
        // and it does so in multi-select mode because isSngleSel stays false. HIDE_SEL_FRIEND
        // hides the checkboxes. With any other code, only the token message triggers a full
        // refresh.
        if ("0".equals(event.getCode())) {
            if (event.getMsg().equals("MyFriend_Refresh")) {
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
     * Posts user_id and fuid. On success it closes the panel, clears the selected row, leaves
     * selection mode and reloads page one; request errors are only logged.
     */
    private void deleteFriend(int fuid) {
        String url = "https://api.example/index.php/api/Friend/delete_friend";
        CINAPP.getInstance().logE("deleteFriend", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/Friend/delete_friend", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("deleteFriend", s);
                ReturnData myCollection = MyTool.GsonToBean(s, ReturnData.class);
                if (myCollection == null) {
                    AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
                } else {
                    if (myCollection.getCode() == Constant.Success) {
                        ll_actions_bg.setVisibility(View.GONE);
                        clicked_position = -1;
                        refreshType = 1;
                        page = 1;
                        getFriendList(et_search.getText().toString());
                        myCollectionAdapter.setDel(false);
                    } else {
                        try {
                            AndroidTool.showToast(mContext, myCollection.getMsg());
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("deleteFriend", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map map = new HashMap();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("fuid", fuid + "");

                CINAPP.getInstance().logE("deleteFriend = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * fuid may be one id or several joined with commas by getCheckedIds, for example "12,15", and
     * gid is the chosen group's id. A success reloads page one and leaves selection mode.
     */
    private void updateGroup(int gid, String fuid) {
        String url = "https://api.example/index.php/api/Friend/update_group";
        CINAPP.getInstance().logE("updateGroup", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/Friend/update_group", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("updateGroup", s);
                ReturnData myCollection = MyTool.GsonToBean(s, ReturnData.class);
                if (myCollection == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else {
                    if (myCollection.getCode() == Constant.Success) {
                        refreshType = 1;
                        page = 1;
                        getFriendList(et_search.getText().toString());
                        ll_actions_bg.setVisibility(View.GONE);
                        myCollectionAdapter.setDel(false);
                    } else {
                        try {
                            AndroidTool.showToast(mContext, myCollection.getMsg());
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("updateGroup", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map map = new HashMap();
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
        requestQueue.add(stringRequest);
    }

    /**
     * Adapter position of the row whose action panel is open, or -1 when none is open.
     */
    public int clicked_position = -1;//点击的具体的哪一个
    public boolean isDelAll = false;

    @Override
    public int isAllChecked() {
        boolean isChecked = true;
        if (mData.size() == 0) {
            return 1;
        }
        isChecked = mData.get(0).isChecked();
        if (isChecked) {
            for (GetFriendData.DataBean dataBean : mData) {
                isChecked = (isChecked && dataBean.isChecked());
            }
            if (isChecked) {
                return 0;
            }
        } else {
            for (GetFriendData.DataBean dataBean : mData) {
                isChecked = isChecked || dataBean.isChecked();
            }
            if (isChecked) {
                return 2;
            } else {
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
    public int getCheckedNum() {
        int checkNum = 0;
        for (GetFriendData.DataBean dataBean : mData) {
            if (dataBean.isChecked()) {
                checkNum++;
            }
        }
        return checkNum;
    }

    /**
     * Joins the fuids of the checked rows with commas and drops the trailing comma. For example,
     * checked fuids 12 and 15 build "12,15," and return "12,15"; with none checked the result is
     * "".
     */
    public String getCheckedIds() {
        String ids = "";
        for (GetFriendData.DataBean dataBean : mData) {
            if (dataBean.isChecked()) {
                ids = ids + dataBean.getFuid() + ",";
            }
        }
        return ids.length() > 0 ? ids.substring(0, ids.length() - 1) : ids;
    }

    @Override
    public void checkAll(boolean isChecked) {
        // Sets every row's checked flag the same way; an empty or null list is left alone.
        if (mData == null || mData.size() == 0) {
            return;
        }
        for (GetFriendData.DataBean dataBean : mData) {
            dataBean.setChecked(isChecked);
        }
    }

    /**
     * Built lazily by showFriendGroupDialog, and set back to null by getFriendgroupList whenever a
     * new group list arrives.
     */
    public Dialog friendGroupDialog;
    /**
     * True only while the dialog was opened from a row's action panel.
     */
    public boolean isSngleSel = false;

    private void initFriendGroupDialog() {
        CINAPP.getInstance().logE("initFriendGroupDialog");
        // 1、使用Dialog、设置style
        friendGroupDialog = new Dialog(getActivity(), R.style.DialogTheme);
        //  2、设置布局
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list,null);
        RecyclerView listview = (RecyclerView)rl.findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        listview.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        // The dialog is built on first show from whatever this list holds at that moment, and
        // again after the group list arrives. While the list is empty, it has no adapter and no
        // click handling.
        if (mFriendGroupDatas != null && mFriendGroupDatas.size() >0){
            FriendGroupAdapter sortAdapter = new FriendGroupAdapter(mFriendGroupDatas);
            listview.setAdapter(sortAdapter);
            listview.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    EventBus.getDefault().post(new FirstEvent("HIDE_MENU", ""));
                    String fuids = "";
                    // A single-row open assigns just that row's friend; otherwise all checked
                    // friends are assigned.
                    if (isSngleSel && clicked_position >-1){
                        fuids = mData.get(clicked_position).getFuid()+"";
                    }else{
                        fuids = getCheckedIds();
                    }
                    // The fuids are worked out before dismiss, whose listener clears isSngleSel.
                    updateGroup(mFriendGroupDatas.get(position).getId(), fuids);
                    friendGroupDialog.dismiss();
                }
            });
        }

        friendGroupDialog.setContentView(rl);
        // 3、先从Window中获取DialogWindow
        final Window dialogWindow = friendGroupDialog.getWindow();
        // 4、接下来才是设置Dialog相关属性，如位置等
        // 获得Window的属性
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // measure(0, 0) passes UNSPECIFIED specs, so the height is the content's natural height,
        // while the width is forced to the full screen.
        rl.measure(0, 0);
        lp.height = rl.getMeasuredHeight(); // 高度
        lp.alpha = 1.0f; // 透明度
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);

        // Both paths clear the single-row flag so that a later open from selection mode assigns
        // the checked friends.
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
     * With no groups loaded it starts a request and still shows a dialog built from the empty
     * list. When the groups arrive, that dialog is closed and discarded, and the user must open it
     * again to see them.
     */
    private void showFriendGroupDialog() {
        CINAPP.getInstance().logE("showFriendGroupDialog");
        if (mFriendGroupDatas == null || mFriendGroupDatas.size() == 0) {
            getFriendgroupList();
        }
        if (friendGroupDialog == null) {
            initFriendGroupDialog();
        }
        if (!friendGroupDialog.isShowing()) {
            CINAPP.getInstance().logE("showFriendGroupDialog  show");
            friendGroupDialog.show();
        }
    }

    public DisplayMetrics metric;
    public int width, height;
    public float density;

    /**
     * Places the panel using margins: left = x − panel width + 30 dp, top = y − 120 dp. For
     * example, with density 2, x = 900, a 300 px panel and y = 1000, the left margin is 660 and
     * the top margin is 760. The parent's screen location is only logged.
     */
    public void setLayout(View view, int x, int y) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        int[] location = new int[2];
        ((View) ll_actions.getParent()).getLocationOnScreen(location);

        CINAPP.getInstance().logE("showFriendGroupDialog  show leftMargin = " + ",width = " + params.width + ",height = " + params.height
                     + ",x = " + x + ",y = " + y + ",location[0] = "+location[0] + ",location[1] = "+location[1]);
        params.setMargins((int) (x - ll_actions.getWidth() + density * 30), (int) (y - density * 120), 0, 0);
        // The margins reach the panel as LinearLayout.LayoutParams copied from the margin params.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(params);
        view.setLayoutParams(layoutParams);
    }
}
