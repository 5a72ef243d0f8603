/*
 * Shows a paged list of circles for the signed-in user and lets the user join or leave a circle
 * from its row. Pull-to-refresh, load-more, reLoad and several EventBus FirstEvent messages all
 * lead into getTopicList. Its callbacks use the shared refreshType and page fields to decide
 * whether a fetched page replaces or extends mData and the adapter. A focus-button tap sends a
 * join or leave request through addFocus, and a successful reply reloads the list from page 1.
 * Views must be bound before init() runs, because init uses rvList and mRefreshLayout directly.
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
import com.example.oceanpowerchemical.activity.circle.HcCircleActivity_;
import com.example.oceanpowerchemical.adapter.circle.JoinCircleAdapter;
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

public class JoinCircleFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Set from the application in init, and fetched again before each request if still null, so a
     * request sent before init still finds a queue.
     */
    public RequestQueue requestQueue;

    public JoinCircleAdapter myCollectionAdapter;
    /**
     * The response callbacks read this when the reply arrives, not when the request is sent. A
     * refresh started while a load-more is in flight therefore changes how the earlier reply is
     * handled.
     */
    public int refreshType = 1;//1下拉刷新，2上啦加载
    /**
     * Raised before a load-more request and lowered again if that request fails, so the next
     * load-more asks for the same page.
     */
    public int page = 1;//页码
    /**
     * Both click listeners index this list by adapter position, so it must hold the same rows in
     * the same order as the adapter.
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
        // Registration comes before init(). A stored sticky FirstEvent is delivered during
        // register on this thread, so the handler can reach getTopicList before the adapter
        // exists.
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    private void init() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();

        mRefreshLayout.addOnRefreshListener(this);


        // The field outlives the view. When onCreateView runs again on the same instance, rows
        // already fetched seed the new adapter; otherwise the adapter starts with no data.
        if (mData == null || mData.size() < 1) {
            mData = new ArrayList<>();// 数据源
            myCollectionAdapter = new JoinCircleAdapter(null);
        } else {
            myCollectionAdapter = new JoinCircleAdapter(mData);
            if (no_date != null) {
                no_date.setVisibility(View.GONE);
            }
        }
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);//上啦加载
        // Puts load-more in its ended state before any page has been fetched.
        myCollectionAdapter.loadMoreEnd(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0,
                ContextCompat.getColor(getActivity(), R.color.main_bg)));

        rvList.setAdapter(myCollectionAdapter);

        //我参与的圈子的列表的点击事件
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the circle screen for the tapped row, passing the whole row and its fid as
                // tid. 618 is the request code any result comes back under.
                HcCircleActivity_.intent(JoinCircleFragment.this.getActivity())
                        .hotCircleModel(mData.get(position))
                        .tid(mData.get(position).fid)
                        .startForResult(618);
            }
        });

        //我参与的圈子的列表的参与点击事件
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_focus:

                        // Guards the mData.get(position) calls below; with no rows the tap is only
                        // logged.
                        if (mData.size() == 0) {
                            CINAPP.getInstance().logE("onSimpleItemClick", "无数据");
                        } else if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                        } else {
                            // addFocus's reply or error listener re-enables the button. Until
                            // then, repeated taps cannot queue several requests for one row.
                            view.setEnabled(false);

                            // Toggles membership: a row with is_focus 1 sends type 0, and any
                            // other value sends type 1.
                            if (mData.get(position).is_focus == 1) {
                                addFocus(0, position, view);//是否参与 0否 1是
                            } else {
                                addFocus(1, position, view);
                            }

                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void reLoad(int type) {
        // Fetches only when nothing is listed yet. A list that already has rows is left alone,
        // whatever type is passed.
        if (mData != null && mData.size() == 0) {
            refreshType = 1;
            page = 1;
            getTopicList();
        }
    }

    /**
     * Posts a type 1 or type 0 request for row p. The view is re-enabled on either a reply or an
     * error, so the caller's disabled button always comes back.
     */
    private void addFocus(final int type, final int p, final View view) {

        CINAPP.getInstance().logE("addFocus URL= ", "https://api.host.example/index.php/api/topic/doCollect");

        StringRequest myReq = new StringRequest(Request.Method.POST,
                "https://api.host.example/index.php/api/circle_news/circleCollection",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addFocus", response);

                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        view.setEnabled(true);
                        // Code 201 counts as success just like Constant.Success. Either way the
                        // list is fetched again from page 1.
                        if (returnData != null && (returnData.getCode() == Constant.Success || returnData.getCode() == 201)) {
                            onRefresh();
                        } else {
                            // returnData is null when the reply did not parse. getMsg then throws
                            // and the catch drops it, so no toast appears.
                            try {
                                AndroidTool.showToast(getActivity(), returnData.getMsg());
                            } catch (Exception e) {
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                view.setEnabled(true);
            }
        }) {
            /**
             * Passing the request parameters
             * */
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so fid is read from
                // mData.get(p) at send time, not at tap time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("type", "" + type);
                params.put("fid", "" + mData.get(p).fid);

                CINAPP.getInstance().logE("addFocus", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                // The body sent is whatever getMethodPostMap returns for these three fields, not
                // the raw map.
                return CINAPP.getInstance().getMethodPostMap(params);

            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(myReq);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Hides the empty label first; getTopicList shows it again if the list is still empty
        // after the reply.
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
        // Example: from page 2, a load-more asks for page 3. If that fails the error listener sets
        // page back to 2, and the next load-more asks for 3 again.
        refreshType = 2;
        page++;
        getTopicList();
    }

    private void getTopicList() {
        // Each call opens the loading dialog. Both the success and error listeners close it and
        // end the refresh indicator.
        AndroidTool.showLoadDialog(getActivity());
        // type is 0 here. The page size sent is 15, while the end-of-list test below uses 10.
        String url = "https://api.host.example/index.php/api/circle_news/getMyCircleList" +
                "?user_id=" + CINAPP.getInstance().getUId() +
                "&type=" + 0 +
                "&page=" + page +
                "&page_size=" + 15;
        CINAPP.getInstance().logE("参与圈子列表", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        // The request goes to the URL returned by getMethodGETUrl, the same one logged on the line
        // above.
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("参与圈子列表", response);
                        HotCircleModel model = MyTool.GsonToBean(response, HotCircleModel.class);
                        if (model == null) {
                            // A reply that cannot be parsed leaves the list untouched and only
                            // shows the generic error toast.
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        } else {
                            if (model.code == Constant.Success) {
                                // A refresh clears mData, refills it and hands it to the adapter.
                                // A load-more passes the new rows to the adapter's addData and
                                // then marks loading complete.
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

                                // A page with fewer than 10 rows ends load-more. A page of 7 ends
                                // it; pages of 12 or 15 leave it open.
                                if (model.data.size() < 10) {
                                    myCollectionAdapter.loadMoreEnd(false);
                                }
                            } else {
                                // A non-success code also puts load-more in its ended state.
                                if (myCollectionAdapter != null) {
                                    myCollectionAdapter.loadMoreEnd(false);
                                }
                            }


                        }

                        // Checks the adapter's rows, not mData, so after any reply the label shows
                        // whenever nothing is listed on screen.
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

                // A network error shows the empty label even when rows from earlier pages are
                // still listed.
                if (no_date != null) {
                    no_date.setVisibility(View.VISIBLE);
                }
                // Only a failed load-more rolls the page back; a refresh already sits on page 1.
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
        // timeout on each retry: 5500, 11000, 22000, 44000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView, so the bus stops delivering to this instance
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky with POSTING: the last sticky FirstEvent arrives on the registering thread during
     * register, and later events arrive on whichever thread posts them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent mFirstEvent) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + mFirstEvent.getMsg() + ", getCode = " +
                mFirstEvent.getCode());

        // The "refresh" case re-runs getTopicList with the current page and refreshType and does
        // not reset them. The other three cases go through onRefresh and restart from page 1;
        // "isjoin" also needs the code "change".
        if (mFirstEvent.getMsg().equals("refresh") &&
                "MyTopicCollectionFragment".equals(mFirstEvent.getCode())) {
            getTopicList();
        } else if (mFirstEvent.getMsg().equals("newtokenchongxinhuoqu")) {//更新后重新请求

            onRefresh();
        } else if (mFirstEvent.getMsg().equals("isjoin") && mFirstEvent.getCode().equals("change")) {//是否加入圈子

            onRefresh();
        } else if (mFirstEvent.getMsg().equals("Logout") || mFirstEvent.getMsg().equals("Login")) {//登出或者登录
            onRefresh();
        }
    }


}
