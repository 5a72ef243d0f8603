/*
 * Shows the current user's collected videos as a paged list with pull-to-refresh, and lets rows be
 * selected and removed from the collection. onRefresh, onLoadMoreRequested, the EventBus handler
 * and a finished deletion set page and refreshType. myCollect then reads them, and its GET
 * response either replaces datas or appends to the adapter. FirstEvent messages with code "2"
 * drive delete mode: they show or hide the checkboxes, bulk-select rows through isAllChecked and
 * checkAll, and send the checked play ids to delCollections. Outside delete mode, tapping a row
 * opens the player for that row's playid, or the login screen when the user id is -1.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.adapter.MyVideoCollectionAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetVideoCollectList;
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

public class MyVideoCollectionFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    /**
     * Page number sent to the server. It is reset to 1 on every refresh and incremented before
     * each load-more request.
     */
    public int page = 1;
    /**
     * Backing list given to the adapter. Each bean's checked flag is the delete selection that
     * getParams, isAllChecked, getCheckedNum and checkAll read or write.
     */
    public List<GetVideoCollectList.DataBean> datas = new ArrayList<>();
    public MyVideoCollectionAdapter myCollectionAdapter;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    /**
     * A value of 1 makes the next response replace the list, and any other value appends to it.
     * The field starts at 0, so the first load from init() goes through the append branch.
     */
    public int refreshType;
    public RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_article_collection_new, null);
        ButterKnife.bind(this, rootView);
        init();
        // Because the subscription is sticky, registering delivers the latest sticky FirstEvent at
        // once, so it comes after init() has built the adapter.
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void init() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(MyVideoCollectionFragment.this);
        myCollectionAdapter = new MyVideoCollectionAdapter(datas);
        // The adapter calls onLoadMoreRequested when rvList is scrolled to its end.
        myCollectionAdapter.setOnLoadMoreListener(MyVideoCollectionFragment.this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL,
                10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myCollectionAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In delete mode a tap only flips the row's checkbox view and does not open the
                // video.
                if(myCollectionAdapter.isDel()){
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
                    if(checkBox.isChecked()){
                        checkBox.setChecked(false);
                    }else {
                        checkBox.setChecked(true);
                    }
                }else {
                    if(CINAPP.getInstance().getUId()==-1){
                        startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    }else{
                        // Each row's detail URL must carry a numeric playid query parameter,
                        // otherwise Integer.parseInt throws NumberFormatException. The player is
                        // then opened with fixed extras (position 0, classid 7, FromDeepLink 1)
                        // plus this playid.
                        int play_id = Integer.parseInt(Uri.parse(datas.get(position).getDetailurl()).getQueryParameter("playid"));
                        Intent intent = new Intent(getActivity(), VideoSwitchActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("classid", 7);
                        intent.putExtra("FromDeepLink", 1);
                        intent.putExtra("playid", play_id);
                        startActivity(intent);
                    }
                }

            }
        });
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                }
                return false;
            }
        });
        // The first load runs only after the adapter exists, because myCollect does nothing but
        // log while the adapter is null.
        myCollect();
    }

    @Override
    public void onRefresh() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        // Resetting to page 1 with refreshType 1 makes the response replace datas rather than
        // append to it.
        refreshType = 1;
        page = 1;
        myCollect();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // Example: after the first page, page goes from 1 to 2, and refreshType 2 makes the result
        // append.
        page += 1;
        myCollect();
    }

    private void myCollect() {
        if (myCollectionAdapter != null) {
            // Asks for 20 items per page for the current user id and the current page.
            String methodGETUrl = "https://api.example/index.php/api/Video/myCollectVZ" + "?user_id=" + CINAPP.getInstance().getUId()+"&page="+page+"&page_size=20";
            CINAPP.getInstance().logE("MyVideoCollectionFragment MYCOLLECT url", CINAPP.getInstance().getMethodGETUrl(methodGETUrl));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(methodGETUrl), new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    CINAPP.getInstance().logE("我收藏的 MyVideoCollectionFragment 帖子", s);
                    // The body is parsed first as the generic ReturnData envelope to read its
                    // code. A null result means it could not be parsed, and then only a toast is
                    // shown.
                    ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                    if (returnData == null) {
                        AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    } else {
                        if (returnData.getCode() == Constant.Success) {
                            GetVideoCollectList c = MyTool.GsonToBean(s, GetVideoCollectList.class);
                            // refreshType is read when the response arrives, so it reflects the
                            // latest onRefresh, load-more or event call, not always the one that
                            // sent this request.
                            if (refreshType == 1) {
                                datas.clear();
                                datas.addAll(c.getData());
                                myCollectionAdapter.setNewData(datas);
                            } else {
                                myCollectionAdapter.addData(c.getData());
                                myCollectionAdapter.loadMoreComplete();
                            }
                            // A page with fewer than 10 items ends load-more. For example, a page
                            // of 7 items stops further requests, while a page of 10 or more keeps
                            // load-more on.
                            if (c.getData().size() < 10) {
                                myCollectionAdapter.loadMoreEnd(false);
                            }
                        } else {
                            // A non-success code ends load-more and leaves the list unchanged.
                            myCollectionAdapter.loadMoreEnd(false);
                        }

                    }
                    // The empty view appears whenever the adapter ends up with no rows, including
                    // after a parse failure.
                    if (myCollectionAdapter.getData().size() == 0) {
                        if (no_date != null) {
                            no_date.setVisibility(View.VISIBLE);
                        }
                    }
                    // refreshComplete runs on every response path, so the pull indicator always
                    // stops.
                    mRefreshLayout.refreshComplete();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CINAPP.getInstance().logE("MyVideoCollectionFragment", volleyError.toString());
                    // On a network error the empty view is shown even if earlier pages are still
                    // listed.
                    if (no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                    mRefreshLayout.refreshComplete();
                }
            });
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(stringRequest);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "MyVideoCollectionFragment:适配器空了");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreateView, so this fragment stops receiving
        // FirstEvent posts.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With POSTING the handler runs on whichever thread posted the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // Only code "2" drives this list. "refresh" and "VideoCollection_Refresh" both reload it
        // from page 1.
        if ("2".equals(event.getCode())) {
            if (event.getMsg().equals("refresh")) {
                refreshType = 1;
                page = 1;
                myCollect();
            }
            if (event.getMsg().equals("VideoCollection_Refresh")) {
                refreshType = 1;
                page = 1;
                myCollect();
            }
            // Entering delete mode always starts with no rows selected.
            if (event.getMsg().equals("SHOW_DEL")) {
                checkAll(false);    //要先默认不选择
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_DEL_ALL")) {
                // b holds the previous select-all direction, which is used only when the selection
                // is mixed.
                boolean b = isDelAll;
                // isAllChecked() counts an empty list as none checked.
                int allChecked = isAllChecked();
                // All checked (0) clears every row, none checked (1) checks every row, and mixed
                // (2) flips the last direction. For example, a mixed selection with isDelAll false
                // sets it to true and checks all rows.
                switch (allChecked) {
                    case 0:
                        isDelAll = false;
                        break;
                    case 1:
                        isDelAll = true;
                        break;
                    case 2:
                        isDelAll = !b;
                        break;
                }
                checkAll(isDelAll);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("HIDE_DEL")) {
                myCollectionAdapter.setDel(false);
            } else if (event.getMsg().equals("DEL")) {
                // Sends the current selection. A success response reloads page 1 and leaves delete
                // mode.
                delCollections();
            }
        }else {
            // Any other code reacts only to "newtokenchongxinhuoqu", which runs a full refresh.
            if(event.getMsg().equals("newtokenchongxinhuoqu")){
                onRefresh();
            }
        }
    }

    /**
     * Last direction chosen by SHOW_DEL_ALL, where true means every row was checked.
     */
    public boolean isDelAll = false;

    /**
     * Posts the checked play ids with is_collect set to "1". Codes Constant.Success and 201 both
     * count as done and trigger a page-1 reload and exit from delete mode. Any other code shows
     * the server's message, and a network error is only logged.
     */
    private void delCollections() {
        CINAPP.getInstance().logE("delCollections", "https://api.example/index.php/api/video/doCollect");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/video/doCollect", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("delCollections", s);
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    return;
                }
                if (returnData.getCode() == Constant.Success || returnData.getCode() == 201) {
                    refreshType = 1;
                    page = 1;
                    myCollect();
                    myCollectionAdapter.setDel(false);
                } else {
                    try {
                        AndroidTool.showToast(getActivity(), returnData.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("delCollections", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                int size = datas.size();
                String ids = "";
                if (size > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isChecked()) {
                            // Example: checked play ids 12 and 40 build "12,40,", and the trailing
                            // comma is then cut to give "12,40".
                            ids = ids + datas.get(i).getPlay_id() + ",";
                        }
                    }
                }
                // With nothing checked, play_id is sent as an empty string.
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);   //去除最后多余的,
                }
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("is_collect", "1");
                map.put("play_id", ids);
                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(map));
                return map;
            }
        };
        // Fetches the shared queue again if the field is still null.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Returns 0 when all rows are checked, 1 when none are, and 2 when mixed. For example,
     * [checked, unchecked] gives 2. An empty list counts as none checked.
     */
    private int isAllChecked() {
        if (datas.isEmpty()) return 1;
        boolean b = datas.get(0).isChecked();
        if (b) {
            // Once any row is unchecked, b turns false and stays false, so b ends true only if
            // every row is checked.
            for (GetVideoCollectList.DataBean dataBean : datas) {
                if (b && dataBean.isChecked()) {
                    b = true;
                } else
                    b = false;
            }
            if (b) {
                return 0;//全选了，下一个就是取消
            }
        } else {
            // Once any row is checked, b turns true and stays true, so b ends false only if no row
            // is checked.
            for (GetVideoCollectList.DataBean dataBean : datas) {
                if (!b && !dataBean.isChecked()) {
                    b = false;
                } else
                    b = true;
            }
            if (!b) {
                return 1;//全未选，下一个就是全选
            }
        }
        return 2;//有部分选中
    }

    /**
     * Reports false until init has created the adapter, and after that whether delete mode is on.
     */
    public boolean isCheckedShow() {
        if (myCollectionAdapter == null) {
            return false;
        } else
            return myCollectionAdapter.isDel();
    }

    /**
     * Counts the beans in datas whose checked flag is set.
     */
    public int getCheckedNum() {
        int j = 0;
        for (GetVideoCollectList.DataBean dataBean : datas) {
            if (dataBean.isChecked()) {
                j++;
            }
        }
        return j;
    }

    /**
     * Only sets each bean's flag and does not notify the adapter itself.
     */
    public void checkAll(boolean chekcOrNot) {
        for (GetVideoCollectList.DataBean dataBean : datas) {
            dataBean.setChecked(chekcOrNot);
        }
    }
}
