/*
 * Shows a paged, pull-to-refresh list of circles, lets a logged-in user join one, and filters the
 * list by a category id that arrives through an event. onCreateView binds the views, registers on
 * EventBus and calls init, which wires the adapter and click handlers and starts the first
 * getTopicList. Refresh, load-more, reLoad and events all lead into getTopicList, whose Volley
 * callbacks read the shared refreshType, page and keyTag fields to decide between replacing and
 * appending rows. addFocus posts a join request for one row and updates that row's is_join when
 * the reply arrives.
 */
package com.example.oceanpowerchemical.fragment.circlefragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.example.oceanpowerchemical.adapter.circle.HotCircleAdapter;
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

/**
 * Serves as both the refresh listener of mRefreshLayout and the load-more listener of the adapter,
 * so both gestures call back into this class.
 */
public class HotCircleFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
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

    /**
     * Taken from CINAPP in init; addFocus and getTopicList fetch it again if it is still null
     * before enqueueing.
     */
    public RequestQueue requestQueue;
    public HotCircleAdapter myCollectionAdapter;
    /**
     * Set before each fetch and read in its callbacks: 1 replaces the list, 2 appends and drives
     * load-more completion or failure.
     */
    public int refreshType = 1;// 1刷新 2加载
    /**
     * Page number sent to the server; onRefresh and reLoad reset it to 1, onLoadMoreRequested
     * increments it, and a failed load-more steps it back.
     */
    public int page = 1;
    /**
     * Rows used by the item click and join handlers; a successful refresh clears and refills it.
     */
    public List<HotCircleModel.DataBean> mData = new ArrayList<>();
    /**
     * Category id sent as the fid query value; empty means no category filter. A circleclassify
     * event sets it and img_close clears it.
     */
    public String keyTag = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotcircle_new, null);
        ButterKnife.bind(this, view);

        // The isRegistered check avoids a second registration if the view is created again while
        // the fragment lives; unregistering happens only in onDestroy. Because the subscriber is
        // sticky, the last posted FirstEvent is delivered as soon as it registers.
        if (!EventBus.getDefault().isRegistered(this)) {       //加上判断
            EventBus.getDefault().register(this);
        }
        // init reads the bound views, so it must run after ButterKnife.bind.
        init();
        return view;
    }


    private void init() {
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        requestQueue = CINAPP.getInstance().getRequestQueue();

        mRefreshLayout.addOnRefreshListener(this);
        if (mData == null || mData.size() < 1) {
            mData = new ArrayList<>();
            myCollectionAdapter = new HotCircleAdapter(null);
        } else {
            myCollectionAdapter = new HotCircleAdapter(null);
            if (no_date != null)
                no_date.setVisibility(View.VISIBLE);
        }
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        myCollectionAdapter.loadMoreEnd(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 0,
                ContextCompat.getColor(getActivity(), R.color.main_bg)));
        rvList.setAdapter(myCollectionAdapter);

        // Opens the detail screen for the tapped row, passing the row and its fid, with request
        // code 618.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                HcCircleActivity_.intent(getActivity()).hotCircleModel(mData.get(position)).tid(mData.get(position).fid).startForResult(618);
            }
        });

        tv_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CircleClassifyActivity_.intent(getActivity()).fromtype(2).start();
                // Called right after start so the opening animation uses these resources.
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            }
        });

        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.tv_focus:
                        // Guards against a tap before any data has loaded, so mData.get below is
                        // not called on an empty list.
                        if (mData.size() == 0) {
                            CINAPP.getInstance().logE("onSimpleItemClick", "无数据");
                        } else {
                            // A UId of -1 sends the user to the login screen instead of sending a
                            // join request.
                            if (CINAPP.getInstance().getUId() == -1) {
                                startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                            } else {
                                // The button is disabled to block repeated taps while a request is
                                // in flight; addFocus's success and error callbacks re-enable it.
                                // A join is requested only when is_join is 0.
                                view.setEnabled(false);
                                if (mData.get(position).is_join == 0) {
                                    addFocus(position, view);
                                }
                            }

                        }
                        break;
                }
                return false;
            }
        });
        getTopicList();
    }

    /**
     * Posts a join request for the row at position. A success code sets that row's is_join to 2
     * and code 201 sets it to 1, then the list is redrawn.
     */
    private void addFocus(final int position, final View view) {
        String url = "https://api.circleapp.example/index.php/api/circle_news/applyMembership";// 关注圈子地址
        CINAPP.getInstance().logE("addFocus URL= ", url);
        StringRequest mSR = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addFocus", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                view.setEnabled(true);
                // A body that cannot be parsed is ignored after the button is re-enabled.
                if (returnData == null) {
                    return;
                }
                if (returnData.getCode() == Constant.Success) {
                    mData.get(position).is_join = 2;
                    myCollectionAdapter.notifyDataSetChanged();
                    showToast(returnData.getMsg());
                } else if (returnData.getCode() == 201) {
                    mData.get(position).is_join = 1;
                    myCollectionAdapter.notifyDataSetChanged();
                    showToast(returnData.getMsg());
                } else {
                    // The toast is wrapped in a try, so any exception it throws is swallowed.
                    try {
                        AndroidTool.showToast(getActivity(), returnData.getMsg());
                    } catch (Exception ex) {
                    }

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                view.setEnabled(true);
                AndroidTool.showToast(getActivity(), CINAPP.getInstance().getString(R.string.error_message));
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("fid", "" + mData.get(position).fid);
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("username", CINAPP.getInstance().getUserName());
                CINAPP.getInstance().logE("addFocus", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        // Covers a call made before init has set the queue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(mSR);
    }

    @Override
    public void onRefresh() {
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        // A refresh restarts at page 1 in replace mode.
        refreshType = 1;
        page = 1;
        getTopicList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances to the next page in append mode; if this fetch fails, onErrorResponse rolls
        // page back, so a retry asks for the same page.
        refreshType = 2;
        page++;
        getTopicList();
    }

    /**
     * 点击重新加载方法
     */
    @Override
    public void reLoad(int from) {
        // Fetches again only when nothing has been loaded; a non-empty list is left as it is.
        if (mData != null && mData.size() == 0) {
            refreshType = 1;
            page = 1;
            getTopicList();
        }
    }

    /**
     * 圈子列表
     */
    private void getTopicList() {
        // The dialog is dismissed in both the success and error callbacks.
        AndroidTool.showLoadDialog(getActivity());
        // Example: user 5 with no category on page 2 builds user_id=5&fid=&page=2&page_size=15,
        // and the URL then passes through getMethodGETUrl before sending.
        String url = "https://api.circleapp.example/index.php/api/circle_news/getCircleList?user_id=" + CINAPP.getInstance().getUId()
                + "&fid=" + keyTag + "&page=" + page + "&page_size=15";
        CINAPP.getInstance().logE("圈子列表", "url==" + CINAPP.getInstance().getMethodGETUrl(url));

        StringRequest mSR = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("圈子列表", response);
                HotCircleModel circleModel = MyTool.GsonToBean(response, HotCircleModel.class);
                if (circleModel == null) {
                    AndroidTool.showToast(getActivity(), getString(R.string.error_message));
                } else {
                    if (circleModel.code == Constant.Success) {
                        // Replace mode empties mData and refills it from this response, so a
                        // refresh drops previously appended pages.
                        if (refreshType == 1) {
                            mData.clear();
                            mData.addAll(circleModel.data);
                            myCollectionAdapter.setNewData(mData);
                        } else {
                            // Append mode adds the rows to the adapter and closes the current
                            // load-more.
                            myCollectionAdapter.addData(circleModel.data);
                            myCollectionAdapter.loadMoreComplete();
                        }
                        // A page of fewer than 10 rows is treated as the last one: 7 rows ends
                        // load-more, while 15 leaves it open.
                        if (circleModel.data.size() < 10) {
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // Any non-success code also ends load-more.
                        myCollectionAdapter.loadMoreEnd(false);
                    }

                }

                // An empty adapter shows no_date and hides the category bar; any rows bring the
                // bar back.
                if (myCollectionAdapter != null && myCollectionAdapter.getData().size() == 0) {
                    if (no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                        rl_classify.setVisibility(View.GONE);
                    }
                } else {
                    rl_classify.setVisibility(View.VISIBLE);
                }
                // Runs after every parsed or unparsed response, so the refresh spinner and the
                // dialog close either way.
                mRefreshLayout.refreshComplete();
                AndroidTool.dismissLoadDialog();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                // Only load-more failures undo the page increment and show the footer's failure
                // state; a failed refresh keeps the old rows.
                if (refreshType == 2) {
                    page--;
                    myCollectionAdapter.loadMoreFail();
                }
                if (myCollectionAdapter.getData().size() == 0) {
                    if (no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                        rl_classify.setVisibility(View.GONE);
                    }
                }
                mRefreshLayout.refreshComplete();
                AndroidTool.dismissLoadDialog();
            }
        });
        // Volley's DefaultRetryPolicy with a 5500 ms first timeout, up to 3 retries and a
        // multiplier of 1.0, which doubles the timeout on each retry: 5500, 11000, 22000 and 44000
        // ms across up to four attempts.
        mSR.setRetryPolicy(new DefaultRetryPolicy(
                5500,
                3,
                1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(mSR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs the handler on the thread that posts the event, and sticky also delivers the
     * last event of this type when the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // Reloads with the current refreshType and page instead of resetting them to the first
        // page.
        if (event.getMsg().equals("refresh") && "MyTopicCollectionFragment".equals(event.getCode())) {
            getTopicList();
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        } else if (event.getMsg().equals("circleclassify")) {
            AndroidTool.showLoadDialog(getActivity());
            // The event's classid becomes the fid filter, and its code is shown as the category
            // label.
            keyTag = event.getClassid();
            if (no_date != null)
                no_date.setVisibility(View.GONE);
            tv_classify.setText("当前分类:" + event.getCode());
            img_close.setVisibility(View.VISIBLE);
            // Each circleclassify event sets a new close listener that replaces the old one;
            // clearing the filter reloads the unfiltered list through onRefresh.
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    keyTag = "";
                    tv_classify.setText("全部圈子及分类");
                    img_close.setVisibility(View.GONE);
                    onRefresh();
                }
            });
            onRefresh();
        } else if (event.getMsg().equals("isjoin")) {//申请加入后的刷新
            onRefresh();
        } else if (event.getMsg().equals("Logout") || event.getMsg().equals("Login")) {
            onRefresh();
        }
    }
}
