/*
 * Shows the current user's followed users in a paged, pull-to-refresh list and lets them be
 * picked, up to 20, into the app-wide post friend list held by CINAPP. init builds the adapter and
 * listeners and sends the first page request. onRefresh, onLoadMoreRequested and EventBus events
 * all lead into getFollowList, whose callbacks read refreshType and page to decide whether a
 * response replaces or appends to mData. A pick is stored twice, as the checked flag on a DataBean
 * and as a PostFriendModel in the shared list, and each fetched page re-applies checks from that
 * list.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
import com.example.oceanpowerchemical.adapter.PostGuanzhuAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.FriendGroupData;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.PostFriendModel;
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

public class PostGuanzhuFragment extends Friend_Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    public PostGuanzhuAdapter myAdapter;
    public RequestQueue requestQueue;
    /**
     * Read by the response callbacks when they run, so it reflects the latest onRefresh or
     * onLoadMoreRequested call, not necessarily the one that sent the request.
     */
    public int refreshType = 1;//1:重新刷新 2：加载更多
    /**
     * One-based page number sent as the page query parameter; a failed load-more request steps it
     * back.
     */
    public int page = 1;
    /**
     * Backing list handed to myAdapter; a refresh clears and refills it in place, so the adapter
     * keeps working on this same instance.
     */
    public List<GetFriendData.DataBean> mData = new ArrayList<>();

    @BindView(R.id.no_date)
    public TextView no_date;
    public boolean isDelAll = false;

    @BindView(R.id.quxiao_guanzhu)
    public TextView quxiao_guanzhu;
    @BindView(R.id.send_message)
    public TextView send_message;
    @BindView(R.id.group)
    public TextView group;
    @BindView(R.id.group_line)
    public View group_line;

    @BindView(R.id.ll_actions)
    public LinearLayout ll_actions;
    @BindView(R.id.ll_actions_bg)
    public LinearLayout ll_actions_bg;
    public List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();
    /**
     * -1 means no row is selected for the action bar; it is reset to -1 once the bar shows after
     * layout and whenever the overlay is touched, and both action buttons index mData with it.
     */
    public int clicked_position = -1;

    public boolean isSngleSel = false;
    /**
     * Holds the message of the last FirstEvent whose code is "2".
     */
    public String guanzhuName = "";

    @Override
    public int getContentViewId() {
        return R.layout.fragment_post_friends_layout;
    }

    /**
     * Only flips the checked flag on each loaded item; the shared post friend list is left as is
     * and the adapter is not notified, so rows show the change the next time they are bound.
     */
    @Override
    public void checkAll(boolean isCheck) {
        if (mData == null || mData.size() == 0)
            return;
        for (GetFriendData.DataBean item : mData) {
            item.setChecked(isCheck);
        }
    }

    /**
     * Registration comes before init, so a sticky FirstEvent delivered during register reaches
     * getFollowList while myAdapter is still null and only logs; init then sends its own first
     * request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    //获取到手机的分辨率
    public DisplayMetrics metric;
    //密度
    public float density;
    //宽度
    public int width;
    //高度
    public int height;

    /**
     * Runs on the main thread, and Volley delivers responses on that thread, so the first page
     * cannot arrive before all the listeners below are attached.
     */
    private void init() {
        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度
        height = metric.heightPixels; // 屏幕高度
        density = metric.density; // 屏幕密度
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }

        // The overlay starts visible and the action bar INVISIBLE rather than GONE, so the bar
        // keeps its space until the posted Runnable swaps the two.
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);
        group_line.setVisibility(View.GONE);
        group.setVisibility(View.GONE);

        // 布局完成后隐藏遮罩并显示操作栏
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
        // Sent with refreshType 1 and page 1, so the response replaces mData.
        getFollowList();

        myAdapter.setOnLoadMoreListener(this, rvList);
        myAdapter.loadMoreEnd(false);//默认为true 传入false的时候可以保证数据不满一页时也会显示没有更多数据
        // Unfollows the user at clicked_position; on success removeFollow reloads from page 1.
        quxiao_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFollow(mData.get(clicked_position).getFuid());
            }
        });
        // Opens a chat with the selected user; the + "" concatenation makes the username extra a
        // String.
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_actions_bg.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), FirstChatActivity.class);
                intent.putExtra("title", "发消息");
                intent.putExtra("username",mData.get(clicked_position).getFusername()+"");
                startActivity(intent);
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Any touch on the overlay hides it and clears the selection; returning false leaves the
        // event unconsumed by this listener.
        ll_actions_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CINAPP.getInstance().logE(" rvList.setOnTouchListener ");
                ll_actions_bg.setVisibility(View.GONE);
                clicked_position = -1;
                return false;
            }
        });
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), 1, 0, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myAdapter);
        // In delete mode a tap only toggles the row's CheckBox view; otherwise it opens the user's
        // page using the item's fuid.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击事件
                if (myAdapter.isDel()) {//多选删除状态下 切换勾选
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

        // Toggles whether the row's user is picked for the post. A new pick is refused once the
        // shared list holds exactly 20 entries, so the 21st tap only shows a toast. Unpicking
        // removes every shared entry whose friendId equals the fuid as a string, walking backwards
        // so each removal leaves the indices still to visit in place.
        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int postion) {
                if (view.getId() == R.id.tv_more) {//选择或取消选择好友
                    if (!mData.get(postion).isChecked()) {
                        PostFriendModel postFriendModel = new PostFriendModel();
                        postFriendModel.friendId = mData.get(postion).getFuid() + "";
                        postFriendModel.friendName = mData.get(postion).getFusername();
                        // The size() > 0 test is already implied by size() == 20.
                        if (CINAPP.getInstance().getPostfriendlist() != null && CINAPP.getInstance().getPostfriendlist().size() > 0 && CINAPP.getInstance().getPostfriendlist().size() == 20) {
                            AndroidTool.showToast(getActivity(),"最多选择20个");
                            return false;
                        } else {
                            mData.get(postion).setChecked(true);
                            CINAPP.getInstance().getPostfriendlist().add(postFriendModel);
                        }
                    } else {
                        mData.get(postion).setChecked(false);
                        for (int i = CINAPP.getInstance().getPostfriendlist().size() - 1; i >= 0; i--) {
                            if (CINAPP.getInstance().getPostfriendlist().get(i).friendId.equals(mData.get(postion).getFuid() + "")) {
                                CINAPP.getInstance().getPostfriendlist().remove(i);
                            }
                        }
                    }
                    // Redraws just this row to show its new checked state.
                    myAdapter.notifyItemChanged(postion);
                }
                return false;
            }
        });

    }

    /**
     * Clearing the shared post friend list drops every pick, so the reloaded rows come back
     * unchecked.
     */
    @Override
    public void onRefresh() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;
        CINAPP.getInstance().getPostfriendlist().clear();
        getFollowList();
    }

    /**
     * The page is advanced before the request; the error callback undoes it, and a successful
     * response appends to the list.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getFollowList();
    }

    /**
     * 获取关注的列表
     */
    private void getFollowList() {
        // Without an adapter no request is sent and the call only logs.
        if (myAdapter != null) {
            // The blocking load dialog shows only when nothing is loaded yet, so paging and
            // refreshing an existing list keep the list usable.
            if (mData == null || mData.size() == 0) {
                AndroidTool.showLoadDialog(getActivity());
            }
            // User id and page go in the query string, and the URL is passed through
            // getMethodGETUrl both for logging and for the request.
            String url = "https://api.forum.example/index.php/api/Friend/get_follow_list"
                    + "?user_id=" + CINAPP.getInstance().getUId()
                    + "&page=" + page;
            CINAPP.getInstance().logE("getFollowList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            CINAPP.getInstance().logE("getFollowList ", result);
                            // A null parse shows an error toast; the success code merges data; any
                            // other code ends load-more.
                            GetFriendData getFriendData = MyTool.GsonToBean(result, GetFriendData.class);
                            if (getFriendData == null) {
                                AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                            } else if (getFriendData.getCode() == Constant.Success) {//成功
                                //返回的信息中有已经选择过的好友,再次复制状态
                                if (CINAPP.getInstance().getPostfriendlist() != null && CINAPP.getInstance().getPostfriendlist().size() > 0) {
                                    // Cost is fetched items times picks, for example 10 × 20 = 200
                                    // comparisons; friendId is parsed with Integer.valueOf on
                                    // every comparison.
                                    for (int i = 0; i < getFriendData.getData().size(); i++) {
                                        for (int j = 0; j < CINAPP.getInstance().getPostfriendlist().size(); j++) {
                                            if (getFriendData.getData().get(i).getFuid()==Integer.valueOf(CINAPP.getInstance().getPostfriendlist().get(j).friendId)) {
                                                getFriendData.getData().get(i).setChecked(true);
                                            }
                                        }
                                    }
                                }
                                // Mode 1 refills mData and hands it to the adapter; mode 2 appends
                                // the page and closes the load-more footer.
                                if (refreshType == 1) {
                                    mData.clear();
                                    mData.addAll(getFriendData.getData());
                                    myAdapter.setNewData(mData);
                                } else {
                                    myAdapter.addData(getFriendData.getData());
                                    myAdapter.loadMoreComplete();
                                }
                                // A page with fewer than 10 items counts as the last one; for
                                // example 7 items end load-more and show the no-more footer.
                                if (getFriendData.getData().size() < 10) {
                                    myAdapter.loadMoreEnd(false);
                                }
                            } else {//失败
                                myAdapter.loadMoreEnd(false);
                            }
                            // The empty view is shown only if the adapter holds no items after
                            // this response, including after a failure code.
                            if (myAdapter.getData().size() == 0) {
                                if (no_date != null) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            }
                            // All outcomes end the refresh spinner, hide the inherited
                            // ll_onLoading view and dismiss the dialog.
                            if (mRefreshLayout != null)
                                mRefreshLayout.refreshComplete();
                            if (ll_onLoading != null)
                                ll_onLoading.setVisibility(View.GONE);
                            AndroidTool.dismissLoadDialog();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            CINAPP.getInstance().logE("getFollowList error", volleyError.toString());
                            // Only load-more failures roll back the page and show the retry
                            // footer; a failed refresh keeps the current rows but still shows
                            // no_date.
                            if (refreshType == 2) {
                                page--;
                                myAdapter.loadMoreFail();
                            }
                            if (no_date != null) {
                                no_date.setVisibility(View.VISIBLE);
                            }
                            if (mRefreshLayout != null)
                                mRefreshLayout.refreshComplete();
                            if (ll_onLoading != null)
                                ll_onLoading.setVisibility(View.GONE);
                            AndroidTool.dismissLoadDialog();
                        }
                    });
            //设置超时时间
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
            // The tag lets onDestroy cancel every pending request from this fragment with
            // cancelAll(this).
            stringRequest.setTag(this);
            //判断requestQueue是否为空
            if (requestQueue == null)
                requestQueue = CINAPP.getInstance().getRequestQueue();
            //把请求添加到队列中
            requestQueue.add(stringRequest);
        }else {
            CINAPP.getInstance().logE(CINAPP.TAG, "PostGuanzhuFragment:适配器空了");
        }
    }

    /**
     * Cancelled Volley requests deliver no callbacks, so responses cannot touch the views after
     * the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last posted FirstEvent also arrives at register time. The three checks are
     * independent, and one event can match more than one. The first two reload with the current
     * page and refreshType, while "newtokenchongxinhuoqu" does a full refresh from page 1.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        if (event.getMsg().equals("refresh") && "Friend_fensiFragment".equals(event.getCode())) {
            getFollowList();
        }
        if ("2".equals(event.getCode())) {
            if (no_date != null) {
                no_date.setVisibility(View.GONE);
            }
            getFollowList();
            guanzhuName = event.getMsg();
        }
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }

    /**
     * 取消关注
     */
    private void removeFollow(int uid) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.forum.example/index.php/api/User/doFollow",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {

                        CINAPP.getInstance().logE("UserInfoActivity", "removeFollow", result);
                        ReturnData returnData = MyTool.GsonToBean(result, ReturnData.class);
                        if (returnData == null) {
                            AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
                        } else if (returnData.getCode() == Constant.Success) {//成功
                            ll_actions_bg.setVisibility(View.GONE);
                            refreshType = 1;
                            page = 1;
                            getFollowList();
                            myAdapter.setDel(false);
                        } else {//失败
                            try {
                                AndroidTool.showToast(mContext, returnData.getMsg());
                            } catch (Exception e) {

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("UserInfoActivity", "removeFollow", volleyError.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("to_uid", uid + "");
                map.put("is_collect", "1");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        stringRequest.setTag(this);
        //判断requestQueue是否为空
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        //把请求添加到队列中
        requestQueue.add(stringRequest);
    }

    /**
     * Returns 0 when every item is checked, 1 when none is, and 2 when they are mixed; the first
     * item decides which loop runs, so [checked, unchecked] ends the first loop false and returns
     * 2.
     */
    @Override
    public int isAllChecked() {
        boolean isAllchecked = true, isAllunchecked = true;
        isAllchecked = mData.get(0).isChecked();
        if (isAllchecked) {
            for (GetFriendData.DataBean item : mData) {
                isAllchecked = isAllchecked && item.isChecked();
            }
            if (isAllchecked) {
                return 0;
            }
        } else {
            for (GetFriendData.DataBean item : mData) {
                isAllunchecked = isAllunchecked && !item.isChecked();
            }
            if (isAllunchecked) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Reports the adapter's delete mode, and false before the adapter exists.
     */
    @Override
    public boolean isCheckedShow() {
        if (myAdapter != null)
            return myAdapter.isDel();
        return false;
    }

    /**
     * Counts checked items in mData only, not entries in the shared post friend list.
     */
    @Override
    public int getCheckedNum() {
        int n = 0;
        for (GetFriendData.DataBean item : mData) {
            if (item.isChecked())
                n++;
        }
        return n;
    }

    /**
     * Joins the fuids of checked items with commas and trims the trailing comma; for example fuids
     * 3 and 8 give "3,8", and no checked items give "".
     */
    public String getCheckedIds() {
        String ids = "";
        for (GetFriendData.DataBean item : mData) {
            if (item.isChecked())
                ids = ids + item.getFuid() + ",";
        }
        if (ids.length() > 0)
            ids = ids.substring(0, ids.length() - 1);
        return ids;
    }
}
