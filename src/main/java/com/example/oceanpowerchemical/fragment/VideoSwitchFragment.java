/*
 * Shows one short video per fragment page with its author, like, favourite, comment, reward and
 * share actions, loading detail, comments, reward history and author verification through Volley
 * requests. Playback uses one static Aliyun player shared by all pages: a page that becomes
 * visible builds a fresh SurfaceView, and that surface's surfaceCreated callback releases any
 * previous player and prepares a new one from the play URL. Visibility arrives through
 * setUserVisibleHint and the FragmentUserVisibleController callbacks, which start or stop both
 * playback and a Handler loop that scrolls a looping reward ticker every three seconds. Posting
 * and replying share one bottom dialog whose target is chosen by commentid, and reply requests
 * from elsewhere arrive as sticky EventBus events.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.PostVideoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.adapter.VideoCommentListAdapter;
import com.example.oceanpowerchemical.adapter.VideoDashangListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetVideoDaShangList;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.RenZhengInfoData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.VideoCommentListData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.FragmentUserVisibleController;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.TagScrollView;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host must attach an arguments Bundle holding at least VIDEOID and POSITION before
 * onCreateView runs, because onCreateView calls getArguments() without a null check and
 * newInstance sets no arguments.
 */
public class VideoSwitchFragment extends Fragment implements FragmentUserVisibleController.UserVisibleCallback {
    public static final String TAG = "==VideoSwitch==";
    /**
     * Argument keys read in onCreateView. COVERURL, VIDEOALIYUNID, DETAILURL and PLAY_URL are read
     * only when the bundle contains PLAY_URL; without it those fields stay empty or null and
     * getVideoDetial fills them from the server response.
     */
    public static final String POSITION = "position";
    public static final String VIDEOID = "videoId";
    public static final String VIDEOALIYUNID = "videoAliyunId";
    public static final String COVERURL = "coverurl";
    public static final String PLAY_URL = "play_url";
    public static final String DETAILURL = "detailurl";

    public static final String VIDEODETAIL = "videoDetail";
    public FrameLayout mSurfaceContainer;
    public SurfaceView mSurfaceView;
    /**
     * Static, so every page instance sees the same player. The page that gains visibility replaces
     * it in surfaceCreated, and the page that loses visibility stops, releases and nulls it, so at
     * most one page drives playback at a time.
     */
    public static AliyunVodPlayer aliyunVodPlayer;
    public int mVideoId;
    /**
     * An empty or null mVideoAliyunPath is the signal for getVideoDetial to copy cover, ids,
     * detail URL and play URL from the response and build the surface itself.
     */
    public String mVideoAliyunId = "";
    public String mVideoAliyunPath = "", mCoverurl ;
    /**
     * Set only by newInstance and read only in log lines; the page index sent with events is the
     * separate position field read from the arguments.
     */
    public int mPosition;
    public RequestQueue requestQueue;
    /**
     * tv_video_id shows mVideoId; tv_support and tv_fav have their icons and click handlers
     * rebound on every detail response.
     */
    public TextView tv_support, tv_dashang, tv_paishe, tv_comment, tv_share, tv_auther, tv_title, tv_renzheng, tv_fav, tv_description;
    public LinearLayout ll_more;
    public ImageView img_cover, img_main;
    public EditText tv_video_id;
    public View mPlayingView;
    /**
     * Uid of the video's author from the last detail response; the author row opens that user's
     * profile.
     */
    public int autherId;
    public LinearLayout ll_more_content, ll_close;
    /**
     * Bottom dialog built from contentMoreLayout that shows avatar, author, title and description
     * when the title does not fit.
     */
    public Dialog mContentMore;
    /**
     * Pull-to-refresh inside the comment list dialog; every comment request path calls
     * refreshComplete on it.
     */
    public VRefreshLayout mRefreshLayout;
    //评论相关
    public LinearLayout commentListLayout, contentMoreLayout;
    /**
     * mCommentDialog holds the input box used for comments and replies; mCommentListDialog holds
     * the comment list.
     */
    public Dialog mCommentDialog, mCommentListDialog;
    public RelativeLayout rl_comment, rl_comment_list, rl_reply_comment, rl_auther;
    public TextView tv_post, tv_close;
    public EditText et_reply;
    public RecyclerView rvList;
    /**
     * Backing list given to the comment adapter; item and child clicks index into it by adapter
     * position, so it must stay the adapter's data list.
     */
    public List<VideoCommentListData.DataBean> mCommentListData = new ArrayList<>();
    public VideoCommentListAdapter mVideoCommentListAdapter;
    /**
     * page is the 1-based comment page last requested; position is the page index from the
     * arguments, sent in the RefreshVideoSupport event after a like succeeds.
     */
    public int page = 1, position = 0;
    public InputMethodManager imm;//键盘管理器
    /**
     * -1 means tv_post sends a top-level comment through addComment; any value of 0 or more makes
     * it call addReplyComment for that comment id.
     */
    public int commentid = -1;//评论ID
    /**
     * Sent as replyuid with a reply; 0 means no specific user is being answered, and it is also
     * left 0 when the reply targets a comment directly.
     */
    public int replyid = 0;//回复用户ID
    public String replyUserName = "";//回复用户名字
    public TextView no_date, tv_commentNum;
    public int commentNum = 0;
    public int replyType = 0;//0一级回复，1二级回复
    /**
     * One RadioGroup per row of reward amounts; redioCheck clears every group except the checked
     * row, so the rows behave as a single choice.
     */
    public List<RadioGroup> mRadioGroup = new ArrayList<>();

    //打赏
    public Dialog dashangDialog, pingfenListDialog, moreDialog;
    public EditText et_dashang, et_liyou;
    /**
     * Amount of the most recently checked reward button, also copied into et_dashang where the
     * user may still edit it.
     */
    public String dashang = "";
    public TextView dashang_tv_ok, img_shoucang;

    //打赏列表
    public ListView pingfen_listview;
    /**
     * Reward history from the last successful getDashangList. Both the dialog adapter and the
     * ticker MyAdapter read it, and each fetch replaces the whole reference rather than filling
     * this list.
     */
    public List<GetVideoDaShangList.DataBean> pingfenListData = new ArrayList<>();
    public VideoDashangListAdapter mPingfenListAdapter;
    public TextView tv_nodata;
    public LinearLayout ll_shoucang, ll_dashang_list;

    public RecyclerView myRecyclerView;
    public MyAdapter myAdapter = null;
    /**
     * true means the ticker should stop; the Handler only re-posts its next tick while this is
     * false.
     */
    public boolean flag = true;
    public TagScrollView mTagScrollView;
    public static final String STR_DASHANG = "";
    /**
     * true while the Handler loop has re-posted a tick, so start paths skip posting a second loop.
     */
    public boolean isRunning = false;

    //判断是否完成加载
    public boolean mIsVisibleToUser = false;
    /**
     * Computes user visibility from the fragment's hint and resume state and reports changes back
     * through onVisibleToUserChanged.
     */
    public FragmentUserVisibleController userVisibleController;
    /**
     * true between onActivityCreated and onDestroyView; together with mIsVisibleToUser it gates
     * building the surface and starting playback.
     */
    public boolean mCreateView = false;

    //打赏列表自动滚动的次数
    public int i = 0;

