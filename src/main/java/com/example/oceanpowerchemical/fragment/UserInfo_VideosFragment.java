/*
 * Shows one author's videos in a three-column grid with pull-to-refresh and paged load-more.
 * onCreateView binds the views, registers with EventBus, reads the arguments, calls init to wire
 * up the adapter, layout and click handler, then fetches page 1. getVideoList sends a Volley GET
 * for the current page. Its callbacks either replace mData or append to it, depending on
 * refreshType. onRefresh, reLoad and onLoadMoreRequested set the shared page and refreshType
 * fields before each fetch, and EventBus events can bump a like count or force a refresh.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.SmallVideoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetNewVideoListData;
import com.example.oceanpowerchemical.json.GetVideoNewDetialData;
import com.example.oceanpowerchemical.json.VideoListData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import khandroid.ext.apache.http.HttpResponse;
import khandroid.ext.apache.http.client.HttpClient;
import khandroid.ext.apache.http.client.methods.HttpGet;
import khandroid.ext.apache.http.impl.client.DefaultHttpClient;
import khandroid.ext.apache.http.util.EntityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfo_VideosFragment extends VideosFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    public SmallVideoAdapter myVideoAdapter;
    public View inflaterView;

    /**
     * Set to 1 to replace the list or 2 to append to it; the response callbacks read it later, so
     * it must be set before getVideoList runs.
     */
    public int refreshType;
    public String name;
    public String getVideoListUrl;

    /**
     * One-based page to request; load-more raises it before fetching, and a failed load-more
     * lowers it again.
     */
    public int page = 1;

    public RequestQueue requestQueue;
    /**
     * Backing list handed to the adapter; the click handler and the event handler both index into
     * it by adapter position.
     */
    public List<GetVideoNewDetialData.DataBean> mData = new ArrayList<>();

    public int type;
    public int id;
    public int user_id;

    public UserInfo_VideosFragment() {
    }

    /**
     * user_id goes into the argument bundle as well as the field so onCreateView can restore it;
     * onCreateView only overwrites the field when the "user_id" key is present.
     */
    public static UserInfo_VideosFragment newInstance(int user_id) {
        UserInfo_VideosFragment fragment = new UserInfo_VideosFragment();
        fragment.user_id = user_id;
        Bundle args = new Bundle();
        args.putInt("user_id", user_id);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);

        ButterKnife.bind(this, inflaterView);

        // onCreateView can run again on the same instance when its view is recreated, and EventBus
        // throws if an already-registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        requestQueue = CINAPP.getInstance().getRequestQueue();

        // Missing keys leave id and type at 0 and name at null.
        Bundle bundle = getArguments();//从activity传过来的Bundle
        if (bundle != null) {
            id = bundle.getInt("id");
            type = bundle.getInt("type");
            name = bundle.getString("name");
            if (bundle.containsKey("user_id")) {
                user_id = bundle.getInt("user_id");
            }
        }

        CINAPP.getInstance().logE("VideosFragment", "onCreateView name = " + name);

        init();

        // The first load always replaces the list with page 1.
        refreshType = 1;
        getVideoList();

        return inflaterView;
    }

    @Override
    public void init() {

        // Must run before any fetch, because getVideoList does nothing while myVideoAdapter is
        // still null.
        mRefreshLayout.addOnRefreshListener(this);


        myVideoAdapter = new SmallVideoAdapter(mData);
        myVideoAdapter.setOnLoadMoreListener(this, rvList);

        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);

        // Three columns here must match the grid layout manager and the %3 check in
        // SpaceItemDecoration.
        myVideoAdapter.setSpanCount(3);
        rvList.setLayoutManager(layoutManager);
        rvList.addItemDecoration(new SpaceItemDecoration(2));

        rvList.setAdapter(myVideoAdapter);

        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Copies the tapped item's fields into extras; the play URL travels under
                // "lay_url" and the item's tid under "pid".
                CINAPP.getInstance().logE("intent", "data.getVideoid() = " + mData.get(position).getVideoid());
                Intent intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                intent.putExtra("title", mData.get(position).getTitle());
                intent.putExtra("message", "");//描述
                intent.putExtra("replies", mData.get(position).getReplies());
                intent.putExtra("views", mData.get(position).getViews());
                intent.putExtra("username", mData.get(position).getUsername());
                intent.putExtra("avatar", mData.get(position).getAvatar());
                intent.putExtra("ctime", mData.get(position).getCtime());
                intent.putExtra("is_verify", mData.get(position).getIs_verify());

                intent.putExtra("lay_url", mData.get(position).getPlay_url());
                intent.putExtra("thumbnail", mData.get(position).getThumbnail());
                intent.putExtra("verify_title", mData.get(position).getVerify_title());
                intent.putExtra("pid", mData.get(position).getTid());

                startActivity(intent);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean flag) {
        super.onHiddenChanged(flag);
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
        // The page is raised before the request; onErrorResponse lowers it again, so a retry asks
        // for the same page.
        refreshType = 2;
        page++;
        getVideoList();

    }

    @Override
    public void reLoad() {
        CINAPP.getInstance().logE("VideosFragment", "reLoad name = " + name);
        refreshType = 1;
        page = 1;
        getVideoList();

    }

    /**
     * 获取个人的视频列表
     */
    @Override
    public void getVideoList() {
        // Skips the request while the adapter is unbuilt, because both callbacks use it.
        if (myVideoAdapter != null) {
            // The query carries the viewed author as authorid, the signed-in user as user_id,
            // vtype=0 and the page. For example, author 42 on page 2 gives authorid=42, page=2.
            // The string then passes through getMethodGETUrl before it is sent.
            String getVIDEOTYPEURL = "https://app.forum.example/index.php/api/video/getPushVideoList?" + "authorid=" + user_id + "&user_id=" + CINAPP.getInstance().getUId() + "&vtype=0" + "&page=" + page;
            CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(getVIDEOTYPEURL));

            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    CINAPP.getInstance().getMethodGETUrl(getVIDEOTYPEURL), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("getVideoList", response);

                    GetNewVideoListData videoListData = MyTool.GsonToBean(response, GetNewVideoListData.class);

                    // A null result from GsonToBean means the body could not be parsed, so only a
                    // toast is shown.
                    if (videoListData == null) {
                        AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    } else if (videoListData.getCode() == Constant.Success) {
                        CINAPP.getInstance().logE("getVideoList name = " + name + ", refreshType = " + refreshType);
                        // Append mode adds the page and stops the load-more spinner; any other
                        // mode clears mData and refills it in place, so the adapter keeps the same
                        // list object.
                        if (refreshType == 2) {
                            myVideoAdapter.addData(videoListData.getData());
                            myVideoAdapter.loadMoreComplete();
                        } else {
                            mData.clear();
                            mData.addAll(videoListData.getData());
                            myVideoAdapter.setNewData(mData);
                        }

                        // A short page marks the end of the data. For example, with a page size of
                        // 10, a page of 7 items calls loadMoreEnd so no further pages are
                        // requested.
                        if (videoListData.getData().size() < CINAPP.page_size) {
                            myVideoAdapter.loadMoreEnd(false);
                        }

                        mRefreshLayout.refreshComplete();
                    } else {
                        // A non-success code also ends load-more, so the adapter stops asking for
                        // pages.
                        myVideoAdapter.loadMoreEnd(false);
                    }

                    // Set on every response so an empty result shows the empty layout instead of a
                    // blank grid.
                    myVideoAdapter.setEmptyView(R.layout.empty_view);

                    mRefreshLayout.refreshComplete();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("getVideoList", error.toString());
                    // Only a failed load-more rolls back the page; a failed refresh keeps page 1
                    // and just ends the spinner.
                    if (refreshType == 2) {
                        page--;
                        myVideoAdapter.loadMoreFail();
                    }
                    myVideoAdapter.setEmptyView(R.layout.empty_view);
                    mRefreshLayout.refreshComplete();
                }
            });

            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }

            requestQueue.add(stringRequest);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "UserInfo_VideosFragment:适配器空了");
        }
    }

    /**
     * Counts attempts across the retries of sendRequestWithHttpClient and is never reset.
     */
    public int getVideoURL_time = 0;

    /**
     * Runs the GET on a new background thread and hops to the UI thread for toasts. A non-200
     * reply sleeps 500 ms and calls itself again on another new thread. Because the counter rises
     * on each run, runs 1 to 3 retry and run 4 (count 4 > 3) shows the failure toast, giving four
     * attempts at most.
     */
    private void sendRequestWithHttpClient(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getVideoURL_time++;
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    final HttpResponse httpResponse = httpClient.execute(httpGet);
                    String str = EntityUtils.toString(httpResponse.getEntity(), "utf-8");

                    CINAPP.getInstance().logE("GetVideoList response=", httpResponse.getStatusLine().getStatusCode() + "  = httpResponse.getStatusLine().getStatusCode() ,   "
                            + EntityUtils.toString(httpResponse.getEntity(), "utf-8"));
                    // On status 200 the body is parsed and only the first snapshot of the first
                    // video is logged.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        VideoListData videoListData = MyTool.GsonToBean(str, VideoListData.class);
                        CINAPP.getInstance().logE("GetVideoList response=", "" + videoListData.getVideoList().getVideo().get(0).getSnapshots().getSnapshot()[0]);
                    } else {
                        if (getVideoURL_time > 3) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AndroidTool.showToast(getActivity(), "获取视频列表失败");
                                }
                            });
                        } else {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AndroidTool.showToast(getActivity(), "获取视频列表失败");
                                    }
                                });
                            }
                            sendRequestWithHttpClient(url);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during the request, reading or parsing ends the attempts with
                    // a toast on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AndroidTool.showToast(getActivity(), "获取视频列表失败");
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in onCreateView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery hands over the last posted sticky FirstEvent as soon as the fragment
     * registers, and POSTING runs the handler on the poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        String s = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", s);
        if (event.getMsg().equals("RefreshVideoSupport")) {
            // 点赞数加一并刷新列表
            int pos = Integer.parseInt(event.getCode());
            if (pos >= 0 && pos < mData.size()) {
                int support = mData.get(pos).getSupport() + 1;
                mData.get(pos).setSupport(support);
                myVideoAdapter.notifyDataSetChanged();
            }
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            // This message reloads page 1 in replace mode, exactly as a pull-down does.
            onRefresh();

        }
    }

    /**
     * Adds a gap of space pixels to the left and bottom of each cell and drops the left gap in the
     * first column. For example, with space 2, positions 0, 3 and 6 get left 0 while 1, 2 and 4
     * get left 2.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left = space;
            outRect.bottom = space;

            if (parent.getChildLayoutPosition(view)%3 == 0) {
                outRect.left = 0;
            }
        }
    }
}
