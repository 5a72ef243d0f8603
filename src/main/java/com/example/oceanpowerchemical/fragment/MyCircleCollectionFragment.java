/*
 * Shows the signed-in user's collected circles as a paged list. getTopicList() fetches pages of 15
 * through the app-wide Volley queue, and onRefresh(), onLoadMoreRequested(), reLoad() and EventBus
 * messages set page and refreshType before calling it. Its response listener either replaces mData
 * or appends to the adapter, then settles the empty text, spinner and loading overlay. Row taps
 * open a circle or, in delete mode, toggle a checked flag kept on the DataBean items. The focus
 * button posts a collect or uncollect request and reloads on success.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.circle.CircleClassifyActivity_;
import com.example.oceanpowerchemical.activity.circle.HcCircleActivity_;
import com.example.oceanpowerchemical.adapter.MyCircleCollectionAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.circle.HotCircleModel;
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

/** 我收藏的圈子列表 */
public class MyCircleCollectionFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * These seven views are set by ButterKnife.bind() in onCreateView through
     * MyCircleCollectionFragment_ViewBinding, whose unbind() sets them back to null; code running
     * after that would find them null, which the checks on several of them cover.
     */
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_classify)
    public TextView tv_classify;
    @BindView(R.id.img_close)
    public ImageView img_close;
    @BindView(R.id.rl_classify)
    public RelativeLayout rl_classify;
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;  //加载中

    /**
     * Created in init() for each new view with null data and filled by getTopicList(); its isDel()
     * flag decides whether a row tap opens a circle or toggles a checkbox.
     */
    public MyCircleCollectionAdapter myCollectionAdapter;
    /**
     * 1：下拉刷新(默认)，2：加载更多
     */
    public int refreshType = 1;
    /**
     * 当前页码 (默认1)
     */
    public int page = 1;
    /**
     * Items shown in the list: adapter click positions index into it, and the checked flags read
     * by isAllChecked(), getCheckedNum() and checkAll() live on its elements. As a fragment field
     * it outlives the view.
     */
    public List<HotCircleModel.DataBean> mData = new ArrayList<>();
    /**
     * The application-wide Volley queue; both request methods fetch it again if it is null before
     * adding.
     */
    public RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means no container supplies layout params for the root.
        View view = inflater.inflate(R.layout.fragment_hotcircle_new, null);
        ButterKnife.bind(this, view);
        init();
        // The subscription is sticky, so the latest FirstEvent is delivered during this call,
        // after init() has built the adapter and list. onDestroy() undoes this registration, so a
        // recreated view finds the fragment registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /** 初始化控件 */
    private void init() {
        // Both the empty text and the classify bar start hidden; the listeners of getTopicList()
        // show the empty text again when the adapter holds no data.
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        if (rl_classify != null) {
            rl_classify.setVisibility(View.GONE);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);

        // Either way the adapter starts with null data; rows arrive from getTopicList() at the end
        // of init().
        if (mData == null || mData.size() < 1) {
            mData = new ArrayList<>();
            myCollectionAdapter = new MyCircleCollectionAdapter(null);
        } else {
            myCollectionAdapter = new MyCircleCollectionAdapter(null);
            if (no_date != null) {
                no_date.setVisibility(View.VISIBLE);
            }
        }
        // Attaching load-more to rvList makes the adapter call onLoadMoreRequested() when the list
        // is scrolled to its end.
        myCollectionAdapter.setOnLoadMoreListener(MyCircleCollectionFragment.this, rvList);
        myCollectionAdapter.loadMoreEnd(false);// 第1次进入页面的时候 里面没有数据，所以设置为false

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.main_bg)));
        rvList.setAdapter(myCollectionAdapter);
        //item点击监听
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In delete mode a tap flips both the row's CheckBox and the DataBean's flag so
                // they stay in step.
                if (myCollectionAdapter.isDel()) {
                    CheckBox ck_Change = view.findViewById(R.id.checkBox);
                    if (ck_Change.isChecked()) {
                        ck_Change.setChecked(false);
                        mData.get(position).setChecked(false);
                    } else {
                        ck_Change.setChecked(true);
                        mData.get(position).setChecked(true);
                    }
                    // Every FirstEvent subscriber receives this, including this fragment in
                    // POSTING mode, synchronously; its message matches no branch of onEventPost().
                    EventBus.getDefault().post(new FirstEvent("CheckedChange", "0"));
                } else {
                    // The whole model goes along, with its fid passed as tid.
                    HcCircleActivity_.intent(getActivity()).hotCircleModel(mData.get(position)).tid(mData.get(position).fid).startForResult(618);
                }
            }
        });
        tv_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The classify screen is opened with fromtype 2 and the pop_enter_anim transition.
                CircleClassifyActivity_.intent(getActivity()).fromtype(2).start();
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            }
        });
        //添加关注按钮
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_focus) {
                    // With no data the tap is only logged and mData is not indexed.
                    if (mData.size() == 0) {
                        CINAPP.getInstance().logE("onSimpleItemClick", "无数据");
                    } else if (CINAPP.getInstance().getUId()==-1) {
                        startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    } else {
                        // The button stays disabled until addFocus() gets a response, so a second
                        // tap cannot send another request meanwhile.
                        view.setEnabled(false);
                        // is_focus 1 means already collected, so the request type is 0
                        // (uncollect); any other value sends 1.
                        if (mData.get(position).is_focus == 1) {
                            addFocus(0, position, view);
                        } else {
                            addFocus(1, position, view);
                        }
                    }
                }
                return false;
            }
        });
        //请求网络数据
        getTopicList();
    }

    /**
     * 添加关注
     *
     * @param type     是否关注(0：取消关注 1：关注 )
     * @param position
     */
    private void addFocus(final int type, final int position, View view) {
        String addurl = "https://app.forum.example/index.php/api/topic/doCollect";
        CINAPP.getInstance().logE("addFocus URL= ", addurl);

        StringRequest request = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/circle_news/circleCollection",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addFocus", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        // Re-enabled before parsing, so the button works again whatever the answer
                        // holds.
                        view.setEnabled(true);
                        // Both Constant.Success and 201 count as success and reload the list from
                        // the current page. An unreadable answer shows the generic error.
                        if (returnData == null) {
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        } else if (returnData.getCode() == Constant.Success || returnData.getCode()==201) {
                            getTopicList();
                        } else {
                            // Any exception thrown while showing the server's message is caught
                            // and dropped.
                            try {
                                AndroidTool.showToast(getActivity(), returnData.getMsg());
                            } catch (Exception e) {
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("aaa", error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams() when it builds the body, so fid is read from mData at
                // that moment rather than when addFocus() ran; getMethodPostMap() wraps the three
                // fields.
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("type", "" + type);
                map.put("fid", "" + mData.get(position).fid);

                CINAPP.getInstance().logE("addFocus", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * 1.下拉刷新
     */
    @Override
    public void onRefresh() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        // Replace mode on page 1: the response clears mData before adding the new rows.
        refreshType = 1;
        page = 1;
        getTopicList();
    }

    /**
     * 2.上拉加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Append mode on the next page; e.g. after page 1 this asks for page 2 and its items go
        // after the current rows.
        refreshType = 2;
        page++;
        getTopicList();
    }

    /**
     * 8.重新加载
     */
    @Override
    public void reLoad(int type) {
        // Reloads only when nothing is shown yet; with a non-empty list the call does nothing.
        if (mData != null && mData.size() == 0) {
            refreshType = 1;
            page = 1;
            getTopicList();
        }
    }

    /**
     * Set by the first page-1 fetch, so the full-screen loading overlay appears once; later page-1
     * fetches do not show it.
     */
    public boolean isFirstTime = false;

    /**
     * 3.获取收藏的圈子列表
     */
    private void getTopicList() {
        if (!isFirstTime && page == 1) {
            if (ll_onLoading != null) {
                ll_onLoading.setVisibility(View.VISIBLE);
            }
            isFirstTime = true;
        }
        // page_size is 15; user_id and page come from the current state, and getMethodGETUrl()
        // builds the URL that is both logged and requested.
        String url = "https://app.forum.example/index.php/api/circle_news/myCollectionCircle?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&page_size=15";
        CINAPP.getInstance().logE("圈子列表", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("圈子列表", arg0);
                        HotCircleModel hotCircleModel = MyTool.GsonToBean(arg0, HotCircleModel.class);
                        if (hotCircleModel == null) {
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        } else {
                            if (hotCircleModel.code == Constant.Success) {
                                // refreshType 1 replaces the whole list with this page; 2 appends
                                // it and ends the load-more spinner with loadMoreComplete().
                                if (refreshType == 1) {
                                    mData.clear();
                                    mData.addAll(hotCircleModel.data);
                                    myCollectionAdapter.setNewData(mData);
                                } else {
                                    myCollectionAdapter.addData(hotCircleModel.data);
                                    myCollectionAdapter.loadMoreComplete();
                                }
                                // A page shorter than 10 items ends load-more: e.g. 7 items stop
                                // further paging, while 12 of the 15 requested leave it open for
                                // another request.
                                if (hotCircleModel.data.size() < 10) {
                                    myCollectionAdapter.loadMoreEnd(false);
                                }
                            } else {
                                // A non-success code also stops load-more and keeps the current
                                // rows.
                                myCollectionAdapter.loadMoreEnd(false);
                            }
                        }

                        // Runs after every response, parsed or not: an empty adapter shows the
                        // no-data text, and the spinner and overlay are cleared either way.
                        if (myCollectionAdapter != null) {
                            if (myCollectionAdapter.getData().size() == 0) {
                                if (no_date != null) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        mRefreshLayout.refreshComplete();
                        if (ll_onLoading != null) {
                            ll_onLoading.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        CINAPP.getInstance().logE("aaa", arg0.toString());
                        // On a network error the rows are kept; the empty text appears only if
                        // nothing was loaded.
                        if (myCollectionAdapter.getData().size() == 0) {
                            if (no_date != null) {
                                no_date.setVisibility(View.VISIBLE);
                            }
                        }
                        mRefreshLayout.refreshComplete();
                        if (ll_onLoading != null) {
                            ll_onLoading.setVisibility(View.GONE);
                        }
                    }
                });
        // 5500 ms initial timeout, up to 3 retries, multiplier 1.0: Volley adds timeout times
        // multiplier on each retry, so attempts wait 5500, 11000, 22000 and 44000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request); // 开始请求
    }


    //////////////// eventbus
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register() in onCreateView; it runs when the fragment itself is
        // destroyed, not when only its view is.
        EventBus.getDefault().unregister(this);
    }

    //eventbus订阅
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // A refresh addressed to MyTopicCollectionFragment reloads with the current page and
        // refreshType, while the token message below restarts from page 1 through onRefresh().
        if (event.getMsg().equals("refresh") && "MyTopicCollectionFragment".equals(event.getCode())) {
            getTopicList();
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        } else if ("0".equals(event.getCode())) {
            if (event.getMsg().equals("TopicCollection_Refresh")) {
                getTopicList();
            }
            // Entering delete mode starts with every item unchecked.
            if (event.getMsg().equals("SHOW_DEL")) {        // 显示删除按钮
                checkAll(false);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_DEL_ALL")) {        // 显示删除全部按钮
                // Select-all toggle: all checked (0) clears every item, none checked (1) checks
                // every item, and a mixed list (2) flips the last choice in isDelAll; e.g. three
                // items with one checked and isDelAll false become all checked.
                boolean is_select_all = isDelAll;
                switch (isAllChecked()) {
                    case 0:
                        is_select_all = false;
                        break;
                    case 1:
                        is_select_all = true;
                        break;
                    default:
                        is_select_all = !is_select_all;
                        break;
                }
                isDelAll = is_select_all;
                checkAll(is_select_all);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("HIDE_DEL")) {   // 隐藏删除按钮
                myCollectionAdapter.setDel(false);
            } else if (event.getMsg().equals("DEL")) {   // 删除按钮
            }
        }
    }

    /**
     * 判断是否全选或者全不选 return   0：全选即选中 1全不选即不选中  2：其他
     */
    private int isAllChecked() {
        // An empty mData counts as none checked.
        if (mData.isEmpty()) return 1;
        // The first item picks the branch. If it is checked, the flag stays true only while every
        // item is checked, giving 0; if not, the flag turns true at the first checked item and
        // stays true, so 1 comes only when none is checked. All else gives 2: e.g. [checked,
        // unchecked] and [unchecked, checked] both give 2.
        boolean is_select_all = mData.get(0).isChecked();    // 第一个选中状态
        if (is_select_all) {  // 判断是否全选
            for (HotCircleModel.DataBean fileBean : mData) {
                if (is_select_all && fileBean.isChecked()) {
                    is_select_all = true;
                } else {
                    is_select_all = false;
                }
            }
            if (is_select_all) {
                return 0;
            }
        } else {
            for (HotCircleModel.DataBean fileBean : mData) {
                if (is_select_all || fileBean.isChecked()) {
                    is_select_all = true;
                } else {
                    is_select_all = false;
                }
            }
            if (!is_select_all) {
                return 1;
            }
        }
        return 2;
    }


    /**
     * True only while the adapter exists and is in delete mode; before init() it returns false.
     */
    public boolean isCheckedShow() {
        if (myCollectionAdapter == null) {
            return false;
        } else {
            return myCollectionAdapter.isDel();
        }
    }

    /**
     * Counts items whose checked flag is set, e.g. 2 of 5 selected gives 2; an empty list gives 0.
     */
    public int getCheckedNum() {        // 选中的数量
        int allChecked = 0;
        for (HotCircleModel.DataBean courseBean : mData) {
            if (courseBean.isChecked()) {
                allChecked++;
            }
        }
        return allChecked;
    }

    /**
     * Last select-all choice; SHOW_DEL_ALL flips it for a mixed list and otherwise overwrites it
     * with the state it applies.
     */
    public boolean isDelAll = false;

    /**
     * Sets the flag on every DataBean in mData; no adapter method is called here, and
     * onEventPost() calls setDel(true) right after.
     */
    public void checkAll(boolean isCheck) {
        for (HotCircleModel.DataBean courseBean : mData) {
            courseBean.setChecked(isCheck);
        }
    }

}