    /**
     * Ticker loop. Each tick scrolls the ticker list down 30 dp when there is more than one reward
     * entry, then re-posts itself 3000 ms later while flag is false. removeMessages(0) first drops
     * any tick a start path posted during the first delay, because isRunning is still false then,
     * so the loop settles to one pending message.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null != pingfenListData && pingfenListData.size() > 1 && null != myRecyclerView) {
                i++;
                myRecyclerView.scrollBy(0, WindowUtils.dp2px(getContext().getApplicationContext(), 30));
            }
            // Once flag is true nothing is re-posted and isRunning returns to false, which lets
            // the next start path post a fresh first tick.
            if (flag == false) {
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 3000);
                isRunning = true;
            } else {
                isRunning = false;
            }
        }
    };

    /**
     * The controller is handed this fragment twice, as the fragment to watch and as the callback
     * that receives visibility changes.
     */
    public VideoSwitchFragment() {
        userVisibleController = new FragmentUserVisibleController(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the controller can recompute visibility when the page resumes; a change
        // comes back through onVisibleToUserChanged.
        userVisibleController.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        userVisibleController.pause();
    }

    @Override
    public void setWaitingShowToUser(boolean waitingShowToUser) {
        userVisibleController.setWaitingShowToUser(waitingShowToUser);
    }

    @Override
    public boolean isWaitingShowToUser() {
        return userVisibleController.isWaitingShowToUser();
    }

    @Override
    public boolean isVisibleToUser() {
        return userVisibleController.isVisibleToUser();
    }

    @Override
    public void callSuperSetUserVisibleHint(boolean isVisibleToUser) {
        // Lets the controller reach Fragment's own setUserVisibleHint directly, bypassing this
        // class's override, which also drives playback and network calls.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Visible: clear flag and, unless a loop is already pending, scroll the ticker to the top and
     * post the first tick three seconds out. Hidden: set flag so the loop stops at its next tick
     * and rewind the ticker; playback itself is handled in setUserVisibleHint.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPose) {
        if (isVisibleToUser == true) {
            flag = false;
            if (isRunning == false) {
                myRecyclerView.smoothScrollToPosition(0);
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        } else {
            flag = true;
            myRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Only mPosition is set here; callers still have to attach the arguments Bundle that
     * onCreateView reads.
     */
    public static VideoSwitchFragment newInstance(int position) {
        VideoSwitchFragment fragment = new VideoSwitchFragment();
        fragment.mPosition = position;
        return fragment;
    }

    /**
     * The init calls run in a fixed order: initDialogLayout creates commentListLayout, tv_close
     * and tv_commentNum before initDialog uses the layout and before tv_close gets its listener,
     * and initContentMoreDialog creates contentMoreLayout, which the detail response later fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //检查注册的就是订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getInt returns 0 when the key is missing, which would request detail for play id 0.
        mVideoId = getArguments().getInt(VIDEOID);
        if (getArguments().containsKey(PLAY_URL)) {
            mCoverurl = getArguments().getString(COVERURL);
            mVideoAliyunId = getArguments().getString(VIDEOALIYUNID);
            detailurl = getArguments().getString(DETAILURL);
            mVideoAliyunPath = getArguments().getString(PLAY_URL);
        }
        position = getArguments().getInt(POSITION);
        mPlayingView = inflater.inflate(R.layout.fragment_video_switch, null);
        // Keyboard watcher: after every layout pass it compares the root height with the bottom of
        // the visible window frame.
        mPlayingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                if (null != mPlayingView) {
                    mPlayingView.getWindowVisibleDisplayFrame(r);
                    int height = mPlayingView.getRootView().getHeight();
                    // Example: root height 1920 with visible bottom 1920 gives 0, treated as
                    // keyboard hidden, so an open comment dialog is dismissed; bottom 1100 gives
                    // 820, so the dialog stays.
                    int heightDiff = height - (r.bottom);
                    //通过对高度差判断键盘是否显示 ，也可以获取键盘高度，防止遮挡
                    if (heightDiff <= 100) {
                        if (null != mCommentDialog && mCommentDialog.isShowing())
                            mCommentDialog.dismiss();
                    }
                }
            }
        });
        initView();
        initDialogLayout();
        initDialog();
        initReplyDialog();
        initContentMoreDialog();
        getVideoDetial();
        // Wired here because tv_close only exists after initDialogLayout has run.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentListDialog.dismiss();
            }
        });
        // Primes the first comment load to fetch page 1 and replace the list.
        refreshType = 1;
        page = 1;
        //键盘管理器
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // imm is used by showSoftInputFromWindow and the dialog hide calls, which only run from
        // user actions after this line has set it.
        return mPlayingView;
    }

    /**
     * Binds the page views and wires click handlers. Every action needing a user treats getUId()
     * == -1 as not logged in and opens the login screen instead.
     */
    private void initView() {
        mTagScrollView = mPlayingView.findViewById(R.id.mTagScrollView);
        mSurfaceContainer = (FrameLayout) mPlayingView.findViewById(R.id.liveplaying_surfaceview);
        img_cover = (ImageView) mPlayingView.findViewById(R.id.img_cover);
        img_main = (ImageView) mPlayingView.findViewById(R.id.img_main);
        tv_support = (TextView) mPlayingView.findViewById(R.id.tv_support);
        tv_dashang = (TextView) mPlayingView.findViewById(R.id.tv_dashang);
        tv_paishe = (TextView) mPlayingView.findViewById(R.id.tv_paishe);
        tv_comment = (TextView) mPlayingView.findViewById(R.id.tv_comment);
        tv_share = (TextView) mPlayingView.findViewById(R.id.tv_share);
        tv_auther = (TextView) mPlayingView.findViewById(R.id.tv_auther);
        tv_title = (TextView) mPlayingView.findViewById(R.id.tv_title);
        tv_renzheng = (TextView) mPlayingView.findViewById(R.id.tv_renzheng);
        tv_video_id = mPlayingView.findViewById(R.id.tv_video_id);
        ll_more_content = mPlayingView.findViewById(R.id.ll_more_content);
        tv_description = mPlayingView.findViewById(R.id.tv_description);
        ll_close = mPlayingView.findViewById(R.id.ll_close);
        ll_more = (LinearLayout) mPlayingView.findViewById(R.id.ll_more);
        rl_comment = mPlayingView.findViewById(R.id.rl_comment);
        rl_auther = mPlayingView.findViewById(R.id.rl_auther);

        myRecyclerView = mPlayingView.findViewById(R.id.myRecyclerView);

        //收藏
        tv_fav = mPlayingView.findViewById(R.id.tv_fav);

        // The cover stays visible until the player's first frame hides it.
        img_cover.setVisibility(View.VISIBLE);

        // Kept hidden until the title layout check in getVideoDetial decides whether the title
        // needs a "more" entry.
        ll_more_content.setVisibility(View.INVISIBLE);
        tv_video_id.setText(mVideoId + "");
        try {
            ImageLoader.getInstance().displayImage(mCoverurl, img_cover);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //垂直滚动布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        //添加
        myRecyclerView.setLayoutManager(linearLayoutManager);

        mTagScrollView.setOnFlingUpListener(new TagScrollView.OnFlingUpListener() {
            @Override
            public void onFlingUp() {
            }
        });

        // Opens the author's profile using autherId from the last detail response, and stops the
        // shared player so audio does not run behind the profile screen.
        rl_auther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("user_id", autherId);
                intent.putExtra("title", "主页");
                startActivityForResult(intent, 111);
                if (null != aliyunVodPlayer) {
                    CINAPP.getInstance().logE("aliyunVodPlayer", "stop");
                    aliyunVodPlayer.stop();
                }
            }
        });

        // Shows the list dialog first, then reloads page 1 so the list replaces any earlier
        // content.
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCommentListDialog.show();
                refreshType = 1;
                page = 1;
                getVideoCommentList();
            }
        });

