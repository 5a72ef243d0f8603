/*
 * Shows a paged list of videos that match a search keyword, loaded with Volley into a
 * BaseQuickAdapter backed by the shared list mData. A pull to refresh resets to page 1 and
 * replaces the list, while load-more increments page and appends. Each response is checked against
 * the keyword and mode captured when it was sent, so late replies are dropped. Tapping an item's
 * "more" button stores its index in sharePosition; the share, like, collect and report popups all
 * read mData.get(sharePosition). EventBus events bump an item's support count or open a points
 * dialog.
 */
package com.example.oceanpowerchemical.fragment.searchfragment;

import android.net.Uri;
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
import android.view.ViewGroup.LayoutParams;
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

/**
 * Implements the refresh and load-more listener interfaces so that the refresh layout calls
 * onRefresh and the adapter calls onLoadMoreRequested. Both callbacks feed the same getVideoList
 * request path.
 */
public class SearchClassFragment extends SearchBaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Root view inflated in onCreateView. jubaoShow, addTucaoPop and sharePopShow look up
     * R.id.ll_mainLayout in it to anchor their popups at the bottom of the screen.
     */
    public View inflaterView;
    /**
     * One-based page number sent with each list request. onLoadMoreRequested raises it before
     * sending, and the error handler lowers it again when a load-more request fails.
     */
    public int page = 1;
    public SearchNewVideoAdapter myVideoAdapter;
    /**
     * Backing list for myVideoAdapter. Positions from adapter callbacks, event codes and
     * sharePosition are all used directly as indexes into it, so they must stay in range.
     */
    public List<GetVideoNewDetialData.DataBean> mData = new ArrayList<>();
    /**
     * Request mode: 1 replaces the list with the response and 2 appends the response to it. The
     * response handler compares the captured value with the current one to drop late load-more
     * replies.
     */
    public int refreshType;
    public Intent intent;
    public Context mContext;
    /**
     * Index in mData of the item whose more button was tapped. It is set before the login check,
     * and share, addTopicZan, addArticleCollections and addReporting read it, some of them only
     * when Volley builds the request body.
     */
    public int sharePosition;
    public PopupWindow sharePop;
    public LinearLayout ll_sharePop;
    public RelativeLayout parent;
    public TextView share_weixin, share_qq, share_weixin1, share_qq1, share_shoucang, share_zan, share_jubao, share_cancel, share_dingding;
    public View ll_jubaoPop, jubaoparent, jubao_post, ll_tucaoPop, tucaoparent, tucao_post;
    public RecyclerView recy;
    public PopupWindow jubaoPop, tucaoPop;
    public TextView dialog_close, tv_tuiguang, tv_tuiguang1, tv_duihuan, tv_govip;
    public AlertDialog videoPointsDialog;
    /**
     * Reward figures for the points dialog. The field stays null until getVideoFrequency gets a
     * success code, and videoPointsShow falls back to fixed defaults while it is null.
     */
    public VideoFrequency info;
    /**
     * Report categories. reportingTypeList() replaces the whole field with the server's list on
     * success, and the report popup's checked flags live on these elements.
     */
    public List<ReportingTypeList> reportingTypeList = new ArrayList<>();
    public ReportingTypeAdapter mReportingTypeAdapter;
    public View back;
    public EditText et_content;
    public InputMethodManager imm;
    public RequestQueue requestQueue;
    /**
     * Set to true the first time a page-1 load shows the loading dialog. Later page-1 loads in
     * this fragment instance, such as a refresh or a new keyword, skip the dialog.
     */
    public boolean isFirstTime = false;
    /**
     * Current search keyword. While it is empty no request is sent. It is captured per request to
     * drop replies for an older keyword, and getSearchData ignores a name equal to it.
     */
    public String keyTag = "";
    /**
     * Index of the selected report category, or -1 when none is selected. addReporting sends
     * nothing while it is negative, and jubaoShow and the free-text popup's back actions reset it.
     */
    public int oldCheckedPosition = -1;
    /**
     * The two views below are bound by ButterKnife in onCreateView and stay unset until then. init
     * and getVideoList use them directly.
     */
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a view from an earlier creation is still attached to a parent, it is detached first.
        // A new view is inflated on every call in any case.
        if (inflaterView != null) {
            ((ViewGroup) inflaterView.getParent()).removeView(inflaterView);
        }
        mContext = getContext();
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        // Binding has to happen before init, because init wires listeners onto mRefreshLayout and
        // rvList.
        ButterKnife.bind(this, inflaterView);
        // The guard keeps the fragment from registering twice when its view is recreated. Because
        // the handler is sticky, a sticky FirstEvent already posted is delivered during
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The queue must be set before reportingTypeList and getVideoList run, because both return
        // without sending when requestQueue is null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        CINAPP.getInstance().logE("VideosFragment", "onCreateView name = " + keyTag);
        init();
        refreshType = 1;
        reportingTypeList();
        // The list is loaded immediately only when the app-wide search type is the class search.
        // In that case the stored search name becomes keyTag; otherwise loading waits for
        // getSearchData or for the fragment to become visible.
        if (CINAPP.getInstance().getSearchType() == Constant.SEARCH_CLASS) {
            keyTag = CINAPP.getInstance().getSearchName();
            getVideoList();
        }
        return inflaterView;
    }


    /**
     * Connects the refresh layout, adapter, layout manager, decorations and click handlers.
     * onCreateView calls it once per view creation, after binding.
     */
    public void init() {
        mRefreshLayout.addOnRefreshListener(this);
        myVideoAdapter = new SearchNewVideoAdapter(mContext, mData);
        // Passing rvList lets the adapter watch scrolling and call onLoadMoreRequested when the
        // end of the list is reached.
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Two decorations stack: a transparent 10-unit vertical divider, and SpaceItemDecoration
        // with a 2 px space that sets the left and bottom offsets.
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        rvList.setAdapter(myVideoAdapter);
        // When a row scrolls off screen, its player is checked. If that row holds the video now
        // playing, all playback is released, unless the current player's screen mode is excluded
        // as below.
        rvList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                // containsTheUrl matches this row's data source against the URL JZMediaManager is
                // playing, so detaching a row that is not playing leaves playback alone.
                if (jzvd != null && jzvd.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                    // keep playing when the current player is in full screen
                    if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        // Items of type 1 open a web page with their title and url. Every other type opens
        // PostInfo_VideoActivity with the item's fields as extras.
        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (mData.get(position).getType() == 1) {
                    // The intent is stored in the shared intent field rather than a local one. The
                    // next click or the login redirect overwrites it.
                    intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                    intent.putExtra("title", mData.get(position).getTitle());
                    intent.putExtra("url", mData.get(position).getUrl());
                    startActivity(intent);
                } else {
                    CINAPP.getInstance().logE("intent", "data.getVideoid() = " + mData.get(position).getVideoid());
                    intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                    intent.putExtra("title", mData.get(position).getTitle());
                    intent.putExtra("message", "");
                    intent.putExtra("replies", mData.get(position).getReplies());
                    intent.putExtra("views", mData.get(position).getViews());
                    intent.putExtra("username", mData.get(position).getUsername());
                    intent.putExtra("avatar", mData.get(position).getAvatar());
                    intent.putExtra("ctime", mData.get(position).getCtime());
                    intent.putExtra("is_verify", mData.get(position).getIs_verify());
                    // The extra keys here are the contract with PostInfo_VideoActivity. Renaming a
                    // key on this side alone changes what that screen receives.
                    intent.putExtra("lay_url", mData.get(position).getPlay_url());
                    intent.putExtra("thumbnail", mData.get(position).getThumbnail());
                    intent.putExtra("verify_title", mData.get(position).getVerify_title());
                    intent.putExtra("iforiginal", mData.get(position).getIforiginal());
                    // The "pid" extra carries the item's tid value.
                    intent.putExtra("pid", mData.get(position).getTid());
                    startActivity(intent);
                }

            }
        });
        // Handles taps on views inside a row: the author header, the follow button, the more
        // button and the image. Each case reads mData at the tapped position.
        myVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.main_rl_auther_top:
                        // Opens the author page with request code 111.
                        gotoAutherPage(mData.get(position).getUid(), 111);
                        break;
                    case R.id.main_tv_focus:
                        // An item that is already followed returns at once. addArticleFocus is
                        // therefore only reached when is_focus is not above 0, which makes it send
                        // a follow request.
                        if (mData.get(position).getIs_focus() > 0)
                            return false;
                        // A user id of -1 is treated as logged out throughout this class. Here it
                        // sends the user to the login screen with request code 111 instead of
                        // following.
                        if (CINAPP.getInstance().getUId() != -1)
                            addArticleFocus(position, view);
                        else {
                            intent = new Intent(getActivity(), LoginNewActivity_.class);
                            startActivityForResult(intent, 111);
                        }
                        break;
                    case R.id.tv_more:
                        // The position is recorded and playback stopped before the login check, so
                        // a logged-out tap still updates sharePosition.
                        sharePosition = position;
                        Jzvd.releaseAllVideos();
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                            return false;
                        }
                        // The popup reads mData.get(sharePosition), so the field must be set
                        // before this call.
                        sharePopShow();
                        break;
                    case R.id.imageView:
                        intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                        intent.putExtra("title", mData.get(position).getTitle());
                        intent.putExtra("url", mData.get(position).getUrl());
                        startActivity(intent);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    /**
     * 加载更多 （上拉）
     */
    @Override
    public void onLoadMoreRequested() {
        // page is raised before the request so that the next page is fetched. For example, after
        // page 2 it becomes 3, and the error handler brings it back to 2 if that request fails.
        CINAPP.getInstance().logE("VideosFragment", "onLoadMoreRequested name = " + keyTag);
        refreshType = 2;
        page++;
        getVideoList();
    }

    /**
     * 点击搜索后
     *
     * @param name
     */
    public void getSearchData(String name) {
        if (CINAPP.getInstance().getSearchType() == Constant.SEARCH_CLASS) {
            name = CINAPP.getInstance().getSearchName();
        }
        if (requestQueue == null)
            return;
        if (TextUtils.isEmpty(name))
            return;
        if (keyTag.equals(name)) {
            return;
        }
        // A new keyword always restarts from page 1 in replace mode. A load-more reply still in
        // flight for the old keyword is then dropped by the keyword check in the response handler.
        keyTag = name;
        refreshType = 1;
        page = 1;
        getVideoList();
    }


    /**
     * Sends one GET request for the current keyTag and page. Its listener either appends to or
     * replaces mData, based on the refreshType captured when the request was built.
     */
    public void getVideoList() {
        // A null adapter means init has not run for the current view, so the method only logs.
        if (myVideoAdapter != null) {
            if (requestQueue == null)
                return;
            // An empty keyword shows the empty view with no request: mData is cleared and any
            // refresh spinner is stopped.
            if (TextUtils.isEmpty(keyTag)) {
                mData.clear();
                mRefreshLayout.refreshComplete();
                myVideoAdapter.setEmptyView(R.layout.new_no_data);
                return;
            }
            CINAPP.getInstance().logE("getVideoListUrl", "isFirstTime -" + isFirstTime + ",page = " + page);
            // The loading dialog is shown only for the first page-1 load in this fragment
            // instance. isFirstTime then blocks it for later refreshes, and Constant.isLoading
            // marks that the dialog is up.
            if (!isFirstTime && page <= 1) {
                page = 1;
                AndroidTool.showLoadDialog(getActivity());
                Constant.isLoading = true;
                isFirstTime = true;
            }
            // The keyword is URI-encoded so that spaces and non-ASCII text survive in the query.
            // For example, keyTag "pump a" on page 2 sends keyword_tag=pump%20a&page=2. A
            // logged-out user sends user_id=-1.
            final String url = "https://apptop.forum.example/index.php//api/video/searchPushAllVideoList?" +
                    "user_id=" + CINAPP.getInstance().getUId() +
                    "&vtype=2&" +
                    "keyword_tag=" + Uri.encode(keyTag) +
                    "&page=" + page;
            // The URL is passed through getMethodGETUrl before sending, the same call used for
            // this log line.
            CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(url));
            // Mode and keyword are frozen for this request, because the fields may change before
            // the reply arrives.
            final int requestType = refreshType;
            final String requestKey = keyTag;
            StringRequest collection = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    CINAPP.getInstance().logE("getVideoList", s);
                    // A reply is dropped if the keyword has changed since sending, or if it is a
                    // load-more reply but the fragment has since switched to replace mode. For
                    // example, if page 3 is loading and the user pulls to refresh, the late page-3
                    // reply is ignored instead of being appended to the fresh list.
                    if (!requestKey.equals(keyTag) || (requestType == 2 && refreshType != 2))
                        return;
                    // A null parse result is handled as an error toast. A code other than
                    // Constant.Success ends load-more without touching the list.
                    VideoNewReturnData data = MyTool.GsonToBean(s, VideoNewReturnData.class);
                    boolean foot = false;
                    if (data == null) {
                        AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    } else {
                        if (data.getCode() == Constant.Success) {
                            CINAPP.getInstance().logE( "getVideoList name = " + keyTag + ", refreshType = " + refreshType);
                            // In append mode the rows are added through the adapter and load-more
                            // is marked complete. In replace mode mData is cleared, refilled in
                            // place and handed back to the adapter.
                            if (requestType == 2) {
                                myVideoAdapter.addData(data.getData().getData());
                                myVideoAdapter.loadMoreComplete();
                            } else {
                                mData.clear();
                                mData.addAll(data.getData().getData());
                                myVideoAdapter.setNewData(mData);
                            }
                            // An empty page marks the end of the list, so the adapter stops asking
                            // for more. foot is always false here.
                            if (data.getData().getData().size() == 0) {
                                myVideoAdapter.loadMoreEnd(foot);
                            }
                            mRefreshLayout.refreshComplete();
                        } else {
                            myVideoAdapter.loadMoreEnd(foot);
                        }
                    }
                    // The loading dialog is only ever shown for page 1, so it is only dismissed
                    // for page-1 replies.
                    if (page == 1) {
                        AndroidTool.dismissLoadDialog();
                        Constant.isLoading = false;
                    }
                    // The spinner is stopped and the empty view set for every reply that passes
                    // the staleness check, whether it succeeded or not.
                    mRefreshLayout.refreshComplete();
                    myVideoAdapter.setEmptyView(R.layout.new_no_data);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CINAPP.getInstance().logE("getVideoList", volleyError.toString());
                    mRefreshLayout.refreshComplete();
                    // page is rolled back only when both the failed request and the current state
                    // are load-more. For example, a failed page-3 load leaves page at 2, so the
                    // next load-more asks for page 3 again.
                    if (requestType == 2 && refreshType == 2) {
                        page--;
                        myVideoAdapter.loadMoreFail();
                    }
                    if (page == 1) {
                        AndroidTool.dismissLoadDialog();
                        Constant.isLoading = false;
                    }
                    myVideoAdapter.setEmptyView(R.layout.new_no_data);
                }
            });
            // Fallback in case requestQueue is null at this point, although the method returned
            // earlier for a null queue.
            if (requestQueue == null)
                requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue.add(collection);
        } else
            CINAPP.getInstance().logE(CINAPP.TAG, "SearchNewVideoFragment:适配器空了");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 此方法是让外部的线程发送一个消息过来，在这里进行处理，必须要添加  @Subscribe 注解
    // sticky 是否是粘性的，在这里设置能够接受消息的类型
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", msg);
        if (event.getMsg().equals("RefreshVideoSupport")) {
            // The code must be a decimal integer within mData's bounds. Integer.parseInt throws
            // NumberFormatException for anything else, and get throws for an index out of range.
            int position = Integer.parseInt(event.getCode());
            int support = mData.get(position).getSupport();
            // The pre-increment followed by assignment raises the value by exactly one.
            support = ++support;
            mData.get(position).setSupport(support);
            myVideoAdapter.notifyDataSetChanged();
        } else if (event.getMsg().equals("SearchVideoNewPointsShow"))
            videoPointsShow();
    }

    @Override
    public boolean onBackPressed() {
        CINAPP.getInstance().logE("child = onBackPressed");
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mData == null || mData.size() == 0) {
                refreshType = 1;
                page = 1;
                if (TextUtils.isEmpty(keyTag))
                    return;
                getVideoList();
            }
            //相当于Fragment的onResume
            Jzvd.goOnPlayOnResume();
            CINAPP.getInstance().logE("--------Fragment 重新显示到最前端");

        } else {
            Jzvd.goOnPlayOnPause();
            //相当于Fragment的onPause
            CINAPP.getInstance().logE("--------Fragment 不在最前端显示");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        CINAPP.getInstance().logE("AliyunVideosFragment onHiddenChanged " + " hidden =" + hidden);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mData == null || mData.size() == 0) {
                if (TextUtils.isEmpty(keyTag))
                    return;
                getVideoList();
                return;
            }
        }
        Jzvd.goOnPlayOnPause();
    }


    //跳到主页
    private void gotoAutherPage(int user_id, int position) {
        String url = "https://app.forum.example/index.php/topic/friend/user_info/user_id/" + user_id + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, position);
    }


    /**
     * 添加关注与取消关注
     *
     * @param position
     */
    private void addArticleFocus(final int position, final View view) {
        // is_focus 关注与取消 1是 0否
        int is_focus = mData.get(position).getIs_focus() == 1 ? 0 : 1;
        final String url = "https://apptop.forum.example/index.php/api/User/doFollow";
        CINAPP.getInstance().logE("addArticleFocus", "is_focus = " + is_focus + ", url = " + url);
        // A final copy is needed so the anonymous listener and the getParams override can read the
        // target state.
        final int finalIs_focus = is_focus;
        StringRequest collection = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addArticleFocus", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                } else {
                    if (data.getCode() == Constant.Success) {
                        // Only a success code changes the button text and the item's is_focus, so
                        // a failed request leaves both as they were. The clicked view is cast to
                        // TextView.
                        if (finalIs_focus == 1) {
                            ((TextView) view).setText("已关注");
                            mData.get(position).setIs_focus(1);
                        } else {
                            ((TextView) view).setText("关注");
                            mData.get(position).setIs_focus(0);
                        }
                    } else {
                        // The server message toast is wrapped so that an exception while showing
                        // it is swallowed.
                        try {
                            AndroidTool.showToast(mContext, data.getMsg());
                        } catch (Exception e) {
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("addArticleFocus", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("to_uid", "" + mData.get(position).getUid());
                if (finalIs_focus == 0) {
                    map.put("is_collect", "1");
                } else {
                    map.put("is_collect", "2");
                }
                // The parameter map is passed through getMethodPostMap before being returned as
                // the body.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(collection);
    }


    /**
     * Opens the share board with circular icons and no title. The platform chosen there is passed
     * to shareBoardlistener, which builds the link itself.
     */
    private void ToShare() {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setTitleVisibility(false);
        new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.DINGTALK)
                .withText("分享")
                .setShareboardclickCallback(shareBoardlistener)
                .open(config);
    }

    /**
     * Builds a web link for the item at sharePosition and shares it to the chosen platform. The
     * link matches the one in share() except that it has no tid parameter.
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            GetVideoNewDetialData.DataBean dataBean = mData.get(sharePosition);

            UMImage image = null;
            // When the item has no picture URL, the launcher icon is used as the thumbnail.
            if (!TextUtils.isEmpty(dataBean.getPic())) {
                image = new UMImage(getContext(), dataBean.getPic());//网络图片
            } else {
                image = new UMImage(getContext(), R.mipmap.ic_launcher);
            }
            String url = "https://bbs.forum.example/plugin.php?id=fn_video_z&m=playv&playid=" + dataBean.getPlay_id() + "&uid=" + CINAPP.getInstance().getUId() + "&ifshare=1&type=1";
            // The base URL already contains '?' at a positive index, so shareuid is appended with
            // '&'. The '?' branch only applies to a URL without a query.
            if (url.indexOf("?") > 0) {
                url += "&shareuid=" + CINAPP.getInstance().getUId();
            } else {
                url += "?shareuid=" + CINAPP.getInstance().getUId();
            }
            UMWeb web = new UMWeb(url);
            web.setTitle(dataBean.getTitle());
            web.setDescription("化工短视频，欢迎您来参与！");
            web.setThumb(image);

            new ShareAction(getActivity()).setPlatform(share_media).withMedia(web)
                    .setCallback(new CustomShareListener(getActivity()))
                    .share();
        }
    };


    /**
     * Holds the activity through a WeakReference, so a pending share callback does not keep it
     * reachable. mActivity.get() can return null once the activity has been collected.
     */
    public class CustomShareListener implements UMShareListener {

        public WeakReference<Activity> mActivity;

        /**
         * A new listener is created for each share, wrapping whichever activity is current at that
         * moment.
         */
        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Toasts the platform name together with a success message.
            AndroidTool.showToast(mActivity.get(), platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Logs the throwable when one is given, then toasts the platform name with a failure
            // message.
            if (t != null) {
                SLog.error("throw", t);
            }
            AndroidTool.showToast(mActivity.get(), platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Toasts the platform name with a cancel message.
            AndroidTool.showToast(mActivity.get(), platform + " 分享取消了");
        }
    }


    /**
     * Builds the bottom share popup only on the first call and wires all of its buttons then.
     * Every call refreshes the like and collect state from mData.get(sharePosition) and slides the
     * popup in at the bottom of ll_mainLayout.
     */
    public void sharePopShow() {
        if (sharePop == null) {
            sharePop = new PopupWindow(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_share, null);
            ll_sharePop = (LinearLayout) view.findViewById(R.id.ll_popup);
            parent = (RelativeLayout) view.findViewById(R.id.parent);
            // Full width with wrap height. The background drawable, together with the focusable
            // and outside-touchable settings, lets a touch outside the content close the popup.
            sharePop.setWidth(LayoutParams.FILL_PARENT);
            sharePop.setHeight(LayoutParams.WRAP_CONTENT);
            sharePop.setBackgroundDrawable(new BitmapDrawable());
            sharePop.setFocusable(true);
            sharePop.setOutsideTouchable(true);
            sharePop.setContentView(view);

            share_weixin = (TextView) view.findViewById(R.id.share_weixin);
            share_qq = (TextView) view.findViewById(R.id.share_qq);
            share_weixin1 = (TextView) view.findViewById(R.id.share_weixin1);
            share_qq1 = (TextView) view.findViewById(R.id.share_qq1);
            share_shoucang = (TextView) view.findViewById(R.id.share_shoucang);
            share_zan = (TextView) view.findViewById(R.id.share_zan);
            share_jubao = (TextView) view.findViewById(R.id.share_jubao);
            share_cancel = (TextView) view.findViewById(R.id.share_cancel);
            // Tapping the surrounding area closes the popup and stops the slide-in animation.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
            // Each platform button shares the current item through share() and then closes the
            // popup. The same pattern repeats for the following platform buttons.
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
            // This button is looked up here rather than in the block above, but it follows the
            // same share-then-close pattern.
            share_dingding = (TextView) view.findViewById(R.id.share_dingding);
            share_dingding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(SHARE_MEDIA.DINGTALK);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });

            // Collect and like require login. They leave the popup open, so their responses can
            // update these same buttons in place.
            share_shoucang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                        return;
                    }
                    addArticleCollections();
                }
            });
            share_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                        return;
                    }
                    addTopicZan();
                }
            });
            // Report requires login, opens the report popup and closes this one.
            share_jubao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                        return;
                    }
                    jubaoShow();
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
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
        // State is refreshed on every show because sharePosition may now point at a different
        // item. For example, ifzan 1 with zannum 5 shows the filled like icon and the like label
        // followed by 5.
        GetVideoNewDetialData.DataBean dataBean = mData.get(sharePosition);
        if (dataBean.getIfzan() == 1) {
            share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan_on), null, null);
        } else {
            share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan), null, null);
        }
        share_zan.setText("赞" + dataBean.getZannum());
        // is_collect 1 shows the filled icon and the remove-from-collection label. Any other value
        // shows the empty icon and the add label.
        if (dataBean.getIs_collect() == 1) {
            share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_shoucang_on), null, null);
            share_shoucang.setText("解除收藏");
        } else {
            share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_shoucang), null, null);
            share_shoucang.setText("加入收藏");
        }
        // The animation starts on the content layout before the window is shown, which makes it
        // slide in.
        ll_sharePop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
        sharePop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shares the item at sharePosition to the given platform, using a link that carries the item's
     * play id, the current user id and the item's tid.
     */
    public void share(SHARE_MEDIA share_media) {
        GetVideoNewDetialData.DataBean dataBean = mData.get(sharePosition);
        UMImage image = null;
        if (!TextUtils.isEmpty(dataBean.getPic())) {
            image = new UMImage(getContext(), dataBean.getPic());//网络图片
        } else {
            //如果没有分享图片，则默认为 APP logo
            image = new UMImage(getContext(), R.mipmap.ic_launcher);
        }
        String url = "https://bbs.forum.example/plugin.php?id=fn_video_z&m=playv&playid=" + dataBean.getPlay_id() + "&uid=" + CINAPP.getInstance().getUId() + "&ifshare=1&type=1&tid=" + dataBean.getTid();
        // The URL built above always has a query, so the '&' branch is the one taken.
        if (url.indexOf("?") > 0) {
            url += "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            url += "?shareuid=" + CINAPP.getInstance().getUId();
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(dataBean.getTitle());
        web.setDescription("化工短视频，欢迎您来参与！");
        web.setThumb(image);

        new ShareAction(getActivity()).setPlatform(share_media).withMedia(web)
                .setCallback(new CustomShareListener(getActivity()))
                .share();
    }

    /**
     * 赞
     */
    private void addTopicZan() {
        final String url = "https://apptop.forum.example/index.php/api/post_comment/addTopicZan";
        StringRequest collection = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addTopicZan", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                } else {
                    if (data.getCode() == Constant.Success) {
                        AndroidTool.showToast(mContext, data.getMsg());
                        // dataBean is the same element that mData.get(sharePosition) returns, so
                        // both getZannum()+1 calls read the old count. For example, 5 sets the
                        // text to the like label with 6 and stores 6.
                        GetVideoNewDetialData.DataBean dataBean = mData.get(sharePosition);
                        share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan_on), null, null);
                        share_zan.setText("赞" + (dataBean.getZannum() + 1));
                        mData.get(sharePosition).setZannum(dataBean.getZannum() + 1);
                        mData.get(sharePosition).setIfzan(1);
                    } else {
                        try {
                            AndroidTool.showToast(mContext, data.getMsg());
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("addTopicZan", volleyError.toString());
            }
        }) {
            // The comment author id, tid, pid and current user id are read from the item at
            // sharePosition when Volley builds the body.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                GetVideoNewDetialData.DataBean dataBean = mData.get(sharePosition);
                Map<String, String> map = new HashMap<>();
                map.put("commentauthorid", "" + dataBean.getAuthorid());
                map.put("tid", "" + dataBean.getTid());
                map.put("pid", "" + dataBean.getPid());
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                CINAPP.getInstance().logE("addTopicZan", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(collection);
    }

    /**
     * 添加到收藏
     */
    private void addArticleCollections() {
        final GetVideoNewDetialData.DataBean shareData = mData.get(sharePosition);
        // The target state is the opposite of is_collect: 1 becomes 0, and anything else becomes
        // 1.
        int is_collect = shareData.getIs_collect() == 1 ? 0 : 1;
        final String url = "https://apptop.forum.example/index.php/api/topic_post/doCollect";
        CINAPP.getInstance().logE("https://apptop.forum.example/index.php/api/topic_post/doCollect, addArticleCollections", "is_collect = " + is_collect);
        final int finalIs_collect = is_collect;
        StringRequest collection = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addArticleCollections", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null)
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                else {
                    // Code 201 is accepted in the same way as the success code. Either one updates
                    // the item and swaps the collect button's icon and text.
                    if (data.getCode() == Constant.Success || data.getCode() == 201) {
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
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("addArticleCollections", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // The is_collect value put first is replaced by the branch below. The body sends
                // "2" when collecting (target 1) and "1" when removing (target 0).
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", "" + shareData.getTid());
                map.put("is_collect", "" + finalIs_collect);
                if (finalIs_collect == 1) {
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }
                CINAPP.getInstance().logE("addArticleCollections = " + CINAPP.getInstance().getMethodPostMap(map));
                return CINAPP.getInstance().getMethodPostMap(CINAPP.getInstance().getMethodPostMap(map));
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(collection);
    }

    /**
     * 获取举报类型列表
     */
    public void reportingTypeList() {
        if (requestQueue == null)
            return;
        final String url = "https://apptop.forum.example/index.php/api/Video/reportingTypeList";
        CINAPP.getInstance().logE("reportingTypeList", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest collection = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("reportingTypeList", s);
                GetReportingTypeListData data = MyTool.GsonToBean(s, GetReportingTypeListData.class);
                // The whole field is reassigned on success rather than filled in place.
                if (data != null && data.getCode() == Constant.Success) {
                    reportingTypeList = data.getData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("reportingTypeList", volleyError.toString());

            }
        });
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(collection);
    }

    //举报弹出框
    public void jubaoShow() {
        if (jubaoPop == null) {
            jubaoPop = new PopupWindow(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_jubao, null);
            ll_jubaoPop = view.findViewById(R.id.ll_popup);
            jubaoparent = view.findViewById(R.id.parent);
            jubaoPop.setWidth(LayoutParams.FILL_PARENT);
            jubaoPop.setHeight(LayoutParams.WRAP_CONTENT);
            jubaoPop.setBackgroundDrawable(new BitmapDrawable());
            jubaoPop.setFocusable(true);
            jubaoPop.setOutsideTouchable(true);
            jubaoPop.setContentView(view);
            jubao_post = view.findViewById(R.id.jubao_post);
            recy = (RecyclerView) view.findViewById(R.id.recy);
            recy.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter is built from reportingTypeList as it stands when the popup is first
            // built.
            mReportingTypeAdapter = new ReportingTypeAdapter(getActivity(), reportingTypeList);
            recy.setAdapter(mReportingTypeAdapter);
            // A category whose name contains the manual marker opens the free-text popup and
            // records its position without checking its row. Other categories toggle as a single
            // choice: tapping the checked row clears the selection. For example, if row 0 is
            // checked and row 2 is tapped, row 0 is unchecked, row 2 is checked and the selection
            // becomes 2.
            mReportingTypeAdapter.setOnItemClickListener(new ReportingTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (reportingTypeList.get(position).getName().indexOf("手动") >= 0) {
                        //打开添加吐槽界面
                        addTucaoPop();
                        jubaoPop.dismiss();
                        ll_jubaoPop.clearAnimation();
                        if (oldCheckedPosition >= 0) {
                            reportingTypeList.get(oldCheckedPosition).setChecked(false);
                        }
                        oldCheckedPosition = position;
                        mReportingTypeAdapter.notifyDataSetChanged();
                    } else {
                        // 当前要点击的已经打钩，取消
                        if (reportingTypeList.get(position).isChecked()) {
                            reportingTypeList.get(position).setChecked(false);
                            oldCheckedPosition = -1;
                        } else {
                            if (oldCheckedPosition > -1) {
                                // 取消之前的
                                reportingTypeList.get(oldCheckedPosition).setChecked(false);
                            }
                            oldCheckedPosition = position;
                            reportingTypeList.get(position).setChecked(true);
                        }
                        mReportingTypeAdapter.notifyDataSetChanged();
                    }
                }
            });
            // Tapping the surrounding area also submits before closing. With no selection,
            // addReporting returns without sending.
            jubaoparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addReporting();
                    jubaoPop.dismiss();
                    ll_jubaoPop.clearAnimation();
                }
            });
            // The post button submits the selected category and then closes the popup.
            jubao_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addReporting();
                    jubaoPop.dismiss();
                    ll_jubaoPop.clearAnimation();
                }
            });
        }
        // The reset runs on every show, so a previous selection or text never carries over.
        claerList();
        mReportingTypeAdapter.notifyDataSetChanged();
        if (et_content != null)
            et_content.setText("");
        oldCheckedPosition = -1;
        ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
        jubaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 打开 添加吐槽 界面
     */
    public void addTucaoPop() {
        if (tucaoPop == null) {
            tucaoPop = new PopupWindow(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_add_tucao, null);
            ll_tucaoPop = view.findViewById(R.id.ll_popup);
            tucaoparent = view.findViewById(R.id.parent);
            tucaoPop.setWidth(LayoutParams.FILL_PARENT);
            tucaoPop.setHeight(LayoutParams.WRAP_CONTENT);
            tucaoPop.setBackgroundDrawable(new BitmapDrawable());
            tucaoPop.setFocusable(true);
            tucaoPop.setOutsideTouchable(true);
            tucaoPop.setContentView(view);
            // Adjust-resize mode makes the window resize when the keyboard opens, rather than
            // leaving the keyboard to cover it.
            tucaoPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            back = view.findViewById(R.id.back);
            et_content = (EditText) view.findViewById(R.id.et_content);
            tucao_post = view.findViewById(R.id.tv_post);
            tucaoparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    oldCheckedPosition = -1;
                    claerList();
                    mReportingTypeAdapter.notifyDataSetChanged();
                    // imm is assigned at the end of this method, before any of these buttons can
                    // be tapped, so it is set by the time they run.
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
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
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();
                    ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                    jubaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
                }
            });
            tucao_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                    addReporting();
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();
                }
            });

        }

        // The popup is shown first. The keyboard request is then posted 200 ms later on a new
        // Handler.
        ll_tucaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
        tucaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    // 添加举报
    public void addReporting() {
        if (oldCheckedPosition < 0)
            return;
        final String url = "https://apptop.forum.example/index.php/api/post_comment/addReporting";
        StringRequest collection = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addReporting", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                } else if (data.getCode() != Constant.Success) {
                    try {
                        AndroidTool.showToast(mContext, data.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("addReporting", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // The item, the category and the text are all read when Volley builds the body,
                // not when this method is called.
                GetVideoNewDetialData.DataBean dataBean = mData.get(sharePosition);
                Map<String, String> map = new HashMap<>();
                map.put("type", "" + reportingTypeList.get(oldCheckedPosition).getId());
                map.put("tid", "" + dataBean.getTid());
                map.put("pid", "" + dataBean.getPid());
                map.put("title", "" + reportingTypeList.get(oldCheckedPosition).getName());
                // Content is sent only when the free-text box exists and is not empty.
                if (et_content != null && !TextUtils.isEmpty(et_content.getText().toString())) {
                    map.put("content", "" + et_content.getText().toString());
                }
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                CINAPP.getInstance().logE("addReporting", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(collection);
    }

    /**
     * Clears the checked flag on every category. Callers follow it with notifyDataSetChanged so
     * the list redraws.
     */
    public void claerList() {
        for (ReportingTypeList list : reportingTypeList) {
            list.setChecked(false);
        }
    }

    /**
     * 视频点击的时候的提示
     */
    private void videoPointsShow() {
        if (videoPointsDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_videopoints, null);

            tv_tuiguang = view.findViewById(R.id.tv_tuiguang);
            dialog_close = view.findViewById(R.id.dialog_close);
            tv_tuiguang1 = view.findViewById(R.id.tv_tuiguang1);
            tv_duihuan = view.findViewById(R.id.tv_duihuan);
            tv_govip = view.findViewById(R.id.tv_govip);
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoPointsDialog.dismiss();
                }
            });
            tv_duihuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoPointsDialog.dismiss();
                    // A logged-in user gets the recharge web page, but only when
                    // AndroidTool.isFastClick() returns true. A logged-out user goes to login with
                    // request code 111.
                    if (CINAPP.getInstance().getUId() != -1) {
                        if (AndroidTool.isFastClick()) {
                            String url = "https://bbs.forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=" + CINAPP.getInstance().getUId();
                            Intent intent = new Intent(getActivity(), WebDealingChongZhiActivity.class);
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
                public void onClick(View view) {
                    videoPointsDialog.dismiss();
                    // Opens the VIP centre through the generated intent builder, with this
                    // fragment as the starter.
                    VipCenterActivity_.intent(SearchClassFragment.this).start();
                }
            });
            String format_tuiguang = getResources().getString(R.string.tuiguang);
            String tuiguang1 = getResources().getString(R.string.tuiguang1);
            if (info != null) {
                tv_tuiguang.setText(String.format(format_tuiguang, info.getData().getVideo_share_num()));
                tv_tuiguang1.setText(String.format(tuiguang1, info.getData().getUpload_original(), info.getData().getUpload_notoriginal()));
            } else {
                tv_tuiguang.setText(String.format(format_tuiguang, "1"));
                tv_tuiguang1.setText(String.format(tuiguang1, "10", "1"));
            }
            builder.setView(view);
            videoPointsDialog = builder.create();
        }
        if (!videoPointsDialog.isShowing()) {
            videoPointsDialog.show();
        }
    }

    /**
     * 获取视频奖励说明
     */
    private void getVideoFrequency() {
        // 	获取用户视频分享次数，和上传原创，非原创视频奖励积分
        final String url = "https://apptop.forum.example/index.php/api/User/getVideoFrequency?user_id=" + CINAPP.getInstance().getUId();
        StringRequest collection = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("Login", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else if (data.getCode() == Constant.Success) {
                    info = MyTool.GsonToBean(s, VideoFrequency.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
            }
        });

        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(collection);
    }

    /**
     * Adds left and bottom offsets of space pixels to each item. The left offset is removed when
     * the item's layout position is divisible by 3. For example, with space 2, positions 0, 3 and
     * 6 get left 0 and bottom 2, while positions 1 and 2 get left 2 and bottom 2.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            // items at every third position get no left offset
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }
}
