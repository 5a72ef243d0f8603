/*
 * Shows a paged, pull-to-refresh list of short videos in a RecyclerView, loaded over Volley and
 * cached through CINAPP under "getVideoSHORT" so a new view can show the last result before the
 * network answers. onCreateView binds the layout, registers with EventBus and calls init, which
 * wires the adapter, click handlers and the player-release listener. onRefresh, reLoad and
 * onLoadMoreRequested set page and refreshType and all go through getVideoList, whose callbacks
 * either replace or extend mData. An item's more button stores sharePosition, and the share popup
 * and the like, collect and report requests all read mData at that index.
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
import android.support.v7.widget.LinearLayoutCompat;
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
import android.widget.ImageView;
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
import com.example.oceanpowerchemical.adapter.ReportingTypeAdapter;
import com.example.oceanpowerchemical.adapter.VideoNewAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetNewVideoListData;
import com.example.oceanpowerchemical.json.GetReportingTypeListData;
import com.example.oceanpowerchemical.json.GetVideoNewDetialData;
import com.example.oceanpowerchemical.json.ReportingTypeList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.VideoFrequency;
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

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新版短视频
 */
public class Video_ShortVideosFragment extends VideosFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Bound by ButterKnife in onCreateView. getVideoList calls refreshComplete on both its success
     * and error paths, so the pull spinner stops whatever the result.
     */
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;
    @BindView(R.id.rl_classify)
    public RelativeLayout rl_classify;
    @BindView(R.id.choose_classify)
    public TextView choose_classify;
    @BindView(R.id.img_close)
    public ImageView img_close;
    /**
     * Shared queue taken from CINAPP in onCreateView. getVideoList and reportingTypeList return
     * without sending while it is null, but the like, follow, collect and report requests fetch it
     * again when needed.
     */
    public RequestQueue requestQueue;
    public Intent intent;
    public Context mContext;
    /**
     * id, type and name come from the arguments bundle. authorid is set by newInstance, and when
     * it is positive the list request is limited to that author.
     */
    public int type, id, authorid;
    /**
     * Passed unchanged as the vtype query parameter of the list request.
     */
    public int vtype;
    public int position;
    public String name;
    public View inflaterView;
    /**
     * 1-based page of the list request. The refresh paths set it to 1, onLoadMoreRequested raises
     * it by one, and a failed load-more lowers it again.
     */
    public int page = 1;
    //刷新方式 1：是从头刷新，2是加载更多
    public int refreshType;
    //视频列表
    public List<GetVideoNewDetialData.DataBean> mData = new ArrayList<>();
    /**
     * Created in init over mData. A refresh response hands it mData through setNewData, and a
     * load-more response adds rows through addData.
     */
    public VideoNewAdapter myVideoAdapter;

    public RecyclerView recy;
    public ReportingTypeAdapter mReportingTypeAdapter;
    public TextView share_weixin, share_qq, share_weixin1, share_qq1, share_dingding, share_shoucang,
            share_zan, share_jubao, share_cancel;
    /**
     * Created on the first sharePopShow and then reused, so its click listeners are attached only
     * once.
     */
    public PopupWindow sharePop;
    public LinearLayout ll_sharePop;
    public RelativeLayout parent;
    public PopupWindow jubaoPop, tucaoPop;
    public View back;
    public InputMethodManager imm;
    public View ll_jubaoPop, ll_tucaoPop, jubaoparent, tucaoparent;
    public EditText et_content;
    public View jubao_post, tucao_post;
    /**
     * Set by reportingTypeList() when that request succeeds. The report popup's adapter and the
     * checked flags it toggles all index into this list.
     */
    public List<ReportingTypeList> reportingTypeList = new ArrayList<>();
    /**
     * Index of the chosen report type in reportingTypeList, or -1 for none. addReporting sends
     * nothing while it is negative.
     */
    public int oldCheckedPosition = -1;
    /**
     * Becomes true when cached rows are shown in init or when the first page-1 request starts.
     * While it is false, a page-1 load shows the blocking load dialog and sets Constant.isLoading.
     */
    public boolean isFirstTime = false;//用于判断是否初次进入页面
    /**
     * Keyword tag sent as keyword_tag. It is empty when no category is applied, is set by the
     * "shortvideoclassify" event and is cleared by the close icon.
     */
    public String keyTag = "";


    /**
     * vtype and authorid are written straight into fields, not into the arguments bundle. They are
     * therefore not among the values onCreateView reads from getArguments.
     */
    public static Video_ShortVideosFragment newInstance(int vtype, int authorid) {
        Video_ShortVideosFragment instance = new Video_ShortVideosFragment();
        instance.vtype = vtype;
        instance.authorid = authorid;
        return instance;
    }


    /**
     * Order matters here: the views are bound before init uses them, the bundle is read before
     * init, and the queue is fetched before reportingTypeList(), which returns early on a null
     * queue.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateView can run again on the same instance. The root view from the previous call is
        // detached from its old container, if it still has one, before a new one is inflated.
        if (inflaterView != null && inflaterView.getParent() != null) {
            ((ViewGroup) inflaterView.getParent()).removeView(inflaterView);
        }
        // Kept for the adapter, toasts and the points dialog, which are built after this point.
        mContext = getContext();
        // Inflated with a null parent. The fragment container attaches the returned root.
        inflaterView = inflater.inflate(R.layout.fragment_new_shortvideo_layout, null);
        // Must run before init, which calls methods on the bound views mRefreshLayout and rvList
        // straight away.
        ButterKnife.bind(this, inflaterView);
        // The guard keeps a repeated onCreateView on the same instance from registering twice,
        // because EventBus throws for a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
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

        // refreshType is set to 1 after init so that the first getVideoList replaces the rows.
        // onHiddenChanged calls getVideoList without setting it.
        init();
        refreshType = 1;
        // Loads the report categories once per view creation, ready for the report popup.
        reportingTypeList();
        return inflaterView;
    }


    /**
     * Wires the refresh and load-more hooks, the list decorations, the player-release listener and
     * the click handlers, then seeds the adapter from the "getVideoSHORT" cache. With a non-empty
     * cache, isFirstTime becomes true so the first refresh skips the blocking dialog. Otherwise
     * mData is left as a new empty list.
     */
    @Override
    public void init() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        mRefreshLayout.addOnRefreshListener(this);
        // mData is reassigned at the end of init. In the cached case setNewData gives the new list
        // to the adapter. In the empty case the adapter gets mData only when a refresh response
        // calls setNewData(mData).
        myVideoAdapter = new VideoNewAdapter(mContext, mData);
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        // Adds 2 px below every row, and 2 px on the left of every row whose position is not a
        // multiple of 3 (see SpaceItemDecoration).
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        rvList.setAdapter(myVideoAdapter);
        rvList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row leaves the window, its player is matched against the URL the media
                // manager is playing. All videos are released only if that row owned the playback
                // and the current player is not fullscreen, so a fullscreen video keeps playing
                // after its row scrolls away.
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null && jzvd.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                    if (currentJzvd != null && currentJzvd.currentScreen != Jzvd.SCREEN_WINDOW_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        // Opens PostInfo_VideoActivity with the tapped row's fields as extras. The "pid" key
        // carries getTid() and "lay_url" carries the play URL, so the receiving screen must read
        // exactly these keys.
        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击item跳转至短视频详情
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
                intent.putExtra("lay_url", mData.get(position).getPlay_url());
                intent.putExtra("thumbnail", mData.get(position).getThumbnail());
                intent.putExtra("verify_title", mData.get(position).getVerify_title());
                intent.putExtra("iforiginal", mData.get(position).getIforiginal());
                intent.putExtra("pid", mData.get(position).getTid());
                startActivity(intent);
            }
        });
        // Handles three child views by id: the author header, the follow button and the more
        // button. It returns false in every case.
        myVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.main_rl_auther_top) {
                    // Request code 111 is also the code used for the login screen elsewhere in
                    // this fragment.
                    gotoAutherPage(mData.get(position).getAuthorid(), 111);
                } else if (viewId == R.id.main_tv_focus) {
                    // A follow request is sent only when the row is not yet followed (is_focus 0
                    // or below), so tapping an author who is already followed does nothing. A uid
                    // of -1 means no user is logged in, and login opens with request code 111.
                    if (mData.get(position).getIs_focus() <= 0) {
                        if (CINAPP.getInstance().getUId() != -1) {
                            addArticleFocus(position, view);
                        } else {
                            intent = new Intent(getActivity(), LoginNewActivity_.class);
                            startActivityForResult(intent, 111);
                        }
                    }
                } else if (viewId == R.id.tv_more) {
                    // The index is stored and playback is stopped before the login check. The
                    // popup, share and action requests all read mData at sharePosition.
                    sharePosition = position;
                    Jzvd.releaseAllVideos();
                    if (CINAPP.getInstance().getUId() == -1) {
                        Intent intent = new Intent(getActivity(), LoginNewActivity_.class);
                        startActivity(intent);
                        return false;
                    }
                    sharePopShow();
                }
                return false;
            }
        });
        // The new list is replaced at once by the cached value, which may be null. The else branch
        // below puts back an empty list in that case, so mData is never left null.
        mData = new ArrayList<>();
        mData = (List<GetVideoNewDetialData.DataBean>) CINAPP.getInstance().getCatch("getVideoSHORT");
        if (mData != null && mData.size() > 0) {
            isFirstTime = true;
            myVideoAdapter.setNewData(mData);
            CINAPP.getInstance().logE("getVideoListUrlTuijian saveCatch" + mData.size());
        } else {
            mData = new ArrayList<>();
        }
    }


    /**
     * Starts over from page 1 and replaces the rows. The category event, the category close icon
     * and the "newtokenchongxinhuoqu" event also lead here.
     */
    @Override
    public void onRefresh() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    /**
     * page is raised before the request. If the request fails, the error path lowers it again: at
     * page 3 a load-more asks for 4, a failure returns page to 3, and the next attempt asks for 4
     * again.
     */
    @Override
    public void onLoadMoreRequested() {
        CINAPP.getInstance().logE("VideosFragment", "onLoadMoreRequested name = " + name);
        refreshType = 2;
        page += 1;
        getVideoList();
    }

    /**
     * Resets to page 1 in replace mode, the same as onRefresh, and logs the fragment name.
     */
    @Override
    public void reLoad() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        CINAPP.getInstance().logE("VideosFragment", "reLoad name = " + name);
        refreshType = 1;
        page = 1;
        getVideoList();
    }


    /**
     * Builds and queues one list request for the current page, keyword tag and optional author.
     * The response is applied in replace or append mode according to refreshType. It does nothing
     * before init has created the adapter or while there is no queue.
     */
    @Override
    public void getVideoList() {
        if (null == myVideoAdapter) {
            CINAPP.getInstance().logE(CINAPP.TAG, "Video_ShortVideosFragment:适配器空了");
            return;
        }
        if (null == requestQueue) {
            return;
        }
        CINAPP.getInstance().logE("getVideoShortListUrl", "isFirstTime -" + isFirstTime + ",page = " + page);
        // Only the first page-1 request shows the blocking dialog and sets Constant.isLoading.
        // Because isFirstTime is then set to true, later pulls rely on the refresh spinner alone.
        // Either callback clears isLoading when page is 1.
        if (!isFirstTime && page <= 1) {
            page = 1;
            AndroidTool.showLoadDialog(getActivity());
            Constant.isLoading = true;
            isFirstTime = true;
        }
        // A logged-out uid of -1 is sent as user_id=0. For example, with uid -1, vtype 2, no tag
        // and page 1 the query is "?user_id=0&vtype=2&keyword_tag=&page=1". A positive authorid
        // adds "&authorid=…" below.
        String getVideoShortListUrl = "https://api.site.example/index.php/api/video/getPushVideoList" + "?user_id=" + (CINAPP.getInstance().getUId() == -1 ? 0 : CINAPP.getInstance().getUId()) + "&vtype=" + vtype + "&keyword_tag=" + keyTag + "&page=" + page;
        if (authorid > 0) {
            getVideoShortListUrl += "&authorid=" + authorid;
        }
        CINAPP.getInstance().logE("getVideoShortListUrl", CINAPP.getInstance().getMethodGETUrl(getVideoShortListUrl));
        Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getVideoShortListUrl), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null result means the body could not be parsed. In that case a toast is shown
                // and the dialog is dismissed, and the empty-view and refresh-complete steps
                // further down still run.
                GetNewVideoListData data = MyTool.GsonToBean(response, GetNewVideoListData.class);
                if (data == null) {
                    showToast(getResources().getString(R.string.error_message));
                    AndroidTool.dismissLoadDialog();
                } else {
                    if (data.getCode() == Constant.Success) {
                        CINAPP.getInstance().logE("getVideoShortListUrl" + " name = " + name + ", refreshType = " + refreshType);
                        // Mode 2 appends the page and ends the load-more footer. Any other mode
                        // clears mData, refills it and hands it to the adapter.
                        if (refreshType == 2) {
                            myVideoAdapter.addData(data.getData());
                            myVideoAdapter.loadMoreComplete();
                        } else {
                            mData.clear();
                            mData.addAll(data.getData());
                            myVideoAdapter.setNewData(mData);
                        }
                        /*缓存短视频数据*/
                        CINAPP.getInstance().saveCatch("getVideoSHORT", (Serializable) mData);
                        CINAPP.getInstance().logE("getVideoListUrlTuijian" + " 缓存:" + mData.size());
                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();
                    } else {
                        // A non-success code is treated as no more data. loadMoreEnd(false) stops
                        // further load-more calls and keeps the end footer visible.
                        myVideoAdapter.loadMoreEnd(false);
                        AndroidTool.dismissLoadDialog();
                    }
                }
                // The empty view is shown only when the adapter holds no rows after the response.
                // Any rows already loaded keep it hidden.
                if (myVideoAdapter.getData().size() == 0) {
                    if (null != no_date) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                }
                // Constant.isLoading was set only by a page-1 request, so only a page-1 response
                // clears it.
                if (page == 1) {
                    Constant.isLoading = false;
                }
                if (ll_onLoading != null) {
                    ll_onLoading.setVisibility(View.GONE);
                }
                // Repeated here so the spinner stops on the parse-failure and error-code paths as
                // well.
                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getVideoList", error.toString());
                // Same empty-view rule as the success path: rows already on screen keep it hidden
                // after a failed request.
                if (myVideoAdapter.getData().size() == 0) {
                    if (null != no_date) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                }
                mRefreshLayout.refreshComplete();
                if (page == 1) {
                    Constant.isLoading = false;
                }
                // Stepped back after the first-page check, so a retry asks for the page that failed.
                if (refreshType == 2) {
                    page--;
                    // Puts the adapter's load-more footer into its failed state, so the user can
                    // retry the same page.
                    myVideoAdapter.loadMoreFail();
                }
                if (ll_onLoading != null) {
                    ll_onLoading.setVisibility(View.GONE);
                }
                AndroidTool.dismissLoadDialog();
            }
        });
        // Sets a 5500 ms timeout with 3 retries and multiplier 1.0. Volley adds timeout times
        // multiplier after each try, so the attempts wait 5500, 11000, 22000 and 44000 ms before
        // the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (null == requestQueue) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Unregisters from EventBus to match the registration in onCreateView. The subscription
     * therefore lasts for the fragment instance, not just for its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the last sticky FirstEvent posted before registration is
     * delivered during register() in onCreateView. POSTING runs this method on the poster's
     * thread, so the UI calls here need the event to be posted from the main thread.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", msg);//log 收到的事件的内容
        // The event code is parsed as an index into mData, and only the local count is raised by
        // one, with no request. A non-numeric code throws NumberFormatException.
        if (event.getMsg().equals("RefreshVideoSupport")) {        // 刷新点赞数量
            int position = Integer.parseInt(event.getCode());
            int count = mData.get(position).getSupport() + 1;
            mData.get(position).setSupport(count);
            myVideoAdapter.notifyDataSetChanged();
        } else if (event.getMsg().equals("VideoPointsShow")) {        // 点击视频余额不足信息提示
            videoPointsShow();
        } else if (event.getMsg().equals("shortvideoclassify")) {        // 短视频分类
            // Shows the dialog, stores the tag as the filter and shows the category banner. Each
            // event installs a new close listener, which clears the tag, hides the banner and
            // refreshes.
            AndroidTool.showLoadDialog(getActivity());
            keyTag = event.getCode();
            if (no_date != null) {
                no_date.setVisibility(View.GONE);
            }
            rl_classify.setVisibility(View.VISIBLE);
            choose_classify.setText("当前分类:" + keyTag);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keyTag = "";
                    rl_classify.setVisibility(View.GONE);
                    onRefresh();
                }
            });
            onRefresh();
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }

    /**
     * 返回键处理，播放器优先处理
     */
    @Override
    public boolean onBackPressed() {
        CINAPP.getInstance().logE("child = onBackPressed");
        // Jzvd.backPress returns true when the player handled back itself, for example by leaving
        // fullscreen. In that case the fragment reports the press as consumed.
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Viewpager中可见性变化时加载数据并控制播放
     *
     * @param isVisibleToUser true代表对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A ViewPager can call this before onCreateView. The load then stops at the null-adapter
        // guard in getVideoList, and onCreateView's own setup takes over. Becoming visible loads
        // page 1 only when there are no rows, and always resumes the player.
        super.setUserVisibleHint(isVisibleToUser);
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

    /**
     * 显示且无数据时加载数据，否则暂停播放
     *
     * @param hidden true代表被隐藏，false代表显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Unlike setUserVisibleHint, this does not reset page or refreshType before loading. Only
        // the shown-and-empty case returns early. Being hidden, and being shown with rows already
        // loaded, both reach the pause call below.
        CINAPP.getInstance().logE("AliyunVideosFragment onHiddenChanged  hidden =" + hidden);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mData == null || mData.size() == 0) {
                getVideoList();
                return;
            }
        }
        Jzvd.goOnPlayOnPause();
    }

    //跳转到作者主页
    private void gotoAutherPage(int authorid, int requestCode) {
        // The URL is built only for the log line. The activity receives just the user_id and title
        // extras. The authorid parameter hides the field of the same name.
        String url = "https://app.site.example/index.php/topic/friend/user_info/user_id/" + authorid + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtra("user_id", authorid);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Flips the row's follow state: an is_focus of 1 targets 0, and anything else targets 1.
     * Because the child-click handler calls this only for is_focus 0 or below, the target there is
     * 1. On success the tapped view, cast to TextView, gets the new label and the row's is_focus
     * is updated without notifying the adapter.
     */
    private void addArticleFocus(final int position, final View parent) {
        int is_focus = 0;
        if (mData.get(position).getIs_focus() == 1) {
            is_focus = 0;
        } else {
            is_focus = 1;
        }
        CINAPP.getInstance().logE("addArticleFocus", "is_focus = " + is_focus + ", url = " + "https://api.site.example/index.php/api/User/doFollow");
        final int finalIs_focus = is_focus;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.site.example/index.php/api/User/doFollow", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addArticleFocus", s);
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    return;
                }
                if (returnData.getCode() == Constant.Success) {
                    if (finalIs_focus == 1) {
                        ((TextView) parent).setText("已关注");
                        mData.get(position).setIs_focus(1);
                    } else {
                        ((TextView) parent).setText("关注");
                        mData.get(position).setIs_focus(0);
                    }
                }else {
                    try {
                        AndroidTool.showToast(mContext, returnData.getMsg());
                    }catch (Exception e){}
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
                // Volley calls getParams when it builds the body, so the row is read from mData as
                // it is then. The is_collect field carries the follow action: target 0 sends "1"
                // and target 1 sends "2".
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("to_uid", mData.get(position).getAuthorid() + "");
                if (finalIs_focus == 0) {
                    map.put("is_collect", "1");
                } else {
                    map.put("is_collect", "2");
                }
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /*分享相关，点赞，收藏，分享*/


    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            GetVideoNewDetialData.DataBean data = mData.get(sharePosition);
            UMImage image;
            if (!TextUtils.isEmpty(data.getPic())) {
                image = new UMImage(getContext(), data.getPic());
            } else {
                image = new UMImage(getContext(), R.mipmap.ic_launcher);
            }
            String url = "https://forum.site.example/plugin.php?id=fn_video_z&m=playv&playid=" + data.getPlay_id() + "&uid=" + CINAPP.getInstance().getUId() + "&ifshare=1&type=1";
            // The literal already contains "?", so indexOf returns a positive index and shareuid
            // is added with "&".
            if (url.indexOf("?") > 0) {
                url += "&shareuid=" + CINAPP.getInstance().getUId();
            } else {
                url += "?shareuid=" + CINAPP.getInstance().getUId();
            }
            UMWeb web = new UMWeb(url);
            web.setTitle(data.getTitle());//标题
            web.setDescription("化工短视频，欢迎您来参与！");//描述
            web.setThumb(image);
            new ShareAction(getActivity())
                    .setPlatform(share_media)
                    .withMedia(web) //（传入UMWeb）
                    .setCallback(new CustomShareListener(getActivity()))
                    .share();
        }
    };

    /**
     * Opens the share SDK's own board with circular item backgrounds and no title, listing five
     * SHARE_MEDIA targets. A choice there is handled by shareBoardlistener.
     */
    private void ToShare() {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setTitleVisibility(false);
        new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.DINGTALK)
                .withText("分享").setShareboardclickCallback(shareBoardlistener).open(config);
    }

    /**
     * Row index set by the more button. share, addTopicZan, addArticleCollections and addReporting
     * all read mData at this index, so it has to stay valid while their popups or requests are
     * active.
     */
    public int sharePosition;

    /**
     * The first call inflates the popup and attaches its listeners. Every call then sets the like
     * and collect icons and labels from the current row, and slides the popup in at the bottom of
     * ll_mainLayout.
     */
    public void sharePopShow() {
        if (sharePop == null) {
            sharePop = new PopupWindow(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_share, null);
            ll_sharePop = (LinearLayout) view.findViewById(R.id.ll_popup);
            parent = (RelativeLayout) view.findViewById(R.id.parent);
            sharePop.setWidth(LinearLayoutCompat.LayoutParams.MATCH_PARENT);
            sharePop.setHeight(LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            // A non-null background together with focusable and outside-touchable lets the back
            // key and taps outside close the popup on older Android versions.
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

            // Tapping the dimmed backdrop closes the popup. clearAnimation stops any slide-in
            // still running.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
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
            share_dingding = (TextView) view.findViewById(R.id.share_dingding);
            share_dingding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(SHARE_MEDIA.DINGTALK);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });

            // Collect and like leave the popup open so their responses can update its icon and
            // text in place. Report closes it and opens the report popup instead.
            share_shoucang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                        return;
                    }
                    addArticleCollections();
                }
            });
            share_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                        return;
                    }
                    addTopicZan();
                }
            });
            share_jubao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                public void onClick(View v) {
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
        }
        // Re-read on each show, because the popup is reused for whichever row's more button was
        // tapped last.
        GetVideoNewDetialData.DataBean data = mData.get(sharePosition);
        if (data.getIfzan() == 1) {
            share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan_on), null, null);
        } else {
            share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan), null, null);
        }
        share_zan.setText("赞" + data.getZannum());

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
     * Shares the row at sharePosition as a web card. The thumbnail is the row's pic, or the
     * launcher icon when pic is empty, and the result is reported through CustomShareListener.
     */
    public void share(SHARE_MEDIA share_media) {
        GetVideoNewDetialData.DataBean data = mData.get(sharePosition);
        UMImage image;
        if (!TextUtils.isEmpty(data.getPic())) {
            image = new UMImage(getContext(), data.getPic());
        } else {
            image = new UMImage(getContext(), R.mipmap.ic_launcher);
        }
        // Unlike the share-board URL, this one carries the row's tid. The same "&shareuid" branch
        // below is then taken.
        String url = "https://forum.site.example/plugin.php?id=fn_video_z&m=playv&playid=" + data.getPlay_id() + "&uid=" + CINAPP.getInstance().getUId() + "&ifshare=1&type=1&tid=" + data.getTid();
        if (url.indexOf("?") > 0) {
            url += "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            url += "?shareuid=" + CINAPP.getInstance().getUId();
        }

        UMWeb web = new UMWeb(url);
        web.setTitle(data.getTitle());//标题
        web.setDescription("化工短视频，欢迎您来参与！");//描述
        web.setThumb(image);
        new ShareAction(getActivity())
                .setPlatform(share_media)
                .withMedia(web) //（传入UMWeb）
                .setCallback(new CustomShareListener(getActivity()))
                .share();
    }

    /**
     * Sends a like for the row at sharePosition without checking ifzan first. On success the count
     * is raised locally: zannum 5 becomes the label "赞6" and a stored 6, and ifzan is set to 1.
     */
    private void addTopicZan() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.site.example/index.php/api/post_comment/addTopicZan", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addTopicZan", s);
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    return;
                }
                if (returnData.getCode() == Constant.Success) {
                    AndroidTool.showToast(mContext, returnData.getMsg());
                    GetVideoNewDetialData.DataBean data = mData.get(sharePosition);
                    share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan_on), null, null);
                    share_zan.setText("赞" + (data.getZannum() + 1));
                    mData.get(sharePosition).setZannum(data.getZannum() + 1);
                    mData.get(sharePosition).setIfzan(1);
                }else {
                    try {
                        AndroidTool.showToast(mContext, returnData.getMsg());
                    }catch (Exception e){}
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
                // Built at send time from sharePosition. commentauthorid, tid and pid all come
                // from that row.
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
        requestQueue.add(stringRequest);
    }

    /**
     * Toggles the collected state of the row at sharePosition. finalIs_collect is the target
     * state, and both Constant.Success and code 201 count as success. For example, a row with
     * is_collect 0 targets 1, sends is_collect "2", and on success is stored as 1 with the label
     * "解除收藏".
     */
    private void addArticleCollections() {
        // The row object is captured when the tap happens, so tid in the body is fixed then. The
        // response handler, however, writes to mData.get(sharePosition) as it is when the reply
        // arrives.
        final GetVideoNewDetialData.DataBean shareData = mData.get(sharePosition);
        int is_collect = 0;
        if (shareData.getIs_collect() == 1) {
            is_collect = 0;
        } else {
            is_collect = 1;
        }
        CINAPP.getInstance().logE("https://api.site.example/index.php/api/topic_post/doCollect" + ", addArticleCollections", "is_collect = " + is_collect);
        final int finalIs_collect = is_collect;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.site.example/index.php/api/topic_post/doCollect", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addArticleCollections", s);
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    return;
                }
                if (returnData.getCode() == Constant.Success || returnData.getCode() == 201) {
                    if (finalIs_collect == 1) {
                        mData.get(sharePosition).setIs_collect(1);
                        share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getResources().getDrawable(R.mipmap.share_shoucang_on), null, null);
                        share_shoucang.setText("解除收藏");
                    } else {
                        mData.get(sharePosition).setIs_collect(0);
                        share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_shoucang), null, null);
                        share_shoucang.setText("加入收藏");
                    }
                }else {
                    try {
                        AndroidTool.showToast(mContext, returnData.getMsg());
                    }catch (Exception e){}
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
                // The value put here is replaced below. Target 1 sends "2" and target 0 sends "1".
                map.put("is_collect", finalIs_collect + "");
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
        requestQueue.add(stringRequest);
    }

    /**
     * Runs once per view creation. A failed or unparseable response is only logged, so
     * reportingTypeList keeps its previous contents.
     */
    public void reportingTypeList() {
        if (requestQueue == null) {
            return;
        }
        CINAPP.getInstance().logE("reportingTypeList", CINAPP.getInstance().getMethodGETUrl("https://api.site.example/index.php/api/Video/reportingTypeList"));
        StringRequest request = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl("https://api.site.example/index.php/api/Video/reportingTypeList"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("reportingTypeList", response);
                GetReportingTypeListData data = MyTool.GsonToBean(response, GetReportingTypeListData.class);
                if (data == null) {
                    return;
                }
                if (data.getCode() == Constant.Success) {
                    reportingTypeList = data.getData();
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
     * The first call builds the report popup over reportingTypeList. Every call clears all checks,
     * empties the free-text field and resets oldCheckedPosition, so each report starts with
     * nothing selected.
     */
    public void jubaoShow() {
        if (jubaoPop == null) {
            jubaoPop = new PopupWindow(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_jubao, null);
            ll_jubaoPop = view.findViewById(R.id.ll_popup);
            jubaoparent = view.findViewById(R.id.parent);
            jubaoPop.setWidth(LinearLayoutCompat.LayoutParams.MATCH_PARENT);
            jubaoPop.setHeight(LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            jubaoPop.setBackgroundDrawable(new BitmapDrawable());
            jubaoPop.setFocusable(true);
            jubaoPop.setOutsideTouchable(true);
            jubaoPop.setContentView(view);
            jubao_post = view.findViewById(R.id.jubao_post);
            recy = view.findViewById(R.id.recy);
            recy.setLayoutManager(new LinearLayoutManager(getActivity()));
            mReportingTypeAdapter = new ReportingTypeAdapter(getActivity(), reportingTypeList);
            recy.setAdapter(mReportingTypeAdapter);
            mReportingTypeAdapter.setOnItemClickListener(new ReportingTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, final int position) {
                    // An item whose name contains 手动 anywhere opens the free-text popup. Its index
                    // is recorded in oldCheckedPosition without the item being marked checked.
                    if (reportingTypeList.get(position).getName().indexOf("手动") >= 0) {
                        addTucaoPop();
                        jubaoPop.dismiss();
                        ll_jubaoPop.clearAnimation();
                        if (oldCheckedPosition >= 0) {
                            reportingTypeList.get(oldCheckedPosition).setChecked(false);
                        }
                        oldCheckedPosition = position;
                        mReportingTypeAdapter.notifyDataSetChanged();
                    } else {
                        // For example, with item 2 checked, tapping 4 unchecks 2, checks 4 and
                        // stores 4. Tapping 4 again unchecks it and stores -1.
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
            // Tapping the backdrop submits the same way the post button does. addReporting sends
            // nothing when no type is chosen, so an empty selection simply closes the popup.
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
     * Free-text popup for the manual report type. It resizes for the keyboard and shows the
     * keyboard shortly after opening. Its back button and backdrop both drop the choice and reopen
     * the report popup. Its post button submits with oldCheckedPosition still pointing at the
     * manual type.
     */
    public void addTucaoPop() {
        if (tucaoPop == null) {
            tucaoPop = new PopupWindow(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_add_tucao, null);
            ll_tucaoPop = view.findViewById(R.id.ll_popup);
            tucaoparent = view.findViewById(R.id.parent);
            tucaoPop.setWidth(LinearLayoutCompat.LayoutParams.MATCH_PARENT);
            tucaoPop.setHeight(LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            tucaoPop.setBackgroundDrawable(new BitmapDrawable());
            tucaoPop.setFocusable(true);
            tucaoPop.setOutsideTouchable(true);
            tucaoPop.setContentView(view);
            tucaoPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            back = view.findViewById(R.id.back);
            et_content = (EditText) view.findViewById(R.id.et_content);
            tucao_post = view.findViewById(R.id.tv_post);

            // imm is assigned only when this popup is shown, so it is already set whenever one of
            // these listeners runs. Clearing the choice here means a later submit from the report
            // popup sends nothing until a type is picked again.
            tucaoparent.setOnClickListener(new View.OnClickListener() {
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
            // Sends with the manual type as the chosen category and et_content as the body text,
            // then closes without returning to the report popup.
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
        // The 200 ms delay gives the popup's window time to attach before showSoftInput targets
        // et_content.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //弹出输入键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    /**
     * Posts a report for the row at sharePosition, using the category at oldCheckedPosition. The
     * type id and title come from that category, and content is added only when et_content exists
     * and is non-empty. Success is silent and any other code is shown as a toast.
     */
    public void addReporting() {
        if(oldCheckedPosition<0){
            return;
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.site.example/index.php/api/post_comment/addReporting", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addReporting", s);
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    return;
                }
                if (returnData.getCode() == Constant.Success) {
                } else {
                    try {
                        AndroidTool.showToast(mContext, returnData.getMsg());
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
                GetVideoNewDetialData.DataBean data = mData.get(sharePosition);
                Map<String, String> map = new HashMap<>();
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
        requestQueue.add(stringRequest);
    }

    /**
     * Unchecks every entry. Callers also notify the adapter and reset oldCheckedPosition
     * themselves, as jubaoShow and the free-text popup handlers do.
     */
    public void claerList() {
        for (ReportingTypeList entity : reportingTypeList) {
            entity.setChecked(false);
        }
    }

    /**
     * Share result callback that holds the activity only weakly, so a pending share does not keep
     * it alive. The toasts receive mActivity.get(), which is null once the activity has been
     * collected.
     */
    public class CustomShareListener implements UMShareListener {

        public WeakReference<Activity> mActivity;

        /**
         * Private, but still reachable from the enclosing fragment, which is the only place
         * instances are created.
         */
        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The platform enum is joined into the message by its name.
            AndroidTool.showToast(mActivity.get(), platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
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
     * Built once by videoPointsShow. Its texts are fixed when it is created from info, so a later
     * change to info does not reach a dialog that already exists.
     */
    public AlertDialog videoPointsDialog;
    public TextView tv_tuiguang, dialog_close, tv_tuiguang1, tv_duihuan, tv_govip;
    /**
     * Set by getVideoFrequency when the response code is success. While it is null, the dialog
     * falls back to the literal counts.
     */
    public VideoFrequency info;

    /**
     * Shown for the "VideoPointsShow" event and never shown twice at once. With info null, the two
     * string resources are formatted with "1" and with "10" and "1".
     */
    private void videoPointsShow() {
        if (videoPointsDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_videopoints, null);
            tv_tuiguang = (TextView) view.findViewById(R.id.tv_tuiguang);
            dialog_close = (TextView) view.findViewById(R.id.dialog_close);
            tv_tuiguang1 = (TextView) view.findViewById(R.id.tv_tuiguang1);
            tv_duihuan = (TextView) view.findViewById(R.id.tv_duihuan);
            tv_govip = (TextView) view.findViewById(R.id.tv_govip);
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
                        // The recharge page opens only when AndroidTool.isFastClick() returns
                        // true. A logged-out user is sent to login with request code 111.
                        if (AndroidTool.isFastClick()) {
                            String url = "https://forum.site.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=" + CINAPP.getInstance().getUId();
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
                    VipCenterActivity_.intent(Video_ShortVideosFragment.this).start();
                }
            });
            String info1 = getResources().getString(R.string.tuiguang);
            String info2 = getResources().getString(R.string.tuiguang1);
            if (info != null) {
                tv_tuiguang.setText(String.format(info1, info.getData().getVideo_share_num()));
                tv_tuiguang1.setText(String.format(info2, info.getData().getUpload_original(), info.getData().getUpload_notoriginal()));
            } else {
                tv_tuiguang.setText(String.format(info1, "1"));
                tv_tuiguang1.setText(String.format(info2, "10", "1"));
            }
            builder.setView(view);
            videoPointsDialog = builder.create();
        }
        if (!videoPointsDialog.isShowing()) {
            videoPointsDialog.show();
        }
    }

    /**
     * Fetches the user's video quotas. The body is parsed once as ReturnData to read the code,
     * then again as VideoFrequency into info for the points dialog.
     */
    private void getVideoFrequency() {
        String url = "https://api.site.example/index.php/api/User/getVideoFrequency" + "?user_id=" + CINAPP.getInstance().getUId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("Login", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data.getCode() == Constant.Success) {
                    info = MyTool.GsonToBean(s, VideoFrequency.class);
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
        requestQueue.add(stringRequest);
    }

    /**
     * Spacing for the video list: every item gets space below it, and every item except those at
     * positions divisible by 3 gets space on its left. With space 2, positions 0 to 5 get left
     * offsets of 0, 2, 2, 0, 2, 2.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // The chained assignment sets left first, then gives bottom the same value. The check
            // below can then zero left alone.
            outRect.bottom = outRect.left = space;

            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }
}