        // Resets commentid to -1 and replyid to 0 so tv_post treats the input as a new top-level
        // comment.
        rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    commentid = -1;
                    et_reply.setHint("");
                    replyid = 0;//回复对象的用户ID
                    showReplyDialog();
                }
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToShare();
            }
        });

        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // This row opens the reward history dialog, not moreDialog.
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPingfenListDialog();
            }
        });

        tv_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    doCollect(view);
                }
            }
        });
        tv_dashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    showDashangDialog();
                }
            }
        });

        // A logged-in user is sent to the shooting screen and the host activity finishes; the
        // shared player is stopped in both branches, including the branch that opens login.
        tv_paishe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    Intent intent = new Intent(getActivity(), PostVideoActivity.class);
                    intent.putExtra("ACTION", "SHOOT_VIDEO");
                    intent.putExtra("title", "化工随手拍");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    getActivity().finish();
                }
                if (null != aliyunVodPlayer) {
                    CINAPP.getInstance().logE("aliyunVodPlayer", "stop");
                    aliyunVodPlayer.stop();
                }
            }
        });

    }

    /**
     * Covers a page that was already marked visible before its view existed: setUserVisibleHint
     * skipped the surface then because mCreateView was false.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userVisibleController.activityCreated();
        mCreateView = true;
        if (mIsVisibleToUser) {
            initSurface();
        }
    }

    /**
     * Hint changes drive playback. Losing visibility tears the shared player down and rewinds the
     * ticker; gaining it after the view exists reloads the cover, builds a new surface, refetches
     * detail and restarts the ticker.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleController.setUserVisibleHint(isVisibleToUser);
        // The cover is shown again on every visibility change and hidden only by the next first
        // frame.
        if (null != img_cover)
            img_cover.setVisibility(View.VISIBLE);
        mIsVisibleToUser = isVisibleToUser;
        if (!isVisibleToUser) {//不可见时
            // Release happens only when this page has a view and a player exists, since the player
            // field is shared by all pages.
            if (mPlayingView != null && aliyunVodPlayer != null) {//只有在mView不为空的时候 暂停播放和释放播放器
                aliyunVodPlayer.stop();
                aliyunVodPlayer.release();
                aliyunVodPlayer = null;
                flag = true;
                myRecyclerView.smoothScrollToPosition(0);
                removeSurface();
            }

        } else if (mIsVisibleToUser && mCreateView) {//可见时
            try {
                ImageLoader.getInstance().displayImage(mCoverurl, img_cover);
            } catch (Exception e) {
                e.printStackTrace();
            }
            initSurface();
            getVideoDetial();
            flag = false;
            // Skips posting when a loop is already pending, so two loops never scroll the ticker
            // together.
            if (isRunning == false) {
                myRecyclerView.smoothScrollToPosition(0);
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    }

    /**
     * Runs when a target is picked on the share board; builds a web link with the cover as
     * thumbnail, falling back to the launcher icon when the cover URL is empty.
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image;
            if (!TextUtils.isEmpty(mCoverurl)) {
                image = new UMImage(getContext(), mCoverurl);//网络图片
            } else {
                image = new UMImage(getContext(), R.mipmap.ic_launcher);
            }

            // Example: detail URL "d?x=1" with uid 7 gives
            // "d?x=1&uid=7&ifshare=1&type=1&shareuid=7". The "?" test runs after the uid suffix is
            // added, and a "?" at index 0 counts as absent because the test is > 0. A logged-out
            // user gives uid -1.
            String shareUrl = detailurl + "&uid=" + CINAPP.getInstance().getUId() + "&ifshare=1&type=1";
            if (shareUrl.indexOf("?") > 0) {
                shareUrl += ("&shareuid=" + CINAPP.getInstance().getUId());
            } else {
                shareUrl += ("?shareuid=" + CINAPP.getInstance().getUId());
            }
            UMWeb web = new UMWeb(shareUrl);
            // Needs mData, so sharing depends on an earlier successful getVideoDetial.
            web.setTitle(mData.getTitle());//标题
            web.setDescription("化工随手拍，欢迎您来参与！");//描述
            web.setThumb(image);  //缩略图
            new ShareAction(getActivity()).setPlatform(share_media)
                    .withMedia(web)
                    .setCallback(new CustomShareListener(getActivity()))
                    .share();
        }
    };

    /**
     * Turns share results into toasts; the activity is held weakly, so get() returns null once the
     * activity has been collected.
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
                // Logs the cause only when one is supplied; the failure toast shows either way.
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
     * Only the visible page releases the shared player, so destroying an off-screen page leaves
     * the playing page's player alone.
     */
    @Override
    public void onDestroyView() {
        if (mIsVisibleToUser && aliyunVodPlayer != null) {
            aliyunVodPlayer.stop();
            aliyunVodPlayer.release();
            aliyunVodPlayer = null;
            removeSurface();
        }
        // Clearing these makes later visibility calls skip surface work until the view is rebuilt.
        mCreateView = false;
        mPlayingView = null;
        mIsVisibleToUser = false;


        super.onDestroyView();
        // Drops pending ticker messages so the Handler no longer scrolls a view that is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; done here instead of in onDestroyView, so
        // one registration lasts across view rebuilds.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Resumes the shared player when the page comes back to the foreground, but only for a visible
     * page with a view, and restarts the ticker unless a loop is pending.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (aliyunVodPlayer != null) {
            if (mIsVisibleToUser && mCreateView) {
                aliyunVodPlayer.start();
                flag = false;
                if (isRunning == false) {
                    myRecyclerView.smoothScrollToPosition(0);
                    handler.sendEmptyMessageDelayed(0, 3000);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops playback without releasing it so onStart can resume it; flag ends the ticker at
        // its next tick.
        if (null != aliyunVodPlayer) {
            aliyunVodPlayer.stop();
            flag = true;
        }
    }

    /**
     * Replaces the container's contents with a fresh SurfaceView on every call and always returns
     * true. Player work waits for surfaceCreated, so the player never gets a surface that is not
     * ready.
     */
    private boolean initSurface() {
        mSurfaceContainer.setBackgroundColor(Color.rgb(0, 0, 0));
        mSurfaceView = new SurfaceView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mSurfaceView.setLayoutParams(layoutParams);
        mSurfaceContainer.removeAllViews();
        mSurfaceContainer.addView(mSurfaceView);

        // Keeps the surface above the hosting window's content rather than behind it.
        mSurfaceView.setZOrderOnTop(true);// necessary
        mSurfaceView.setZOrderMediaOverlay(true);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Replaces whatever player is in the shared field, including one started by
                // another page, then prepares asynchronously; onPrepared in initVodPlayer starts
                // it and loop play repeats the clip.
                holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
                holder.setKeepScreenOn(true);
                if (aliyunVodPlayer != null) {
                    aliyunVodPlayer.stop();
                    aliyunVodPlayer.release();
                }
                aliyunVodPlayer = null;
                initVodPlayer();
                aliyunVodPlayer.setDisplay(holder);
                aliyunVodPlayer.setCirclePlay(true);
                //按播放地址准备本地源
                String vid = mVideoAliyunPath;
                AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
                alsb.setSource(vid);
                aliyunVodPlayer.prepareAsync(alsb.build());
                //首帧显示后隐藏封面并开始滚动打赏列表
                aliyunVodPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
                    @Override
                    public void onFirstFrameStart() {
                        img_cover.setVisibility(View.GONE);
                        flag = false;
                        if (isRunning == false) {
                            myRecyclerView.smoothScrollToPosition(0);
                            handler.sendEmptyMessageDelayed(0, 3000);
                        }
                    }
                });
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
                // Relies on surfaceCreated having already set the shared player.
                aliyunVodPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        return true;
    }

    /**
     * Dropping the SurfaceView ends its surface; the player must already be released, as both
     * callers do first.
     */
    private void removeSurface() {
        mSurfaceContainer.removeAllViews();
        mSurfaceView = null;
    }

    /**
     * 配置播放器，设置监听等
     */
    private void initVodPlayer() {
        //创建播放器
        aliyunVodPlayer = new AliyunVodPlayer(getContext());
        //播放准备完成监听
        aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            // Starting here means prepareAsync in surfaceCreated leads straight to playback
            // without a separate start call.
            @Override
            public void onPrepared() {
                aliyunVodPlayer.start();
                CINAPP.getInstance().logE("initVodPlayer", "setOnPreparedListener aliyunVodPlayer.start() = " + mPosition);
            }
        });
        //播放错误监听
        aliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int arg0, int arg1, String msg) {
            }
        });
        //播放完成监听
        aliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
            }
        });
        //获取当前缓冲进度
        aliyunVodPlayer.setOnBufferingUpdateListener(new IAliyunVodPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int percent) {
            }
        });

        //视频清晰度切换完成回调
        aliyunVodPlayer.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String finalQuality) {
                // After any successful quality switch the player is asked for quality "FD" again.
                aliyunVodPlayer.changeQuality("FD");
            }

            @Override
            public void onChangeQualityFail(int code, String msg) {
                //切换清晰度失败。
            }
        });
        //关闭本地日志
        aliyunVodPlayer.disableNativeLog();

    }

    /**
     * 1 reloads page 1 and replaces the list, 2 appends the next page, and 3, used after posting,
     * fetches page 1 and inserts only its first entry at the top.
     */
    public int refreshType;

    /**
     * 获取视屏详情
     */
    public GetVideoDetialData.DataBean mData;
    /**
     * Detail page URL; the share link is built from it.
     */
    public String detailurl;

    /**
     * Fetches video detail and fills the page. The body is parsed twice: first as ReturnData to
     * check the code, then as the full detail type; any other code or unparsable body changes
     * nothing.
     */
    private void getVideoDetial() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        String requestUrl = "https://api.videoshare.example/index.php/api/video/getVideoDetial?play_id=" + mVideoId + "&user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getVideoDetial url = ", CINAPP.getInstance().getMethodGETUrl(requestUrl));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(requestUrl), new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                CINAPP.getInstance().logE("getVideoDetial", jsonObject);
                ReturnData resultData2 = MyTool.GsonToBean(jsonObject, ReturnData.class);
                if (null != resultData2 && resultData2.getCode() == Constant.Success) {
                    GetVideoDetialData resultData = MyTool.GsonToBean(jsonObject, GetVideoDetialData.class);
                    mData = resultData.getData();
                    // Only when no play URL was passed in the arguments are cover, ids and URLs
                    // taken from the response; a visible page with a view then builds the surface
                    // at once.
                    if (null == mVideoAliyunPath || "".equals(mVideoAliyunPath)) {
                        CINAPP.getInstance().logE("mVideoAliyunPath==null initSurface");
                        mCoverurl = mData.getThumbnail();
                        mVideoAliyunId = mData.getVideoid();
                        detailurl = mData.getDetailurl();
                        mVideoAliyunPath = mData.getPlay_url();
                        try {
                            ImageLoader.getInstance().displayImage(mCoverurl, img_cover);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mIsVisibleToUser && mCreateView) {
                            initSurface();
                            // Starts the player that is current at this moment; the new surface
                            // gets its own player later, in surfaceCreated.
                            if (aliyunVodPlayer != null && !aliyunVodPlayer.isPlaying()) {
                                CINAPP.getInstance().logE("initVodPlayer", "getVideoDetial aliyunVodPlayer.start() = " + mPosition);
                                aliyunVodPlayer.start();
                            }
                        }
                    }

                    // getRenZhengInfo goes ahead because requestQueue was set at the top of this
                    // method; getDashangList can run because mData was set just above.
                    getRenZhengInfo(mData.getUid());

                    getDashangList();
                    try {
                        ImageLoader.getInstance().displayImage(mData.getAvatar(), img_main);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    autherId = mData.getUid();
                    commentNum = mData.getComment_count();
                    // Overwritten on every response, so later surface builds use the server's play
                    // URL even when one came in the arguments.
                    mVideoAliyunPath = mData.getPlay_url();
                    tv_support.setText(mData.getSupport() + "");
                    tv_comment.setText(mData.getComment_count() + "");

                    //评论页面话题条数
                    tv_commentNum.setText(mData.getComment_count() + "条评论");
                    tv_auther.setText(mData.getUsername());
                    tv_title.setText(mData.getTitle());

                    // Posted so the check runs after layout, when getLayout() returns a layout.
                    // Example: a three-line title gives showInfo false and the "more" entry
                    // appears; a two-line title with no ellipsis and an empty description keeps it
                    // hidden.
                    tv_title.post(new Runnable() {
                        @Override
                        public void run() {
                            Layout layout = tv_title.getLayout();
                            int ellipsisCount = layout.getEllipsisCount(tv_title.getLineCount() - 1);
                            boolean showInfo = tv_title.getLineCount() > 2 || ellipsisCount != 0 ? false : true;
                            if (showInfo && TextUtils.isEmpty(mData.getDescription())) {
                                ll_more_content.setVisibility(View.INVISIBLE);
                            } else {
                                ll_more_content.setVisibility(View.VISIBLE);
                                //详情页面
                                contentMoreLayout.findViewById(R.id.tv_reply_time).setVisibility(View.GONE);
                                contentMoreLayout.findViewById(R.id.tv_support).setVisibility(View.GONE);
                                ImageLoader.getInstance().displayImage(mData.getAvatar(),
                                        (ImageView) contentMoreLayout.findViewById(R.id.img_main), MyTool.getImageOptions());
                                ((TextView) contentMoreLayout.findViewById(R.id.tv_auther)).
                                        setText(mData.getUsername());
                                ((TextView) contentMoreLayout.findViewById(R.id.tv_content_title))
                                        .setText(mData.getTitle());
                                ((TextView) contentMoreLayout.findViewById(R.id.tv_content))
                                        .setText(mData.getDescription());
                                ll_more_content.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mContentMore.show();
                                    }
                                });
                            }
                        }
                    });
                    tv_fav.setText(mData.getFavcount() + "");
                    tv_description.setText(mData.getDescription());

                    // The support button's listener is rebound on each response: already liked
                    // only shows a toast, otherwise a tap sends a like.
                    if (mData.getIfsupport() == 1) {
                        Drawable drawable = tv_support.getResources().getDrawable(R.mipmap.ic_video_support_on);
                        tv_support.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        tv_support.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AndroidTool.showToast(getActivity(), "你已经赞过了");
                            }
                        });
                    } else {
                        Drawable drawable = tv_support.getResources().getDrawable(R.mipmap.ic_video_support);
                        tv_support.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        tv_support.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (CINAPP.getInstance().getUId() == -1) {
                                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                                } else {
                                    support();
                                }
                            }
                        });
                    }

                    // The favourite icon follows iffav; doCollect reads the same flag to decide
                    // which way to toggle.
                    if (mData.getIffav() == 1) {
                        tv_fav.setCompoundDrawablesWithIntrinsicBounds(tv_fav.getResources().getDrawable(R.mipmap.ic_video_fav_on), null, null, null);
                    } else {
                        tv_fav.setCompoundDrawablesWithIntrinsicBounds(tv_fav.getResources().getDrawable(R.mipmap.ic_video_fav), null, null, null);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getVideoDetial", error.toString());
            }
        });
        // The queue is already set at the top of this method, so this fallback does not normally
        // apply here.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    //调用友盟分享功能
    private void ToShare() {
        // Opens the share board with five targets; the pick goes to shareBoardlistener, which
        // builds the actual link.
        new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.DINGTALK)
                .withText("分享").setShareboardclickCallback(shareBoardlistener).open();
    }

    /**
     * Loads one page of comments and merges it as refreshType says. It clears the reply input text
     * and hint first, so opening or refreshing the list drops any typed draft.
     */
    private void getVideoCommentList() {
        et_reply.setText("");
        et_reply.setHint("");
        requestQueue = CINAPP.getInstance().getRequestQueue();
        String requestUrl;
        // The after-posting case always asks for page 1 but leaves page unchanged, so a later
        // load-more continues from the same page.
        if (refreshType == 3) {
            requestUrl = "https://api.videoshare.example/index.php/api/Video/getVideoCommentList?play_id=" + mVideoId + "&user_id=" + CINAPP.getInstance().getUId() + "&page=" + 1 + "&page_size=" + CINAPP.page_size;
        } else
            requestUrl = "https://api.videoshare.example/index.php/api/Video/getVideoCommentList?play_id=" + mVideoId + "&user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&page_size=" + CINAPP.page_size;
        CINAPP.getInstance().logE("getVideoCommentList", CINAPP.getInstance().getMethodGETUrl(requestUrl) + " , refreshType =" + refreshType);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(requestUrl), new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                CINAPP.getInstance().logE("getVideoCommentList", jsonObject);

                ReturnData resultData2 = MyTool.GsonToBean(jsonObject, ReturnData.class);
                if (null == resultData2) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else if (resultData2.getCode() == Constant.Success) {
                    VideoCommentListData resultData = MyTool.GsonToBean(jsonObject, VideoCommentListData.class);
                    CINAPP.getInstance().logE("getVideoCommentList" + "    refreshType = " + refreshType);
                    // Expects at least one comment in the response, since it takes element 0 and
                    // adds it to the top of the existing list.
                    if (refreshType == 3) {//重新加载，并将最近一条添加到rvList
                        mCommentListData.add(0, resultData.getData().get(0));
                        mVideoCommentListAdapter.notifyDataSetChanged();
                    } else if (refreshType == 2) {//加载下一页
                        mVideoCommentListAdapter.addData(resultData.getData());
                        mVideoCommentListAdapter.loadMoreComplete();
                    } else {//刷新第一页
                        mCommentListData.clear();
                        mCommentListData.addAll(resultData.getData());
                        mVideoCommentListAdapter.setNewData(mCommentListData);
                    }
                    CINAPP.getInstance().logE("getVideoCommentList", resultData.getData().size() + " , resultData.getData().size() < CINAPP.page_size =" + (resultData.getData().size() < CINAPP.page_size));
                    // The empty-state view shows when the adapter holds no comments after the
                    // merge.
                    if (mVideoCommentListAdapter.getData().size() == 0 && null != no_date) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                    mRefreshLayout.refreshComplete();
                    //评论页面话题条数
                    tv_commentNum.setText(commentNum + "条评论");
                } else {
                    // A response with any other code marks load-more finished.
                    mVideoCommentListAdapter.loadMoreEnd(false);
                }
                if (mVideoCommentListAdapter.getData().size() == 0 && null != no_date) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getVideoCommentList", error.toString());
                if (null != no_date) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the comment list content. Pull-to-refresh reloads page 1, scrolling to the end loads
     * the next page, a tap on a row replies to that comment, and child views open the commenter's
     * profile, reply, or like the comment.
     */
    private void initDialogLayout() {
        commentListLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.comment_list_dialog, null);
        rl_comment_list = (RelativeLayout) commentListLayout.findViewById(R.id.rl_comment_list);
        no_date = (TextView) commentListLayout.findViewById(R.id.no_date);
        tv_commentNum = commentListLayout.findViewById(R.id.tv_commentNum);
        tv_close = commentListLayout.findViewById(R.id.tv_close);
        rvList = (RecyclerView) commentListLayout.findViewById(R.id.rv_list);
        mRefreshLayout = commentListLayout.findViewById(R.id.refresh_layout);
        rl_reply_comment = (RelativeLayout) commentListLayout.findViewById(R.id.rl_reply_comment);
        rl_reply_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    commentid = -1;
                    et_reply.setHint("");
                    replyid = 0;//回复对象的用户ID
                    showReplyDialog();
                }
            }
        });
        if (null != no_date)
            no_date.setVisibility(View.GONE);
        // Refresh hides the empty view and restarts from page 1 in replace mode.
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (null != no_date)
                    no_date.setVisibility(View.GONE);
                refreshType = 1;
                page = 1;
                getVideoCommentList();
            }
        });

        //初始化评论列表适配器
        mVideoCommentListAdapter = new VideoCommentListAdapter(mCommentListData);
        // Load-more advances page before fetching. Example: with page 2 loaded, this asks for page
        // 3 and appends it.
        mVideoCommentListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                           @Override
                                                           public void onLoadMoreRequested() {
                                                               refreshType = 2;
                                                               page = page + 1;
                                                               getVideoCommentList();
                                                           }
                                                       }
                , rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(mVideoCommentListAdapter);

        // Setting commentid to the tapped comment's id makes tv_post send a reply to it; replyid 0
        // means no specific user is being answered.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    commentid = mCommentListData.get(position).getId();
                    replyUserName = mCommentListData.get(position).getUsername();
                    et_reply.setHint("回复" + replyUserName);
                    replyid = 0;
                    showReplyDialog();
                }
            }
        });
        // Returning false leaves the click to any other handlers.
        mVideoCommentListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_main:
                        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                        intent.putExtra("user_id", mCommentListData.get(position).getUid());
                        intent.putExtra("title", "主页");
                        startActivityForResult(intent, 111);
                        if (null != aliyunVodPlayer) {
                            aliyunVodPlayer.stop();
                        }
                        break;
                    case R.id.tv_content:
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                        } else {
                            commentid = mCommentListData.get(position).getId();
                            replyUserName = mCommentListData.get(position).getUsername();
                            et_reply.setHint("回复" + replyUserName);
                            replyid = 0;
                            replyType = 0;
                            showReplyDialog();
                        }

                        break;
                    case R.id.tv_support:
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                        } else {
                            // A comment already liked only shows a toast; otherwise the button is
                            // disabled until replySupport gets a result and re-enables it.
                            if (mCommentListData.get(position).getIfsupport() == 1) {
                                AndroidTool.showToast(getActivity(), "你已经赞过了");
                            } else {
                                view.setEnabled(false);
                                replySupport(mCommentListData.get(position).getId(), view);

                            }

                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Bottom dialog as wide as the display. measure(0, 0) passes unspecified specs, so the height
     * is the layout's natural content height.
     */
    private void initDialog() {
        mCommentListDialog = new Dialog(getActivity(), R.style.BottomDialog);
        mCommentListDialog.setContentView(commentListLayout);
        Window dialogWindow = mCommentListDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; //设置x坐标
        lp.y = 0;//设置y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;
        commentListLayout.measure(0, 0);
        int height = commentListLayout.getMeasuredHeight(); //获取dialog的高度
        lp.height = height;
        lp.alpha = 1.0f;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
    }

    /**
     * Same sizing as initDialog; the close button in this layout dismisses only this dialog.
     */
    private void initContentMoreDialog() {
        mContentMore = new Dialog(getActivity(), R.style.BottomDialog);
        contentMoreLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.content_more_dialog, null);
        contentMoreLayout.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentMore.dismiss();
            }
        });
        mContentMore.setContentView(contentMoreLayout);
        Window dialogWindow = mContentMore.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; //设置x坐标
        lp.y = 0;//设置y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;
        contentMoreLayout.measure(0, 0);
        int height = contentMoreLayout.getMeasuredHeight(); //获取dialog的高度
        lp.height = height;
        lp.alpha = 1.0f;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
    }

    /**
     * 显示回复评论dialog
     */
    private void showReplyDialog() {
        // Created lazily as a fallback; onCreateView normally builds it first.
        if (null == mCommentDialog) {
            initReplyDialog();
        }
        if (!mCommentDialog.isShowing()) {
            mCommentDialog.show();
            // The keyboard opens only when the dialog was not already showing.
            showSoftInputFromWindow(et_reply);
        }
    }

    /**
     * 初始化回复评论dialog
     */
    private void initReplyDialog() {
        // Also run from onCreateView, and that matters: et_reply and tv_post exist only after
        // this, and other handlers use et_reply without checks.
        mCommentDialog = new Dialog(getActivity(), R.style.EditBottomDialog);
        LinearLayout commentdialogLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.comment_reply_dialog, null);
        et_reply = (EditText) commentdialogLayout.findViewById(R.id.et_reply);
        tv_post = (TextView) commentdialogLayout.findViewById(R.id.tv_post);
        tv_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commentid, set by the click that opened the dialog, chooses between a reply and
                // a new comment.
                if (commentid >= 0) {//二级回复
                    addReplyComment();

                } else {
                    addComment();
                    imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
                }

            }
        });

        mCommentDialog.setContentView(commentdialogLayout);
        Window dialogWindow = mCommentDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; //设置x坐标
        lp.y = 0;//设置y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;
        commentdialogLayout.measure(0, 0);
        int height = commentdialogLayout.getMeasuredHeight(); //获取dialog的高度
        lp.height = height;
        lp.alpha = 1.0f;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
    }

    //强制打开键盘，只能由Edittext调用
    public void showSoftInputFromWindow(EditText editText) {
        // Focus is requested at once, but the keyboard toggle waits 300 ms so the dialog's window
        // can take focus first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }

    /**
     * Sends a like for the video. The button stays disabled until the request finishes or fails.
     */
    private void support() {
        tv_support.setEnabled(false);
        String requestUrl = "https://api.videoshare.example/index.php/api/video/doSupport";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                CINAPP.getInstance().logE("addFocus", jsonObject);
                try {
                    ReturnData mRequstData = MyTool.GsonToBean(jsonObject, ReturnData.class);
                    if (null == mRequstData) {
                        AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    } else if (mRequstData.getCode() == Constant.Success) {
                        // Refetching detail rebinds tv_support to the "already liked" handler and
                        // updates the count; the event tells other subscribers which page index
                        // changed.
                        getVideoDetial();
                        //通知刷新点赞
                        EventBus.getDefault().post(new FirstEvent("RefreshVideoSupport", position + ""));
                    } else {
                        try {
                            AndroidTool.showToast(getActivity(), mRequstData.getMsg());
                        } catch (Exception e) {

                        }
                    }
                } catch (Exception e) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                }
                tv_support.setEnabled(true);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                tv_support.setEnabled(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("play_id", mVideoId + "");
                return CINAPP.getInstance().getMethodPostMap((map));
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Likes one comment, passing comment id and play id. The tapped view was disabled by the
     * caller and is re-enabled on every result, error included.
     */
    private void replySupport(final int commentid, final View view) {
        String requestUrl = "https://api.videoshare.example/index.php/api/video/doCommentSupport";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                CINAPP.getInstance().logE("addFocus", jsonObject);
                try {
                    ReturnData mRequstData = MyTool.GsonToBean(jsonObject, ReturnData.class);
                    tv_support.setEnabled(true);
                    if (null == mRequstData) {
                        AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    } else if (mRequstData.getCode() == Constant.Success) {
                        // Updates the local copy instead of reloading: the first comment whose id
                        // matches is marked liked and its count goes up by one.
                        for (VideoCommentListData.DataBean item : mVideoCommentListAdapter.getData()) {
                            if (item.getId() == commentid) {
                                item.setIfsupport(1);
                                item.setSupport(item.getSupport() + 1);
                                break;
                            }
                        }
                        mVideoCommentListAdapter.notifyDataSetChanged();
                        AndroidTool.showToast(getActivity(), mRequstData.getMsg());
                    } else {
                        try {
                            AndroidTool.showToast(getActivity(), mRequstData.getMsg());
                        } catch (Exception e) {

                        }
                    }
                } catch (Exception e) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                }
                view.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                view.setEnabled(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("play_id", mVideoId + "");
                map.put("comment_id", commentid + "");
                return CINAPP.getInstance().getMethodPostMap((map));
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a top-level comment with the input text read when the request is sent.
     */
    private void addComment() {
        String requestUrl = "https://api.videoshare.example/index.php/api/video/doComment";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                CINAPP.getInstance().logE("addComment", jsonObject);
                try {
                    ReturnData mRequstData = MyTool.GsonToBean(jsonObject, ReturnData.class);
                    if (null == mRequstData) {
                        AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    } else if (mRequstData.getCode() == Constant.Success) {
                        et_reply.setText("");
                        et_reply.setHint("");
                        if (null != mCommentDialog && mCommentDialog.isShowing()) {
                            mCommentDialog.dismiss();
                        }
                        // Mode 3 fetches page 1 and puts its first entry at the top of the list;
                        // refetching detail updates the counters.
                        refreshType = 3;
                        getVideoCommentList();
                        getVideoDetial();
                        // Shows the count held at this moment; the detail response that follows
                        // rewrites tv_comment with the server's count.
                        tv_comment.setText(commentNum + "");
                        AndroidTool.showToast(getActivity(), mRequstData.getMsg());
                    } else {
                        AndroidTool.showToast(getActivity(), mRequstData.getMsg());
                    }
                } catch (Exception e) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("play_id", mVideoId + "");
                map.put("content", et_reply.getText().toString());
                return CINAPP.getInstance().getMethodPostMap((map));
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 回复二级评论
     */
    private void addReplyComment() {
        // Posts a reply to comment commentid, addressed to replyid. On success no list reload is
        // made; a local entry is put at the front of the matching comment's reply list.
        String requestUrl = "https://api.videoshare.example/index.php/api/video/doComment";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                CINAPP.getInstance().logE("addReplyComment", jsonObject);
                ReturnData mRequstData = MyTool.GsonToBean(jsonObject, ReturnData.class);
                if (null == mRequstData) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else if (mRequstData.getCode() == Constant.Success) {
                    VideoCommentListData.DataBean mData = new VideoCommentListData.DataBean();
                    mData.setContent(et_reply.getText().toString());
                    mData.setId(CINAPP.getInstance().getUId());
                    mData.setUsername(CINAPP.getInstance().getUserName());
                    CINAPP.getInstance().logE("CINAPP.getInstance().getUId() = " + CINAPP.getInstance().getUId(), ", replyid = " + replyid);
                    // The reply target is stored only when a user was named and that user is not
                    // the current user.
                    if (replyid != 0 && CINAPP.getInstance().getUId() != replyid) {
                        mData.setReply_uid(replyid);
                        mData.setReply_username(replyUserName);
                    }
                    // The loop does not stop at the first match, so every comment whose id equals
                    // commentid gets the entry.
                    for (VideoCommentListData.DataBean item : mVideoCommentListAdapter.getData()) {
                        if (item.getId() == commentid) {
                            item.getReturn_reply().add(0, mData);
                        }
                    }

                    mVideoCommentListAdapter.notifyDataSetChanged();
                    if (null != mCommentDialog && mCommentDialog.isShowing()) {
                        mCommentDialog.dismiss();
                    }
                    et_reply.setText("");
                    et_reply.setHint("");
                    AndroidTool.showToast(getActivity(), mRequstData.getMsg());
                } else {
                    AndroidTool.showToast(getActivity(), mRequstData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("play_id", mVideoId + "");
                map.put("comment_id", commentid + "");
                map.put("replyuid", replyid + "");
                map.put("content", et_reply.getText().toString());
                CINAPP.getInstance().logE("addReplyComment", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap((map))));
                return CINAPP.getInstance().getMethodPostMap((map));
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 接收消息事件
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("VideoSwitchFragment = ", "onEventMainThread收到了消息：" + "getMsg  = " + event.getMsg() + ", getCode =" + event.getCode());
        if (event.getMsg().equals("ReplyComment")) {
            String str = event.getCode();
            String[] strings = str.split(",");
            // The reply fields are assigned before the video check, so a page receiving an event
            // for another video still has them overwritten; only the page with a matching video id
            // opens the dialog.
            commentid = Integer.parseInt(strings[0]);
            replyid = Integer.parseInt(strings[1]);//回复对象的用户ID

            replyUserName = strings[2];
            if (Integer.parseInt(strings[3]) == mVideoId) {
                et_reply.setHint("回复" + replyUserName);
                replyType = 1;
                showReplyDialog();
            }
        }

    }

    /**
     * Toggles the favourite state according to mData's iffav at send time. The tapped view stays
     * disabled until a result or error comes back.
     */
    private void doCollect(View view) {
        view.setEnabled(false);
        int iffav = mData.getIffav();
        String requestUrl = "https://api.videoshare.example/index.php/api/video/doCollect";
        CINAPP.getInstance().logE("doCollect", requestUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                CINAPP.getInstance().logE("doCollect", jsonObject);
                ReturnData mRequstData = MyTool.GsonToBean(jsonObject, ReturnData.class);
                tv_support.setEnabled(true);
                if (null == mRequstData) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else if (mRequstData.getCode() == Constant.Success || mRequstData.getCode() == 201) {
                    getVideoDetial();
                    AndroidTool.showToast(getActivity(), mRequstData.getMsg());
                } else {
                    try {
                        AndroidTool.showToast(getActivity(), mRequstData.getMsg());
                    } catch (Exception e) {

                    }
                }
                view.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("requestUrl", error.toString());
                view.setEnabled(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("play_id", mVideoId + "");
                // is_collect 1 when the video is currently a favourite and 2 when it is not.
                if (mData.getIffav() == 1) {
                    map.put("is_collect", "1");
                } else {
                    map.put("is_collect", "2");
                }
                CINAPP.getInstance().logE("doCollect", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap((map))));
                return CINAPP.getInstance().getMethodPostMap((map));

            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Lays out the reward amounts three per row, each row a RadioGroup from the layout, and
     * records every group in mRadioGroup at its row index.
     */
    private void initDashangRadio(final LinearLayout linearLayout, final List<String> extnums) {
        linearLayout.removeAllViews();
        LinearLayout.LayoutParams mMenuLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuLayoutParams.setMargins(10, 0, 10, 0);
        // The row count is the integer quotient size / 3, so Math.round has nothing left to round.
        // Example: six amounts give two rows, and row 1 shows amounts 3, 4 and 5.
        for (int i = 0; i < Math.round(extnums.size() / 3); i++) {
            RadioGroup radioGroup = (RadioGroup) LayoutInflater.from(
                    linearLayout.getContext()).inflate(
                    R.layout.dialog_dashang_radiogroup, null);
            RadioButton rb_dashang1 = radioGroup.findViewById(R.id.rb_dashang1);
            RadioButton rb_dashang2 = radioGroup.findViewById(R.id.rb_dashang2);
            RadioButton rb_dashang3 = radioGroup.findViewById(R.id.rb_dashang3);
            // Each button carries its row index, which the listeners use to find the amount and
            // which redioCheck leaves checked.
            rb_dashang1.setTag(i);
            rb_dashang2.setTag(i);
            rb_dashang3.setTag(i);
            mRadioGroup.add(i, radioGroup);
            linearLayout.addView(radioGroup, mMenuLayoutParams);

            if (i < Math.round(extnums.size() / 3) - 1) {
                rb_dashang1.setText(extnums.get(i * 3 + 0) + "积分");
                rb_dashang2.setText(extnums.get(i * 3 + 1) + "积分");
                rb_dashang3.setText(extnums.get(i * 3 + 2) + "积分");
            } else if (extnums.size() % 3 == 0) {
                rb_dashang1.setText(extnums.get(i * 3 + 0) + "积分");
                rb_dashang2.setText(extnums.get(i * 3 + 1) + "积分");
                rb_dashang3.setText(extnums.get(i * 3 + 2) + "积分");
            } else if (extnums.size() % 3 == 1) {
                rb_dashang1.setText(extnums.get(i * 3 + 0) + "积分");
                rb_dashang2.setText(extnums.get(i * 3 + 1) + "积分");
                rb_dashang3.setVisibility(View.GONE);
            } else if (extnums.size() % 3 == 2) {
                rb_dashang1.setText(extnums.get(i * 3 + 0) + "积分");
                rb_dashang2.setVisibility(View.GONE);
                rb_dashang3.setVisibility(View.GONE);

            }
            // A button checked in row r takes amount r*3 plus its column, writes it to et_dashang,
            // then clears the other rows.
            rb_dashang1.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        int i = (Integer) compoundButton.getTag();
                        dashang = extnums.get(i * 3 + 0);
                        et_dashang.setText(dashang + "");
                        redioCheck((Integer) compoundButton.getTag());
                    }
                }
            });
            rb_dashang2.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        int i = (Integer) compoundButton.getTag();
                        dashang = extnums.get(i * 3 + 1);
                        et_dashang.setText(dashang + "");
                        redioCheck((Integer) compoundButton.getTag());
                    }
                }
            });
            rb_dashang3.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        int i = (Integer) compoundButton.getTag();
                        dashang = extnums.get(i * 3 + 2);
                        et_dashang.setText(dashang + "");
                        redioCheck((Integer) compoundButton.getTag());
                    }
                }
            });

        }
    }

    /**
     * Clears every group except the given row, since separate RadioGroups do not clear each other.
     */
    private void redioCheck(int position) {
        CINAPP.getInstance().logE(TAG, "redioCheck position = " + position);
        for (int i = 0; i < mRadioGroup.size(); i++) {
            if (i != position) {
                mRadioGroup.get(i).clearCheck();
            }
        }
    }

    /**
     * Builds the reward dialog once and reuses it; every showing clears all rows so no earlier
     * choice stays checked.
     */
    private void showDashangDialog() {
        if (dashangDialog == null) {
            View editAreaView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.dialog_dashang, null);

            LinearLayout ll_dashang_radio = editAreaView.findViewById(R.id.ll_dashang_radio);
            initDashangRadio(ll_dashang_radio, Constant.EXTNUMS);
            TextView tv_cancel = editAreaView.findViewById(R.id.tv_cancel);
            dashang_tv_ok = editAreaView.findViewById(R.id.tv_ok);
            et_dashang = editAreaView.findViewById(R.id.et_dashang);
            et_liyou = editAreaView.findViewById(R.id.et_liyou);
            TextView tv_suiji = editAreaView.findViewById(R.id.tv_suiji);
            et_liyou.setVisibility(View.VISIBLE);
            tv_suiji.setVisibility(View.VISIBLE);
            // Fills the reason field with a random entry from Constant.WORD.
            tv_suiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Random rand = new Random();
                    et_liyou.setText(Constant.WORD[rand.nextInt(Constant.WORD.length)]);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    imm.hideSoftInputFromWindow(et_dashang.getWindowToken(), 0);
                    dashangDialog.dismiss();
                }
            });
            dashang_tv_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    imm.hideSoftInputFromWindow(et_dashang.getWindowToken(), 0);
                    // The confirm button stays unclickable until dashang gets a result or error,
                    // which stops double submission.
                    dashang_tv_ok.setClickable(false);
                    dashang();
                }
            });
            dashangDialog = new Dialog(getActivity(), R.style.DialogTheme);
            dashangDialog.setContentView(editAreaView);
            dashangDialog.setCanceledOnTouchOutside(false);
        }
        // clearCheck calls the listeners with isChecked false, which they ignore, so et_dashang
        // keeps its text.
        for (int i = 0; i < mRadioGroup.size(); i++) {
            mRadioGroup.get(i).clearCheck();
        }
        if (!dashangDialog.isShowing()) {
            dashangDialog.show();
        }
    }

    /**
     * Sends the reward for mData's video to its author. On success the history is reloaded and the
     * dialog closes; on failure the dialog stays open with the server message.
     */
    private void dashang() {
        String requestUrl = "https://api.videoshare.example/index.php/api/video/reward_video";
        CINAPP.getInstance().logE(TAG, "dashang", " url = " + requestUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                CINAPP.getInstance().logE(TAG, "dashang", jsonObject);
                ReturnData mRequstData = MyTool.GsonToBean(jsonObject, ReturnData.class);
                if (null == mRequstData) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else {
                    try {
                        if (mRequstData.getCode() == Constant.Success) {
                            AndroidTool.showToast(getActivity(), mRequstData.getMsg());
                            getDashangList();
                            if (dashangDialog.isShowing()) {
                                dashangDialog.dismiss();
                            }
                        } else {
                            AndroidTool.showToast(getActivity(), mRequstData.getMsg());
                        }
                    } catch (Exception e) {

                    }
                }

                dashang_tv_ok.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE(TAG, "dashang", error.toString());
                dashang_tv_ok.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("play_id", mData.getId() + "");
                // The score is whatever et_dashang holds when sent, so a typed amount replaces the
                // chosen button.
                map.put("score", et_dashang.getText().toString());
                map.put("to_uid", mData.getUid() + "");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                map.put("reason", et_liyou.getText().toString());
                return CINAPP.getInstance().getMethodPostMap((map));
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the history dialog once and reuses it; every call refetches the history so the list
     * is current.
     */
    private void showPingfenListDialog() {
        if (pingfenListDialog == null) {
            View editAreaView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.dialog_pingfen_list, null);
            pingfenListDialog = new Dialog(getActivity(), R.style.DialogTheme);
            pingfenListDialog.setContentView(editAreaView);
            pingfenListDialog.setCanceledOnTouchOutside(true);
            tv_nodata = (TextView) editAreaView.findViewById(R.id.tv_nodata);
            TextView tv_close = editAreaView.findViewById(R.id.tv_close);
            TextView tv_title = editAreaView.findViewById(R.id.tv_title);
            tv_title.setText("打赏列表");
            pingfen_listview = (ListView) editAreaView.findViewById(R.id.listview);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pingfenListDialog.dismiss();
                }
            });
            mPingfenListAdapter = new VideoDashangListAdapter(getActivity(), pingfenListData);
            pingfen_listview.setAdapter(mPingfenListAdapter);
        }
        if (!pingfenListDialog.isShowing()) {
            pingfenListDialog.show();
        }
        getDashangList();
    }

    /**
     * Bottom menu dialog with cancel, favourite and reward history entries; building it also
     * rebinds the page's tv_fav to call doCollect without the login check that initView set.
     */
    private void initMoreDialog() {
        moreDialog = new Dialog(getActivity(), R.style.EditBottomDialog);
        LinearLayout moredialogLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_xiaoshipin_more, null);
        img_shoucang = moredialogLayout.findViewById(R.id.img_shoucang);
        TextView tv_cancel = moredialogLayout.findViewById(R.id.tv_cancel);
        ll_shoucang = moredialogLayout.findViewById(R.id.ll_shoucang);
        ll_dashang_list = moredialogLayout.findViewById(R.id.ll_dashang_list);

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                moreDialog.dismiss();
            }
        });

        tv_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCollect(view);
            }
        });

        ll_dashang_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPingfenListDialog();
                moreDialog.dismiss();
            }
        });

        moreDialog.setContentView(moredialogLayout);
        Window dialogWindow = moreDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; //设置x坐标
        lp.y = 0;//设置y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;
        moredialogLayout.measure(0, 0);
        int height = moredialogLayout.getMeasuredHeight(); //获取dialog的高度
        lp.height = height;
        lp.alpha = 1.0f;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
    }

    /**
     * Builds the menu dialog lazily on first use.
     */
    private void showMoreDialog() {
        if (null == moreDialog) {
            initMoreDialog();
        }
        if (!moreDialog.isShowing()) {
            moreDialog.show();
        }

    }

    /**
     * Loads reward history for mData's video, so it does nothing before detail has loaded.
     */
    private void getDashangList() {
        if (null == mData) {
            return;
        }
        String dashanghistory_url = "https://api.videoshare.example/index.php/api/video/get_videoreward_history?play_id=" + mData.getId();
        CINAPP.getInstance().logE(TAG, "pingfen", " url = " + CINAPP.getInstance().getMethodGETUrl(dashanghistory_url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(dashanghistory_url), new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                CINAPP.getInstance().logE(TAG, "pingfen", jsonObject);

                ReturnData mRequstData = MyTool.GsonToBean(jsonObject, ReturnData.class);
                if (null == mRequstData) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else {
                    try {
                        if (mRequstData.getCode() == Constant.Success) {
                            GetVideoDaShangList getVideoDaShangList = MyTool.GsonToBean(jsonObject, GetVideoDaShangList.class);
                            // Replaces the shared list reference; the dialog adapter gets the new
                            // list handed to it, and MyAdapter reads the field. Exceptions in this
                            // branch are caught silently and the code after the try still runs.
                            pingfenListData = getVideoDaShangList.getData();
                            CINAPP.getInstance().logE(TAG, "pingfenListData.size() = ", pingfenListData.size() + "");
                            mPingfenListAdapter.setPingfenListData(pingfenListData);
                            mPingfenListAdapter.notifyDataSetChanged();
                            myAdapter.notifyDataSetChanged();
                        } else {
                            AndroidTool.showToast(getActivity(), mRequstData.getMsg());
                        }
                    } catch (Exception e) {

                    }
                }

                // tv_nodata exists only after the history dialog has been built once, so before
                // that only the ticker is updated.
                if (null != tv_nodata) {
                    if (pingfenListData.size() > 0) {
                        tv_nodata.setVisibility(View.GONE);
                        pingfen_listview.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodata.setVisibility(View.VISIBLE);
                        tv_nodata.setText("暂无打赏数据");
                        pingfen_listview.setVisibility(View.GONE);
                    }
                }
                // A new adapter on every response puts the ticker back at position 0, so the
                // scroll restarts from the top.
                myAdapter = new MyAdapter();
                myRecyclerView.setAdapter(myAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE(TAG, "pingfen", error.toString());
                if (null != tv_nodata) {
                    if (pingfenListData.size() > 0) {
                        tv_nodata.setVisibility(View.GONE);
                        pingfen_listview.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodata.setVisibility(View.VISIBLE);

                        pingfen_listview.setVisibility(View.GONE);
                    }
                }
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the author's verification info and shows at most one badge. It returns early when
     * requestQueue is null; getVideoDetial sets it before calling.
     */
    public void getRenZhengInfo(int uid) {
        if (requestQueue == null) {
            return;
        }
        String renzhengUrl = "https://verify.videoshare.example/plugin.php?id=nimba_verify:appconfig&do=info" + "&uid=" + uid;
        CINAPP.getInstance().logE("getRenZhengInfo", CINAPP.getInstance().getMethodGETUrl(renzhengUrl));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(renzhengUrl), new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                CINAPP.getInstance().logE("getRenZhengInfo ReturnData", jsonObject);
                try {
                    ReturnData resultData2 = MyTool.GsonToBean(jsonObject, ReturnData.class);
                    if (null == resultData2) {
                        AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    } else if (resultData2.getCode() == Constant.Success) {
                        RenZhengInfoData getRenZhengInfoData = MyTool.GsonToBean(jsonObject, RenZhengInfoData.class);

                        String verify_1_status = getRenZhengInfoData.getInfo().getVerify_1_status();
                        String verify_2_status = getRenZhengInfoData.getInfo().getVerify_2_status();
                        String verify_1_title = getRenZhengInfoData.getInfo().getVerify_1_title();
                        String verify_2_title = getRenZhengInfoData.getInfo().getVerify_2_title();
                        // A non-null verify_2_status other than "0", "1" or "2" with a non-empty
                        // verify_2 title shows that title with the ic_rzh_qiye icon; otherwise
                        // verify_1 gets the same test and shows with the ic_rzh_geren icon, or the
                        // badge is hidden. Example: verify_2_status "3" with title "T" shows "T".
                        if (null != verify_2_status) {
                            if ("0".equals(verify_2_status) || "1".equals(verify_2_status) || "2".equals(verify_2_status) || "".equals(verify_2_title)) {
                                if("0".equals(verify_1_status) || "1".equals(verify_1_status) || "2".equals(verify_1_status) || "".equals(verify_1_title)) {
                                    tv_renzheng.setVisibility(View.GONE);
                                } else {
                                    tv_renzheng.setText(verify_1_title);
                                    Drawable drawable = tv_renzheng.getResources().getDrawable(R.mipmap.ic_rzh_geren);
                                    tv_renzheng.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                    tv_renzheng.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tv_renzheng.setText(verify_2_title);
                                tv_renzheng.setVisibility(View.VISIBLE);
                                Drawable drawable = tv_renzheng.getResources().getDrawable(R.mipmap.ic_rzh_qiye);
                                tv_renzheng.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            }
                        } else if (null == verify_1_status) {
                            tv_renzheng.setVisibility(View.GONE);
                        } else if ("0".equals(verify_1_status) || "1".equals(verify_1_status) || "2".equals(verify_1_status) || "".equals(verify_1_title)) {
                            tv_renzheng.setVisibility(View.GONE);
                        } else {
                            tv_renzheng.setText(verify_1_title);
                            tv_renzheng.setVisibility(View.VISIBLE);
                            Drawable drawable = tv_renzheng.getResources().getDrawable(R.mipmap.ic_rzh_geren);
                            tv_renzheng.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading the response hides the badge.
                    tv_renzheng.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getRenZhengInfo", error.toString());
            }
        });

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    private void initVideoCommentListAdapter() {
    }

    /**
     * Holds one ticker row: name with reason, and the reward amount.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public TextView tv_num;

        public MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_name);
            tv_num = view.findViewById(R.id.tv_num);
        }
    }

    /**
     * Ticker adapter over pingfenListData that repeats the entries so the Handler can keep
     * scrolling down.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        //返回一个ViewHolder实例
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_video_recyclerview, parent, false);
            MyViewHolder holder = new MyViewHolder(view);


            return holder;
        }

        //设置ViewHolder显示的子
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            CINAPP.getInstance().logE("onBindViewHolder pingfen position =" + position);
            // With no rewards, every row shows the invitation text and hides the amount.
            if (null != pingfenListData && pingfenListData.size() != 0) {
                holder.textView.setVisibility(View.VISIBLE);
                holder.tv_num.setVisibility(View.VISIBLE);

                // Wraps positions onto the list. Example: with three entries, position 7 shows
                // entry 1.
                int i = position % pingfenListData.size();

                holder.textView.setText(pingfenListData.get(i).getUsername() + "：" + pingfenListData.get(i).getReason());

                holder.tv_num.setText("打赏" + pingfenListData.get(i).getNum() + "积分");
            } else {
                holder.textView.setText("请为您喜欢的视频打赏一下吧！");
                holder.textView.setVisibility(View.VISIBLE);
                holder.tv_num.setVisibility(View.GONE);
            }

        }

        //返回很大的数量，使打赏列表循环滚动
        @Override
        public int getItemCount() {
            // A fixed large count keeps the list scrolling, with positions wrapped by
            // onBindViewHolder.
            return 100000;
        }

    }


}
