/*
 * Shows three paged ranking lists, each in its own FrameLayout, and switches between them with a
 * RadioGroup so that only the selected frame is visible. Each list keeps its own adapter, data
 * list, page, refreshType, refresh layout, RecyclerView and empty label, plus a request method
 * that differs from the others by the cycle value it sends. Pull-to-refresh resets a list to page
 * 1 with refreshType 1, and load-more advances the page with refreshType 2. The Volley response
 * then replaces or appends rows. A tab's first request is sent when its radio button is checked
 * while its list is empty.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.PaihangBangAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.example.oceanpowerchemical.json.PaihangbangData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoPaihangbangFragment extends VideoBaseFragment implements RadioGroup.OnCheckedChangeListener {
    public PaihangBangAdapter paihangBangAdapter;
    public PaihangBangAdapter paihangBangAdapter1;
    public PaihangBangAdapter paihangBangAdapter2;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.refresh_layout1)
    public VRefreshLayout mRefreshLayout1;
    @BindView(R.id.refresh_layout2)
    public VRefreshLayout mRefreshLayout2;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.rv_list1)
    public RecyclerView rvList1;
    @BindView(R.id.rv_list2)
    public RecyclerView rvList2;
    /**
     * Kept across onCreateView calls so that a view inflated earlier can be detached from its old
     * parent.
     */
    public View inflaterView;
    /**
     * 1 means the next response replaces the list, as on first load or refresh; 2 means it is
     * appended after a load-more. It is set before each request and read when the answer arrives.
     */
    public int refreshType = 1;
    public int refreshType1 = 1;
    public int refreshType2 = 1;
    /**
     * Page number sent with the next request: starts at 1, goes back to 1 on refresh, and goes up
     * by one before each load-more request.
     */
    public int page = 1;
    public int page1 = 1;
    public int page2 = 1;
    /**
     * Backing lists given to the adapters when they are built; while a list holds rows,
     * onCheckedChanged sends no new request for that tab.
     */
    public List<PaihangbangData.DatanumBean> mData = new ArrayList<>();
    public List<PaihangbangData.DatanumBean> mData1 = new ArrayList<>();
    public List<PaihangbangData.DatanumBean> mData2 = new ArrayList<>();
    public RequestQueue requestQueue;
    @BindView(R.id.fl_zhou)
    public FrameLayout fl_zhou;
    @BindView(R.id.fl_yue)
    public FrameLayout fl_yue;
    @BindView(R.id.fl_total)
    public FrameLayout fl_total;
    @BindView(R.id.btn_zhou)
    public RadioButton btn_zhou;
    @BindView(R.id.btn_yue)
    public RadioButton btn_yue;
    @BindView(R.id.btn_total)
    public RadioButton btn_total;
    @BindView(R.id.radioGroup)
    public RadioGroup radioGroup;
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.no_date1)
    public TextView no_date1;
    @BindView(R.id.no_date2)
    public TextView no_date2;

    /**
     * Becomes true as soon as getRankingList2 queues a request, not when the request answers; from
     * then on reLoad() does nothing.
     */
    public boolean isFirstTime = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        // Detaches the view built on an earlier call, if it still has a parent, before a new one
        // is inflated.
        if (inflaterView != null && inflaterView.getParent() != null) {
            ((ViewGroup) inflaterView.getParent()).removeView(inflaterView);
        }
        // With a null root, the layout's top-level layout params are not applied here; the caller
        // that receives the returned view attaches it.
        inflaterView = inflater.inflate(R.layout.activity_tab_viewpager_paihangbang, null);
        // Fills every @BindView field; initViews() depends on all of them being non-null.
        ButterKnife.bind(this, inflaterView);
        initViews();//初始化views
        return inflaterView;
    }


    //tab切换时展示的内容刷新
    @Override
    public void reLoad() {
        // Checking btn_total fires onCheckedChanged, which shows the third frame and calls
        // getRankingList2 if mData2 is empty; that request's callbacks close the load dialog
        // opened here.
        if (!isFirstTime){
            AndroidTool.showLoadDialog(getActivity());
            btn_total.setChecked(true);
        }

    }

    private void initViews() {
        //设置默认显示周榜内容
        fl_zhou.setVisibility(View.VISIBLE);
        fl_yue.setVisibility(View.GONE);
        fl_total.setVisibility(View.GONE);
        // Fetched here so that all three request methods share one queue; they fetch it again only
        // if it is still null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        radioGroup.setOnCheckedChangeListener(this);
        //周榜
        paihangBangAdapter = new PaihangBangAdapter(mData);
        // The adapter calls this when rvList reaches its end; the page goes up before the request,
        // so after page 1 the next query asks for page=2.
        paihangBangAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                CINAPP.getInstance().logE("onLoadMoreRequested", "jifen_JiluAdapter");
                refreshType = 2;
                page++;
                getRankingList();
            }
        }, rvList);

        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CINAPP.getInstance().logE("onRefresh", "mRefreshLayout");
                // no_date is null-checked here and in the response, while the other two labels are
                // used without a check.
                if (no_date != null) {
                    no_date.setVisibility(View.GONE);
                }
                refreshType = 1;
                page = 1;
                getRankingList();
            }
        });


        //月榜
        paihangBangAdapter1 = new PaihangBangAdapter(mData1);
        paihangBangAdapter1.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                CINAPP.getInstance().logE("onLoadMoreRequested", "jifen_JiluAdapter");
                refreshType1 = 2;
                page1++;
                getRankingList1();
            }
        }, rvList1);

        mRefreshLayout1.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CINAPP.getInstance().logE("onRefresh", "mRefreshLayout");
                no_date1.setVisibility(View.GONE);

                refreshType1 = 1;
                page1 = 1;
                getRankingList1();
            }
        });


        //总榜
        paihangBangAdapter2 = new PaihangBangAdapter(mData2);
        paihangBangAdapter2.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                CINAPP.getInstance().logE("onLoadMoreRequested", "jifen_JiluAdapter");
                refreshType2 = 2;
                page2++;
                getRankingList2();
            }
        }, rvList2);

        mRefreshLayout2.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CINAPP.getInstance().logE("onRefresh", "mRefreshLayout");
                no_date2.setVisibility(View.GONE);

                refreshType2 = 1;
                page2 = 1;
                getRankingList2();
            }
        });


        // Each list needs its own LinearLayoutManager, because a layout manager cannot be shared
        // between RecyclerViews.
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList1.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList2.setLayoutManager(new LinearLayoutManager(getActivity()));

        rvList.setAdapter(paihangBangAdapter);
        rvList1.setAdapter(paihangBangAdapter1);
        rvList2.setAdapter(paihangBangAdapter2);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hides all three frames first, so that exactly one frame becomes visible in the switch
        // below, or none if the checked id matches no case.
        CINAPP.getInstance().logE("onCheckedChanged" + group.getCheckedRadioButtonId());
        fl_zhou.setVisibility(View.GONE);
        fl_yue.setVisibility(View.GONE);
        fl_total.setVisibility(View.GONE);

        switch (group.getCheckedRadioButtonId()) {
            case R.id.btn_zhou:
                fl_zhou.setVisibility(View.VISIBLE);
                // Only an empty tab triggers a request, so switching back to a loaded tab keeps
                // its rows and its current page.
                if (mData == null || mData.size() == 0) {
                    if (no_date != null) {
                        no_date.setVisibility(View.GONE);
                    }
                    refreshType = 1;
                    page = 1;
                    getRankingList();
                }

                break;
            case R.id.btn_yue:
                fl_yue.setVisibility(View.VISIBLE);
                if (mData1 == null || mData1.size() == 0) {
                    // Each tab hides its empty label while the first request is in flight; the
                    // answer shows it again if the list stays empty.
                    no_date1.setVisibility(View.GONE);
                    refreshType1 = 1;
                    page1 = 1;
                    getRankingList1();
                }
                break;
            case R.id.btn_total:
                fl_total.setVisibility(View.VISIBLE);
                if (mData2 == null || mData2.size() == 0) {
                    no_date2.setVisibility(View.GONE);
                    refreshType2 = 1;
                    page2 = 1;
                    getRankingList2();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 0 总表
     * 1 月表
     * 2 周表
     */
    private void getRankingList() {

        // The adapter is null only before initViews() has run; in that case no request is sent and
        // the call is only logged.
        if (paihangBangAdapter != null) {
            // cycle=2 picks this list's ranking; page comes from the field, so after one load-more
            // the query ends in page=2.
            String url = "https://api.example/index.php/api/video/getRankingList?cycle=2&vtype=1&page=" + page;
            CINAPP.getInstance().logE("getRankingList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String
                            >() {

                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("getRankingList ", response);
                            // When the parsed result is null, the user sees a generic error toast
                            // and the rows stay as they were.
                            PaihangbangData result = MyTool.GsonToBean(response, PaihangbangData.class);

                            if (result == null) {
                                AndroidTool.showToast(getActivity(), VideoPaihangbangFragment.this.getResources().getString(R.string.error_message));
                            } else {
                                if (result.getCode() == Constant.Success) {
                                    // On refresh, mData is cleared and refilled in place, so the
                                    // emptiness check in onCheckedChanged sees the new rows.
                                    if (refreshType == 1) {
                                        mData.clear();
                                        mData.addAll(result.getDatanum());
                                        paihangBangAdapter.setNewData(mData);
                                    } else {
                                        // Appends the new page and lets the adapter ask for more
                                        // again.
                                        paihangBangAdapter.addData(result.getDatanum());
                                        paihangBangAdapter.loadMoreComplete();
                                    }
                                    // A page with no rows ends load-more, so the adapter stops
                                    // calling onLoadMoreRequested for this list.
                                    if (result.getDatanum().size() == 0) {
                                        paihangBangAdapter.loadMoreEnd(false);
                                    }
                                } else {
                                    // A non-success code also ends load-more and leaves the
                                    // existing rows in place.
                                    paihangBangAdapter.loadMoreEnd(false);
                                }
                            }
                            // Runs on every path, including a null result, so any answer that
                            // leaves the list empty shows no_date.
                            if (paihangBangAdapter.getData().size() == 0) {
                                if (no_date != null) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            }
                            // Stops the pull-to-refresh indicator whether or not rows arrived.
                            mRefreshLayout.refreshComplete();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CINAPP.getInstance().logE("aaa", volleyError.toString());
                    // A network failure shows the empty label even when earlier rows are still
                    // listed.
                    if (no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                    mRefreshLayout.refreshComplete();
                }
            });

            // Normally already set in initViews(); fetched again here only if it is still null.
            if (null == requestQueue)
                requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue.add(stringRequest); //向请求队列中添加这个Request
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "VideoPaihangbangFragment:适配器0空了");
        }
    }

    private void getRankingList1() {
        if (paihangBangAdapter1 != null) {
            // Same flow as getRankingList, with cycle=1 and this list's own page1, refreshType1,
            // adapter and labels.
            String url1 = "https://api.example/index.php/api/video/getRankingList?cycle=1&vtype=1&page=" + page1;
            CINAPP.getInstance().logE("getRankingList", "url==" + CINAPP.getInstance().getMethodGETUrl(url1));
            StringRequest stringRequest1 = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url1),
                    new Response.Listener<String
                            >() {

                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("getRankingList ", response);
                            PaihangbangData result = MyTool.GsonToBean(response, PaihangbangData.class);

                            if (result == null) {
                                AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                            } else {
                                // A success answer on refresh replaces mData1; after a load-more,
                                // the rows are appended.
                                if (result.getCode() == Constant.Success) {
                                    if (refreshType1 == 1) {
                                        mData1.clear();
                                        mData1.addAll(result.getDatanum());
                                        paihangBangAdapter1.setNewData(mData1);
                                    } else {
                                        paihangBangAdapter1.addData(result.getDatanum());
                                        paihangBangAdapter1.loadMoreComplete();
                                    }

                                    if (result.getDatanum().size() == 0) {
                                        paihangBangAdapter1.loadMoreEnd(false);
                                    }
                                } else {
                                    paihangBangAdapter1.loadMoreEnd(false);
                                }
                            }
                            // no_date1 is shown here and hidden again when the tab first loads
                            // or the user pulls to refresh.
                            if (paihangBangAdapter1.getData().size() == 0) {
                                no_date1.setVisibility(View.VISIBLE);
                            }

                            mRefreshLayout1.refreshComplete();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CINAPP.getInstance().logE("aaa", volleyError.toString());
                    no_date1.setVisibility(View.VISIBLE);
                    mRefreshLayout1.refreshComplete();
                }
            });

            if (null == requestQueue)
                requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue.add(stringRequest1); //向请求队列中添加这个Request

        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "VideoPaihangbangFragment:适配器1空了");
        }
    }

    private void getRankingList2() {
        if (paihangBangAdapter2 != null) {
            // Set before the request is queued, so reLoad() stops selecting this list even if the
            // request later fails.
            isFirstTime = true;
            // cycle=0 picks this list's ranking, using page2.
            String url2 = "https://api.example/index.php/api/video/getRankingList?cycle=0&vtype=1&page=" + page2;
            CINAPP.getInstance().logE("getRankingList", "url==" + CINAPP.getInstance().getMethodGETUrl(url2));
            // The request built here gets its own retry policy below. Volley raises the timeout by
            // timeout times the multiplier on each retry, so with 5500 ms, 3 retries and
            // multiplier 1 the attempts wait 5500, 11000, 22000 and 44000 ms before the error
            // callback runs.
            StringRequest stringRequest2 = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url2),
                    new Response.Listener<String
                            >() {

                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("getRankingList ", response);
                            PaihangbangData result = MyTool.GsonToBean(response, PaihangbangData.class);

                            if (result == null) {
                                AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                            } else {
                                if (result.getCode() == Constant.Success) {
                                    if (refreshType2 == 1) {
                                        mData2.clear();
                                        mData2.addAll(result.getDatanum());
                                        paihangBangAdapter2.setNewData(mData2);
                                    } else {
                                        paihangBangAdapter2.addData(result.getDatanum());
                                        paihangBangAdapter2.loadMoreComplete();
                                    }
                                    if (result.getDatanum().size() == 0) {
                                        paihangBangAdapter2.loadMoreEnd(false);
                                    }
                                } else {
                                    paihangBangAdapter2.loadMoreEnd(false);
                                }
                            }
                            if (paihangBangAdapter2.getData().size() == 0) {
                                no_date2.setVisibility(View.VISIBLE);
                            }
                            // The success and error callbacks of this list are the only places
                            // that close the load dialog opened by reLoad().
                            AndroidTool.dismissLoadDialog();
                            mRefreshLayout2.refreshComplete();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CINAPP.getInstance().logE("aaa", volleyError.toString());
                    no_date2.setVisibility(View.VISIBLE);
                    mRefreshLayout2.refreshComplete();
                    AndroidTool.dismissLoadDialog();
                }
            });
            // 设置请求超时5.5秒 最多重试3次
            stringRequest2.setRetryPolicy(new DefaultRetryPolicy(5500, 3
                    , 1f));
            if (null == requestQueue) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }

            // Only this third request carries the custom retry policy; the other two lists keep
            // the request's default policy.
            requestQueue.add(stringRequest2); //向请求队列中添加这个Request
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "VideoPaihangbangFragment:适配器2空了");
        }
    }

}
