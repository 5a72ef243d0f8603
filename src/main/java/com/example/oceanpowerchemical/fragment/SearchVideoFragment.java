/*
 * Shows a paged, pull-to-refresh list of short videos filtered by video type, a keyword tag and
 * optionally one author, and handles what users do on each item. onCreateView reads the arguments,
 * binds the views, registers on the EventBus and calls init, then asks for the report categories
 * and the first page. Refresh, load-more, the close icon and "searchvideooclassify" events all set
 * page and refreshType and then call getVideoList, whose Volley callbacks fill mData through the
 * adapter. The item "more" button records sharePosition, and the share sheet, like, collect and
 * report requests all read it to find their item. The report flow keeps the chosen category in
 * oldCheckedPosition across the category popup and the free-text popup until addReporting sends
 * it.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短视频分类列表
 */
public class SearchVideoFragment extends VideosFragment implements
        VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    /**
     * Sent as the vtype query parameter of every list request. It is set only by newInstance.
     */
    public int vtype;
    /**
     * Appended to the list query only when greater than 0, so 0 leaves out the author filter.
     */
    public int authorid;//用户id
    /**
     * One-based page number sent with each list request. Refresh, reLoad and setUserVisibleHint
     * reset it to 1, and load-more raises it by one.
     */
    public int page = 1;
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.img_close)
    public ImageView img_close;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;
    @BindView(R.id.choose_classify)
    public TextView choose_classify;
    @BindView(R.id.rl_classify)
    public RelativeLayout rl_classify;

    /**
     * Filled from the "id" and "type" arguments in onCreateView when a Bundle is present.
     */
    public int id, type;
    /**
     * Wraps mData. It is created in init, so getVideoList returns early until init has run.
     */
    public VideoNewAdapter myVideoAdapter;
    /**
     * Backing list for the adapter. Adapter positions index it directly, and a refresh clears and
     * refills it in place rather than replacing the object.
     */
    public List<GetVideoNewDetialData.DataBean> mData = new ArrayList<>();
    /**
     * 1 replaces the list and 2 appends a page. The reply handlers use the value captured when
     * the request is sent.
     */
    public int refreshType;//1刷新 2 加载更多
    /**
     * Read from the "name" argument and written only into log lines.
     */
    public String name;
    /**
     * Shared Intent field, overwritten by the item click handler and by the login launches before
     * each startActivity call.
     */
    public Intent intent;
    public int position;

    /**
     * Application-wide Volley queue taken from CINAPP. getVideoList and reportingTypeList return
     * early while it is null; the other request methods fetch it on demand before adding.
     */
    public RequestQueue requestQueue;
    /**
     * Stores vtype and authorid directly as fields. Category values such as keyTag come separately
     * through the Bundle that onCreateView reads with getArguments.
     */
    public static SearchVideoFragment newInstance(int vtype, int authorid) {
        SearchVideoFragment fragment = new SearchVideoFragment();
        fragment.vtype = vtype;
        fragment.authorid = authorid;
        return fragment;
    }

    /**
     * Root view of the list layout. The popups use it later to find ll_mainLayout, which anchors
     * them at the bottom of the screen.
     */
    public View inflaterView;
    public Context mContext;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If an earlier root is still attached to a parent, it is detached before a new root is
        // inflated and assigned below.
        if (inflaterView != null && inflaterView.getParent() != null) {
            ((ViewGroup) inflaterView.getParent()).removeView(inflaterView);
        }

        mContext = getContext();
        // Inflated without a parent, so the container's layout params are not applied. ButterKnife
        // then fills every @BindView field from this new root, and init depends on those fields.
        inflaterView = inflater.inflate(R.layout.fragment_new_shortvideo_layout, null);
        ButterKnife.bind(this,inflaterView);

        // EventBus throws when the same subscriber registers twice, and onCreateView can run more
        // than once for one fragment, so registration is checked first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        requestQueue = CINAPP.getInstance().getRequestQueue();

        // A Bundle means the fragment was opened for one category: its keyTag is shown in the
        // banner and used as the tag filter of the first request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
            name = bundle.getString("name");
            type = bundle.getInt("type");
            keyTag = bundle.getString("keyTag");
            rl_classify.setVisibility(View.VISIBLE);
            choose_classify.setText("当前分类:" + keyTag);
        }

        CINAPP.getInstance().logE("SearchVideoFragment", "keyTag= " + keyTag);
        // init must run before getVideoList, because it creates the adapter that getVideoList
        // checks for. refreshType 1 makes the first reply replace the list.
        init();
        refreshType = 1;
        reportingTypeList();
        getVideoList();
        return inflaterView;
    }

    @Override
    public void init() {
        //默认无数据
        if(no_date != null) {
            // The empty message starts hidden; the list request callbacks show it again when the
            // adapter ends up with no items.
            no_date.setVisibility(View.GONE);
        }
        mRefreshLayout.addOnRefreshListener(this);
        img_close.setOnClickListener(this);
        myVideoAdapter = new VideoNewAdapter(mContext, mData);
        // The adapter calls onLoadMoreRequested when rvList scrolls to its end, until loadMoreEnd
        // is called.
        myVideoAdapter.setOnLoadMoreListener(this, rvList);

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds a 10-unit transparent divider and then SpaceItemDecoration(2). The offsets of both
        // decorations apply together to each item.
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        rvList.setAdapter(myVideoAdapter);
        // Releases playback when the row holding the current video scrolls off screen, so a video
        // does not keep playing out of sight.
        rvList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd videoPpView = view.findViewById(R.id.videoplayer);
                if (videoPpView != null) {
                    // 滑出屏幕，释放该视频所占内存资源
                    if (videoPpView.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                        Jzvd jzPlayer = JzvdMgr.getCurrentJzvd();
                        // 2: full screen
                        if (jzPlayer != null && jzPlayer.currentScreen != 2) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                }
            }
        });

        // Opens PostInfo_VideoActivity with fields copied from the tapped item. "message" is
        // always empty, the play URL goes under the key "lay_url" and the item's tid under "pid",
        // so the receiving activity must read those keys.
        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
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

        // Handles taps on views inside a row. Each case reads mData at the adapter position, and
        // the method always returns false.
        myVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The author header opens that user's page with request code 111.
                    case R.id.main_rl_auther_top:
                        gotoAutherPage(mData.get(position).getUid(),111);
                        break;
                    case R.id.main_tv_focus:
                        // An already-followed item returns at once, so this button only follows.
                        // Traced through addArticleFocus: getIs_focus is 0 here, so it computes
                        // is_focus 1 and sends is_collect "2".
                        if(mData.get(position).getIs_focus() > 0){
                            return false;
                        }
                        // A getUId of -1 is treated as logged out, here and in every login check
                        // in this file; logged-out users go to LoginNewActivity_ with request code
                        // 111.
                        if(CINAPP.getInstance().getUId() != -1) {
                            //关注
                            addArticleFocus(position, view);
                        } else {
                            intent = new Intent(getActivity(), LoginNewActivity_.class);
                            startActivityForResult(intent,111);
                        }
                        break;
                    case R.id.tv_more:
                        // sharePosition is recorded and all playback is stopped before the login
                        // check, so both happen even when the user is sent to log in instead of
                        // seeing the sheet.
                        sharePosition = position;
                        Jzvd.releaseAllVideos();
                        if(CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                            return false;
                        }
                        sharePopShow();//分享实现
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        AndroidTool.showLoadDialog(getActivity());

        if(no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    @Override
    public void onLoadMoreRequested() {
        CINAPP.getInstance().logE("VideosFragment", "onLoadMoreRequested name = " + name);
        refreshType = 2;
        // Load-more asks for the next page in append mode. page advances before the request,
        // and steps back if the request fails.
        page = page + 1;
        getVideoList();
    }

    @Override
    public void reLoad() {
        if(no_date != null) {
            no_date.setVisibility(View.GONE);
        }

        CINAPP.getInstance().logE("VideosFragment", "reLoad name = " + name);
        refreshType = 1;
        page = 1;
        getVideoList();
    }

    /**
     * Becomes true after the first page-one request. From then on getVideoList does not show the
     * loading dialog or set Constant.isLoading by itself; callers such as onRefresh show it
     * instead.
     */
    public boolean isFirstTime = false;

    /**
     * Tag filter appended as is to the keyword_tag parameter. It comes from the "keyTag" argument
     * or a "searchvideooclassify" event, and the close icon clears it.
     */
    public String keyTag = "";

    /**
     * 获取列表
     */
    @Override
    public void getVideoList() {
        // A null adapter means init has not run yet, for example when setUserVisibleHint fires
        // before onCreateView. The call then does nothing.
        if(myVideoAdapter == null){
            CINAPP.getInstance().logE(CINAPP.TAG, "SearchVideoFragment:适配器空了");
            return;
        }

        if(requestQueue == null){
            return;
        }

        CINAPP.getInstance().logE("getVideoListUrl", "isFirstTime -" +  isFirstTime + ",page = " +  page);
        // Only the first page-one request shows the dialog and sets the shared Constant.isLoading
        // flag; the reply clears that flag when page is 1.
        if(!isFirstTime && page <= 1) {
            page = 1;
            AndroidTool.showLoadDialog(getActivity());

            Constant.isLoading = true;
            isFirstTime = true;
        }

        // Builds the query from the user id, vtype, keyTag and page. For example, with authorid 0
        // and page 3 the URL ends in "&page=3" and has no authorid parameter.
        String url = "https://apptop.videoforum.example/index.php/api/video/getPushVideoList?"
                + "user_id=" + CINAPP.getInstance().getUId()
                + "&vtype=" + vtype
                + "&keyword_tag=" + keyTag
                + "&page=" + page;
        if(authorid > 0){
            url = url + "&authorid=" + authorid;
        }

        // The URL is passed through getMethodGETUrl, and that same wrapped URL is what the request
        // uses.
        CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(url));
        final int reqType = refreshType;
        // reqPage lets the error handler tell whether page has moved since this request was sent,
        // for example after a refresh started while a load-more was still waiting.
        final int reqPage = page;
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getVideoList", response.toString());

                // A null parse result shows the generic error toast and dismisses the dialog, and
                // the list keeps its current items.
                GetNewVideoListData data = MyTool.GsonToBean(response, GetNewVideoListData.class);
                if(data == null){
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    AndroidTool.dismissLoadDialog();
                }else {
                    if (data.getCode() == Constant.Success) {
                        CINAPP.getInstance().logE("getVideoList name = " + name + ", refreshType = " + refreshType);
                        // Append mode adds the page to the adapter and ends the load-more spinner.
                        // Replace mode clears mData and refills it, then hands the same list back
                        // with setNewData.
                        if(reqType == 2){
                            myVideoAdapter.addData(data.getData());
                            myVideoAdapter.loadMoreComplete();
                        }else {
                            mData.clear();
                            mData.addAll(data.getData());
                            myVideoAdapter.setNewData(mData);
                        }

                        // A page shorter than CINAPP.page_size is taken as the last one. If
                        // page_size were 10 and 7 items came back, loadMoreEnd stops any further
                        // load-more calls.
                        if (data.getData().size() < CINAPP.page_size) {
                            myVideoAdapter.loadMoreEnd(false);
                        }

                        mRefreshLayout.refreshComplete();
                    } else {
                        // Any code other than success also stops load-more, so a failing page does
                        // not keep retrying on scroll.
                        myVideoAdapter.loadMoreEnd(false);
                    }
                }

                // The empty message is checked against the adapter's item count after every reply,
                // so a successful but empty first page shows it too.
                if(myVideoAdapter.getData().size() == 0){
                    if(no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                }

                // Compares the current page field, not reqPage, so a load-more reply arriving
                // after a refresh also clears Constant.isLoading.
                if (page == 1) {
                    AndroidTool.dismissLoadDialog();
                    Constant.isLoading = false;
                }

                if(ll_onLoading != null) {
                    ll_onLoading.setVisibility(View.GONE);
                }


                // The dialog is dismissed and the refresh indicator stopped at the end of every
                // reply, whatever the branch above.
                AndroidTool.dismissLoadDialog();
                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getVideoList", error.toString());
                // A failed load-more shows the adapter's retry state and steps page back only if
                // nothing changed it. With reqPage 3 and page still 3, page becomes 2 and the next
                // load-more asks for page 3 again; if a refresh had reset page to 1, it stays 1.
                if(reqType == 2){
                    myVideoAdapter.loadMoreFail();
                    if(page == reqPage){
                        page = reqPage - 1;
                    }
                }
                // A failure with no items held shows the empty message; items already shown stay
                // in place.
                if(myVideoAdapter.getData().size() == 0){
                    if(no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                }

                mRefreshLayout.refreshComplete();
                if (page == 1) {
                    AndroidTool.dismissLoadDialog();
                    Constant.isLoading = false;
                }

                if(ll_onLoading != null) {
                    ll_onLoading.setVisibility(View.GONE);
                }

                AndroidTool.dismissLoadDialog();
            }
        });

        // Fetched again here in case the queue field was cleared after the check at the top.
        if(requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                keyTag = "";
                rl_classify.setVisibility(View.GONE);
                AndroidTool.showLoadDialog(getActivity());
                onRefresh();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery means the latest sticky FirstEvent is handed over as soon as the fragment
     * registers. POSTING runs the handler on the thread that posted it.
     */
    @Subscribe(threadMode=ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        String tmp = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", tmp);
        // The event code is an index into mData. For example, code "4" on an item with 9 supports
        // sets it to 10 and redraws the list; a code that is not an integer throws
        // NumberFormatException.
        if(event.getMsg().equals("RefreshVideoSupport")) {
            //刷新接口
            int position = Integer.parseInt(event.getCode());
            int num = mData.get(position).getSupport() + 1;
            mData.get(position).setSupport(num);
            myVideoAdapter.notifyDataSetChanged();
        }else if(event.getMsg().equals("VideoPointsShow")){
            videoPointsShow();
        }else if(event.getMsg().equals("searchvideooclassify")){
            keyTag = event.getCode();

            if(no_date != null) {
                no_date.setVisibility(View.GONE);
            }

            if(TextUtils.isEmpty(keyTag)){
                rl_classify.setVisibility(View.GONE);
                onRefresh();
            }else {
                rl_classify.setVisibility(View.VISIBLE);
                choose_classify.setText("当前分类:" + keyTag);


                //加载数据
                AndroidTool.showLoadDialog(getActivity());
                onRefresh();
            }
        }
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
            if(mData == null || mData.size() == 0){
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
        if (!hidden) {
            if((mData == null) || (mData.size() == 0)) {
                getVideoList();
            }else {
                Jzvd.goOnPlayOnPause();
            }
        }else{
            Jzvd.goOnPlayOnPause();
        }
    }

    /**
     * 跳转作者页面
     * @param uid
     * @param requestCode
     */
    private void gotoAutherPage(final int uid, int requestCode){
        String url = "https://app.videoforum.example/index.php/topic/friend/user_info/user_id/" + uid + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);

        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtra("user_id", uid);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Computes the target state, 0 when the item is followed and 1 otherwise, and posts it. On
     * success the clicked TextView and the item's is_focus change to match; on failure the server
     * message is shown.
     */
    private void addArticleFocus(final int position, final View view) {
        final int is_focus;
        if(mData.get(position).getIs_focus() == 1){
            is_focus = 0;
        }else {
            is_focus = 1;
        }

        String url = "https://apptop.videoforum.example/index.php/api/User/doFollow";
        CINAPP.getInstance().logE("addArticleFocus", "is_focus = " + is_focus
                + ", url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addArticleFocus", response.toString());

                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    return;
                } else {
                    if(data.getCode() == Constant.Success){
                        if(is_focus == 1) {
                            ((TextView)view).setText("已关注");
                            mData.get(position).setIs_focus(1);
                        }else {
                            ((TextView)view).setText("关注");
                            mData.get(position).setIs_focus(0);;
                        }
                    }else {
                        // Any exception thrown while showing the server message is caught and
                        // ignored, so the reply handler never crashes here.
                        try {
                            AndroidTool.showToast(mContext, data.getMsg());
                        }catch(Exception e){}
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
                // Volley calls this when it builds the body, so mData is read at position at send
                // time. Target 1 sends is_collect "2" and target 0 sends "1".
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("to_uid", mData.get(position).getUid() + "");
                if(is_focus == 0){
                    map.put("is_collect", "1");
                }else {
                    map.put("is_collect", "2");
                }

                // The map passes through CINAPP's getMethodPostMap before Volley encodes it as the
                // form body.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if(requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Index into mData of the item whose "more" button was tapped. The share sheet, share, like,
     * collect and report requests all read it, each at the moment they run.
     */
    public int sharePosition;//分享点击的position
    private void ToShare(){
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setTitleVisibility(false);
        new ShareAction(getActivity())
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.DINGTALK)
                .withText("分享")
                .setShareboardclickCallback(shareBoardlistener)
                .open(config);
    }

    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            GetVideoNewDetialData.DataBean data = mData.get(sharePosition);
            UMImage img;
            if(!TextUtils.isEmpty(data.getPic())) {
                img = new UMImage(getContext(),data.getPic());
            }else {
                img = new UMImage(getContext(),R.mipmap.ic_launcher);
            }

            String url = "https://bbs.videoforum.example/plugin.php?id=fn_video_z&m=playv&playid=" + data.getPlay_id()
                    + "&uid=" + CINAPP.getInstance().getUId() + "&ifshare=1&type=1";
            if(url.indexOf("?") > 0) {
                url += "&shareuid=" +CINAPP.getInstance().getUId();
            }else {
                url += "?shareuid=" +CINAPP.getInstance().getUId();
            }

            UMWeb web = new UMWeb(url);
            web.setTitle(data.getTitle());//标题
            web.setDescription("化工短视频，欢迎您来参与！");//描述
            web.setThumb(img);  //缩略图

            new ShareAction(getActivity()).setPlatform(share_media).withMedia(web).setCallback(new CustomShareListener(getActivity())).share();
        }
    };

    /**
     * Shows a toast with the platform name when sharing succeeds, fails or is cancelled. The
     * activity is held weakly, so a pending share callback does not keep it alive; mActivity.get()
     * can return null after it is gone.
     */
    public class CustomShareListener implements UMShareListener {

        public WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            AndroidTool.showToast(mActivity.get(), share_media + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // A throwable, when one is given, is logged before the failure toast.
            if (throwable != null) {
                SLog.error("throw", throwable);
            }
            AndroidTool.showToast(mActivity.get(), share_media + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            AndroidTool.showToast(mActivity.get(),share_media + " 分享取消了");
        }
    }

    /**
     * The three popups are built on first use and then reused. Their child views stay in the
     * fields below, so each show must reset whatever state the previous item left.
     */
    public PopupWindow jubaoPop, sharePop, tucaoPop;
    public TextView share_zan, share_jubao, share_shoucang, share_qq, share_weixin, share_qq1, share_weixin1, share_cancel,share_dingding;
    public LinearLayout ll_sharePop;
    public RelativeLayout parent;
    /**
     * Builds the bottom share sheet on first call. Every call then sets the like and collect
     * buttons from the item at sharePosition and slides the panel in at the bottom of
     * ll_mainLayout.
     */
    public void sharePopShow(){
        if (sharePop == null) {
            sharePop = new PopupWindow(getActivity());

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_share, null);
            ll_sharePop = view.findViewById(R.id.ll_popup);
            parent = view.findViewById(R.id.parent);

            sharePop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            sharePop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            //点击外部关闭。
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

            // Tapping the dimmed backdrop closes the sheet; clearAnimation stops the slide-in
            // animation on the panel.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });

            //微信
            share_weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(SHARE_MEDIA.WEIXIN);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });

            //QQ
            share_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(SHARE_MEDIA.QQ);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });

            //朋友圈
            share_weixin1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });

            //QQ空间
            share_qq1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(SHARE_MEDIA.QZONE);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });

            //钉钉
            share_dingding = view.findViewById(R.id.share_dingding);
            share_dingding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(SHARE_MEDIA.DINGTALK);
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });

            //收藏
            share_shoucang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                        return;
                    }

                    addArticleCollections();
                }
            });

            //点赞
            share_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                        return;
                    }
                    addTopicZan();
                }
            });

            //举报
            share_jubao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getContext(), LoginNewActivity_.class));
                        return;
                    }

                    jubaoShow();
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });

            //取消
            share_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePop.dismiss();
                    ll_sharePop.clearAnimation();
                }
            });
        }

        // The views are reused for different items, so their state is set again on every show. For
        // example, ifzan 1 with zannum 12 shows the highlighted icon and the text 赞12.
        GetVideoNewDetialData.DataBean data = mData.get(sharePosition);
        if (data.getIfzan() == 1) {
            share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan_on), null, null);
        } else {
            share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan), null, null);
        }
        share_zan.setText("赞" + data.getZannum());

        // A collected item shows the highlighted icon and the label that removes it; any other
        // value shows the add label.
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
     * Shares a web link to the item at sharePosition, with its title, a fixed description and a
     * thumbnail that falls back to the launcher icon when the item has no picture. The base URL
     * already contains "?", so shareuid is always appended with "&".
     */
    public void share(SHARE_MEDIA share_media){
        GetVideoNewDetialData.DataBean data = mData.get(sharePosition);

        UMImage img;
        if(!TextUtils.isEmpty(data.getPic())) {
            img = new UMImage(getContext(),data.getPic());
        }else {
            img = new UMImage(getContext(),R.mipmap.ic_launcher);
        }

        String url = "https://bbs.videoforum.example/plugin.php?id=fn_video_z&m=playv&playid=" + data.getPlay_id()
                + "&uid=" + CINAPP.getInstance().getUId() + "&ifshare=1&type=1&tid=" + data.getTid();
        if(url.indexOf("?") > 0) {
            url += "&shareuid=" +CINAPP.getInstance().getUId();
        }else {
            url += "?shareuid=" +CINAPP.getInstance().getUId();
        }

        UMWeb web = new UMWeb(url);
        web.setTitle(data.getTitle());//标题
        web.setDescription("化工短视频，欢迎您来参与！");//描述
        web.setThumb(img);  //缩略图

        new ShareAction(getActivity()).setPlatform(share_media).withMedia(web).setCallback(new CustomShareListener(getActivity())).share();
    }

    /**
     * Posts a like for the item at sharePosition. There is no toggle: every call asks the server
     * to add one.
     */
    private void addTopicZan() {
        String url = "https://apptop.videoforum.example/index.php/api/post_comment/addTopicZan";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addTopicZan", response.toString());

                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    return;
                } else {
                    // Success here is Constant.Success. The count shown is the stored count
                    // plus one, for example 12 becomes 13, and the item is marked liked without
                    // fetching again.
                    if(data.getCode() == Constant.Success){
                        AndroidTool.showToast(mContext, data.getMsg());

                        GetVideoNewDetialData.DataBean info = mData.get(sharePosition);
                        //刷新数量
                        share_zan.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.share_zan_on), null, null);
                        share_zan.setText("赞" + (info.getZannum() + 1));

                        mData.get(sharePosition).setZannum(info.getZannum() + 1);
                        mData.get(sharePosition).setIfzan(1);
                    }else {
                        try {
                            AndroidTool.showToast(mContext, data.getMsg());
                        }catch (Exception e){}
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
                GetVideoNewDetialData.DataBean data = mData.get(sharePosition);
                Map<String, String> map = new HashMap<String, String>();
                map.put("commentauthorid", data.getAuthorid() + "");
                map.put("tid", data.getTid() + "");
                map.put("pid", data.getPid() + "");
                map.put("user_id", CINAPP.getInstance().getUId() + "");

                CINAPP.getInstance().logE("addTopicZan", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if(requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * The item is captured when the method is called, but the reply handler writes to mData at the
     * sharePosition of that later moment. The target state is 0 when the item is collected and 1
     * otherwise.
     */
    private void addArticleCollections() {
        final GetVideoNewDetialData.DataBean data = mData.get(sharePosition);
        final int is_collect;
        if (data.getIs_collect() == 1) {
            is_collect = 0;
        } else {
            is_collect = 1;
        }

        String url = "https://apptop.videoforum.example/index.php/api/topic_post/doCollect";
        CINAPP.getInstance().logE(url + ", addArticleCollections", "is_collect = " + is_collect);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addArticleCollections", response.toString());

                ReturnData info = MyTool.GsonToBean(response, ReturnData.class);
                if (info == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    return;
                } else {
                    // Code 201 is handled the same as success: the item's flag and the sheet
                    // button switch to the target state.
                    if(info.getCode() == Constant.Success || info.getCode() == 201){
                        if (is_collect == 1) {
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
                            AndroidTool.showToast(mContext, info.getMsg());
                        }catch (Exception e){}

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
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", data.getTid() + "");
                // HashMap.put replaces the value just set, so the branch below decides what is
                // sent: target 1 sends "2" and target 0 sends "1".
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
        if(requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    public RecyclerView recy;
    /**
     * Built inside jubaoShow and sharing reportingTypeList, so a late category reply only needs
     * notifyDataSetChanged to reach an open popup.
     */
    public ReportingTypeAdapter mReportingTypeAdapter;
    /**
     * Report categories. Each entry carries its own checked flag, and oldCheckedPosition indexes
     * into this list.
     */
    public List<ReportingTypeList> reportingTypeList = new ArrayList<>();//举报类型列表
    /**
     * Loads the report categories once, from onCreateView. A failed request or a non-success code
     * only logs, and the list stays as it was.
     */
    public void reportingTypeList() {
        if(requestQueue == null){
            return;
        }

        String url = "https://apptop.videoforum.example/index.php/api/Video/reportingTypeList";
        CINAPP.getInstance().logE("reportingTypeList", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("reportingTypeList", response.toString());
                GetReportingTypeListData data = MyTool.GsonToBean(response, GetReportingTypeListData.class);

                if(data == null){
                    return;
                }else {
                    if (data.getCode() == Constant.Success) {
                        // Cleared and refilled in place, because the adapter holds this same list
                        // object.
                        reportingTypeList.clear();
                        reportingTypeList.addAll(data.getData());
                        if(mReportingTypeAdapter != null){
                            mReportingTypeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("reportingTypeList", error.toString());
            }
        });

        if(requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    public View ll_jubaoPop,jubaoparent,jubao_post;
    /**
     * Builds the report popup on first call. Every call clears all checks, empties any typed text
     * and resets oldCheckedPosition to -1 before sliding the popup in.
     */
    public void jubaoShow() {
        if (jubaoPop == null) {
            jubaoPop = new PopupWindow(getActivity());

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_jubao, null);
            ll_jubaoPop = view.findViewById(R.id.ll_popup);
            jubaoparent = view.findViewById(R.id.parent);

            jubaoPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            jubaoPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            //点击外部关闭。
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
                public void onItemClick(View view, int position) {
                    // A category whose name contains 手动 opens the free-text popup and closes this
                    // one. Its position is recorded in oldCheckedPosition without being marked
                    // checked, and any earlier check is cleared.
                    if(reportingTypeList.get(position).getName().indexOf("手动") >= 0){
                        addTucaoPop();
                        jubaoPop.dismiss();
                        ll_jubaoPop.clearAnimation();

                        if (oldCheckedPosition >= 0) {
                            reportingTypeList.get(oldCheckedPosition).setChecked(false);
                        }
                        oldCheckedPosition = position;
                        mReportingTypeAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Other categories act as a single choice that can be undone. Tapping a
                    // checked entry clears it and sets -1; tapping another, say 5 while 2 is
                    // checked, unchecks 2, checks 5 and sets 5.
                    if(reportingTypeList.get(position).isChecked())
                    {
                        reportingTypeList.get(position).setChecked(false);
                        oldCheckedPosition = -1;
                    }else
                    {
                        if(oldCheckedPosition > -1){
                            reportingTypeList.get(oldCheckedPosition).setChecked(false);
                        }
                        oldCheckedPosition = position;
                        reportingTypeList.get(oldCheckedPosition).setChecked(true);
                    }
                    mReportingTypeAdapter.notifyDataSetChanged();
                }
            });

            //关闭
            jubaoparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addReporting();
                    jubaoPop.dismiss();
                    ll_jubaoPop.clearAnimation();
                }
            });

            //发帖
            jubao_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addReporting();
                    jubaoPop.dismiss();
                    ll_jubaoPop.clearAnimation();
                }
            });
        }


        // Reset runs on every show, so a reopened popup starts with nothing selected and no text.
        claerList();
        mReportingTypeAdapter.notifyDataSetChanged();
        if(et_content != null) {
            et_content.setText("");
        }
        oldCheckedPosition = -1;
        ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
        jubaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
    }

    public View back,tucao_post,tucaoparent,ll_tucaoPop;
    public EditText et_content;
    public InputMethodManager imm;
    /**
     * Index into reportingTypeList of the chosen category, or -1 for none. addReporting sends
     * nothing while it is negative.
     */
    public int oldCheckedPosition = -1;
    /**
     * Shows the free-text report popup and raises the keyboard for et_content. The popup is built
     * on first call, and its buttons either return to the category list or submit.
     */
    public void addTucaoPop() {
        if (tucaoPop == null) {
            tucaoPop = new PopupWindow(getActivity());

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ipopwin_add_tucao, null);
            ll_tucaoPop = view.findViewById(R.id.ll_popup);
            tucaoparent = view.findViewById(R.id.parent);

            tucaoPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            tucaoPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            //点击外部关闭。
            tucaoPop.setBackgroundDrawable(new BitmapDrawable());
            tucaoPop.setFocusable(true);
            tucaoPop.setOutsideTouchable(true);
            tucaoPop.setContentView(view);
            // With adjust-resize the popup is resized above the soft keyboard, so the text field
            // and post button stay visible while typing.
            tucaoPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            back = view.findViewById(R.id.back);
            et_content = view.findViewById(R.id.et_content);
            tucao_post = view.findViewById(R.id.tv_post);

            //关闭
            tucaoparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    oldCheckedPosition = -1;
                    claerList();
                    mReportingTypeAdapter.notifyDataSetChanged();
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(),0);
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();

                    ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                    jubaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
                }
            });

            //返回
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    oldCheckedPosition = -1;
                    claerList();
                    mReportingTypeAdapter.notifyDataSetChanged();
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(),0);
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();

                    ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                    jubaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);
                }
            });

            //发表
            tucao_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(),0);

                    addReporting();
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();
                }
            });
        }

        ll_tucaoPop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
        tucaoPop.showAtLocation((View) inflaterView.findViewById(R.id.ll_mainLayout), Gravity.BOTTOM, 0, 0);

        // imm is fetched on every show. The keyboard request is posted 200 ms later, after
        // showAtLocation has put the popup window on screen.
        imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
            }

        }, 200);
    }

    /**
     * Posts a report for the item at sharePosition with the chosen category. Success shows
     * nothing; any other code shows the server message.
     */
    public void addReporting() {
        if(oldCheckedPosition < 0){
            return;
        }

        String url = "https://apptop.videoforum.example/index.php/api/post_comment/addReporting";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addReporting", response.toString());

                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    return;
                } else {
                    if(data.getCode() != Constant.Success){
                        try {
                            AndroidTool.showToast(mContext, data.getMsg());
                        }catch (Exception e){}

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
                // Sends the category id as type and its name as title, the item's tid and pid, and
                // the user id. content is added only when et_content exists and holds text.
                GetVideoNewDetialData.DataBean data = mData.get(sharePosition);
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", reportingTypeList.get(oldCheckedPosition).getId() + "");
                map.put("tid", data.getTid() + "");
                map.put("pid", data.getPid() + "");
                map.put("title", reportingTypeList.get(oldCheckedPosition).getName() + "");
                if(et_content != null && !TextUtils.isEmpty(et_content.getText().toString())) {
                    map.put("content", et_content.getText().toString() + "");
                }
                map.put("user_id", CINAPP.getInstance().getUId() + "");

                CINAPP.getInstance().logE("addReporting", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if(requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Unchecks every category. Callers must call notifyDataSetChanged themselves to redraw.
     */
    public void claerList() {
        for (ReportingTypeList data : reportingTypeList) {
            data.setChecked(false);
        }
    }

    //视频分享，在线观看
    public TextView tv_tuiguang;
    public TextView dialog_close, tv_tuiguang1, tv_duihuan, tv_govip;
    public AlertDialog videoPointsDialog;
    /**
     * Builds the points dialog on first call and shows it if it is not already showing. Its close,
     * recharge and VIP buttons each dismiss it before acting.
     */
    private void videoPointsShow()
    {
        if(videoPointsDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_videopoints, null);
            tv_tuiguang = layout.findViewById(R.id.tv_tuiguang);
            dialog_close = layout.findViewById(R.id.dialog_close);
            tv_tuiguang1 = layout.findViewById(R.id.tv_tuiguang1);
            tv_duihuan = layout.findViewById(R.id.tv_duihuan);
            tv_govip = layout.findViewById(R.id.tv_govip);     //vip会员免费观看视频(请升级VIP) 跳转会员中心

            //关闭
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoPointsDialog.dismiss();
                }
            });

            //充值
            tv_duihuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoPointsDialog.dismiss();
                    //判断是否登录
                    if (CINAPP.getInstance().getUId() != -1) {
                        // The recharge page opens only when AndroidTool.isFastClick returns true;
                        // a logged-out user is sent to log in with request code 111 instead.
                        if(AndroidTool.isFastClick()) {
                            String url = "https://bbs.videoforum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid="
                                    + CINAPP.getInstance().getUId();
                            Intent intent = new Intent(getActivity(), WebDealingChongZhiActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("type",1);//1充值
                            intent.putExtra("title","充值财富");
                            startActivityForResult(intent, 0);
                        }
                    } else {
                        intent = new Intent(mContext, LoginNewActivity_.class);
                        startActivityForResult(intent, 111);
                    }
                }
            });

            //VIP会员
            tv_govip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoPointsDialog.dismiss();
                    VipCenterActivity_.intent(SearchVideoFragment.this).start();
                }
            });

            String tuiguang = getResources().getString(R.string.tuiguang);
            String tuiguang1 = getResources().getString(R.string.tuiguang1);
            // The texts are formatted once, when the dialog is built. With info null they use the
            // fixed values "1", "10" and "1", and later changes to info do not reach a dialog that
            // already exists.
            if(info != null){
                tv_tuiguang.setText(String.format(tuiguang, info.getData().getVideo_share_num()));

                tv_tuiguang1.setText(String.format(tuiguang1, info.getData().getUpload_original(), info.getData().getUpload_notoriginal()));
            }else {
                tv_tuiguang.setText(String.format(tuiguang, "1"));

                tv_tuiguang1.setText(String.format(tuiguang1, "10", "1"));
            }

            builder.setView(layout);
            videoPointsDialog = builder.create();
        }

        if (!videoPointsDialog.isShowing()) {
            videoPointsDialog.show();
        }
    }

    /**
     * Counts read by videoPointsShow when it formats its texts; while null, that dialog uses fixed
     * fallback values.
     */
    public VideoFrequency info;
    private void getVideoFrequency() {
        String url = "https://apptop.videoforum.example/index.php/api/User/getVideoFrequency?user_id=" + CINAPP.getInstance().getUId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login", response.toString());

                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                if (data.getCode() == Constant.Success) {
                    info = MyTool.GsonToBean(response, VideoFrequency.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        });
        if(requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    /**
     * 自定义ItemDecoration 等宽
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Pixel size used for both offsets. init passes 2.
         */
        public int space;  //因为是画线所以粗细就是分割线的大小  水平垂直线一样
        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        /**
         * @param outRect 用来指定分割线的大小  top/bottom/left/right 表示当前分割线距离上下左右控件的距离
         * @param view    RecyclerView的子视图 一个Item的视图
         * @param parent  Recyclerview
         * @param state   Recyclerview的状态 这个咱们一般不用
         */

        @Override

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            //最后 因为宽是一样的 所以用bottom代替要写的 mSpacing了  ---- 就是布局中的item之间有间隙

            outRect.left = outRect.bottom = space;


            // Uses the adapter layout position of the child, so the rule follows the item's index
            // in the list and not its place on screen.
            if (parent.getChildLayoutPosition(view) % 3 == 0) {

                outRect.left = 0;

            }

        }
    }
}
