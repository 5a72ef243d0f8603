/*
 * Shows a single-column list of videos for one class id and type, loaded one page at a time over
 * Volley, with pull-to-refresh and adapter load-more. onCreateView binds the views, reads the
 * arguments and asks the application for a new token when the stored expiry is near, then runs
 * init and requests page 1. refreshType and page carry the request mode from onRefresh,
 * onLoadMoreRequested and reLoad into the response callbacks, which either replace mData or append
 * to the adapter. A tap opens the item's web page for a logged-in user and the login screen
 * otherwise.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.adapter.VideoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends VideoBaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public RequestQueue requestQueue;

    public int id;
    public String name;
    public View inflaterView;
    /**
     * Stays 0 unless the "type" argument is supplied, and is sent as the type query parameter.
     */
    public int type;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    public VideoAdapter myVideoAdapter;
    /**
     * Starts at 0 and is set to 1 in onCreateView before the first request; 2 makes the reply
     * append.
     */
    public int refreshType;//1:刷新  2：加载
    /**
     * One-based page number; load-more raises it, and a failed load-more lowers it back.
     */
    public int page = 1;
    /**
     * Backing list handed to the adapter; item taps index it by adapter position.
     */
    public List<GetVideoDetialData.DataBean> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root and returned unattached, so the fragment manager places it in
        // the container.
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);

        requestQueue = CINAPP.getInstance().getRequestQueue();

        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
            type = bundle.getInt("type");
            name = bundle.getString("name");
        }
        CINAPP.getInstance().logE("VideosFragment", "onCreateView name = " + name);

        // A user id of -1 means no one is logged in, so no token refresh is attempted.
        if (CINAPP.getInstance().getUId() != -1) {

            // refresh the token 20 minutes before it expires
            if (CINAPP.getInstance().getMissTime() != 0 && System.currentTimeMillis() >= (CINAPP.getInstance().getMissTime() - 1200000)) {
                CINAPP.getInstance().getNewTokenData();
                CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台：获取token");
            } else {

                // Outside the refresh window, both the planned refresh time and the expiry are
                // only logged.
                CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台：提前获取的时间:" + DateUtils.getMillon(CINAPP.getInstance().getMissTime() - 1200000));
                CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台：正常到期时间:" + DateUtils.getMillon(CINAPP.getInstance().getMissTime()));

            }
        } else {

            CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台:未登录");
        }
        init();

        // Replace mode and page 1 are set explicitly because refreshType starts at 0.
        refreshType = 1;
        page = 1;
        getVideoList();

        return inflaterView;
    }

    public void init() {

        mRefreshLayout.addOnRefreshListener(this);
        myVideoAdapter = new VideoAdapter(mData);
        // Binding load-more to rvList makes scrolling near the end call onLoadMoreRequested.
        myVideoAdapter.setOnLoadMoreListener(this, rvList);

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myVideoAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Logged-out users are sent to login. Otherwise the item's detail URL gets the
                // user id added as a "&uid=" parameter and opens in the web screen with the title
                // and an "Action" extra of "Vedios".
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {

                    Intent intent = new Intent(getActivity(), WebDealingActivity.class);
                    intent.putExtra("url", mData.get(position).getDetailurl() + "&uid=" + CINAPP.getInstance().getUId());
                    intent.putExtra("title", mData.get(position).getTitle());
                    intent.putExtra("Action", "Vedios");
                    startActivity(intent);
                }
            }
        });
        myVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning false leaves child-view clicks unhandled here.
                return false;
            }


        });

    }

    //Tab 切换   未setHint也会调用此方法
    @Override
    public void onHiddenChanged(boolean hidden) {
        CINAPP.getInstance().logE("VideosFragment onHiddenChanged  hidden =" + hidden);
        // Unlike the small-video subclass, showing this tab again does not reload.
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    @Override
    public void onLoadMoreRequested() {
        CINAPP.getInstance().logE("VideosFragment", "onLoadMoreRequested name = " + name);
        refreshType = 2;
        page++;
        getVideoList();
    }

    @Override
    public void reLoad() {
        CINAPP.getInstance().logE("VideosFragment", "reLoad name = " + name);
        // Reloads only when nothing is loaded, and it restarts from page 1 in replace mode.
        if (mData == null || mData.size() == 0) {
            refreshType = 1;
            page = 1;
            getVideoList();
        }

    }

    public void getVideoList() {

        // Sends the class id, type, page and CINAPP.page_size, then passes the URL through
        // getMethodGETUrl before use.
        String url = "https://api.forum.example/index.php/api/video/getVideoList?user_id=" + CINAPP.getInstance().getUId() + "&classid=" + id + "&type=" + type + "&page=" + page + "&page_size=" + CINAPP.page_size;

        CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(url));

        StringRequest getRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getVideoList", response);

                        // A null parse result shows an error toast and leaves the list unchanged.
                        GetVideoListData data = MyTool.GsonToBean(response, GetVideoListData.class);
                        if (data == null) {
                            AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                        } else if (data.getCode() == Constant.Success) {
                            CINAPP.getInstance().logE("getVideoList name = " + name + ", refreshType = " + refreshType);

                            // A load-more reply is appended through the adapter; any other reply
                            // clears mData and refills it from the page.
                            if (refreshType == 2) {
                                myVideoAdapter.addData(data.getData());
                                myVideoAdapter.loadMoreComplete();

                            } else {
                                mData.clear();

                                mData.addAll(data.getData());

                                myVideoAdapter.setNewData(mData);
                            }


                            mRefreshLayout.refreshComplete();
                        } else {
                            // A non-success code ends load-more, so the footer stops requesting
                            // pages.
                            myVideoAdapter.loadMoreEnd(false);
                        }
                        // Set after every reply; the adapter shows new_no_data only while its list
                        // is empty.
                        myVideoAdapter.setEmptyView(R.layout.new_no_data);
                        mRefreshLayout.refreshComplete();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getVideoList", error.toString());
                // A failed load-more steps page back and marks the footer failed so its retry
                // repeats the same page; a failed refresh keeps the current list.
                if (refreshType == 2) {
                    page--;
                    myVideoAdapter.loadMoreFail();
                }
                myVideoAdapter.setEmptyView(R.layout.new_no_data);
                mRefreshLayout.refreshComplete();
            }
        });

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        // Added without a tag, so a cancelAll by tag does not match these requests.
        requestQueue.add(getRequest);
    }

}
