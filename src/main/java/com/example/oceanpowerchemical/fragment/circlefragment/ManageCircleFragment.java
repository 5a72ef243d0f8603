/*
 * Shows a paged list of the user's circles fetched with type 1, and opens a detail screen when a
 * row is tapped. Refresh, load-more, reLoad and FirstEvent messages all go through getTopicList.
 * Its callbacks use refreshType to replace or extend the rows, and page to choose which page to
 * request. Rows here have no join or leave action. Views must be bound before init() runs, because
 * init uses rvList and mRefreshLayout directly.
 */
package com.example.oceanpowerchemical.fragment.circlefragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.circle.CircleManageDetailActivity_;
import com.example.oceanpowerchemical.adapter.circle.ManageCircleAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.circle.HotCircleModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManageCircleFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Set in init and fetched again before a request if still null.
     */
    public RequestQueue requestQueue;

    public ManageCircleAdapter myCollectionAdapter;
    /**
     * The callbacks read this when the reply arrives, so a later refresh or load-more changes how
     * an earlier in-flight reply is treated.
     */
    public int refreshType = 1;//1下拉刷新，2上啦加载
    public int page = 1;//页码
    /**
     * The row click indexes this list by adapter position, so it must match the adapter's rows.
     */
    public List<HotCircleModel.DataBean> mData = new ArrayList<>();
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_collection_new, null);
        ButterKnife.bind(this, view);
        // The guard stops a second onCreateView on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return view;
    }

    private void init() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();

        mRefreshLayout.addOnRefreshListener(this);


        // Both branches start the adapter with no rows. When mData already holds rows from an
        // earlier view, the empty label is made visible until a fetch replaces them.
        if (mData == null || mData.size() < 1) {
            mData = new ArrayList<>();// 数据源
            myCollectionAdapter = new ManageCircleAdapter(null);
        } else {
            myCollectionAdapter = new ManageCircleAdapter(null);
            if (no_date != null) {
                no_date.setVisibility(View.VISIBLE);
            }
        }
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);//上啦加载
        // Puts load-more in its ended state before any page has been fetched.
        myCollectionAdapter.loadMoreEnd(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0,
                ContextCompat.getColor(getActivity(), R.color.main_bg)));

        rvList.setAdapter(myCollectionAdapter);

        //管理圈子列表的点击事件
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Opens the detail screen for the tapped row with start(), so no result comes back
                // here.
                CircleManageDetailActivity_.intent(ManageCircleFragment.this.getActivity())
                        .hotCircleModel(mData.get(position))
                        .start();
            }
        });


    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;
        getTopicList();
    }

    /**
     * 上啦加载
     */
    @Override
    public void onLoadMoreRequested() {
        // Example: from page 2 this asks for page 3. If that fails the error listener sets page
        // back to 2, so the next load-more asks for 3 again.
        refreshType = 2;
        page++;
        getTopicList();
    }

    @Override
    public void reLoad(int type) {
        // Fetches only when nothing is listed; existing rows are left alone, whatever type is
        // passed.
        if (mData != null && mData.size() == 0) {
            refreshType = 1;
            page = 1;
            getTopicList();
        }
    }

    private void getTopicList() {
        AndroidTool.showLoadDialog(getActivity());
        // type is 1 here. The page size sent is 15, while the end-of-list test below uses 10.
        String url = "https://api.host.example/index.php/api/circle_news/getMyCircleList" +
                "?user_id=" + CINAPP.getInstance().getUId() +
                "&type=" + 1 +
                "&page=" + page +
                "&page_size=" + 15;
        CINAPP.getInstance().logE("管理圈子列表", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("圈子列表", response);
                        HotCircleModel model = MyTool.GsonToBean(response, HotCircleModel.class);
                        if (model == null) {
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        } else {
                            if (model.code == Constant.Success) {
                                // A refresh clears and refills mData and hands it to the adapter.
                                // A load-more appends through addData and marks loading complete.
                                if (refreshType == 1) {
                                    mData.clear();
                                    mData.addAll(model.data);
                                    if (myCollectionAdapter != null) {
                                        myCollectionAdapter.setNewData(mData);
                                    }
                                } else {
                                    if (myCollectionAdapter != null) {

                                        myCollectionAdapter.addData(model.data);
                                        myCollectionAdapter.loadMoreComplete();
                                    }
                                }

                                // Fewer than 10 rows ends load-more. A page of 7 ends it; pages of
                                // 12 or 15 keep it open.
                                if (model.data.size() < 10) {
                                    myCollectionAdapter.loadMoreEnd(false);
                                }
                            } else {
                                if (myCollectionAdapter != null) {
                                    myCollectionAdapter.loadMoreEnd(false);
                                }
                            }


                        }


                        // Uses the adapter's rows, so the label shows whenever nothing is listed
                        // after a reply.
                        if (myCollectionAdapter != null && myCollectionAdapter.getData().size() == 0) {

                            if (no_date != null) {
                                no_date.setVisibility(View.VISIBLE);
                            }
                        }

                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());

                // A network error shows the empty label only when no rows are listed.
                if (myCollectionAdapter != null && myCollectionAdapter.getData().size() == 0 && no_date != null) {
                    no_date.setVisibility(View.VISIBLE);
                }
                // Only a failed load-more rolls page back, so the next load-more retries the same
                // page.
                if (refreshType == 2) {
                    page--;
                    if (myCollectionAdapter != null) {
                        myCollectionAdapter.loadMoreFail();
                    }
                }
                mRefreshLayout.refreshComplete();
                AndroidTool.dismissLoadDialog();
            }
        });
        // Timeout 5500 ms with up to 3 retries. With a multiplier of 1.0, Volley doubles the
        // timeout each retry: 5500, 11000, 22000, 44000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky with POSTING: the last sticky FirstEvent is delivered during register on the
     * registering thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent mFirstEvent) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + mFirstEvent.getMsg() + ", getCode = " +
                mFirstEvent.getCode());

        // "refresh" re-runs getTopicList with the current page and refreshType. The token message
        // and "Logout" restart from page 1 through onRefresh; "Login" and "isjoin" are not handled
        // here.
        if (mFirstEvent.getMsg().equals("refresh") &&
                "MyTopicCollectionFragment".equals(mFirstEvent.getCode())) {
            getTopicList();
        } else if (mFirstEvent.getMsg().equals("newtokenchongxinhuoqu")) {//更新后重新请求

            onRefresh();
    }else if (mFirstEvent.getMsg().equals("Logout")) {//登出
        onRefresh();
        }
    }


}
