/*
 * Shows the signed-in user's collected boards in a pull-to-refresh list. It starts from the app
 * cache under "TopicListHome" and fetches from the server only when that cache is empty.
 * getTopicList either replaces or appends the data, depending on refreshType and page. The list of
 * the first category in mData backs every click, selection and deletion. FirstEvent messages from
 * EventBus switch delete mode on and off, change the selection and trigger deletion, and
 * delCollections posts the checked fids and then reloads page 1.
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
import android.widget.LinearLayout;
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
import com.example.oceanpowerchemical.activity.TopicNewPlateActivity_;
import com.example.oceanpowerchemical.adapter.MyTopicCollectionAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏列表
 */
public class MyTopicCollectionFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * Assigned by ButterKnife.bind in onCreateView, so none of the bound views may be used before
     * init runs.
     */
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;

    /**
     * The app-wide Volley queue; both request methods fetch it again if it is still null.
     */
    public RequestQueue requestQueue;

    /**
     * A value of 1 makes the next response replace the list and 2 makes it append; page starts at
     * 1 and grows by one for each load-more.
     */
    public int refreshType = 1;//刷新类型
    public int page = 1;
    public MyTopicCollectionAdapter myCollectionAdapter;
    /**
     * Holds the categories returned by the server, but only the list of index 0 is displayed, and
     * only when its cate_id is 0.
     */
    public List<GetTopicListHome.DataBean> mData = new ArrayList<>();

    /**
     * Remembers the last select-all choice so that SHOW_DEL_ALL can flip it when only some items
     * are checked.
     */
    public boolean isDelAll = false;
    /**
     * Becomes true once the loading overlay has been shown, which keeps it from appearing again on
     * later page-1 loads.
     */
    public boolean isFirstTime = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_collection_new, null);
        ButterKnife.bind(this, view);
        // init must run before register, because a sticky event delivered during registration uses
        // myCollectionAdapter.
        init();
        EventBus.getDefault().register(this);
        return view;
    }

    private void init() {
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        requestQueue = CINAPP.getInstance().getRequestQueue();

        mRefreshLayout.addOnRefreshListener(this);

        // The cache is filled by getTopicList after each replacing load; a cache hit means no
        // request is sent until a refresh or an event asks for one.
        mData = (List<GetTopicListHome.DataBean>) CINAPP.getInstance().getCatch("TopicListHome");
        if (mData == null || mData.size() < 1) {
            mData = new ArrayList<>();
            myCollectionAdapter = new MyTopicCollectionAdapter(null);
            getTopicList();
        } else {
            // A first category whose cate_id is not 0 leaves the adapter empty and shows the
            // no-data text instead.
            if (mData.get(0).getCate_id() == 0) {
                myCollectionAdapter = new MyTopicCollectionAdapter(mData.get(0).getList());
            } else {
                myCollectionAdapter = new MyTopicCollectionAdapter(null);
                if (no_date != null)
                    no_date.setVisibility(View.VISIBLE);
            }
        }

        // Every response also calls loadMoreEnd(false), so the load-more footer is set to its
        // ended state from the start.
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        myCollectionAdapter.loadMoreEnd(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Height 1 with a transparent colour gives rows a small gap rather than a visible line.
        RecyclerViewDivider divider = new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1,
                ContextCompat.getColor(getActivity(), R.color.transparent));
        rvList.addItemDecoration(divider);//添加分割线
        rvList.setAdapter(myCollectionAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In delete mode a tap flips both the checkbox and the item's checked flag; the
                // flag is what checkAll, getCheckedNum, isAllChecked and delCollections read, so
                // the view alone is not enough.
                if (myCollectionAdapter.isDel()) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        mData.get(0).getList().get(position).setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                        mData.get(0).getList().get(position).setChecked(true);
                    }
                    // Tells listeners that the selection changed, for example so a selected count
                    // can be updated.
                    EventBus.getDefault().post(new FirstEvent("CheckedChange", "0"));
                } else {
                    // When the user id is -1 and the item's fid is 52, the login screen opens
                    // instead of the board.
                    if (CINAPP.getInstance().getUId() == -1 && mData.get(0).getList().get(position).getFid() == 52) {
                        Intent intent = new Intent(getActivity(), LoginNewActivity_.class);
                        startActivity(intent);
                    } else {
                        // The fid is passed as tid, and the result comes back under request code
                        // 111.
                        TopicNewPlateActivity_.intent(getActivity())
                                .tid(mData.get(0).getList().get(position).getFid())
                                .startForResult(111);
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

    }

    @Override
    public void onRefresh() {
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getTopicList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getTopicList();
    }

    /**
     * Does nothing but log if the adapter has not been created.
     */
    private void getTopicList() {
        if (myCollectionAdapter != null) {
            if (!isFirstTime && page == 1) {
                if (ll_onLoading != null)
                    ll_onLoading.setVisibility(View.VISIBLE);
                isFirstTime = true;
            }

            // Pages hold 20 items; the user id, page and credentials all come from the app
            // singleton at call time.
            String url = "https://api.forum.example/index.php/api/topic/getTopicList?" +
                    "accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() +
                    "&user_id=" + CINAPP.getInstance().getUId() +
                    "&page=" + page +
                    "&page_size=20" +
                    "&get_tree=1";
            // the URL carries the access credentials, so only the page is logged
            CINAPP.getInstance().logE("getTopicList", "page==" + page);
            // The URL passes through getMethodGETUrl before it is sent.
            StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            CINAPP.getInstance().logE("我收藏的社区", s);
                            // The body is parsed twice: once as ReturnData to check the code, then
                            // again as GetTopicListHome for the list.
                            ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                            if (returnData == null) {
                                AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                            } else {
                                if (returnData.getCode() == Constant.Success) {
                                    GetTopicListHome getTopicListHome = MyTool.GsonToBean(s, GetTopicListHome.class);
                                    if (refreshType == 1) {
                                        // mData is cleared and refilled in place, so the click
                                        // listener and the selection methods keep seeing the same
                                        // list object.
                                        mData.clear();
                                        mData.addAll(getTopicListHome.getData());
                                        CINAPP.getInstance().saveCatch("TopicListHome", (Serializable) mData);
                                        if (!mData.isEmpty() && mData.get(0).getCate_id() == 0) {
                                            myCollectionAdapter.setNewData(mData.get(0).getList());
                                        } else {
                                            myCollectionAdapter.setNewData(null);
                                        }
                                    } else {
                                        // Append mode adds only the first category's list from the
                                        // new page.
                                        myCollectionAdapter.addData(getTopicListHome.getData().get(0).getList());
                                        myCollectionAdapter.loadMoreComplete();
                                    }
                                    myCollectionAdapter.loadMoreEnd(false);
                                } else {
                                    // Any other code keeps the current items and only ends
                                    // load-more, without a toast.
                                    myCollectionAdapter.loadMoreEnd(false);
                                }
                            }

                            // After any response, including one that failed to parse, an empty
                            // adapter shows the no-data text.
                            if (myCollectionAdapter.getData().size() == 0) {
                                if (no_date != null)
                                    no_date.setVisibility(View.VISIBLE);
                            }
                            // The refresh spinner and the overlay are closed on both the success
                            // and the error path.
                            mRefreshLayout.refreshComplete();
                            if (ll_onLoading != null)
                                ll_onLoading.setVisibility(View.GONE);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            CINAPP.getInstance().logE("aaa", volleyError.toString());
                            // A network error shows the no-data text even when older items are
                            // still listed.
                            if (no_date != null)
                                no_date.setVisibility(View.VISIBLE);
                            mRefreshLayout.refreshComplete();
                            if (ll_onLoading != null)
                                ll_onLoading.setVisibility(View.GONE);
                        }
                    });
            if (requestQueue == null) requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue.add(request);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "MyTopicCollectionFragment:适配器空了");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery means the last sticky FirstEvent arrives inside register() in onCreateView,
     * after init() has run.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // Reloads with whatever refreshType and page are current, without resetting them.
        if (event.getMsg().equals("refresh") && "MyTopicCollectionFragment".equals(event.getCode())) {
            getTopicList();
        }
        // Code "0" carries the delete-mode commands; any other code only reacts to
        // "newtokenchongxinhuoqu".
        if ("0".equals(event.getCode())) {
            if (event.getMsg().equals("TopicCollection_Refresh")) {
                getTopicList();
            }
            if (event.getMsg().equals("SHOW_DEL")) {
                // Entering delete mode clears every earlier selection.
                checkAll(false);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_DEL_ALL")) {
                // Example: all checked (0) leads to unchecking all; none checked (1) leads to
                // checking all; a partial selection (2) flips the previous isDelAll, so false
                // becomes true and all get checked.
                boolean boo = isDelAll;
                switch (isAllChecked()) {
                    case 0:
                        isDelAll = false;
                        break;
                    case 1:
                        isDelAll = true;
                        break;
                    default:
                        isDelAll = !boo;
                        break;
                }
                checkAll(isDelAll);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("HIDE_DEL")) {
                myCollectionAdapter.setDel(false);
            } else if (event.getMsg().equals("DEL")) {
                // Sends the checked items for deletion; the list reloads only after the server
                // reply.
                delCollections();
            }
        } else {
            if (event.getMsg().equals("newtokenchongxinhuoqu")) {
                onRefresh();
            }
        }
    }

    /**
     * Posts is_collect=1 and the checked fids to doCollect; network errors are only logged and
     * delete mode stays on.
     */
    private void delCollections() {
        final String url = "https://api.forum.example/index.php/api/topic/doCollect";
        CINAPP.getInstance().logE("delCollections", url);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("delCollections", s);
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData == null) {
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                            return;
                        }
                        // Code 201 is handled like success: page 1 is reloaded in replace mode,
                        // delete mode ends and other screens are told to refresh.
                        if (returnData.getCode() == Constant.Success || returnData.getCode() == 201) {
                            refreshType = 1;
                            page = 1;
                            getTopicList();
                            myCollectionAdapter.setDel(false);
                            EventBus.getDefault().post(new FirstEvent("refreshtopicsfragment", ""));
                        } else {
                            AndroidTool.showToast(getActivity(), returnData.getMsg());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("delCollections", volleyError.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the body, so the checked flags are read at send
                // time. Example: fids 3 and 7 checked give "3,7," and the trim leaves "3,7". With
                // nothing checked, fid is sent empty.
                String fids = "";
                int leg = mData.get(0).getList().size();
                if (leg > 0) {
                    for (int i = 0; i < mData.get(0).getList().size(); i++) {
                        if (mData.get(0).getList().get(i).isChecked()) {
                            fids += mData.get(0).getList().get(i).getFid() + ",";
                        }
                    }
                }
                if (fids.length() > 0) fids = fids.substring(0, fids.length() - 1);
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("is_collect", "1");
                params.put("fid", fids);
                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(params));
                // The map passes through getMethodPostMap before it is sent.
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    //0:全选，1:全未选，2部分选
    private int isAllChecked() {
        // Takes the first item's flag and scans every item, and the flag is sticky: started true,
        // one unchecked item turns it false; started false, one checked item turns it true.
        // Example: [checked, unchecked] starts true, turns false and returns 2.
        boolean isCheckAll;
        int w = 2;
        // No boards collected counts as none checked.
        if (mData.isEmpty() || mData.get(0).getList().isEmpty()) return 1;
        isCheckAll = mData.get(0).getList().get(0).isChecked();
        if (isCheckAll) {
            for (GetTopicListHome.DataBean.ListBean m : mData.get(0).getList()) {
                if (isCheckAll && m.isChecked()) {
                    isCheckAll = true;
                } else {
                    isCheckAll = false;
                }
            }
            if (isCheckAll) w = 0;
        } else {
            for (GetTopicListHome.DataBean.ListBean m : mData.get(0).getList()) {
                if (!isCheckAll && !m.isChecked()) {
                    isCheckAll = false;
                } else {
                    isCheckAll = true;
                }
            }
            if (!isCheckAll) w = 1;
        }

        return w;
    }

    /**
     * Returns false before the adapter exists.
     */
    public boolean isCheckedShow() {
        if (myCollectionAdapter == null) return false;
        return myCollectionAdapter.isDel();
    }

    /**
     * Counts the checked flags in the displayed list.
     */
    public int getCheckedNum() {
        int num = 0;
        for (GetTopicListHome.DataBean.ListBean m : mData.get(0).getList()) {
            if (m.isChecked()) num++;
        }
        return num;
    }

    /**
     * Changes only the model flags; both callers here follow it with setDel.
     */
    public void checkAll(boolean bo) {
        for (GetTopicListHome.DataBean.ListBean m : mData.get(0).getList()) {
            m.setChecked(bo);
        }
    }


}
