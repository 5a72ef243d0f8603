/*
 * Shows a paged list of log entries for the user in uid, optionally filtered by a class picked
 * from a spinner. afterView first requests the class list, and only the response to that request
 * builds the spinner and asks for the first page of entries. Pull-to-refresh, reaching the list
 * end, spinner selection and certain EventBus messages all lead to myPost, which reads the shared
 * page, refreshType and classid fields. Each response either replaces or appends to mData. Tapping
 * a row opens a detail screen for that entry.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostLogActivity_;
import com.example.oceanpowerchemical.activity.UserInfoLogActivity;
import com.example.oceanpowerchemical.adapter.UserLogAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.LogCreateData;
import com.example.oceanpowerchemical.model.LogDataModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_userinfo_log_layout)
public class UserInfo_LogFragment extends BaseFragment implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Filled from the fragment arguments; 0 means no user was passed in, and afterView then
     * replaces it.
     */
    @FragmentArg
    public int uid;
    @ViewById
    public VRefreshLayout refresh_layout;
    @ViewById
    public LinearLayout ll_onLoading;
    @ViewById
    public RecyclerView rv_list;
    @ViewById
    public Spinner dates_spinner;
    /**
     * Class filter sent as the classid query parameter; the empty string means no class is chosen.
     */
    public String classid;
    /**
     * 1-based page number sent to the server. A failed load-more steps it back so the same page is
     * asked for again.
     */
    public int page = 1;
    public UserLogAdapter userLogAdapter;
    public List<LogDataModel.DataBean> mData = new ArrayList<>();
    /**
     * Stays 0 until the first refresh or load-more, so the first page that initSpinner requests is
     * handled by the append branch in myPost.
     */
    public int refreshType = 0;// 1 刷新  2 加载
    public RequestQueue requestQueue;
    /**
     * Classes from the server, in spinner order minus the extra first entry: spinner position p
     * maps to mList index p - 1.
     */
    public List<LogCreateData.DataBean.ClassBean> mList = new ArrayList<>();
    public List<String> spinnerList = new ArrayList<>();
    public String[] spinnerItems;


    @Override
    public void onClick(View v) {
    }

    public boolean isFirstTime = false;
    public boolean isFirst = false;

    @AfterViews
    public void afterView() {
        // The check stops a second registration when the views are built again; registering twice
        // would throw in EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        // With no uid argument, the list falls back to the id that CINAPP reports.
        if (uid == 0) {
            uid = CINAPP.getInstance().getUId();
        }
        // getClassify only queues a Volley request, and Volley delivers responses on the main
        // thread. init below therefore creates userLogAdapter before any response that uses it can
        // arrive.
        getClassify();
        init();
    }

    public void init() {
        refresh_layout.addOnRefreshListener(this);
        userLogAdapter = new UserLogAdapter(mData);
        // Binds load-more to rv_list, so scrolling to the end calls onLoadMoreRequested.
        userLogAdapter.setOnLoadMoreListener(this, rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 5, getResources().getColor(R.color.main_bg)));
        rv_list.setAdapter(userLogAdapter);
        rv_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mData directly. parseInt throws NumberFormatException if the
                // entry's blogid is not a plain integer string.
                if (mData != null && mData.size() > 0) {
                    Intent intent = new Intent(getActivity(), UserInfoLogActivity.class);
                    // UserInfoLogActivity reads pid, tid and blogid as ints.
                    intent.putExtra("pid", CINAPP.getInstance().getUId());
                    intent.putExtra("tid", uid);
                    intent.putExtra("blogid", Integer.parseInt(mData.get(position).blogid));
                    startActivity(intent);
                }
            }
        });
        //详情
        userLogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                view.getId();
                return false;
            }
        });
    }

    @Click
    public void tv_hsclassify() {
        // Bound by @Click to the view with id tv_hsclassify. It opens the PostLogActivity_ screen
        // and does not change this list.
        PostLogActivity_.intent(getActivity()).start();
    }

    /**
     * Runs only after getClassify has filled spinnerItems with at least one entry. It fits the
     * spinner with the item_select and item_drop layouts, then asks for the first page directly.
     */
    public void initSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_select, spinnerItems);
        adapter.setDropDownViewResource(R.layout.item_drop);
        dates_spinner.setAdapter(adapter);
        dates_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spinnerItems.length == 0) {
                    AndroidTool.showToast(getActivity(), "请稍后操作");
                    return;
                }
                // Position 0 is the extra entry added in getClassify, so it clears the filter.
                // Example: with classes [A, B], the items are [first entry, A, B]; choosing
                // position 2 reads mList.get(1), so B's classid becomes the filter. Both branches
                // restart at page 1 through onRefresh.
                if (position == 0) {
                    classid = "";
                    onRefresh();
                } else {
                    classid = "" + mList.get(position - 1).getClassid();
                    onRefresh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        myPost();
    }

    private void showLoading() {
        if (ll_onLoading != null) {
            ll_onLoading.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (ll_onLoading != null) {
            ll_onLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the log classes for the id that CINAPP reports. This id is used even when uid names
     * a different user.
     */
    public void getClassify() {
        // The loading view is shown only on the first call, and only while page is still 1.
        if (!isFirstTime && page == 1) {
            showLoading();
            isFirstTime = true;
        }
        String url = "https://api.forum.example/index.php/api/Home_Blog/getInitializationComment?user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("创建日志分类", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest requestGET = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("创建日志分类", response);
                        LogCreateData logCreateData = MyTool.GsonToBean(response, LogCreateData.class);
                        if (logCreateData == null) {
                            if (getActivity() != null) {
                                AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                            }
                        } else {
                            if (logCreateData.getCode() == Constant.Success) {
                                // A non-empty class list builds the spinner, which then loads
                                // entries. An empty list hides the spinner and loads unfiltered
                                // entries. When the code is not Constant.Success, neither happens,
                                // and no entries are requested.
                                if (logCreateData.getData().getClassX().size() > 0) {
                                    mList.clear();
                                    spinnerList.clear();
                                    mList.addAll(logCreateData.getData().getClassX());
                                    for (LogCreateData.DataBean.ClassBean classBean : mList) {
                                        spinnerList.add(classBean.getClassname());
                                    }
                                    // Inserted after the loop so the class names stay at positions
                                    // 1..n, matching the p - 1 mapping in onItemSelected.
                                    spinnerList.add(0, "选择分类");

                                    spinnerItems = spinnerList.toArray(new String[spinnerList.size()]);
                                    if (spinnerItems.length > 0) {
                                        initSpinner();
                                    }
                                } else {
                                    if (dates_spinner != null) {
                                        dates_spinner.setVisibility(View.GONE);
                                    }
                                    classid = "";
                                    onRefresh();
                                }

                            }
                        }
                        hideLoading();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        CINAPP.getInstance().logE("创建日志分类", error.toString());
                    }
                });
        // Volley settings: 5500 ms first timeout, up to 3 retries, backoff multiplier 1.0.
        requestGET.setRetryPolicy(new DefaultRetryPolicy(5500,
                3, 1.0f));
        // The queue is fetched from CINAPP once and reused by both requests in this fragment.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(requestGET);
    }

    /**
     * Requests one page of log entries for uid, filtered by classid, at the current page. Callers
     * set page and refreshType first; onRefresh and onLoadMoreRequested do this.
     */
    public void myPost() {
        // The loading view appears only for the first request. Later loads show progress through
        // the refresh layout or the adapter's load-more footer.
        if (!isFirst) {
            if (ll_onLoading != null) {
                ll_onLoading.setVisibility(View.VISIBLE);
            }
            isFirst = true;
        }
        String url = "https://api.forum.example/index.php/api/Home_Blog/getList?user_id=" + CINAPP.getInstance().getUId() + "&res_uid=" + uid + "&classid=" + classid + "&page=" + page;
        CINAPP.getInstance().logE("MyLogActivity", CINAPP.getInstance().getMethodGETUrl(url));
        // Copied into a final local when the request is made. A later refresh or load-more that
        // changes refreshType before this response arrives therefore cannot change how this
        // response is applied.
        final int requestType = refreshType;
        StringRequest requestGET = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("MyLogActivity ReturnData", response);
                        LogDataModel logDataModel = MyTool.GsonToBean(response, LogDataModel.class);
                        if (logDataModel == null) {
                            if (getActivity() != null) {
                                AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                            }
                        } else {
                            if (logDataModel.getCode() == Constant.Success) {
                                // Type 1 replaces the whole list, for a refresh. Types 0 and 2
                                // append and close the load-more footer, for the first page or a
                                // later page.
                                if (requestType == 1) {
                                    mData.clear();
                                    mData.addAll(logDataModel.getData());
                                    userLogAdapter.setNewData(mData);
                                } else {
                                    userLogAdapter.addData(logDataModel.getData());
                                    userLogAdapter.loadMoreComplete();
                                }
                                // A page with fewer than 10 entries is taken as the last one.
                                // Example: 7 entries on page 3 end load-more, so no page 4 is
                                // requested.
                                if (logDataModel.getData().size() < 10) {
                                    userLogAdapter.loadMoreEnd(false);
                                }
                            } else if (requestType == 2) {
                                page--;
                                userLogAdapter.loadMoreFail();
                            }
                        }
                        // These run for every parsed or unparsed response, so the refresh spinner
                        // and loading view never stay up.
                        if (refresh_layout != null) {
                            refresh_layout.refreshComplete();
                        }
                        if (userLogAdapter != null) {
                            userLogAdapter.setEmptyView(R.layout.new_no_data);
                        }
                        if (ll_onLoading != null) {
                            ll_onLoading.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (ll_onLoading != null) {
                            ll_onLoading.setVisibility(View.GONE);
                        }
                        if (refresh_layout != null) {
                            refresh_layout.refreshComplete();
                        }
                        if (userLogAdapter != null) {
                            userLogAdapter.setEmptyView(R.layout.new_no_data);
                        }
                        // The network error path undoes the page step in the same way as a
                        // non-success code, so the page count and the loaded data stay in line.
                        if (requestType == 2) {
                            page--;
                            if (userLogAdapter != null) {
                                userLogAdapter.loadMoreFail();
                            }
                        }
                        CINAPP.getInstance().logE("MyLogActivity", error.toString());
                    }
                });

        requestGET.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(requestGET);
    }

    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        myPost();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        myPost();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in afterView, so the bus holds no reference to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

    /**
     * Sticky: a matching FirstEvent posted before registration is delivered as soon as afterView
     * registers. POSTING runs this on the thread that posted the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost UserInfo_MyArticleFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // All three recognised messages lead to the same full refresh. Any other message is only
        // logged.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        } else if (event.getMsg().equals("userlog_Refresh")) {
            onRefresh();
        } else if (event.getMsg().equals("userLogRefresh")) {
            onRefresh();//需要刷新
        }

    }
}
