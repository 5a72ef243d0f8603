/*
 * Shows one article with its comments: onCreate reads the article id (tid) from a deep link or
 * from intent extras, then init builds a RecyclerView whose header holds a WebView for the article
 * body and whose rows are paginated comments. Separate Volley requests fetch the article detail,
 * the comment pages, the user's moderation powers and the rating credit base, and each response
 * writes into the shared fields and views. The fields refreshType, page and sort decide whether a
 * comment response replaces or extends mData. User actions (like, collect, share, comment with
 * images uploaded to OSS, rate, block, delete) each send their own request and, on success, reload
 * the comment list or update an icon. init must run before the first requests, because their
 * responses write into views and the adapter that it creates.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.exception.FMException;
import cn.zenbedex.android.shell.inter.FMCallback;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.imagetoview.MyPhotoImagePagerActivity;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.adapter.PingfenListAdapter;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostPingfenList;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.ZixunInfo;
import com.example.oceanpowerchemical.model.ShareModel;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.ItemLongClickedPopWindow;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.example.oceanpowerchemical.widget.ShareDialog;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks from the bottom bar and the title bar through the onClick switch below. The
 * SwipeRefreshLayout callback only reloads the WebView. Pull-to-refresh of comments goes through
 * the VRefreshLayout listener that init registers.
 */
