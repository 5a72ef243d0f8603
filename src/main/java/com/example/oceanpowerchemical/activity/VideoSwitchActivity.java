/*
 * Shows a full-screen, swipeable pager of video fragments, one per entry in mData, built from the
 * launching intent's extras. onCreate reads either a single video id (deep link) or a JSON list
 * plus paging parameters, then initView creates the fragments and wires the pager listener. When
 * the user drags past the last page, loadMore bumps page and fetches the next batch through
 * Volley, and the response appends to mData and mFragments together. A progress dialog with a
 * minimum display time covers each request, and lifecycle callbacks start, stop, replay or release
 * the player held statically on VideoSwitchFragment.
 */
package com.example.oceanpowerchemical.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseActivity;
import com.example.oceanpowerchemical.fragment.VideoSwitchFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.ViewFindUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoSwitchActivity extends BaseActivity {
    /**
     * Parallel to mData: the fragment at index i shows the video at mData index i, and the adapter
     * counts pages from this list.
     */
    public List<VideoSwitchFragment> mFragments = new ArrayList<>();
    /**
     * Holds either one placeholder entry carrying only the deep-linked video id, or the list data
     * received so far, in pager order.
     */
    public List<GetVideoDetialData.DataBean> mData = new ArrayList<>();
    public OnHeadlineSelectedListener mCallback;
    public ViewPager mViewpager;
    public FragmentStatePagerAdapter mAdapter;
    @BindView(R.id.title)
    public SlidingTabLayout title;
    public RelativeLayout.LayoutParams layoutParams;
    public Intent intent;
    /**
     * Index of the selected page; first taken from the intent's "position" extra, then updated on
     * each page selection.
     */
    public int currentTab = 0;
    public int classid;
    /**
     * Stays -1 unless the intent carries a "FromDeepLink" extra; any negative value means list
     * mode, where fragments get full video data and loading more pages is allowed.
     */
    public int isFromDeepLink = -1;
    public int playid = -1;
    /**
     * These three flags gate paging: isLastPage is set when the last page is selected, isDragPage
     * while the user drags, and canJumpPage is cleared when a load starts and set again only on a
     * successful response, so one drag triggers at most one request.
     */
    public boolean isLastPage = false;
    public boolean isDragPage = false;
    public boolean canJumpPage = true;
    public int page = 1;
    public int type = 0;
    /**
     * "MYVIDEOS" switches loading to the user's own uploads endpoint; other values use the general
     * list endpoint.
     */
    public String action;
    /**
     * Set once the server returns a non-success code or fewer than CINAPP.page_size items; after
     * that loadMore does nothing.
     */
    public boolean isPageEnd = false;

    //用于网络请求
    public RequestQueue requestQueue;
    public ProgressDialog pd;
    /**
     * Shared by showDialog, its 3-second timer and dismisDialog: whichever of the timer and the
     * response finishes first only sets it to true, and the one that comes second dismisses the
     * dialog.
     */
    public boolean isPdCancel = false;
    public Handler handler = new Handler();

    private void initDialog() {
        pd = new ProgressDialog(this);
        // Back presses and outside touches cannot dismiss it; closing is left to the timer and
        // dismisDialog.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isPdCancel = true;
            }
        });
        pd.setMessage("正在加载...");
    }

    /**
     * Shows the dialog only if it is not already visible, so a second request while it is up does
     * not restart the timer. Trace: a response after 1 s finds isPdCancel false and only sets it
     * true, and the timer at 3 s then dismisses; a response after 5 s finds the timer already set
     * it true, so it dismisses then.
     */
    private void showDialog() {
        if (pd != null && !pd.isShowing()) {
            pd.show();
            isPdCancel = false;
            //  设置超时取消
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isPdCancel && pd.isShowing()) {
                        pd.dismiss();
                    }
                    isPdCancel = true;
                }
            }, 3000);
        }
    }

    /**
     * Dismisses only if the timer has already run (isPdCancel true); otherwise it marks the
     * request done and leaves the dismissal to the timer.
     */
    private void dismisDialog() {
        if (isPdCancel && pd.isShowing()) {
            pd.dismiss();
        }
        isPdCancel = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features and the fullscreen flag are set before setContentView, since
        // requestWindowFeature must come before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_switch);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; because the subscription is sticky, a
        // sticky FirstEvent posted before this call is delivered on registration.
        EventBus.getDefault().register(this);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        Gson gs = new Gson();
        // The extras must be present; both branches rely on "position" and "classid" read from
        // them.
        Bundle bundle = getIntent().getExtras();
        currentTab = bundle.getInt("position");
        classid = bundle.getInt("classid");
        // Deep-link mode builds a one-item list holding only the video id, so the pager shows a
        // single page and the drag listener never calls loadMore.
        if (bundle.containsKey("FromDeepLink")) {
            isFromDeepLink = bundle.getInt("FromDeepLink");
            playid = bundle.getInt("playid");
            List<GetVideoDetialData.DataBean> data = new ArrayList<>();
            GetVideoDetialData.DataBean dataBean = new GetVideoDetialData.DataBean();
            dataBean.setVid(playid);
            data.add(dataBean);
            mData = data;
        } else {
            isFromDeepLink = -1;
            page = bundle.getInt("page");
            type = bundle.getInt("type");
            action = bundle.getString("action");
            // The "gs" extra is a JSON string with the same shape as a list response; its data
            // list becomes the initial pages.
            GetVideoListData data = gs.fromJson(bundle.getString("gs"), GetVideoListData.class);
            mData = data.getData();
        }
        CINAPP.getInstance().logE("VideoSwitchActivity", "currentTab = " + currentTab +
                ", mData.size() = " + mData.size() +
                ", classid = " + classid + ", page = " + page + ", type = " + type);
        initView();
        initDialog();
    }

    /**
     * Builds one fragment per mData entry, attaches the pager adapter and the paging listener,
     * then jumps to currentTab.
     */
    private void initView() {
        mFragments.clear();
        for (int i = 0; i < mData.size(); i++) {
            Fragment fragment = VideoSwitchFragment.newInstance(i);
            Bundle args = new Bundle();
            args.putInt("videoId", mData.get(i).getVid());
            args.putInt("position", i);
            // In deep-link mode only videoId and position are passed; the fragment gets no cover,
            // play url or detail url from here.
            if (isFromDeepLink < 0) {
                args.putString("coverurl", mData.get(i).getThumbnail());
                args.putString("play_url", mData.get(i).getPlay_url());
                args.putString("videoAliyunId", mData.get(i).getVideoid());
                args.putString("detailurl", mData.get(i).getDetailurl());
            }
            fragment.setArguments(args);
            ((List) mFragments).add(i, fragment);
        }

        mViewpager = (ViewPager) ViewFindUtils.find(getWindow().getDecorView(), R.id.viewpager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                CINAPP.getInstance().logE("onPageScrolled isLastPage =", isLastPage + " ,  isDragPage = " + isDragPage
                        + ", positionOffsetPixels =  " + positionOffsetPixels);
                // Called repeatedly during a drag, so canJumpPage is cleared first to send only
                // one load; e.g. with 10 videos, dragging on index 9 calls loadMore once.
                if (isLastPage && isDragPage && canJumpPage) {
                    canJumpPage = false;
                    if (isFromDeepLink < 0) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                CINAPP.getInstance().logE("onPageScrolled position =", "" + position);
                mViewpager.setCurrentItem(position);
                currentTab = position;
                isLastPage = (position == mData.size() - 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so the flag is true only while a
                // finger drags the pager, not while it settles.
                isDragPage = (state == 1);
            }
        });
        // Keeps up to five pages on each side of the current one alive.
        mViewpager.setOffscreenPageLimit(5);
        mViewpager.setPageMargin(5);
        mViewpager.setCurrentItem(currentTab);
    }

    /**
     * Appends one fragment per new item to mFragments; the caller has already appended the same
     * items to mData. Each new fragment's "position" argument is its index within this batch,
     * starting at 0.
     */
    private void updateView(List<GetVideoDetialData.DataBean> data) {
        for (int i = 0; i < data.size(); i++) {
            Fragment fragment = VideoSwitchFragment.newInstance(i);
            Bundle args = new Bundle();
            args.putInt("videoId", data.get(i).getVid());
            args.putInt("position", i);
            args.putString("coverurl", data.get(i).getThumbnail());
            args.putString("play_url", data.get(i).getPlay_url());
            args.putString("videoAliyunId", data.get(i).getVideoid());
            args.putString("detailurl", data.get(i).getDetailurl());
            fragment.setArguments(args);
            ((List) mFragments).add(fragment);
        }
        // Together with getItemPosition returning POSITION_NONE, this makes the pager rebuild its
        // pages so the added ones become reachable.
        mAdapter.notifyDataSetChanged();
    }

    //当Activity销毁时
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is a static field shared with the fragments; it is released and nulled here
        // so no reference outlives this activity.
        if (VideoSwitchFragment.aliyunVodPlayer != null) {
            VideoSwitchFragment.aliyunVodPlayer.release();
            VideoSwitchFragment.aliyunVodPlayer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        CINAPP.getInstance().logE("aliyunVodPlayer" + " activity  &onResume--->");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        CINAPP.getInstance().logE("aliyunVodPlayer" + " activity  &onRestart--->");
        // Resumes playback when the activity comes back from stopped, pairing with stop() in
        // onStop.
        if (VideoSwitchFragment.aliyunVodPlayer != null) {
            VideoSwitchFragment.aliyunVodPlayer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (VideoSwitchFragment.aliyunVodPlayer != null) {
            VideoSwitchFragment.aliyunVodPlayer.stop();
        }
    }

    /**
     * EventBus 接收消息后的回调，ThreadMode.POSTING 表示在发送消息的线程执行
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", msg);
        if (event.getMsg().equals("RefreshVideoSupport")) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        CINAPP.getInstance().logE("aliyunVodPlayer VideoSwitchActivity requestCode= " + requestCode, " resultCode = " + resultCode);
        // Returning from a started activity restarts the current video through replay().
        if (VideoSwitchFragment.aliyunVodPlayer != null) {
            CINAPP.getInstance().logE("aliyunVodPlayer replay VideoSwitchFragment.aliyunVodPlayer != null");
            VideoSwitchFragment.aliyunVodPlayer.replay();
        }
    }

    /**
     * Serves pages straight from mFragments, with titles from mData at the same index.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public FragmentManager fm;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mData.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * POSITION_NONE marks every page as changed, so notifyDataSetChanged drops each page and
         * fetches it again from getItem.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Page is advanced before the request so the URL asks for the next batch; e.g. after page 2 it
     * requests page 3.
     */
    public void loadMore() {
        CINAPP.getInstance().logE("loadMore", "isPageEnd = " + isPageEnd + ", page = " + page);
        if (!isPageEnd) {
            page++;
            getVideoList();
        }
    }

    public void getVideoList() {
        // "MYVIDEOS" goes to getMyVideoList; any value other than that or "NOMORE" requests the
        // general list filtered by classid and type.
        if ("MYVIDEOS".equals(action)) {
            getMyVideoList();
        } else if ("NOMORE".equals(action)) {

        } else {
            String url = "https://api.videohub.example/index.php/api/video/getVideoList" + "?" +
                    "user_id=" + CINAPP.getInstance().getUId() +
                    "&classid=" + classid +
                    "&type=" + type +
                    "&page=" + page +
                    "&page_size=" + CINAPP.page_size;
            showDialog();
            CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(url));
            // Volley delivers onResponse and onErrorResponse on the main thread, so the fields and
            // adapter are changed there without locking.
            StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    Gson gs = new Gson();
                    CINAPP.getInstance().logE("getVideoList", result);
                    ReturnData status = gs.fromJson(result, ReturnData.class);
                    // On success the paging flags are reset so the next drag on the new last page
                    // can load again; e.g. with page_size 10, a reply of 7 items sets isPageEnd
                    // and stops further loads.
                    if (status.getCode() == Constant.Success) {
                        isPageEnd = false;
                        isLastPage = false;
                        canJumpPage = true;
                        GetVideoListData data = gs.fromJson(result, GetVideoListData.class);
                        mData.addAll(data.getData());
                        updateView(data.getData());
                        if (data.getData().size() < CINAPP.page_size) {
                            isPageEnd = true;
                        }
                    } else {
                        // A non-success code ends paging and shows the server message as a toast.
                        isPageEnd = true;
                        AndroidTool.showToast(VideoSwitchActivity.this, status.getMsg());
                    }
                    dismisDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("getVideoList", error.toString());
                    // On a network error the paging flags are left as they were; only the dialog
                    // state is updated.
                    dismisDialog();
                }
            });
            requestQueue.add(request);
        }
    }

    /**
     * Requests the current user's own videos: user_id and authorid are both the current user and
     * vtype is 0.
     */
    public void getMyVideoList() {
        String url = "https://api.videohub.example/index.php/api/video/getPushVideoList" + "?" +
                "user_id=" + CINAPP.getInstance().getUId() +
                "&authorid=" + CINAPP.getInstance().getUId() +
                "&vtype=" + 0 +
                "&page=" + page;
        showDialog();
        CINAPP.getInstance().logE("getMyVideoList", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Gson gs = new Gson();
                CINAPP.getInstance().logE("getMyVideoList", result);
                ReturnData status = gs.fromJson(result, ReturnData.class);
                // Same handling as getVideoList: on success append to mData and the pager and end
                // paging on a short batch; otherwise end paging and toast the message.
                if (status.getCode() == Constant.Success) {
                    isPageEnd = false;
                    isLastPage = false;
                    canJumpPage = true;
                    GetVideoListData data = gs.fromJson(result, GetVideoListData.class);
                    mData.addAll(data.getData());
                    updateView(data.getData());
                    if (data.getData().size() < CINAPP.page_size) {
                        isPageEnd = true;
                    }
                } else {
                    isPageEnd = true;
                    AndroidTool.showToast(VideoSwitchActivity.this, status.getMsg());
                }
                dismisDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getMyVideoList", error.toString());
                dismisDialog();
            }
        });
        requestQueue.add(request);
    }
}
