/*
 * Shows the signed-in user's reading history as a paged list, with a header giving a total count,
 * and lets the user select and delete entries. init builds the adapter over mData, then
 * getReadList fetches page 1. Later responses and selections change that same list instance.
 * Pull-to-refresh resets page and load-more advances it, and both then call getReadList again. The
 * server returns a time cursor that replaces time after each non-empty page, and later pages are
 * requested against it until onRefresh takes a new current time. Delete mode is switched by
 * EventBus messages with code "0"; these toggle the adapter's checkbox display, select items and
 * call delCollections.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.ZixunInfoActivity;
import com.example.oceanpowerchemical.adapter.MyCollectionAdapter_new;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyHistroyFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;
    public int refreshType = 1;//1为下拉 2为上拉
    /**
     * Current page number. It starts at 1 and onLoadMoreRequested increments it. When that load
     * fails, the response handlers step it back by one, but only if it still equals the page that
     * was requested.
     */
    public int page = 1;
    public MyCollectionAdapter_new myAdapter;
    public List<ConsultingList_Index_DataBean> mData = new ArrayList<>();
    /**
     * Remembers the last select-all choice. It is read only when the selection is partial; in that
     * case the next SHOW_DEL_ALL flips it.
     */
    public boolean isDelAll = false ;
    /**
     * Request cursor in seconds since the epoch, sent as the time query parameter. It is set to
     * the current time on creation and on refresh, and replaced by the server's ext[0] whenever a
     * page returns items.
     */
    public long time ;
    /**
     * Read from data[1].history14 in each successful list response and added to todaynum for the
     * header total.
     */
    public int history14 ;
    public int todaynum ; //今日记录
    /**
     * Header text view that init finds inside headView. It stays hidden until a response reports a
     * positive total.
     */
    public TextView tv_history_num ;
    public boolean isFirstTime = false;
    public RequestQueue requestQueue ;
    public View headView ;
    /**
     * Screen-derived width from WindowUtils that is passed to the adapter constructor, so it must
     * be set before init runs.
     */
    public int imgwidth;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroy. The subscription is sticky, so the most
        // recent FirstEvent is delivered as soon as this call registers.
        EventBus.getDefault().register(this);
        // Set before init because init calls getReadList straight away, and getReadList puts time
        // into the request URL.
        time = System.currentTimeMillis() / 1000;
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        init();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        if (event.getMsg().equals("refresh") &&"MyTopicCollectionFragment".equals( event.getCode())) {
            getReadList();
        }
        if("0".equals(event.getCode())){
            if (event.getMsg().equals("histroy_Refresh")) {
                onRefresh();
            }
            if(event.getMsg().equals("SHOW_DEL")){
                // SHOW_DEL clears every selection before the checkboxes are shown, so each delete
                // session starts with nothing checked.
                checkAll(false);
                myAdapter.setDel(true);
            }else if(event.getMsg().equals("SHOW_DEL_ALL")){
                // Chooses the next select-all state from the current selection. All checked (0)
                // unchecks everything; none checked or an empty list (1) checks everything; a
                // partial selection (2) flips the stored isDelAll. Example: a mix of checked and
                // unchecked items with isDelAll false gives state 2, so every item becomes checked
                // and isDelAll becomes true.
                boolean isSelectAll = isDelAll;
                int checkC = isAllChecked();
                switch (checkC) {
                    case 0: {
                        isSelectAll = false;
                        break;
                    }
                    case 1: {
                        isSelectAll = true;
                        break;
                    }
                    case 2: {
                        isSelectAll = !isSelectAll;
                        break;
                    }
                }
                isDelAll = isSelectAll;
                checkAll(isDelAll);
                myAdapter.setDel(true);
            }else if(event.getMsg().equals("HIDE_DEL")){
                myAdapter.setDel(false);
            }else if (event.getMsg().equals("DEL")){
                // DEL sends type 0 with the checked tids. CLEAR_DEL below sends type 1 and is
                // ignored when the adapter holds no items.
                delCollections(0);
            } else if(event.getMsg().equals("CLEAR_DEL")){
                if(myAdapter.getData() == null || myAdapter.getData().size() == 0){
                    return;
                }
                delCollections(1);
            }
        }else if (event.getMsg().equals("newtokenchongxinhuoqu")){//重新获取数据
            // Handled only for codes other than "0"; it reloads from page 1 with a fresh time.
            onRefresh();
        }
    }
    //type(int类型)  0=选中删除  1=全部删除
    private void delCollections(final int type) {
        String url = "https://app.example/index.php/api/push/update_read_list";
        CINAPP.getInstance().logE("delCollections", url);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("delCollections", response);
                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data != null) {
                            // Codes Success, 201 and 202 all leave delete mode. Success empties
                            // the local list and hides the header without a new request. 201 and
                            // 202 reload page 1 with a fresh time.
                            if (data.getCode() == Constant.Success || data.getCode() == 201 || data.getCode() == 202) {
                                myAdapter.setDel(false);
                                if(data.getCode() == Constant.Success ){
                                    mData.clear();
                                    myAdapter.setNewData(mData);
                                    tv_history_num.setVisibility(View.GONE);
                                    AndroidTool.showToast(getActivity(), "您清空的内容，之后还有为您推送") ;
                                }else{
                                    refreshType = 1;
                                    page = 1;
                                    time = System.currentTimeMillis() / 1000;
                                    getReadList();
                                }
                            } else {
                                // Any other code shows the server message and leaves delete mode.
                                // An exception from the toast is swallowed so that setDel still
                                // runs.
                                try {
                                    AndroidTool.showToast(getActivity(), data.getMsg());
                                } catch (Exception e) {
                                }
                                myAdapter.setDel(false);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure only leaves delete mode; the checked flags on mData are kept.
                CINAPP.getInstance().logE("delCollections", volleyError.toString());
                myAdapter.setDel(false);
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Joins the tids of checked items with commas, then drops the trailing comma. For
                // example, checked tids 12 and 30 give "12,30". With nothing checked, no tid is
                // joined.
                String ids = "";
                if (mData.size() > 0) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).isChecked()) {
                            ids += mData.get(i).getTid() + ",";
                        }
                    }
                }
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                //0=选中删除  1=全部清空
                map.put("type", type+"");
                map.put("tid", ids);
                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(map));
                // The plain map is passed through CINAPP's getMethodPostMap, and its result is
                // what Volley posts.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    // 0=全部选中 1=全部未选中 2=部分选中
    private int isAllChecked() {
        // The first item decides which flag the loop maintains. If the first item is checked,
        // isNoSelect stays false and the loop ANDs isAll with each item's state. Otherwise isAll
        // stays false and the loop tracks whether every item is unchecked. Example: [checked,
        // unchecked] keeps init true and turns isAll false, so 2 is returned.
        boolean isAll = true;
        boolean isNoSelect = true;
        boolean init = false;
        if (mData.isEmpty()) {
            return 1;
        }
        if (mData.get(0).isChecked()) {
            isNoSelect = false;
            init = true;
        } else {
            isAll = false;
        }
        for (ConsultingList_Index_DataBean bean : mData) {
            if (init) {
                if (isAll && bean.isChecked()) {
                    isAll = true;
                } else {
                    isAll = false;
                }
            } else {
                if (isNoSelect && !bean.isChecked()) {
                    isNoSelect = true;
                } else {
                    isNoSelect = false;
                }
            }
        }
        if (isAll) {
            return 0;
        }
        if (isNoSelect) {
            return 1;
        }
        return 2;
    }


    /**
     * 列表是否处于勾选状态
     */
    public boolean isCheckedShow() {
        // Returns false before init has created the adapter.
        if (myAdapter == null) {
            return false;
        }
        return myAdapter.isDel();
    }


    public int getCheckedNum() {
        // Counts the checked items in mData, which is the same list the adapter displays.
        int count = 0;
        for (ConsultingList_Index_DataBean bean : mData) {
            if (bean.isChecked()) {
                count++;
            }
        }
        return count;
    }

    public void checkAll(boolean isChecked) {
        // Changes only the checked flag on each item. The event handler calls myAdapter.setDel
        // straight afterwards.
        for (ConsultingList_Index_DataBean bean : mData) {
            bean.setChecked(isChecked);
        }
    }

    private void init(){
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        // Inflated against the RecyclerView's parent to get layout params but not attached to it;
        // addHeaderView later places it above the rows.
        headView = getActivity().getLayoutInflater().inflate(R.layout.fragment_history_header,(ViewGroup)rvList.getParent(),false);
        tv_history_num = headView.findViewById(R.id.tv_history_num) ;
        tv_history_num.setVisibility(View.GONE);
        // A fresh list is kept in mData and handed to the adapter, so the fragment and the adapter
        // share one list instance that later clear and addAll calls update.
        mData = new ArrayList<>();
        myAdapter = new MyCollectionAdapter_new(mData, imgwidth);
        myAdapter.setMain(false);
        myAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rvList.setAdapter(myAdapter);
        myAdapter.addHeaderView(headView);
        // Loads page 1 at once, since page and time already hold 1 and the creation time.
        getReadList();

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In delete mode a tap toggles both the row's CheckBox and the item's checked
                // flag, then posts a CheckedChange event with code "1".
                if (myAdapter.isDel()) {
                    CheckBox cb = view.findViewById(R.id.checkBox);
                    boolean isChecked = cb.isChecked();
                    if (isChecked) {
                        cb.setChecked(false);
                        mData.get(position).setChecked(false);
                    } else {
                        cb.setChecked(true);
                        mData.get(position).setChecked(true);
                    }
                    EventBus.getDefault().post(new FirstEvent("CheckedChange", "1"));
                } else {
                    // Outside delete mode, type 1 items open ZixunInfoActivity by tid. Every other
                    // type opens PostInfoActivity with the item's fields, attachments, pictures
                    // and tags as extras. The forum show flag and name are added only when
                    // non-empty.
                    if(mData.get(position).getType() == 1){//文章
                        Intent intent = new Intent(getActivity(), ZixunInfoActivity.class);
                        intent.putExtra("tid", mData.get(position).getTid());
                        intent.putExtra("title", mData.get(position).getTitle());
                        startActivityForResult(intent,0);
                    }else{//帖子
                        Intent intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                        intent.putExtra("pid", mData.get(position).getTid());
                        intent.putExtra("fid",mData.get(position).getFid());
                        intent.putExtra("title",mData.get(position).getTitle());
                        intent.putExtra("message",mData.get(position).getMessage());
                        intent.putExtra("readcount",mData.get(position).getReadcount());
                        intent.putExtra("replies",mData.get(position).getReplies());
                        intent.putExtra("views",mData.get(position).getViews());
                        intent.putExtra("username",mData.get(position).getUsername());
                        intent.putExtra("avatar",mData.get(position).getAvatar() );
                        intent.putExtra("ctime",mData.get(position).getCtime());
                        intent.putExtra("is_verify",mData.get(position).getIs_verify());
                        intent.putExtra("verify_title",mData.get(position).getVerify_title());
                        intent.putExtra("authorid",mData.get(position).getAuthorid());
                        intent.putExtra("cacheFujians", (Serializable)mData.get(position).getFujian());
                        intent.putExtra("cachePics",  (Serializable)mData.get(position).getPics());
                        intent.putExtra("cacheTags",  (Serializable)mData.get(position).getTags());
                        if(!TextUtils.isEmpty(mData.get(position).getForum().getForum_is_show())) {
                            intent.putExtra("cacheforumisShow", mData.get(position).getForum().getForum_is_show());
                        }
                        if(!TextUtils.isEmpty(mData.get(position).getForum().getForum_name())) {
                            intent.putExtra("cacheforumName",  mData.get(position).getForum().getForum_name());
                        }
                        if (!TextUtils.isEmpty("" + mData.get(position).getForum().getIs_circle())) {
                            intent.putExtra("cacheforumCircle",  mData.get(position).getForum().getIs_circle());
                        }
                        startActivity(intent);
                    }
                }
            }
        });

        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns false without handling any child click.
                return false;
            }
        });
    }



    @Override
    public void onRefresh() {
        // Pull-down goes back to page 1 and takes the current time as the new cursor, discarding
        // the cursor returned for earlier pages.
        refreshType = 1;
        page = 1;
        time = System.currentTimeMillis() / 1000;
        getReadList();
    }

    // time 为请求时间点：下拉时取当前时间，之后取接口返回的时间点
    @Override
    public void onLoadMoreRequested() {
        // Leaves time unchanged. If this load fails, the response handlers step page back.
        refreshType = 2;
        page++;
        getReadList();
    }

    /**
     * Fetches one page, with the credentials, user id, page and time in the query string.
     * refreshType captured at send time decides the result: 1 replaces mData and 2 appends to it.
     * If the adapter does not exist yet, it only logs.
     */
    private void getReadList(){
        if(myAdapter != null) {
            if(page == 1) {
                if (ll_onLoading != null) {
                    ll_onLoading.setVisibility(View.VISIBLE);
                }
            }
            String url = "https://app.example/index.php/api/push_news/get_read_list?accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret="
                    + CINAPP.getInstance().getAcessSecret() + "&user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&time=" + time;
            CINAPP.getInstance().logE("getReadList", "page==" + page + "&time=" + time);
            // Snapshots of refreshType and page for the callbacks, because a later refresh or
            // load-more can change these fields before this response arrives.
            final int requestType = refreshType;
            final int requestPage = page;
            StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("我的getReadList", response);
                            myAdapter.loadMoreComplete();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                if (code == Constant.Success) {
                                    JSONArray jsonArrayList = new JSONArray();
                                    JSONArray jsondata = jsonObject.optJSONArray("data");
                                    JSONArray extdata = jsonObject.optJSONArray("ext");
                                    // data[0] is the item array, data[1] is a JSON string holding
                                    // todaynum and history14, and ext[0] is the next time cursor.
                                    // A missing array or key throws and is handled by the catch
                                    // below.
                                    JSONObject objectNum = new JSONObject(jsondata.getString(1));
                                    todaynum = objectNum.getInt("todaynum");
                                    history14 = objectNum.getInt("history14");
                                    jsonArrayList = jsondata.getJSONArray(0);
                                    List<ConsultingList_Index_DataBean> infos = new ArrayList<>();
                                    // The cursor moves only when items arrive. An empty page ends
                                    // load-more and leaves time as it was.
                                    if (jsonArrayList.length() > 0) {
                                        time = extdata.getLong(0);
                                        for (int i = 0; i < jsonArrayList.length(); i++) {
                                            ConsultingList_Index_DataBean infoItem = MyTool.GsonToBean(jsonArrayList.getString(i), ConsultingList_Index_DataBean.class);
                                            if (infoItem != null) {
                                                infos.add(infoItem);
                                            }
                                        }
                                    } else {
                                        myAdapter.loadMoreEnd(true);
                                        CINAPP.getInstance().logE("我的getReadList jsonArrayList length="+jsonArrayList.length());
                                    }
                                    // The header total is todaynum plus history14; for example, 3
                                    // today and 20 earlier shows 23. A zero total hides the header
                                    // on page 1 but keeps it visible on later pages.
                                    int total = todaynum+history14 ;
                                    CINAPP.getInstance().logE("我的getReadList info size=" + infos.size()+"，todaynum = "+todaynum+"，history14 = "+history14+"，total = "+total);
                                    if(total > 0){
                                        tv_history_num.setText("您已阅读了"+total+"篇优质内容");
                                        tv_history_num.setVisibility(View.VISIBLE);
                                    }else{
                                        if(page == 1){
                                            tv_history_num.setVisibility(View.GONE);
                                        }else {
                                            tv_history_num.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // A page-1 request clears and refills the shared mData, then
                                    // passes it to setNewData. Load-more appends through addData.
                                    if (requestType == 1) {
                                        mData.clear();
                                        mData.addAll(infos);
                                        myAdapter.setNewData(mData);
                                    } else if (refreshType == 2) {
                                        myAdapter.addData(infos);
                                    }
                                } else {
                                    // A non-success code ends load-more and steps page back, but
                                    // only if no newer request has changed page since this one was
                                    // sent. Example: page 3 requested and page still 3 becomes 2.
                                    myAdapter.loadMoreEnd(false);
                                    if (requestType == 2 && page == requestPage) {
                                        page--;
                                    }
                                }
                            } catch (Exception e) {
                                // A parse error is handled the same way as a non-success code.
                                e.printStackTrace();
                                CINAPP.getInstance().logE("我的getReadList Exception=",e.getMessage());
                                myAdapter.loadMoreEnd(false);
                                if (requestType == 2 && page == requestPage) {
                                    page--;
                                }
                            }
                            // Runs after success or failure so the refresh spinner always stops. The
                            // header is hidden whenever the list ends up empty.
                            mRefreshLayout.refreshComplete();
                            if (myAdapter.getData().size() == 0) {
                                tv_history_num.setVisibility(View.GONE);
                            }
                            // The loading overlay is shown for page-1 requests and is hidden here
                            // only when the current page is 1.
                            if (page == 1) {
                                if (ll_onLoading != null) {
                                    ll_onLoading.setVisibility(View.GONE);
                                }
                            }
                            // Set after every response; the adapter shows this layout when it
                            // holds no items.
                            myAdapter.setEmptyView(R.layout.new_no_data);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CINAPP.getInstance().logE("getReadList", volleyError.toString());
                    // After a network failure, page is rolled back under the same condition as
                    // above, and both the refresh and load-more indicators are stopped.
                    if (requestType == 2 && page == requestPage) {
                        page--;
                    }
                    mRefreshLayout.refreshComplete();
                    myAdapter.loadMoreComplete();
                    if (page == 1) {
                        if (ll_onLoading != null) {
                            ll_onLoading.setVisibility(View.GONE);
                        }
                    }
                    if (myAdapter.getData().size() == 0) {
                        tv_history_num.setVisibility(View.GONE);
                    }
                    myAdapter.setEmptyView(R.layout.new_no_data);
                }
            });
            // 5500 ms initial timeout, up to 3 retries, and a backoff multiplier of 1.0, so each
            // retry keeps the same timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    5500,
                    3,
                    1.0f));

            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(request);
        }else{
            CINAPP.getInstance().logE(CINAPP.TAG, "MyHistoryFragment:适配器空了");
        }
    }
}
