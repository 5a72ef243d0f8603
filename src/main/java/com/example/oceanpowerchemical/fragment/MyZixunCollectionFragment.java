/*
 * Shows the current user's collection list (type 2) as a paged, pull-to-refresh list and lets the
 * user mark rows and delete them. onCreateView binds the views, and init() builds the adapter over
 * the shared datas list and sends the first request, after which the fragment registers for
 * FirstEvent messages. Refresh, load-more and reload events all go through myCollect(), which
 * reads page and refreshType to decide whether a reply replaces or extends datas. Delete mode is
 * driven by events with code "3": they switch the adapter's delete flag, set check flags on datas
 * and call delCollections(), which posts the checked ids and reloads page 1 on success.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.example.oceanpowerchemical.activity.ZixunInfoActivity;
import com.example.oceanpowerchemical.adapter.MyZixunCollectionAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetZixunCollectList;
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
 * page, refreshType and datas are shared by every request callback, so a reply is handled with
 * whatever values they hold when it arrives.
 */
public class MyZixunCollectionFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    public RequestQueue requestQueue;
    /**
     * Page number sent in the request, starting at 1; reset to 1 on refresh and raised by one
     * before each load-more request.
     */
    public int page = 1;
    /**
     * Starts at 0, so the first load from init() takes the append branch of the reply handler, not
     * the replace branch.
     */
    public int refreshType;//1-刷新 2-加载更多
    public MyZixunCollectionAdapter myCollectionAdapter;
    /**
     * Backing list handed to the adapter; the check flags on its items drive isAllChecked,
     * getCheckedNum and the ids that delCollections sends.
     */
    public List<GetZixunCollectList.DataBean> datas = new ArrayList<>();


    /**
     * Keeps the last select-all choice, so repeated select-all on a mixed selection alternates
     * between checking and unchecking everything.
     */
    public boolean isDelAll = false;//是否全选删除

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_collection_new, null);
        ButterKnife.bind(this, view);
        init();
        // The subscriber is sticky, so a pending FirstEvent is delivered inside register(); it
        // comes after init() has created the adapter. Only onDestroy unregisters, so a recreated
        // view finds the fragment registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void init() {
        // Hides the empty-list message until a reply shows that the list is empty.
        if (no_date != null) no_date.setVisibility(View.GONE);
        requestQueue = CINAPP.getInstance().getRequestQueue();

        mRefreshLayout.addOnRefreshListener(this);

        // The adapter must exist before myCollect() runs, because myCollect() only logs while it
        // is null.
        myCollectionAdapter = new MyZixunCollectionAdapter(datas);
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10,
                ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myCollectionAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In delete mode a tap flips the row's checkbox instead of opening the entry;
                // otherwise a user id of -1 opens the login screen instead of the detail screen.
                if (myCollectionAdapter.isDel()) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                } else {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    } else {
                        Intent intent = new Intent(getActivity(), ZixunInfoActivity.class);
                        // position indexes datas directly, so datas must match the adapter's rows.
                        intent.putExtra("tid", datas.get(position).getTid());
                        intent.putExtra("title", "资讯");
                        startActivityForResult(intent, 444);
                    }
                }
            }
        });
        myCollect();
    }

    /**
     * Pull-to-refresh resets to page 1 in replace mode before reloading.
     */
    @Override
    public void onRefresh() {
        if (no_date != null) no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        myCollect();
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the next page in append mode; for example, after pages 1 and 2 are shown, page
        // becomes 3.
        refreshType = 2;
        page++;
        myCollect();
    }

    private void myCollect() {
        // Guards against events that arrive before init() has created the adapter; such a call
        // only logs.
        if (myCollectionAdapter != null) {
            // Asks for 20 items of the current page for the current user id; the URL goes through
            // getMethodGETUrl before it is sent.
            String url = "https://apptop.forum.example/index.php/api/Article/myCollect" + "?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&page_size=" + 20 + "&type=2";
            CINAPP.getInstance().logE("MyZixunCollectionFragment MYCOLLECT url", CINAPP.getInstance().getMethodGETUrl(url));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("我收藏的 MyZixunCollectionFragment 資訊", response);
                    ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                    // A reply that does not parse gives a toast, but it still reaches the empty
                    // check and stops the refresh spinner.
                    if (returnData == null) {
                        AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    } else if (returnData.getCode() == Constant.Success) {
                        GetZixunCollectList getMyCollectList = MyTool.GsonToBean(response, GetZixunCollectList.class);
                        // Refresh replaces datas in place and hands the same list back to the
                        // adapter; any other mode appends and closes the load-more footer.
                        if (refreshType == 1) {
                            datas.clear();
                            datas.addAll(getMyCollectList.getData());
                            myCollectionAdapter.setNewData(datas);
                        } else {
                            myCollectionAdapter.addData(getMyCollectList.getData());
                            myCollectionAdapter.loadMoreComplete();
                        }
                        // Fewer than 10 items ends paging; for example, a page of 7 stops further
                        // load-more calls. A non-success code also ends paging.
                        if (getMyCollectList.getData().size() < 10) {
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                    } else {
                        myCollectionAdapter.loadMoreEnd(false);
                    }
                    // Shown only when the adapter holds no rows after this reply; it is hidden
                    // again only in init() and onRefresh().
                    if (myCollectionAdapter.getData().size() == 0) {
                        if (no_date != null) no_date.setVisibility(View.VISIBLE);
                    }
                    // Stops the pull-to-refresh spinner whichever branch ran.
                    mRefreshLayout.refreshComplete();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("MyVideoCollectionFragment", error.toString());
                    // Any network error shows the empty message, even when rows are already on
                    // screen.
                    if (no_date != null) no_date.setVisibility(View.VISIBLE);
                    mRefreshLayout.refreshComplete();
                }
            });

            // Fetches the shared queue again if it was never set.
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(stringRequest);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "MyZixunCollectionFragment:适配器空了");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only on events with code "3". "refresh" and "ZixunCollection_Refresh" both reload page
     * 1, and the other messages switch delete mode or start deletion.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {

        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // getMsg() is dereferenced directly, so code-3 events need a non-null message.
        if ("3".equals(event.getCode())) {
            if (event.getMsg().equals("refresh")) {
                refreshType = 1;
                page = 1;
                myCollect();
            }
            if (event.getMsg().equals("ZixunCollection_Refresh")) {
                refreshType = 1;
                page = 1;
                myCollect();
            }
            if (event.getMsg().equals("SHOW_DEL")) {
                // Entering delete mode clears every check first.
                checkAll(false);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_DEL_ALL")) {//全选
                boolean isDel = isDelAll;
                // Worked cases: with all 3 rows checked the result is 0, so all are unchecked;
                // with none checked it is 1, so all are checked; with 1 of 3 checked it is 2 and
                // isDelAll flips, for example from false to true, so all are checked.
                switch (isAllChecked()) {
                    case 0://全选 false
                        isDelAll = false;
                        break;
                    case 1://全否 true
                        isDelAll = true;
                        break;
                    case 2://不全是
                        isDelAll = !isDel;
                        break;
                }
                checkAll(isDelAll);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("HIDE_DEL")) {
                myCollectionAdapter.setDel(false);
            } else if (event.getMsg().equals("DEL")) {
                // The list and delete mode change only after the server replies to this post.
                delCollections();
            }


        }
    }

    /**
     * Posts the checked rows for removal. Volley calls getParams when it sends the request, so the
     * body reflects the check flags at that moment.
     */
    private void delCollections() {
        String url = "https://apptop.forum.example/index.php/api/Article/doCollect";
        CINAPP.getInstance().logE("delCollections", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("delCollections", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        } else if (returnData.getCode() == Constant.Success || returnData.getCode() == 201) {
                            refreshType = 1;
                            page = 1;
                            myCollect();
                            myCollectionAdapter.setDel(false);
                        } else {
                            try {
                                AndroidTool.showToast(getActivity(), returnData.getMsg());
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged, and delete mode and the checks stay as they
                // were.
                CINAPP.getInstance().logE("delCollections", error.toString());
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Joins the checked article ids with commas and drops the trailing comma; for
                // example, checked ids 12 and 40 give "12,40". With none checked, an empty string
                // is sent.
                String ids = "";
                if (datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isChecked()) {
                            ids += datas.get(i).getArticleid() + ",";
                        }
                    }
                }
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("is_collect", "1");
                params.put("articleid", ids);

                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));

                // Returns the map after getMethodPostMap, the same transform that is logged above.
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * An empty list counts as none checked. The result codes are 0 for all checked, 1 for none
     * checked and 2 for mixed.
     */
    private int isAllChecked() {//0-全选 1-全否 2-不全是
        if (datas.isEmpty()) return 1;
        // The first item decides which loop runs: if it is checked, an AND over all items tests
        // for all checked; otherwise an OR tests for any checked. For example, [false, true] gives
        // OR true and falls through to 2.
        boolean boo = datas.get(0).isChecked();
        if (boo) {
            for (GetZixunCollectList.DataBean dataBean : datas) {
                boo = boo && dataBean.isChecked();
            }
            if (boo) {
                return 0;
            }
        } else {
            for (GetZixunCollectList.DataBean dataBean : datas) {
                boo = boo || dataBean.isChecked();
            }
            if (!boo) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * False until the adapter exists.
     */
    public boolean isCheckedShow() {
        return myCollectionAdapter == null ? false : myCollectionAdapter.isDel();
    }

    /**
     * Counts the checked items in datas; for example, 2 of 5 checked gives 2.
     */
    public int getCheckedNum() {
        int n = 0;
        for (GetZixunCollectList.DataBean dataBean : datas) {
            if (dataBean.isChecked()) {
                n++;
            }
        }
        return n;
    }

    /**
     * Sets the flag on every item but does not notify the adapter; callers here follow it with
     * setDel(true).
     */
    public void checkAll(boolean boo) {
        for (GetZixunCollectList.DataBean dataBean : datas) {
            dataBean.setChecked(boo);
        }
    }
}
