/*
 * Shows a paged list of users that the current user can follow, unfollow, or accept or ignore as
 * friend requests, fetched with Volley and shown in a quick-adapter RecyclerView with
 * pull-to-refresh and load-more. With an empty search box the list comes from the
 * people-might-know endpoint, otherwise from a username search; refreshType and page decide
 * whether a reply replaces or extends mData. Row buttons open lazily built dialogs or a floating
 * action menu, and each POST action edits the status of the row at the clicked position in place.
 * EventBus events reload the list or switch the adapter's selection mode, and the friend group
 * list feeds the dialog spinners.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Dialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.example.oceanpowerchemical.adapter.FriendGroupSpinnerAdapter;
import com.example.oceanpowerchemical.adapter.Friend_addFriendAdapter;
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
 * Serves as the refresh listener of mRefreshLayout and the load-more listener of myAdapter, so
 * both gestures end in getMemberList with different refreshType and page values.
 */
public class Friend_addFragment extends Friend_Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Every path that starts a fresh list (search, pull, token event, fans-page event) sets this
     * to 1 together with page 1; only onLoadMoreRequested sets 2.
     */
    public int refreshType = 1;// 1刷新 2加载更多
    /**
     * Sent as the page query parameter. onLoadMoreRequested raises it before the request, and a
     * failed load-more lowers it again so the same page is asked for next time.
     */
    public int page = 1;//默认的页码
    /**
     * The adapter is built around this list object, and every row action indexes it with the
     * adapter position, so a position is only meaningful until the list is next replaced.
     */
    public List<GetFriendData.DataBean> mData = new ArrayList<>();//概述列表
    public boolean isDelAll = false;//是否全删
    public boolean isSngleSel = false;
    public InputMethodManager imm;//键盘
    public TextView btn_close_close;// 关闭弹框确定
    public TextView btn_ignore_close;// 关闭弹框确定
    public TextView btn_processing_close;// 关闭弹框确定
    /**
     * The three dialogs are each built on first use and then reused; only their texts and confirm
     * listeners change between shows.
     */
    public Dialog closeDialog;//关闭的弹框
    public Dialog ignoreDialog;//忽略的弹框
    public Dialog processingDialog;//批准的弹框

    public TextView tv_close_close;//关闭弹框取消
    public TextView tv_ignore_close;
    public TextView tv_processing_close;//关闭弹框取消
    public TextView tv_suiji_hint;//提示语
    public TextView tv_suiji;//随机内容
    public EditText et_close_liyou;//理由
    /**
     * Both spinners are bound to mFriendGroupSpinnerAdapter, so they show the same groups and the
     * same selected flags.
     */
    public Spinner dates_spinner;//分组下拉
    public TextView tv_processing_suiji;//随机提示语内容
    public Spinner processing_spinner;//分组下拉
    public FriendGroupSpinnerAdapter mFriendGroupSpinnerAdapter;//spinner的适配器

    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.et_search)
    public EditText_Clear et_search; //搜索
    @BindView(R.id.search_btn)
    public TextView search_btn; //搜索
    @BindView(R.id.ll_actions)
    public LinearLayout ll_actions;//操作弹框的父布局
    /**
     * Code elsewhere shows or hides the floating action menu by toggling this layer, not
     * ll_actions itself.
     */
    @BindView(R.id.ll_actions_bg)
    public LinearLayout ll_actions_bg;//操作弹框的底布局
    //弹窗显示的操作
    @BindView(R.id.quxiao_guanzhu)
    public TextView quxiao_guanzhu;           //取消关注
    @BindView(R.id.send_message)
    public TextView send_message;           //发消息
    @BindView(R.id.group)
    public TextView group;           //分组
    @BindView(R.id.group_line)
    public View group_line;

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    /**
     * getFriendgroupList replaces this reference with the server's list, so the spinner adapter
     * only sees new groups once a dialog passes this field to updateDate. Spinner positions index
     * this list.
     */
    public List<FriendGroupData.DataBean> mFriendGroupDatas=new ArrayList<FriendGroupData.DataBean>();//分组列表
    /**
     * After a successful group fetch it refers to the same list object as mFriendGroupDatas, not a
     * copy.
     */
    public List<FriendGroupData.DataBean> mFriendGroupDatas_old=new ArrayList<FriendGroupData.DataBean>();//分组列表
    public Friend_addFriendAdapter myAdapter;
    public RequestQueue requestQueue;//volley的请求队列
    public DisplayMetrics metric;//屏幕数据
    public int height;//屏幕高度
    /**
     * Used by setLayout to turn dp offsets into pixels.
     */
    public float density;//屏幕密度
    public int width;//屏幕宽度
    /**
     * Index in mData of the row whose action menu is open, or -1 when no menu is open;
     * send_message reads it to pick the user.
     */
    public int clicked_position=-1;//点击的item的编号
    public View headView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the view; init runs after it because it uses the bound views
        // straight away.
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        // Being a sticky subscriber, this fragment receives any sticky FirstEvent already posted
        // during this call, before init has created myAdapter; getMemberList returns early in that
        // state.
        EventBus.getDefault().register(this);//EventBus接收
        init();
        return mView;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_addfriend_collection;
    }

    private void  init(){
        imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); //输入法管理
        //获取手机分辨率
        metric = new DisplayMetrics();
        // Read once here so density is ready when setLayout places the menu.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
        height = metric.heightPixels;//单位是像素
        density = metric.density;
        // The menu is laid out while INVISIBLE under a visible layer; the posted runnable runs
        // after that layout pass, hides the layer and turns the menu visible, so
        // ll_actions.getWidth() in setLayout reflects a measured view.
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);
        // The group entry of the action menu is hidden on this page.
        group_line.setVisibility(View.GONE);
        group.setVisibility(View.GONE);
        ll_actions.post(new Runnable() {
            @Override
            public void run() {
                ll_actions_bg.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);
                clicked_position=-1;
            }
        });
        requestQueue=CINAPP.getInstance().getRequestQueue() ;
        mRefreshLayout.addOnRefreshListener(this);
        // The adapter wraps mData itself, so the clear-and-addAll in getMemberList followed by
        // setNewData(mData) keeps both on one list object.
        myAdapter = new Friend_addFriendAdapter(mData);
        myAdapter.setOnLoadMoreListener(this, rvList);
        // Starts in the ended state so no load-more is requested before a first page has arrived.
        myAdapter.loadMoreEnd(false);
        //初始化下拉适配器
        mFriendGroupSpinnerAdapter=new FriendGroupSpinnerAdapter(getActivity(),mFriendGroupDatas);
        et_search.setHint("搜索用户...");
        et_search.setUnFocusedShow(true);
        // A search always restarts at page 1 in replace mode; the loading dialog shown here is
        // dismissed by either callback of getMemberList.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //收起键盘
                refreshType = 1;
                page = 1;
                getMemberList(et_search.getText().toString());
                AndroidTool.showLoadDialog(getActivity());
            }
        });
        quxiao_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
            }
        });
        // Relies on clicked_position having been set when tv_more opened the menu; it closes the
        // menu first, then opens the chat screen for that row's user name.
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ll_actions_bg.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), FirstChatActivity.class);
                intent.putExtra("title", "发消息");
                intent.putExtra("username", "" + mData.get(clicked_position).getFusername());
                startActivity(intent);
            }
        });
        group.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
            }
        });
        //显示列表
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A touch on the layer closes the menu and forgets the row; returning false leaves the
        // touch unconsumed.
        ll_actions_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CINAPP.getInstance().logE(" rvList.setOnTouchListener ");
                ll_actions_bg.setVisibility(View.GONE);
                clicked_position=-1;
                return false;
            }
        });
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayout.VERTICAL,
                0, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myAdapter);
        // In selection mode a tap toggles the checkbox inside the tapped row; otherwise it opens
        // that user's page with request code 123 and the row position, which onActivityResult
        // reads back.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if(myAdapter.isDel()){
                    CheckBox checkBox=(CheckBox) view.findViewById(R.id.checkBox);
                    if(checkBox.isChecked()){
                        checkBox.setChecked(false);
                    }else{
                        checkBox.setChecked(true);
                    }
                }else{
                    Intent intent=new Intent(getActivity(),UserInfoActivity.class);
                    intent.putExtra("user_id",mData.get(position).getFuid());
                    intent.putExtra("position",position);
                    intent.putExtra("title","主页");
                    startActivityForResult(intent,123);
                }
            }
        });
        // Dispatches by the id of the child view that was tapped; position indexes mData for every
        // action.
        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_ignore://忽略
                        showIgnoreFriendDialog(position);
                        break;
                    case R.id.tv_processing://批准
                        showProcessingFriendDialog(position);
                        break;
                    case R.id.tv_addFir://添加关注
                        showAddFriendDialog(position);
                        break;
                    case R.id.tv_Fir://删除关注
                        // The friend id is read now, at tap time, and passed on, rather than read
                        // again when the request body is built.
                        deleteFriend(position,mData.get(position).getFuid());
                        break;
                    case R.id.tv_more://展示更多的
                        // Tapping tv_more on the row whose menu is already open closes it. Tapping
                        // it on another row records that row, shows the layer and moves the menu
                        // next to the tapped view's screen coordinates.
                        if(position==clicked_position){
                            clicked_position=-1;
                            ll_actions_bg.setVisibility(View.GONE);
                        }else{
                            // This fragment's own onEventPost takes no action on HIDE_MENU, since
                            // the event's code is empty and its message matches no branch.
                            EventBus.getDefault().post(new FirstEvent("HIDE_MENU",""));
                            clicked_position=position;
                            ll_actions_bg.setVisibility(View.VISIBLE);
                            int [] location=new int[2];
                            view.getLocationOnScreen(location);//获取在整个屏幕中的绝对坐标
                            setLayout(ll_actions,location[0],location[1]);
                        }
                        break;
                }
                return false;
            }
        });
        // Fetched once per view creation; the dialogs read whatever mFriendGroupDatas holds when
        // they are shown.
        getFriendgroupList();
    }
    //重新加载列表
    @Override
    public void reLoad() {
        if (mData != null || mData.size() == 0) {
            refreshType = 1;
            page = 1;
            AndroidTool.showLoadDialog(getActivity());
            getMemberList("");
        }
    }
    /**
     * A pull restarts at page 1 but keeps the current search text, so a filtered list stays
     * filtered.
     */
    @Override public void  onRefresh(){
        refreshType = 1;
        page = 1;
        getMemberList(et_search.getText().toString());
    }
    /**
     * Example: after page 1 has loaded, this asks for page 2 in append mode; if that request
     * fails, page drops back to 1.
     */
    @Override public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getMemberList(et_search.getText().toString());
    }
    // 获取用户列表，无搜索词时获取可能认识的人
    private void getMemberList(final String usernamegament) {
        // Returns before any request while the adapter does not exist yet, for example for an
        // event delivered before init.
        if (myAdapter == null) {
            CINAPP.getInstance().logE(CINAPP.TAG, "Friend_addFragment:适配器空了");
            return;
        }
        String url;
        // Only null or a zero-length term selects suggestions; a term of spaces still goes to the
        // username search. Example: term "ab" on page 2 searches with page=2 and username=ab, the
        // term percent-encoded by Uri.encode.
        if (TextUtils.isEmpty(usernamegament)) {
            url = "https://forum.example/index.php/api/Friend/get_people_might_list?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
        } else {
            url = "https://forum.example/index.php/api/Friend/get_member_list?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&username=" + Uri.encode(usernamegament);
        }
        CINAPP.getInstance().logE("getMemberList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        // A StringRequest built with only a URL and listeners uses GET.
        Request<String> request = new StringRequest(CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override public void onResponse(String response) {
                CINAPP.getInstance().logE("getMemberList ", response);
                GetFriendData bean = MyTool.GsonToBean(response, GetFriendData.class);
                // A reply that does not parse shows the generic error toast. A load-more is marked
                // failed and its page stepped back, and the dialog and refresh indicator are still closed below.
                if (bean == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    if (refreshType == 2) {
                        page--;
                        myAdapter.loadMoreFail();
                    }
                } else if (bean.getCode() == Constant.Success) {//获取成功
                    // Refresh mode replaces the whole list and hands it back to the adapter;
                    // append mode adds the new rows and clears the loading footer.
                    if (refreshType == 1) {//刷新
                        mData.clear();
                        mData.addAll(bean.getData());
                        myAdapter.setNewData(mData);
                    } else {//加载
                        myAdapter.addData(bean.getData());
                        myAdapter.loadMoreComplete();
                    }
                    // Ten rows are treated as a full page. Example: a reply of 7 rows ends
                    // load-more; a reply of exactly 10 lets another load-more fire, and if that
                    // next page is empty it ends there.
                    if (bean.getData().size() < 10) {//可以不用加载了
                        myAdapter.loadMoreEnd(false);
                    }
                } else {
                    myAdapter.loadMoreEnd(false);
                }
                // Runs for every parsed or unparsed reply, so the dialog and pull indicator never
                // stay open after a response.
                AndroidTool.dismissLoadDialog();
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                }
                // Set only after the first reply, so the no-data layout does not appear while the
                // first page is still loading.
                myAdapter.setEmptyView(R.layout.new_no_data);
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getMemberList error", error.toString());
                // Mirrors the unparsed-reply case: only a load-more steps page back and shows the
                // retry footer.
                if (refreshType == 2) {
                    page--;
                    myAdapter.loadMoreFail();
                }
                AndroidTool.dismissLoadDialog();
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                }
                myAdapter.setEmptyView(R.layout.new_no_data);
            }
        });
        // Volley grows the timeout by timeout times multiplier after each failure, so with 5500
        // ms, 3 retries and 1f the attempts wait 5500, 11000, 22000 and 44000 ms, up to 82.5 s in
        // all before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1f));
        // Fetched again from the application if it is still null, so a load started before init
        // completed still has a queue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }
    // 获取好友分组列表
    private void getFriendgroupList() {
        String  url = "https://forum.example/index.php/api/Friend/get_friendgroup_list" ;
        CINAPP.getInstance().logE("getFriendgroupList","url=="+ CINAPP.getInstance().getMethodGETUrl(url));
        Request<String> request = new StringRequest(CINAPP.getInstance().getMethodGETUrl(url),new Response.Listener<String>(){
            @Override public void onResponse(String response) {
                CINAPP.getInstance().logE("getFriendgroupList ",response);
                FriendGroupData bean = MyTool.GsonToBean(response, FriendGroupData.class);
                if (bean == null) {
                    AndroidTool.showToast(getActivity(),getActivity().getResources().getString(R.string.error_message));
                } else if (bean.getCode() == Constant.Success) {//获取成功
                    // Both fields now point at the server's list, while the spinner adapter still
                    // holds the list it was built with; the notify below only redraws that older
                    // list, and the dialogs push the new one through updateDate.
                    mFriendGroupDatas_old=mFriendGroupDatas=bean.getData();
                    if(mFriendGroupDatas!=null&&mFriendGroupDatas.size()>0){
                        mFriendGroupSpinnerAdapter.notifyDataSetChanged();
                    }
                }  else {
                    // A non-success reply shows the server's message.
                    AndroidTool.showToast(getActivity(), bean.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getFriendgroupList error", error.toString());
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1f));
        requestQueue.add(request);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

    /**
     * POSTING delivers on the poster's thread, so the UI work below assumes events are posted from
     * the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)//订阅事件
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // A refresh from the fans page reloads this list with the current search text, starting
        // again at page 1 in replace mode.
        if (event.getMsg().equals("refresh") && "Friend_fensiFragment".equals(event.getCode())) {//粉丝处其他页面刷新了。本页也要刷新
            refreshType = 1;
            page = 1;
            getMemberList(et_search.getText().toString());
        }

        // Code "3" events carry selection-mode and list-refresh commands. MyFriend_Refresh reloads
        // with whatever refreshType and page the last load left, so after a load-more of page 3 it
        // asks for page 3 again in append mode.
        if ("3".equals(event.getCode())) {
            if (event.getMsg().equals("MyFriend_Refresh")) {
                getMemberList(et_search.getText().toString());
            } else if (event.getMsg().equals("SHOW_SEL_FRIEND")) {
                checkAll(false);
                myAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_FRIEND_GROUP")) {
                // 本页不处理分组事件
            } else if (event.getMsg().equals("HIDE_SEL_FRIEND")) {
                // Leaves the check flags as they are and only turns selection mode off.
                myAdapter.setDel(false);
            }
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }
    //添加关注
    private void addFriend(final int position) {
        String url = "https://forum.example/index.php/api/Friend/add_friend";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {//回调
                            @Override
                            public void onResponse(String response) {
                                CINAPP.getInstance().logE("UserInfoActivity", "addFriend", response);
                                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                                // A parsed non-success reply shows the server's message and keeps
                                // the dialog open; an unparsed reply shows the generic error.
                                if (returnData != null) {
                                    if (returnData.getCode() == Constant.Success) {//成返回
                                        ll_actions_bg.setVisibility(View.GONE);
                                        // Status 3 is the same value onActivityResult writes after
                                        // a result code 321 from the user page.
                                        mData.get(position).setStatus(3);
                                        myAdapter.notifyDataSetChanged();
                                        et_close_liyou.setText("");
                                        closeDialog.dismiss();
                                    } else {
                                        try {
                                           AndroidTool.showToast(mContext, returnData.getMsg());
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
                                }
                            }
                        }, new Response.ErrorListener() {
                            // A network failure is only logged; the dialog stays open with its
                            // note so the user can confirm again.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                CINAPP.getInstance().logE("UserInfoActivity", "addFriend", error.toString());
                            }
                        }) {
                            @Override
                            public Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> map = new HashMap<>();
                                map.put("user_id", "" + CINAPP.getInstance().getUId());
                                map.put("fuid", "" + mData.get(position).getFuid());
                                // The spinner index maps into mFriendGroupDatas because updateDate
                                // gave the adapter this same list when the dialog was shown.
                                map.put("gid", "" + mFriendGroupDatas.get(dates_spinner.getSelectedItemPosition()).getId());
                                map.put("note", "" + et_close_liyou.getText().toString());
                                CINAPP.getInstance().logE("addPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                                return CINAPP.getInstance().getMethodPostMap(map);
                            }

                        };
        requestQueue.add(request);
    }

    //取消关注
    private void deleteFriend(final int position,final int friendId) {
        String url = "https://forum.example/index.php/api/Friend/delete_friend";
        CINAPP.getInstance().logE("deleteFriend", url );
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {//回调
                            @Override
                            public void onResponse(String response) {
                                CINAPP.getInstance().logE("deleteFriend", response);
                                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                                if (returnData != null) {
                                    if (returnData.getCode() == Constant.Success) {//成返回
                                        ll_actions_bg.setVisibility(View.GONE);
                                        // Status 0 is the same value friendApplicationIgnore
                                        // writes on success.
                                        mData.get(position).setStatus(0);
                                        myAdapter.notifyDataSetChanged();
                                    } else {
                                        try {
                                             AndroidTool.showToast(mContext, returnData.getMsg());
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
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
                                map.put("user_id", "" + CINAPP.getInstance().getUId());
                                map.put("fuid", "" + friendId);
                                CINAPP.getInstance().logE("deleteFriend = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                                return CINAPP.getInstance().getMethodPostMap(map);
                            }

                        };
        requestQueue.add(request);
    }
    /**
     * POSTs a move of fuid into group gid; on success it reloads page 1 with the current search
     * text, hides the menu and leaves selection mode.
     */
    private void updateGroup(final int gid,final String fuid) {
        String url = "https://forum.example/index.php/api/Friend/update_group";
        CINAPP.getInstance().logE("updateGroup", url );
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {//回调
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("updateGroup", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData != null) {
                    if (returnData.getCode() == Constant.Success) {//成返回
                        refreshType = 1;
                        page = 1;
                        getMemberList(et_search.getText().toString());
                        ll_actions_bg.setVisibility(View.GONE);
                        myAdapter.setDel(false);
                    } else {
                        try {
                            AndroidTool.showToast(mContext, returnData.getMsg());
                        } catch (Exception e) {
                        }
                    }
                } else {
                    AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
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
                map.put("fuid",fuid);
                map.put("gid", "" + gid);
                CINAPP.getInstance().logE("updateGroup = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };
        requestQueue.add(request);
    }

    @Override
    public int isAllChecked() {
        boolean isAllChecked = false, isAllNormal = true;
        // Row 0 picks which question to ask. Example: flags [true, true, false] make p false, so
        // isAllNormal stays true and the result is 2; flags [false, false] leave p false, so the
        // result is 1; flags [false, true] set p true and give 2.
        if (mData.get(0).isChecked()) {//判断是否全部点击,-> p为true,就是全部点击,isAllChecked为true.
            boolean p = true;
            for (GetFriendData.DataBean inFo : mData) {
                if (p && inFo.isChecked()) {
                    p = true;
                } else {
                    p = false;
                }
            }
            isAllChecked = p;
        } else {
            boolean p = false;
            for (GetFriendData.DataBean inFo : mData) {
                if (!p && !inFo.isChecked()) {
                    p = false;
                } else {
                    p = true;//只要有一个为true,p就一直为true
                }
            }
            isAllNormal = p;
        }
        if (isAllChecked) return 0;//全部选中
        return !isAllNormal ? 1 : 2;//全部未选中为1,部分选中为2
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
        for (GetFriendData.DataBean data : mData) {
            if (data.isChecked()) {
                num++;
            }
        }
        return num;
    }

    /**
     * Joins the fuid of every checked row with commas and drops the trailing comma. Example:
     * checked rows with fuids 12 and 40 give "12,40"; no checked rows give an empty string.
     */
    public String  getCheckedIds(){
        String ids="";
        for (GetFriendData.DataBean data : mData) {
            if (data.isChecked()) {
                ids+=data.getFuid()+",";
            }
        }
        if(ids.length()>0){
            ids=ids.substring(0, ids.length()-1);
        }
        return ids;
    }
    @Override
    public void checkAll(boolean isAddAll) {
        if (mData == null || mData.size() == 0) {
            return;
        }
        for (GetFriendData.DataBean data : mData) {
            data.setChecked(isAddAll);
        }
    }
    /**
     * Places the menu by margins computed from the tapped view's screen position. Example: with
     * density 2, x = 900, a menu 300 px wide and y = 800, the left margin is 900 - 300 + 60 = 660
     * px and the top margin 800 - 220 = 580 px.
     */
    public void  setLayout(View layoutBG,int x, int y){
        final ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(layoutBG.getLayoutParams());
        int [] location=new int[2];
        ((View)ll_actions.getParent()).getLocationOnScreen(location);//获取在整个屏幕中的绝对坐标
        CINAPP.getInstance().logE("showFriendGroupDialog  show leftMargin = ,width = "+lp.width+",height = "+lp.height+",x = "+x+",y = "+y+",location[0] = "+location[0]+",location[1] = "+location[1]);
        lp.setMargins((int) (x - ll_actions.getWidth() + 30 * density), (int) (y - 110 * density), 0, 0);
        // The margins are copied into LinearLayout.LayoutParams, the params type a LinearLayout
        // parent expects.
        layoutBG.setLayoutParams(new LinearLayout.LayoutParams(lp));
    }
    /**
     * 显示添加关注的对话框
     */
    private void showAddFriendDialog(final int position) {
        if (closeDialog == null) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_friend, null);
            tv_suiji_hint = (TextView)v.findViewById(R.id.tv_suiji_hint);
            tv_suiji = (TextView)v.findViewById(R.id.tv_suiji);
            et_close_liyou = (EditText)v.findViewById(R.id.et_liyou);
            btn_close_close = (TextView)v.findViewById(R.id.btn_close);
            tv_close_close = (TextView)v.findViewById(R.id.tv_close);
            dates_spinner= (Spinner)v.findViewById(R.id.dates_spinner);
            dates_spinner.setAdapter(mFriendGroupSpinnerAdapter);      //设置下拉选择框的适配器
            CINAPP.getInstance().logE("showFriendGroupDialog  getCheckedGroupPosition() = "+getCheckedGroupPosition());
            // The initial selection comes from the group flagged selected at build time; after
            // that the listener keeps the flags in step with the spinner.
            dates_spinner.setSelection(getCheckedGroupPosition());
            dates_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                   // Writes the choice back into the group flags, which getCheckedGroupPosition
                   // reads when the other dialog is built.
                   checkedGroupPosition(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            tv_close_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeDialog.dismiss();
                }
            });
            closeDialog = new Dialog(getActivity(), R.style.DialogTheme);
            closeDialog.setContentView(v);
            closeDialog.setCanceledOnTouchOutside(false);
        }
        String suijiHint = "(附言可选填，" + mData.get(position).getFusername() + "回看到这条附言，最多10个字";
        tv_suiji_hint.setText(suijiHint);
        tv_suiji.setText(mData.get(position).getFusername());
        // Needed because getFriendgroupList may have replaced the mFriendGroupDatas reference
        // since the adapter was created.
        mFriendGroupSpinnerAdapter.updateDate(mFriendGroupDatas);
        CINAPP.getInstance().logE("friendApplicationProcessing","mFriendGroupDatas "+mFriendGroupDatas.size());
        // Rebound on every show because the listener captures position; without this, confirm
        // would act on the row that first opened the dialog.
        btn_close_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFriend(position);
            }
        });
        if (!closeDialog.isShowing()) {
            closeDialog.show();
        }
    }
    //批准好友申请
    private void friendApplicationProcessing(final int position) {
        String url = "https://forum.example/index.php/api/Friend/friend_application_processing";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {//回调
                            @Override
                            public void onResponse(String response) {
                                CINAPP.getInstance().logE("friendApplicationProcessing", "removeFollow", response);
                                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                                if (returnData != null) {
                                    if (returnData.getCode() == Constant.Success) {//成返回
                                        // Posted with code "0", which onEventPost in this class
                                        // does not act on; the refreshType and page reset below
                                        // only matter for the next load.
                                        EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh","0"));
                                        refreshType = 1;
                                        page = 1;
                                        mData.get(position).setStatus(1);
                                        myAdapter.notifyDataSetChanged();
                                        processingDialog.dismiss();
                                        AndroidTool.showToast(mContext, returnData.getMsg());
                                    } else {
                                        try {
                                            AndroidTool.showToast(mContext, returnData.getMsg());
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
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
                                Map<String, String> map = new HashMap<>();
                                map.put("user_id", "" + CINAPP.getInstance().getUId());
                                map.put("fuid", "" + mData.get(position).getFuid());
                                map.put("gid", "" + mFriendGroupDatas.get(processing_spinner.getSelectedItemPosition()).getId());
                                CINAPP.getInstance().logE("addPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                                return CINAPP.getInstance().getMethodPostMap(map);
                            }

                        };
        requestQueue.add(request);
    }
    //忽略好友申请
    private void friendApplicationIgnore(final int position) {
        String url = "https://forum.example/index.php/api/Friend/friend_application_ignore";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {//回调
                            @Override
                            public void onResponse(String response) {
                                CINAPP.getInstance().logE("friendApplicationProcessing", "friendApplicationIgnore", response);
                                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                                if (returnData != null) {
                                    if (returnData.getCode() == Constant.Success) {//成返回
                                        refreshType = 1;
                                        page = 1;
                                        mData.get(position).setStatus(0);
                                        myAdapter.notifyDataSetChanged();
                                        ignoreDialog.dismiss();
                                        AndroidTool.showToast(mContext, returnData.getMsg());
                                    } else {
                                        try {
                                             AndroidTool.showToast(mContext, returnData.getMsg());
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    AndroidTool.showToast(mContext, getResources().getString(R.string.error_message));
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
                                Map<String, String> map = new HashMap<>();
                                map.put("user_id", "" + CINAPP.getInstance().getUId());
                                map.put("fuid", "" + mData.get(position).getFuid());
                                // The ignore dialog has no spinner of its own, so this reads
                                // processing_spinner when the approve dialog has been built, and
                                // the flagged group position otherwise.
                                map.put("gid", "" + mFriendGroupDatas.get(processing_spinner != null ? processing_spinner.getSelectedItemPosition() : getCheckedGroupPosition()).getId());
                                CINAPP.getInstance().logE("friendApplicationIgnore", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                                return CINAPP.getInstance().getMethodPostMap(map);
                            }

                        };
        requestQueue.add(request);
    }

    /**
     * 显示批准好友申请的对话框
     */
    private void showProcessingFriendDialog(final int position) {
        if (processingDialog == null) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pizhun_friend, null);
            tv_processing_suiji = (TextView)v.findViewById(R.id.tv_suiji);
            btn_processing_close = (TextView)v.findViewById(R.id.btn_close);
            tv_processing_close = (TextView)v.findViewById(R.id.tv_close);
            processing_spinner= (Spinner)v.findViewById(R.id.dates_spinner);
            processing_spinner.setAdapter(mFriendGroupSpinnerAdapter);      //设置下拉选择框的适配器
            CINAPP.getInstance().logE("showFriendGroupDialog  getCheckedGroupPosition() = "+getCheckedGroupPosition());
            // Uses the flagged group at build time, which may already reflect a choice made in the
            // add dialog, since both spinners write the same flags.
            processing_spinner.setSelection(getCheckedGroupPosition());
            processing_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    checkedGroupPosition(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            tv_processing_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    processingDialog.dismiss();
                }
            });
            processingDialog = new Dialog(getActivity(), R.style.DialogTheme);
            processingDialog.setContentView(v);
            processingDialog.setCanceledOnTouchOutside(false);
        }
        tv_processing_suiji.setText(mData.get(position).getFusername());
        mFriendGroupSpinnerAdapter.updateDate(mFriendGroupDatas);
        // Rebinding ties the confirm button to the row that opened the dialog this time.
        btn_processing_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                friendApplicationProcessing(position);
            }
        });
        if (!processingDialog.isShowing()) {
            processingDialog.show();
        }
    }

    //查询选择分组的位置
    public int getCheckedGroupPosition() {
        if(mFriendGroupDatas==null||mFriendGroupDatas.size()==0) return 0;
        for (int i = 0; i < mFriendGroupDatas.size(); i++) {
            if (1==mFriendGroupDatas.get(i).getSelected()) {
                return i;
            }
        }
        return 0;
    }
    //设置某一个位置为选中状态，其他位置为未选中
    public void checkedGroupPosition(int pos){
        for (int i = 0; i < mFriendGroupDatas.size(); i++) {
            if (pos==i) {
                mFriendGroupDatas.get(i).setSelected(1);
            }else{
                mFriendGroupDatas.get(i).setSelected(0);
            }
        }
    }
    /**
     * 设置忽略的对话框
     */
    private void showIgnoreFriendDialog(final int position) {
        if (ignoreDialog == null) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ignore_friend, null);
            btn_ignore_close = (TextView)v.findViewById(R.id.btn_close);
            tv_ignore_close = (TextView)v.findViewById(R.id.tv_close);
            tv_ignore_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ignoreDialog.dismiss();
                }
            });
            ignoreDialog = new Dialog(getActivity(), R.style.DialogTheme);
            ignoreDialog.setContentView(v);
            ignoreDialog.setCanceledOnTouchOutside(false);
        }
        // Rebound on each show so confirm ignores the request of the row that opened the dialog.
        btn_ignore_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                friendApplicationIgnore(position);
            }
        });
        if (!ignoreDialog.isShowing()) {
            ignoreDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult","requestCode  = "+requestCode);
        if(requestCode==123&&resultCode==321){
            if (data!= null) {
                int position = data.getIntExtra("position",-1);
                if(position>=0){
                    mData.get(position).setStatus(3);
                    myAdapter.notifyDataSetChanged();
                }
            }

        }
    }
}
