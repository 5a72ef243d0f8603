/*
 * Shows video search results for the current keyword in a list that can be pulled to refresh and
 * loads more pages on scroll, and hosts the per-item actions: opening a web or video detail
 * screen, following an author, and a bottom share sheet that leads to sharing, liking, collecting
 * and reporting. onCreateView binds the views, registers for bus events, builds the list through
 * init and starts the report-reason and points-info requests. getVideoList is the one place that
 * requests a page; refresh, load-more, visibility changes and getSearchData reach it only after
 * setting page, refreshType and keyTag, which together describe the request in flight.
 * sharePosition records which item the share sheet and its follow-up requests act on, and the
 * popups and points dialog are built on first use and then reused.
 */
package com.example.oceanpowerchemical.fragment.searchfragment;

import android.net.Uri;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.example.oceanpowerchemical.activity.WebActivity;
import com.example.oceanpowerchemical.activity.WebDealingChongZhiActivity;
import com.example.oceanpowerchemical.adapter.ReportingTypeAdapter;
import com.example.oceanpowerchemical.adapter.SearchNewVideoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetReportingTypeListData;
import com.example.oceanpowerchemical.json.GetVideoNewDetialData;
import com.example.oceanpowerchemical.json.ReportingTypeList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.VideoFrequency;
import com.example.oceanpowerchemical.json.VideoNewReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.example.oceanpowerchemical.application.Constant.Success;

/**
 * Serves as its own refresh and load-more listener, so both gestures end in onRefresh or
 * onLoadMoreRequested, which only adjust page and refreshType before calling getVideoList.
 */
