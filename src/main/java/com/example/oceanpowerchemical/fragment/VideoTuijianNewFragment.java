/*
 * Shows a paged, pull-to-refresh feed of video and web items in a RecyclerView with inline Jzvd
 * playback, plus a bottom popup for sharing, liking, collecting and reporting the chosen item.
 * getVideoList fetches a page with Volley and either replaces mData (refreshType 1) or appends to
 * it (refreshType 2), then saves the list to the app cache that init reads back on the next
 * creation. Tapping a row's more button stores sharePosition, and sharePopShow, share,
 * addTopicZan, addArticleCollections and addReporting all use it to find their item. The report
 * flow runs jubaoShow, then optionally addTucaoPop for free text, then addReporting. These share
 * oldCheckedPosition and reportingTypeList, which reportingTypeList() fills from the server.
 * EventBus events from elsewhere can bump a like count, open the points dialog or force a refresh.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.activity.VipCenterActivity_;
import com.example.oceanpowerchemical.activity.WebDealingChongZhiActivity;
import com.example.oceanpowerchemical.activity.webfull.WebFullyActivity;
import com.example.oceanpowerchemical.adapter.ReportingTypeAdapter;
import com.example.oceanpowerchemical.adapter.VideoTuijianNewAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetReportingTypeListData;
import com.example.oceanpowerchemical.json.GetVideoNewDetialData;
import com.example.oceanpowerchemical.json.ReportingTypeList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.VideoFrequency;
import com.example.oceanpowerchemical.json.VideoNewReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the refresh layout's pull-down callback and the adapter's load-more callback. Both
 * route into getVideoList with a different refreshType and page.
 */
