/*
 * Shows one category's videos in a two-column grid, fetched page by page from a server endpoint
 * through Volley, and opens a player activity when a playable item is tapped. onCreateView reads
 * id, type and name from the arguments, registers with EventBus and calls init, which wires the
 * refresh layout, the adapter over the inherited mData list and the grid. onRefresh and reLoad
 * reset to page 1, onLoadMoreRequested advances the page, and onHiddenChanged fetches only while
 * the list is empty; each of them ends in getVideoList. The response and error callbacks read the
 * shared refreshType and page fields to decide whether to replace mData, append to it or roll the
 * page back. A sticky FirstEvent raises one item's like count in place.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.adapter.AliyunVideoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.json.VideoListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import khandroid.ext.apache.http.HttpResponse;
import khandroid.ext.apache.http.client.HttpClient;
import khandroid.ext.apache.http.client.methods.HttpGet;
import khandroid.ext.apache.http.impl.client.DefaultHttpClient;
import khandroid.ext.apache.http.util.EntityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both listener interfaces so pull-to-refresh and the adapter's load-more callback both
 * arrive here and both lead to getVideoList.
 */
public class AliyunVideosFragment extends VideosFragment
        implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    public String getVideoListUrl;
    public View inflaterView;
    public AliyunVideoAdapter myVideoAdapter;
    public RequestQueue requestQueue;
    /**
     * Read by the response callback when the reply arrives: 2 appends the page to the list, and
     * any other value replaces the list.
     */
    public int refreshType = 1;//1: refresh   2: load
    /**
     * One-based page number. It is raised before a load-more request is sent and lowered again if
     * that request fails.
     */
    public int page = 1;
    /**
     * Sent as the classid query parameter. On a tap it is also passed on as "classid", while "id"
     * carries the tapped item's vid.
     */
    public int id;
    /**
     * Starts at 1, but Bundle.getInt returns 0 for a missing key, so any arguments bundle without
     * "type" sets it to 0.
     */
    public int type = 1;
    public String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binding must happen before init, because init uses the bound views right away.
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);
        // The view can be created again for the same fragment instance, but unregistering happens
        // only in onDestroy, and EventBus refuses a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);     //订阅事件
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
            type = bundle.getInt("type");
            name = bundle.getString("name");
        }
        CINAPP.getInstance().logE("VideosFragment", "onCreateView name = " + name);
        init();
        return inflaterView;
    }

    @Override
    public void init() {
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        // The adapter is built over mData itself, so the clear and addAll done on mData in
        // getVideoList change what the grid shows.
        myVideoAdapter = new AliyunVideoAdapter(mData);

        //上拉加载更多
        myVideoAdapter.setOnLoadMoreListener(this, rvList);

        // Two columns. SpaceItemDecoration's even/odd rule depends on this count.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(manager);
        //设置item分割线
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        rvList.setAdapter(myVideoAdapter);
        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View b, int position) {
                CINAPP.getInstance().logE("intent", "data.getVideoid() = " + mData.get(position).getVideoid());
                // Taps on items with a null or empty play URL do nothing.
                if (mData.get(position).getPlay_url() == null || mData.get(position).getPlay_url().isEmpty())
                    return;
                Intent intent = new Intent(getActivity(), VideoSwitchActivity.class);
                Gson gson = new Gson();
                // The whole loaded list goes to the next activity as JSON under "gs", together
                // with the tapped index, the current page, classid and type.
                GetVideoListData dto = new GetVideoListData();
                dto.setData(mData);
                Bundle bd = new Bundle();
                bd.putInt("position", position);
                bd.putInt("page", page);
                bd.putInt("classid", id);
                bd.putInt("type", type);
                bd.putInt("id", mData.get(position).getVid());
                bd.putString("gs", gson.toJson(dto));
                intent.putExtras(bd);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        CINAPP.getInstance().logE("AliyunVideosFragment onHiddenChanged  hidden =" + hidden);
        super.onHiddenChanged(hidden);
        // A fetch happens only when the fragment becomes visible with no items. page and
        // refreshType keep their current values.
        if (!hidden) {
            if (mData == null || mData.size() == 0)
                getVideoList();
        }
    }

    @Override
    public void onRefresh() {
        if (no_date != null)
            no_date.setVisibility(View.GONE);
        // Page 1 with refreshType 1 makes the response replace mData rather than append to it.
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    @Override
    public void onLoadMoreRequested() {
        CINAPP.getInstance().logE("VideosFragment", "onLoadMoreRequested name = " + name);
        refreshType = 2;
        // The next page is requested right away. If the request fails, the error listener
        // subtracts 1 again, so the next attempt asks for the same page.
        page = page + 1;
        getVideoList();
    }


    @Override
    public void reLoad() {
        CINAPP.getInstance().logE("VideosFragment", "reLoad name = " + name);
        // Does nothing once any items are loaded.
        if (mData == null || mData.size() == 0) {
            refreshType = 1;
            page = 1;
            getVideoList();
        }
    }

    @Override
    public void getVideoList() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // For example, id 5, type 1 and page 2 give
        // classid=5&type=1&page=2&page_size=CINAPP.page_size. The URL then passes through
        // getMethodGETUrl before it is sent.
        String url = "" + "https://app.forum.example/index.php/api/video/getVideoList?" +
                "classid=" + id + "&type=" + type
                + "&page=" + page + "&page_size=" + CINAPP.page_size;
        CINAPP.getInstance().logE(" ", CINAPP.getInstance().getMethodGETUrl(url));

        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getVideoList", response);
                        // A null result from the parser is handled as an error reply through
                        // showErrorMsg.
                        GetVideoListData dto = MyTool.GsonToBean(response, GetVideoListData.class);
                        if (dto == null) {
                            showErrorMsg();
                        } else {
                            if (dto.getCode() == Constant.Success) {
                                //刷新
                                CINAPP.getInstance().logE("getVideoList name = " + name + ", refreshType = " + refreshType);
                                // A load-more reply is added after the existing items. Any other
                                // reply refills mData in place and hands it back to the adapter.
                                if (refreshType == 2) {
                                    myVideoAdapter.addData(dto.getData());
                                    myVideoAdapter.loadMoreComplete(); //完成本次加载数据
                                } else {
                                    mData.clear();
                                    mData.addAll(dto.getData());
                                    myVideoAdapter.setNewData(mData);  //更新完数据
                                }
                                // A page shorter than page_size marks the last page. For example,
                                // with page_size 10, a reply of 7 items stops further load-more
                                // requests.
                                if (dto.getData().size() < CINAPP.page_size)
                                    myVideoAdapter.loadMoreEnd(false);
                                if (myVideoAdapter.getData().size() == 0 && no_date != null){
                                    no_date.setVisibility(View.VISIBLE);
                                }

                                mRefreshLayout.refreshComplete(); //完成本次刷新
                            } else {  //到底了

                                // A reply with a non-success code is treated as the end of the
                                // list, and the current items stay as they are.
                                myVideoAdapter.loadMoreEnd(false);
                            }
                        }
                        // Runs for every reply, including ones that could not be parsed, so the
                        // empty view and the refresh indicator are settled whatever the outcome.
                        if (myVideoAdapter.getData().size() == 0 && no_date != null){
                            no_date.setVisibility(View.VISIBLE);
                        }
                        mRefreshLayout.refreshComplete(); //完成本次刷新
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getVideoList", error.toString());
                // Only a failed load-more changes paging state. A failed refresh leaves page at 1.
                if (refreshType == 2) {
                    page = page - 1;
                    myVideoAdapter.loadMoreFail();
                }
                // On a network error the empty view is shown only when no items are listed.
                if (myVideoAdapter.getData().size() == 0 && no_date != null){
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete(); //完成本次刷新
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Attempt counter for sendRequestWithHttpClient, kept as a field so that it lasts across the
     * recursive retries.
     */
    public int getVideoURL_time = 0;

    /**
     * 基于HttpClient获取视频列表，失败时最多重试3次
     */
    private void sendRequestWithHttpClient(String url1) {
        final String url = url1;
        // Runs the blocking HttpClient call on a new thread. Toasts are posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getVideoURL_time += 1;
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse httpResponse = client.execute(httpGet);
                    String response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                    CINAPP.getInstance().logE("GetVideoList response=", httpResponse.getStatusLine().getStatusCode() + "  = httpResponse.getStatusLine().getStatusCode() ,   "
                            + response);
                    // On HTTP 200 the body is parsed as VideoListData, and the first snapshot of
                    // the first video is logged.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        VideoListData dto = MyTool.GsonToBean(response, VideoListData.class);
                        if (dto == null) {
                            showErrorMsg();
                        } else {
                            CINAPP.getInstance().logE("GetVideoList response=", "" + dto.getVideoList().getVideo().get(0).getSnapshots().getSnapshot()[0]);
                        }
                    } else {
                        // Counter values 1 to 3 retry after 500 ms through a recursive call that
                        // starts a new thread, and value 4 shows the toast. That makes at most
                        // four attempts in total.
                        if (getVideoURL_time <= 3) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("获取视频列表失败");
                                    }
                                });
                            }
                            sendRequestWithHttpClient(url);
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("获取视频列表失败");
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    // Any exception, whether from the network, from parsing or from indexing an
                    // empty video list, shows the toast and is not retried.
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("获取视频列表失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 销毁时关闭
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点赞  post事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        // sticky = true means the most recent FirstEvent is also delivered when this fragment
        // registers, and POSTING runs the handler on the poster's thread. For
        // "RefreshVideoSupport", the code string is parsed as a list position and that item's
        // support count goes up by 1.
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", msg);
        if (event.getMsg().equals("RefreshVideoSupport")) {
            int position = Integer.parseInt(event.getCode());
            int support = mData.get(position).getSupport() + 1;
            mData.get(position).setSupport(support);
            myVideoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds gaps to a two-column grid. Every item gets `space` below it, and only right-column
     * items get `space` on their left, so the gap appears only between the columns.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            // With space 2, position 0 gets left 0 and bottom 2, and position 1 gets left 2 and
            // bottom 2.
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = 0;
            }
        }


    }
}
