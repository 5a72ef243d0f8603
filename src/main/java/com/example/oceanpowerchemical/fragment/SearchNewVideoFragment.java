/*
 * Shows a paged, refreshable list of search-result videos fetched with Volley and attaches
 * per-item actions to it: opening a web or video detail page, following an author, sharing through
 * the Umeng share library, liking, collecting and reporting. getVideoList builds its request from
 * vtype, keyTag, page and authorid, and its listener either replaces mData (refreshType 1) or
 * appends to the adapter (refreshType 2). Pull-to-refresh, load-more, reLoad, visibility changes
 * and a classify EventBus message all set page and refreshType before calling it. Tapping an
 * item's more button stores sharePosition, which the share popup and the like, collect and report
 * requests read later. The report popup keeps its single selection in oldCheckedPosition.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import android.view.animation.Animation;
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
import com.example.oceanpowerchemical.base.VideoBaseFragment;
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
 * Fragment that acts as both the refresh listener of the VRefreshLayout and the load-more listener
 * of the BaseQuickAdapter, so both gestures land in onRefresh and onLoadMoreRequested below.
 */
public class SearchNewVideoFragment extends VideoBaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date)
    public TextView no_date;
    /**
     * 1-based page number sent to the list API. onRefresh, reLoad and the visibility hooks reset
     * it to 1, and load-more increments it. A failed load-more decrements it again, so a retry
     * asks for the same page.
     */
    public int page = 1;
    public int id;
    public int type;
    public Intent intent;
    /**
     * Index into reportingTypeList of the chosen report reason, or -1 when nothing is chosen.
     * addReporting sends nothing while it is negative, and jubaoShow resets it on every show.
     */
    public int oldCheckedPosition = -1;
    public int vtype;
    public int authorid;
    /**
     * Tells the list response how to merge rows: 1 clears mData and sets it as the adapter data,
     * and 2 appends the page to the adapter. It must be set before getVideoList, because the
     * listener reads it only when the response arrives.
     */
    public int refreshType;
    public int position;
    /**
     * Search tag sent URI-encoded as keyword_tag. It is replaced from the arguments bundle in
     * onCreateView and by the classify EventBus message.
     */
    public String keyTag = "";

    public View jubao_post;

    /**
     * Rows for the list. Click handlers, the share popup and every POST request index into it by
     * adapter position or sharePosition, so its order must match what the adapter shows.
     */
    public List<GetVideoNewDetialData.DataBean> mData = new ArrayList<>();
    public List<ReportingTypeList> reportingTypeList = new ArrayList<>();
    public SearchNewVideoAdapter myVideoAdapter;
    public Context mContext;
    public String name;
    public RequestQueue requestQueue;
    public View inflaterView;
    public ReportingTypeAdapter mReportingTypeAdapter;
    public RecyclerView recy;
    /**
     * Becomes true after the first page-1 request has shown the loading dialog, so later refreshes
     * reload without that dialog.
     */
    public boolean isFirstTime = false;

    public InputMethodManager imm;

    /**
     * vtype and authorid are assigned straight to fields here instead of going into the arguments
     * bundle. onCreateView reads only id, type, name and keyTag from the arguments.
     */
    public static SearchNewVideoFragment newInstance(int vtype, int authorid){
        SearchNewVideoFragment fragment = new SearchNewVideoFragment();
        fragment.vtype = vtype;
        fragment.authorid = authorid;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // The fragment can keep inflaterView across view re-creations. Before a fresh view is
        // inflated, the old one is detached from any parent it is still attached to.
        if (inflaterView != null) {
            //判断此view对象是否有父控件(避免父控件对子控件多复用)
            ViewGroup parent = (ViewGroup) inflaterView.getParent();
            //如果已经存在,则移除
            if (parent != null) {
                parent.removeView(inflaterView);
            }
        }
        mContext = getContext();
        // Inflated with a null root, so the layout's root LayoutParams are not resolved against
        // the container. ButterKnife then binds rvList, mRefreshLayout and no_date from this new
        // view.
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);
        // EventBus throws when the same subscriber registers twice, and onCreateView can run again
        // on this instance before onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        // Both reportingTypeList and getVideoList return early when the queue is null, so it has
        // to be set before they run.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        Bundle bundle = getArguments();
        if (bundle != null){
            id = bundle.getInt("id");
            type = bundle.getInt("type");
            name = bundle.getString("name");
            keyTag = bundle.getString("keyTag");
        }
        CINAPP.getInstance().logE("VideosFragment", "onCreateView name = " + name);
        // init must run before getVideoList, because getVideoList returns without a request while
        // myVideoAdapter is null.
        init();
        refreshType = 1;
        reportingTypeList();
        getVideoList();
        return inflaterView;
    }

    /**
     * Wires the list: refresh listener, adapter bound to mData with load-more, a vertical
     * transparent divider of 10, and the 2-unit SpaceItemDecoration. It also adds a detach hook
     * that stops playback, and the row and child click handlers.
     */
    public void init() {
        if (no_date != null){
            no_date.setVisibility(View.GONE);
        }
        mRefreshLayout.addOnRefreshListener(this);
        myVideoAdapter = new SearchNewVideoAdapter(mContext, mData);
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        rvList.setAdapter(myVideoAdapter);
        // Playback is tied to visible rows. When a row scrolls out, it releases the global player
        // if that row's player holds the URL now playing.
        rvList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                // containsTheUrl checks the current media URL, so rows whose player is idle or
                // showing another video do not stop the one that is playing.
                if (jzvd != null && jzvd.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                    // 全屏播放时不释放
                    if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        // Type 1 rows open WebActivity with the row's title and url. Every other type opens
        // PostInfo_VideoActivity with the post's display fields, so no detail request is needed
        // before the first frame.
        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mData.get(position).getType() == 1) {
                    intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                    intent.putExtra("title", mData.get(position).getTitle());
                    intent.putExtra("url", mData.get(position).getUrl());
                    startActivity(intent);
                }else {
                    CINAPP.getInstance().logE("intent", "data.getVideoid() = " + mData.get(position).getVideoid());
                    intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                    intent.putExtra("title", mData.get(position).getTitle());
                    intent.putExtra("message", "");
                    intent.putExtra("replies", mData.get(position).getReplies());
                    intent.putExtra("views",  mData.get(position).getViews());
                    intent.putExtra("username",  mData.get(position).getUsername());
                    intent.putExtra("avatar",  mData.get(position).getAvatar());
                    intent.putExtra("ctime",  mData.get(position).getCtime());
                    intent.putExtra("is_verify",  mData.get(position).getIs_verify());
                    intent.putExtra("lay_url", mData.get(position).getPlay_url());
                    intent.putExtra("thumbnail", mData.get(position).getThumbnail());
                    intent.putExtra("verify_title", mData.get(position).getVerify_title());
                    intent.putExtra("iforiginal", mData.get(position).getIforiginal());
                    // The detail screen's "pid" extra carries the row's tid, not its pid.
                    intent.putExtra("pid", mData.get(position).getTid());
                    startActivity(intent);
                }
            }
        });
        // Every case returns false. Following and the more menu need a logged-in user, meaning a
        // UId other than -1, and they send the user to LoginNewActivity_ otherwise.
        myVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.imageView:
                        intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                        intent.putExtra("title", mData.get(position).getTitle());
                        intent.putExtra("url", mData.get(position).getUrl());
                        startActivity(intent);
                        break;
                    case R.id.main_rl_auther_top:
                        gotoAutherPage(mData.get(position).getUid(), 111);
                        break;
                    case R.id.main_tv_focus:
                        // A positive is_focus means the author is already followed, so the tap
                        // does nothing. The follow request is only sent when is_focus is 0 or
                        // below.
                        if (mData.get(position).getIs_focus() > 0 ){
                            return false;
                        }else {
                            if (CINAPP.getInstance().getUId() != -1) {
                                addArticleFocus(position, view);
                            }else {
                                intent = new Intent(getActivity(), LoginNewActivity_.class);
                                // Request code 111 is also used by gotoAutherPage and the points
                                // dialog's login path, so onActivityResult cannot tell these
                                // callers apart by code.
                                startActivityForResult(intent, 111);
                            }
                        }return false;
                    case R.id.tv_more:
                        // sharePosition must be saved before the popup opens, because
                        // sharePopShow, share, addTopicZan, addArticleCollections and addReporting
                        // all read mData at that index. Playback is stopped first, whether or not
                        // the user is logged in.
                        sharePosition = position;
                        Jzvd.releaseAllVideos();
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                            return false;
                        }
                        sharePopShow();
                        return false;
                }
                return false;
            }
        });
    }

    /**
     * Full reload from page 1, with hits replacing mData. The empty-state text is hidden until the
     * response decides whether to show it again.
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
     * Asks for the next page in append mode. For example, page 3 becomes 4, and if that request
     * fails the error listener sets it back to 3.
     */
    @Override
    public void onLoadMoreRequested() {
        CINAPP.getInstance().logE("VideosFragment", "onLoadMoreRequested name = " + name);
        refreshType = 2;
        page++;
        getVideoList();
    }

    /**
     * Does the same reset as onRefresh, but without touching the refresh layout's own state. It is
     * called through the base class.
     */
    @Override
    public void reLoad() {
        if (no_date != null){
            no_date.setVisibility(View.GONE);
        }
        CINAPP.getInstance().logE("VideosFragment", "reLoad name = " + name);
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    /**
     * Sends one GET for the current page. On success it merges rows according to refreshType, and
     * it ends load-more when a page comes back empty or the code is not Success. Both listeners
     * show no_date when the adapter holds no rows, stop the refresh spinner, and close the loading
     * dialog when page is 1.
     */
    public void getVideoList(){

        if (myVideoAdapter == null) {
            CINAPP.getInstance().logE(CINAPP.TAG, "SearchNewVideoFragment:适配器空了");
            return;
        }
        if (requestQueue == null)
            return;
        CINAPP.getInstance().logE("getVideoListUrl", "isFirstTime -" + isFirstTime + ",page = " + page);
        // Only the first page-1 call after creation shows the blocking dialog and sets
        // Constant.isLoading. The listeners clear both when page is 1.
        if (!isFirstTime && page <= 1){
            page = 1;
            AndroidTool.showLoadDialog(getActivity());
            Constant.isLoading = true;
            isFirstTime = true;
        }
        // Query parameters are the current UId, vtype, the encoded keyTag and page. The whole URL
        // is then passed through CINAPP's getMethodGETUrl before sending.
        String getVideoListUrl = "https://apptop.videoforum.example/index.php//api/video/searchPushAllVideoList" + "?user_id=" + CINAPP.getInstance().getUId() + "&vtype=" + vtype
                +"&keyword_tag=" + Uri.encode(keyTag) + "&page=" + page;
        // authorid narrows results to one author only when it is positive. Zero, the default when
        // newInstance gets 0, sends no author filter.
        if (authorid > 0){
            getVideoListUrl = getVideoListUrl + "&authorid=" + authorid;
        }
        CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(getVideoListUrl));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getVideoListUrl), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getVideoList", response);
                VideoNewReturnData data = MyTool.GsonToBean(response, VideoNewReturnData.class);
                // A body that does not parse as VideoNewReturnData shows the generic error toast
                // and changes no rows, but the empty-state and dialog checks below still run.
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                } else {
                    if (data.getCode() == Constant.Success) {
                            CINAPP.getInstance().logE("getVideoList name = " + name +", refreshType = " + refreshType);
                            // 2 为加载更多
                            if (refreshType == 2) {
                                myVideoAdapter.addData(data.getData().getData());
                                myVideoAdapter.loadMoreComplete();
                            } else {
                                // The clear and addAll keep the same mData object that the click
                                // handlers index, and then hand it back to the adapter.
                                mData.clear();
                                mData.addAll(data.getData().getData());
                                myVideoAdapter.setNewData(mData);
                            }
                        // An empty page ends load-more without the end footer (false), so the list
                        // stops asking for more. An empty page-1 refresh also ends up showing
                        // no_date below.
                        if (data.getData().getData().size() == 0) {
                            myVideoAdapter.loadMoreEnd(false);
                        }

                        mRefreshLayout.refreshComplete();
                    }else {
                        // A non-Success code stops further paging the same way as an empty page,
                        // but it leaves the rows already loaded in place.
                        myVideoAdapter.loadMoreEnd(false);
                    }
                }
                // Checked on the adapter's data rather than mData, because load-more adds rows
                // through the adapter.
                if (myVideoAdapter.getData().size() == 0){
                    if (no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                }
                // For example, when page is 2 the dialog was never shown by this request, so it is
                // left alone.
                if (page == 1) {
                    AndroidTool.dismissLoadDialog();
                    Constant.isLoading = false;
                }
                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getVideoList", error.toString());
                if (myVideoAdapter.getData().size() == 0){
                    if (no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                }
                mRefreshLayout.refreshComplete();
                if (page == 1) {
                    AndroidTool.dismissLoadDialog();
                    Constant.isLoading = false;
                }
                // Only append mode rolls back the page and shows the retry footer. A failed page-1
                // load keeps page 1 and shows no_date if nothing is listed.
                if (refreshType == 2) {
                    page--;
                    myVideoAdapter.loadMoreFail();
                }
            }
        });
        // The queue may still be null if CINAPP returned none at creation, so it is fetched again
        // before adding.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Unregisters only here, in onDestroy and not with the view. The subscriber therefore stays
     * registered, and receives sticky events, while the view is torn down and re-created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky and POSTING, so the latest matching event is delivered on registration, on whatever
     * thread posted it. The message text selects one of three actions, and other messages are only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event){
        String result = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", result);
        if (event.getMsg().equals("RefreshVideoSupport")){
            // The event code must be a decimal position inside mData. Otherwise parseInt or get
            // throws. For example, code "4" adds one to row 4's support count and redraws the
            // list.
            int position = Integer.parseInt(event.getCode());
            int support = mData.get(position).getSupport();
            support++;
            mData.get(position).setSupport(support);
            myVideoAdapter.notifyDataSetChanged();
        }else if (event.getMsg().equals("SearchVideoNewPointsShow")){
            videoPointsShow();
        }else if (event.getMsg().equals("searchnewvideooclassify")){
            // A new classify tag replaces keyTag, and vtype comes from the app-wide search type.
            // onRefresh then reloads from page 1 with the new filters.
            keyTag = event.getCode();
            vtype = CINAPP.getInstance().getSearchType();
            if (no_date != null) {
                no_date.setVisibility(View.GONE);
            }
            onRefresh();
        }
    }

    /**
     * Gives the video player the first chance to handle back, for example to leave full screen.
     * Only when it declines does the base class decide.
     */
    @Override
    public boolean onBackPressed() {
        CINAPP.getInstance().logE("child = onBackPressed");
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Becoming visible loads page 1 if nothing is listed yet and resumes paused playback. Becoming
     * hidden pauses it. mData is created at construction, so the null check does not fire in
     * practice.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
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
     * When shown with no rows, this only requests the list (with the current page and refreshType)
     * and returns. In every other case, including shown with rows, it pauses playback.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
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

    /**
     * The built url is only logged. UserInfoActivity receives user_id and a title, and the result
     * comes back under requestCode.
     */
    private void gotoAutherPage(int user_id, int requestCode){
        String url = "https://app.videoforum.example/index.php/topic/friend/user_info/user_id/" + user_id + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " +url);
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Sends a follow request for the row's author. On a Success code it updates the tapped
     * TextView and the row's is_focus, so the list label and the data stay in step without a
     * reload.
     */
    private void addArticleFocus(final int position, final View view){
        // The target state is computed once and captured by both the listener and getParams. From
        // the click path is_focus is 0 or below, so this is 1, meaning follow.
        final int  is_focus =  mData.get(position).getIs_focus() == 1 ? 0 : 1;
        CINAPP.getInstance().logE("addArticleFocus", "is_focus = " + is_focus + ", " + "url = " + "https://apptop.videoforum.example/index.php/api/User/doFollow");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://apptop.videoforum.example/index.php/api/User/doFollow",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addArticleFocus", response);
                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data == null) {
                            AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                        } else {
                            if (data.getCode() == Constant.Success) {
                                // The view passed in must be the focus TextView, because it is
                                // cast for the label change. It is the one clicked in
                                // onItemChildClick.
                                if (is_focus == 1) {
                                    ((TextView) view).setText("已关注");
                                    mData.get(position).setIs_focus(1);
                                }else {
                                    ((TextView) view).setText("关注");
                                    mData.get(position).setIs_focus(0);
                                }
                            } else {
                                try {
                                    AndroidTool.showToast(mContext, data.getMsg());
                                }catch (Exception e){

                                }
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
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("to_uid", "" + mData.get(position).getUid());
                if (is_focus == 0){
                    map.put("is_collect", "1");
                }else {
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

    /**
     * Row index that the more menu acts on. It is set in onItemChildClick and read by the popups
     * and POSTs, so it must stay within mData while they are open.
     */
    public int sharePosition;
    public PopupWindow sharePop;
    public LinearLayout ll_sharePop;
    public RelativeLayout parent;
    public TextView share_weixin;
    public TextView share_qq;
    public TextView share_weixin1;
    public TextView share_qq1;
    public TextView share_dingding;
    public TextView share_shoucang;
    public TextView share_zan;
    public TextView share_jubao;
    public TextView share_cancel;

    /**
     * Opens the Umeng share board with five platforms and circular icons. A platform tap goes to
     * shareBoardlistener, which builds the link from sharePosition.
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
     * Builds the same shared link as share(SHARE_MEDIA) except that it omits the tid parameter. It
     * uses the row's pic as the thumbnail, or the launcher icon when pic is empty.
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            GetVideoNewDetialData.DataBean shareData = mData.get(sharePosition);
            UMImage image;
            if (!TextUtils.isEmpty(shareData.getPic())) {
                image = new UMImage(getContext(), shareData.getPic());
            }else {
                image = new UMImage(getContext(), R.mipmap.ic_launcher);
            }
            String url = "https://bbs.videoforum.example/plugin.php?id=fn_video_z&m=playv"
                    + "&playid=" + shareData.getPlay_id()
                    + "&uid=" + CINAPP.getInstance().getUId() + "&ifshare=1"
                    +"&type=1";
            // The base URL already contains '?' after its first character, so indexOf is positive
            // and shareuid is appended with '&'.
            if (url.indexOf("?") > 0) {
                url = url + "&shareuid=" + CINAPP.getInstance().getUId();
            }else {
                url = url + "?shareuid=" + CINAPP.getInstance().getUId();
            }
            UMWeb web = new UMWeb(url);
            web.setTitle(shareData.getTitle());
            web.setDescription("化工短视频，欢迎您来参与！");
            web.setThumb(image);
            new ShareAction(getActivity()).setPlatform(share_media).withMedia(web)
                    .setCallback(new CustomShareListener(getActivity())).share();
        }   
    };

    /**
     * Builds the share popup once and reuses it. On every show it refreshes the like icon and
     * count and the collect icon and label from mData[sharePosition], then slides it in at the
     * bottom of ll_mainLayout.
     */
    public void sharePopShow() {
        if (sharePop == null) {
            sharePop = new PopupWindow(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_share, null);
            ll_sharePop = view.findViewById(R.id.ll_popup);
            parent = view.findViewById(R.id.parent);
            sharePop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            sharePop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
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
            // Tapping the backdrop closes the sheet. Each platform button shares and then closes,
            // and clearAnimation stops any slide-in that is still running.
            parent.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
            share_weixin.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    share(SHARE_MEDIA.WEIXIN);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
            share_qq.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    share(SHARE_MEDIA.QQ);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
            share_weixin1.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
            share_qq1.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    share(SHARE_MEDIA.QZONE);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
            share_dingding = (TextView) view.findViewById(R.id.share_dingding);
            share_dingding.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    share(SHARE_MEDIA.DINGTALK);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
            // Like collect, this button leaves the popup open, so addArticleCollections can update
            // share_shoucang in place when the response arrives.
            share_shoucang.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                        return;
                    }
                    addArticleCollections();
                }
            });
            // The popup stays open so that addTopicZan's success handler can switch the icon and
            // raise the count on share_zan.
            share_zan.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                        return;
                    }
                    addTopicZan();
                }
            });
            share_jubao.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                        return;
                    }
                    jubaoShow();
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
            share_cancel.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
        }
        // Icons and labels are set on every show because the popup is reused across rows.
        // Otherwise it would still display the state of the previously opened row.
        GetVideoNewDetialData.DataBean item = mData.get(sharePosition);
        if (item.getIfzan() == 1) {
            share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan_on), null, null);
        }else {
            share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan), null, null);
        }
        share_zan.setText("赞" + item.getZannum());
        if (item.getIs_collect() == 1) {
            share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_shoucang_on), null, null);
            share_shoucang.setText("解除收藏");
        }else {
            share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_shoucang), null, null);
            share_shoucang.setText("加入收藏");
        }
        Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in);
        ll_sharePop.startAnimation(in);
        sharePop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shares a web link for mData[sharePosition] to one platform. The link carries play_id, the
     * sharer's uid, tid and shareuid. The result toasts come from CustomShareListener.
     */
    public void share(SHARE_MEDIA platform) {
        GetVideoNewDetialData.DataBean shareData = mData.get(sharePosition);
        UMImage image;
        if (!TextUtils.isEmpty(shareData.getPic())) {
            image = new UMImage(getContext(), shareData.getPic());
        }else {
            image = new UMImage(getContext(), R.mipmap.ic_launcher);
        }
        String url = "https://bbs.videoforum.example/plugin.php?id=fn_video_z&m=playv"
                + "&playid=" + shareData.getPlay_id()
                + "&uid=" + CINAPP.getInstance().getUId() + "&ifshare=1"
                +"&type=1"
                +"&tid=" + shareData.getTid();
        if (url.indexOf("?") > 0) {
            url = url + "&shareuid=" + CINAPP.getInstance().getUId();
        }else {
            url = url + "?shareuid=" + CINAPP.getInstance().getUId();
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(shareData.getTitle());
        web.setDescription("化工短视频，欢迎您来参与！");
        web.setThumb(image);
        new ShareAction(getActivity()).setPlatform(platform).withMedia(web)
                .setCallback(new CustomShareListener(getActivity())).share();
    }

    /**
     * Posts a like for the row at sharePosition. On a Success code it shows the server message and
     * raises the stored and displayed like count once, for example zannum 5 becomes a label of 6
     * and a stored 6, with ifzan set to 1.
     */
    private void addTopicZan() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apptop.videoforum.example/index.php/api/post_comment/addTopicZan", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addTopicZan", response);
                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                } else {
                    if (data.getCode() == Constant.Success) {
                        AndroidTool.showToast(mContext, data.getMsg());
                        GetVideoNewDetialData.DataBean item = mData.get(sharePosition);
                        share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan_on), null, null);
                        share_zan.setText("赞" + (item.getZannum() + 1));
                        mData.get(sharePosition).setZannum(item.getZannum() + 1);
                        mData.get(sharePosition).setIfzan(1);
                    } else {
                        try {
                            AndroidTool.showToast(mContext, data.getMsg());
                        }catch (Exception e){

                        }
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
                // Because sharePosition is read when Volley builds the body, not when the request
                // is queued, moving to another row in between would send that row's ids.
                GetVideoNewDetialData.DataBean item = mData.get(sharePosition);
                Map<String, String> map = new HashMap<String, String>();
                map.put("commentauthorid", "" + item.getAuthorid());
                map.put("tid", "" + item.getTid());
                map.put("pid", "" + item.getPid());
                map.put("user_id", "" + CINAPP.getInstance().getUId());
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
     * Toggles the collected state of the row at sharePosition and updates share_shoucang in place.
     * A code of 201 is handled like Success.
     */
    private void addArticleCollections() {
        final GetVideoNewDetialData.DataBean shareData = mData.get(sharePosition);
        // Target state: currently collected (1) gives 0, anything else gives 1. Both the response
        // handler and getParams use this captured value.
        final int  is_collect =  shareData.getIs_collect() == 1 ? 0 : 1;
        CINAPP.getInstance().logE("https://apptop.videoforum.example/index.php/api/topic_post/doCollect" + ", addArticleCollections", "is_collect = " + is_collect);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://apptop.videoforum.example/index.php/api/topic_post/doCollect",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addArticleCollections", response);
                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data == null) {
                            AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                        } else {
                            if (data.getCode() == Constant.Success || data.getCode() == 201) {
                                if (is_collect == 1) {
                                    mData.get(sharePosition).setIs_collect(1);
                                    share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getResources().getDrawable(R.mipmap.share_shoucang_on), null, null);
                                    share_shoucang.setText("解除收藏");
                                }else {
                                    mData.get(sharePosition).setIs_collect(0);
                                    share_shoucang.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_shoucang), null, null);
                                    share_shoucang.setText("加入收藏");
                                }
                            } else {
                                try {
                                    AndroidTool.showToast(mContext, data.getMsg());
                                }catch (Exception e){

                                }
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
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", "" + shareData.getTid());
                // The later put overwrites this key: target 1 sends "2" and target 0 sends "1".
                // For example, an uncollected row sends is_collect "2" and, on success, is marked
                // 1.
                map.put("is_collect", "" + is_collect);
                if (is_collect == 1){
                    map.put("is_collect", "2");
                }else {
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
     * Fetches the report reasons once, at view creation. A Success response replaces the
     * reportingTypeList reference, and failures leave the empty list in place.
     */
    public void reportingTypeList(){
        if (requestQueue == null)
            return;
        CINAPP.getInstance().logE("reportingTypeList",CINAPP.getInstance().getMethodGETUrl("https://apptop.videoforum.example/index.php/api/Video/reportingTypeList"));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://apptop.videoforum.example/index.php/api/Video/reportingTypeList"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("reportingTypeList", response);
                GetReportingTypeListData data = MyTool.GsonToBean(response, GetReportingTypeListData.class);
                if (data != null) {
                    if (data.getCode() == Constant.Success) {
                        reportingTypeList = data.getData();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("reportingTypeList", error.toString());
            }
        });
        if (requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    public PopupWindow jubaoPop;
    public View ll_jubaoPop;
    public View jubaoparent;
    public EditText et_content;
    /**
     * Builds the report popup once. Tapping a reason keeps a single selection in
     * oldCheckedPosition. Tapping the backdrop or the post button sends addReporting, which does
     * nothing when no reason is chosen, and closes. Every show unchecks all reasons, clears
     * et_content and resets the selection.
     */
    public void jubaoShow() {
        if (jubaoPop == null) {
            jubaoPop = new PopupWindow(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_jubao, null);
            ll_jubaoPop = view.findViewById(R.id.ll_popup);
            jubaoparent = view.findViewById(R.id.parent);
            jubaoPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            jubaoPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            jubaoPop.setBackgroundDrawable(new BitmapDrawable());
            jubaoPop.setFocusable(true);
            jubaoPop.setOutsideTouchable(true);
            jubaoPop.setContentView(view);
            jubao_post = view.findViewById(R.id.jubao_post);
            recy = (RecyclerView) view.findViewById(R.id.recy);

            recy.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter keeps the list object referenced at first show. reportingTypeList()
            // assigns a new object rather than filling this one.
            mReportingTypeAdapter = new ReportingTypeAdapter(getActivity(), reportingTypeList);
            recy.setAdapter(mReportingTypeAdapter);
            mReportingTypeAdapter.setOnItemClickListener(new ReportingTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A type whose name contains "手动" anywhere opens the
                    // free-text popup. Its index becomes the selection without being marked
                    // checked in the list.
                    if (reportingTypeList.get(position).getName().indexOf("手动") >= 0) {
                        addTucaoPop();
                        jubaoPop.dismiss();
                        ll_jubaoPop.clearAnimation();
                        if (oldCheckedPosition >= 0) {
                            reportingTypeList.get(oldCheckedPosition).setChecked(false);
                        }
                        oldCheckedPosition = position;
                        mReportingTypeAdapter.notifyDataSetChanged();
                    }else {
                        // Single selection: tapping the checked reason clears it and resets to -1.
                        // Otherwise the previous reason is unchecked and this one checked, for
                        // example going from index 2 to index 4 leaves only 4 checked and
                        // oldCheckedPosition at 4.
                        if (reportingTypeList.get(position).isChecked()) {
                            reportingTypeList.get(position).setChecked(false);
                            oldCheckedPosition = -1;
                        } else {
                            if (oldCheckedPosition > -1){
                                reportingTypeList.get(oldCheckedPosition).setChecked(false);
                            }
                            oldCheckedPosition = position;
                            reportingTypeList.get(position).setChecked(true);
                        }
                        mReportingTypeAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Tapping outside the sheet submits as well as closes, so a chosen reason is sent even
            // without pressing the post button.
            jubaoparent.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    addReporting();
                    jubaoPop.dismiss();
                    ll_jubaoPop.clearAnimation();
                }
            });
            jubao_post.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addReporting();
                    jubaoPop.dismiss();
                    ll_jubaoPop.clearAnimation();
                }
            });
        }
        // Runs on every show, including the first, so a reused popup never shows a reason or text
        // left over from an earlier report.
        claerList();
        mReportingTypeAdapter.notifyDataSetChanged();
        if (et_content != null) {
            et_content.setText("");
        }
        oldCheckedPosition =-1;
        Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in);
        ll_jubaoPop.startAnimation(in);
        jubaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
    }

    public View tucao_post;
    public PopupWindow tucaoPop;
    public View ll_tucaoPop;
    public View tucaoparent;
    public View back;
    /**
     * Builds the free-text popup once and opens it over the report list. Its backdrop and back
     * button clear the selection and return to the report popup. Its post button hides the
     * keyboard, sends addReporting with the typed text and closes.
     */
    public void addTucaoPop(){
        if (tucaoPop == null) {
            tucaoPop = new PopupWindow(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_add_tucao, null);
            ll_tucaoPop = view.findViewById(R.id.ll_popup);
            tucaoparent = view.findViewById(R.id.parent);
            tucaoPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            tucaoPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            tucaoPop.setBackgroundDrawable(new BitmapDrawable());
            tucaoPop.setFocusable(true);
            tucaoPop.setOutsideTouchable(true);
            tucaoPop.setContentView(view);
            // ADJUST_RESIZE lets the popup shrink above the soft keyboard instead of being covered
            // by it.
            tucaoPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            back =  view.findViewById(R.id.back);
            et_content = (EditText) view.findViewById(R.id.et_content);
            tucao_post =  view.findViewById(R.id.tv_post);

            tucaoparent.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    oldCheckedPosition = -1;
                    claerList();
                    mReportingTypeAdapter.notifyDataSetChanged();
                    // imm is assigned near the end of addTucaoPop, after the first build, so it is
                    // set before any of these click handlers can run.
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();
                    Animation uiIn = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in);
                    ll_jubaoPop.startAnimation(uiIn);
                    jubaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
                }
            });
            back.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    oldCheckedPosition = -1;
                    claerList();
                    mReportingTypeAdapter.notifyDataSetChanged();
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();
                    Animation uiIn = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in);
                    ll_jubaoPop.startAnimation(uiIn);
                    jubaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
                }
            });
            tucao_post.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                    addReporting();
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();
                }
            });
        }
        Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in);
        ll_tucaoPop.startAnimation(in);
        tucaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
        // The keyboard request is deferred by 200 ms through a main-thread Handler, so it runs
        // after showAtLocation has returned.
        imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(et_content,InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    /**
     * Posts a report for the row at sharePosition using the chosen reason's id and name. A Success
     * response shows nothing, and other codes toast the server message.
     */
    public void addReporting(){
        // The precondition is a chosen reason. The backdrop tap can call this with nothing chosen,
        // and then no request is made.
        if (oldCheckedPosition < 0)
            return;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apptop.videoforum.example/index.php/api/post_comment/addReporting", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addReporting", response);
                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                } else if (data.getCode() != Constant.Success) {
                    try {
                        AndroidTool.showToast(mContext, data.getMsg());
                    }catch (Exception e){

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
                GetVideoNewDetialData.DataBean item = mData.get(sharePosition);
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "" + reportingTypeList.get(oldCheckedPosition).getId());
                map.put("tid", "" + item.getTid());
                map.put("pid", "" + item.getPid());
                map.put("title", "" + reportingTypeList.get(oldCheckedPosition).getName());
                // The free text is sent only when the edit field exists and is not empty.
                // et_content stays null until the free-text popup has been opened once.
                if (et_content != null && !TextUtils.isEmpty(et_content.getText().toString()))
                    map.put("content", "" + et_content.getText().toString());
                map.put("user_id", "" + CINAPP.getInstance().getUId());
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
     * Unchecks every reason in place. Callers follow it with notifyDataSetChanged and reset
     * oldCheckedPosition.
     */
    public void claerList(){
        for (ReportingTypeList item : reportingTypeList){
            item.setChecked(false);
        }
    }

    /**
     * Adds space below every item and to the left of each one, except positions whose index is a
     * multiple of 3. For example, with space 2, position 3 gets left 0 and bottom 2, and position
     * 4 gets left 2 and bottom 2.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public int space; // item的间隔

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space; // 底部的间隔
            outRect.left = space; // 左侧的间隔
            int itemPosition = parent.getChildLayoutPosition(view);
            if (itemPosition % 3 == 0) {
                outRect.left = 0; // 每三个item中的第一个不留左侧间隔
            }
        }
    }

    public AlertDialog videoPointsDialog;
    public TextView tv_tuiguang;
    public TextView dialog_close;
    public TextView tv_tuiguang1;
    public TextView tv_duihuan;
    public TextView tv_govip;

    /**
     * Builds the points dialog once, opened by the SearchVideoNewPointsShow event. Its texts are
     * formatted from info when present, and from fixed fallback values otherwise. Later calls only
     * show the existing dialog when it is not already showing.
     */
    private void videoPointsShow(){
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
                public void onClick(View v) {
                    videoPointsDialog.dismiss();
                }
            });
            tv_duihuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPointsDialog.dismiss();
                    if (CINAPP.getInstance().getUId() == -1) {
                        intent = new Intent(mContext, LoginNewActivity_.class);
                        startActivityForResult(intent, 111);
                    }else {
                        if (AndroidTool.isFastClick()) {
                            String url = "https://bbs.videoforum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=" + CINAPP.getInstance().getUId();
                            Intent intent = new Intent(getActivity(), WebDealingChongZhiActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("type", 1);
                            intent.putExtra("title", "充值财富");
                            startActivityForResult(intent, 0);
                        }
                    }
                }
            });
            tv_govip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPointsDialog.dismiss();
                    VipCenterActivity_.intent(SearchNewVideoFragment.this)
                            .start();
                }
            });

            String tuiguang = getResources().getString(R.string.tuiguang);
            String tuiguang1 = getResources().getString(R.string.tuiguang1);
            // info is filled only by getVideoFrequency. The texts are set at first build, so a
            // later value of info does not reach a dialog that was already built.
            if (info != null) {
                tv_tuiguang.setText(String.format(tuiguang, info.getData().getVideo_share_num()));
                tv_tuiguang1.setText(String.format(tuiguang1, info.getData().getUpload_original(), info.getData().getUpload_notoriginal()));
            }else {
                tv_tuiguang.setText(String.format(tuiguang, "1"));
                tv_tuiguang1.setText(String.format(tuiguang1, "10", "1"));
            }
            builder.setView(view);
            videoPointsDialog = builder.create();
        }
        if (!videoPointsDialog.isShowing())
            videoPointsDialog.show();
    }
    /**
     * Holds the parsed frequency limits used by videoPointsShow. It is null until a Success
     * response from getVideoFrequency arrives.
     */
    public VideoFrequency info;
    private void getVideoFrequency(){

        String url = "https://apptop.videoforum.example/index.php/api/User/getVideoFrequency" + "?user_id=" + CINAPP.getInstance().getUId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login", response);
                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else {
                    if (data.getCode() == Constant.Success) {
                        // The body is parsed twice: first as ReturnData to check the code, then as
                        // VideoFrequency to keep the full data.
                        info = MyTool.GsonToBean(response, VideoFrequency.class);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        });
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Reports share outcomes with toasts naming the platform. It holds the activity weakly, so a
     * pending share callback does not keep the activity reachable.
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
            // mActivity.get() returns null once the activity has been collected, and that null is
            // passed straight to showToast.
            AndroidTool.showToast(mActivity.get(), platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if(t != null){
                SLog.error("throw",t);
            }
            AndroidTool.showToast(mActivity.get(), platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AndroidTool.showToast(mActivity.get(), platform + " 分享取消了");
        }
    }
}