public class VideoTuijianNewFragment extends VideoBaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public View inflaterView;
    public Intent intent;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    public RequestQueue requestQueue;
    /**
     * 1-based page number sent to the server. Refreshes reset it to 1, load-more adds one, and a
     * failed load-more takes that one back off.
     */
    public int page = 1;
    /**
     * Rows the adapter shows. After setNewData the adapter and this fragment read the same list,
     * and every positional lookup in click handlers, event handlers and popups indexes into it.
     */
    public List<GetVideoNewDetialData.DataBean> mData = new ArrayList<>();
    public VideoTuijianNewAdapter myVideoAdapter;
    public PopupWindow sharePop;
    public LinearLayout ll_sharePop;
    public TextView share_weixin, share_qq, share_weixin1, share_qq1, share_cancel, share_dingding, share_shoucang, share_zan, share_jubao;
    public RelativeLayout parent;
    /**
     * Index in mData of the item whose more button was tapped last. Every share, like, collect and
     * report action reads it, some when their request body or response is produced rather than at
     * tap time.
     */
    public int sharePosition;
    public PopupWindow jubaoPop;
    public View jubaoparent, jubao_post, tucaoparent, tucao_post;
    public RecyclerView recy;
    public List<ReportingTypeList> reportingTypeList = new ArrayList<>();
    public ReportingTypeAdapter mReportingTypeAdapter;
    public EditText et_content;
    public View ll_jubaoPop, ll_tucaoPop;
    /**
     * Index in reportingTypeList of the chosen report type, or -1 when none is chosen.
     * addReporting sends nothing while it is negative.
     */
    public int oldCheckedPosition = -1;
    public PopupWindow tucaoPop;
    public InputMethodManager imm;
    public View back;
    public int id;
    public int type;
    public int vtype;
    public int authorid;
    public String name;
    public Context mContext;
    public int position;
    /**
     * Once true, getVideoList no longer shows the blocking load dialog. init sets it when cached
     * rows are shown, so a start with a warm cache never shows the dialog.
     */
    public boolean isFirstTime = false;
    public int loadFlag = 0;

    /**
     * vtype and authorid are set directly on the instance, while id, type and name are read from
     * the arguments bundle in onCreateView. An authorid above zero narrows the feed to that
     * author.
     */
    public static VideoTuijianNewFragment newInstance(int vtype, int authorid) {
        VideoTuijianNewFragment newFragment = new VideoTuijianNewFragment();
        newFragment.vtype = vtype;
        newFragment.authorid = authorid;
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If an earlier onCreateView left a view, it is detached from its old parent before a
        // fresh layout is inflated.
        if (inflaterView != null) {
            ((ViewGroup) inflaterView.getParent()).removeView(inflaterView);
        }
        mContext = getContext();
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);
        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // onCreateView from failing. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The queue must be set before the reportingTypeList() call below, which returns without
        // doing anything when the queue is null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
            type = bundle.getInt("type");
            name = bundle.getString("name");
        }
        CINAPP.getInstance().logE("VideosFragment", "onCreateView name = " + name);
        // init may already call getVideoList when cached rows exist. At that moment refreshType
        // still holds its default 0, which is not 2, so that response replaces the list rather
        // than appending.
        init();
        // Set after init so later getVideoList calls triggered by visibility changes replace the
        // list.
        refreshType = 1;
        reportingTypeList();
        getVideoFrequency();
        return inflaterView;
    }

    public void init() {
        // The fragment receives pull-down refreshes here and load-more requests through the
        // adapter registration that follows. Both end up in getVideoList.
        mRefreshLayout.addOnRefreshListener(this);
        myVideoAdapter = new VideoTuijianNewAdapter(mContext, mData);
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        // Adds SpaceItemDecoration's offsets of 2 on top of the transparent divider added just
        // before.
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        rvList.setAdapter(myVideoAdapter);
        // Stops playback when the row holding the playing video scrolls off screen.
        rvList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                // With nothing playing there is no URL to compare against, so the detach is
                // ignored.
                if (JZMediaManager.getCurrentUrl() == null) {
                    CINAPP.getInstance().logE("getVideoListUrlTuijian", "播放url空了");
                    return;
                }
                // Only a row whose player data source contains the currently playing URL can
                // trigger a release. Detaching any other row leaves playback alone.
                if (jzvd!=null&&jzvd.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    //非全屏时释放播放器
                    Jzvd jzvd1 = JzvdMgr.getCurrentJzvd();
                    // The current player is released only when its currentScreen is not 2. A
                    // player in mode 2 keeps playing after its row detaches.
                    if (jzvd1 != null && jzvd1.currentScreen != 2) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 1 rows are web items, opened by URL in WebFullyActivity. Every other type
                // opens the video detail screen, which receives the row's fields as extras.
                if (mData.get(position).getType() == 1) {
                    intent = new Intent(getActivity().getApplicationContext(), WebFullyActivity.class);
                    intent.putExtra("title", mData.get(position).getTitle());
                    intent.putExtra("url", mData.get(position).getUrl());
                    startActivity(intent);
                } else {
                    CINAPP.getInstance().logE("intent","data.getVideoid() = "+mData.get(position).getVideoid());
                    intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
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
                    intent.putExtra("iforiginal", mData.get(position).getIforiginal());
                    // The detail screen's pid extra is filled from the row's tid.
                    intent.putExtra("pid", mData.get(position).getTid());
                    startActivity(intent);
                }
            }
        });
        myVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.main_tv_focus:
                        // Only unfollowed rows (is_focus 0 or below) react, so the button does
                        // nothing for a followed author. Logged-out users (uid -1) are sent to
                        // login with request code 111.
                        if (mData.get(position).getIs_focus() <= 0) {
                            if (CINAPP.getInstance().getUId() != -1) {
                                addArticleFocus(position, view);
                            } else {
                                intent = new Intent(getActivity(), LoginNewActivity_.class);
                                startActivityForResult(intent, 111);
                            }
                        }
                        break;
                    case R.id.imageView:
                        intent = new Intent(getActivity().getApplicationContext(), WebFullyActivity.class);
                        intent.putExtra("title", mData.get(position).getTitle());
                        intent.putExtra("url", mData.get(position).getUrl());
                        intent.putExtra("sharepic", mData.get(position).getPic());
                        startActivity(intent);
                        break;
                    case R.id.tv_more:
                        // Stored before the popup opens, because sharePopShow and every action
                        // inside it look the item up through sharePosition.
                        sharePosition = position;
                        // Releases any playing video so it does not keep playing behind the popup.
                        Jzvd.releaseAllVideos();
                        if (CINAPP.getInstance().getUId() != -1) {
                            sharePopShow(mData.get(position).getType());
                        }else {
                            startActivity(new Intent(getActivity(),LoginNewActivity_.class));
                        }
                        break;
                    case R.id.main_rl_auther_top:
                        // The author id comes from uid for type 1 rows and from authorid for all
                        // others. addArticleFocus uses the same split for to_uid.
                        if (mData.get(position).getType() == 1){
                            gotoAutherPage(mData.get(position).getUid(),111);
                        }else {
                            gotoAutherPage(mData.get(position).getAuthorid(),111);
                        }

                        break;
                }
                return false;
            }
        });
        mData = new ArrayList<>();
        // Reads the list getVideoList last saved under the same key. The result is null when
        // nothing was cached.
        mData = (List<GetVideoNewDetialData.DataBean>) CINAPP.getInstance().getCatch("getVideoTuijian");
        // With cached rows, the feed shows them at once and refreshes in the background without
        // the load dialog, because isFirstTime is set first. With no cache, mData becomes an empty
        // list and the first load is left to the visibility callbacks.
        if (null != mData && mData.size() > 0) {
            isFirstTime = true;
            myVideoAdapter.setNewData(mData);
            CINAPP.getInstance().logE("getVideoListUrlTuijian" + " saveCatch" + mData.size());
            // The background refresh asks for whatever page holds, which is 1 on a new instance.
            getVideoList();
        } else {
            mData = new ArrayList<>();
        }
    }

    /**
     * 1 means the next response replaces mData and 2 means it appends. getVideoList copies this
     * value for each request, so a later change does not affect a request already sent.
     */
    public int refreshType;

    @Override
    public void onRefresh() {
        // A pull-down always restarts at page 1 and replaces the list.
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    @Override
    public void onLoadMoreRequested() {
        CINAPP.getInstance().logE("VideosFragment", "onLoadMoreRequested name = " + name);
        refreshType = 2;
        // The page is advanced before the request is sent. If the request fails, onErrorResponse
        // undoes the step, so the same page is requested again next time.
        page += 1;
        getVideoList();
    }

    @Override
    public void reLoad() {
        CINAPP.getInstance().logE("VideosFragment", "reLoad name = " + name);
        refreshType = 1;
        page = 1;
    }

    public void getVideoList() {
        // Both guards cover calls that arrive before onCreateView, such as setUserVisibleHint from
        // a pager. Such a call is simply dropped.
        if (myVideoAdapter == null) {
            CINAPP.getInstance().logE(CINAPP.TAG, "VideoTuijianNewFragment:适配器空了");
            return;
        }
        if (requestQueue == null) {
            return;
        }
        CINAPP.getInstance().logE("getVideoListUrlTuijian", "isFirstTime -" + isFirstTime + ",page = " + page);
        // The blocking dialog and the global isLoading flag are used only for this fragment's very
        // first page-1 load. For example, a later pull-to-refresh at page 1 skips them because
        // isFirstTime is already true.
        if (!isFirstTime && page <= 1) {
            page = 1;
            AndroidTool.showLoadDialog(getActivity());
            Constant.isLoading = true;
            isFirstTime = true;
        }
        // A logged-out uid of -1 is sent as user_id 0.
        String url = "https://api.video-forum.example/index.php/api/video/getPushAllVideoList" + "?user_id=" + (CINAPP.getInstance().getUId()==-1?0:CINAPP.getInstance().getUId()) + "&page=" + page;
        // The authorid from newInstance narrows the list to one author. A value of 0 or less
        // leaves the list unfiltered.
        if (authorid > 0) {
            url = url + "&authorid=" + authorid;
        }
        CINAPP.getInstance().logE("getVideoListUrlTuijian", CINAPP.getInstance().getMethodGETUrl(url));
        CINAPP.getInstance().logE("getVideoListUrlTuijian" + "测试请求时间(学课推荐):" + DateUtils.getMillon(System.currentTimeMillis()));
        // Captured per request because refreshType and page are shared fields. Another refresh or
        // load-more can change them before this response arrives.
        final int requestRefreshType = refreshType;
        final int requestPage = page;
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getVideoList", s);
                VideoNewReturnData data = MyTool.GsonToBean(s, VideoNewReturnData.class);
                // A body that does not parse gives null. Only the toast and the dialog dismissal
                // run, and the refresh spinner is still stopped further down.
                if (data == null) {
                    showToast(getResources().getString(R.string.error_message));
                    AndroidTool.dismissLoadDialog();
                } else if (data.getCode() == Constant.Success) {
                    CINAPP.getInstance().logE("getVideoListUrlTuijian" + " name = " + name + ", refreshType = " + refreshType);
                    CINAPP.getInstance().logE("getVideoListUrlTuijian" + "测试请求时间(学课推荐):" + DateUtils.getMillon(System.currentTimeMillis()));
                    // Load-more appends the page and closes the load-more footer. A refresh
                    // instead refills mData in place and hands it to the adapter, so the positions
                    // used by the click handlers match the rows on screen.
                    if (requestRefreshType == 2) {
                        myVideoAdapter.addData(data.getData().getData());
                        myVideoAdapter.loadMoreComplete();
                    } else {
                        mData.clear();
                        mData.addAll(data.getData().getData());
                        myVideoAdapter.setNewData(mData);
                    }
                    // An empty page ends load-more, so scrolling to the end stops asking for more.
                    // On a refresh this also happens when the first page comes back empty.
                    if (data.getData().getData().size() == 0) {
                        myVideoAdapter.loadMoreEnd(false);
                    }
                    String key = "getVideoTuijian";
                    // The whole current list, including appended pages, is cached so init can show
                    // it immediately on the next creation.
                    CINAPP.getInstance().saveCatch(key, (Serializable) mData);
                    CINAPP.getInstance().logE("getVideoListUrlTuijian" + " 缓存:" + mData.size());
                    mRefreshLayout.refreshComplete();
                    AndroidTool.dismissLoadDialog();
                } else {
                    // Any non-success code ends load-more the same way an empty page does.
                    myVideoAdapter.loadMoreEnd(false);
                    AndroidTool.dismissLoadDialog();
                }
                // Clears the global loading flag only when the current page is 1. Load-more
                // responses leave the flag alone.
                if (page == 1) {
                    Constant.isLoading = false;
                }
                myVideoAdapter.setEmptyView(R.layout.new_no_data);
                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getVideoListUrlTuijian", error.toString());
                // Rolls back only if page still equals the page this request asked for. For
                // example, if page 3 fails while page is still 3, page becomes 2 and the next
                // load-more asks for 3 again. A page already moved on by a newer request is left
                // alone.
                if (requestRefreshType == 2) {
                    if (page == requestPage) {
                        page -= 1;
                    }
                    myVideoAdapter.loadMoreFail();
                }
                myVideoAdapter.setEmptyView(R.layout.new_no_data);
                mRefreshLayout.refreshComplete();
                // The dialog is dismissed only when the current page is 1, the only case in which
                // getVideoList can have shown it.
                if (page == 1) {
                    AndroidTool.dismissLoadDialog();
                    Constant.isLoading = false;
                }
            }
        });
        // Volley retry policy: a 5500 ms first timeout and up to 3 retries. With a backoff
        // multiplier of 1.0 each retry's timeout doubles (5500, then 11000, then 22000 ms), so an
        // unreachable server takes a while to reach the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than when the view is destroyed keeps the subscription across
        // view recreation. This is why onCreateView checks before registering.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky with POSTING: the last posted FirstEvent is delivered as soon as the fragment
     * registers, and each event runs on the thread that posted it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", msg);
        // For this message, the event code carries a row index as a string. That row's support
        // count goes up by one locally, with no request sent.
        if (event.getMsg().equals("RefreshVideoSupport")) {
            int position = Integer.parseInt(event.getCode());
            int support = mData.get(position).getSupport()+1;
            mData.get(position).setSupport(support);
            myVideoAdapter.notifyDataSetChanged();
        } else if (event.getMsg().equals("VideoNewPointsShow")) {
            videoPointsShow();
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
          onRefresh();
        }
    }

    /**
     * 用于全屏时的back返回键
     */
    @Override
    public boolean onBackPressed() {
        CINAPP.getInstance().logE("child = " + "onBackPressed");
        // Jzvd.backPress returns true when the player handled the key itself, and then the key
        // goes no further. Otherwise the base fragment decides.
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may call this before onCreateView, and getVideoList then returns early on its
        // null guards. When shown with no rows, a fresh page-1 load starts. Playback resumes and
        // the global search type is set to video whenever the fragment becomes visible.
        if (isVisibleToUser) {
            if (mData == null || mData.size() == 0) {
                refreshType = 1;
                page = 1;
                getVideoList();
            }
            Jzvd.goOnPlayOnResume();
            CINAPP.getInstance().logE("--------" + "Fragment 重新显示到最前端");
            CINAPP.getInstance().setSearchType(Constant.SEARCH_VIDEO);
            CINAPP.getInstance().logE("搜索类型", "视频");
        } else {
            // Leaving view pauses the player rather than releasing it, so playback can resume when
            // the page returns.
            Jzvd.goOnPlayOnPause();
            CINAPP.getInstance().logE("--------" + "Fragment 不在最前端显示");

        }
    }

    /**
     * 触发来源：
     * 1.fragment的回收与重建
     * 2.调用fm .hide以及show方法
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        CINAPP.getInstance().logE("AliyunVideosFragment" + " onHiddenChanged  hidden =" + hidden);
        super.onHiddenChanged(hidden);

        // Shown with no rows: fetch and return without pausing. In every other case, hidden or
        // shown with rows, the player is paused.
        if (!hidden) {
            if (mData == null || mData.size() == 0) {
                getVideoList();
                return;
            }
        }
        Jzvd.goOnPlayOnPause();
    }

    /**
     * Opens the author's profile for a result. The URL built here is only written to the log; the
     * profile screen gets the id through the user_id extra.
     */
    private void gotoAutherPage(int id, int requestCode){
        String url = "https://app.video-forum.example/index.php/topic/friend/user_info/user_id/" + id
                + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtra("user_id", id);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, requestCode);
    }

    /***
     *
     * 关注／取消关注用户
     */
    private void addArticleFocus(int position, View view) {
        // The target state is the opposite of the current one: 1 when not followed, 0 when
        // followed. From the focus button it is always 1, because that handler calls here only for
        // is_focus 0 or below.
        int is_focus = 0;
        if (mData.get(position).getIs_focus() == 1) {
            is_focus = 0;
        } else {
            is_focus = 1;
        }
        CINAPP.getInstance().logE("addArticleFocus", "is_focus = " + is_focus + ", url = " + "https://api.video-forum.example/index.php/api/User/doFollow");
        // Effectively-final copy so the anonymous listener and the params method can read it.
        int finalIs_focus = is_focus;
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.video-forum.example/index.php/api/User/doFollow", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addArticleFocus", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (data.getCode() == Constant.Success) {
                    // Success updates both the tapped TextView's label and the row model. The
                    // adapter is not notified, so the model change appears on the next bind.
                    if (finalIs_focus == 1) {
                        ((TextView) view).setText("已关注");
                        mData.get(position).setIs_focus(1);
                    } else {
                        ((TextView) view).setText("关注");
                        mData.get(position).setIs_focus(0);
                    }
                } else if (data.getCode() == Constant.tokenGuoqi) {

                } else {
                    // The toast call is wrapped so that a failure while showing it does not escape
                    // the Volley callback.
                    try {
                        AndroidTool.showToast(mContext, data.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("addArticleFocus", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                // Runs once Volley builds the request body and reads mData at that moment. The
                // target user is uid for type 1 rows and authorid otherwise.
                map.put("to_uid", (mData.get(position).getType() == 1 ? mData.get(position).getUid() : mData.get(position).getAuthorid()) + "");
                // Maps the target state to the server's is_collect value: 0 becomes 1 and 1
                // becomes 2.
                if (finalIs_focus == 0) {
                    map.put("is_collect", "1");
                } else {
                    map.put("is_collect", "2");
                }
                // Every POST body in this class passes through getMethodPostMap before it is sent.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Share-board click callback used by ToShare. It builds the share link for the item at
     * sharePosition and shares it to the chosen platform.
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            GetVideoNewDetialData.DataBean bean = mData.get(sharePosition);
            UMImage image;
            // Falls back to the launcher icon as the thumbnail when the item has no picture.
            if (!TextUtils.isEmpty(bean.getPic())) {
                image = new UMImage(getContext(), bean.getPic());
            } else {
                image = new UMImage(getContext(), R.mipmap.ic_launcher);
            }

            String shareUrl ="https://web.video-forum.example/plugin.php?id=fn_video_z&m=playv&playid="
                    + bean.getPlay_id() + "&uid=" + CINAPP.getInstance().getUId()+"&ifshare=1&type=1";

            // The link built above already contains a query, so this branch always appends
            // &shareuid. The else branch only matters for a link without one.
            if (shareUrl.indexOf("?") > 0) {
                shareUrl = shareUrl + "&shareuid=" + CINAPP.getInstance().getUId();
            } else {
                shareUrl = shareUrl + "?shareuid=" + CINAPP.getInstance().getUId();
            }

            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(bean.getTitle());//标题
            web.setDescription("化工短视频，欢迎您来参与！");//描述
            web.setThumb(image);  //缩略图
            new ShareAction(getActivity()).setPlatform(share_media)
                    .withMedia(web).setCallback(new CustomShareListener(getActivity())).share();

        }
    };

    /**
     * Opens the share library's board with the five listed targets and circular item backgrounds,
     * and routes the chosen target to shareBoardlistener.
     */
    private void ToShare() {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setTitleVisibility(false);
        new ShareAction(getActivity())
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.DINGTALK)
                .withText("分享")
                .setShareboardclickCallback(shareBoardlistener)
                .open(config);
    }

    /**
     * Row spacing: every row gets space as its left and bottom offset, except that rows at
     * positions that are multiples of 3 get no left offset. With space 2, position 4 gets left 2
     * and bottom 2, while position 6 gets left 0 and bottom 2.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = outRect.bottom = space;

            //注意不要在第一行设置top,不然第一行会和顶部有间距

            //位置为3的倍数的条目左边距设为0
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }


    /**
     * Share-result callback that only shows a toast naming the platform. It holds the activity
     * through a WeakReference so a share that outlives the screen does not keep it in memory.
     */
    public class CustomShareListener implements UMShareListener {

        public WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            AndroidTool.showToast(mActivity.get(), platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                // The throwable is logged through the share library before the failure toast is
                // shown.
                SLog.error("throw", t);
            }
            AndroidTool.showToast(mActivity.get(), platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AndroidTool.showToast(mActivity.get(), platform + " 分享取消了");
        }
    }

    /**
     * Builds the bottom share popup once and reuses it. Each call only refreshes the parts that
     * depend on the item at sharePosition. type is that item's type, passed in by the more-button
     * handler.
     */
    public void sharePopShow(int type) {
        if (sharePop == null) {
            sharePop = new PopupWindow(getActivity());
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View popupView = inflater.inflate(R.layout.ipopwin_share, null);
            ll_sharePop = (LinearLayout) popupView.findViewById(R.id.ll_popup);
            parent = (RelativeLayout) popupView.findViewById(R.id.parent);
            sharePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置PopupWindow的宽
            sharePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置PopupWindow的高度
            sharePop.setBackgroundDrawable(new BitmapDrawable());// 设置PopupWindow的背景，这个是为了点击“返回Back”时能够消失
            sharePop.setFocusable(true);// 设置PopupWindow可获得焦点
            sharePop.setOutsideTouchable(true);// 设置PopupWindow可点击窗口外边使其消失
            sharePop.setContentView(popupView);
            share_weixin = (TextView) popupView.findViewById(R.id.share_weixin);
            share_qq = (TextView) popupView.findViewById(R.id.share_qq);
            share_weixin1 = (TextView) popupView.findViewById(R.id.share_weixin1);
            share_qq1 = (TextView) popupView.findViewById(R.id.share_qq1);
            share_shoucang = (TextView) popupView.findViewById(R.id.share_shoucang);
            share_zan = (TextView) popupView.findViewById(R.id.share_zan);
            share_jubao = (TextView) popupView.findViewById(R.id.share_jubao);
            share_cancel = (TextView) popupView.findViewById(R.id.share_cancel);
            // Tapping the dim backdrop closes the popup, the same as cancel.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
            // Each share button shares the item at sharePosition to one platform and then closes
            // the popup.
            share_weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(SHARE_MEDIA.WEIXIN);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
            share_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(SHARE_MEDIA.QQ);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
            share_weixin1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
            share_qq1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(SHARE_MEDIA.QZONE);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
            share_dingding = (TextView) popupView.findViewById(R.id.share_dingding);
            share_dingding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(SHARE_MEDIA.DINGTALK);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
            share_shoucang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Like, collect and report need a logged-in user; uid -1 opens login instead.
                    // Collect and like leave the popup open so the updated label and icon stay
                    // visible.
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                    }else {
                        addArticleCollections();
                    }
                }
            });
            share_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                    }else {
                        addTopicZan();
                    }
                }
            });
            share_jubao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                    }else {
                        // Report replaces this popup with the report popup.
                        jubaoShow();
                        sharePop.dismiss();
                        ll_sharePop.clearAnimation();
                    }
                }
            });
            share_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
        }
        // Type 1 items hide like, report and collect. INVISIBLE keeps their space, so the share
        // buttons stay in place.
        if (type == 1){
            share_zan.setVisibility(View.INVISIBLE);
            share_jubao.setVisibility(View.INVISIBLE);
            share_shoucang.setVisibility(View.INVISIBLE);
        }else {
            share_zan.setVisibility(View.VISIBLE);
            share_jubao.setVisibility(View.VISIBLE);
            share_shoucang.setVisibility(View.VISIBLE);
        }
        // Labels and icons are refreshed from the item's current flags on every show, because the
        // same views serve every item.
        GetVideoNewDetialData.DataBean bean = mData.get(sharePosition);
        if (bean.getIfzan() == 1) {
            share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan_on), null, null);

        } else {
            share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan), null, null);
        }
        // The like count is appended to the label; for example, a zannum of 12 shows 12 after the
        // label text.
        share_zan.setText("赞" + bean.getZannum());
        if (bean.getIs_collect() == 1) {
            share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_shoucang_on), null, null);
            share_shoucang.setText("解除收藏");
        } else {
            share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_shoucang), null, null);
            share_shoucang.setText("加入收藏");
        }

        ll_sharePop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
        // The popup is anchored to the bottom of the fragment's main layout.
        sharePop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shares the item at sharePosition to one platform. Type 1 items share their own URL with a
     * different description; other items share a play link built from play_id, uid and tid.
     */
    public void share(SHARE_MEDIA share_media){
        GetVideoNewDetialData.DataBean bean = mData.get(sharePosition);
        UMImage image;
        if (!TextUtils.isEmpty(bean.getPic())) {
            image = new UMImage(getContext(), bean.getPic());
        } else {
            image = new UMImage(getContext(), R.mipmap.ic_launcher);
        }
        String shareUrl;
        String text = "化工短视频，欢迎您来参与！";
        if (bean.getType() == 1){
            text = "精彩学课，欢迎您来参与！";
            shareUrl = bean.getUrl();
        }else {
            shareUrl = "https://web.video-forum.example/plugin.php?id=fn_video_z&m=playv&playid="
                    + bean.getPlay_id() + "&uid=" + CINAPP.getInstance().getUId()+"&ifshare=1&type=1&tid="+bean.getTid();
        }

        // shareuid is joined with & when the link already has a query and with ? otherwise. For
        // example, a type 1 URL without a query gets ?shareuid= followed by the uid. A ? at index
        // 0 counts as no query.
        if (shareUrl.indexOf("?") > 0) {
            shareUrl = shareUrl + "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            shareUrl = shareUrl + "?shareuid=" + CINAPP.getInstance().getUId();
        }
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(bean.getTitle());//标题
        web.setDescription(text);//描述
        web.setThumb(image);  //缩略图
        new ShareAction(getActivity()).setPlatform(share_media)
                .withMedia(web).setCallback(new CustomShareListener(getActivity())).share();
    }

    /**
     * Likes the item at sharePosition. The body fields are read when the request is sent, and the
     * success update uses sharePosition as it stands when the response arrives.
     */
    private void addTopicZan() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.video-forum.example/index.php/api/post_comment/addTopicZan", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addTopicZan", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                } else if (data.getCode() == Constant.Success) {
                    AndroidTool.showToast(mContext, data.getMsg());
                    GetVideoNewDetialData.DataBean bean = mData.get(sharePosition);
                    // On success, the popup's icon and label and the row model are updated locally
                    // to liked, with the count one higher (for example, 12 becomes 13).
                    share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan_on), null, null);
                    share_zan.setText("赞" + (bean.getZannum() + 1));
                    mData.get(sharePosition).setZannum(bean.getZannum() + 1);
                    mData.get(sharePosition).setIfzan(1);
                } else {
                    try {
                        AndroidTool.showToast(mContext, data.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("addTopicZan", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                GetVideoNewDetialData.DataBean bean = mData.get(sharePosition);
                Map<String, String> map = new HashMap<>();
                map.put("commentauthorid", "" + bean.getAuthorid());
                map.put("tid", "" + bean.getTid());
                map.put("pid", "" + bean.getPid());
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                CINAPP.getInstance().logE("addTopicZan", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }


    /**
     * Toggles collection of the item at sharePosition. shareData is fixed at call time, while the
     * success update goes through sharePosition at response time.
     */
    private void addArticleCollections() {
        GetVideoNewDetialData.DataBean shareData = mData.get(sharePosition);
        int is_collect = 0;
        if (shareData.getIs_collect() == 1) {
            is_collect = 0;
        } else {
            is_collect = 1;
        }
        CINAPP.getInstance().logE("https://api.video-forum.example/index.php/api/topic_post/doCollect" + ", addArticleCollections", "is_collect = " + is_collect);
        int finalIs_collect = is_collect;
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.video-forum.example/index.php/api/topic_post/doCollect", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addArticleCollections", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                } else if (data.getCode() == Constant.Success || data.getCode() == 201) {
                    if (finalIs_collect == 1) {
                        mData.get(sharePosition).setIs_collect(1);
                        share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getResources().getDrawable(R.mipmap.share_shoucang_on), null, null);
                        share_shoucang.setText("解除收藏");
                    } else {
                        mData.get(sharePosition).setIs_collect(0);
                        share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_shoucang), null, null);
                        share_shoucang.setText("加入收藏");
                    }
                } else {
                    try {
                        AndroidTool.showToast(mContext, data.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("addArticleCollections", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", shareData.getTid() + "");
                map.put("is_collect", finalIs_collect + "");
                // The second put replaces the first, so the is_collect value sent is 2 when
                // collecting and 1 when removing.
                if (finalIs_collect == 1) {
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }
                CINAPP.getInstance().logE("addArticleCollections = " + CINAPP.getInstance().getMethodPostMap(map));
                return CINAPP.getInstance().getMethodPostMap(CINAPP.getInstance().getMethodPostMap(map));
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Loads the report types into the shared reportingTypeList, which the report popup's adapter
     * displays. It returns immediately when the queue is not yet set, and a failed or unparsed
     * response leaves the list as it was.
     */
    public void reportingTypeList() {
        if (requestQueue == null) {
            return;
        }
        CINAPP.getInstance().logE("reportingTypeList", CINAPP.getInstance().getMethodGETUrl("https://api.video-forum.example/index.php/api/Video/reportingTypeList"));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://api.video-forum.example/index.php/api/Video/reportingTypeList"), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("reportingTypeList", s);
                GetReportingTypeListData result = MyTool.GsonToBean(s, GetReportingTypeListData.class);
                if (result != null && result.getCode() == Constant.Success && result.getData() != null) {
                    reportingTypeList.clear();
                    reportingTypeList.addAll(result.getData());
                    // The adapter exists only after jubaoShow has built the popup. Before that,
                    // there is nothing to notify, and the adapter created later reads the list
                    // already filled here.
                    if (mReportingTypeAdapter != null) {
                        mReportingTypeAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("reportingTypeList", error.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Builds the report popup once and reuses it. Each show clears every check, the free text and
     * the selection, so no earlier choice carries over.
     */
    public void jubaoShow() {
        if (jubaoPop == null) {
            jubaoPop = new PopupWindow(getActivity());
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View popupView = inflater.inflate(R.layout.ipopwin_jubao, null);
            ll_jubaoPop = popupView.findViewById(R.id.ll_popup);
            jubaoparent = popupView.findViewById(R.id.parent);
            jubaoPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置PopupWindow的宽
            jubaoPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置PopupWindow的高度
            jubaoPop.setBackgroundDrawable(new BitmapDrawable());// 设置PopupWindow的背景，这个是为了点击“返回Back”时能够消失
            jubaoPop.setFocusable(true);// 设置PopupWindow可获得焦点
            jubaoPop.setOutsideTouchable(true);// 设置PopupWindow可点击窗口外边使其消失
            jubaoPop.setContentView(popupView);
            jubao_post = popupView.findViewById(R.id.jubao_post);
            recy = (RecyclerView) popupView.findViewById(R.id.recy);
            recy.setLayoutManager(new LinearLayoutManager(getActivity()));
            mReportingTypeAdapter = new ReportingTypeAdapter(getActivity(), reportingTypeList);
            recy.setAdapter(mReportingTypeAdapter);
            mReportingTypeAdapter.setOnItemClickListener(new ReportingTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A type whose name contains the marker text after its first character opens
                    // the free-text popup. It records the position as chosen but leaves that
                    // item's checked flag unset.
                    if (reportingTypeList.get(position).getName().indexOf("手动") > 0) {
                        addTucaoPop();
                        jubaoPop.dismiss();
                        ll_jubaoPop.clearAnimation();
                        if (oldCheckedPosition >= 0) {
                            reportingTypeList.get(oldCheckedPosition).setChecked(false);
                        }
                        oldCheckedPosition = position;
                        mReportingTypeAdapter.notifyDataSetChanged();
                    } else {
                        // Other types work as single-choice toggles. Tapping the checked one
                        // unchecks it and clears the choice; tapping another unchecks the old one
                        // and checks the new one. For example, choosing 2 then 5 leaves only 5
                        // checked, with oldCheckedPosition 5.
                        if (reportingTypeList.get(position).isChecked()) {
                            reportingTypeList.get(position).setChecked(false);
                            oldCheckedPosition = -1;
                        } else {
                            if (oldCheckedPosition > -1) {
                                reportingTypeList.get(oldCheckedPosition).setChecked(false);
                            }
                            oldCheckedPosition = position;
                            reportingTypeList.get(position).setChecked(true);
                        }
                        mReportingTypeAdapter.notifyDataSetChanged();
                    }
                }
            });
            // Both the backdrop and the post button submit the current choice. addReporting
            // returns at once when nothing is chosen, so closing without a choice sends nothing.
            jubaoparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addReporting();
                    jubaoPop.dismiss();
                    ll_jubaoPop.clearAnimation();
                }
            });
            jubao_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addReporting();
                    jubaoPop.dismiss();
                    ll_jubaoPop.clearAnimation();
                }
            });
        }
        claerList();
        mReportingTypeAdapter.notifyDataSetChanged();
        if (et_content != null) {
            et_content.setText("");
        }
        oldCheckedPosition = -1;
        ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
        jubaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Free-text popup for the report flow, built once. Its back button and backdrop reset the
     * choice and return to the report popup, while post submits the report with the typed text.
     */
    public void addTucaoPop() {
        if (tucaoPop == null) {
            tucaoPop = new PopupWindow(getActivity());
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View popupView = inflater.inflate(R.layout.ipopwin_add_tucao, null);
            ll_tucaoPop = popupView.findViewById(R.id.ll_popup);
            tucaoparent = popupView.findViewById(R.id.parent);
            tucaoPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置PopupWindow的宽
            tucaoPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置PopupWindow的高度
            tucaoPop.setBackgroundDrawable(new BitmapDrawable());// 设置PopupWindow的背景，这个是为了点击“返回Back”时能够消失
            tucaoPop.setFocusable(true);// 设置PopupWindow可获得焦点
            tucaoPop.setOutsideTouchable(true);// 设置PopupWindow可点击窗口外边使其消失
            tucaoPop.setContentView(popupView);
            // Resize mode lets the popup move up above the keyboard.
            tucaoPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            back = popupView.findViewById(R.id.back);
            et_content = (EditText) popupView.findViewById(R.id.et_content);
            tucao_post = popupView.findViewById(R.id.tv_post);
            tucaoparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaving the free-text popup resets the selection and all checks before the
                    // report popup is shown again.
                    oldCheckedPosition = -1;
                    claerList();
                    mReportingTypeAdapter.notifyDataSetChanged();
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0); //强制隐藏键盘
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();
                    ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                    jubaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    oldCheckedPosition = -1;
                    claerList();
                    mReportingTypeAdapter.notifyDataSetChanged();
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0); //强制隐藏键盘
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();
                    ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                    jubaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
                }
            });
            // Submits with oldCheckedPosition still set from the marker-text type.
            tucao_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0); //强制隐藏键盘
                    addReporting();
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();
                }
            });
        }
        ll_tucaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
        tucaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
        // imm is set on every show, before any listener can use it, because the listeners only run
        // once the popup is visible.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        Handler handler = new Handler();
        // The keyboard is requested 200 ms later, after the popup window has been shown, so
        // et_content is able to receive it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    /**
     * Sends a report for the item at sharePosition with the chosen type's id and name. content is
     * added only when the free-text field exists and is not empty. Success gives no feedback;
     * other codes show the server's message.
     */
    public void addReporting() {

        // With no chosen type, nothing is sent.
        if (oldCheckedPosition < 0) {
            return;
        }
        String url = "https://api.video-forum.example/index.php/api/post_comment/addReporting";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addReporting", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                } else if (data.getCode() == Constant.Success) {
                } else {
                    try {
                        AndroidTool.showToast(mContext, data.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("addReporting", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Read when Volley builds the body, so the item and the chosen type are taken as
                // they are at send time.
                GetVideoNewDetialData.DataBean bean = mData.get(sharePosition);
                Map<String, String> map = new HashMap<>();
                map.put("type", reportingTypeList.get(oldCheckedPosition).getId() + "");
                map.put("tid", bean.getTid() + "");
                map.put("pid", bean.getPid() + "");
                map.put("title", reportingTypeList.get(oldCheckedPosition).getName() + "");
                if (et_content != null && !TextUtils.isEmpty(et_content.getText().toString())) {
                    map.put("content", et_content.getText().toString() + "");
                }
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("addReporting", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Unchecks every report type; callers follow this with notifyDataSetChanged.
     */
    public void claerList() {
        for (ReportingTypeList list : reportingTypeList) {
            list.setChecked(false);
        }
    }

    public AlertDialog videoPointsDialog;
    public TextView tv_tuiguang, dialog_close, tv_tuiguang1, tv_duihuan, tv_govip;
    public VideoFrequency info;

    /**
     * Builds the points dialog once. Its texts come from info at that moment, or from the defaults
     * below when getVideoFrequency has not yet succeeded, and later shows do not update them.
     */
    private void videoPointsShow() {
        if (videoPointsDialog == null) {
            AlertDialog.Builder builder1;
            builder1 = new AlertDialog.Builder(mContext);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.dalog_item_videopoints, null);
            tv_tuiguang = view.findViewById(R.id.tv_tuiguang);
            dialog_close = view.findViewById(R.id.dialog_close);
            tv_tuiguang1 = view.findViewById(R.id.tv_tuiguang1);
            tv_duihuan = view.findViewById(R.id.tv_duihuan);
            tv_govip = view.findViewById(R.id.tv_govip);

            //关闭弹窗
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPointsDialog.dismiss();
                }
            });
            tv_duihuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPointsDialog.dismiss();
                    if (CINAPP.getInstance().getUId() != -1) {
                        // Ignores rapid repeat taps; the dialog has already been dismissed either
                        // way.
                        if (AndroidTool.isFastClick()) {
                            String url = "https://web.video-forum.example/plugin.php?id=it618_credits:wap&dotype=recharge" + "&uid=" + CINAPP.getInstance().getUId();

                            Intent intent = new Intent(mContext, WebDealingChongZhiActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("type", 1);
                            intent.putExtra("title", "充值财富");
                            startActivityForResult(intent, 0);
                        }
                    } else {
                        intent = new Intent(mContext, LoginNewActivity_.class);
                        startActivityForResult(intent, 111);
                    }
                }
            });
            tv_govip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPointsDialog.dismiss();
                    VipCenterActivity_.intent(VideoTuijianNewFragment.this).start();
                }
            });

            String tuiguang = getResources().getString(R.string.tuiguang);
            String tuiguang1 = getResources().getString(R.string.tuiguang1);
            if (info != null) {
                tv_tuiguang.setText(String.format(tuiguang, info.getData().getVideo_share_num()));
                tv_tuiguang1.setText(String.format(tuiguang1, info.getData().getUpload_original(), info.getData().getUpload_notoriginal()));
            } else {
                // Defaults used while info is null.
                tv_tuiguang.setText(String.format(tuiguang, "1"));
                tv_tuiguang1.setText(String.format(tuiguang1, "10", "1"));
            }
            builder1.setView(view);
            videoPointsDialog = builder1.create();
        }
        // A second event while the dialog is already up does not show it again.
        if (!videoPointsDialog.isShowing()) {
            videoPointsDialog.show();
        }
    }

    /**
     * Fetches the user's video frequency data into info for the points dialog. The response is
     * parsed first as ReturnData to check the code, then again as VideoFrequency. On failure, info
     * keeps its previous value.
     */
    private void getVideoFrequency() {
        String url = "https://api.video-forum.example/index.php/api/User/getVideoFrequency" + "?user_id=" + CINAPP.getInstance().getUId();
        StringRequest sr = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Login", response);
                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data == null) {
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        } else if (data.getCode() == Constant.Success) {
                            info = MyTool.GsonToBean(response, VideoFrequency.class);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(sr);
    }
}
