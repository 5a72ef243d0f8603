/*
 * Shows a paged list of one author's short videos, fetched with Volley and shown through a
 * load-more adapter inside a pull-to-refresh layout. newInstance stores the author id and vtype in
 * the arguments, and onCreateView reads them back, registers for EventBus, wires the list in init
 * and requests page 1. The fields page and refreshType are shared by every trigger: refresh,
 * reLoad and becoming visible with no data set them to 1 and 1, while load-more sets 2 and
 * increments page. getVideoList captures both values so its callbacks know whether to replace or
 * append. Posted events can bump a row's support count or force a refresh, and video playback
 * pauses or resumes as the fragment's visibility changes.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.User_ShortVideoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetNewVideoListData;
import com.example.oceanpowerchemical.json.GetVideoNewDetialData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.VideoListData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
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

public class UserInfo_ShortVideosFragment extends VideosFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Read from the arguments in onCreateView; newInstance puts no "type", "id" or "name" keys, so
     * they stay 0, 0 and null unless other code adds them.
     */
    public int type;
    public String name;
    public int id;
    public String getVideoListUrl;
    public View inflaterView;
    /**
     * One-based page sent to the server: load-more increments it, and refresh, reLoad and
     * visible-with-no-data reset it to 1.
     */
    public int page = 1;
    public int vtype;
    public int user_id;
    /**
     * 1 means the response replaces the list, 2 means it is appended.
     */
    public int refreshType;
    /**
     * Same list object handed to the adapter, so onEventPost can index it with adapter positions.
     */
    public List<GetVideoNewDetialData.DataBean> mData = new ArrayList<>();
    public User_ShortVideoAdapter myVideoAdapter;
    public RequestQueue requestQueue;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    /**
     * Counts attempts in sendRequestWithHttpClient and is only ever incremented. Attempts 1 to 3
     * retry on a non-200 status, and the fourth shows the failure toast.
     */
    public int getVideoURL_time = 0;

    /**
     * user_id and vtype are set on the fields and also stored in the arguments Bundle, so they
     * survive recreation. getVideoList uses these two; they are read back, with id, type and name,
     * from the arguments in onCreateView.
     */
    public static UserInfo_ShortVideosFragment newInstance(int type,int authorid) {
        UserInfo_ShortVideosFragment videosFragment = new UserInfo_ShortVideosFragment();
        videosFragment.user_id = authorid;
        videosFragment.vtype = type;
        Bundle args = new Bundle();
        args.putInt("user_id", authorid);
        args.putInt("vtype", type);
        videosFragment.setArguments(args);
        return videosFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);
        // onCreateView can run again while the fragment is alive, but unregistering only happens
        // in onDestroy, and EventBus rejects a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
            type = bundle.getInt("type");
            name = bundle.getString("name");
            // Falls back to the value newInstance set on the field if the key is absent.
            user_id = bundle.getInt("user_id", user_id);
            vtype = bundle.getInt("vtype", vtype);

        }
        CINAPP.getInstance().logE("VideosFragment", "onCreateView name = " + name);
        // Must run before getVideoList, which sends nothing while myVideoAdapter is null.
        init();
        refreshType = 1;
        getVideoList();
        return inflaterView;
    }

    @Override
    public void init() {
        mRefreshLayout.addOnRefreshListener(this);
        myVideoAdapter = new User_ShortVideoAdapter(mData);
        // The adapter calls onLoadMoreRequested when rvList scrolls to its last item.
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        rvList.setAdapter(myVideoAdapter);
        rvList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row whose player holds the currently playing URL scrolls out of view, all
                // playback is released, unless the current player is fullscreen.
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null && jzvd.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                    // 2 is the fullscreen mode; a fullscreen player keeps playing
                    if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mData directly. The row's tid travels under the "pid" key and
                // the play URL under "lay_url".
                CINAPP.getInstance().logE("intent", "data.getVideoid() = " + mData.get(position).getVideoid());
                Intent intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                intent.putExtra("title", mData.get(position).getTitle());
                intent.putExtra("message", "");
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

    /**
     * 每列3个
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Every item gets space pixels below and to the left, except positions divisible by 3,
            // which get no left offset. With space 2, position 4 gets left 2 and position 6 gets
            // left 0.
            outRect.bottom = space;
            outRect.left = space;

            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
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
        // page is advanced before the request; the error callback steps it back if this load
        // fails.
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

    @Override
    public void getVideoList() {
        if (myVideoAdapter != null) {
            // Captured now because a later refresh or load-more may overwrite the fields before
            // this response arrives. Example: a load of page 3 is in flight and the user
            // refreshes, setting page to 1. If page 3 then fails, page (1) no longer equals
            // requestPage (3), so it is not decremented.
            final int requestType = refreshType;
            final int requestPage = page;
            String url;
            // Query combines the author id, the signed-in user's uid, vtype and the page;
            // getMethodGETUrl transforms it before sending.
            url = "https://api.forum.example/index.php/api/video/getPushVideoList?authorid=" + user_id + "&user_id=" + CINAPP.getInstance().getUId() + "&vtype=" + vtype + "&page=" + page;

            CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(url));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("getVideoList", response);
                    // Parsed once as ReturnData to read the status code, then again as
                    // GetNewVideoListData for the rows.
                    ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                    if (returnData != null) {
                        if (returnData.getCode() == Constant.Success) {
                            GetNewVideoListData dataBeans = MyTool.GsonToBean(response, GetNewVideoListData.class);
                            CINAPP.getInstance().logE("getVideoList name = " + name + ", refreshType = " + refreshType);
                            // Append for load-more and clear the loading footer; otherwise refill
                            // mData in place and pass that same list back, keeping mData and the
                            // adapter in step.
                            if (requestType == 2) {
                                myVideoAdapter.addData(dataBeans.getData());
                                myVideoAdapter.loadMoreComplete();
                            } else {
                                mData.clear();
                                mData.addAll(dataBeans.getData());
                                myVideoAdapter.setNewData(mData);
                            }
                            // A short page is taken as the last one: with page_size 10, a reply of
                            // 7 rows stops further load-more calls.
                            if (dataBeans.getData().size() < CINAPP.page_size) {
                                myVideoAdapter.loadMoreEnd(false);
                            }
                            mRefreshLayout.refreshComplete();
                        } else {
                            // A non-success code also ends load-more, whether this was a refresh
                            // or a load-more.
                            myVideoAdapter.loadMoreEnd(false);
                        }
                    } else {
                        AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    }
                    // Set after every reply; the adapter shows this view only while it has no
                    // rows.
                    myVideoAdapter.setEmptyView(R.layout.empty_view);
                    mRefreshLayout.refreshComplete();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("getVideoList", error.toString());
                    // Only load-more failures touch page, and only when no newer request has
                    // changed it since.
                    if (requestType == 2) {
                        if (page == requestPage) {
                            page--;
                        }
                        myVideoAdapter.loadMoreFail();
                    }
                    myVideoAdapter.setEmptyView(R.layout.empty_view);
                    mRefreshLayout.refreshComplete();
                }
            });
            // Re-fetched if the queue was never set, since setUserVisibleHint can call this path
            // before onCreateView.
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(stringRequest);
        } else {
            // With no adapter nothing is sent, only logged.
            CINAPP.getInstance().logE(CINAPP.TAG, "UserInfo_ShortVideosFragment:适配器空了");
        }
    }

    //    采用HttpClient
    private void sendRequestWithHttpClient(final String address) {
        //开启线程来发起网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new background thread, so every toast is posted back through
                // runOnUiThread.
                getVideoURL_time++;
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(address);
                HttpResponse httpResponse = null;
                try {
                    httpResponse = httpClient.execute(httpGet);
                    //httpResponse.getStatusLine()可以获取响应头信息，getStatusCode获取响应码并于200判断，判断请求是否成功；
                    String json = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                    CINAPP.getInstance().logE("GetVideoList response=", httpResponse.getStatusLine().getStatusCode() + "  = httpResponse.getStatusLine().getStatusCode() ,   " + EntityUtils.toString(httpResponse.getEntity(), "utf-8"));
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        // On status 200 the body is parsed and the first snapshot of the first
                        // video is logged.
                        VideoListData videoListData = MyTool.GsonToBean(json, VideoListData.class);
                        CINAPP.getInstance().logE("GetVideoList response=", videoListData.getVideoList().getVideo().get(0).getSnapshots().getSnapshot()[0] + "");
                    } else {
                        if (getVideoURL_time <= 3) {
                            try {
                                // Waits 500 ms before retrying; if interrupted, the failure toast
                                // is shown, yet the retry below still runs.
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
                            // Each retry starts another thread and shares the getVideoURL_time
                            // counter.
                            sendRequestWithHttpClient(address);
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AndroidTool.showToast(getActivity(), "获取视频列表失败");
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * sticky means an event posted before registration is still delivered on register; POSTING
     * runs the handler on the poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", msg);
        if (event.getMsg().equals("RefreshVideoSupport")) {
            // The event code is taken as a position in mData; that row's support goes up by one
            // and the whole list is redrawn.
            int positon = Integer.parseInt(event.getCode());
            int support = mData.get(positon).getSupport();
            support = support + 1;
            mData.get(positon).setSupport(support);
            myVideoAdapter.notifyDataSetChanged();
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            // This exact message forces a reload from page 1.
            onRefresh();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the back press, so the fragment
        // reports it as handled.
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Fetches page 1 only when nothing is loaded yet. If the view does not exist,
            // getVideoList just logs because the adapter is null.
            if (mData == null || mData.size() == 0) {
                refreshType = 1;
                page = 1;
                getVideoList();
            }
            // Resumes the current player on becoming visible; the else branch pauses it when
            // hidden.
            Jzvd.goOnPlayOnResume();
            CINAPP.getInstance().logE("--------Fragment 重新显示到最前端");
        } else {
            Jzvd.goOnPlayOnPause();
            CINAPP.getInstance().logE("--------Fragment 不在最前端显示");
        }
    }

}