public class ZixunInfoActivity extends SlidingActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "-- ZixunInfoActivity -- ";
    public WebView webView;
    public ProgressBar progressBar;
    public int type = 0;
    /**
     * RecyclerView添加的头
     */
    public View headView;
    public View footerView;
    /**
     * Starts as an empty bean, so taps that arrive before getZixunInfo returns read default
     * values. A successful detail response replaces it. The collect calls flip its iffav flag
     * locally, so the next tap on the star sends the opposite request.
     */
    public ZixunInfo.DataBean dataBean = new ZixunInfo.DataBean();
    public TextView post_title;
    public TextView tv_more_view;
    public RoundImageView img_main;
    public TextView tv_auther;
    public TextView tv_time;
    public TextView tv_pingfen;
    public TextView tv_dashang;
    public TextView tv_focus;
    /**
     * Rebuilt from scratch on every check_power response, before the result code is checked. Each
     * sub-bean stays null unless the server listed that power. manage() and commentEditDialog hide
     * the matching buttons when the sub-bean is null.
     */
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    public TextView tv_pingfen_list;
    public TextView tv_sort;
    /**
     * Sent as the sort query parameter of the comment request: SORT_ASC "0" is oldest first and
     * SORT_DESC "1" is newest first. It is reset to ascending in onCreate and onNewIntent. tv_sort
     * flips it between the two values.
     */
    public String sort;
    public static final String SORT_ASC = "0";
    public static final String SORT_DESC = "1";
    public TextView havefile_hint;
    public RelativeLayout rl_havefile;
    public NoScrollGridView gv_img;
    public LinearLayout ll_nodata;
    public LinearLayout ll_content;

    /**
     * Image URLs that the page passes to the image bridge. img_preview replaces the whole list,
     * and the handler copies it into the intent for the image pager.
     */
    public List<String> imgs = new ArrayList<>();
    public int pagerPosition;
    /**
     * 1-based comment page. Every full refresh resets it to 1. Only the load-more listener
     * increments it, so after page 1 the first load-more asks for page 2.
     */
    public int page = 1;
    public int t_id;
    /**
     * Selects how a comment response is applied: 2 appends a loaded page to the adapter, and any
     * other value replaces the list. A value of 3 makes getZixunCommentList request page 1
     * whatever page holds.
     */
    public int refreshType;
    public PostCommentAdapter mZixunCommentAdapter;
    /**
     * Backing list shared with mZixunCommentAdapter. Full refreshes clear and refill it in place.
     * Child-click handlers index it by adapter data position to find the tapped comment.
     */
    public List<GetPostCommentList.DataBean> mData = new ArrayList<>();
    public List<GetPostPingfenList.DataDataBean> pingfenListData = new ArrayList<>();
    public List<RadioGroup> mRadioGroup = new ArrayList<>();
    public String dashang = "";
    /**
     * Expand state of the article WebView. At 1, the next tap on rl_more shrinks the WebView to
     * 200dp and stores 0. At 0, the tap restores oldWebHeight and stores 1. getZixunInfo sets it
     * to 1 after loading the page.
     */
    public int load_more = 0;
    public int getHeightCount = 0;
    public int[] titleLocation = new int[2];
    public int oldHeight = 0;
    public int oldWebHeight;
    public Dialog commentDelDialog;
    public Dialog commentEditDialog;
    public PingfenListAdapter mPingfenListAdapter;
    public TextView tv_nodata;
    public ListView pingfen_listview;
    public Dialog pingfenListDialog;
    public Dialog pingBiDialog;
    public EditText et_dashang;
    public TextView tvGo;
    public TextView tv_topic_title;
    public RelativeLayout rl_auther;
    public RelativeLayout rl_more;
    public int isShowCount = 0;
    public Intent intent;
    public int reward = 0;
    public Dialog pinfenDialog;
    public EditText et_pingfen;
    public EditText et_liyou;
    public RequestQueue requestQueue;
    public TextView ping_hint;
    public TextView pingfen_tv_ok;
    public String zixunUrl;
    public TextView dashang_tv_ok;
    public String title;
    public PopupWindow manage_pop = null;
    public LinearLayout ll_popup;

    /**
     * 评分理由
     */
    public String[] word = {"说得真好", "不错，赞一个", "给力", "有才", "不错，支持下"};
    @BindView(R.id.tv_right2)
    public TextView tv_admire;
    public ItemLongClickedPopWindow itemLongClickedPopWindow;
    public String imgurl;
    public int articleid;
    public InputMethodManager imm;
    public int imgheight;
    public int imgwidth;
    /**
     * -1 until the rate option of a comment is chosen. commentEditDialog then stores that
     * comment's pid and author uid, and the rating dialog's OK button passes them to pingfen at
     * click time.
     */
    public int pingfen_pid = -1;
    public int pingfen_to_uid = -1;
    /**
     * Message 1 is posted by the image bridge's img_preview. It opens MyPhotoImagePagerActivity
     * from the handler's looper with the current imgs list and the tapped index.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                CINAPP.getInstance().logE(TAG, "aaa", imgs.get(0) + "==imgs//key==" + pagerPosition);
                // The extra needs an ArrayList, while img_preview stores a fixed-size list from
                // Arrays.asList, so the URLs are copied first.
                ArrayList<String> mUrlList = new ArrayList<>(imgs);
                intent = new Intent(ZixunInfoActivity.this, MyPhotoImagePagerActivity.class);

                intent.putStringArrayListExtra("image_urls", mUrlList);
                intent.putExtra("image_index", pagerPosition);
                startActivity(intent);
            }
        }
    };

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.tv_web_comment)
    public TextView tv_web_comment;
    @BindView(R.id.tv_web_zan)
    public TextView tv_web_zan;
    @BindView(R.id.tv_web_share)
    public TextView tv_web_share;
    @BindView(R.id.tv_web_collect)
    public TextView tv_web_collect;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_web_comment_num)
    public TextView tv_web_comment_num;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.main_rl_auther)
    public RelativeLayout main_rl_auther;
    @BindView(R.id.main_img_main)
    public RoundImageView main_img_main;
    @BindView(R.id.main_tv_auther)
    public TextView main_tv_auther;
    @BindView(R.id.main_tv_time)
    public TextView main_tv_time;
    @BindView(R.id.main_tv_focus)
    public TextView main_tv_focus;
    public String from;
    @BindView(R.id.tv_right1)
    public TextView tv_right1;
    @BindView(R.id.img_right)
    public ImageView imgRight;
    @BindView(R.id.mainLayout)
    public RelativeLayout mainLayout;
    public LinearLayout ll_addCommentPop;
    public LinearLayout ll_noScrollgridview;
    public NoScrollGridView noScrollgridview;
    public TextView tv_img;
    public TextView tv_quanping;
    public RelativeLayout parent;
    public EditText etContent;
    public PopupWindow addCommentPop = null;
    public LittleImageGridAdapter imageGridAdapter;
    public String img = "";
    /**
     * Device string that the FMAgent callback in initZenbeDex stores. The private addComment sends
     * it as black_box. While it is still null, the concatenation there sends the text "null".
     */
    public String tdBlackBox;
    public ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup order matters: views are bound and the EventBus subscription is registered before
        // any request, and init runs before the four fetches so their responses find the adapter,
        // the header views and requestQueue.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_info);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);// 让View支持透明背景
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so the comment
        // popup anchored at the bottom of mainLayout stays visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        getIntent().getScheme();
        // A deep link carries tid as a query parameter. Integer.parseInt throws
        // NumberFormatException for a missing or non-numeric value, and that case falls back to 0.
        // A plain intent instead supplies title, tid (default 0) and the From marker that the
        // footer reads.
        Uri uri = getIntent().getData();
        sort = SORT_ASC;
        if (uri != null) {
            try {
                t_id = Integer.parseInt(uri.getQueryParameter("tid"));
            } catch (NumberFormatException e) {
                t_id = 0;
            }
        } else {
            title = getIntent().getStringExtra("title");
            t_id = getIntent().getIntExtra("tid", 0);
            from = getIntent().getStringExtra("From");
        }

        // Comment thumbnails are one third of the screen width less 60 px. For example, a 1080 px
        // wide screen gives (1080 - 60) / 3 = 340 px, which PostCommentAdapter receives as its
        // image width.
        imgwidth = WindowUtils.getAndroiodScreenWidth(this);
        imgheight = WindowUtils.getAndroiodScreenHeight(this);
        imgwidth = (imgwidth - 60) / 3;
        // init creates the adapter, the header and footer, the dialogs and requestQueue.
        // getZixunInfo and check_power add to requestQueue without checking it, so init has to
        // come first.
        init();
        getZixunCommentList();
        getZixunInfo();
        check_power();
        getScoreBase();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        CINAPP.getInstance().logE(TAG, t_id + "== t_id, ");
    }

    @Override
    public void onDestroy() {
        // Paired with the register call in onCreate, so the sticky subscriber stops receiving
        // events once the activity is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscriber for the comment popup. After an image is removed ("DelImg"), the send
     * button stays enabled while any attached image remains. With no images it is enabled only if
     * the text, after MyTool.replaceBlank, is non-empty, so a message of only spaces cannot be
     * sent.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(final FirstEvent event) {
        super.onEventMainThread(event);
        if (event.getMsg().equals("DelImg")) {
            if (images != null && images.size() > 0) {
                ll_noScrollgridview.setVisibility(View.VISIBLE);
                tvGo.setEnabled(true);
            } else {
                ll_noScrollgridview.setVisibility(View.GONE);
                if (TextUtils.isEmpty(MyTool.replaceBlank(etContent.getText().toString()))) {
                    tvGo.setEnabled(false);
                } else {
                    tvGo.setEnabled(true);
                }
            }
        }
    }

    /**
     * Wires the title bar, the pull-to-refresh listener, the header and footer views, the comment
     * adapter with its listeners and the long-press image popup, then prepares the progress dialog
     * and the WebView.
     */
    private void init() {
        tv_right1.setVisibility(View.VISIBLE);
        tv_admire.setVisibility(View.GONE);
        imgRight.setVisibility(View.VISIBLE);
        Drawable speak = getResources().getDrawable(R.mipmap.ic_search_black);
        tv_right1.setCompoundDrawablesWithIntrinsicBounds(speak, null, null, null);
        imgRight.setImageResource(R.mipmap.post_info_more1);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tv_web_comment_num.setVisibility(View.GONE);
        // Pull-to-refresh reloads both the first comment page (replacing the list) and the article
        // detail, so counters such as replies and the like and collect icons are updated too.
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshType = 1;
                page = 1;
                getZixunCommentList();
                getZixunInfo();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Inflated against the list's parent with attachToRoot false, so layout params resolve
        // while the adapter takes the views as header and footer.
        headView = getLayoutInflater().inflate(R.layout.activity_zixun_info_header,
                (ViewGroup) rvList.getParent(), false);
        footerView = getLayoutInflater().inflate(R.layout.activity_post_info_footer,
                (ViewGroup) rvList.getParent(), false);
        // The WebView sits inside the header view, so the article scrolls as item 0 of the
        // RecyclerView above the comments. Every header widget is looked up here once.
        webView = (WebView) headView.findViewById(R.id.webView);
        progressBar = (ProgressBar) headView.findViewById(R.id.progressBar);
        tv_topic_title = (TextView) footerView.findViewById(R.id.tv_topic_title);
        post_title = (TextView) headView.findViewById(R.id.post_title);
        tv_more_view = (TextView) headView.findViewById(R.id.tv_more_view);
        img_main = (RoundImageView) headView.findViewById(R.id.img_main);
        tv_auther = (TextView) headView.findViewById(R.id.tv_auther);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        tv_focus = (TextView) headView.findViewById(R.id.tv_focus);
        tv_pingfen = (TextView) headView.findViewById(R.id.tv_pingfen);
        tv_dashang = (TextView) headView.findViewById(R.id.tv_dashang);
        tv_pingfen_list = (TextView) headView.findViewById(R.id.tv_pingfen_list);
        tv_sort = (TextView) headView.findViewById(R.id.tv_sort);
        havefile_hint = (TextView) headView.findViewById(R.id.havefile_hint);
        rl_havefile = (RelativeLayout) headView.findViewById(R.id.rl_havefile);
        rl_more = (RelativeLayout) headView.findViewById(R.id.rl_more);
        rl_auther = (RelativeLayout) headView.findViewById(R.id.rl_auther);
        gv_img = (NoScrollGridView) headView.findViewById(R.id.gv_img);
        ll_nodata = (LinearLayout) headView.findViewById(R.id.ll_nodata);
        ll_content = (LinearLayout) headView.findViewById(R.id.ll_content);
        tv_web_comment.setOnClickListener(this);
        tv_web_zan.setOnClickListener(this);
        tv_web_collect.setOnClickListener(this);
        tv_web_share.setOnClickListener(this);
        tv_topic_title.setText("全部资讯");
        // Leads to the full article list. If this screen was not opened with From "ZixunList", a
        // new ZixunListActivity is started first. Either way this activity then finishes, so a
        // user who came from the list goes back to it.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"ZixunList".equals(from)) {
                    intent = new Intent(getApplicationContext(), ZixunListActivity.class);
                    intent.putExtra("title", "资讯");
                    startActivity(intent);
                }
                finish();
            }
        });
        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CINAPP.getInstance().logE(TAG, "oldWebHeight  = " + oldWebHeight);
                // Collapsing sets a fixed 200dp height, converted to px for the layout params.
                // Expanding restores oldWebHeight, and the label text shows which action the next
                // tap will perform.
                if (load_more == 1) {
                    webView.setVisibility(View.VISIBLE);
                    load_more = 0;
                    tv_more_view.setText("展开全部...");
                    ViewGroup.LayoutParams paramsY = webView.getLayoutParams();
                    paramsY.height = WindowUtils.dp2px(ZixunInfoActivity.this, 200);
                    webView.setLayoutParams(paramsY);

                } else {
                    webView.setVisibility(View.VISIBLE);
                    load_more = 1;
                    tv_more_view.setText("向上收起...");
                    ViewGroup.LayoutParams paramsY = webView.getLayoutParams();
                    paramsY.height = oldWebHeight;
                    webView.setLayoutParams(paramsY);
                }
            }
        });

        // Flips the sort order and reloads page 1, replacing the list. The sort label and icon are
        // updated when the response arrives, in getZixunCommentList, not here.
        tv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(sort)) {
                    sort = SORT_ASC;
                } else {
                    sort = SORT_DESC;
                }
                refreshType = 1;
                page = 1;
                getZixunCommentList();
            }
        });

        // setIsZixun(1) puts the shared comment adapter in its article mode, and imgwidth sizes
        // the comment thumbnails.
        mZixunCommentAdapter = new PostCommentAdapter(this, imgwidth, mData);
        mZixunCommentAdapter.setIsZixun(1);
        // Appends the next page: refreshType 2 makes the response add rows rather than replace
        // them, and page is incremented before the request is built.
        mZixunCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                refreshType = 2;
                page++;
                getZixunCommentList();
            }
        }, rvList);
        rvList.addItemDecoration(new RecyclerViewDivider(
                getApplicationContext(), LinearLayoutManager.VERTICAL, WindowUtils.dp2px(getApplicationContext(), 2), ContextCompat.getColor(getApplicationContext(), R.color.line)));
        rvList.setAdapter(mZixunCommentAdapter);
        // Added after setAdapter, so the header occupies layout position 0 and the first comment
        // sits at position 1. The tv_web_comment scroll logic relies on that layout.
        mZixunCommentAdapter.addHeaderView(headView);
        mZixunCommentAdapter.addFooterView(footerView);

        // Row taps do nothing for logged-in users. With uid -1 (logged out) they open the login
        // screen with a slide animation.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (CINAPP.getInstance().getUId() == -1) {
                    Intent intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });
        // Dispatches taps on a comment's sub-views by view id. position indexes mData, so each
        // branch works on the tapped comment. Returning false leaves the event to other handlers.
        mZixunCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.icon_comment:
                    case R.id.tv_user_name:
                        gotoAutherPage((mData.get(position).getUid()), 111);
                        break;
                    case R.id.tv_credit_sum:
                        // Opens the tapped comment's rating list, chosen by its pid, in a
                        // WebDealingActivity.
                        intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                        intent.putExtra("url", "https://app.forum.example/index.php/topic/topic_post/score1.html?pid=" + mData.get(position).getPid());
                        intent.putExtra("title", "评分列表");
                        startActivityForResult(intent, 0);
                        break;
                    case R.id.tv_more:
                        commentEditDialog(mData.get(position), position);
                        break;
                    case R.id.tv_recomment:
                        // Replying needs a login. The reply screen is started with request 321,
                        // and onActivityResult reloads the list when it returns result code 234.
                        // Without a login, the login screen opens with request 111.
                        if (CINAPP.getInstance().getUId() != -1) {
                            intent = new Intent(getApplicationContext(), PostInfo_commentActivity.class);
                            intent.putExtra("t_id", t_id + "");
                            intent.putExtra("post_id", t_id + "");
                            intent.putExtra("comment_id", "" + mData.get(position).getPid());
                            intent.putExtra("comment", (Serializable) mData.get(position));
                            startActivityForResult(intent, 321);
                        } else {
                            intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                            startActivityForResult(intent, 111);
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        }
                        break;
                    case R.id.tv_zan:
                        // Likes the tapped comment. Passing the row view, rather than null, tells
                        // addTopicZan not to change the article-level like icon.
                        addTopicZan(mData.get(position).getUid(), mData.get(position).getPid(), view, mData.get(position).getZannum());
                        break;
                }

                return false;
            }
        });
        // Popup shown on a long press over an image in the article. Its view option only closes
        // it, while its save option starts FileUtils.SaveImage for the URL stored in imgurl by the
        // long-press handler.
        itemLongClickedPopWindow = new ItemLongClickedPopWindow(this, 5,
                WindowUtils.dp2px(getApplicationContext(), 90), WindowUtils.dp2px(getApplicationContext(), 45));
        // 设置按钮的点击事件
        itemLongClickedPopWindow.getView(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemLongClickedPopWindow.dismiss();
            }
        });
        itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemLongClickedPopWindow.dismiss();
                new FileUtils.SaveImage(imgurl).execute();
            }
        });

        // pd must exist before the WebView is configured, because onPageFinished and onPause
        // dismiss it.
        initDialog();
        initWebiew(webView);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the shared progress dialog. The share callback shows it, while onPageFinished and
     * onPause dismiss it. Touches outside do not close it.
     */
    private void initDialog() {
        pd = new ProgressDialog(ZixunInfoActivity.this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("正在加载中...");

    }

    /**
     * Reloads only the article page. It does not refetch the comments or the article detail.
     */
    @Override
    public void onRefresh() {
        webView.reload();
    }

    /**
     * Applies every setting, bridge and client to the given WebView. onNewIntent calls it again
     * for the WebView it creates, so both instances are set up the same way.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew(final WebView wv) {
        // Mixed-content compatibility mode lets a secure page load some insecure sub-resources.
        // The setting exists only on API 21 and above, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            //Android 5.0以上
            wv.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置不出现系统滚动条
        wv.setVerticalScrollBarEnabled(false);
        wv.setHorizontalScrollBarEnabled(false);
        // Local file access is off, while JavaScript, DOM storage and the database stay on,
        // because the page calls back into the app through the bridges added below.
        wv.getSettings().setAllowFileAccess(false);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);
        wv.setWebChromeClient(wvcc);
        wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        // wvcc.onProgressChanged lifts the image block again once progress reaches 100, so text
        // renders before pictures.
        wv.getSettings().setBlockNetworkImage(true);// 把图片加载放在最后来加载渲染
        // The page reaches the app through four bridge objects, named topics, topic, image and
        // plate. Only methods annotated @JavascriptInterface are callable from script.
        wv.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void add_comment(String comment_id, String t_id, String post_id) {
                // A logged-in user gets the add-comment screen with the ids the page passed,
                // started with request 321 so that result 234 reloads the list. Otherwise login
                // opens with request 111.
                if (CINAPP.getInstance().getUId() != -1) {
                    CINAPP.getInstance().logE(TAG, "ZixunInfo add_comment", comment_id + "==comment_id");
                    intent = new Intent(getApplicationContext(), AddCommentsActivity.class);
                    intent.putExtra("t_id", t_id);
                    intent.putExtra("post_id", post_id);
                    intent.putExtra("comment_id", comment_id);
                    startActivityForResult(intent, 321);
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        }, "topics");
        wv.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url, String title) {
                // Opens any link the page hands over, with its title, in a WebDealingActivity
                // rather than inside this WebView.
                CINAPP.getInstance().logE(TAG, "ZixunInfo", "go_url url=" + url);
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivityForResult(intent, 0);
            }
        }, "topic");
        wv.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void img_preview(String[] img, int position) {

                // Stores the page's image list and the tapped index, then hands over to the
                // handler, which starts the image pager.
                imgs = Arrays.asList(img);
                pagerPosition = position;
                handler.sendEmptyMessage(1);
            }
        }, "image");

        wv.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_plate(String tid) {
                int plateTid;
                // A tid that does not parse as an int is ignored, so no TopicPlateActivity is
                // started with a bad id.
                try {
                    plateTid = Integer.parseInt(tid);
                } catch (NumberFormatException e) {
                    return;
                }
                intent = new Intent(getApplicationContext(), TopicPlateActivity.class);
                intent.putExtra("tid", plateTid);
                startActivity(intent);
            }
        }, "plate");

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url", url);
                // Only the article's own detail URL loads in place. Every other link opens in a
                // new ZixunActivity. Returning true in both cases tells the WebView that
                // navigation was handled here.
                if (zixunUrl.equals(url)) {
                    view.loadUrl(url);
                } else {
                    intent = new Intent(ZixunInfoActivity.this, ZixunActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "资讯");
                    startActivityForResult(intent,0);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // The progress dialog is closed once the page finishes. The heights are only
                // logged.
                pd.dismiss();
                int h = view.getMeasuredHeight();
                CINAPP.getInstance().logE(TAG, WindowUtils.dp2px(ZixunInfoActivity.this, 160) + "=dp2px , onPageFinished", view.getContentHeight() + " = getContentHeight, height = " + h);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // After a load error, the WebView is pointed at an empty URL.
                wv.loadUrl("");
            }
        });
        // Only a long press on an image hit stores its URL and shows the save popup. Returning
        // false in every case leaves the long press to the WebView's default handling.
        wv.getView().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                final WebView.HitTestResult result = webView.getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    imgurl = result.getExtra();
                    itemLongClickedPopWindow.showAtLocation(view, Gravity.CENTER, 0, 10);
                }
                return false;
            }
        });
    }

    /**
     * Shared by every WebView that initWebiew sets up. It logs page titles and drives the header's
     * progress bar.
     */
    public WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView arg0, String arg1) {
            super.onReceivedTitle(arg0, arg1);
            CINAPP.getInstance().logE(TAG, "ANDROID_LAB", "TITLE=" + arg1);
        }

        @Override
        public void onProgressChanged(WebView arg0, int arg1) {
            super.onProgressChanged(arg0, arg1);
            // At 100 the bar hides and images are unblocked on the current webView field, undoing
            // setBlockNetworkImage(true) from initWebiew.
            if (arg1 >= 100) {
                progressBar.setVisibility(View.GONE);
                webView.getSettings().setBlockNetworkImage(false);

            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(arg1);
            }
        }
    };

    @Override
    public void onClick(View view) {

        // Dispatches clicks from the bottom bar and the title bar. Collect, search and add-comment
        // need a login. Like, share and the comment-scroll button work for everyone.
        switch (view.getId()) {
            case R.id.img_back:
                // Back first steps through the WebView's history and closes the screen only when
                // no page is left to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.img_right:
                ToShare();
                break;
            case R.id.rl_comment:
                if (CINAPP.getInstance().getUId() != -1) {
                    addComment(t_id + "", t_id + "", "");
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                break;
            case R.id.tv_web_comment:
                // Toggles between the article and the comments. If the first visible row is
                // already past the header (position 1 or more), it scrolls back to 0. Otherwise it
                // scrolls to 1, the first comment. With no comments it always targets 0. Each
                // scroll is repeated after 500 ms: for a target beyond the last visible row, the
                // first smoothMoveToPosition only brings it into view, and the second aligns its
                // top.
                if (mZixunCommentAdapter.getData() != null &&
                        mZixunCommentAdapter.getData().size() > 0) {
                    if (rvList.getChildLayoutPosition(rvList.getChildAt(0)) >= 1) {
                        smoothMoveToPosition(rvList, 0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothMoveToPosition(rvList, 0);
                            }
                        }, 500);
                    } else {
                        smoothMoveToPosition(rvList, 1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothMoveToPosition(rvList, 1);
                            }
                        }, 500);
                    }
                } else {
                    smoothMoveToPosition(rvList, 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smoothMoveToPosition(rvList, 0);
                        }
                    }, 500);
                }
                break;
            case R.id.tv_web_share:
                ToShare();
                break;
            case R.id.tv_web_collect:
                if (CINAPP.getInstance().getUId() != -1) {
                    // Sends 1 (add) when iffav is not 1 and 0 (remove) when it is 1.
                    // addArticleCollections passes 0 on to delCollections.
                    addArticleCollections(dataBean.getIffav() != 1 ? 1 : 0);
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                break;
            case R.id.tv_web_zan:
                // Likes the article itself through its author id and pid. The view is null, so a
                // successful reply switches the bottom like icon on.
                addTopicZan(dataBean.getAutherid(), dataBean.getPid(), null, 0);
                break;
            case R.id.tv_right1:
                if (CINAPP.getInstance().getUId() != -1) {
                    intent = new Intent(getApplicationContext(), SeekPostActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                break;
            case R.id.tv_right2:
                if (CINAPP.getInstance().getUId() != -1) {
                    addArticleCollections(dataBean.getIffav() != 1 ? 1 : 0);
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                break;
        }
    }

    /**
     * Both the confirm button and cancelling the dialog finish the activity, so this dialog is
     * only used for states where the article cannot be shown.
     */
    private void showDialog(String msg) {
        Dialog dialog = new MyDialog(this, R.style.MyDialogStyle, "提示", msg, "", "确定", new OnCustomDialogListener() {
            @Override
            public void doPositive() {
                finish();
            }

            @Override
            public void doNegative() {
            }
        });
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * GET with the current user id and tid, passed through getMethodGETUrl. A successful reply
     * replaces dataBean, loads its detail URL, marks the WebView expanded and sets the collect
     * icon, the like icon and the reply counter.
     */
    private void getZixunInfo() {
        String url = "https://api.forum.example/index.php/api/Article/getArticleDetail" + "?user_id=" + CINAPP.getInstance().getUId() +
                "&tid=" + t_id;
        CINAPP.getInstance().logE(TAG, "getZixunInfo url =", CINAPP.getInstance().getMethodGETUrl(url));

        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {

                        CINAPP.getInstance().logE(TAG, "getZixunInfo", arg0);
                        // The reply is first read as a ReturnData to check its code. The full
                        // ZixunInfo parse happens only on success. Any other code shows the server
                        // message in the dialog, which finishes the activity.
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (returnData.getCode() == Constant.Success) {
                            ZixunInfo resultData = MyTool.GsonToBean(arg0, ZixunInfo.class);
                            dataBean = resultData.getData();
                            // A null or empty detail URL shows the dialog saying the post does not
                            // exist. Closing that dialog finishes the activity.
                            if (resultData.getData().getDetailurl() == null || "".equals(resultData.getData().getDetailurl())) {
                                showDialog("此帖不存在");
                            }
                            // zixunUrl is what shouldOverrideUrlLoading compares against, so links
                            // back to the article itself load in place.
                            zixunUrl = resultData.getData().getDetailurl();
                            webView.loadUrl(zixunUrl);
                            webView.setVisibility(View.VISIBLE);
                            load_more = 1;
                            if (resultData.getData().getIffav() == 1) {
                                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star_on), null, null, null);
                            } else {
                                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star), null, null, null);
                            }
                            // The badge is shown only for a reply count above zero. For example, 0
                            // replies hides it and 12 shows "12".
                            if (resultData.getData().getReplies() > 0) {
                                tv_web_comment_num.setVisibility(View.VISIBLE);
                                tv_web_comment_num.setText(resultData.getData().getReplies() + "");
                            } else {
                                tv_web_comment_num.setVisibility(View.GONE);
                            }
                            tv_web_comment_num.setText(resultData.getData().getReplies() + "");
                            if (resultData.getData().getIfzan() == 1) {
                                tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                            } else {
                                tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan), null, null, null);
                            }
                        } else {
                            showDialog(returnData.getMsg());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                        CINAPP.getInstance().logE(TAG, "getZixunInfo", arg0.toString());
                    }
                });
        requestQueue.add(stringRequest);
    }

    /**
     * Asks which moderation powers the user has on this tid. Each entry's type fills one sub-bean:
     * edit, delete, allowstickthread (top), allowdigestthread (digest) and closed. Unknown types
     * are skipped, and a later duplicate type overwrites the earlier one.
     */
    private void check_power() {
        String url = "https://api.forum.example/index.php/api/User/check_power" + "?user_id=" + CINAPP.getInstance().getUId() +
                "&tid=" + t_id;
        CINAPP.getInstance().logE(TAG, "check_power", CINAPP.getInstance().getMethodGETUrl(url));

        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {

                        CINAPP.getInstance().logE(TAG, "check_power", arg0);
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        // Reset before the code check, so a failed reply leaves no powers set.
                        permissionsData = new GetCheckPower.CheckPowerDataBean();
                        if (returnData.getCode() == Constant.Success) {
                            List<GetCheckPower.DataBean> resultData = MyTool.GsonToBean(arg0, GetCheckPower.class).getData();
                            if (resultData != null && resultData.size() > 0) {
                                for (GetCheckPower.DataBean data : resultData) {
                                    if ("edit".equals(data.getType())) {
                                        GetCheckPower.EditBean _edit = new GetCheckPower.EditBean();
                                        _edit.setTitle(data.getTitle());
                                        permissionsData.setEdit(_edit);
                                    } else if ("delete".equals(data.getType())) {
                                        GetCheckPower.DeleteBean _delete = new GetCheckPower.DeleteBean();
                                        _delete.setTitle(data.getTitle());
                                        permissionsData.setDelete(_delete);
                                    } else if ("allowstickthread".equals(data.getType())) {
                                        GetCheckPower.TopBean _top = new GetCheckPower.TopBean();
                                        _top.setTitle(data.getTitle());
                                        _top.setStatus(data.getStatus());
                                        permissionsData.setTop(_top);
                                    } else if ("allowdigestthread".equals(data.getType())) {
                                        GetCheckPower.DigestBean _digest = new GetCheckPower.DigestBean();
                                        _digest.setTitle(data.getTitle());
                                        _digest.setStatus(data.getStatus());
                                        permissionsData.setDigest(_digest);
                                    } else if ("closed".equals(data.getType())) {
                                        GetCheckPower.ClosedBean _close = new GetCheckPower.ClosedBean();
                                        _close.setTitle(data.getTitle());
                                        _close.setStatus(data.getStatus());
                                        permissionsData.setClosed(_close);
                                    }
                                }
                                // The adapter is given the new powers only when the list is
                                // non-empty. It redraws so per-comment controls follow them.
                                mZixunCommentAdapter.setPermissionsData(permissionsData);
                                mZixunCommentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        CINAPP.getInstance().logE(TAG, "aaa", arg0.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", articleid + "");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * Builds a new bottom popup on every call. Buttons 1 and 2 carry the server titles of the top
     * and digest powers, and 3 and 4 show only when delete or edit is held. btn4, btn_no and a tap
     * on the dimmed parent each close it and stop the slide animation.
     */
    public void manage() {
        manage_pop = new PopupWindow(this);

        View view = this.getLayoutInflater().inflate(R.layout.ipopwin_manage, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        manage_pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        manage_pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the focusable popup close on an outside touch, which
        // setOutsideTouchable alone does not do on some platform versions.
        manage_pop.setBackgroundDrawable(new BitmapDrawable());
        manage_pop.setFocusable(true);
        manage_pop.setOutsideTouchable(true);
        manage_pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView btn1 = (TextView) view.findViewById(R.id.btn1);
        TextView btn2 = (TextView) view.findViewById(R.id.btn2);
        TextView btn3 = (TextView) view.findViewById(R.id.btn3);
        TextView btn4 = (TextView) view.findViewById(R.id.btn4);
        btn4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        TextView btn_no = (TextView) view.findViewById(R.id.btn_no);

        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        if (permissionsData.getTop() != null) {
            btn1.setVisibility(View.VISIBLE);
            btn1.setText(permissionsData.getTop().getTitle());
        } else {
            btn1.setVisibility(View.GONE);
        }

        if (permissionsData.getDigest() != null) {
            btn2.setVisibility(View.VISIBLE);
            btn2.setText(permissionsData.getDigest().getTitle());
        } else {
            btn2.setVisibility(View.GONE);
        }

        if (permissionsData.getDelete() != null) {
            btn3.setVisibility(View.VISIBLE);
        } else {
            btn3.setVisibility(View.GONE);
        }

        if (permissionsData.getEdit() != null) {
            btn4.setVisibility(View.VISIBLE);
        } else {
            btn4.setVisibility(View.GONE);
        }

        // The slide-in animation starts on the inner panel before the popup is shown at the bottom
        // of mainLayout.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        manage_pop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing pd here keeps the progress dialog from outliving the screen when another app,
        // such as a share target, comes to the front.
        pd.dismiss();
    }

    private void ToShare() {
        // Opens the share SDK's board for five platforms, with shareBoardlistener handling the
        // pick. The app's own ShareDialog is then shown as well, built from the same title and
        // URL.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.DINGTALK)
                .withText(dataBean.getTitle())
                .setShareboardclickCallback(shareBoardlistener)
                .open();
        String url = dataBean.getShareurl();
        // shareuid is appended with "&" when the URL already has "?" after its first character,
        // and with "?" otherwise. For uid 12, "/a?id=5" becomes "/a?id=5&shareuid=12" and "/a"
        // becomes "/a?shareuid=12".
        url = url.indexOf("?") > 0 ? url + "&shareuid=" + CINAPP.getInstance().getUId() : url + "?shareuid=" + CINAPP.getInstance().getUId();
        ShareModel _shareModel = new ShareModel();
        // The picture is set only when the article has an image link. Otherwise ShareModel keeps
        // its default.
        if (!TextUtils.isEmpty(dataBean.getImglink()))
            _shareModel.sharePic = dataBean.getImglink();
        _shareModel.shareDes = "";
        _shareModel.shareTitle = dataBean.getTitle();
        _shareModel.shareUrl = url;

        Dialog dialog = new ShareDialog(this, R.style.DialogBottomTheme, _shareModel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image;
            // Thumbnail choice: a link starting with "http" is used as is, a relative link gets
            // the site base prefixed, and no link falls back to the launcher icon.
            if (!TextUtils.isEmpty(dataBean.getImglink()))
                if (dataBean.getImglink().startsWith("http"))
                    image = new UMImage(ZixunInfoActivity.this, dataBean.getImglink());
                else
                    image = new UMImage(ZixunInfoActivity.this, "https://bbs.forum.example/" + dataBean.getImglink());
            else
                image = new UMImage(ZixunInfoActivity.this, R.mipmap.ic_launcher);
            // Uses the same shareuid rule as ToShare. The resulting web card goes to the chosen
            // platform, and CustomShareListener reports the outcome.
            String url = dataBean.getShareurl();
            url = url.indexOf("?") > 0 ? url + "&shareuid=" + CINAPP.getInstance().getUId() : url + "?shareuid=" + CINAPP.getInstance().getUId();
            UMWeb web = new UMWeb(url);
            web.setTitle(dataBean.getTitle());//标题
            web.setThumb(image);  //缩略图
            new ShareAction(ZixunInfoActivity.this).setPlatform(share_media)
                    .withMedia(web)
                    .setCallback(new CustomShareListener(ZixunInfoActivity.this))
                    .share();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI first, so the share SDK can finish flows that come
        // back through this activity.
        UMShareAPI.get(ZixunInfoActivity.this).onActivityResult(requestCode, resultCode, data);
        // Request 321 with result 234 (returned by the comment, reply and edit screens started
        // with 321) reloads page 1 and the article detail. Request 1011 is the image picker for
        // the comment popup.
        if (requestCode == 321 && resultCode == 234) {
            refreshType = 1;
            page = 1;
            getZixunCommentList();
            getZixunInfo();
        } else if (requestCode == 1011 && resultCode == RESULT_OK) {
            uploadCount = 0;
            isPdCancel = false;
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // uploadCount is set to the number of picked files before any upload starts, so each
            // completion counts it down and the last one closes pdUpload. For example, 3 picks
            // give 3, 2, 1, 0.
            uploadCount = selectList.size();
            for (final LocalMedia media : selectList) {
                uploadOssFile(null, new SelectMediaData(2, media));
            }
        }
    }

    private void addArticleCollections(final int is_collect) {
        // 0 means remove and goes to delCollections. Any other value posts an add to the same
        // endpoint.
        if (is_collect == 0) {
            delCollections();
        } else {
            String url = "https://api.forum.example/index.php/api/Article/doCollect";
            CINAPP.getInstance().logE(TAG, "collect_url = " + url);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String arg0) {

                            CINAPP.getInstance().logE(TAG, "addArticleCollections", arg0);
                            ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                            // Codes Success and 201 are both taken as success. Here is_collect is
                            // 1, so success fills the star and sets iffav to 1. Any other code
                            // shows the server message.
                            if (returnData.getCode() != Constant.Success && returnData.getCode() != 201) {
                                try {
                                    showToast(returnData.getMsg());
                                } catch (Exception e) {
                                }
                            } else if (is_collect == 1) {
                                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star_on), null, null, null);
                                dataBean.setIffav(1);
                            } else {
                                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star), null, null, null);
                                dataBean.setIffav(0);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {

                            CINAPP.getInstance().logE(TAG, "addArticleCollections", arg0.toString());
                        }
                    }) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("user_id", "" + CINAPP.getInstance().getUId());
                    map.put("articleid", "" + dataBean.getArticleid());
                    map.put("is_collect", "2");//is_collect=1：取消收藏，other:收藏
                    CINAPP.getInstance().logE(TAG, "user_id = " + CINAPP.getInstance().getUId() + ", article_id = " + articleid + ", is_collect = " + is_collect);
                    return CINAPP.getInstance().getMethodPostMap(map);
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    private void getZixunCommentList() {
        // The queue is fetched again here, so this method also works when it is called before init
        // has stored requestQueue.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        String url = "";
        // With refreshType 3 the URL asks for page 1 whatever page holds. Otherwise it asks for
        // the current page, together with sort and CINAPP.page_size.
        if (refreshType == 3) {
            url = "https://api.forum.example/index.php/api/post_comment/getCommentList" + "?accessToken=" + CINAPP.getInstance().getAccessToken()
                    + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&my_user_id=" + CINAPP.getInstance().getUId()
                    + "&tid=" + t_id + "&sort=" + sort + "&page=1&page_size=" + CINAPP.page_size;
        } else {
            url = "https://api.forum.example/index.php/api/post_comment/getCommentList" + "?accessToken=" + CINAPP.getInstance().getAccessToken()
                    + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&my_user_id=" + CINAPP.getInstance().getUId()
                    + "&tid=" + t_id + "&sort=" + sort + "&page=" + page + "&page_size=" + CINAPP.page_size;
        }
        // 日志中不输出accessToken/accessSecret
        CINAPP.getInstance().logE(TAG, "getZixunCommentList", "tid=" + t_id + "&sort=" + sort + "&page=" + page + " , refreshType =" + refreshType);
        // The response listener applies one page according to refreshType, then updates the empty
        // view and the sort label and ends the refresh spinner. The error listener only ends the
        // spinner, so rows already shown stay.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE(TAG, "getZixunCommentList", arg0);
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (returnData.getCode() == Constant.Success) {
                            GetPostCommentList resultData = MyTool.GsonToBean(arg0, GetPostCommentList.class);
                            CINAPP.getInstance().logE(TAG, "getZixunCommentList    refreshType = " + refreshType);
                            // refreshType 2 appends the new page and clears the load-more spinner.
                            // Any other value clears mData, refills it and hands it back to the
                            // adapter as new data.
                            if (refreshType == 2) {
                                mZixunCommentAdapter.addData(resultData.getData());
                                mZixunCommentAdapter.loadMoreComplete();
                            } else {
                                mData.clear();
                                mData.addAll(resultData.getData());
                                mZixunCommentAdapter.setNewData(mData);
                            }
                            CINAPP.getInstance().logE(TAG, "getZixunCommentList", resultData.getData().size() + " , resultData.getData().size() < CINAPP.page_size =" + (resultData.getData().size() >= CINAPP.page_size ? false : true));
                            mZixunCommentAdapter.getData().size();
                            mRefreshLayout.refreshComplete();
                        } else {
                            // On a non-success code, a full refresh empties the list, and a
                            // load-more keeps what is shown. Both end load-more, so paging stops
                            // when the server returns no further page.
                            if (refreshType != 2) {
                                mData.clear();
                                mZixunCommentAdapter.setNewData(mData);
                            }
                            mZixunCommentAdapter.loadMoreEnd(true);
                        }
                        // ll_nodata sits in the header and shows whenever the adapter holds no
                        // comments after the response.
                        if (mZixunCommentAdapter.getData().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                        }
                        // The label and icon follow the sort value sent with this request, so they
                        // change only after the server has answered.
                        if (SORT_DESC.equals(sort)) {
                            tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_desc), null, null, null);
                            tv_sort.setText("倒序");
                        } else {
                            tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_asc), null, null, null);
                            tv_sort.setText("正序");
                        }
                        mRefreshLayout.refreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        CINAPP.getInstance().logE(TAG, "getZixunCommentList", arg0.toString());
                        mRefreshLayout.refreshComplete();
                    }
                });
        requestQueue.add(stringRequest);
    }

    /**
     * The view argument is not read. This only opens the rating list dialog, which then loads its
     * own data.
     */
    private void pingfenList(View view) {

        showPingfenListDialogDialog();
    }

    /**
     * Works in two modes chosen by to_uid. A negative value fetches the rating list with a GET.
     * Any other value posts a rating with score and reason from the dialog. The OK button is made
     * unclickable for the request and restored by both listeners.
     */
    private void pingfen(final int pid, final int to_uid) {

        String url = "";
        int method = 0;
        if (pingfen_tv_ok != null) {
            pingfen_tv_ok.setClickable(false);
        }
        if (to_uid < 0) {
            url = "https://api.forum.example/index.php/api/topic_post/scoreList" + "?pid=" + articleid;
            url = CINAPP.getInstance().getMethodGETUrl(url);
            method = Request.Method.GET;
        } else {
            url = "https://api.forum.example/index.php/api/topic_post/score";
            method = Request.Method.POST;
        }
        CINAPP.getInstance().logE(TAG, "pingfen", " url = " + url);
        StringRequest stringRequest = new StringRequest(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE(TAG, "pingfen", arg0);
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);

                        if (pingfen_tv_ok != null) {
                            pingfen_tv_ok.setClickable(true);
                        }

                        int code = returnData.getCode();
                        try {
                            if (code == Constant.Success) {
                                // A rating posted for a positive to_uid closes the dialog and
                                // reloads the article detail and the credit base. A positive pid
                                // also reloads page 1 of the comments so the rated row updates.
                                if (to_uid > 0) {
                                    showToast(returnData.getMsg());
                                    if (pinfenDialog.isShowing()) {
                                        pinfenDialog.dismiss();
                                    }
                                    getZixunInfo();
                                    getScoreBase();
                                    if (pid > 0) {
                                        refreshType = 1;
                                        page = 1;
                                        getZixunCommentList();
                                    }
                                } else {
                                    // In list mode the parsed list replaces pingfenListData, and
                                    // the adapter is handed the new list, because the adapter was
                                    // built with the earlier list object.
                                    GetPostPingfenList resultData = MyTool.GsonToBean(arg0, GetPostPingfenList.class);
                                    pingfenListData = resultData.getData();
                                    CINAPP.getInstance().logE(TAG, "pingfenListData.size() = ", pingfenListData.size() + "");
                                    mPingfenListAdapter.setPingfenListData(pingfenListData);
                                    mPingfenListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                showToast(returnData.getMsg());
                            }
                        } catch (Exception e) {
                        }

                        // In list mode, an empty result shows tv_nodata instead of the list view.
                        // The error listener repeats this check with whatever data is already
                        // held.
                        if (to_uid < 0) {
                            if (pingfenListData.size() > 0) {
                                tv_nodata.setVisibility(View.GONE);
                                pingfen_listview.setVisibility(View.VISIBLE);
                            } else {
                                tv_nodata.setVisibility(View.VISIBLE);
                                pingfen_listview.setVisibility(View.GONE);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        CINAPP.getInstance().logE(TAG, "pingfen", arg0.toString());
                        if (to_uid < 0) {
                            if (pingfenListData.size() > 0) {
                                tv_nodata.setVisibility(View.GONE);
                                pingfen_listview.setVisibility(View.VISIBLE);
                            } else {
                                tv_nodata.setVisibility(View.VISIBLE);
                                pingfen_listview.setVisibility(View.GONE);
                            }
                        }

                        if (pingfen_tv_ok != null) {
                            pingfen_tv_ok.setClickable(true);
                        }

                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Fields are filled only when posting a rating. pid falls back to articleid when
                // the comment pid is zero or less. Score and reason are read from the dialog at
                // send time.
                Map<String, String> map = new HashMap<String, String>();
                if (to_uid > 0) {
                    map.put("user_id", CINAPP.getInstance().getUId() + "");
                    map.put("to_uid", to_uid + "");
                    if (pid > 0) {
                        map.put("pid", pid + "");
                    } else {
                        map.put("pid", articleid + "");
                    }
                    map.put("score", et_pingfen.getText().toString());
                    map.put("tid", t_id + "");
                    map.put("reason", et_liyou.getText().toString());
                }
                CINAPP.getInstance().logE(TAG, "pingfen", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Builds a new bottom sheet for one comment. The block row is hidden, its label reads
     * "unblock" for status 0 and "block" otherwise, and edit and delete appear only with the
     * matching powers. The sheet spans the screen width, and its height is measured from the
     * content.
     */
    private void commentEditDialog(final GetPostCommentList.DataBean _DataBean, final int position) {

        commentEditDialog = new Dialog(this, R.style.DialogBottomTheme);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.comment_edit_dialog, null);
        LinearLayout ll_edit = (LinearLayout) root.findViewById(R.id.ll_edit);
        LinearLayout ll_del = (LinearLayout) root.findViewById(R.id.ll_del);
        LinearLayout ll_pingfen = (LinearLayout) root.findViewById(R.id.ll_pingfen);
        LinearLayout ll_pingbi = (LinearLayout) root.findViewById(R.id.ll_pingbi);
        TextView tv_pingbi = (TextView) root.findViewById(R.id.tv_pingbi);
        ll_pingbi.setVisibility(View.GONE);
        if (_DataBean.getStatus() == 0) {
            tv_pingbi.setText("解除屏蔽");
        } else {
            tv_pingbi.setText("屏蔽");
        }
        ll_pingbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pingbiComment(position);
            }
        });
        LinearLayout ll_cancel = (LinearLayout) root.findViewById(R.id.ll_cancel);

        if (permissionsData != null && permissionsData.getEdit() != null) {
            ll_edit.setVisibility(View.VISIBLE);
        } else {
            ll_edit.setVisibility(View.GONE);
        }
        if (permissionsData != null && permissionsData.getDelete() != null) {
            ll_del.setVisibility(View.VISIBLE);
        } else {
            ll_del.setVisibility(View.GONE);
        }
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                // The edit page is a path-style URL carrying the user, the comment's tid and pid,
                // fixed fid and first values, the access tokens, a timestamp, an identification
                // value and a signature, all from CINAPP. It opens with request 321 so that result
                // 234 reloads the list.
                String url = "https://api.forum.example/" + "index.php/api/post_comment/edit_comment/" +
                        "user_id/" + CINAPP.getInstance().getUId() +
                        "/tid/" + _DataBean.getTid() +
                        "/pid/" + _DataBean.getPid() +
                        "/fid/" + "614" +
                        "/first/" + "1" +
                        "/accessToken/" + CINAPP.getInstance().getAccessToken() +
                        "/accessSecret/" + CINAPP.getInstance().getAcessSecret() +
                        "/access_token/" + CINAPP.getInstance().getAccess_token() +
                        "/timestamp/" + CINAPP.getInstance().getTimestamp() +
                        "/identification/" + CINAPP.getInstance().getIdentification() +
                        "/sign/" + CINAPP.getInstance().getSign1();
                intent.putExtra("url", url);
                intent.putExtra("title", "编辑评论");
                startActivityForResult(intent, 321);
                commentEditDialog.dismiss();
            }
        });

        // Stores the target comment's pid and author uid before the rating dialog opens, because
        // its OK button reads these fields rather than the bean passed here.
        ll_pingfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pingfen_pid = _DataBean.getPid();
                pingfen_to_uid = _DataBean.getUid();
                showPingfenDialog(_DataBean);
                commentEditDialog.dismiss();
            }
        });
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDelCommentDialog(_DataBean);
                commentEditDialog.dismiss();
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                commentEditDialog.dismiss();
            }
        });

        commentEditDialog.setContentView(root);
        Window dialogWindow = commentEditDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // measure(0, 0) measures with an unspecified size (0 is MeasureSpec.UNSPECIFIED with size
        // 0), so the height fitted to the content becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        commentEditDialog.setCanceledOnTouchOutside(true);
        commentEditDialog.show();
    }

    private void showDelCommentDialog(final GetPostCommentList.DataBean _DataBean) {
        // The dialog and its cancel button are built once and reused. Only the OK listener changes
        // per call, as the existing note explains.
        if (commentDelDialog == null) {
            View mView = LayoutInflater.from(this).inflate(R.layout.dialog_delcomment, null);
            TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentDelDialog.dismiss();
                }
            });
            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(mView);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        // 每次重新绑定，确保删除的是当前选中的评论
        commentDelDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                del_comment(_DataBean);
                commentDelDialog.dismiss();
            }
        });
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    /**
     * GETs the given URL as is. On success it reloads page 1 of the comments and the article
     * detail, so the reply count stays in step.
     */
    private void delComment(String urlImg) {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlImg,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {

                        CINAPP.getInstance().logE(TAG, "delComment", arg0);
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);

                        if (returnData.getCode() == Constant.Success) {
                            showToast(returnData.getMsg());
                            refreshType = 1;
                            page = 1;
                            getZixunCommentList();
                            getZixunInfo();
                        } else {
                            showToast(returnData.getMsg());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                        CINAPP.getInstance().logE(TAG, "delComment", arg0.toString());
                    }
                });
        requestQueue.add(stringRequest);
    }

    /**
     * 屏蔽评论
     */
    public int status;

    /**
     * Stores the opposite status in the status field: 1 becomes 0, and any other value, such as 0
     * or 2, becomes 1. The status is posted with the comment's pid and tid, and on success it is
     * written into mData and the list is redrawn.
     */
    private void pingbiComment(final int position) {
        status = mData.get(position).getStatus();
        if (status == 1) {
            status = 0;
        } else {
            status = 1;
        }
        String pingbi_url = "https://api.forum.example/index.php/api/post_comment/set_pingbi";
        CINAPP.getInstance().logE(TAG, "pingbiComment pingbi_url=", pingbi_url);
        StringRequest request = new StringRequest(Request.Method.POST, pingbi_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE(TAG, "pingbiComment", arg0);
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (returnData.getCode() == Constant.Success) {
                            showToast(returnData.getMsg());
                            mData.get(position).setStatus(status);
                            mZixunCommentAdapter.setNewData(mData);
                            commentEditDialog.dismiss();
                        } else {
                            showToast(returnData.getMsg());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        CINAPP.getInstance().logE(TAG, "pingbiComment", arg0.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("pid", mData.get(position).getPid() + "");
                map.put("status", status + "");
                map.put("tid", mData.get(position).getTid() + "");
                map.put("accessToken",  CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // The full map, tokens included, is what gets sent. Only a copy without the two
                // token fields is logged.
                Map<String, String> logMap = new HashMap<String, String>(map);
                logMap.remove("accessToken");
                logMap.remove("accessSecret");
                CINAPP.getInstance().logE("pingbiComment = " + MyTool.MapToString(logMap));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };
        requestQueue.add(request);
    }

    /**
     * The dialog and its listeners are built once. The bean argument is not read; the target comes
     * from pingfen_pid and pingfen_to_uid. Each call refreshes the credit hint and clears the
     * score and reason fields.
     */
    private void showPingfenDialog(final GetPostCommentList.DataBean dataBean) {

        if (pinfenDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen, null);
            ping_hint = (TextView) view.findViewById(R.id.ping_hint);
            et_pingfen = (EditText) view.findViewById(R.id.et_pingfen);
            et_liyou = (EditText) view.findViewById(R.id.et_liyou);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            pingfen_tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            TextView tv_suiji = (TextView) view.findViewById(R.id.tv_suiji);
            tv_suiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Random random = new Random();
                    // nextInt(word.length) returns 0 to 4 for the five stock reasons, so every
                    // pick is a valid index.
                    et_liyou.setText(word[random.nextInt(word.length)]);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pinfenDialog.dismiss();
                }
            });
            pingfen_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pingfen(pingfen_pid, pingfen_to_uid);
                }
            });

            pinfenDialog = new Dialog(this, R.style.DialogTheme);
            pinfenDialog.setContentView(view);
            pinfenDialog.setCanceledOnTouchOutside(true);
        }
        // Until getScoreBase has succeeded, an empty bean fills the hint with its default values,
        // so formatting does not fail on null.
        if (mRemainCreditData == null) {
            mRemainCreditData = new RemainCreditData.DataBean();
        }
        ping_hint.setText(getString(R.string.ping_hint, "" + mRemainCreditData.getHighest(), "" + mRemainCreditData.getLowest(), "" + mRemainCreditData.getUsed(), "" + mRemainCreditData.getUserful()));
        et_pingfen.setText("");
        et_liyou.setText("");
        if (!pinfenDialog.isShowing()) {
            pinfenDialog.show();
        }
    }

    /**
     * The dialog, its views and PingfenListAdapter are created once. Every call then shows the
     * dialog and runs pingfen(-1, -1), which loads the list and switches between the list view and
     * the no-data view.
     */
    private void showPingfenListDialogDialog() {

        if (pingfenListDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen_list, null);
            pingfenListDialog = new Dialog(this, R.style.DialogTheme);
            pingfenListDialog.setContentView(view);
            pingfenListDialog.setCanceledOnTouchOutside(true);
            tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            pingfen_listview = (ListView) view.findViewById(R.id.listview);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pingfenListDialog.dismiss();
                }
            });
            mPingfenListAdapter = new PingfenListAdapter(this, pingfenListData);
            pingfen_listview.setAdapter(mPingfenListAdapter);
        }
        if (!pingfenListDialog.isShowing()) {
            pingfenListDialog.show();
        }

        pingfen(-1, -1);
    }

    private void gotoAutherPage(int uid, int request_code) {
        // This URL is only logged. The user screen receives the uid as an extra and opens with the
        // given request code.
        String url = "https://app.forum.example/index.php/topic/friend/user_info/user_id/" + uid + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", uid);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, request_code);
    }

    /**
     * Posts is_collect "1" for the current article. Codes Success and 201 clear iffav and restore
     * the empty star. The server message is shown whatever the code.
     */
    private void delCollections() {
        String url = "https://api.forum.example/index.php/api/Article/doCollect";
        CINAPP.getInstance().logE("delCollections", url);

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("delCollections", arg0);
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (returnData.getCode() == Constant.Success || returnData.getCode() == 201) {
                            dataBean.setIffav(0);
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star), null, null, null);
                        }
                        try {
                            showToast(returnData.getMsg());
                        } catch (Exception e) {
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                        CINAPP.getInstance().logE("delCollections", arg0.toString());
                    }
                }

        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("articleid", "" + dataBean.getArticleid());
                map.put("is_collect", "1");//is_collect=1：取消收藏，other:收藏
                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };
        requestQueue.add(request);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when the activity is reused for another article. Only the tid extra is read here;
        // the deep-link query that onCreate parses is not.
        if (intent == null) {
            return;
        }
        t_id = intent.getIntExtra("tid", 0);
        sort = SORT_ASC;
        refreshType = 1;
        page = 1;
        // The old page is replaced with a new WebView in ll_content and set up through initWebiew,
        // so the webView field and the bridges now point at the new instance.
        ll_content.removeAllViews();
        webView = new WebView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(lp);
        ll_content.addView(webView);
        initWebiew(webView);
        // The list is emptied before the four fetches that onCreate also runs, so rows of the
        // previous article do not show while the new ones load.
        mData.clear();
        mZixunCommentAdapter.setNewData(mData);
        getZixunCommentList();
        getZixunInfo();
        check_power();
        getScoreBase();
        CINAPP.getInstance().logE("ZixunInfoActivity onNewIntent", "Enter t_id = " + t_id);
    }

    /**
     * 评论点赞
     *
     * @param commentauthorid
     * @param pid
     */
    private void addTopicZan(final int commentauthorid, final int pid, final View view, final int zannum) {
        // Posts a like with the comment author, the tid, the pid and the current user. A null view
        // marks an article-level like, and only then does success switch the bottom icon on. The
        // zannum argument is not read.
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/post_comment/addTopicZan",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE(TAG, "addTopicZan", arg0);
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (returnData.getCode() == Constant.Success) {
                            showToast(returnData.getMsg());
                            if (view == null) {
                                tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                            }
                        } else {
                            try {
                                showToast(returnData.getMsg());
                            } catch (Exception e) {
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        CINAPP.getInstance().logE(TAG, "addTopicZan", arg0.toString());
                    }
                }

        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("commentauthorid", commentauthorid + "");
                map.put("tid", t_id + "");
                map.put("pid", pid + "");
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("addTopicZan", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };
        requestQueue.add(request);
    }

    /**
     * 发表评论
     */
    public void addComment(final String c_post_id, String c_t_id, String c_comment_id) {

        // The popup, its views and listeners are built once and kept. Every call then clears the
        // attached images and the text, disables send and rebinds the send listener, so it carries
        // this call's ids.
        if (addCommentPop == null) {
            addCommentPop = new PopupWindow(this);
            View view = this.getLayoutInflater().inflate(R.layout.ipopwin_add_comment, null);
            ll_addCommentPop = (LinearLayout) view.findViewById(R.id.ll_popup);

            addCommentPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            addCommentPop.setOutsideTouchable(true);
            addCommentPop.setContentView(view);

            parent = (RelativeLayout) view.findViewById(R.id.parent);
            etContent = (EditText) view.findViewById(R.id.et_content);
            tvGo = (TextView) view.findViewById(R.id.tv_go);
            noScrollgridview = (NoScrollGridView) view.findViewById(R.id.noScrollgridview);
            tv_img = (TextView) view.findViewById(R.id.tv_img);
            ll_noScrollgridview = (LinearLayout) view.findViewById(R.id.ll_noScrollgridview);
            parent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });
            // pdUpload has to exist before any picker result, because uploadOssFile shows it.
            initUploadDialog();
            new ImageGridData.Images();
            // The grid adapter shares the images list, and the upload callbacks refresh it with
            // update(images).
            imageGridAdapter = new LittleImageGridAdapter(getApplicationContext(), images);
            noScrollgridview.setAdapter(imageGridAdapter);
            noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap previews the chosen attachment in PictureSelector's external preview,
                    // built from its stored path.
                    PictureSelector.create(ZixunInfoActivity.this).externalPicturePreview(0, Arrays.asList(new LocalMedia(images.get(position).getImgPath(), 0, 1, "")));
                }
            });
            tv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    // Maximum number of pictures for the picker: 9 - images.size(). For
                    // example, 3 attached images allow 6 more.
                    MyTool.openGallery(ZixunInfoActivity.this, 1, (9 - images.size()), 2, 1011, true, false, (9 - images.size()), 0);
                }
            });

            // Only afterTextChanged acts. It applies the send rule: enabled while images exist,
            // otherwise only for non-empty text.
            etContent.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (images != null && images.size() > 0) {
                        ll_noScrollgridview.setVisibility(View.VISIBLE);
                        tvGo.setEnabled(true);
                    } else {
                        ll_noScrollgridview.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(etContent.getText().toString())) {
                            tvGo.setEnabled(false);
                        } else {
                            tvGo.setEnabled(true);
                        }
                    }
                }
            });
        }
        // Reset for a fresh comment: no attachments, the grid hidden, send disabled and the text
        // empty.
        images.clear();
        ll_noScrollgridview.setVisibility(View.GONE);
        tvGo.setEnabled(false);
        imageGridAdapter.notifyDataSetChanged();
        etContent.setText("");

        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CINAPP.getInstance().logE("Dev", images.size() + ", etContent = " + TextUtils.isEmpty(etContent.getText().toString()));
                // Blocks double taps while the request is pending. Clickability comes back right
                // away for empty input, or in either listener of the private addComment.
                tvGo.setClickable(false);
                if (TextUtils.isEmpty(etContent.getText().toString()) && images.isEmpty()) {
                    showToast("说点什么吧");
                    tvGo.setClickable(true);
                } else {
                    img = "";
                    // Collects a FileData with each image's local file name and upload id. On the
                    // last index, the list is turned into JSON and sent once. For example, 3
                    // images give one request after i == 2. With no images, pics is sent empty.
                    if (images.size() > 0) {
                        List<FileData> list = new ArrayList<>();
                        for (int i = 0; i < images.size(); i++) {
                            list.add(new FileData(new File(images.get(i).getImgLocalPath()).getName(), images.get(i).getImgId()));
                            if (i == images.size() - 1) {
                                if (list.size() > 0) {
                                    Gson gson = new Gson();
                                    img = gson.toJson(list);
                                }
                                addComment(img, c_post_id, c_t_id, c_comment_id);
                            }
                        }
                    } else {
                        addComment("", c_post_id, c_t_id, c_comment_id);
                    }
                }
            }
        });

        ll_addCommentPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        addCommentPop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Disables send for the request. Success hides the keyboard, closes the popup and reloads page
     * 1 of the comments; any other code shows the server message. Both listeners re-enable send.
     */
    private void addComment(final String imgs, final String c_post_id, String c_t_id, final String c_comment_id) {
        CINAPP.getInstance().logE("addComment imgs = " + imgs);
        if (tvGo != null) {
            tvGo.setEnabled(false);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/post_comment/addComment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("addComment arg0 = " + arg0);
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (returnData != null && returnData.getCode() == Constant.Success) {
                            showToast(returnData.getMsg());
                            // 隐藏键盘
                            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                            addCommentPop.dismiss();
                            ll_addCommentPop.clearAnimation();
                            refreshType = 1;
                            page = 1;
                            getZixunCommentList();
                        } else {
                            showToast(returnData.getMsg());
                        }
                        tvGo.setClickable(true);
                        if (tvGo != null) {
                            tvGo.setEnabled(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        CINAPP.getInstance().logE("aaa", arg0.toString());
                        tvGo.setClickable(true);
                        if (tvGo != null) {
                            tvGo.setEnabled(true);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // tid takes c_post_id. pid is added only for a non-empty comment id, which turns
                // the post into a reply. pics is the JSON list or an empty string.
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", c_post_id + "");
                map.put("content", etContent.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                if (!TextUtils.isEmpty(c_comment_id)) {
                    map.put("pid", c_comment_id + "");
                }
                map.put("pics", imgs);
                map.put("black_box", "" + tdBlackBox);
                Map<String, String> logMap = new HashMap<String, String>(map);
                logMap.remove("accessToken");
                logMap.remove("accessSecret");
                CINAPP.getInstance().logE("addComment", MyTool.MapToString(logMap));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };
        requestQueue.add(stringRequest);
    }


    /**
     * Upload progress dialog. Touches outside do not close it; it is closed by the upload
     * callbacks when uploadCount reaches zero.
     */
    private void initUploadDialog() {
        pdUpload = new ProgressDialog(this);
        pdUpload.setCanceledOnTouchOutside(false);
        pdUpload.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pdUpload.setMessage("上传中...");

    }

    /**
     * Multipart upload of one image, after FileUtils.saveBitmapFile, to the topic upload endpoint.
     * On success the returned id and the path are added to images, and the shared uploadCount
     * countdown closes pdUpload after the last file. A missing file shows a toast and returns with
     * the dialog still open.
     */
    private void upload(final String path) {
        pdUpload.show();
        HashMap<String, String> map = new HashMap<String, String>();
        File f = FileUtils.saveBitmapFile(path);
        if (!f.exists()) {

            showToast("图片不存在");
            return;
        }
        String url = "https://api.forum.example/index.php/api/upload_topic/upload" + "?tid=" + t_id +
                "&accessToken=" + CINAPP.getInstance().getAccessToken() +
                "&accessSecret=" + CINAPP.getInstance().getAcessSecret() +
                "&dir=images";

        MultipartRequest request = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("Dev", "success,response = " + arg0);
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (returnData != null && returnData.getCode() == Constant.Success) {
                            GetImageId result = MyTool.GsonToBean(arg0, GetImageId.class);
                            ImageGridData.Images images_ = new ImageGridData.Images();
                            images_.setImgId(result.getData().getId());
                            images_.setImgPath(path);
                            images.add(images_);
                            imageGridAdapter.update(images);
                        }
                        // uploadCount counts the uploads still pending from one picker batch.
                        // While isPdCancel is set and uploads remain, the callback stops here.
                        uploadCount--;
                        if (uploadCount > 0 && isPdCancel) {
                            return;
                        }
                        if (uploadCount <= 0)
                            pdUpload.cancel();
                        if (images != null && images.size() > 0) {
                            ll_noScrollgridview.setVisibility(View.VISIBLE);
                            tvGo.setEnabled(true);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        uploadCount--;
                        if (uploadCount > 0 && isPdCancel) {
                            return;
                        }
                        if (uploadCount <= 0)
                            pdUpload.cancel();
                        CINAPP.getInstance().logE("aaa", "error,response = " + arg0.getMessage());
                    }
                },
                "file",
                f,
                map);
        requestQueue.add(request);
    }

    /**
     * Rating limits and used and usable credit for this user. It stays null until getScoreBase
     * succeeds, which is why showPingfenDialog substitutes an empty bean.
     */
    public RemainCreditData.DataBean mRemainCreditData;

    public void getScoreBase() {
        // Gets the queue itself when none is set yet, so this can run before or without init.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        // The credit base is asked for with pid set to the thread id t_id and the current user id.
        String urlScoreBase = "https://api.forum.example/index.php/api/topic_post/getScoreBase" + "?pid=" + t_id + "&user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getScoreBase", CINAPP.getInstance().getMethodGETUrl(urlScoreBase));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(urlScoreBase),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getScoreBase ReturnData", s);
                        try {

                            // A reply that fails to parse is caught and printed, keeping the
                            // previous mRemainCreditData.
                            RemainCreditData returnData = MyTool.GsonToBean(s, RemainCreditData.class);
                            if (returnData != null && returnData.getCode() == Constant.Success) {
                                mRemainCreditData = returnData.getData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("getScoreBase", volleyError.toString());
                    }
                });
        requestQueue.add(request);
    }

    /**
     * Posts the comment's tid and pid with the access tokens. Success shows the message and
     * reloads page 1 of the comments. The article detail is not reloaded.
     */
    private void del_comment(final GetPostCommentList.DataBean _DataBean) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/post_comment/del_comment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE(TAG, "del_comment", arg0);
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (returnData.getCode() == Constant.Success) {
                            showToast(returnData.getMsg());
                            refreshType = 1;
                            page = 1;
                            getZixunCommentList();
                        } else {
                            showToast(returnData.getMsg());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        CINAPP.getInstance().logE(TAG, "set_close", arg0.toString());
                    }
                })

        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", "" + _DataBean.getTid());
                map.put("pid", _DataBean.getPid() + "");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                Map<String, String> logMap = new HashMap<String, String>(map);
                logMap.remove("accessToken");
                logMap.remove("accessSecret");
                CINAPP.getInstance().logE(TAG, "del_comment = " + MyTool.MapToString(logMap));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };
        requestQueue.add(request);
    }

    /**
     * Target row and flag stored when smoothMoveToPosition first has to bring a far row into view.
     */
    public int mToPosition;
    public boolean mShouldScroll;

    /**
     * Three cases by where the target lies. Say rows 3 to 8 are visible. Target 0 is above, so
     * smoothScrollToPosition reaches it directly. Target 5 is visible, so the list scrolls by the
     * top of child 5 - 3 = 2 to align it. Target 12 is below, so smoothScrollToPosition only
     * brings it into view and the target is recorded.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 如果跳转位置在第一个可见位置之前，就smoothScrollToPosition可以直接跳转
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前
            // smoothScrollToPosition根本不会动，此时调用smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            // The child index is checked against the child count, so getChildAt never returns null
            // here.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // 并记录目标位置，供后续再次滑动使用
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }


    /**
     * 分享回调
     */
    public class CustomShareListener implements UMShareListener {

        /**
         * Share callbacks. onStart reuses the activity's pd with the sharing message, which
         * onPause or the next page finish dismisses, and each outcome shows a toast naming the
         * platform.
         */
        public WeakReference<ZixunInfoActivity> mActivity;

        private CustomShareListener(ZixunInfoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            pd.setMessage(getString(R.string.Is_shard));
            pd.show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast(platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                SLog.error("throw",t);
            }
            showToast(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(platform + " 分享取消了");
        }
    }




    /*---------------------------------------添加图片 ---------------------------------------*/

    public int uploadCount = 0;
    /**
     * Set to false at the start of each picker batch and checked by every upload callback before
     * the final UI update.
     */
    public boolean isPdCancel = false;
    /**
     * Attachments of the comment being written, each holding an upload id, an upload path and a
     * local path. addComment clears it when the popup opens, and the send button turns it into the
     * pics JSON.
     */
    public List<ImageGridData.Images> images = new ArrayList<>();
    /**
     * Created by initUploadDialog when the comment popup is first built, and cancelled when
     * uploadCount reaches zero.
     */
    public ProgressDialog pdUpload;

    /**
     * Uploads one picked file to OSS. The data argument is not read. The file from
     * FileUtils.saveBitmapFile is used, and the original path is used when that file does not
     * exist. Each call builds a new client from the STS credentials held by CINAPP.
     */
    private void uploadOssFile(AliOssTokenData data, SelectMediaData mSelectMediaData) {
        if (!pdUpload.isShowing()) {
            pdUpload.show();
        }
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        File f = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
        if (!f.exists())
            f = new File(mSelectMediaData.getmLocalMedia().getPath());
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(),
                CINAPP.getInstance().getAccessKeySecret(),
                CINAPP.getInstance().getSecurityToken());
        // 60 s connect and socket timeouts, at most 10 parallel requests and 2 retries after a
        // failure.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSClient oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
        // The object key is MyTool.getFolder() followed by the file name, so two picks with the
        // same file name map to the same key.
        String path = MyTool.getFolder() + f.getName();
        CINAPP.getInstance().logE("ObjectKey", path);
        asyncPutObjectFromLocalFile(oss, "forum-ftp", path, f.getAbsolutePath(), mSelectMediaData);

    }

    /**
     * Starts an asynchronous put of the local file. On success the key becomes the image id and
     * the public URL. Success and failure both count down uploadCount, and the last completion
     * closes pdUpload.
     */
    public void asyncPutObjectFromLocalFile(OSS client, final String testBucket, final String testObject,
                                            final String uploadFilePath, final SelectMediaData mSelectMediaData) {
        // 创建上传请求
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // The OSS callbacks run on the client's worker thread. images, the adapter and views are
        // touched only inside runOnUiThread.
        client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CINAPP.getInstance().logE("PutObject", "UploadSuccess");

                CINAPP.getInstance().logE("ETag", result.getETag());
                CINAPP.getInstance().logE("RequestId", result.getRequestId());
                // The stored id is the object key with "forum/" removed, and the public path is
                // the attachment base plus the full key.
                mSelectMediaData.setId(testObject.replace("forum/", ""));
                mSelectMediaData.setUpdatedPath("https://attach.forum.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());

                final ImageGridData.Images images_ = new ImageGridData.Images();
                images_.setImgId(testObject.replace("forum/", ""));
                images_.setImgPath(uploadFilePath);
                images_.setImgLocalPath(mSelectMediaData.getmLocalMedia().getPath());
                // Both runnables go to the main queue in order, so this add is applied before the
                // later runnable updates the grid from images.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        images.add(images_);
                    }
                });

                // Decremented on the OSS callback thread. Only when it reaches zero does the later
                // runnable close the dialog, refresh the grid and enable send.
                uploadCount--;
                if (uploadCount > 0 && isPdCancel) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadCount <= 0) {
                            pdUpload.cancel();
                            imageGridAdapter.update(images);
                            if (images != null && images.size() > 0) {
                                ll_noScrollgridview.setVisibility(View.VISIBLE);
                                tvGo.setEnabled(true);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    clientExcepion.getMessage();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.getMessage();
                }
                // A failed upload still counts down, so the dialog closes once every file in the
                // batch has finished, whether it succeeded or failed. A toast is shown for each
                // failure.
                uploadCount--;
                if (uploadCount > 0 && isPdCancel) {
                    return;
                }
                if (uploadCount <= 0)
                    pdUpload.cancel();
                showToast("上传失败");
            }
        });

    }

    /**
     * 初始化同盾SDK，回调中保存blackBox
     */
    private void initZenbeDex() {

        // FMAgent calls back with the device string asynchronously. It is stored in tdBlackBox for
        // the next comment post. An FMException is only logged, leaving tdBlackBox unchanged.
        try {
            FMAgent.initWithCallback(this,
                    FMAgent.ENV_PRODUCTION, new FMCallback() {
                        @Override
                        public void onEvent(final String tdBlackBox) {
                            ZixunInfoActivity.this.tdBlackBox = tdBlackBox;
                            CINAPP.getInstance().logE("callback_blackbox: " + tdBlackBox);
                        }
                    });
        } catch (FMException e) {
            CINAPP.getInstance().logE("callback_blackbox: " + e.getMessage());
        }
    }
}
