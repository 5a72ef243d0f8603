/*
 * Shows pushed videos in a two-column grid, fetched one page at a time over Volley.
 * Pull-to-refresh reloads from page 1, and the adapter's load-more appends the next page.
 * onCreateView binds the views, registers with EventBus, reads the arguments, then runs init
 * before the first getVideoList, because getVideoList does nothing while the adapter is null. The
 * trigger methods set refreshType and page, and the response callbacks read them to choose between
 * replacing mData and appending to the adapter. Sticky FirstEvent posts either raise one tile's
 * support count or start a refresh.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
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

/**
 * Redeclares the views, adapter, list and paging fields of VideosFragment. Under Java field
 * hiding, code in this class reads only these copies, and every method VideosFragment declares is
 * overridden here.
 */
public class Video_SmallVideosFragment extends VideosFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public String getVideoListUrl;

    /**
     * Shared Volley queue taken from the application object; getVideoList fetches it again before
     * each request.
     */
    public RequestQueue requestQueue;

    /**
     * Kept across onCreateView calls so that a view from an earlier creation can be detached from
     * its old parent before a new one is inflated.
     */
    public View inflaterView;

    public int id;
    public String name;

    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    public SmallVideoAdapter myVideoAdapter;
    /**
     * Set by onRefresh and onLoadMoreRequested just before a request, and read when the reply
     * arrives. The value 2 appends the page; any other value replaces the list.
     */
    public int refreshType = 1;//1:刷新  2：加载
    /**
     * One-based page sent with each request. Load-more raises it first; a failed load-more lowers
     * it again so the footer's retry asks for the same page.
     */
    public int page = 1;
    /**
     * Backing list for the adapter. Item clicks and the support event index it directly by adapter
     * position.
     */
    public List<GetVideoNewDetialData.DataBean> mData = new ArrayList<>();

    /**
     * Overwritten whenever arguments exist. Bundle.getInt returns 0 for a missing key, so a bundle
     * without "type" leaves 0 rather than 1.
     */
    public int type = 1;

    /**
     * No arguments are attached, so getArguments returns null in onCreateView, and id, type and
     * name keep their defaults of 0, 1 and null.
     */
    public static Video_SmallVideosFragment newInstance() {

        Video_SmallVideosFragment fragment = new Video_SmallVideosFragment();
        CINAPP.getInstance().logE("VideosFragment", "isInit newInstance = " );
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from an earlier onCreateView may still sit in a container; it is removed so the
        // old view does not stay attached once inflaterView points at the new one.
        if(inflaterView!=null && inflaterView.getParent()!=null){
            ((ViewGroup) inflaterView.getParent()).removeView(inflaterView);
        }
        // Inflated with a null root, so the view is not attached here; the fragment manager adds
        // the returned view itself.
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);

        // Fills rvList and mRefreshLayout through the generated binding; init uses both, so this
        // must come first.
        ButterKnife.bind(this, inflaterView);

        // onCreateView can run more than once for the same instance, and EventBus throws if a
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }

        requestQueue = CINAPP.getInstance().getRequestQueue();

        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
            type = bundle.getInt("type");
            name = bundle.getString("name");
        }
        CINAPP.getInstance().logE("VideosFragment", "onCreateView name = " + name);

        // Must run before getVideoList, whose body is skipped while myVideoAdapter is null.
        init();

        // On first creation this loads page 1 in replace mode; on a later onCreateView, page and
        // refreshType keep whatever values they last held.
        getVideoList();

        return inflaterView;
    }

    @Override
    public void init() {

        mRefreshLayout.addOnRefreshListener(this);
        myVideoAdapter = new SmallVideoAdapter(mData);
        // Load-more is tied to rvList, so scrolling near the end calls onLoadMoreRequested.
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        //新建一个GridLayoutManager，接收三个参数，2代表了 要显示的列表项个数，1代表垂直滚动，false表示 不是从最后一个项开始显示
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getActivity(), 2, 1, false);
        rvList.setLayoutManager(layoutManager);
        int spanCount = 2;
        // The span count 2 is passed as the spacing value, so items get 2-pixel left and bottom
        // offsets.
        rvList.addItemDecoration(new SpaceItemDecoration(spanCount));
        rvList.setAdapter(myVideoAdapter);

        // Copies the tapped item's fields into extras for the video detail screen. The play URL
        // goes under "lay_url", the tid under "pid", and "message" is always empty.
        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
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

    //Tab 切换   未setHint也会调用此方法
    @Override
    public void onHiddenChanged(boolean hidden) {
        CINAPP.getInstance().logE("AliyunVideosFragment onHiddenChanged  hidden =" + hidden);
        super.onHiddenChanged(hidden);
        // Showing the tab again reloads only when nothing is loaded yet, and it reuses the current
        // page and refreshType rather than resetting them.
        if (!hidden) {

            if (mData == null || mData.size() == 0) {
                getVideoList();
            }

        }
    }

    @Override
    public void onRefresh() {
        // Replace mode with page 1 makes the reply clear mData instead of appending.
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    @Override
    public void onLoadMoreRequested() {
        CINAPP.getInstance().logE("VideosFragment", "onLoadMoreRequested name = " + name);
        refreshType = 2;
        // page moves ahead before the request; onErrorResponse undoes this on failure.
        page++;
        getVideoList();
    }

    @Override
    public void reLoad() {
        CINAPP.getInstance().logE("VideosFragment", "reLoad name = " + name);
    }

    @Override
    public boolean isInit() {
        CINAPP.getInstance().logE("VideosFragment", "isInit myVideoAdapter = null " + (myVideoAdapter == null));
        // True once init has built the adapter, which is also the condition getVideoList checks.
        return myVideoAdapter != null;
    }

    @Override
    public void getVideoList() {

        if (myVideoAdapter != null) {

            requestQueue = CINAPP.getInstance().getRequestQueue();

            // Asks for the push list with vtype fixed at 0 and no page_size, then passes the URL
            // through getMethodGETUrl before use.
            String url = "https://api.forum.example/index.php/api/video/getPushVideoList?user_id=" + CINAPP.getInstance().getUId() + "&vtype=" + 0 + "&page=" + page;

            CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(url));

            StringRequest getRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("getVideoList", response);

                            // A null result means the reply could not be parsed into
                            // GetNewVideoListData; this shows an error toast and leaves the list
                            // as it is.
                            GetNewVideoListData data = MyTool.GsonToBean(response, GetNewVideoListData.class);
                            if (data == null) {
                                AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                            } else if (data.getCode() == Constant.Success) {

                                CINAPP.getInstance().logE("getVideoList name = " + name + ", refreshType = " + refreshType);

                                // A load-more reply is appended to the adapter's own list and ends
                                // the footer's loading state. Any other reply replaces mData in
                                // place and hands the same list back to the adapter.
                                if (refreshType == 2) {
                                    myVideoAdapter.addData(data.getData());
                                    myVideoAdapter.loadMoreComplete();
                                } else {
                                    mData.clear();
                                    mData.addAll(data.getData());
                                    myVideoAdapter.setNewData(mData);
                                }

                                // A page shorter than CINAPP.page_size is taken as the last one.
                                // For example, with a page size of 10, a reply of 7 items calls
                                // loadMoreEnd(false), which stops further load-more calls.
                                if(data.getData().size()< CINAPP.page_size){
                                    myVideoAdapter.loadMoreEnd(false);
                                }

                                mRefreshLayout.refreshComplete();
                            } else {
                                // A reply with a non-success code also ends load-more, so the
                                // footer stops asking for pages.
                                myVideoAdapter.loadMoreEnd(false);
                            }


                            // Set after every reply; the adapter displays it only while its list
                            // is empty.
                            myVideoAdapter.setEmptyView(R.layout.empty_view);
                            mRefreshLayout.refreshComplete();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("getVideoList", error.toString());
                    // A failed request leaves the list unchanged and stops the refresh indicator; a
                    // failed load-more steps its page back and lets the footer retry.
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

            // Tagging with the fragment lets onDestroy cancel this request through
            // cancelAll(this).
            getRequest.setTag(this);
            requestQueue.add(getRequest);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "Video_SmallVideosFragment:适配器空了");

        }
    }

    /**
     * Attempt counter for sendRequestWithHttpClient. It is shared by all its worker threads and
     * only ever incremented, so the retry limit counts every attempt this fragment makes.
     */
    public int getVideoURL_time = 0;

    /**
     * Runs a blocking GET on a new thread. A non-200 status is retried after 500 ms by calling
     * this method again, which starts another thread, and every failure toast is posted to the UI
     * thread.
     */
    private void sendRequestWithHttpClient(final String url) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                getVideoURL_time++;
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    String responese;
                    responese = EntityUtils.toString(httpResponse.getEntity(), "utf-8");

                    CINAPP.getInstance().logE("GetVideoList response=", httpResponse.getStatusLine().getStatusCode() + "  = httpResponse.getStatusLine().getStatusCode() ," +
                            "   " + EntityUtils.toString(httpResponse.getEntity(), "utf-8"));

                    // A 200 status ends the attempt with no further handling.
                    switch (httpResponse.getStatusLine().getStatusCode()) {
                        case 200:

                            break;

                        default:
                            // retry up to three times before giving up
                            if (getVideoURL_time <= 3) {
                                // Trace: the calls that raise the counter to 1, 2 and 3 each
                                // retry, and the fourth call sees 4 and gives up. That makes at
                                // most four requests while the counter starts at 0.
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();

                                    // An interrupted sleep shows the failure toast but still falls
                                    // through to the retry below.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AndroidTool.showToast(getActivity(), "获取视频列表失败");

                                        }
                                    });
                                }
                                sendRequestWithHttpClient(url);
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AndroidTool.showToast(getActivity(), "获取视频列表失败");

                                    }
                                });
                            }
                            break;
                    }
                } catch (Exception e) {

                    e.printStackTrace();

                    // Any exception on the worker thread, from the network or from reading the
                    // body, ends in a toast posted to the UI thread, since toasts are shown from
                    // the main thread.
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
        // A request still in flight is cancelled, so its answer never reaches a detached fragment.
        CINAPP.getInstance().getRequestQueue().cancelAll(this);
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, the most recent FirstEvent posted before registration is delivered as soon as
     * register runs. POSTING runs the handler on whichever thread posted.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        String str = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", str);

        // The event code is the item's list position as a decimal string. For example, code "3"
        // with support 5 sets mData.get(3) to 6 and redraws the whole list. A code that is not a
        // number makes parseInt throw.
        if (event.getMsg().equals("RefreshVideoSupport")) {
            int position = Integer.parseInt(event.getCode());
            int newSupport = mData.get(position).getSupport() + 1;
            mData.get(position).setSupport(newSupport);
            myVideoAdapter.notifyDataSetChanged();
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            // Any event with this message restarts loading from page 1 in replace mode.
            onRefresh();
        }
    }

    public void setTagId(int id) {

    }

    //协助完成整个RecyclerView 边界分割处理
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Offset in pixels applied to the left and bottom of each item.
         */
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Every item gets a left and bottom gap, and items at even positions (0, 2, 4, …) have the
         * left gap removed. In two columns, position 3 gets left 2 and bottom 2, while position 2
         * gets left 0 and bottom 2.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //左边间距
            outRect.left = space;
            //底部间距
            outRect.bottom = space;
            //两列网格中，第一列左边间距置0
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = 0;
            }
        }
    }
}