public class SearchVideoNewFragment extends SearchBaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;
    /**
     * Holds the most recently inflated root; popups and the points flow anchor to its
     * ll_mainLayout child, so it must exist before any popup is shown.
     */
    public View inflaterView;
    public SearchNewVideoAdapter myVideoAdapter;
    public Intent intent;
    public Context mContext;
    /**
     * Request mode: 1 replaces the list (first page, refresh, new keyword), 2 appends a page
     * (load-more); the response and error handlers branch on it.
     */
    public int refreshType;
    /**
     * One-based page sent to the server; load-more increments it before requesting, and a failed
     * load-more decrements it again so the same page is retried.
     */
    public int page = 1;
    public int position;
    public RequestQueue requestQueue;
    /**
     * Backing list handed to the adapter in init, so clearing and refilling it and calling
     * setNewData redraws the rows; every click handler indexes it by adapter position.
     */
    public List<GetVideoNewDetialData.DataBean> mData = new ArrayList<>();
    /**
     * Report reasons filled by reportingTypeList(); each entry's checked flag drives the selection
     * marks in the report popup.
     */
    public List<ReportingTypeList> reportingTypeList = new ArrayList<>();
    public View ll_jubaoPop, jubaoparent, jubao_post, ll_tucaoPop, tucaoparent, tucao_post, back;
    public RelativeLayout parent;
    public TextView dialog_close;
    public EditText et_content;
    /**
     * Becomes true once the first page-one load starts; until then getVideoList forces page to 1
     * and raises the global Constant.isLoading flag.
     */
    public boolean isFirstTime = false;
    public InputMethodManager imm;
    public TextView tv_tuiguang, tv_tuiguang1, tv_duihuan, tv_govip;
    public PopupWindow sharePop, jubaoPop, tucaoPop;
    public LinearLayout ll_sharePop;
    public TextView share_weixin, share_qq, share_weixin1, share_qq1, share_dingding, share_cancel, share_jubao, share_shoucang;
    public TextView share_zan;
    /**
     * Keyword behind the current list; empty means no search, which getVideoList turns into an
     * empty view without a request. Responses compare against it to drop results for an older
     * keyword.
     */
    public String keyTag = "";
    public ReportingTypeAdapter mReportingTypeAdapter;
    public AlertDialog videoPointsDialog;
    public RecyclerView recy;
    /**
     * Points info from getVideoFrequency; stays null until that request succeeds, and the points
     * dialog then falls back to fixed numbers.
     */
    public VideoFrequency info;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A root created by an earlier onCreateView may still sit in its old container; it is
        // removed before a new root is inflated and stored.
        if (null != inflaterView) {
            ViewGroup parent = (ViewGroup) inflaterView.getParent();
            if (null != parent) {
                parent.removeView(inflaterView);
            }
        }
        mContext = getContext();
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);

        // onCreateView can run again for the same fragment, and registering an already registered
        // subscriber with EventBus throws, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The queue is needed before init, because init may call getVideoList, which returns early
        // while the queue is null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        init();
        refreshType = 1;
        // Both requests run asynchronously; their results are only read later, by the report popup
        // and the points dialog.
        reportingTypeList();
        getVideoFrequency();
        return inflaterView;
    }


    @SuppressLint("WrongConstant")
    public void init() {
        mRefreshLayout.addOnRefreshListener(this);
        myVideoAdapter = new SearchNewVideoAdapter(mContext, mData);
        // Binding to rvList lets the adapter call onLoadMoreRequested when the list is scrolled
        // near its end.
        myVideoAdapter.setOnLoadMoreListener(this, rvList);

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds a transparent 10-unit gap between rows; SpaceItemDecoration below adds its own left
        // and bottom offsets on top.
        RecyclerViewDivider mDivider = new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent));
        rvList.addItemDecoration(mDivider);
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        rvList.setAdapter(myVideoAdapter);
        // Stops playback when the row holding the playing video scrolls out of view, so audio does
        // not continue from an off-screen row.
        rvList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                // Acts only when the detached row's player holds the URL that the shared media
                // manager is currently playing.
                if (jzvd != null && jzvd.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd jzvdPlayer = JzvdMgr.getCurrentJzvd();
                    // A player in fullscreen is left running, since the row leaving the list no
                    // longer shows it.
                    if (jzvdPlayer != null && jzvdPlayer.currentScreen != Jzvd.SCREEN_WINDOW_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items of type 1 open their url in a WebActivity; any other type opens the video
                // detail screen with the item's fields passed as extras.
                if (mData.get(position).getType() == 1) {
                    intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                    intent.putExtra("title", mData.get(position).getTitle());
                    intent.putExtra("url", mData.get(position).getUrl());
                    startActivity(intent);
                } else {
                    CINAPP.getInstance().logE("intent", "data.getVideoid() = " + mData.get(position).getVideoid());
                    // Each extra copies one field of the tapped item, but the key names do not all
                    // match the getters; the tid value, for example, travels under the key pid, so
                    // keep the keys when changing what is sent.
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
                    intent.putExtra("pid", mData.get(position).getTid());
                    startActivity(intent);
                }
            }
        });
        myVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child views are told apart by id; every branch returns false after acting.
                switch (view.getId()) {
                    case R.id.imageView:
                        intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                        intent.putExtra("title", mData.get(position).getTitle());
                        intent.putExtra("url", mData.get(position).getUrl());
                        startActivity(intent);
                        break;
                    // Opens the author's profile with request code 111 so the result comes back to
                    // this fragment.
                    case R.id.main_rl_auther_top: //作者主页
                        gotoAutherPage(mData.get(position).getUid(), 111);
                        break;
                    case R.id.main_tv_focus://关注
                        // Items already followed ignore the tap; otherwise a logged-in user (uid
                        // other than -1) sends the follow request and a guest is sent to login
                        // with request code 111.
                        if (mData.get(position).getIs_focus() > 0) {
                            //已经是关注的
                        } else {
                            if (CINAPP.getInstance().getUId() != -1) {
                                addArticleFocus(position, view);
                            } else {
                                intent = new Intent(getActivity(), LoginNewActivity_.class);
                                startActivityForResult(intent, 111);
                            }
                        }
                        break;
                    // sharePosition must be set before the sheet opens, because the sheet, share,
                    // like, collect and report requests all read mData at that index; playback is
                    // stopped so the sheet does not cover a running video.
                    case R.id.tv_more://更多分享按钮
                        sharePosition = position;
                        Jzvd.releaseAllVideos();
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                            return false;
                        } else {
                            sharePopShow();
                        }
                        break;
                }
                return false;
            }
        });
        // When the current search type is video, the stored search name becomes the keyword and
        // the first load starts right away.
        if (CINAPP.getInstance().getSearchType() == Constant.SEARCH_VIDEO) {
            keyTag = CINAPP.getInstance().getSearchName();
            getVideoList();
        }

    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page one in replace mode, whatever page load-more had
        // reached.
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Increments page before requesting; if the request fails, the error listener rolls it
        // back.
        CINAPP.getInstance().logE("VideosFragment", "onLoadMoreRequested name = " + keyTag);
        refreshType = 2;
        page++;
        getVideoList();
    }

    /**
     * Starts a fresh search for a keyword. When the search type is video, the stored search name
     * overrides the argument. Nothing happens if the queue is missing, the name is empty, or it
     * equals keyTag, so repeating a keyword does not refetch: with keyTag "pump", name "pump"
     * returns, while "valve" sets keyTag, page 1 and replace mode and loads.
     */
    public void getSearchData(String name) {
        if (CINAPP.getInstance().getSearchType() == Constant.SEARCH_VIDEO) {
            name = CINAPP.getInstance().getSearchName();
        }
        if (requestQueue == null || TextUtils.isEmpty(name)) {
            return;
        }
        if (keyTag.equals(name)) {
            return;
        }
        keyTag = name;
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    /**
     * Requests one page for keyTag and applies the result to mData according to refreshType. The
     * request's mode, page and keyword are captured so a reply that no longer matches the
     * fragment's state is ignored.
     */
    public void getVideoList() {
        // A null adapter means init has not run yet, so no list exists to fill; the call only
        // logs.
        if (myVideoAdapter != null) {
            if (requestQueue == null) {
                return;
            }
            // With no keyword the list is emptied, the refresh spinner stopped and the no-data
            // view set, without contacting the server.
            if (TextUtils.isEmpty(keyTag)) {
                mData.clear();
                mRefreshLayout.refreshComplete();
                myVideoAdapter.setEmptyView(R.layout.new_no_data);
                return;
            }
            if (ll_onLoading != null) {
                ll_onLoading.setVisibility(View.VISIBLE);
            }
            CINAPP.getInstance().logE("getVideoListUrl", "isFirstTime -" + isFirstTime + ",page = " + page);
            // Only the first page-one load raises Constant.isLoading; the handlers below lower it
            // again whenever page is 1.
            if (!isFirstTime && page <= 1) {
                page = 1;
                Constant.isLoading = true;
                isFirstTime = true;
            }

            // Snapshot of the request's identity, compared in both handlers against the live
            // fields.
            final int reqType = refreshType;
            final int reqPage = page;
            final String reqKey = keyTag;
            // The keyword is URI-encoded so spaces or symbols in it cannot break the query; user
            // id and page are appended as plain numbers.
            String getUrl = "https://api.community.example/index.php//api/video/searchPushAllVideoList?user_id=" + CINAPP.getInstance().getUId() + "&vtype=1&keyword_tag=" + Uri.encode(keyTag) + "&page=" + page;
            // CINAPP.getMethodGETUrl rewrites the URL before use, both for the log and for the
            // request itself.
            CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(getUrl));
            StringRequest stringRequest = new StringRequest
                    (Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getUrl),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    CINAPP.getInstance().logE("getVideoList", response);
                                    // Drops replies that no longer match: if the user searched
                                    // "a", then switched to "b" before page 2 of "a" returned,
                                    // reqKey "a" differs from keyTag "b" and the old rows are not
                                    // mixed in.
                                    if (reqType != refreshType || reqPage != page || !reqKey.equals(keyTag)) {
                                        return;
                                    }
                                    // A reply that does not parse gives null and only an error
                                    // toast; the list is left as it was.
                                    VideoNewReturnData result = MyTool.GsonToBean(response, VideoNewReturnData.class);
                                    if (result == null) {
                                        AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                                    } else if (result.getCode() == Success) {
                                        CINAPP.getInstance().logE("getVideoList name = " + keyTag + ", refreshType = " + refreshType);
                                        // Append mode adds the new rows and marks load-more
                                        // finished; replace mode refills mData and hands it to
                                        // setNewData.
                                        if (refreshType == 2) {
                                            myVideoAdapter.addData(result.getData().getData());
                                            myVideoAdapter.loadMoreComplete();
                                        } else {
                                            mData.clear();
                                            mData.addAll(result.getData().getData());
                                            myVideoAdapter.setNewData(mData);
                                        }
                                        // An empty page ends load-more, so the adapter stops
                                        // asking for further pages of this keyword.
                                        if (result.getData().getData().size() == 0) {
                                            myVideoAdapter.loadMoreEnd(false);
                                        }
                                        mRefreshLayout.refreshComplete();
                                    } else { //没有数据了
                                        // Any non-success code is treated as the end of the data.
                                        myVideoAdapter.loadMoreEnd(false);
                                    }
                                    // Pairs with the flag raised for the first page-one load.
                                    if (page == 1) {
                                        Constant.isLoading = false;
                                    }
                                    if (ll_onLoading != null) {
                                        ll_onLoading.setVisibility(View.GONE);
                                    }
                                    mRefreshLayout.refreshComplete();
                                    // The empty view is set after every reply; the adapter shows
                                    // it only while it has no rows.
                                    myVideoAdapter.setEmptyView(R.layout.new_no_data);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            CINAPP.getInstance().logE("getVideoList", error.toString());
                            // Stale failures are ignored for the same reason as stale replies.
                            if (reqType != refreshType || reqPage != page || !reqKey.equals(keyTag)) {
                                return;
                            }
                            mRefreshLayout.refreshComplete();
                            if (page == 1) {
                                Constant.isLoading = false;
                            }
                            if (ll_onLoading != null) {
                                ll_onLoading.setVisibility(View.GONE);
                            }
                            myVideoAdapter.setEmptyView(R.layout.new_no_data);
                            // A failed load-more rolls page back, e.g. page 3 fails, page becomes
                            // 2, and the next scroll asks for 3 again.
                            if (reqType == 2) {
                                page--;
                                myVideoAdapter.loadMoreFail();
                            }
                        }
                    });
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(stringRequest);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "SearchNewVideoFragment:适配器空了");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreateView so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last posted FirstEvent is delivered right after registration as well; POSTING
     * runs the handler on the poster's thread, so the list updates here need the event posted from
     * the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent firstEvent) {
        String msg = "onEventMainThread收到了消息：" + firstEvent.getMsg();
        CINAPP.getInstance().logE("aaa", msg);
        if (firstEvent.getMsg().equals("RefreshVideoSupport")) {
            // The code carries a list index as a decimal string and must name an existing row;
            // code "4" with item 4 at 12 supports sets it to 13 locally, without a server call.
            int position_noti = Integer.parseInt(firstEvent.getCode());
            int num = mData.get(position_noti).getSupport() + 1;
            mData.get(position_noti).setSupport(num);
            myVideoAdapter.notifyDataSetChanged();
        } else if (firstEvent.getMsg().equals("SearchVideoNewPointsShow")) {
            videoPointsShow();
        }

    }

    @Override
    public boolean onBackPressed() {
        CINAPP.getInstance().logE("child = onBackPressed");
        // When the video player consumes back, for example to leave fullscreen, the event stops
        // here; otherwise the base class decides.
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible with an empty list reloads page one and resumes paused playback;
        // leaving view pauses it.
        if (isVisibleToUser) {
            if (mData == null || mData.size() == 0) {
                refreshType = 1;
                page = 1;
                getVideoList();
            }
            Jzvd.goOnPlayOnResume();
            CINAPP.getInstance().logE("--------Fragment 重新显示到最前端");
        } else {
            Jzvd.goOnPlayOnPause();
            CINAPP.getInstance().logE("--------Fragment 不在最前端显示");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        CINAPP.getInstance().logE("AliyunVideosFragment onHiddenChanged  hidden =" + hidden);
        super.onHiddenChanged(hidden);
        // Being shown with an empty list reloads using the current page and refreshType; every
        // other case, including being shown with rows present, pauses playback.
        if (!hidden && (mData == null || mData.size() == 0)) {
            getVideoList();
        } else {
            Jzvd.goOnPlayOnPause();
        }
    }

    //作者主页
    private void gotoAutherPage(int uid, int requestCode) {
        final String userInfo = "https://app.community.example/index.php/topic/friend/user_info/user_id/" + uid + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + userInfo);
        // The profile screen receives only the uid and a fixed title; its result returns under the
        // given request code.
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtra("user_id", uid);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, requestCode);
    }

    //关注
    private void addArticleFocus(final int position, final View view) {
        // is_focus is the state to reach: 1 to follow, 0 to unfollow; the click handler calls this
        // only for items not yet followed, so it is 1 there.
        final int is_focus;
        if (mData.get(position).getIs_focus() == 1) { //已关注
            is_focus = 0;
        } else { //未关注
            is_focus = 1;
        }

        final String url = "https://api.community.example/index.php/api/User/doFollow";
        CINAPP.getInstance().logE("addArticleFocus", "is_focus = " + is_focus + ", url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    CINAPP.getInstance().logE("addArticleFocus", response);
                    ReturnData result = MyTool.GsonToBean(response, ReturnData.class);
                    if (result == null) {
                        AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    } else if (result.getCode() == Success) {
                        // On success the tapped TextView's label and the item's flag are changed
                        // in place, without rebinding the row.
                        if (is_focus == 1) {
                            ((TextView) view).setText("已关注");
                            mData.get(position).setIs_focus(1);
                        } else {
                            ((TextView) view).setText("关注");
                            mData.get(position).setIs_focus(0);
                        }
                    } else {
                        try {
                            AndroidTool.showToast(mContext, result.getMsg());
                        } catch (Exception e) {

                        }
                    }

                }, error -> CINAPP.getInstance().logE("addArticleFocus", error.toString())) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("to_uid", mData.get(position).getUid() + "");
                // The server value is inverted from the target: reaching follow (1) sends "2",
                // reaching unfollow (0) sends "1".
                if (is_focus == 0) {
                    map.put("is_collect", "1");
                } else {
                    map.put("is_collect", "2");
                }
                // Parameters pass through CINAPP.getMethodPostMap before Volley sends them.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        // 将StringRequest对象添加进RequestQueue（请求队列）中
        requestQueue.add(stringRequest);
    }


    /**
     * Holds the activity through a WeakReference so a share callback that arrives late does not
     * keep a finished activity alive; get() returns null once it has been collected, and that null
     * is what the toasts then receive.
     */
    public class CustomShareListener implements UMShareListener {

        public WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each toast names the platform by the enum's string form followed by a fixed message.
            AndroidTool.showToast(mActivity.get(), (platform + " 分享成功啦"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                SLog.error("throw", t);
            }
            AndroidTool.showToast(mActivity.get(), (platform + " 分享失败啦"));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AndroidTool.showToast(mActivity.get(), (platform + " 分享取消了"));

        }
    }

    /**
     * Opens a share board with five platforms, circular icons and no title; the chosen platform
     * goes to shareBoardlistener.
     */
    private void ToShare() {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setTitleVisibility(false);
        ShareAction shareAction = new ShareAction(getActivity())
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.DINGTALK)
                .withText("分享")
                .setShareboardclickCallback(shareBoardlistener);
        shareAction.open(config);
    }

    /**
     * Builds the same web card as share() for the item at sharePosition, but its link carries no
     * tid parameter.
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            GetVideoNewDetialData.DataBean data = mData.get(sharePosition);
            String description = "化工短视频，欢迎您来参与！";
            UMImage image;
            if (!TextUtils.isEmpty(data.getPic())) {
                image = new UMImage(getContext(), data.getPic());
            } else {
                image = new UMImage(getContext(), R.mipmap.ic_launcher);
            }
            String url = "https://community.example/plugin.php?id=fn_video_z&m=playv&playid=" + data.getPlay_id() + "&uid=" + CINAPP.getInstance().getUId() + "&ifshare=1&type=1";
            // The base link already contains a query, so shareuid is joined with an ampersand; the
            // other branch covers a base without one.
            if (url.indexOf("?") > 0) {
                url = url + "&shareuid=" + CINAPP.getInstance().getUId();
            } else {
                url = url + "?shareuid=" + CINAPP.getInstance().getUId();
            }

            UMWeb web = new UMWeb(url);
            web.setTitle(data.getTitle());//标题
            web.setDescription(description);//描述
            web.setThumb(image);  //缩略图
            new ShareAction(getActivity())
                    .setPlatform(share_media)
                    .withMedia(web)
                    .setCallback(new CustomShareListener(getActivity()))
                    .share();
        }
    };

    /**
     * Index into mData fixed when the share sheet opens; later reads go through it, so it must
     * stay valid while mData changes.
     */
    public int sharePosition; //需要处理分享的item
    /**
     * Index of the chosen report reason, or -1 when none; addReporting sends nothing while it is
     * -1.
     */
    public int oldCheckedPosition = -1;

    /**
     * Builds the share sheet on the first call and wires its buttons, then on every call refreshes
     * like and collect state from the item at sharePosition and slides the sheet in at the bottom
     * of ll_mainLayout.
     */
    public void sharePopShow() {
        if (sharePop == null) {
            sharePop = new PopupWindow(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_share,
                    null);
            ll_sharePop = view.findViewById(R.id.ll_popup);
            parent = view.findViewById(R.id.parent);
            sharePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            sharePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that the focusable, outside-touchable popup is
            // dismissed by touches outside it.
            sharePop.setBackgroundDrawable(new BitmapDrawable());
            sharePop.setFocusable(true);
            sharePop.setOutsideTouchable(true);
            sharePop.setContentView(view);
            share_weixin = view.findViewById(R.id.share_weixin);
            share_qq = view.findViewById(R.id.share_qq);
            share_weixin1 = view.findViewById(R.id.share_weixin1);
            share_qq1 = view.findViewById(R.id.share_qq1);
            share_shoucang = view.findViewById(R.id.share_shoucang);
            share_zan = view.findViewById(R.id.share_zan);
            share_jubao = view.findViewById(R.id.share_jubao);
            share_cancel = view.findViewById(R.id.share_cancel);

            // Tapping the surrounding area closes the sheet and clears its slide animation.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
            // Each platform button shares the item to one platform and then closes the sheet.
            share_weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(SHARE_MEDIA.WEIXIN);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });

            share_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(SHARE_MEDIA.QQ);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });

            share_weixin1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });

            share_qq1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(SHARE_MEDIA.QZONE);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });

            share_dingding = view.findViewById(R.id.share_dingding);
            share_dingding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(SHARE_MEDIA.DINGTALK);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });

            // Collect and like require login and leave the sheet open, so their icon and text
            // updates stay visible.
            share_shoucang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                    } else {
                        addArticleCollections();
                    }

                }
            });
            share_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                    } else {
                        addTopicZan();
                    }

                }
            });

            // Report closes the share sheet and opens the report popup, which reuses sharePosition
            // for its request.
            share_jubao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                    } else {
                        jubaoShow();
                        sharePop.dismiss();
                        ll_sharePop.clearAnimation();
                    }
                }
            });
            share_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
        }
        // The sheet is reused across items, so its state is reset here each time: ifzan 1 shows
        // the active like icon, and the label shows the count, e.g. 7 gives "赞7".
        GetVideoNewDetialData.DataBean data = mData.get(sharePosition);
        if (data.getIfzan() == 1) {
            share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan_on), null, null);
        } else {
            share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan), null, null);
        }
        share_zan.setText("赞" + data.getZannum());

        //收藏状态改变
        if (data.getIs_collect() == 1) {
            share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_shoucang_on), null, null);
            share_shoucang.setText("解除收藏");
        } else {
            share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_shoucang), null, null);
            share_shoucang.setText("加入收藏");
        }
        ll_sharePop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
        sharePop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 分享
     */
    public void share(SHARE_MEDIA share_media) {
        // Shares a web card for the item at sharePosition: title from the item, a fixed
        // description, and the item's pic as thumbnail or the launcher icon when pic is empty. The
        // link carries play_id, uid and tid, then shareuid.
        GetVideoNewDetialData.DataBean data = mData.get(sharePosition);
        String description = "化工短视频，欢迎您来参与！";
        UMImage image;
        if (!TextUtils.isEmpty(data.getPic())) {
            image = new UMImage(getContext(), data.getPic());
        } else {
            image = new UMImage(getContext(), R.mipmap.ic_launcher);
        }
        String url = "https://community.example/plugin.php?id=fn_video_z&m=playv&playid=" + data.getPlay_id() + "&uid=" + CINAPP.getInstance().getUId() + "&ifshare=1&type=1&tid=" + data.getTid();
        if (url.indexOf("?") > 0) {
            url = url + "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            url = url + "?shareuid=" + CINAPP.getInstance().getUId();
        }

        UMWeb web = new UMWeb(url);
        web.setTitle(data.getTitle());//标题
        web.setDescription(description);//描述
        web.setThumb(image);  //缩略图
        new ShareAction(getActivity())
                .setPlatform(share_media)
                .withMedia(web)
                .setCallback(new CustomShareListener(getActivity()))
                .share();
    }

    /**
     * 点赞
     */
    private void addTopicZan() {
        // Likes the item at sharePosition. On success it toasts the server message, lights the
        // like icon and raises the count by one locally, e.g. 7 to 8, setting ifzan to 1.
        // sharePosition is read again in the reply and in getParams, so both use whatever item it
        // points at then.
        final String url = "https://api.community.example/index.php/api/post_comment/addTopicZan";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    CINAPP.getInstance().logE("addTopicZan", response);
                    ReturnData result = MyTool.GsonToBean(response, ReturnData.class);
                    if (result == null) {
                        AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    } else if (result.getCode() == Success) {
                        AndroidTool.showToast(mContext, result.getMsg());
                        GetVideoNewDetialData.DataBean dataBean = mData.get(sharePosition);
                        share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan_on), null, null);
                        share_zan.setText("赞" + (dataBean.getZannum() + 1));
                        mData.get(sharePosition).setZannum(dataBean.getZannum() + 1);
                        mData.get(sharePosition).setIfzan(1);
                    } else {
                        try {
                            AndroidTool.showToast(mContext, result.getMsg());
                        } catch (Exception e) {

                        }
                    }

                }, error -> CINAPP.getInstance().logE("addTopicZan", error.toString())) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // getParams runs when Volley builds the request body, not when the request object
                // is created.
                GetVideoNewDetialData.DataBean data = mData.get(sharePosition);

                Map<String, String> map = new HashMap<>();
                map.put("commentauthorid", data.getAuthorid() + "");
                map.put("tid", data.getTid() + "");
                map.put("pid", data.getPid() + "");
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("addTopicZan", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        // 将StringRequest对象添加进RequestQueue（请求队列）中
        requestQueue.add(stringRequest);
    }

    /**
     * 收藏文章
     */
    private void addArticleCollections() {
        // The item is captured at call time, so the parameters name it even if sharePosition moves
        // before sending; the reply, however, updates the item at sharePosition.
        final GetVideoNewDetialData.DataBean data = mData.get(sharePosition);

        final int is_collect;
        if (data.getIs_collect() == 1) { //已收藏
            // is_collect is the state to reach: 0 removes the collection, 1 adds it.
            is_collect = 0;
        } else {//未收藏
            is_collect = 1;
        }
        final String url = "https://api.community.example/index.php/api/topic_post/doCollect";

        CINAPP.getInstance().logE(url + ", addArticleCollections", "is_collect = " + is_collect);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    CINAPP.getInstance().logE("addArticleCollections", response);
                    ReturnData result = MyTool.GsonToBean(response, ReturnData.class);
                    if (result == null) {
                        AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    } else if (result.getCode() == Success || result.getCode() == 201) {
                        if (is_collect == 1) {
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
                            AndroidTool.showToast(mContext, result.getMsg());
                        } catch (Exception e) {

                        }
                    }

                }, error -> CINAPP.getInstance().logE("addArticleCollections", error.toString())) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", data.getTid() + "");
                // The branch below replaces this value: reaching collected (1) sends "2", reaching
                // uncollected (0) sends "1".
                map.put("is_collect", is_collect + "");
                if (is_collect == 1) {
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

        // 将StringRequest对象添加进RequestQueue（请求队列）中
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the report reasons. It needs the queue from onCreateView and returns otherwise. On
     * success the field gets a new list rather than being refilled, so a report adapter built
     * before the reply keeps showing the older list.
     */
    public void reportingTypeList() {
        if (requestQueue == null) {
            return;
        }
        final String url = "https://api.community.example/index.php/api/Video/reportingTypeList";
        CINAPP.getInstance().logE("reportingTypeList", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                response -> {
                    CINAPP.getInstance().logE("reportingTypeList", response);
                    GetReportingTypeListData result = MyTool.GsonToBean(response, GetReportingTypeListData.class);
                    if (result != null && result.getCode() == Success) {
                        reportingTypeList = result.getData();
                    }
                }, error -> CINAPP.getInstance().logE("reportingTypeList", error.toString()));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the report popup on first use with a single-select list of reasons; each showing
     * clears all checks, the free-text field and the selection before sliding the popup in.
     */
    public void jubaoShow() {
        if (jubaoPop == null) {
            jubaoPop = new PopupWindow(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_jubao,
                    null);
            ll_jubaoPop = view.findViewById(R.id.ll_popup);
            jubaoparent = view.findViewById(R.id.parent);
            jubaoPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            jubaoPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            jubaoPop.setBackgroundDrawable(new BitmapDrawable());
            jubaoPop.setFocusable(true);
            jubaoPop.setOutsideTouchable(true);
            jubaoPop.setContentView(view);

            jubao_post = view.findViewById(R.id.jubao_post);

            recy = (RecyclerView) view.findViewById(R.id.recy);
            recy.setLayoutManager(new LinearLayoutManager(getActivity()));

            mReportingTypeAdapter = new ReportingTypeAdapter(getActivity(), reportingTypeList);
            recy.setAdapter(mReportingTypeAdapter);
            mReportingTypeAdapter.setOnItemClickListener(new ReportingTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A reason whose name contains "手动" opens the free-text popup instead of being
                    // checked; its index still becomes oldCheckedPosition, so the later post
                    // reports that reason with the typed text.
                    if (reportingTypeList.get(position).getName().indexOf("手动") >= 0) {
                        addTucaoPop();
                        jubaoPop.dismiss();
                        ll_jubaoPop.clearAnimation();
                        //清楚默认选择
                        if (oldCheckedPosition >= 0)
                            reportingTypeList.get(oldCheckedPosition).setChecked(false);
                        oldCheckedPosition = position;
                        mReportingTypeAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Tapping the checked reason clears the selection; tapping another moves it,
                    // unchecking the previous one so at most one is checked.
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
            });
            // Tapping outside submits just like the post button; addReporting returns at once when
            // no reason is chosen, so a dismissal without a choice sends nothing.
            jubaoparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addReporting();
                    jubaoPop.dismiss();
                    ll_jubaoPop.clearAnimation();
                }
            });
            jubao_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addReporting();
                    jubaoPop.dismiss();
                    ll_jubaoPop.clearAnimation();
                }
            });

        }
        // Resets every showing, because the popup and its adapter are reused across items.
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
     * Shows a popup for free report text, built on first use and reused. Back or tapping outside
     * clears the selection and returns to the reason list; post sends the report with the text.
     */
    public void addTucaoPop() {
        if (tucaoPop == null) {
            tucaoPop = new PopupWindow(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_add_tucao,
                    null);
            ll_tucaoPop = view.findViewById(R.id.ll_popup);
            tucaoparent = view.findViewById(R.id.parent);
            tucaoPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            tucaoPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            tucaoPop.setBackgroundDrawable(new BitmapDrawable());
            tucaoPop.setFocusable(true);
            tucaoPop.setOutsideTouchable(true);
            tucaoPop.setContentView(view);

            // Resizing keeps the text field above the soft keyboard instead of under it.
            tucaoPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            back = view.findViewById(R.id.back);
            et_content = (EditText) view.findViewById(R.id.et_content);
            tucao_post = view.findViewById(R.id.tv_post);
            tucaoparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    oldCheckedPosition = -1;
                    claerList();
                    mReportingTypeAdapter.notifyDataSetChanged();
                    // imm is assigned each time the popup is shown, before any of these handlers
                    // can run.
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0); //强制隐藏键盘
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();
                    ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                    jubaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            // Hides the keyboard, sends the report with the typed text, and closes the popup
            // without returning to the reason list.
            tucao_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0); //强制隐藏键盘
                    addReporting();
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();
                }
            });

        }
        ll_tucaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
        tucaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        Handler mHandler = new Handler();
        // The keyboard request is delayed by 200 ms so it runs after the popup has been shown and
        // the field is attached.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }


    /**
     * 文章、评论举报
     */
    public void addReporting() {
        // Sends a report for the item at sharePosition with the reason at oldCheckedPosition; it
        // does nothing while no reason is chosen.
        if (oldCheckedPosition < 0) {
            return;
        }
        final String url = "https://api.community.example/index.php/api/post_comment/addReporting";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    CINAPP.getInstance().logE("addReporting", response);
                    ReturnData result = MyTool.GsonToBean(response, ReturnData.class);
                    if (result == null) {
                        AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    } else if (result.getCode() != Success) {
                        try {
                            AndroidTool.showToast(mContext, result.getMsg());
                        } catch (Exception e) {

                        }
                    }

                }, error -> CINAPP.getInstance().logE("addReporting", error.toString())) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                GetVideoNewDetialData.DataBean data = mData.get(sharePosition);

                Map<String, String> map = new HashMap<>();
                // Reason id and name go as type and title; content is added only for non-empty
                // text, so a reason picked straight from the list normally sends none.
                map.put("type", reportingTypeList.get(oldCheckedPosition).getId() + "");
                map.put("tid", data.getTid() + "");
                map.put("pid", data.getPid() + "");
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

        // 将StringRequest对象添加进RequestQueue（请求队列）中
        requestQueue.add(stringRequest);
    }

    /**
     * Unchecks every reason but leaves oldCheckedPosition alone; callers reset it themselves.
     */
    public void claerList() {
        for (ReportingTypeList data : reportingTypeList) {
            data.setChecked(false);
        }
    }

    /**
     * 得到积分
     */
    @SuppressLint("WrongConstant")
    private void videoPointsShow() {
        // Builds the points dialog once; its texts are filled from info at build time, so info
        // arriving afterwards does not change an already built dialog, and without info the fixed
        // values "1", "10" and "1" are used.
        if (videoPointsDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            View inflaterView = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_videopoints, null);
            tv_tuiguang = (TextView) inflaterView.findViewById(R.id.tv_tuiguang);
            dialog_close = (TextView) inflaterView.findViewById(R.id.dialog_close);
            tv_tuiguang1 = (TextView) inflaterView.findViewById(R.id.tv_tuiguang1);
            tv_duihuan = (TextView) inflaterView.findViewById(R.id.tv_duihuan);
            tv_govip = (TextView) inflaterView.findViewById(R.id.tv_govip);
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
                    // Recharge opens only for a logged-in user and only when
                    // AndroidTool.isFastClick passes; guests go to login with request code 111.
                    if (CINAPP.getInstance().getUId() != -1) {
                        if (AndroidTool.isFastClick()) {
                            String url = "https://community.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=" + CINAPP.getInstance().getUId();
                            Intent intent = new Intent(getActivity(), WebDealingChongZhiActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("type", 1);
                            intent.putExtra("title", "充值财富");
                            startActivityForResult(intent, 0);
                            return;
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
                    VipCenterActivity_.intent(SearchVideoNewFragment.this).start();
                }
            });


            String tuiguang = getResources().getString(R.string.tuiguang);
            String tuiguang1 = getResources().getString(R.string.tuiguang1);
            if (info != null) {
                tv_tuiguang.setText(String.format(tuiguang, info.getData().getVideo_share_num()));
                tv_tuiguang1.setText(String.format(tuiguang1, info.getData().getUpload_original(), info.getData().getUpload_notoriginal()));
            } else {
                tv_tuiguang.setText(String.format(tuiguang, "1"));
                tv_tuiguang1.setText(String.format(tuiguang1, "10", "1"));
            }
            builder.setView(inflaterView);
            videoPointsDialog = builder.create();
        }
        // Repeated show events do not stack dialogs; an open one is left as is.
        if (!videoPointsDialog.isShowing()) {
            videoPointsDialog.show();
        }
    }

    //获取获得积分信息
    private void getVideoFrequency() {
        // Fetches the points info for the current user. The reply is parsed twice: as ReturnData
        // to check the code, then in full as VideoFrequency into info.
        final String url = "https://api.community.example/index.php/api/User/getVideoFrequency?user_id=" + CINAPP.getInstance().getUId();
        StringRequest stringRequest = new StringRequest
                (Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                        response -> {
                            CINAPP.getInstance().logE("Login", response);
                            ReturnData result = MyTool.GsonToBean(response, ReturnData.class);
                            if (result == null) {
                                AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                            } else if (result.getCode() == Success) {
                                info = MyTool.GsonToBean(response, VideoFrequency.class);
                            }

                        }, error -> CINAPP.getInstance().logE("aaa", error.toString()));
        // 将StringRequest对象添加进RequestQueue（请求队列）中
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);

    }

    /**
     * Adds a left and bottom offset of space around each row, except that positions divisible by
     * three get no left offset. With space 2, position 4 gets left 2 and bottom 2, while position
     * 3 gets left 0 and bottom 2.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space; //item之间的间隔大小

            //每三个中的第一个格子不留左边距
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }
}
