/*
 * Shows one forum video post. The post's video plays in a Jzvd player, a RecyclerView header holds
 * the post text, author, tags, attachments and an ad, and the post's replies are listed below it
 * in pages. onCreate reads the post ids and a preview of the post either from Intent extras or
 * from a deep-link Uri, and initDate paints that preview at once. It then sends Volley requests
 * (getPostInfo, getPostCommentList, getAdv, getScoreBase, reportingTypeList) whose listeners fill
 * the shared fields content, extBean, mData and permissionsData and redraw the views. Actions such
 * as like, follow, collect, rate, reward, report, share, moderate and reply post to the server and
 * then re-run getPostInfo, getPostCommentList or check_power. A reply's images and files go to
 * Alibaba OSS first and are registered by temporary() before the reply is posted; most dialogs and
 * popups are built once and reused, so their listeners read shared fields rather than arguments.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.RequestQueue;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.imagetoview.MyPhotoImagePagerActivity;
import com.example.oceanpowerchemical.adapter.DashangListAdapter;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.adapter.PingfenListAdapter;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.adapter.ReportingTypeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.AdvData;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.GetPostDashangList;
import com.example.oceanpowerchemical.json.GetPostPingfenList;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.json.ReportingTypeList;
import com.example.oceanpowerchemical.json.ThreadListData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.json.VideoFrequency;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.ItemLongClickedPopWindow;
import com.example.oceanpowerchemical.widget.MyJzvdStd;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.example.oceanpowerchemical.widget.XCFlowLayout;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.download.DownloadManger;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import butterknife.ButterKnife;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.utils.WindowUtils;
import org.greenrobot.eventbus.EventBus;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.RoatAnimUtil;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import android.content.DialogInterface;
import android.os.Build;
import android.webkit.JavascriptInterface;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import java.util.Arrays;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.example.oceanpowerchemical.adapter.PostInfoImageGridGeneralAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.HashMap;
import java.util.Map;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import cn.jzvd.Jzvd;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.ShareModel;
import com.example.oceanpowerchemical.widget.ShareDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.UMShareAPI;
import java.util.Date;
import android.view.LayoutInflater;
import java.util.Random;
import android.widget.CompoundButton;
import android.view.Window;
import com.google.gson.Gson;
import android.widget.ArrayAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.model.PostCommentDraft;
import com.leon.lfilepickerlibrary.LFilePicker;
import java.io.File;
import org.litepal.LitePal;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.widget.ProgressBar;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.exception.FMException;
import cn.zenbedex.android.shell.inter.FMCallback;
import com.example.oceanpowerchemical.json.TempData;
import com.othershe.dutil.callback.DownloadCallback;
import com.othershe.dutil.db.Db;
import com.othershe.dutil.utils.Utils;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.json.GetReportingTypeListData;
import com.umeng.socialize.UMShareListener;
import java.lang.ref.WeakReference;

/**
 * Members used here but not declared in this class, such as mContext, showToast, showErrorMsg,
 * hintPopInput and the base onEventMainThread, come from SlidingAllActivity or its supertypes. The
 * class is the click listener for the bottom-bar and header views that init() registers with
 * setOnClickListener(this). Its SwipeRefreshLayout onRefresh is empty because pull-to-refresh is
 * handled by the listener on the VRefreshLayout.
 */
public class PostInfo_VideoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Values of the sort field, sent as the sort query parameter of the comment list request.
     * tv_sort flips between them, and after each comment response "1" gets the descending icon and
     * label while anything else gets the ascending one.
     */
    public static final String SORT_ASC = "0";
    public static final String SORT_DESC = "1";
    /**
     * Log tag used by the image handler; most other log calls in the class pass the same text as a
     * literal.
     */
    public static final String TAG = "-- PostInfoActivity -- ";
    public static final int WEBVIEW_SHORET_HEIGHT = 350;

    @BindView(R.id.tv_right1)
    public TextView tv_right1;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.img_top_right)
    public ImageView img_top_right;
    @BindView(R.id.img_top_back)
    public ImageView img_top_back;
    @BindView(R.id.img_right)
    public ImageView imgRight;
    /**
     * Video player. Playback is started either by initDate, from the preview play url, or by
     * getPostInfo when the preview had no play url, and the pause listener set in onCreate can
     * stop it and show the video points dialog.
     */
    @BindView(R.id.videoplayer)
    public MyJzvdStd jzvdStd;
    @BindView(R.id.tv_menu_share)
    public TextView tv_menu_share;
    @BindView(R.id.tv_menu_pingfen_list)
    public TextView tv_menu_pingfen_list;
    @BindView(R.id.tv_menu_dashang_list)
    public TextView tv_menu_dashang_list;
    @BindView(R.id.tv_menu_manager)
    public TextView tv_menu_manager;
    @BindView(R.id.tv_menu_manager_line)
    public View tv_menu_manager_line;
    @BindView(R.id.tv_menu_jubao)
    public TextView tv_menu_jubao;
    /**
     * Drop-down menu opened by the top-right icon; it lives inside more_menu_bg and appears and
     * disappears with that backdrop.
     */
    @BindView(R.id.more_menu)
    public LinearLayout more_menu;
    /**
     * Full-screen backdrop of the top-right menu. img_right and img_top_right make it visible in
     * onClick, and a tap on the backdrop or on a menu item hides it again.
     */
    @BindView(R.id.more_menu_bg)
    public RelativeLayout more_menu_bg;
    @BindView(R.id.tv_views)
    public TextView tv_views;
    @BindView(R.id.tv_web_zan)
    public TextView tv_web_zan;
    @BindView(R.id.tv_web_share)
    public TextView tv_web_share;
    @BindView(R.id.tv_web_comment)
    public TextView tv_web_comment;
    @BindView(R.id.tv_web_collect)
    public TextView tv_web_collect;
    /**
     * Badge with the reply count; getPostInfo shows it only when pcounts is above 0.
     */
    @BindView(R.id.tv_web_comment_num)
    public TextView tv_web_comment_num;
    @BindView(R.id.mainLayout)
    public RelativeLayout mainLayout;
    /**
     * Pull-to-refresh container; its listener is added in init(), and both comment listeners call
     * refreshComplete() to stop the animation.
     */
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.main_img_main)
    public RoundImageView main_img_main;
    @BindView(R.id.main_rl_auther)
    public RelativeLayout main_rl_auther;
    @BindView(R.id.main_tv_focus)
    public TextView main_tv_focus;
    @BindView(R.id.main_img_sign)
    public ImageView main_img_sign;
    @BindView(R.id.main_tv_auther)
    public TextView main_tv_auther;
    @BindView(R.id.main_tv_time)
    public TextView main_tv_time;


    public RoundImageView img_main;
    public TextView dialogtitle;
    public TextView tv_content;
    public EditText etContent;
    /**
     * Download helper, obtained in initFujianItem and used by setListener and getDownLoadUrl for
     * attachment downloads.
     */
    public DownloadManger mDownloadManger;
    /**
     * Scratch Intent shared by many handlers. Each handler assigns it just before starting an
     * activity, so no value is carried from one handler to the next.
     */
    public Intent intent;
    /**
     * Views of several alert dialogs; each is assigned when dialogInit, filePriceDialogShow,
     * downDialoghow or chongZhiDialogShow first inflates its layout.
     */
    public TextView dialog_sys_price, dialog_price, dialog_btn_cancel, dialog_btn_chongzhi, dialog_btn_chongzhi1, dialog_btn_chongzhi2,
            dialog_btn_close, dialog_btn_close1, dialog_close, dialog_close1, dialog_close2,
            chongZhidialog_title, chongZhidialog_btn_chongzhi, chongZhidialog_btn_close, chongZhidialog_close, dashang_tv_ok;

    public LinearLayout ll_btn_cancel, ll_btn_chongzhi, ll_btn_chongzhi1, ll_btn_close, ll_btn_close1;
    /**
     * dialog is the notice shown when a user tries to reply to a closed post (content.getClosed()
     * == 1). dialogInit builds it during onCreate, so it exists before any click handler can call
     * dialog.show().
     */
    public Dialog dialog, chongZhiDialog;
    public TextView dialog_all;

    //举报
    public PopupWindow jubaoPop;
    /**
     * Views of the report popup, assigned the first time jubaoShow builds it.
     */
    public View jubao_post;
    public View jubaoparent;
    public View ll_jubaoPop;
    public Spinner dates_spinner;
    public LinearLayout ll_post_zan, ll_post_ping, ll_post_dashang, ll_post_weixin;
    public LinearLayout ll_popup;
    public LinearLayout ll_tags;
    public RadioButton rb_close, rb_open;
    public RadioGroup rg_all;
    /**
     * Intent extra "type". When it is 0, init() overwrites url with a signed post-info address;
     * any other value keeps the "url" extra.
     */
    public int type = 0;
    /**
     * Post id read from the "pid" extra or query parameter, but sent as the tid parameter by the
     * post requests. Without the extra it is -1.
     */
    public int post_id;
    /**
     * Both start as separate empty beans so their getters can be called before the first response.
     * getPostInfo then points both at the same DataBean, so after a load a change made through
     * one, such as setIs_saved or setIs_focus, is seen through the other.
     */
    public GetPostContent.DataBean content = new GetPostContent.DataBean(), extBean = new GetPostContent.DataBean();
    /**
     * Address from the "url" extra, or the signed post-info address built in init() when type is
     * 0; it is logged without its query.
     */
    public String url = "";
    /**
     * Moderation popup; manage() creates a new one on every call, and the close dialog's button
     * dismisses the current one.
     */
    public PopupWindow manage_pop = null;
    /**
     * Moderation rights on this post. check_power rebuilds it from nothing on each response,
     * leaving a part null when the server did not grant it; manage(), commentEditDialog and the
     * comment adapter read it.
     */
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    public EditText et_content, et_pingfen, et_liyou, et_dashang;
    /**
     * Image urls from the last img_preview call made by page JavaScript; the image handler copies
     * them before starting the pager.
     */
    public List<String> imgs = new ArrayList<>();
    public PostCommentAdapter mPostCommentAdapter;
    public PingfenListAdapter mPingfenListAdapter;
    public DashangListAdapter mDashangListAdapter;
    /**
     * 1-based page of comments. Pull-to-refresh, tab and sort changes, and every successful reply
     * or delete reset it to 1, while load-more increments it before requesting.
     */
    public int page = 1;
    public int reward = 0;
    /**
     * The comment list given to mPostCommentAdapter. Full reloads clear and refill this same list
     * and pass it to setNewData, while load-more appends through the adapter's addData.
     */
    public List<GetPostCommentList.DataBean> mData = new ArrayList<>();
    public List<GetPostPingfenList.DataDataBean> pingfenListData = new ArrayList<>();
    public List<GetPostDashangList.DataDataBean> dashangListData = new ArrayList<>();
    public Dialog pinfenDialog;
    public Dialog dashangDialog;
    public Dialog filePriceDialog;
    public Dialog commentDelDialog;
    public Dialog commentEditDialog;
    public AlertDialog videoPointsDialog;
    public RecyclerView recy;
    /**
     * One RadioGroup per row of three reward amounts, indexed by row number; redioCheck uses it to
     * keep only one amount checked across all rows.
     */
    public List<RadioGroup> mRadioGroup = new ArrayList<>();
    /**
     * Amount of the last checked reward button; it is also copied into et_dashang, which is what
     * dashang() sends.
     */
    public String dashang = "";
    public Dialog pingfenListDialog;
    public Dialog dashanListListDialog;
    public TextView pingfen_tv_ok;
    public Dialog downDialog;
    public TextView btn_close_close;
    public PopupWindow tucaoPop;
    public View tucao_post;
    public View tucaoparent;
    public View ll_tucaoPop;
    public ItemLongClickedPopWindow itemLongClickedPopWindow;
    public Dialog closeDialog;
    public EditText et_close_liyou;
    public TextView tv_close_close;
    public InputMethodManager imm;
    public Dialog noNetDialog;
    /**
     * Set to 1 by initDate and getPostInfo when the post has text to show.
     */
    public int load_more = 0;
    /**
     * How the next comment response is applied: 2 appends a page for load-more, and any other
     * value replaces the whole list. With 3 the request always asks for page 1 whatever page
     * holds.
     */
    public int refreshType;
    public ListView dashang_listview;
    public ListView pingfen_listview;
    public EditText editText;
    public int getHeightCount = 0;
    public int[] titleLocation = new int[2];
    public int oldHeight = 0;
    public int isShowCount = 0;
    public LinearLayout ll_addCommentPop;
    public PopupWindow addCommentPop = null;
    public FrameLayout fl_content;
    public ProgressDialog pd;
    public ProgressDialog pdUpload;
    public LinearLayout ll_noScrollgridview;
    public TextView tv_nocommentdata;
    public TextView tv_nodashangdata;


    public String[] word = {"说得真好", "不错，赞一个", "给力", "有才", "不错，支持下"};
    public RequestQueue requestQueue;
    /**
     * Target of the next rating. pingfen_pid is the reply being rated, with -1 standing for the
     * post itself, and pingfen_to_uid is the user who receives the score; a negative uid is
     * replaced by the post author in showPingfenDialog. They are fields because the OK button's
     * listener is created once and reads them when tapped.
     */
    public int pingfen_pid = -1;
    public int pingfen_to_uid = -1;
    /**
     * Related threads loaded by getNthread. getPostCommentList shows ll_footer_top only when this
     * list has entries and the last comment page has arrived.
     */
    public List<ThreadListData.ThreadListBean> threadList = new ArrayList<>();
    public boolean mShouldScroll;
    public int mToPosition;
    /**
     * 0 while the all-comments tab is active, 1 while the author-only tab is; each tab listener
     * acts only when switching from the other tab.
     */
    public int isMyComment = 0;
    public TextView tv_my_comment;//我的点评
    public TextView tv_all_comment;//查看全部
    public View view_my_comment_hr;
    public View view_all_comment_hr;
    public Dialog zhongjiangDialog;
    /**
     * Set from the code of the "ZhongJiang" event: "suipian" gives 0 and "haichuanbi" gives 1. The
     * prize dialog's view button opens MyHongbaoActivity on tab 1 when it is 0 and on tab 0
     * otherwise.
     */
    public int zhongJiangFlag = 0;
    /**
     * Video points settings from getVideoFrequency. While null, videoPointsShow fills its texts
     * with fixed default values instead.
     */
    public VideoFrequency info;
    /**
     * Preview of the post passed in by the caller, drawn by initDate before the server answers.
     * Whether its play url is empty decides if getPostInfo still has to set up and start the
     * player.
     */
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
    public LinearLayout ll_footer_top_content;

    /**
     * 0 while the post text panel ll_content is folded and 1 while it is open; the open_content
     * click toggles it and runs the matching arrow animation.
     */
    public int direct = 0;
    public int mTopPosition = 0;
    /**
     * Image urls taken from post HTML by getPicsFromContent. shouldOverrideUrlLoading opens the
     * image pager at the index of the first entry that contains a clicked url.
     */
    public List<String> picsFromContent = new ArrayList<>();
    /**
     * Answer of the last useVideoPoints request: true for Success, 201 or 203, false for any other
     * code, unreadable JSON or a network error. The player's pause listener stops playback and
     * shows the points dialog only when this is false for an original post. It starts true so
     * playback is not blocked before the first answer.
     */
    public boolean useVideoPoints = true;

    /**
     * Html.ImageGetter that opens the source URL and builds a Drawable from its stream on the
     * calling thread. Any exception, or a stream that yields no image, returns null; otherwise the
     * bounds are set to the image's intrinsic size in pixels.
     */
    public Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                drawable = Drawable.createFromStream(url.openStream(), "img"); // 获取网路图片
            } catch (Exception e) {
                return null;
            }
            if (drawable == null) {
                return null;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };
    public TextView post_title;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                CINAPP.getInstance().logE(TAG, "aaa", imgs.get(0) + "==imgs//key==" + pagerPosition);
                // imgs may be a list made by Arrays.asList, which is not a java.util.ArrayList, so
                // it is copied into a real ArrayList before the cast that putStringArrayListExtra
                // needs.
                final List<String> imgUrls = new ArrayList<>(imgs);
                intent = new Intent(PostInfo_VideoActivity.this, MyPhotoImagePagerActivity.class);
                intent.putStringArrayListExtra("image_urls", (ArrayList<String>) imgUrls);
                intent.putExtra("image_index", pagerPosition);
                startActivity(intent);
            }
        }

    };

    /**
     * Chrome client that initWebiew installs; each page title it receives is written into tvTitle.
     */
    public WebChromeClient wvcc = new WebChromeClient() {


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            CINAPP.getInstance().logE(TAG, "ANDROID_LAB", "TITLE=" + title);
            tvTitle.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }
    };
    public AdvData.DataBean mAdvDataBean;
    public RelativeLayout rl_auther;
    /**
     * Share-board callback. A button whose keyword is umeng_sharebutton_custom only shows a toast;
     * any other platform gets a web link to the post's video built from extBean's vid and tid,
     * with the share picture, or the launcher icon when there is none, as thumbnail.
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                showToast("add button success");
            } else {
                UMWeb web;
                UMImage image;
                if (!TextUtils.isEmpty(extBean.getShare_pic())) {
                    String img= extBean.getShare_pic();
                    image = new UMImage(PostInfo_VideoActivity.this, img);
                } else {
                    image = new UMImage(PostInfo_VideoActivity.this, R.mipmap.ic_launcher);
                }
                String urls = "https://bbs.forum.example/plugin.php?id=fn_video_z&m=playv&playid="+extBean.getVid()+"&uid="+CINAPP.getInstance().getUId()+"&ifshare=1&type=1&tid="+extBean.getTid();

                // The fixed link already contains "?", so indexOf("?") > 0 holds and shareuid is
                // appended with "&".
                if(urls.indexOf("?")>0){
                    urls=urls+"&shareuid="+CINAPP.getInstance().getUId();
                }else{
                    urls=urls+"?shareuid="+CINAPP.getInstance().getUId();
                }
                web = new UMWeb(urls);
                web.setTitle(extBean.getShare_title());
                web.setDescription(extBean.getShare_summary());
                web.setThumb(image);
                new ShareAction(PostInfo_VideoActivity.this).setPlatform(share_media).withMedia(web).setCallback(new CustomShareListener(PostInfo_VideoActivity.this)).share();
            }

        }
    };
    /**
     * When above 0, getPostCommentList adds user_id set to the post author's id, so only the
     * author's replies are listed; 0 lists everyone's.
     */
    public int ifhostonly = 0;
    /**
     * Seconds left on the prize dialog countdown; showZhongjiangDialog resets it to 5 each time
     * the dialog appears.
     */
    public int recLen = 5;
    /**
     * Set when the prize dialog is closed, cancelled or left through its view button; a pending
     * tick (message 1) then returns without counting, so the score mall is not opened.
     */
    public boolean isClose = false;

    // Countdown of the prize dialog: message 1 ticks once a second and opens the score mall at zero,
    // message 2 restarts the countdown.
    public final Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CINAPP.getInstance().logE(isClose + " recLen = " + recLen);
            if (msg.what == 1) {
                // A closed dialog ends the chain here: no new message is queued, so no further
                // ticks arrive until the dialog is shown again.
                if (isClose) {
                    return;
                }
                recLen--;
                tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
                // Worked count: showZhongjiangDialog shows 5s and posts message 2 one second
                // later, which shows 4s; message 1 then shows 3s, 2s, 1s and 0s a second apart,
                // and at 0 the dialog closes and the mall opens, about five seconds after the
                // dialog appeared.
                if (recLen > 0) {
                    Message next = handler1.obtainMessage(1);
                    handler1.sendMessageDelayed(next, 1000L);
                } else {
                    zhongjiangDialog.dismiss();
                    intent = new Intent(PostInfo_VideoActivity.this, WebDealingActivity.class);
                    intent.putExtra("url", "https://bbs.forum.example/plugin.php?id=it618_scoremall:scoremall");
                    intent.putExtra("title", "积分商城");
                    startActivity(intent);
                    CINAPP.getInstance().logE("积分商城 enter");
                }
            } else if (msg.what == 2) {
                // Message 2 starts a new showing, so isClose from an earlier showing is cleared
                // here; otherwise the new countdown would stop at its first tick.
                isClose = false;
                recLen--;
                tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
                Message next = handler1.obtainMessage(1);
                handler1.sendMessageDelayed(next, 1000L);
            }
            super.handleMessage(msg);
        }
    };

    public RelativeLayout rl_file;
    public TextView tv_file;
    public TextView tv_file_number;
    public NoScrollGridView noScrollgridview;
    /**
     * Root view of the reply popup; a tap on it outside the input area hides the copy bar and
     * closes the popup.
     */
    public RelativeLayout parent;
    /**
     * Full screen width in pixels, kept separately because imgwidth is reduced to a third; getAdv
     * sizes the image banner from it.
     */
    public int scrWidth;
    public String title;
    public RelativeLayout rl_tag;
    public XCFlowLayout flowlayout;
    /**
     * String delivered by the FMAgent callback set in initZenbeDex and sent as black_box with each
     * reply. Until the callback fires it is null, and the concatenation "" + tdBlackBox sends the
     * text "null".
     */
    public String tdBlackBox;
    public String imgurl;
    /**
     * Width in pixels of one cell in the three-column image grids; onCreate computes it from the
     * screen width, and the comment adapter and the post image grid receive it.
     */
    public int imgwidth;
    public int imgheight;
    /**
     * Comment order sent to the server: "0" or "1", matching SORT_ASC and SORT_DESC; onCreate
     * starts it at "0".
     */
    public String sort;
    public ImageView img_sign;
    public LinearLayout ll_fujians;
    public TextView tv_auther;
    public TextView tv_focus;
    public TextView tv_time;
    public TextView tv_num;
    public TextView tv_comment;
    public TextView tv_renzheng1;
    public TextView tv_renzheng2;
    public TextView tv_top_renzheng1;
    public TextView tv_topic_title;
    public TextView tv_post_zan;
    public TextView tv_pingfen;
    public TextView tv_pingfen_list;
    public TextView tv_dashang;
    public TextView tv_dashang_list;
    public ImageView open_content;
    public TextView tv_sort;
    public TextView tv_nodata;
    public LinearLayout ll_nodata;
    public LinearLayout ll_content;
    public NoScrollGridView gv_img;
    public TextView tv_img;
    public LittleImageGridAdapter imageGridAdapter;
    /**
     * Rating limits from getScoreBase, used to fill the hint in the rating dialog.
     * showPingfenDialog puts an empty bean here while it is still null, so the hint is drawn from
     * that bean's defaults.
     */
    public RemainCreditData.DataBean mRemainCreditData;
    public int oldWebHeight;
    /**
     * Forum id of the post. It starts from the "tid" extra or query parameter, getPostInfo
     * replaces it with content.getFid(), and the footer, the reply popup and the image upload pass
     * it on.
     */
    public int t_id;
    public LinearLayout ll_footer_adv;
    public TextView tv_adv_title;
    public TextView tv_adv_info;
    public RelativeLayout rl_img_adv;
    public ImageView adv_img;
    public View headView;
    public View footerView;
    public View back;
    public RelativeLayout rl_txt_adv;
    /**
     * Start index for the image pager, set together with imgs by img_preview.
     */
    public int pagerPosition;
    public TextView ping_hint;
    public TextView dialog_btn_close2;
    public TextView ic_post_zan;
    public LinearLayout ll_footer_top;
    public RelativeLayout rl_havefile;
    public TextView havefile_hint;
    public RelativeLayout rl_more;
    public TextView tv_more_view;
    public TextView tv_paste;
    public LinearLayout rl_copy;
    public TextView tv_copy;
    public CheckBox rb_tell;
    @BindView(R.id.rl_videoplayer)
    public RelativeLayout rl_videoplayer;
    public RelativeLayout ll_video;
    public ImageView img_video;
    public TextView tv_video_content;
    public TextView tv_video_date;
    public LinearLayout ll_video_content;
    public TextView tv_quanping;
    public TextView tvGo;

    public String img = "";
    public TextView tv_duihuan;

    public TextView tv_govip;

    /**
     * Uploads still running in the current batch: set to the number of files started, and lowered
     * by one on each success or failure. When it reaches 0 the upload dialog is cancelled, and
     * after a success temporary() registers the whole batch.
     */
    public int uploadCount = 0;
    /**
     * Reset to false at the start of each batch. While it is true and uploads remain, the
     * multipart upload callbacks return early and a failed OSS upload shows no toast.
     */
    public boolean isPdCancel = false;
    /**
     * Images uploaded for the reply being written. asyncPutObjectFromLocalFile adds to it,
     * temporary() fills in each aid, and the public addComment clears it each time the reply popup
     * opens.
     */
    public List<ImageGridData.Images> images = new ArrayList<>();
    /**
     * Non-image attachments uploaded for the current reply. The public addComment sets a new empty
     * list each time the popup opens, and while this list has entries the send button asks for a
     * download price first.
     */
    public List<SelectMediaData> selectFileList = new ArrayList<>();
    /**
     * The post's attachments from getPostInfo; indexes line up with downloadDatas and with the
     * tags of the attachment rows.
     */
    public List<FujianData> fujianDataList = new ArrayList<>();
    /**
     * Download records for the attachment rows, in the same order as fujianDataList;
     * initFujianItem rebuilds it and getDownLoadUrl and setListener read it by row index.
     */
    public List<DownloadData> downloadDatas = new ArrayList<>();
    /**
     * Id of the credit type a downloader must pay, sent with each attached file; it is "3" until
     * the user picks another type in setFont.
     */
    public String transType="3";
    /**
     * Labels offered by setFont. It holds one default label until getCombination replaces it with
     * the names of the server's credit types.
     */
    public String[] provs = new String[]{"下载所需财富"};
    public List<TranstypeData.DataBean> list = new ArrayList<>();
    public List<TranstypeData.DataBean> listprov = new ArrayList<>();
    /**
     * Index preselected in the credit type chooser; setFont stores the last pick here so the next
     * opening starts on it.
     */
    public int provsize=0;
    /**
     * Report reasons from reportingTypeList(); each entry carries its own checked flag, which the
     * report popup's adapter draws.
     */
    public List<ReportingTypeList> reportingTypeList=new ArrayList<>();
    /**
     * Index of the chosen report reason, or -1 for none; addReporting sends nothing while it is
     * negative.
     */
    public int oldCheckedPosition=-1;


    public TextView tv_tuiguang1,tv_tuiguang,tv_choose;

    public ReportingTypeAdapter mReportingTypeAdapter;






	/**
	 * Sets the window so the keyboard resizes the layout and starts hidden, binds views, then
	 * fills ids and the preview from Intent extras on a normal launch or from the data Uri on a
	 * deep link. The order init(), dialogInit(), initDate() matters: initDate writes into header
	 * views that init() finds, and the requests further down rely on fields all three set. When
	 * offline only the no-network dialog appears, and its retry button sends the loads later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_video_info);
		CINAPP.getInstance().setSearchType(Constant.SEARCH_VIDEO);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		ButterKnife.bind(this);
		// Registration for the sticky FirstEvent handler; onDestroy unregisters it. Because the
		// subscription is sticky, the last FirstEvent posted before this point is delivered right
		// away.
		EventBus.getDefault().register(this);
		StatusBarUtils.setColorBar(this, Color.BLACK);
		StatusBarUtils.setStatusBarMode(this, false);
		// A non-null data Uri means the screen was opened from a link. Every numeric query
		// parameter goes through Integer.parseInt, which throws NumberFormatException when the
		// parameter is missing or not a number.
		Uri path = getIntent().getData();
		if (path == null) {
			title = getIntent().getStringExtra("title");
			// Without extras post_id falls back to -1 and t_id to 0.
			post_id = getIntent().getIntExtra("pid", -1);
			t_id = getIntent().getIntExtra("tid", 0);
			type = getIntent().getIntExtra("type", 0);
			url = getIntent().getStringExtra("url");
			// On this branch the play url is not copied, so mInitPostData.getPlay_url() stays
			// empty and getPostInfo sets up and starts the player once the post has loaded.
			mInitPostData.setTitle(getIntent().getStringExtra("title"));
			mInitPostData.setMessage(getIntent().getStringExtra("message"));
			mInitPostData.setReplies(getIntent().getIntExtra("replies", 0));
			mInitPostData.setViews(getIntent().getIntExtra("views", 0));
			mInitPostData.setUsername(getIntent().getStringExtra("username"));
			mInitPostData.setAvatar(getIntent().getStringExtra("avatar"));
			mInitPostData.setCtime(getIntent().getStringExtra("ctime"));
			mInitPostData.setIforiginal(getIntent().getIntExtra("iforiginal", 0));
			mInitPostData.setIs_verify(getIntent().getIntExtra("is_verify", 0));
			mInitPostData.setVerify_title(getIntent().getStringExtra("verify_title"));
		}else {
			post_id = Integer.parseInt(path.getQueryParameter("pid"));
			t_id = Integer.parseInt(path.getQueryParameter("tid"));
			mInitPostData.setTitle(path.getQueryParameter("title"));
			mInitPostData.setMessage(path.getQueryParameter("message"));
			mInitPostData.setReplies(Integer.parseInt(path.getQueryParameter("replies")));
			mInitPostData.setViews(Integer.parseInt(path.getQueryParameter("views")));
			mInitPostData.setUsername(path.getQueryParameter("username"));
			mInitPostData.setAvatar(path.getQueryParameter("avatar"));
			mInitPostData.setCtime(path.getQueryParameter("ctime"));
			mInitPostData.setIforiginal(Integer.parseInt(path.getQueryParameter("iforiginal")));
			// On this branch the play url is copied, so initDate starts playback at once and
			// getPostInfo skips setting up the player again.
			mInitPostData.setPlay_url(path.getQueryParameter("play_url"));
			mInitPostData.setThumbnail(path.getQueryParameter("play_url"));
			mInitPostData.setIs_verify(Integer.parseInt(path.getQueryParameter("is_verify")));
			mInitPostData.setVerify_title(path.getQueryParameter("verify_title"));
		}
		this.sort = "0";
		this.scrWidth = this.imgwidth = WindowUtils
				.getAndroiodScreenWidth(this);
		this.imgheight = WindowUtils.getAndroiodScreenHeight(this);
		// Integer arithmetic: a 1080 px wide screen gives (1080 - 60) / 3 = 340 px per image cell,
		// a 720 px screen (720 - 60) / 3 = 220 px.
		this.imgwidth = (this.imgwidth - 20 * 3) / 3;

		init();
		dialogInit();
		initDate();

		// Called when the player enters its pause state. For an original post (iforiginal 1) whose
		// points check failed, it keeps the player paused and shows the points dialog; for other
		// posts, or when useVideoPoints is true, nothing happens.
		jzvdStd.setmOnUnConnectListener(new MyJzvdStd.OnUnConnectListener() {
			@Override
			public void onStatePause() {
				CINAPP.getInstance().logE("setmOnUnConnectListener onStatePause");
				if (content.getIforiginal() == 1) {
					if (!useVideoPoints) {
						jzvdStd.statePause();
						videoPointsShow();
					}
				}
			}
		});

		// MyTool.isNetworkConnected decides between showing the retry dialog and sending the first
		// loads.
		if (!MyTool.isNetworkConnected(this)) {
			// 未连接网络
			showNoNetDialog();
		} else {
			// 连接上网络
			// 获取当前帖子信息
			getPostInfo();
			// 获取帖子留言信息
			getPostCommentList();
			// 获取广告数据
			getAdv();
			// getScoreBase and reportingTypeList run only here when online at start; the retry
			// button in showNoNetDialog reloads the post, the comments and the ad but not these
			// two.
			getScoreBase();
			reportingTypeList();
		}
		// Starts the FMAgent callback whose string is later sent with replies as black_box.
		initZenbeDex();
		// post() runs the block after the first layout pass, so getLocationOnScreen returns real
		// coordinates instead of zeros taken before the view was measured.
		post_title.post(new Runnable() {
			@Override
			public void run() {
				post_title.getLocationOnScreen(titleLocation);
				CINAPP.getInstance()
						.logE("-- PostInfoActivity -- ", post_id + "== post_id, " + t_id + "== t_id, imgwidth = " + imgwidth
								+ ", titleLocation[0]==   " + titleLocation[0] + ", titleLocation[1]==  " + titleLocation[1]);

			}
		});
		// Keyboard manager used by every dialog and popup that shows or hides the soft keyboard;
		// it is set last in onCreate but before any of them can open.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Each time the screen returns to the front, the points check runs again for an original post,
	 * so useVideoPoints follows changes made on other screens. getPostInfo also calls
	 * useVideoPoints itself when it loads an original post.
	 */
	@Override
	public void onResume() {
		super.onResume();
		CINAPP.getInstance().logE("-- PostInfoActivity -- ", " content.getIforiginal()", content.getIforiginal() + "");
		if (content.getIforiginal() == 1) {// 1 原创后允许调用
			useVideoPoints();
		}

	}







    /**
     * Wires every view that exists before data arrives: finds the header and footer views by hand,
     * attaches all click listeners, and builds the comment adapter with headView as its header and
     * footerView as its footer. Views that depend on data (ll_content, ll_footer_top,
     * ll_footer_adv, footerView, the verify marks) start hidden and are shown by the request
     * listeners. It also sets requestQueue, which reportingTypeList() needs, and sends check_power
     * even before onCreate checks the network.
     */
    private void init() {

        tvTitle.setText(title);
        tvTitle.setVisibility(View.GONE);
        tv_right1.setVisibility(View.GONE);
        main_rl_auther.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.post_info_more1);
        imgRight.setVisibility(View.VISIBLE);
        more_menu_bg.setVisibility(View.GONE);
        // A height stored in CINAPP overrides the player height from the layout; a value of 0 or
        // less keeps the XML height.
        int videoHeight = CINAPP.getInstance().getVideoHeight();
        if (videoHeight > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_videoplayer.getLayoutParams();
            params.height = videoHeight;
            rl_videoplayer.setLayoutParams(params);
        }
        // Shared Volley queue; most requests below test it for null and fetch it again, so a
        // request made before this line would still find a queue.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        //下拉刷新
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 of the comments, replacing the list, and reloads
                // the post; ll_footer_top stays hidden until the reload reaches the last page
                // again.
                refreshType = 1;
                page = 1;
                ll_footer_top.setVisibility(View.GONE);
                getPostCommentList();
                getPostInfo();
            }
        });
        //内容
        main_img_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar and name open the author's page with request code 123, and
                // onActivityResult reloads the post when that page returns.
                gotoAutherPage(content.getAuthorid(), 123);
            }
        });
        main_tv_auther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAutherPage(content.getAuthorid(), 123);
            }
        });
        // The list is linear; the header with the post itself is row 0 and comments follow.
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Inflated against the list's parent for layout params but not attached, because
        // addHeaderView and addFooterView insert them into the adapter below.
        headView = getLayoutInflater().inflate(R.layout.activity_post_info_header_video, (ViewGroup) rvList.getParent(), false);
        footerView = getLayoutInflater().inflate(R.layout.activity_post_info_footer, (ViewGroup) rvList.getParent(), false);
        tv_comment = headView.findViewById(R.id.tv_comment);
        tv_all_comment = headView.findViewById(R.id.tv_all_comment);
        tv_my_comment = headView.findViewById(R.id.tv_my_comment);
        view_all_comment_hr = headView.findViewById(R.id.view_all_comment_hr);
        view_my_comment_hr = headView.findViewById(R.id.view_my_comment_hr);
        img_sign = headView.findViewById(R.id.img_sign);
        tv_renzheng1 = headView.findViewById(R.id.tv_renzheng1);
        tv_renzheng2 = headView.findViewById(R.id.tv_renzheng2);
        // This verify label is looked up in the activity layout, not in headView, and
        // initRenZhengInfo and initDate update it together with the header's label.
        tv_top_renzheng1 = findViewById(R.id.tv_top_renzheng1);
        // The topic title sits in footerView, the view that opens the forum board when tapped.
        tv_topic_title = footerView.findViewById(R.id.tv_topic_title);
        ll_footer_top = headView.findViewById(R.id.ll_footer_top);
        ll_footer_adv = headView.findViewById(R.id.ll_footer_adv);
        adv_img = headView.findViewById(R.id.adv_img);
        ll_footer_top_content = headView.findViewById(R.id.ll_footer_top_content);
        tv_content = headView.findViewById(R.id.tv_content);
        post_title = headView.findViewById(R.id.post_title);
        tv_more_view = headView.findViewById(R.id.tv_more_view);
        tv_adv_title = headView.findViewById(R.id.tv_adv_title);
        tv_adv_info = headView.findViewById(R.id.tv_adv_info);
        rl_img_adv = headView.findViewById(R.id.rl_img_adv);
        rl_txt_adv = headView.findViewById(R.id.rl_txt_adv);
        tv_dashang_list = headView.findViewById(R.id.tv_dashang_list);
        ll_video_content = headView.findViewById(R.id.ll_video_content);
        tv_video_date = headView.findViewById(R.id.tv_video_date);
        tv_video_content = headView.findViewById(R.id.tv_video_content);
        open_content = headView.findViewById(R.id.open_content);
        img_main = headView.findViewById(R.id.img_main);
        tv_auther = headView.findViewById(R.id.tv_auther);
        tv_time = headView.findViewById(R.id.tv_time);
        tv_focus = headView.findViewById(R.id.tv_focus);
        tv_pingfen = headView.findViewById(R.id.tv_pingfen);
        tv_dashang = headView.findViewById(R.id.tv_dashang);
        tv_pingfen_list = headView.findViewById(R.id.tv_pingfen_list);
        tv_sort = headView.findViewById(R.id.tv_sort);
        havefile_hint = headView.findViewById(R.id.havefile_hint);
        rl_havefile = headView.findViewById(R.id.rl_havefile);
        rl_more = headView.findViewById(R.id.rl_more);

        rl_auther = headView.findViewById(R.id.rl_auther);
        ll_content = headView.findViewById(R.id.ll_content);
        // The header's author row stays hidden; the author is shown in the bound main_rl_auther
        // bar above the list.
        rl_auther.setVisibility(View.GONE);
        gv_img = headView.findViewById(R.id.gv_img);
        ll_nodata = headView.findViewById(R.id.ll_nodata);
        tv_nocommentdata = headView.findViewById(R.id.tv_nocommentdata);
        ll_video = headView.findViewById(R.id.ll_video);
        fl_content = headView.findViewById(R.id.fl_content);
        img_video = headView.findViewById(R.id.img_video);
        // The header's own video block and content frame are not used on this screen; playback
        // runs in the bound player.
        ll_video.setVisibility(View.GONE);
        fl_content.setVisibility(View.GONE);
        ll_post_zan = headView.findViewById(R.id.ll_post_zan);
        ll_post_ping = headView.findViewById(R.id.ll_post_ping);
        ll_post_dashang = headView.findViewById(R.id.ll_post_dashang);
        ll_post_weixin = headView.findViewById(R.id.ll_post_weixin);
        tv_post_zan = headView.findViewById(R.id.tv_post_zan);
        ic_post_zan = headView.findViewById(R.id.ic_post_zan);
        rl_tag = headView.findViewById(R.id.rl_tag);
        ll_tags = headView.findViewById(R.id.ll_tags);
        ll_fujians = headView.findViewById(R.id.ll_fujians);
        flowlayout = headView.findViewById(R.id.flowlayout);
        ll_footer_top.setVisibility(View.GONE);
        ll_footer_adv.setVisibility(View.GONE);
        main_img_sign.setVisibility(View.GONE);
        img_sign.setVisibility(View.GONE);
        tv_web_comment_num.setVisibility(View.GONE);
        // Starts on the all-comments tab; neither tab underline is visible until a tab is tapped.
        isMyComment = 0;
        view_all_comment_hr.setVisibility(View.GONE);
        view_my_comment_hr.setVisibility(View.GONE);
        // These views route to onClick(View) of this activity, which handles the matching ids.
        tv_web_comment.setOnClickListener(this);
        tv_web_zan.setOnClickListener(this);
        tv_web_collect.setOnClickListener(this);
        tv_web_share.setOnClickListener(this);
        ll_post_zan.setOnClickListener(this);
        ll_post_ping.setOnClickListener(this);
        ll_post_dashang.setOnClickListener(this);
        ll_post_weixin.setOnClickListener(this);
        // The post text panel starts folded; open_content unfolds it.
        ll_content.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        open_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Folded (direct 0) unfolds the text and rotates the arrow in; otherwise the text
                // folds and the arrow rotates back.
                if (direct == 0) {
                    RoatAnimUtil.startAnimationIn(open_content);
                    ll_content.setVisibility(View.VISIBLE);
                    direct = 1;
                } else {
                    direct = 0;
                    ll_content.setVisibility(View.GONE);
                    RoatAnimUtil.startAnimationOut(open_content);

                }

            }
        });

        more_menu_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                more_menu_bg.setVisibility(View.GONE);
            }
        });
        // Share from the menu needs a login. It runs only when extBean has a share url, which is
        // after getPostInfo succeeded; before that a tap leaves the menu open.
        tv_menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CINAPP.getInstance().getUId() == -1) {
                    Intent intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    if (!TextUtils.isEmpty(extBean.getShare_url())) {
                        ToShare();
                        more_menu_bg.setVisibility(View.GONE);
                    }
                }

            }
        });
        // The manager item is shown or hidden by check_power, so this opens the moderation popup
        // only for users with at least one right.
        tv_menu_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manage();
                more_menu_bg.setVisibility(View.GONE);

            }
        });
        tv_menu_pingfen_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uid -1 means no user is logged in; the login screen opens with request code 111
                // instead of the list.
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfenList();

                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                more_menu_bg.setVisibility(View.GONE);
            }
        });
        // The reward list is open to everyone, logged in or not.
        tv_menu_dashang_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDashangListDialogDialog();
                more_menu_bg.setVisibility(View.GONE);
            }
        });

        tv_menu_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reporting needs a login; a logged-out user is sent to the login screen and the
                // menu stays open.
                if (CINAPP.getInstance().getUId() == -1) {
                    {
                        Intent intent = new Intent(mContext, LoginNewActivity_.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    }
                } else {
                    jubaoShow();
                    more_menu_bg.setVisibility(View.GONE);
                }
            }
        });


        tv_all_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the author-only tab is active, so a tap on the current tab sends
                // nothing. The load dialog shown here is dismissed by the comment listeners.
                if (isMyComment == 1) {
                    AndroidTool.showLoadDialog(PostInfo_VideoActivity.this);
                    isMyComment = 0;
                    tv_all_comment.setTextColor(getResources().getColor(R.color.color_login));
                    tv_my_comment.setTextColor(getResources().getColor(R.color.color_5b));
                    view_all_comment_hr.setVisibility(View.VISIBLE);
                    view_my_comment_hr.setVisibility(View.GONE);
                    refreshType = 1;
                    page = 1;
                    ifhostonly = 0;
                    ll_footer_top.setVisibility(View.GONE);
                    getPostCommentList();
                }

            }
        });
        tv_my_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the author-only tab: ifhostonly 1 makes getPostCommentList filter by
                // the post author's id.
                if (isMyComment == 0) {
                    AndroidTool.showLoadDialog(PostInfo_VideoActivity.this);
                    isMyComment = 1;
                    tv_all_comment.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_my_comment.setTextColor(getResources().getColor(R.color.color_login));
                    view_all_comment_hr.setVisibility(View.GONE);
                    view_my_comment_hr.setVisibility(View.VISIBLE);
                    refreshType = 1;
                    page = 1;
                    ifhostonly = 1;
                    ll_footer_top.setVisibility(View.GONE);
                    getPostCommentList();
                }

            }
        });


        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The footer opens the forum board of t_id, the forum id that getPostInfo sets
                // from content.getFid().
                TopicNewPlateActivity_.intent(getApplicationContext()).tid(t_id).start();
            }
        });
        img_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoAutherPage(content.getAuthorid(), 123);
            }
        });
        tv_auther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoAutherPage(content.getAuthorid(), 123);
            }
        });
        tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follow needs a login; addArticleFocus flips between following and not following
                // the author.
                if (CINAPP.getInstance().getUId() != -1) {
                    addArticleFocus(view);
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }

            }
        });
        main_tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CINAPP.getInstance().getUId() != -1) {
                    addArticleFocus(view);
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }

            }
        });
        tv_dashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CINAPP.getInstance().getUId() != -1) {
                    dashang(view);
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }

            }
        });
        // Opens the reward list dialog for the post, which reloads its data on every opening.
        tv_dashang_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dashangList(view);

            }
        });
        tv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips sort between "0" and "1" and reloads page 1; the label and icon change
                // when the comment response arrives, not here.
                if ("1".equals(sort)) {
                    sort = "0";
                } else {
                    sort = "1";
                }
                refreshType = 1;
                page = 1;
                getPostCommentList();
            }
        });

        // imgwidth is already in pixels and goes to the adapter as is. If it is still 0 when
        // this runs, the adapter gets a width of 0.
        mPostCommentAdapter = new PostCommentAdapter(PostInfo_VideoActivity.this, imgwidth, mData);
        // Load-more fires when the list nears its end: refreshType 2 makes the response append,
        // and page is raised before the request is built.
        mPostCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                refreshType = 2;
                page++;
                getPostCommentList();
            }
        }, rvList);
        //  添加自定义分割线
        rvList.addItemDecoration(new RecyclerViewDivider(
                getApplicationContext(), 1, (WindowUtils.dp2px(getApplicationContext(), 2)),
                ContextCompat.getColor(getApplicationContext(), R.color.line)));
        // setAdapter runs before the header and footer are added; BaseQuickAdapter places the
        // header at adapter position 0, which is why onClick treats position 1 as the first
        // comment.
        rvList.setAdapter(mPostCommentAdapter);
        mPostCommentAdapter.addHeaderView(headView);
        mPostCommentAdapter.addFooterView(footerView);
        // A plain tap on a comment row only checks the login; a logged-out user is sent to the
        // login screen.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (CINAPP.getInstance().getUId() == -1) {
                    {
                        Intent intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    }
                }
            }
        });

        // Child clicks inside a comment row, dispatched by view id; position indexes mData.
        mPostCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.tv_recomment:
                        // 参与评论
                        if (CINAPP.getInstance().getUId() != -1) {
                            // A closed post shows the closed notice; break leaves the switch so no
                            // reply popup opens.
                            if (content.getClosed()==1){
                                dialog.show();
                                break;
                            }
                            // Reply to one comment: its pid becomes the parent comment id of the
                            // new reply.
                            addComment(post_id + "", t_id + "", mData.get(position).getPid() + "");
                        } else {
                            intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                            startActivityForResult(intent, 111);
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        }
                        break;
                    // Avatar and name open that commenter's page with request code 111.
                    case R.id.icon_comment:
                    case R.id.tv_user_name:
                        gotoAutherPage(mData.get(position).getUid(), 111);
                        break;
                    // The clicked tv_zan view is passed on. findViewById on a view returns the
                    // view itself when its id matches, so addTopicZan updates this row's like icon
                    // and count.
                    case R.id.tv_zan:
                        // 点赞
                        addTopicZan(mData.get(position).getUid(), mData.get(position).getPid(), view, mData.get(position).getZannum());
                        break;
                    // The more button opens the bottom sheet of comment actions for this row.
                    case R.id.tv_more:
                        // 评论操作
                        commentEditDialog(mData.get(position));
                        break;
                    // The row's tv_dashang rates the comment: its pid and uid become the rating
                    // target before the dialog opens.
                    case R.id.tv_dashang:
                        // 评论评分
                        {
                            pingfen_pid = mData.get(position).getPid();
                            pingfen_to_uid = mData.get(position).getUid();
                            showPingfenDialog();
                        }
                        break;

                }
                return false;
            }
        });

        // Long-press popup with two actions; view only closes it, and save starts a background
        // save of the image at imgurl.
        itemLongClickedPopWindow = new ItemLongClickedPopWindow(PostInfo_VideoActivity.this, 5,
                (WindowUtils.dp2px(getApplicationContext(), 90)), (WindowUtils.dp2px(getApplicationContext(), 45)));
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


        // initDialog creates pd here, before anything can show or dismiss it; onPause and
        // CustomShareListener both use pd.
        initDialog();
        // Permissions are asked for at once, so the manage item and the comment controls follow
        // the user's rights as soon as possible.
        check_power();

        // With type 0 the address is rebuilt with the user id, post id and tokens, then signed by
        // getMethodGETUrl.
        if (type == 0) {

            url = "https://api.forum.example/index.php/api/topic_post/postInfo" + "?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&display=1";
            url = CINAPP.getInstance().getMethodGETUrl(url);
            // the query holds the access token and secret, so only the path is logged
            CINAPP.getInstance().logE("-- PostInfoActivity -- ", " url", TextUtils.isEmpty(url) ? url : url.split("\\?")[0]);

        }
        // Only the part before "?" is logged, which leaves the tokens out of the log.
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url", TextUtils.isEmpty(url) ? url : url.split("\\?")[0]);


    }




    /**
     * Creates pd, the loading dialog used by onPageFinished, the share listener and onPause; a
     * touch outside does not close it, while back or dismiss() does.
     */
    private void initDialog(){
        pd = new ProgressDialog(this);
        //点击对话框之外的地方是否让对话框消失
        pd.setCanceledOnTouchOutside(false);
        //设置取消监听
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("正在加载中...");
    }

    /**
     * Prepares a WebView for post HTML: enables JavaScript, DOM storage and database, allows mixed
     * http/https content on API 21 and later, and registers four script bridges named topics,
     * topic, image and plate. Every link is then caught by shouldOverrideUrlLoading and sent to a
     * native screen.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew(final WebView webView) {
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);//设置是否允许webview使用JavaScript脚本
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebChromeClient(wvcc);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Script bridge "topics": add_comment(comment_id, closed, topic_id) opens the reply popup
        // for a comment inside the page.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void add_comment(String comment_id,String closed,String topic_id) {
                // The bridge method runs on a WebView thread, so the view work is moved to the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CINAPP.getInstance().getUId() != -1) {
                            CINAPP.getInstance().logE("-- PostInfoActivity -- ", "PostInfo add_comment", comment_id + "==comment_id");
                            // Replies to a closed post only show the closed notice.
                            if (content.getClosed()==1){
                                dialog.show();
                            }else {
                                // The second argument becomes t_id and the third post_id; parseInt
                                // throws if the page passes a text that is not a number.
                                t_id = Integer.parseInt(closed);
                                post_id = Integer.parseInt(topic_id);
                                addComment(post_id + "", t_id + "", comment_id + "");
                            }

                        } else {
                            intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                            startActivityForResult(intent, 111);
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        }
                    }
                });
            }
        }, "topics");
        // Script bridge "topic": go_url(url, title) opens the url in WebDealingActivity with
        // request code 0.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url,String title) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "PostInfo", "go_url url=" + url);
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivityForResult(intent, 0);
            }
        }, "topic");

        // Script bridge "image": img_preview(pics, position) stores the urls and index, and the
        // image handler opens the pager on the main thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void img_preview(String[] pics, int position){
                imgs = Arrays.asList(pics);
                pagerPosition = position;
                handler.sendEmptyMessage(1);
            }
        },"image");
        // Script bridge "plate": go_plate(plate_id) opens that forum board; a non-numeric id
        // throws from parseInt.
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void go_plate(String plate_id){
                TopicNewPlateActivity_.intent(getApplicationContext()).tid(Integer.parseInt(plate_id)).start();
            }
        },"plate");

        webView.setWebViewClient(new WebViewClient() {
            // Returns true for every url, so the WebView never navigates by itself. Checks run in
            // order: a url matching a content image opens the pager; a site url with mod
            // viewthread or space opens a post or a user page; thread pages ending in -1-1.html or
            // -2-1.html open this screen; any other site url opens WebDealingActivity; urls
            // outside the site are dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url", url);
                // getPicsPosition matches when a stored image url contains the clicked url, not
                // only when the two are equal.
                int pos = getPicsPosition(url);
                if (pos > -1) {
                    intent = new Intent(PostInfo_VideoActivity.this, MyPhotoImagePagerActivity.class);
                    intent.putStringArrayListExtra("image_urls", (ArrayList<String>) picsFromContent);
                    intent.putExtra("image_index", pos);
                    startActivity(intent);
                } else {
                    if (url.indexOf("forum.example") != -1 || url.indexOf("video.example")!=-1) {
                        Uri uri = Uri.parse(url);
                        String mod = uri.getQueryParameter("mod");
                        String tid = uri.getQueryParameter("tid");
                        String uid = uri.getQueryParameter("uid");
                        // A thread link opens another copy of this screen with only "pid", so its
                        // initDate returns early and getPostInfo fills the page.
                        if (mod != null && "viewthread".equals(mod) && tid != null) {
                            int m_tid = Integer.parseInt(tid);
                            intent = new Intent(PostInfo_VideoActivity.this, PostInfo_VideoActivity.class);
                            intent.putExtra("pid", m_tid);
                            startActivity(intent);
                            return true;
                        } else if (mod != null && "space".equals(mod) && uid != null) {
                            // A space link opens the user's page; a uid that is not a number makes
                            // parseInt throw.
                            int m_tid = Integer.parseInt(uid);
                            Intent intent = new Intent(PostInfo_VideoActivity.this, UserInfoActivity.class);
                            intent.putExtra("user_id", m_tid);
                            intent.putExtra("title", "主页");
                            startActivity(intent);
                            return true;
                        } else if (url.indexOf("bbs.forum.example/thread-") > 0 && url.endsWith("-1-1.html")) {
                            // Worked example: for a path ending in thread-12345-1-1.html the text
                            // between "thread-" and "-1-1.html" is "12345", which gives pid 12345.
                            String m_tid = url.substring(url.indexOf("bbs.forum.example/thread-") + "bbs.forum.example/thread-".length(), url.indexOf("-1-1.html"));
                            if (m_tid != null && m_tid.length() > 0) {
                                int pid = Integer.parseInt(m_tid);
                                // A pid of 0 or less falls through to WebDealingActivity below.
                                if (pid > 0) {
                                    intent = new Intent(PostInfo_VideoActivity.this, PostInfo_VideoActivity.class);
                                    intent.putExtra("pid", pid);
                                    startActivity(intent);
                                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                    return true;
                                }
                            }
                        } else if (url.indexOf("bbs.forum.example/thread-") > 0 && url.endsWith("-2-1.html")) {
                            // Same extraction for pages ending in -2-1.html; for
                            // thread-678-2-1.html it gives pid 678.
                            String m_tid = url.substring(url.indexOf("bbs.forum.example/thread-") + "bbs.forum.example/thread-".length(), url.indexOf("-2-1.html"));
                            if (m_tid != null && m_tid.length() > 0) {
                                int pid = Integer.parseInt(m_tid);
                                if (pid > 0) {
                                    intent = new Intent(PostInfo_VideoActivity.this, PostInfo_VideoActivity.class);
                                    intent.putExtra("pid", pid);
                                    startActivity(intent);
                                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                    return true;
                                }
                            }
                        }

                        // A site url that matched none of the patterns opens in the in-app web
                        // screen with an empty title.
                        intent = new Intent(PostInfo_VideoActivity.this, WebDealingActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "");
                        startActivityForResult(intent, 0);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // When rvList has fewer than two children, getChildAt(1) is null; the
                    // exception is caught and printed, and the lines after it, including
                    // pd.dismiss(), are skipped.
                    mTopPosition = rvList.getChildAt(1).getTop();
                    pd.dismiss();
                    int height = view.getMeasuredHeight();
                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", WindowUtils.dp2px(PostInfo_VideoActivity.this, 350) + "=dp2px , onPageFinished", view.getContentHeight() + " = getContentHeight, height = " + height);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReceivedError(WebView view, int wri, String msg, String error) {
                super.onReceivedError(view, wri, msg, error);
                webView.loadUrl("");
            }
        });

        // Returning false leaves long presses to the WebView's own handling.
        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    /**
     * Handles the views registered with setOnClickListener(this) and any layout views with these
     * ids. Most actions first send a logged-out user (uid -1) to LoginNewActivity_.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right2:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    // Asks for the opposite of the stored state: 1 when the post is not saved yet,
                    // 0 when it is.
                    addArticleCollections(extBean.getIs_saved() != 1 ? 1 : 0);
                }
                break;
            case R.id.img_back:
            case R.id.img_top_back:
                finish();
                break;
            case R.id.img_right:
            case R.id.img_top_right:
                // Shows the top-right menu backdrop; its items hide it again.
                more_menu_bg.setVisibility(View.VISIBLE);
                break;
            case R.id.ic_post_ping:
            case R.id.ll_post_ping:
            case R.id.tv_post_ping:
                // Rates the post itself: pingfen() opens the rating dialog with the post author as
                // receiver.
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfen();
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                break;
            case R.id.tv_right1:
                intent = new Intent(PostInfo_VideoActivity.this, SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ic_post_shang:
            case R.id.ll_post_dashang:
            case R.id.tv_post_shang:
                if (CINAPP.getInstance().getUId() != -1) {
                    // The reward dialog is built once and reused; each opening clears the chosen
                    // amount.
                    showDashangDialog();
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                break;
            case R.id.ic_post_wixin:
            case R.id.ll_post_weixin:
            case R.id.tv_post_wixin:

                // Shares straight to WeChat without the share board.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    ToShareWeixin();
                }
                break;
            case R.id.ic_post_zan:
            case R.id.ll_post_zan:
            case R.id.tv_post_zan:
            case R.id.tv_web_zan:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    // A null view makes addTopicZan update the post-level like icons and count
                    // instead of a comment row.
                    addTopicZan(content.getAuthorid(), content.getPid(), null, content.getZannum());
                }
                break;
            case R.id.tv_web_share:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    // Sharing needs the share url that getPostInfo stores in extBean; before that
                    // the tap does nothing.
                    if (!TextUtils.isEmpty(extBean.getShare_url()))
                        ToShare();
                }

                break;
            case R.id.tv_web_collect:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    addArticleCollections(extBean.getIs_saved() != 1 ? 1 : 0);
                }
                break;
            case R.id.tv_web_comment:
                // With no comments the list scrolls to the header. smoothMoveToPosition is
                // repeated after 500 ms because a first call that only brings a far row into view
                // does not align it; by the second call the row is visible and its top is scrolled
                // to exactly.
                if (mPostCommentAdapter.getData() == null || mPostCommentAdapter.getData().size() <= 0) {
                    smoothMoveToPosition(rvList, 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smoothMoveToPosition(rvList, 0);
                        }
                    }, 500);
                } else {
                    // A first visible row with position below 1 means the header is still in view,
                    // so the list jumps to position 1, the first comment; otherwise it returns to
                    // the header.
                    if (rvList.getChildLayoutPosition(rvList.getChildAt(0)) < 1) {
                        smoothMoveToPosition(rvList, 1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothMoveToPosition(rvList, 1);
                            }
                        }, 500);
                    } else {
                        smoothMoveToPosition(rvList, 0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothMoveToPosition(rvList, 0);
                            }
                        }, 500);
                    }
                }

                break;
            case R.id.rl_comment:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    // A closed post only shows the closed notice; an open one gets the reply
                    // popup.
                    if (content.getClosed()==1){
                        dialog.show();
                    }else {
                        // An empty comment id makes the reply a top-level one, since the
                        // four-argument addComment sends pid only when the id is not empty.
                        addComment(post_id + "", t_id + "", "");
                    }
                }

                break;
        }
    }

    /**
     * Message dialog for when the post cannot be shown: the confirm button and a cancel by back
     * press both finish the activity, and the negative button does nothing.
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
     * Loads the full post and copies it into content, extBean and the views. Unreadable JSON, or a
     * code other than Success, shows a message dialog that closes the screen; a missing content
     * field shows the not-found dialog but the view updates still run. Later actions depend on
     * what it sets: t_id, the share and saved data in extBean, fujianDataList and the original
     * flag.
     */
    private void getPostInfo() {
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo tid =", "" + post_id);
        // The address carries the user id, post id and tokens, and getMethodGETUrl adds CINAPP's
        // signing before Volley sends it.
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://api.forum.example/index.php/api/topic_post/postInfo?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Any exception in this block is caught and printed. A failure partway keeps the
                // views already set and skips every later update.
                try {
                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo result=", s);
                    // GsonToBean returns null for text it cannot parse, which the first branch
                    // turns into the error dialog.
                    GetPostContent getContent = MyTool.GsonToBean(s, GetPostContent.class);
                    if (getContent == null) {
                        showDialog("读取数据出错");

                    } else if (getContent.getCode() == Constant.Success) {
                        // Both fields are set to the same object, so flags that later change one,
                        // such as is_saved and is_focus, also change the other.
                        content = getContent.getData();
                        extBean = getContent.getData();
                        // Verify labels come before the rest of the header so they switch together
                        // with the name and time.
                        initRenZhengInfo(content);

                        // showDialog only shows a dialog; execution continues, and further down an
                        // empty content is replaced by "" so toString() has a value.
                        if (content.getContent() == null) { // 此贴不存在
                            showDialog("此帖不存在");
                        }

                        // From here on t_id is the post's forum id, used by the footer link, the
                        // reply popup and the image upload.
                        t_id = content.getFid();
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", t_id + "=" + "t_id ," + "getPostInfo getHas_reward=", extBean.getHas_reward() + ", titleLocation[0]==   " + titleLocation[0] + ", titleLocation[1]==  " + titleLocation[1] + ", getIfcommonattach ==  " + content.getIfcommonattach());

                        tvTitle.setText(content.getTitle());
                        post_title.setText(content.getTitle());
                        tv_auther.setText(content.getAuthor());// 作者
                        main_tv_auther.setText(content.getAuthor());// 作者

                        // An empty verify title shows the time alone; otherwise the time is
                        // followed by a separator and the title.
                        if (TextUtils.isEmpty(content.getVerify_title())) {
                            tv_time.setText(content.getCtime()); // 时间
                        } else {
                            tv_time.setText(content.getCtime() + " \uff65 " + content.getVerify_title()); // 时间
                        }
                        // 头像
                        ImageLoader.getInstance().displayImage(content.getAvatar(), img_main, MyTool.getImageOptions());
                        // The top bar line joins the time, read count and reply count with
                        // separators.
                        main_tv_time.setText(content.getCtime() + " \uff65 阅" + content.getReadcount() + " \uff65 评" + content.getPcounts());
                        // 头像
                        ImageLoader.getInstance().displayImage(content.getAvatar(), main_img_main, MyTool.getImageOptions());

                        // 内容
                        if (content.getContent() == null) {
                            content.setContent("");
                        }
                        String mContent = content.getContent().toString();
                        // The folded text panel shows the post text as plain text, not as HTML.
                        tv_video_content.setText(mContent + "");
                        tv_video_date.setText(content.getCtime() + " 发布");
                        load_more = 1;


                        // The view count label shows the read count followed by the plays suffix.
                        tv_views.setText(content.getReadcount() + "次播放");

                        // Filled star when the user has saved the post, empty star otherwise.
                        if (extBean.getIs_saved() == 1) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.web_star_on);
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                        } else {
                            Drawable drawable = getResources().getDrawable(R.mipmap.web_star);
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        }

                        // Both follow labels, in the header and in the top bar, show the same
                        // state.
                        if (extBean.getIs_focus() == 1) {
                            tv_focus.setText("已关注");
                            main_tv_focus.setText("已关注");
                        } else {
                            tv_focus.setText("关注");
                            main_tv_focus.setText("关注");
                        }
                        tv_dashang.setVisibility(View.VISIBLE);
                        // A lock icon after the comments title marks a closed post.
                        if (content.getClosed() == 1) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.ic_lock_all);
                            tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        } else {
                            tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        havefile_hint.setText(Html.fromHtml(getString(R.string.hava_file, content.getTid() + "")));
                        // The shared-attachment hint shows when ifcommonattach is 1; a non-empty
                        // attachment list hides it again below.
                        if (content.getIfcommonattach() == 1) {
                            rl_havefile.setVisibility(View.VISIBLE);
                        } else {
                            rl_havefile.setVisibility(View.GONE);
                        }
                        // Attachments replace the hint: the rows are rebuilt from fujianDataList
                        // on every load.
                        if (content.getFujian() != null && content.getFujian().size() > 0) {
                            rl_havefile.setVisibility(View.GONE);
                            ll_fujians.setVisibility(View.VISIBLE);
                            fujianDataList = content.getFujian();
                            initFujianItem();
                        } else {
                            ll_fujians.setVisibility(View.GONE);
                        }
                        // The badge is shown only for a positive count.
                        if (content.getPcounts() > 0) {
                            tv_web_comment_num.setVisibility(View.VISIBLE);
                            tv_web_comment_num.setText(content.getPcounts() + "");
                        } else {
                            tv_web_comment_num.setVisibility(View.GONE);
                        }
                        tv_web_comment_num.setText(content.getPcounts() + "");

                        if (content.getIs_vedio() > 0) {
                            // The player is set up here only when mInitPostData has no play url,
                            // and playback starts as soon as the post loads. The thumbnail is
                            // loaded only when getPics_vedio() has at least one entry.
                            if (TextUtils.isEmpty(mInitPostData.getPlay_url())) {
                                jzvdStd.setUp(content.getPlay_url(), "", 1);
                                if (content.getPics_vedio() != null && content.getPics_vedio().size() > 0) {
                                    Glide.with(jzvdStd.getContext()).load(content.getPics_vedio().get(0)).into(jzvdStd.thumbImageView);
                                }
                                jzvdStd.startVideo();
                            }
                        }
                        // The header's own video block stays hidden on every load; playback runs
                        // in the bound player.
                        ll_video.setVisibility(View.GONE);
                        // A null getPics() hides the grid the same as an empty list.
                        if (content.getPics() != null && content.getPics().size() > 0) {
                            gv_img.setVisibility(View.VISIBLE);
                            PostInfoImageGridGeneralAdapter adapter = new PostInfoImageGridGeneralAdapter(PostInfo_VideoActivity.this, content.getPics(), imgwidth, 1);
                            gv_img.setAdapter(adapter);
                        } else {
                            gv_img.setVisibility(View.GONE);
                        }
                        // A non-empty tag list fills the flow layout; a null or empty list hides
                        // the tag row.
                        if (content.getTags() != null && content.getTags().size() > 0) {
                            rl_tag.setVisibility(View.VISIBLE);
                            initTopItem(content.getTags());
                        } else {
                            rl_tag.setVisibility(View.GONE);
                        }
                        // 标题是否为转载
                        if (content.getIforiginal() == 1) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.ic_yuanchuang);
                            post_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                            // For an original post the points check runs as soon as the post is
                            // known, so useVideoPoints has a fresh value when the pause listener
                            // reads it.
                            useVideoPoints();
                        } else {
                            Drawable drawable = getResources().getDrawable(R.mipmap.wangluo);
                            post_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                        }

                        // The like icon reflects ifzan for the current user.
                        if (content.getIfzan() == 1) {
                            tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                            ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                        } else {
                            tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan), null, null, null);
                            ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan), null, null, null);
                        }


                        // The like count shown here is what addTopicZan later raises by one after
                        // a successful like.
                        tv_post_zan.setText(content.getZannum() + "");

                        // Footer topic title; footerView itself stays hidden as set in init().
                        tv_topic_title.setText(content.getTopic_title());
                    } else {

                        // A non-success code shows the server message in the dialog that closes
                        // the screen.
                        showDialog(getContent.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are only logged; the preview from initDate stays on screen.
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo", volleyError.toString());

            }
        });

        if (null == requestQueue) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);

    }

    /**
     * Asks the server which moderation actions the user has on this post and maps each entry's
     * type (edit, delete, allowstickthread, allowdigestthread, closed) onto permissionsData. The
     * manager menu item is shown when edit, top, delete or digest is granted; closed alone does
     * not show it. The comment adapter also receives the rights so per-comment controls follow
     * them.
     */
    private void check_power(){

        String url = "https://api.forum.example/index.php/api/User/check_power?user_id="+ CINAPP.getInstance().getUId()+"&tid="+post_id;
        CINAPP.getInstance().logE("-- PostInfoActivity -- ","check_power", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","check_power", s);
                // A fresh bean for every response, so a right withdrawn since the last check is
                // gone; unreadable JSON leaves every part null and hides the manager item.
                permissionsData = new GetCheckPower.CheckPowerDataBean();
                GetCheckPower getCheckPower= MyTool.GsonToBean(s,GetCheckPower.class);
                if (getCheckPower == null) {
                    showToast(getResources().getString(R.string.error_message));

                }else {
                    if (getCheckPower.getCode() == Constant.Success){
                        List<GetCheckPower.DataBean> data = getCheckPower.getData();
                        // Each entry adds one part according to its type; entries with other types
                        // are ignored.
                        if (data != null && data.size()>0){
                            for (GetCheckPower.DataBean dataBean:data){
                                if ("edit".equals(dataBean.getType())){
                                    GetCheckPower.EditBean editBean = new GetCheckPower.EditBean();
                                    editBean.setTitle(dataBean.getTitle());
                                    permissionsData.setEdit(editBean);
                                }else if ("delete".equals(dataBean.getType())){
                                    GetCheckPower.DeleteBean editBean = new GetCheckPower.DeleteBean();
                                    editBean.setTitle(dataBean.getTitle());
                                    permissionsData.setDelete(editBean);
                                }else if ("allowstickthread".equals(dataBean.getType())){
                                    GetCheckPower.TopBean editBean = new GetCheckPower.TopBean();
                                    editBean.setTitle(dataBean.getTitle());
                                    editBean.setStatus(dataBean.getStatus());
                                    permissionsData.setTop(editBean);
                                }else if ("allowdigestthread".equals(dataBean.getType())){
                                    GetCheckPower.DigestBean editBean = new GetCheckPower.DigestBean();
                                    editBean.setTitle(dataBean.getTitle());
                                    editBean.setStatus(dataBean.getStatus());
                                    permissionsData.setDigest(editBean);
                                }else if ("closed".equals(dataBean.getType())){
                                    GetCheckPower.ClosedBean editBean = new GetCheckPower.ClosedBean();
                                    editBean.setTitle(dataBean.getTitle());
                                    editBean.setStatus(dataBean.getStatus());
                                    permissionsData.setClosed(editBean);
                                }
                            }
                            // The adapter is updated only when the list has entries, so an empty
                            // answer keeps the rights it had before.
                            mPostCommentAdapter.setPermissionsData(permissionsData);
                            mPostCommentAdapter.notifyDataSetChanged();
                        }
                        if (permissionsData.getEdit() == null
                                && permissionsData.getTop() == null
                                && permissionsData.getDelete() == null
                                ){
                            permissionsData.getDigest();
                        }
                    }
                }
                // Visibility of the manager item and its divider line is decided even when the
                // response could not be read.
                if (permissionsData != null  &&
                        (permissionsData.getEdit() != null
                                || permissionsData.getTop() != null
                                || permissionsData.getDelete() != null
                                || permissionsData.getDigest() != null)){
                    tv_menu_manager.setVisibility(View.VISIBLE);
                    tv_menu_manager_line.setVisibility(View.VISIBLE);
                }else {
                    tv_menu_manager.setVisibility(View.GONE);
                    tv_menu_manager_line.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "aaa", volleyError.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("tid", post_id + "");
                CINAPP.getInstance().logE("aaa permissions", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (null == requestQueue) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Builds a new bottom popup of moderation buttons on every call, each shown only when
     * permissionsData grants it: top (btn1), digest (btn2), delete (btn3), and edit and open/close
     * (btn4, btn5), which both depend on the edit right. The two rating buttons in this layout are
     * always hidden here.
     */
    public void manage() {
        manage_pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.ipopwin_manage, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        manage_pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        manage_pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable together with focusable and outside-touchable lets a tap outside
        // or back close the popup.
        manage_pop.setBackgroundDrawable(new BitmapDrawable());
        manage_pop.setFocusable(true);
        manage_pop.setOutsideTouchable(true);

        manage_pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView btn_ping = (TextView) view.findViewById(R.id.tv_btn_ping);
        TextView btn_ping_list = (TextView) view.findViewById(R.id.tv_btn_ping_list);

        btn_ping.setVisibility(View.GONE);
        btn_ping_list.setVisibility(View.GONE);


        btn_ping.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfen();
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.pop_exit_anim);
                }
                manage_pop.dismiss();
                ll_popup.clearAnimation();

            }
        });

        btn_ping_list.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfenList();
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.pop_exit_anim);
                }
                manage_pop.dismiss();
                ll_popup.clearAnimation();

            }
        });


        TextView btn1 = (TextView) view.findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // btn1 is shown only when getTop() is not null, so whenever it can be tapped this
                // call has a bean; its status picks the direction in setTop.
                setTop(permissionsData.getTop().getStatus());

                manage_pop.dismiss();
                ll_popup.clearAnimation();

            }
        });
        TextView btn2 = (TextView) view.findViewById(R.id.btn2);
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // btn2 likewise appears only with a digest right, whose status decides the
                // direction in digestPost.
                digestPost(permissionsData.getDigest().getStatus());

                manage_pop.dismiss();
                ll_popup.clearAnimation();

            }
        });
        TextView btn3 = (TextView) view.findViewById(R.id.btn3);
        btn3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Delete asks for confirmation first; only the positive button calls deletePost,
                // which finishes the screen on success.
                AlertDialog.Builder dialog = new AlertDialog.Builder(PostInfo_VideoActivity.this);
                dialog.setMessage("确定要删除本帖吗?");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePost();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.show();

                manage_pop.dismiss();
                ll_popup.clearAnimation();

            }
        });
        TextView btn4 = (TextView) view.findViewById(R.id.btn4);
        btn4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opens the post editor in the web screen with the signed path; request code 0 has
                // no branch in onActivityResult.
                String url = "https://app.forum.example/index.php/api/post_comment/edit_comment/user_id/" + CINAPP.getInstance().getUId() + "/tid/" + post_id + "/pid/" + content.getPid() + "/fid/" + content.getFid() + "/first/1/accessToken/" + CINAPP.getInstance().getAccessToken() + "/accessSecret/" + CINAPP.getInstance().getAcessSecret() + "/access_token/" + CINAPP.getInstance().getAccess_token() + "/timestamp/" + CINAPP.getInstance().getTimestamp() + "/identification/" + CINAPP.getInstance().getIdentification() + "/sign/" + CINAPP.getInstance().getSign1();

                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "编辑帖子");
                startActivityForResult(intent, 0);

                manage_pop.dismiss();
                ll_popup.clearAnimation();

            }
        });
        TextView btn5 = (TextView) view.findViewById(R.id.btn5);
        // A closed right whose status is not 1 gives the button the open label and the unlock
        // icon; a status of 1, or no closed right, gives the close label and the lock icon.
        if(permissionsData.getClosed() != null && permissionsData.getClosed().getStatus() != 1){
            btn5.setText("打开");
            Drawable top_drawabled = getResources().getDrawable(R.mipmap.ic_un_lock);
            btn5.setCompoundDrawablesWithIntrinsicBounds(null,top_drawabled,null,null);
        }else{
            btn5.setText("关闭");
            Drawable top_drawabled = getResources().getDrawable(R.mipmap.ic_lock);
            btn5.setCompoundDrawablesWithIntrinsicBounds(null,top_drawabled,null,null);
        }
        btn5.setOnClickListener(new View.OnClickListener() {
            // manage_pop stays open here; the close dialog's confirm button dismisses it together
            // with the dialog.
            public void onClick(View v) {
                showCloseDialog();
            }
        });

        TextView no = (TextView) view.findViewById(R.id.btn_no);
        // A tap on the popup's root, outside its panel, closes it like the cancel button.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();

            }
        });

        if(permissionsData.getTop() != null){
            btn1.setVisibility(View.VISIBLE);
            btn1.setText(permissionsData.getTop().getTitle());
        }else{
            btn1.setVisibility(View.GONE);
        }

        if(permissionsData.getDigest() != null){
            btn2.setVisibility(View.VISIBLE);
            btn2.setText(permissionsData.getDigest().getTitle());
        }else{
            btn2.setVisibility(View.GONE);
        }

        if(permissionsData.getDelete() != null){
            btn3.setVisibility(View.VISIBLE);
        }else{
            btn3.setVisibility(View.GONE);
        }

        if(permissionsData.getEdit() != null){
            btn4.setVisibility(View.VISIBLE);
            btn5.setVisibility(View.VISIBLE);
        }else{
            btn4.setVisibility(View.GONE);
            btn5.setVisibility(View.GONE);
        }

        // The panel slides in from the bottom as the popup is shown at the bottom of mainLayout.
        Animation slideIn = AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_in);
        ll_popup.startAnimation(slideIn);
        manage_pop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM
                , 0, 0);

    }

    /**
     * Sends a moderation request to the given address after getMethodGETUrl signs it; on success
     * the rights are fetched again so the menu follows the change.
     */
    private void permissionsGo(String url){
        String url3 = CINAPP.getInstance().getMethodGETUrl(url);
        CINAPP.getInstance().logE("-- PostInfoActivity -- ","权限处理 aaa",url3);
        StringRequest stringRequest3 = new StringRequest(Request.Method.GET, url3, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if(data == null){
                    showToast(getResources().getString(R.string.error_message));
                }else if(data.getCode() == Constant.Success){
                    showToast( data.getMsg());
                    check_power();
                }else{
                    showToast( data.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","aaa",volleyError.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest3);

    }

    /**
     * Posts a reply with text and a parent pid only; it shows the server message but neither
     * closes the reply popup nor reloads the list, as the four-argument addComment does.
     */
    private void addComment(final String content,final String pid) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/post_comment/addComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ReturnData bean = MyTool.GsonToBean(s, ReturnData.class);
                if (bean == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (bean.getCode() == Constant.Success) {
                    showToast(bean.getMsg());

                } else {
                    showToast(bean.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "aaa", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", post_id + "");
                map.put("content", content);
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // pid is the parent comment, passed through as given.
                map.put("pid",pid);

                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "aaa", "user_id=" + CINAPP.getInstance().getUId() + "/post_id=" +
                        post_id + "/tid=" + t_id + "/content=" + content + "/comment_id=" + pid);

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * pd is dismissed whenever the screen pauses; this also covers the sharing dialog shown by
     * CustomShareListener.onStart, whose other callbacks leave it showing.
     */
    @Override
    public void onPause() {
        super.onPause();
        pd.dismiss();
    }

    /**
     * Opens the share dialog with the post's share url, title, summary and picture. The url gets
     * shareuid appended: "&" when a "?" sits after position 0, "?" otherwise, e.g. a?x=1 becomes
     * a?x=1&shareuid=7 and a becomes a?shareuid=7 for uid 7.
     */
    private void ToShare() {
        // All Jzvd players are released first, so playback stops before the share dialog opens.
        Jzvd.releaseAllVideos();
        String shareUrl = extBean.getShare_url();
        if (shareUrl.indexOf("?") > 0) {
            shareUrl += "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            shareUrl += "?shareuid=" + CINAPP.getInstance().getUId();
        }

        // The share picture is set only when extBean has one; otherwise ShareModel keeps its own
        // value.
        ShareModel shareModel = new ShareModel();
        if (!TextUtils.isEmpty(extBean.getShare_pic())) {
            shareModel.sharePic = extBean.getShare_pic();
        }
        shareModel.shareDes = extBean.getShare_summary();
        shareModel.shareTitle = extBean.getShare_title();
        shareModel.shareUrl = shareUrl;
        Dialog dialog = new ShareDialog(PostInfo_VideoActivity.this, R.style.DialogBottomTheme, shareModel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shares a link to the post's video straight to WeChat through Umeng, with the share picture,
     * or the launcher icon when there is none, as thumbnail.
     */
    private void ToShareWeixin() {
        Jzvd.releaseAllVideos();
        UMImage thumb = null;
        if (TextUtils.isEmpty(extBean.getShare_pic())) {
            thumb = new UMImage(PostInfo_VideoActivity.this, R.mipmap.ic_launcher);
        } else
            thumb = new UMImage(PostInfo_VideoActivity.this, extBean.getShare_pic());

        UMWeb web = null;
        // The link is built from extBean's vid and tid and already contains "?", so shareuid is
        // appended with "&".
        String url = "https://bbs.forum.example/plugin.php?id=fn_video_z&m=playv&playid=" + extBean.getVid() + "&" +
                "uid=" + CINAPP.getInstance().getUId() + "&ifshare=1&type=1&tid=" + extBean.getTid();
        if (url.indexOf("?") > 0) {
            url += "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            url += "?shareuid=" + CINAPP.getInstance().getUId();
        }
        web = new UMWeb(url);
        web.setTitle(extBean.getShare_title());
        web.setDescription(extBean.getShare_summary());
        web.setThumb(thumb);
        new ShareAction(PostInfo_VideoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform)
                .withMedia(web).setCallback(new CustomShareListener(PostInfo_VideoActivity.this)).share();
    }

    /**
     * Dispatches returning activities by request code: 444 (full-screen reply) reloads comments,
     * 321 (comment editor) reloads comments and the post when the result is 234, 123 (author page)
     * reloads the post, 1011 (gallery) and 333 (file picker) start uploads. Other codes, such as
     * 111 from login, only reach Umeng.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "onActivityResult", "requestCode = " + requestCode);
        // Umeng needs every result forwarded so its share and login callbacks complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 444) {
            refreshType = 1;
            page = 1;
            getPostCommentList();

        } else if (requestCode == 321) {
            // Only result code 234 from the editor triggers the reload.
            if (resultCode == 234) {
                refreshType = 1;
                page = 1;
                getPostCommentList();
                ll_footer_top.setVisibility(View.GONE);
                getPostInfo();
            }

        } else if (requestCode == 123) {
            getPostInfo();
        }else if (requestCode == 1011) {//本地多媒体选择器
            if(resultCode==RESULT_OK){
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                uploadCount = 0;
                isPdCancel = false;
                for (LocalMedia localMedia : selectList) {
                    uploadCount++;
                    uploadOssFile(null, new SelectMediaData(2,localMedia));
                }
            }
        }else if(requestCode == 333){//自定义文件选择器
            // Files from the picker become uploads of type 4; data may be null when the picker
            // returns without a result, but RESULT_OK is checked first.
            if (resultCode == RESULT_OK) {
                List<String> paths = data.getStringArrayListExtra("paths");
                // filterList is the same list object as selectFileList, not a copy.
                List<SelectMediaData> filterList = selectFileList;
                uploadCount = 0;
                isPdCancel = false;
                for (String path : paths) {
                    CINAPP.getInstance().logE("LeonFilePicker",path);
                    // Each path is wrapped in a LocalMedia so it can be compared with the entries
                    // already selected.
                    LocalMedia localMedia = new LocalMedia(path, 0, 0, "");
                    SelectMediaData inList = MyTool.isInSelectList(filterList, localMedia);
                    // Only paths not already selected are uploaded and counted. A path that
                    // matches an existing entry is skipped: that entry is already in the list.
                    if (inList == null) {
                        uploadCount++;
                        uploadOssFile(null, new SelectMediaData(4, localMedia));
                    }
                }
            }
        }
    }

    /**
     * Sends the open request for the post (is_collect "2") with the notice choice and reason from
     * the close dialog. Whatever the answer, the post and the rights are reloaded afterwards so
     * the lock icon and the moderation menu follow the server.
     */
    private void set_open() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/topic_post/set_close_open", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_open", s);
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    showToast(returnData.getMsg());

                }else {
                    try{
                        showToast(returnData.getMsg());
                    }catch (Exception e){

                    }

                }
                getPostInfo();
                check_power();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_open", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", post_id + "");
                map.put("is_collect", "2");
                // The notice checkbox of the close dialog becomes ifnotice "1" or "0".
                if(rb_tell.isChecked()){
                     map.put("ifnotice","1");
                }else {
                     map.put("ifnotice","0");
                }
                switch (dates_spinner.getSelectedItemPosition()) {

                    case 0:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 1));
                        break;
                    case 1:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 7));
                        break;
                    case 2:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 30));
                        break;
                    case 3:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 90));
                        break;
                    default:
                        map.put("expiration", "");
                        break;

                }
                map.put("expiration","");

                // The reason text comes from the close dialog's input.
                map.put("reason", et_close_liyou.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());

                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_open = " + CINAPP.getInstance().getMethodPostMap(map).keySet());
                return CINAPP.getInstance().getMethodPostMap(map);

            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }



    /**
     * Sends the close request for the post (is_collect "1") with notice flag, expiration and
     * reason from the close dialog. Whatever the answer, the post and the rights are reloaded
     * afterwards so the lock icon and the menu follow the server.
     */
    private void set_close() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/set_close_open",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","set_close", response);
                        ReturnData resultData = MyTool.GsonToBean(response, ReturnData.class);
                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (resultData.getCode() == Constant.Success) {
                            showToast(resultData.getMsg());
                        } else {
                            try {
                                showToast(resultData.getMsg());
                            } catch (Exception e) {
                            }
                        }
                        getPostInfo();
                        check_power();

                     }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","set_close", error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", ""+ CINAPP.getInstance().getUId());
                map.put("tid", "" + post_id);
                map.put("is_collect", "1");
                if(rb_tell.isChecked()){
                    map.put("ifnotice", "1");
                }else{
                    map.put("ifnotice", "0");
                }
                // Spinner position picks how long the state lasts: 0, 1, 2 and 3 give a date 1, 7,
                // 30 and 90 days after today, formatted by MyTool.getDateAfter; any other position
                // sends an empty expiration.
                switch (dates_spinner.getSelectedItemPosition()){
                    case 0:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 1));
                        break;
                    case 1:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 7));
                        break;
                    case 2:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 30));
                        break;
                    case 3:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 90));
                        break;
                    default:
                        map.put("expiration", "");
                        break;
                }
                map.put("reason", et_close_liyou.getText().toString());

                map.put("accessToken", CINAPP.getInstance().getAccessToken() );
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret() );
                // 日志中不输出凭据
                Map<String, String> logMap = new HashMap<>(CINAPP.getInstance().getMethodPostMap(map));
                logMap.remove("accessToken");
                logMap.remove("accessSecret");
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_close = "+MyTool.MapToString(logMap));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        // A local copy of the queue is used so the null check and the add see the same object.
        RequestQueue requestQueue = this.requestQueue;
        if (requestQueue == null) {
            this.requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue = this.requestQueue;
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Saves or unsaves the post. is_collect is 1 to save and 0 to unsave; on Success or 201 the
     * stored flag and the star icon follow it, and any other code shows the server message.
     */
    private void addArticleCollections(final int is_collect) {
        CINAPP.getInstance().logE("-- PostInfoActivity -- ","https://api.forum.example/index.php/api/topic_post/doCollect, addArticleCollections", "is_collect = " + is_collect + ", is_saved = " + extBean.getIs_saved());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/doCollect",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","addArticleCollections", response);
                        ReturnData resultData = MyTool.GsonToBean(response, ReturnData.class);
                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                            return;
                        }
                        // Code 201 is handled like Success, so the icon changes for both.
                        if (resultData.getCode() == Constant.Success
                                || resultData.getCode() == 201) {
                            if (is_collect == 1) {
                                extBean.setIs_saved(1);
                                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star_on),null,null,null);
                            } else {
                                extBean.setIs_saved(0);
                                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star),null,null,null);
                            }
                        } else {
                            try {
                                showToast(resultData.getMsg());
                            } catch (Exception e) {

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","addArticleCollections", error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", ""+ CINAPP.getInstance().getUId());
                map.put("tid", "" + post_id);
                // The first put is overwritten by the branch below: is_collect 1 is sent as "2"
                // and 0 as "1".
                map.put("is_collect", "" + is_collect);
                if (is_collect == 1) {
                    //是否收藏状态1收藏，2取消收藏
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","user_id = " + CINAPP.getInstance().getUId() + ", article_id = " + post_id + ", is_collect = " + is_collect);
                // getMethodPostMap is applied to a map that it has already processed once.
                return CINAPP.getInstance().getMethodPostMap(CINAPP.getInstance().getMethodPostMap(map));
            }
        };

        RequestQueue requestQueue = this.requestQueue;
        if (requestQueue == null) {
            this.requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue = this.requestQueue;
        }
        requestQueue.add(stringRequest);
    }

    /**
     * desc   : get评论列表
     */
    private void getPostCommentList() {
        // GET帖子评论
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // Builds the comment address from sort, page (or page 1 when refreshType is 3) and, on the
        // author tab, the author id, then applies the answer: append for load-more, replace
        // otherwise. A page shorter than CINAPP.page_size ends load-more and reveals the
        // related-threads and ad footers when they have content. A non-success code clears the
        // list on page 1, shows the footers and ends load-more. Both listeners stop the refresh
        // animation, dismiss the load dialog and toggle the empty view.
        String url ="";
        if(refreshType==3){
            url = "https://api.forum.example/index.php/api/post_comment/getCommentList" + "?accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&my_user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&sort=" + sort + "&page=1";
        }else{
            url = "https://api.forum.example/index.php/api/post_comment/getCommentList" + "?accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&my_user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&sort=" + sort + "&page=" + page;
        }
        // The author id is read when the address is built, so the author tab needs content from
        // getPostInfo; before that it uses the empty bean's value.
        if(ifhostonly>0){
            url += "&user_id="+content.getAuthorid();
        }
        // 日志中隐藏凭据
        CINAPP.getInstance().logE("-- PostInfoActivity -- ","getPostCommentList", CINAPP.getInstance().getMethodGETUrl(url).replaceAll("(accessToken|accessSecret)=[^&]*", "$1=***")+" , refreshType ="+ refreshType);
        // Volley calls both listeners on the main thread, so they can change views directly.
        StringRequest stringRequest_getArticleDetail = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","getPostCommentList", response);
                        GetPostCommentList resultData = MyTool.GsonToBean(response, GetPostCommentList.class);
                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (resultData.getCode() == Constant.Success) {
                            CINAPP.getInstance().logE("-- PostInfoActivity -- ","getPostCommentList    refreshType = " + refreshType);
                            // addData appends to the adapter's list, which is mData after
                            // setNewData(mData), and loadMoreComplete lets the next load-more
                            // fire.
                            if (refreshType == 2) {
                                mPostCommentAdapter.addData(resultData.getData());
                                mPostCommentAdapter.loadMoreComplete();
                            } else {
                                // mData is cleared and refilled in place, so the adapter keeps the
                                // same list object.
                                mData.clear();
                                mData.addAll(resultData.getData());
                                mPostCommentAdapter.setNewData(mData);
                            }
                            CINAPP.getInstance().logE("-- PostInfoActivity -- ","getPostCommentList" ,resultData.getData().size() + " , resultData.getData().size() < CINAPP.page_size =" + (resultData.getData().size() < CINAPP.page_size));
                            // A short page is the last one: with page_size 10, a reply of 7 rows
                            // ends load-more and shows the footers.
                            if (resultData.getData().size() < CINAPP.page_size) {
                                mPostCommentAdapter.loadMoreEnd(false);//最后一页
                                // 结束加载
                                if(threadList!=null && threadList.size()>0){
                                    ll_footer_top.setVisibility(View.VISIBLE);
                                }
                                if (mAdvDataBean != null) {
                                    ll_footer_adv.setVisibility(View.VISIBLE);
                                }
                            }
                             // 停止刷新动画
                            mRefreshLayout.refreshComplete();
                        } else {
                            // On page 1 a failure code empties the list, so the empty view shows;
                            // on later pages the rows already loaded stay.
                            if (page == 1) {
                                mData.clear();
                            }
                            if(threadList!=null && threadList.size()>0){
                                ll_footer_top.setVisibility(View.VISIBLE);
                            }
                            if (mAdvDataBean != null) {
                                ll_footer_adv.setVisibility(View.VISIBLE);
                            }
                            mPostCommentAdapter.notifyDataSetChanged();// 刷新数据
                            mPostCommentAdapter.loadMoreEnd(false);
                        }

                        mPostCommentAdapter.getData().size();
                        // The sort label and icon are set here, after the answer, so they match
                        // the order of the rows shown.
                        if ("1".equals(sort)) {
                            tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_desc),null,null,null);
                            tv_sort.setText("倒序");
                        } else {
                            tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_asc),null,null,null);
                            tv_sort.setText("正序");

                        }
                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();
                        // With no rows at all the empty text shows, and loadMoreEnd(true) also
                        // hides the load-more footer.
                        if (mPostCommentAdapter.getData().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            tv_nocommentdata.setText(R.string.comment_nodata);
                            mPostCommentAdapter.loadMoreEnd(true);
                        }else{
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","getPostCommentList", error.toString());
                        // 停止刷新动画
                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();
                        // After a network error the empty view reflects what the adapter still
                        // holds.
                        if (mPostCommentAdapter.getData().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            tv_nocommentdata.setText(R.string.comment_nodata);
                        }else{
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }
                });
        RequestQueue requestQueue = this.requestQueue;
        if (requestQueue == null) {
            this.requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue = this.requestQueue;
        }
        requestQueue.add(stringRequest_getArticleDetail);
    }

    /**
     * Follows or unfollows the post author. The wanted state is the opposite of extBean's flag;
     * the request sends is_collect "1" when unfollowing and "2" when following, and on Success or
     * 201 both labels and the flag follow the wanted state.
     */
    private void addArticleFocus(View view) {
        // Worked example: when the user already follows (flag 1) is_focus is 0, the request sends
        // "1", and on success the labels read the not-followed text and the flag becomes 0.
        int is_focus = extBean.getIs_focus() == 1 ? 0 : 1;

        CINAPP.getInstance().logE("-- PostInfoActivity -- ","addArticleFocus", "is_focus = " + is_focus + ", url = https://api.forum.example/index.php/api/User/doFollow");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/User/doFollow",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","addArticleFocus", response);
                        ReturnData resultData = MyTool.GsonToBean(response, ReturnData.class);
                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                            return;
                        }
                        // Code 201 counts as success here as well.
                        if (resultData.getCode() == Constant.Success
                                || resultData.getCode() == 201) {
                            if (is_focus == 1) {
                                main_tv_focus.setText("已关注");
                                tv_focus.setText("已关注");
                                extBean.setIs_focus(1);
                            } else {
                                main_tv_focus.setText("关注");
                                tv_focus.setText("关注");
                                extBean.setIs_focus(0);
                            }
                        } else {
                            try {
                                showToast(resultData.getMsg());
                            } catch (Exception e) {

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","addArticleFocus", error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", ""+ CINAPP.getInstance().getUId());
                // The target is content.getUid(), read when Volley builds the request body.
                map.put("to_uid", "" + content.getUid());
                if (is_focus == 0) {
                    map.put("is_collect", "1");
                } else {
                    map.put("is_collect", "2");
                }
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        RequestQueue requestQueue = this.requestQueue;
        if (requestQueue == null) {
            this.requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue = this.requestQueue;
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Rates the post itself: -1 makes showPingfenDialog choose the post author as receiver.
     */
    private void pingfen(){
        showPingfenDialog(-1);
    }

    /**
     * Login is checked by the caller; this only opens the reward dialog.
     */
    private void dashang(View view){
        showDashangDialog();
    }

    /**
     * Opens the rating list for the post's own pid.
     */
    private void pingfenList(){
        showPingfenListDialogDialog(content.getPid());
    }

    private void dashangList(View view){
        showDashangListDialogDialog();

    }

    /**
     * Resets the target to the post (pid -1) with the given receiver before opening the dialog.
     */
    private void showPingfenDialog(int to_uid) {
        pingfen_pid = -1;
        pingfen_to_uid = to_uid;
        showPingfenDialog();
    }

    /**
     * desc   : 评分dialog
     */
    private void showPingfenDialog() {
        // Opens the rating dialog for pingfen_pid and pingfen_to_uid, building it on first use; a
        // negative receiver is replaced by the post author's uid. Each opening clears the score
        // and reason and refreshes the limits hint from mRemainCreditData. OK calls pingfen with
        // the fields as they are when it is tapped.
        if (pingfen_to_uid < 0) {
            pingfen_to_uid = content.getUid();
        }
        if (pinfenDialog == null) {
            View viewDialog = LayoutInflater.from(PostInfo_VideoActivity.this).inflate(R.layout.dialog_pingfen, null);
            ping_hint = viewDialog.findViewById(R.id.ping_hint);
            et_pingfen = viewDialog.findViewById(R.id.et_pingfen);
            et_liyou = viewDialog.findViewById(R.id.et_liyou);
            TextView pingfen_tv_cancel = viewDialog.findViewById(R.id.tv_cancel);
            pingfen_tv_ok = viewDialog.findViewById(R.id.tv_ok);
            TextView tv_suiji = viewDialog.findViewById(R.id.tv_suiji);
            // 随机填入一条评分理由
            tv_suiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Puts one of the stock phrases from word into the reason, picked at random.
                    Random r = new Random();
                    et_liyou.setText(word[r.nextInt(word.length)]);
                }
            });
            pingfen_tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0); //强制隐藏键盘
                    pinfenDialog.dismiss();
                }
            });
            // The button is disabled by pingfen and enabled again when the answer or an error
            // arrives.
            pingfen_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pingfen(pingfen_pid, pingfen_to_uid);
                }
            });
            pinfenDialog = new Dialog(PostInfo_VideoActivity.this, R.style.DialogTheme);
            pinfenDialog.setContentView(viewDialog);
            pinfenDialog.setCanceledOnTouchOutside(true);

        }
        // An empty bean stands in when getScoreBase has not answered, so the hint can always be
        // formatted.
        if(mRemainCreditData==null){
            mRemainCreditData=new RemainCreditData.DataBean();
        }
        // The hint shows four numbers from mRemainCreditData: highest, lowest, used and usable.
        ping_hint.setText(getString(R.string.ping_hint,mRemainCreditData.getHighest()+"",mRemainCreditData.getLowest()+"",mRemainCreditData.getUsed()+"",mRemainCreditData.getUserful()+""));


        et_pingfen.setText("");
        et_liyou.setText("");

        // show() only when the dialog is not already on screen, so a second call just refreshes
        // its contents.
        if(!pinfenDialog.isShowing()){
            pinfenDialog.show();
        }
    }






    /**
     * Fills the reward dialog with rows of three radio buttons, one row per three amounts, and
     * maps each button to its amount. Each button's tag is its row number, so the listener finds
     * the amount at row * 3 + column. Each row is also stored in mRadioGroup at its row index for
     * redioCheck.
     */
    private void initDashangRadio(LinearLayout dashang_radio_ll, final List<String> extnums){
        // Old rows are removed first; with the dialog built once this runs once.
        dashang_radio_ll.removeAllViews();
        LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        radioParams.setMargins(10,0,10,0);
        // extnums.size() / 3 is integer division before Math.round sees it, so the row count is
        // the quotient rounded down: 9 amounts give 3 rows, 7 give 2.
        for (int i = 0; i < Math.round(extnums.size()/3); i++) {
            RadioGroup mRadioGroup1 = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.dialog_dashang_radiogroup, null,false);
            final RadioButton rb_dashang1 = (RadioButton) mRadioGroup1.findViewById(R.id.rb_dashang1);
            final RadioButton rb_dashang2 = (RadioButton) mRadioGroup1.findViewById(R.id.rb_dashang2);
            final RadioButton rb_dashang3 = (RadioButton) mRadioGroup1.findViewById(R.id.rb_dashang3);
            // All three buttons of a row carry the row index as tag.
            rb_dashang1.setTag(i);
            rb_dashang2.setTag(i);
            rb_dashang3.setTag(i);
            mRadioGroup.add(i,mRadioGroup1);
            dashang_radio_ll.addView(mRadioGroup1, radioParams);
            // Every row before the last gets three amounts; the last row's buttons depend on
            // extnums.size() % 3.
            if (i<Math.round(extnums.size()/3)-1){
                rb_dashang1.setText(extnums.get(i*3+0)+"海川分");
                rb_dashang2.setText(extnums.get(i*3+1)+"海川分");
                rb_dashang3.setText(extnums.get(i*3+2)+"海川分");
            }else{
                // When the count divides by 3, e.g. 9, the last row at i = 2 shows amounts 6, 7
                // and 8.
                if (extnums.size()%3==0){
                    rb_dashang1.setText(extnums.get(i*3+0)+"海川分");
                    rb_dashang2.setText(extnums.get(i*3+1)+"海川分");
                    rb_dashang3.setText(extnums.get(i*3+2)+"海川分");
                }else if (extnums.size()%3==1){
                    rb_dashang1.setText(extnums.get(i*3+0)+"海川分");
                    rb_dashang2.setText(extnums.get(i*3+1)+"海川分");
                    rb_dashang3.setVisibility(View.GONE);
                }else if (extnums.size()%3==2){
                    rb_dashang1.setText(extnums.get(i*3+0)+"海川分");
                    rb_dashang2.setVisibility(View.GONE);
                    rb_dashang3.setVisibility(View.GONE);
                }
            }
            // Checking a button copies its amount into dashang and et_dashang and clears the other
            // rows; a RadioGroup only keeps one choice within its own row.
            rb_dashang1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        int position = (int) buttonView.getTag();
                        // Worked example: the first button of row 1 reads extnums[1 * 3 + 0], the
                        // fourth amount.
                        dashang = extnums.get(position*3+0);
                        et_dashang.setText(dashang);
                        redioCheck(position);
                    }
                }
            });
            rb_dashang2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        int position = (int) buttonView.getTag();
                        dashang = extnums.get(position*3+1);
                        et_dashang.setText(dashang);
                        redioCheck(position);
                    }
                }
            });
            rb_dashang3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        int position = (int) buttonView.getTag();
                        dashang = extnums.get(position*3+2);
                        et_dashang.setText(dashang);
                        redioCheck(position);
                    }
                }
            });
        }
    }

    //单选具体实现
    private void redioCheck(int position){
        // Clears every row except the one just chosen, so the checked amount is unique across
        // rows; e.g. a tap in row 2 of 3 clears rows 0 and 1.
        CINAPP.getInstance().logE("-- PostInfoActivity -- ","redioCheck position = "+position);
        for (int i = 0; i < mRadioGroup.size(); i++) {
            if (i!=position){
                mRadioGroup.get(i).clearCheck();
            }
        }
    }

    /**
     * Opens the reward dialog, building it on first use with the amounts in Constant.EXTNUMS.
     * Every opening clears all radio rows; OK disables itself and sends dashang(), whose answer or
     * error enables it again.
     */
    private void showDashangDialog() {
        if (dashangDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_dashang, null, false);

            LinearLayout dashang_radio_ll = (LinearLayout) view.findViewById(R.id.ll_dashang_radio);
            initDashangRadio(dashang_radio_ll, Constant.EXTNUMS);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            et_dashang = (EditText) view.findViewById(R.id.et_dashang);
            dashang_tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            et_liyou = (EditText) view.findViewById(R.id.et_liyou);
            TextView tv_suiji = (TextView) view.findViewById(R.id.tv_suiji);
            // The reason field and the random phrase button are shown in this layout; the phrases
            // come from Constant.WORD.
            et_liyou.setVisibility(View.VISIBLE);
            tv_suiji.setVisibility(View.VISIBLE);
            tv_suiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Random rd=new Random();
                    et_liyou.setText(Constant.WORD[rd.nextInt(Constant.WORD.length)]);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(et_dashang.getWindowToken(), 0);
                    dashangDialog.dismiss();
                }
            });
            dashang_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK stays disabled until dashang's answer or error, so a second tap cannot
                    // send the reward twice.
                    dashang_tv_ok.setClickable(false);
                    dashang();
                }
            });
            dashangDialog = new Dialog(this, R.style.DialogTheme);
            dashangDialog.setContentView(view);
            dashangDialog.setCanceledOnTouchOutside(true);
        }
        // Every opening starts with no amount checked.
        for (int i = 0; i < mRadioGroup.size(); i++) {
            mRadioGroup.get(i).clearCheck();
        }
        if (!dashangDialog.isShowing()) {
            dashangDialog.show();
        }
    }

    /**
     * Opens the rating list dialog, building it and its adapter on first use, and then loads the
     * ratings of the given pid through pingfen with receiver -1, which selects the list request.
     */
    private void showPingfenListDialogDialog(int pid) {
        if (pingfenListDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen_list, null, false);
            pingfenListDialog = new Dialog(this, R.style.DialogTheme);
            pingfenListDialog.setContentView(view);
            pingfenListDialog.setCanceledOnTouchOutside(true);
            tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            pingfen_listview = (ListView) view.findViewById(R.id.listview);
            tv_title.setText("评分列表");
            tv_nodata.setText("暂无评分数据");
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pingfenListDialog.dismiss();
                }
            });
            mPingfenListAdapter = new PingfenListAdapter(this, pingfenListData);
            pingfen_listview.setAdapter(mPingfenListAdapter);
        }
        if (!pingfenListDialog.isShowing()) {
            pingfenListDialog.show();
        }
        pingfen(pid,-1);
    }

    /**
     * Opens the reward list dialog, building it on first use with the same layout as the rating
     * list, then reloads the rewards through daShangList.
     */
    private void showDashangListDialogDialog() {
        if (dashanListListDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen_list, null, false);
            dashanListListDialog = new Dialog(this, R.style.DialogTheme);
            dashanListListDialog.setContentView(view);
            dashanListListDialog.setCanceledOnTouchOutside(true);
            tv_nodashangdata = (TextView) view.findViewById(R.id.tv_nodata);
            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText("打赏列表");
            tv_nodashangdata.setText("暂无打赏数据");
            dashang_listview = (ListView) view.findViewById(R.id.listview);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dashanListListDialog.dismiss();
                }
            });
            mDashangListAdapter = new DashangListAdapter(this, dashangListData);
            dashang_listview.setAdapter(mDashangListAdapter);
        }
        if (!dashanListListDialog.isShowing()) {
            dashanListListDialog.show();
        }
        daShangList();
    }

    //打赏列表
    private void daShangList(){
        // Loads the post's rewards. The body is parsed twice: first as ReturnData to test the
        // code, then as GetPostDashangList for the rows. The empty text or the list is shown
        // depending on whether dashangListData has entries, also after a network error.
        String url = "https://api.forum.example/index.php/api/topic_post/get_reward_history?tid="+post_id;
        CINAPP.getInstance().logE("-- PostInfoActivity -- ","daShangList",  " url = "+url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","daShangList", s);
                        ReturnData mReturnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (mReturnData != null && mReturnData.getCode() == Constant.Success) {
                            // The typed parse replaces dashangListData and hands it to the
                            // adapter.
                            GetPostDashangList getPostDashangListData = MyTool.GsonToBean(s, GetPostDashangList.class);
                            if (getPostDashangListData != null && getPostDashangListData.getCode()==Constant.Success) {
                                dashangListData = getPostDashangListData.getData();
                                CINAPP.getInstance().logE("-- PostInfoActivity -- ","dashangListData.size() = ", dashangListData.size()+"");
                                mDashangListAdapter.setDashangListData(dashangListData);
                                mDashangListAdapter.notifyDataSetChanged();
                            } else {
                                CINAPP.getInstance().logE("-- PostInfoActivity -- ","Error daShangList dashangListData = null");
                            }
                        } else {
                            CINAPP.getInstance().logE("-- PostInfoActivity -- ","Error daShangList dashangListData = null");
                        }
                        // An empty list shows the no-data text in place of the list.
                        if (dashangListData.size() > 0) {
                            tv_nodashangdata.setVisibility(View.GONE);
                            dashang_listview.setVisibility(View.VISIBLE);
                        } else {
                            tv_nodashangdata.setVisibility(View.VISIBLE);
                            dashang_listview.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","daShangList", volleyError.toString());
                if (dashangListData.size() > 0) {
                    tv_nodashangdata.setVisibility(View.GONE);
                    dashang_listview.setVisibility(View.VISIBLE);
                } else {
                    tv_nodashangdata.setVisibility(View.VISIBLE);
                    dashang_listview.setVisibility(View.GONE);
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","daShangList", MyTool.MapToString(map));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null){ requestQueue = CINAPP.getInstance().getRequestQueue(); }
        requestQueue.add(stringRequest);
    }

    //评分、获取评分列表
    private void pingfen(final int pid, final int to_uid){
        // Sends one rating or loads a rating list, chosen by to_uid. A negative to_uid sends a
        // signed GET for the ratings of pid; otherwise a POST gives the score from et_pingfen with
        // the reason to to_uid, for reply pid, or for the post's own pid when pid is not positive.
        // The OK button is disabled until the answer or error arrives.
        if (pingfen_tv_ok!=null){ pingfen_tv_ok.setClickable(false); }
        String url;
        int Mothod;
        // Worked example: showPingfenListDialogDialog passes -1, so the list branch runs; the
        // rating dialog passes a receiver uid, so the POST branch runs.
        if (to_uid<0){
            url = "https://api.forum.example/index.php/api/topic_post/scoreList?pid="+pid;
            Mothod = Request.Method.GET;
            url = CINAPP.getInstance().getMethodGETUrl(url);
        }else{
            url = "https://api.forum.example/index.php/api/topic_post/score";
            Mothod = Request.Method.POST;
        }
        CINAPP.getInstance().logE("-- PostInfoActivity -- ","pingfen", " url = "+url);

        StringRequest stringRequest = new StringRequest(Mothod, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","pingfen", s);
                        ReturnData mReturnData = MyTool.GsonToBean(s, ReturnData.class);
                        // OK is enabled again before the answer is examined, on every path.
                        if (pingfen_tv_ok!=null){ pingfen_tv_ok.setClickable(true); }
                        if (mReturnData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (mReturnData.getCode() == Constant.Success) {
                            try{
                                // After a successful rating the dialog closes and the limits are
                                // reloaded; for a reply (pid > 0) the comment list is reloaded
                                // too.
                                if (to_uid>0){
                                    showToast(mReturnData.getMsg());
                                    if (pinfenDialog.isShowing()) {
                                        imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0);
                                        pinfenDialog.dismiss();
                                    }
                                    getScoreBase();
                                    if (pid>0){
                                        refreshType = 1;
                                        page = 1;
                                        getPostCommentList();
                                    }
                                }else {
                                    // Otherwise the body is the rating list; its rows replace
                                    // pingfenListData and go to the adapter.
                                    GetPostPingfenList getPostPingfenListData = MyTool.GsonToBean(s, GetPostPingfenList.class);
                                    if (getPostPingfenListData == null) {
                                        showToast(getResources().getString(R.string.error_message));
                                    }
                                    pingfenListData = getPostPingfenListData.getData();
                                    CINAPP.getInstance().logE("-- PostInfoActivity -- ","pingfenListData.size() = ", pingfenListData.size()+"");
                                    mPingfenListAdapter.setPingfenListData(pingfenListData);
                                    mPingfenListAdapter.notifyDataSetChanged();
                                }
                            }catch (Exception e){}
                        }else{
                            showToast(mReturnData.getMsg());
                        }
                        // For the list request the empty text or the list is shown depending on
                        // the rows now held.
                        if (to_uid<0) {
                            if (pingfenListData.size() > 0) {
                                tv_nodata.setVisibility(View.GONE);
                                pingfen_listview.setVisibility(View.VISIBLE);
                            } else {
                                tv_nodata.setVisibility(View.VISIBLE);
                                pingfen_listview.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","pingfen", volleyError.toString());
                if (to_uid<0) {
                    if (pingfenListData.size() > 0) {
                        tv_nodata.setVisibility(View.GONE);
                        pingfen_listview.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodata.setVisibility(View.VISIBLE);
                        pingfen_listview.setVisibility(View.GONE);
                    }
                }
                if (pingfen_tv_ok!=null){ pingfen_tv_ok.setClickable(true); }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The POST body is filled only for a rating; for the list request the map stays
                // empty.
                if (to_uid>0) {
                    map.put("user_id", "" + CINAPP.getInstance().getUId());//用户的UID
                    map.put("to_uid", to_uid + "");//接受人的uid
                    if (pid>0){
                        map.put("pid", pid + "");//回帖id
                    }else{
                        map.put("pid", content.getPid() + "");//回帖id
                    }
                    map.put("score", et_pingfen.getText().toString());//积分值
                    map.put("tid", post_id + "");//帖子id
                    map.put("reason", et_liyou.getText().toString());//积分理由
                }
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","pingfen", to_uid+MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null){ requestQueue = CINAPP.getInstance().getRequestQueue(); }
        requestQueue.add(stringRequest);
    }




    /**
     * 打赏接口
     */
    private void dashang() {
        // Sends the reward for the post to its author: the amount from et_dashang and the reason
        // from et_liyou. Success closes the dialog and hides the keyboard; any code shows the
        // server message, and the OK button is enabled again on every path.
        String url = "https://apptop.forum.example/index.php/api/topic_post/reward";
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashang", " url = " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashang", s);
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData == null) {
                    showErrorMsg();
                } else {
                    try {
                        if (returnData.getCode() == Constant.Success) {
                            showToast(returnData.getMsg());
                            // The dialog is closed only on Success, so after a failure the user
                            // can change the amount and try again.
                            if (dashangDialog.isShowing()) {
                                imm.hideSoftInputFromWindow(et_dashang.getWindowToken(), 0);
                                dashangDialog.dismiss();
                            }
                        } else {
                            showToast(returnData.getMsg());
                        }
                    } catch (Exception e) {

                    }
                }
                dashang_tv_ok.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashang", volleyError.toString());
                dashang_tv_ok.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("to_uid", content.getUid() + "");
                map.put("tid", post_id + "");
                map.put("pid", content.getPid() + "");
                map.put("score", et_dashang.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                map.put("reason", et_liyou.getText().toString());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(request);
    }

    //    评论点击事件
    private void commentEditDialog(final GetPostCommentList.DataBean dataBean) {

        // Builds a new bottom sheet of actions for one comment on every call. Edit and delete
        // appear only when permissionsData grants them, while rating and the rating list are
        // always offered; each action closes the sheet.
        commentEditDialog = new Dialog(this, R.style.DialogBottomTheme);
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.comment_edit_dialog, null);
        LinearLayout editLayout = inflate.findViewById(R.id.ll_edit);
        LinearLayout delLayout = inflate.findViewById(R.id.ll_del);
        LinearLayout pingfenLayout = inflate.findViewById(R.id.ll_pingfen);
        LinearLayout pingfenListLayout = inflate.findViewById(R.id.ll_pingfenlist);
        LinearLayout cancelLayout = inflate.findViewById(R.id.ll_cancel);

        // 判断权限
        if (null == permissionsData || permissionsData.getEdit() == null) {
            // Without an edit right the edit row is hidden.
            editLayout.setVisibility(View.GONE);
        } else {
            editLayout.setVisibility(View.VISIBLE);
        }

        if (null == permissionsData || permissionsData.getDelete() == null) {
            delLayout.setVisibility(View.GONE);
        } else {
            delLayout.setVisibility(View.VISIBLE);
        }

        // Shows the ratings of this reply by its pid.
        pingfenListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 查看评分
                showPingfenListDialogDialog(dataBean.getPid());
                commentEditDialog.dismiss();
            }
        });
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 编辑评论
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                // The editor opens in the web screen with a signed path for this reply; request
                // code 321 makes onActivityResult reload when it returns 234.
                final String url = "https://apptop.forum.example/index.php/api/post_comment/edit_comment/user_id/" + CINAPP.getInstance().getUId() + "/tid/" + post_id + "/pid/" + dataBean.getPid() + "/fid/" + content.getFid()
                        + "/first/1/accessToken/" + CINAPP.getInstance().getAccessToken() + "/accessSecret/" +
                        CINAPP.getInstance().getAcessSecret() + "/access_token/" + CINAPP.getInstance().getAccess_token() + "/timestamp/" + CINAPP.getInstance().getTimestamp()
                        + "/identification/" + CINAPP.getInstance().getIdentification() + "/sign/" + CINAPP.getInstance().getSign1();
                intent.putExtra("url", url);
                intent.putExtra("title", "编辑评论");
                startActivityForResult(intent, 321);
                commentEditDialog.dismiss();
            }
        });

        // Rates this reply: its pid and author uid become the rating target before the dialog
        // opens.
        pingfenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pingfen_pid = dataBean.getPid();
                pingfen_to_uid = dataBean.getUid();
                showPingfenDialog();
                commentEditDialog.dismiss();
            }
        });

        // Delete asks for confirmation in a separate dialog before anything is sent.
        delLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 删除
                showDelCommentDialog(dataBean);
                commentEditDialog.dismiss();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentEditDialog.dismiss();
            }
        });
        commentEditDialog.setContentView(inflate);

        // The sheet sits at the bottom and spans the full screen width.
        Window window = commentEditDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the sheet's natural
        // content height, used as the window height.
        inflate.measure(0, 0);
        lp.height = inflate.getMeasuredHeight();
        lp.alpha = 1.0f;
        window.setAttributes(lp);

        commentEditDialog.setCanceledOnTouchOutside(true);
        commentEditDialog.show();
    }

    /**
     * Comment waiting for the delete confirmation; a field because the OK listener is created once
     * with the dialog.
     */
    private GetPostCommentList.DataBean pendingDelComment;

    private void showDelCommentDialog(final GetPostCommentList.DataBean dataBean) {
        // Stored before the dialog is built or shown, so OK always deletes the comment of the
        // latest call.
        pendingDelComment = dataBean;
        if (commentDelDialog == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_delcomment, null);
            TextView cancel = inflate.findViewById(R.id.tv_cancel);
            TextView ok = inflate.findViewById(R.id.tv_ok);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentDelDialog.dismiss();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    del_comment(pendingDelComment);
                    commentDelDialog.dismiss();
                }
            });
            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(inflate);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    /**
     * Sends a delete as a GET to the given address; on Success it reloads page 1 of comments and
     * the post.
     */
    private void delComment(String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "delComment", s);
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData == null) {
                    showErrorMsg();
                } else {
                    if (returnData.getCode() == Constant.Success) {
                        showToast(returnData.getMsg());
                        refreshType = 1;
                        page = 1;
                        getPostCommentList();
                        getPostInfo();

                    } else {
                        showToast(returnData.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "delComment", volleyError.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Opens a user's page for result with the given request code; only 123 has a branch in
     * onActivityResult, which reloads the post.
     */
    private void gotoAutherPage(int toUid, int REQUEST) {
        // 点击作者头像跳转到作者主页
        String url = "https://app.forum.example/index.php/topic/friend/user_info/user_id/" + toUid + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", toUid);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, REQUEST);
    }

    /**
     * Shows the verify title and marks only when is_verify is 1 and the title is not empty;
     * otherwise all four are hidden. The second label is always hidden.
     */
    public void initRenZhengInfo(GetPostContent.DataBean data) {
        // 如果有认证直接显示
        if (data.getIs_verify() == 1 && (!TextUtils.isEmpty(data.getVerify_title()))) {
            tv_renzheng1.setText(data.getVerify_title());
            tv_top_renzheng1.setText(data.getVerify_title());
            tv_renzheng1.setVisibility(View.VISIBLE);
            tv_top_renzheng1.setVisibility(View.VISIBLE);
            main_img_sign.setVisibility(View.VISIBLE);
            img_sign.setVisibility(View.VISIBLE);
        } else {
            tv_renzheng1.setVisibility(View.GONE);
            tv_top_renzheng1.setVisibility(View.GONE);
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }
        tv_renzheng2.setVisibility(View.GONE);
    }

    /**
     * Loads threads related to the post and builds the footer rows: one title row, then one row
     * per thread whose tag is the thread's tid. The footer block is hidden afterwards and
     * getPostCommentList reveals it when the last comment page arrives.
     */
    public void getNthread() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        String url = "https://bbs.forum.example/plugin.php?id=nthread:appsret&tid=" + post_id;
        CINAPP.getInstance().logE("getNthread", "" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getNthread ReturnData", "" + s);
                // An empty body does nothing at all.
                if (s != null && !"".equals(s)) {
                    try {
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData == null) {
                            showErrorMsg();
                        } else {
                            if (returnData.getCode() == Constant.Success) {
                                // Parsed a second time as ThreadListData for the thread rows,
                                // after the code test.
                                ThreadListData data = MyTool.GsonToBean(s, ThreadListData.class);
                                threadList = data.getThreadlist();
                                if (threadList != null) {
                                    ll_footer_top_content.removeAllViews();
                                    View inflate = getLayoutInflater().inflate(R.layout.item_post_info_footer_title,
                                            (ViewGroup) rvList.getParent(), false);
                                    ll_footer_top_content.addView(inflate);
                                    for (ThreadListData.ThreadListBean ta : threadList) {
                                        View inflate1 = getLayoutInflater().inflate(R.layout.item_post_info_footer,
                                                (ViewGroup) rvList.getParent(), false);
                                        TextView subject = inflate1.findViewById(R.id.tv_subject);
                                        subject.setText(ta.getSubject() + "");
                                        inflate1.setTag(ta.getTid());
                                        inflate1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The tag is cast to String, so the tid must arrive
                                                // as a string; a value that is not a number throws
                                                // from parseInt.
                                                int pid = Integer.parseInt((String) view.getTag());
                                                // 到新的贴子页面
                                                intent = new Intent(PostInfo_VideoActivity.this, PostInfo_VideoActivity.class);
                                                intent.putExtra("pid", pid);
                                                startActivity(intent);
                                                // finish() replaces this screen with the thread
                                                // opened instead of stacking a new copy on it.
                                                finish();

                                            }
                                        });
                                        ll_footer_top_content.addView(inflate1);
                                    }
                                }
                            }
                        }
                        // Any exception in this block is caught and ends in a toast.
                        ll_footer_top.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("读取相关帖子出错");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getNthread", "" + volleyError.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Shows the prize dialog and its five-second countdown, building the dialog on first use.
     * Close, cancel and the view button all set isClose so the countdown stops. The view button
     * opens MyHongbaoActivity on a tab chosen by zhongJiangFlag.
     */
    private void showZhongjiangDialog() {
        if (zhongjiangDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_zhongjiang_tishi, null);
            TextView tv_scanner = view.findViewById(R.id.tv_view);
            TextView tv_close = view.findViewById(R.id.tv_close);
            tv_num = view.findViewById(R.id.tv_num);
            zhongjiangDialog = new Dialog(this, R.style.DialogTheme);
            zhongjiangDialog.setContentView(view);
            zhongjiangDialog.setCanceledOnTouchOutside(true);
            // A cancel by back press or a touch outside also stops the countdown.
            zhongjiangDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    isClose = true;
                }
            });
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isClose = true;
                    zhongjiangDialog.dismiss();
                }
            });
            tv_scanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(PostInfo_VideoActivity.this, MyHongbaoActivity.class);
                    if (zhongJiangFlag == 0) {
                        // 可以领取
                        intent.putExtra("selectTabNum", 1);
                    } else {
                        intent.putExtra("selectTabNum", 0);
                    }
                    startActivity(intent);
                    isClose = true;
                    zhongjiangDialog.dismiss();
                }
            });
        }
        // The countdown starts only when the dialog was not already showing, so a second event
        // while it is open does not start a second chain.
        if (!zhongjiangDialog.isShowing()) {
            zhongjiangDialog.show();
            recLen = 5;
            tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
            // 每秒更新一次关闭倒计时
            Message msg = handler1.obtainMessage(2);
            // Message 2 clears isClose and shows 4s, then handler1 continues with message 1 every
            // second.
            handler1.sendMessageDelayed(msg, 1000);
        }
    }







    /**
     * Loads the ad list and shows the first ad in the header footer, as an image banner when it
     * has pictures or as title and summary otherwise. The footer stays hidden here;
     * getPostCommentList shows it when the last comment page arrives and mAdvDataBean is set. Taps
     * open a post, a news item or a web page according to the ad type.
     */
    public void   getAdv( ) {
        String url = "https://api.forum.example/index.php/topic/topic/getTopicAdList";

        if(requestQueue==null)requestQueue = CINAPP.getInstance().getRequestQueue();
        CINAPP.getInstance().logE("getAdv", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getAdv ReturnData", response);
                        // An empty body leaves the ad unchanged.
                        if (response != null && !"".equals(response)) {
                            try {
                                ReturnData rd = MyTool.GsonToBean(response, ReturnData.class);
                                if (rd == null) {
                                    showErrorMsg();
                                    return;
                                }
                                if (rd.getCode() == Constant.Success) {
                                	// an empty "pics" string would break parsing into a list
                                	response = response.replaceAll("\"pics\":\"\",", "\"pics\":[],");
                                    AdvData bd = MyTool.GsonToBean(response, AdvData.class);
                                    // No ads leaves mAdvDataBean null, so the footer never
                                    // appears.
                                    if(bd.getData()==null||bd.getData().size()==0) {
                                    	mAdvDataBean =null;
                                    	return;
                                    }else {
                                    	// Hidden until the comment list reaches its last page.
                                    	ll_footer_adv.setVisibility(View.GONE);
                                    	
                                    	mAdvDataBean =bd.getData().get(0);  
                                    	// A pics list, even an empty one, selects the image
                                    	// banner; a null pics selects the text banner.
                                    	if(mAdvDataBean.getPics()!=null&&bd.getData().size()>0) {
                                    		rl_img_adv.setVisibility(View.VISIBLE);
                                    		rl_txt_adv.setVisibility(View.GONE);
                                    		adv_img.setImageResource(R.mipmap.tn_banner);
      
                                    		RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) adv_img.getLayoutParams();
                                    		// The banner is a quarter as tall as the screen is
                                    		// wide: 1080 px wide gives 1080 x 270.
                                    		pp.height=scrWidth/4;
                                			pp.width=scrWidth ; 
                                			adv_img.setLayoutParams(pp);
                                    		

                                    		// The placeholder image set above shows until the
                                    		// first picture has loaded.
                                    		ImageLoader.getInstance().displayImage(mAdvDataBean.getPics().get(0), adv_img, MyTool.getImageOptions());
                                    	}else {
                                    		rl_img_adv.setVisibility(View.GONE);
                                    		rl_txt_adv.setVisibility(View.VISIBLE);
                                    		tv_adv_title.setText(mAdvDataBean.getTitle());
                                    		tv_adv_info.setText(mAdvDataBean.getSummary());
                                    	}

                                    	// The ad is stored in the tag, and the click listener
                                    	// reads it from there.
                                    	ll_footer_adv.setTag(mAdvDataBean);
                                    	ll_footer_adv.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												  AdvData.DataBean  ad =(  AdvData.DataBean ) ll_footer_adv.getTag();
												  // Type 1 opens this screen for the ad's post, type 2
												  // opens the news screen, any other type opens its
												  // link in the web screen.
												  if(ad.getAdv_type()==1) {
													  intent  = new Intent(getApplicationContext(), PostInfo_VideoActivity.class);
													  intent.putExtra("pid", ad.getId());
													  intent.putExtra("tid", ad.getTid());
													  startActivity(intent);
												  }else if(ad.getAdv_type()==2) {
									  				  intent  = new Intent(getApplicationContext(), ZixunInfoActivity.class);
									  				  intent.putExtra("tid", ad.getWq_tid());
									  				  intent.putExtra("title", ad.getTitle());
									  				  startActivityForResult(intent, 0);
												  }else {
									  				  intent  = new Intent(getApplicationContext(), WebDealingActivity.class);
									  				  intent.putExtra("url",ad.getLink_url());
									  				  intent.putExtra("title",ad.getTitle());
									  				  startActivityForResult(intent, 0);
												  }
											}
										});

                                    	
                                    }
                                } else {
                                	// A failure code hides the footer.
                                	ll_footer_adv.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ll_footer_adv.setVisibility(View.GONE);
                                showToast("读取广告出错");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	// Network errors hide the ad footer.
            	ll_footer_adv.setVisibility(View.GONE);
                CINAPP.getInstance().logE("getAdv", error.toString());
            }
        });
        if(requestQueue==null)requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

	/**
	 * Opens the open/close dialog, building it on first use with the expiry spinner. The radio
	 * buttons are preset from content.getClosed() only on that first build. Confirm calls
	 * set_close when the close radio is checked and set_open otherwise, then closes both the
	 * dialog and the moderation popup.
	 */
	private void showCloseDialog() {
		if (closeDialog == null) {
			View vv = LayoutInflater.from(this).inflate(R.layout.dialog_clsoe, null);
			rg_all = (RadioGroup) vv.findViewById(R.id.rg_all);
			rb_open = (RadioButton) vv.findViewById(R.id.rb_open);
			rb_close = (RadioButton) vv.findViewById(R.id.rb_close);
			rb_tell = (CheckBox) vv.findViewById(R.id.rb_tell);
			et_close_liyou = (EditText) vv.findViewById(R.id.et_liyou);
			btn_close_close = (TextView) vv.findViewById(R.id.btn_close);
			tv_close_close = (TextView) vv.findViewById(R.id.tv_close);
			dates_spinner = (Spinner) vv.findViewById(R.id.dates_spinner);

			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.dates,
					R.layout.spinner_item);

			dates_spinner.setAdapter(adapter);
			// A closed post starts on the open choice, an open post on the close choice.
			if (content.getClosed() == 1) {
				rb_open.setChecked(true);
			} else {
				rb_close.setChecked(true);
			}

			tv_close_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeDialog.dismiss();
				}
			});

			btn_close_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (rb_close.isChecked()) {
						set_close();
					} else {
						set_open();
					}
					// manage_pop always exists here, because this dialog is reachable only from
					// the popup that manage() builds.
					manage_pop.dismiss();
					closeDialog.dismiss();
				}
			});

			closeDialog = new Dialog(this, R.style.DialogTheme);
			closeDialog.setContentView(vv);
			closeDialog.setCanceledOnTouchOutside(true);
		}
		if (!closeDialog.isShowing())
			closeDialog.show();
	}

    /**
     * Builds the closed-post notice kept in dialog: one visible button that only dismisses it, the
     * other two made invisible.
     */
    private void dialogInit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dalog_item, null);
        dialogtitle = (TextView) view.findViewById(R.id.dialog_title);
        dialog_btn_cancel = (TextView) view.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_chongzhi = (TextView) view.findViewById(R.id.dialog_btn_chongzhi);
        dialog_btn_close = (TextView) view.findViewById(R.id.dialog_btn_close);
        ll_btn_cancel = (LinearLayout) view.findViewById(R.id.ll_btn_cancel);
        ll_btn_chongzhi = (LinearLayout) view.findViewById(R.id.ll_btn_chongzhi);
        ll_btn_close = (LinearLayout) view.findViewById(R.id.ll_btn_close);

        dialogtitle.setText("抱歉，本帖已经被关闭,\n您无权评论本贴");
        dialogtitle.setTextColor(getResources().getColor(R.color.color_login));
        // INVISIBLE rather than GONE keeps the hidden buttons' space, so the remaining button
        // stays where the layout puts it.
        dialog_btn_cancel.setVisibility(View.INVISIBLE);
        dialog_btn_close.setVisibility(View.INVISIBLE);
        dialog_btn_chongzhi.setText("关闭");

        builder.setView(view);
        dialog = builder.create();

        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



    /**
     * Ids of the reply being written, kept in fields because the full-screen button's listener is
     * created once and must see the latest call's values.
     */
    private String quanpingPostId, quanpingTId, quanpingCommentId;

    /**
     * Opens the reply popup for a post (c_post_id), forum (c_t_id) and optional parent comment
     * (c_comment_id). The popup is built once; each call restores the draft saved in LitePal for
     * this post and user, clears the images, sets a new empty file list and rebinds the send
     * button to this call's ids. Send posts at once, or asks for a download price first when files
     * are attached.
     */
    public void addComment(String c_post_id, String c_t_id, String c_comment_id) {
        quanpingPostId = c_post_id;
        quanpingTId = c_t_id;
        quanpingCommentId = c_comment_id;
        if (addCommentPop == null) {
            //发布回复的弹出框初始化只执行一次
            addCommentPop = new PopupWindow(this);
            // The popup view is inflated once, and every listener set inside this block is set
            // once.
            View view = getLayoutInflater().inflate(R.layout.ipopwin_add_comment, null);
            ll_addCommentPop = view.findViewById(R.id.ll_popup);
            addCommentPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            addCommentPop.setOutsideTouchable(true);
            addCommentPop.setContentView(view);
            // INPUT_METHOD_NEEDED with ADJUST_RESIZE keeps the input box above the keyboard.
            addCommentPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);//设置当软键盘弹出时不会遮挡输入框
            addCommentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Closing the popup hides the keyboard through hintPopInput.
            addCommentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //弹窗消失时
                    CINAPP.getInstance().logE("addCommentPop setOnDismissListener = " );
                    hintPopInput(mContext,etContent);
                }
            });
            rl_file = view.findViewById(R.id.rl_file);
            tv_file = view.findViewById(R.id.tv_file);
            tv_file_number = view.findViewById(R.id.tv_file_number);
            tv_quanping = view.findViewById(R.id.tv_quanping);
            tv_quanping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full-screen button hands the current ids to PostCommentActivity; request
                    // code 444 reloads the comments when it returns.
                    intent = new Intent(getApplicationContext(), PostCommentActivity.class);
                    intent.putExtra("c_post_id", quanpingPostId);
                    intent.putExtra("postid", post_id + "");
                    intent.putExtra("c_t_id", quanpingTId);
                    intent.putExtra("c_comment_id", quanpingCommentId);
                    startActivityForResult(intent, 444);
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });
            // Opens the file picker with request code 333, limited to what is left of nine files,
            // files smaller than 20 * 1024 * 1024 = 20971520 bytes, and the listed document and
            // archive types.
            rl_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    new LFilePicker()
                            .withActivity(PostInfo_VideoActivity.this)
                            .withRequestCode(333)
                            .withTitle("文件选择")
                            .withIconStyle(0)
                            .withMutilyMode(true)
                            .withMaxNum(9 - selectFileList.size())
                            .withStartPath(FileUtils.getDownloadPath())
                            .withNotFoundBooks("至少选择一个文件")
                            .withIsGreater(false)//是否查询大于传入参数的文件，false小于，true大于
                            .withFileSize(20 * 1024 * 1024)//指定文件大小,单位B
                            .withChooseMode(true)
                            .withFileFilter(new String[]{".txt", ".pdf", ".docx", ".doc", ".ppt", ".xls", ".xlsx", ".zip", ".rar"})
                            .start();
                    rl_copy.setVisibility(View.GONE);
                }
            });
            parent = view.findViewById(R.id.parent);
            rl_copy = view.findViewById(R.id.rl_copy);
            etContent = view.findViewById(R.id.et_content);
            etContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_copy.setVisibility(View.GONE);
                }
            });
            // Long press on the input shows the copy and paste bar and consumes the event; a tap
            // hides the bar.
            etContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    rl_copy.setVisibility(View.VISIBLE);
                    return true;
                }
            });
            tvGo = view.findViewById(R.id.tv_go);
            tv_copy = view.findViewById(R.id.tv_copy);
            tv_paste = view.findViewById(R.id.tv_paste);
            noScrollgridview = view.findViewById(R.id.noScrollgridview);
            tv_img = view.findViewById(R.id.tv_img);
            ll_noScrollgridview = view.findViewById(R.id.ll_noScrollgridview);
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_copy.setVisibility(View.GONE);
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });
            // Paste replaces the whole input with the clipboard text.
            tv_paste.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setPaste();
                }
            });
            tv_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copy puts the trimmed input text on the clipboard.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(etContent.getText().toString().trim());
                    showToast("已复制输入框内容到粘贴板");
                }
            });

            initUploadDialog();
            new ImageGridData.Images();
            // The grid shows the images of the reply; the adapter holds the images list itself, so
            // changes to that list show after a notify or update.
            imageGridAdapter = new LittleImageGridAdapter(PostInfo_VideoActivity.this.getApplicationContext(), images);
            noScrollgridview.setAdapter(imageGridAdapter);
            noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                    // A tap previews the chosen image from its stored path.
                    PictureSelector.create(PostInfo_VideoActivity.this).externalPicturePreview(0,
                            Arrays.asList(
                                    new LocalMedia(images.get(position).getImgPath(), 0, 1, "")));
                }
            });
            tv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    // Opens the gallery for up to 9 minus the images already attached; the result
                    // arrives in onActivityResult with request code 1011.
                    MyTool.openGallery(PostInfo_VideoActivity.this, 1, 9 - images.size(), 2, 1011, true, false, 9 - images.size(),
                            0);
                    rl_copy.setVisibility(View.GONE);
                }
            });
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every change that leaves text is written to LitePal as the draft for this
                    // post and user: an existing row is updated by its id, otherwise a new row is
                    // saved.
                    if (!TextUtils.isEmpty(editable.toString())) {//判断输入字段是否为空
                        List<PostCommentDraft> commentlist = LitePal.where("postid=? and userid=?", "" + post_id, "" + CINAPP.getInstance().getUId())
                                .find(PostCommentDraft.class);
                        if (commentlist.size() > 0) {//数据库不为空
                            PostCommentDraft commentModel = new PostCommentDraft();
                            commentModel.setPostid(post_id);
                            commentModel.setUserid(CINAPP.getInstance().getUId());
                            commentModel.setCommentContent(editable.toString());
                            commentModel.update(commentlist.get(0).getId());//更新数据库内容
                            CINAPP.getInstance().logE("数据库:帖子ID:" + post_id + "更新ID:" + commentModel.getId() + "更新内容:" + commentModel.getCommentContent());
                        } else {
                            PostCommentDraft commentModel = new PostCommentDraft();
                            commentModel.setPostid(post_id);
                            commentModel.setUserid(CINAPP.getInstance().getUId());
                            commentModel.setCommentContent(editable.toString());
                            commentModel.save();//保存到新建数据库
                            CINAPP.getInstance().logE("数据库:新建ID:" + commentModel.getId());
                        }
                    }
                    // Send is enabled while images are attached, or while the text has something
                    // left after MyTool.replaceBlank.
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
            });
        }
        // Clearing first fires the watcher with empty text, which saves nothing, before the stored
        // draft is loaded.
        etContent.setText("");
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();

        // A stored draft for this post and user is restored with the cursor at its end and send
        // enabled; without one the hint shows and send is disabled.
        List<PostCommentDraft> list = LitePal.where("postid=? and userid=?", "" + post_id, "" + CINAPP.getInstance().getUId())
                .find(PostCommentDraft.class);
        if (list.size() > 0) {//数据库不为空
            etContent.setText(list.get(0).getCommentContent());
            etContent.setSelection(list.get(0).getCommentContent().length());//将光标移至文字末尾
            tvGo.setEnabled(true);
        } else {
            etContent.setHint("点击参与回复");
            tvGo.setEnabled(false);
        }
        // Images from an earlier opening are dropped, so every reply starts without pictures.
        images.clear();
        ll_noScrollgridview.setVisibility(View.GONE);
        imageGridAdapter.notifyDataSetChanged();
        // Replaced on every call so the click uses this call's ids.
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CINAPP.getInstance().logE("YanZi", images.size() + ", etContent = " + TextUtils.isEmpty(etContent.getText().toString()));
                // Made unclickable at once so a double tap sends one reply; every exit path makes
                // it clickable again.
                tvGo.setClickable(false);//防止连点两次
                // Empty text with no images only shows a toast.
                if (TextUtils.isEmpty(etContent.getText().toString()) && images.size() <= 0) {
                    //文字和图片都为空时提示
                    showToast("说点什么吧");
                    tvGo.setClickable(true);
                    return;
                }
                // img becomes a JSON array of the images' name, id and aid, or stays "" without
                // images.
                img = "";
                if (images.size() > 0) {
                    List<FileData> fileList = new ArrayList<>();
                    for (int i = 0; i < images.size(); i++) {
                        File file = new File(images.get(i).getImgLocalPath());
                        fileList.add(new FileData(file.getName(), images.get(i).getImgId(), images.get(i).getAid()));
                        // The JSON is written and the reply dispatched once, at the last image of
                        // the loop.
                        if (i == images.size() - 1) {
                            if (fileList.size() > 0) {
                                Gson gson = new Gson();
                                img = gson.toJson(fileList);
                            }
                            // Attached files need a download price, so the price dialog sends the
                            // reply instead.
                            if (selectFileList != null && selectFileList.size() > 0) {
                                filePriceDialogShow(img, c_post_id, c_t_id, c_comment_id);
                            } else {
                                addComment(img, c_post_id, c_t_id, c_comment_id);
                            }
                        }
                    }
                } else {
                    if (selectFileList != null && selectFileList.size() > 0) {
                        filePriceDialogShow("", c_post_id, c_t_id, c_comment_id);
                    } else {
                        addComment("", c_post_id, c_t_id, c_comment_id);
                    }
                }
                rl_copy.setVisibility(View.GONE);
            }
        });
        // The panel slides in as the popup is shown at the bottom of mainLayout.
        ll_addCommentPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        addCommentPop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        tv_file_number.setVisibility(View.GONE);
        // A fresh list is set after the popup is shown, so files from an earlier reply are never
        // sent again.
        selectFileList = new ArrayList<>();
        // The keyboard is requested after 200 ms, when the popup is on screen and etContent can
        // take input; flag 2 is SHOW_FORCED.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 显示软键盘
                imm.showSoftInput(etContent, 2);

            }
        }, 200);
    }

    /**
     * Puts the first clipboard item's text into the input and the cursor after it; an empty
     * clipboard clears the input.
     */
    private void setPaste() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = cmb.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            ClipData.Item item = data.getItemAt(0);
            CharSequence content = item.getText();
            etContent.setText(content);
            // A null text leaves the cursor at 0.
            etContent.setSelection(content == null ? 0 : content.length());
        } else {
            etContent.setText("");
        }
        rl_copy.setVisibility(View.GONE);
    }

    /**
     * Creates pdUpload, shown while uploads run; a touch outside does not close it.
     */
    private void initUploadDialog() {
        // 实例化ProgressDialog
        pdUpload = new ProgressDialog(this);
        // 点击对话框外部不可取消
        pdUpload.setCanceledOnTouchOutside(false);
        pdUpload.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });

        pdUpload.setMessage("上传中...");

    }

    /**
     * Posts a reply with its pictures (img, a JSON string) and attached files. The attachment JSON
     * is built when Volley asks for the body, each file carrying its name, id, the price text,
     * transType, size and aid. On Success the popup closes, page 1 of comments reloads and the
     * saved draft is deleted; send becomes clickable and enabled again on every answer or error.
     */
    private void addComment(String img, String c_post_id, String c_t_id, String comment_id) {
        CINAPP.getInstance().logE("addComment imgs = " + img);
        // Send stays disabled while the request is in flight.
        if (tvGo != null)
            tvGo.setEnabled(false);
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST,
                "https://api.forum.example/index.php/api/post_comment/addComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addComment arg0 = " + response);
                ReturnData info = MyTool.GsonToBean(response, ReturnData.class);
                if (info == null) {
                    showErrorMsg();
                } else {
                    if (info != null && info.getCode() == Constant.Success) {
                        showToast(info.getMsg());
                        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                        addCommentPop.dismiss();
                        ll_addCommentPop.clearAnimation();

                        // refreshType 1 with page 1 replaces the list, so the new reply shows in
                        // its place.
                        refreshType = 1;//刷新回复帖子列
                        page = 1;
                        getPostCommentList();
                        //删除草稿
                        List<PostCommentDraft> list = LitePal.where("postid=? and userid=?", "" + post_id, "" + CINAPP.getInstance().getUId())
                                .find(PostCommentDraft.class);
                        // The draft row is deleted only after a successful post, so a failed reply
                        // keeps it.
                        if (list.size() > 0) {
                            LitePal.delete(PostCommentDraft.class, list.get(0).getId());
                        }
                    } else if (info != null) {
                        showToast(info.getMsg());
                    }
                }
                tvGo.setClickable(true);
                if (tvGo != null)
                    tvGo.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
                tvGo.setClickable(true);
                if (tvGo != null)
                    tvGo.setEnabled(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // getParams runs when Volley builds the body, so it reads selectFileList and the
                // inputs as they are at that moment.
                List<FileData> listData = new ArrayList<>();
                String content = "";
                // editText is the price field of the file price dialog; it is null until that
                // dialog is built, and then the price text is "".
                if (editText != null) {
                    content = editText.getText().toString();
                }
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        listData.add(new FileData(file.getName(), selectFileList.get(i).getId(),
                                "10", content, transType, "" + file.length(), selectFileList.get(i).getAid()));
                    }
                }
                String fujian = "";
                if (listData.size() > 0) {//如果有文件上传
                    Gson gson = new Gson();
                    fujian = gson.toJson(listData);
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                // The tid parameter is the c_post_id given to the popup.
                params.put("tid", "" + c_post_id);
                params.put("content", etContent.getText().toString());
                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // pid is sent only for a reply to a comment; an empty id posts a top-level reply.
                if (!TextUtils.isEmpty(comment_id)) {
                    params.put("pid", "" + comment_id);
                }
                params.put("pics", img);
                params.put("fujian", fujian);
                // tdBlackBox is sent as black_box, or as "null" while the FMAgent callback has not
                // fired.
                params.put("black_box", "" + tdBlackBox);

                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }


	/**
	 * Uploads one image through a multipart request to the forum's upload address for t_id and
	 * adds the returned id to images. Each answer or error lowers uploadCount; the upload dialog
	 * is cancelled when the count reaches 0.
	 */
	private void upload(final String path) {
		pdUpload.show();
		Map<String, String> params = new HashMap<String, String>();
		// saveBitmapFile prepares the file; when the result does not exist a toast shows and
		// nothing is sent, although the upload dialog was already shown.
		File file = FileUtils.saveBitmapFile(path);
		if (!file.exists()) {
			showToast("图片不存在");
			return;
		}
		String url = "https://app.forum.example/index.php/api/upload_topic/upload?tid=" + t_id
				+ "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()+"&dir=images";
		MultipartRequest multipartRequest = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl(url),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						CINAPP.getInstance().logE("YanZi","success,response = " + response);
						ReturnData mData = MyTool.GsonToBean(response, ReturnData.class);
						if(mData != null){
							if(mData.getCode() == Constant.Success){
								GetImageId mId = MyTool.GsonToBean(response, GetImageId.class);
								ImageGridData.Images img = new ImageGridData.Images();
								img.setImgId(mId.getData().getId());
								img.setImgPath(path);
								images.add(img);
								imageGridAdapter.update(images);
							}
						}
						if(images != null && images.size() > 0){
							ll_noScrollgridview.setVisibility(View.VISIBLE);
							tvGo.setEnabled(true);
						}
						// With more uploads pending and isPdCancel set, the callback returns
						// before touching the dialog.
						uploadCount--;
						if (uploadCount > 0 && isPdCancel) {
							return;
						}
						if (uploadCount <= 0) {
							pdUpload.cancel();
						}

					}
				},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				uploadCount--;
				if (uploadCount > 0 && isPdCancel) {
					return;
				}
				if (uploadCount <= 0) {
					pdUpload.cancel();
				}
				CINAPP.getInstance().logE("aaa","error,response = " + error.getMessage());
			}
		},"file",file,params);
		// The request goes to requestQueue, which init() has set by the time the reply popup can
		// exist.
		requestQueue.add(multipartRequest);
	}

	/**
	 * Likes the post or a comment. On success a null view marks the post-level icons as liked and
	 * shows content.getZannum() + 1; a comment row's own tv_zan gets the liked icon and num + 1.
	 * Nothing is reloaded from the server.
	 */
	private void addTopicZan(final int autherid, final int pid, final View convertView, final int num){
		CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addTopicZan");
		final StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://app.forum.example/index.php/api/post_comment/addTopicZan",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {

						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addTopicZan", arg0);
						ReturnData mData = MyTool.GsonToBean(arg0, ReturnData.class);
						if (mData == null) {
							showToast(getResources().getString(R.string.error_message));
						} else if(mData.getCode() == Constant.Success) {
							showToast(mData.getMsg());
							if(convertView == null){
								tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
								ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
								// The count is drawn from content, which is not changed, so a
								// second successful like still shows zannum + 1.
								tv_post_zan.setText(""+(content.getZannum()+1));
							}else{
								TextView tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
								tv_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.z), null, null, null);
								tv_zan.setText("" + (num+1));
							}
						}else {
							try {
								showToast(mData.getMsg());
							}catch (Exception e){}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addTopicZan", arg0.toString());

					}
				}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				// commentauthorid is the author of what is liked: the post author or the comment's
				// uid.
				map.put("commentauthorid", autherid +"");
				map.put("tid", post_id+"");
				map.put("pid", pid+"");
				map.put("user_id", CINAPP.getInstance().getUId()+"");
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
	 * Pins or unpins the post. is_collect is the current status from check_power; a status of 1
	 * sends "2", anything else sends "1". Afterwards the rights are fetched again, so the button
	 * label follows the new state.
	 */
	private void setTop(final int is_collect) {
		final StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://app.forum.example/index.php/api/topic_post/set_top",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {

						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", arg0);
						ReturnData mData = MyTool.GsonToBean(arg0, ReturnData.class);
						if (mData == null) {
							showToast(getResources().getString(R.string.error_message));
						} else if(mData.getCode() == Constant.Success) {
							showToast(mData.getMsg());
						}else {
							try {
								showToast(mData.getMsg());
							}catch (Exception e){}
						}
						check_power();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", arg0.toString());

					}
				}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("tid", post_id+"");
				if(is_collect == 1)
					map.put("is_collect", "2");
				else
					map.put("is_collect", "1");
				map.put("user_id", CINAPP.getInstance().getUId()+"");
				CINAPP.getInstance().logE("setTop ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
				return CINAPP.getInstance().getMethodPostMap(map);
			}

		};
		if(requestQueue == null){
			requestQueue = CINAPP.getInstance().getRequestQueue();
		}
		requestQueue.add(stringRequest);
	}

	/**
	 * Sets or clears the digest mark with the same mapping as setTop: status 1 sends "2", anything
	 * else "1". The rights are fetched again afterwards.
	 */
	private void digestPost(final int is_collect) {
		final StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://app.forum.example/index.php/api/topic_post/digest_post",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", arg0);
						ReturnData mData = MyTool.GsonToBean(arg0, ReturnData.class);
						if (mData == null) {
							showToast(getResources().getString(R.string.error_message));
						} else if(mData.getCode() == Constant.Success) {
							showToast(mData.getMsg());
						}else {
							try {
								showToast(mData.getMsg());
							}catch (Exception e){}
						}
						check_power();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", arg0.toString());

					}
				}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("tid", post_id+"");
				if(is_collect == 1)
					map.put("is_collect", "2");
				else
					map.put("is_collect", "1");
				map.put("user_id", CINAPP.getInstance().getUId()+"");
				CINAPP.getInstance().logE("setTop ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
				return CINAPP.getInstance().getMethodPostMap(map);
			}

		};
		if(requestQueue == null){
			requestQueue = CINAPP.getInstance().getRequestQueue();
		}
		requestQueue.add(stringRequest);
	}

	/**
	 * Deletes the post; on Success the message is shown and the screen finishes, any other code
	 * only shows the message.
	 */
	private void deletePost() {
		final StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://app.forum.example/index.php/api/topic_post/delete_post",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "deletePost", arg0);
						ReturnData mData = MyTool.GsonToBean(arg0, ReturnData.class);
						if (mData == null) {
							showToast(getResources().getString(R.string.error_message));
						} else if(mData.getCode() == Constant.Success) {
							showToast(mData.getMsg());
							finish();
						}else {
							try {
								showToast(mData.getMsg());
							}catch (Exception e){}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "deletePost", arg0.toString());

					}
				}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("tid", post_id+"");
				map.put("user_id", CINAPP.getInstance().getUId()+"");
				CINAPP.getInstance().logE("deletePost ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
				return CINAPP.getInstance().getMethodPostMap(map);
			}

		};
		if(requestQueue == null){
			requestQueue = CINAPP.getInstance().getRequestQueue();
		}
		requestQueue.add(stringRequest);
	}

	/**
	 * Deletes one comment by its own tid and pid. On Success page 1 of comments and the post are
	 * reloaded, so the list and the reply count follow.
	 */
	private void del_comment(final GetPostCommentList.DataBean mDataBean){
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://app.forum.example/index.php/api/post_comment/del_comment",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {

						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment", arg0);
						ReturnData mData = MyTool.GsonToBean(arg0, ReturnData.class);
						if (mData == null) {
							showToast(getResources().getString(R.string.error_message));
						} else if(mData.getCode() == Constant.Success) {
							showToast(mData.getMsg());
							refreshType = 1;
							page = 1;
							getPostCommentList();
							getPostInfo();
						}else {
							showToast(mData.getMsg());
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment", arg0.toString());

					}
				}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("user_id", CINAPP.getInstance().getUId()+"");
				map.put("tid", mDataBean.getTid()+"");
				map.put("pid", mDataBean.getPid()+"");
				map.put("accessToken", CINAPP.getInstance().getAccessToken());
				map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
				// the access token and secret are kept out of the log
				CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment tid = " + mDataBean.getTid() + ", pid = " + mDataBean.getPid());
				return CINAPP.getInstance().getMethodPostMap(map);
			}

		};
		if(requestQueue == null){
			requestQueue = CINAPP.getInstance().getRequestQueue();
		}
		requestQueue.add(stringRequest);
	}

	/**
	 * Balances the EventBus registration made in onCreate.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/******************EventBus    ******************/
	@Override
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void onEventMainThread(FirstEvent event){
		// Sticky subscription on the posting thread: the last FirstEvent posted before
		// registration is delivered once onCreate registers, and later events arrive on whichever
		// thread posts them. "ZhongJiang" sets the prize flag and shows the prize dialog, "DelImg"
		// re-evaluates the send button after an image is removed, and "newtokenchongxinhuoqu"
		// reloads the post, comments, ad and score base.
		super.onEventMainThread(event);
		if(event.getMsg().equals("ZhongJiang")){
			if(event.getCode().equals("suipian"))
				zhongJiangFlag = 0;
			else if(event.getCode().equals("haichuanbi"))
				zhongJiangFlag = 1;
			showZhongjiangDialog();
		}else if(event.getMsg().equals("DelImg")){
			// Send stays enabled while images remain, or while the input has text.
			if(images != null && images.size() > 0){
				ll_noScrollgridview.setVisibility(View.VISIBLE);
				tvGo.setEnabled(true);
			}else{
				ll_noScrollgridview.setVisibility(View.GONE);
				if(TextUtils.isEmpty(etContent.getText()+"") )
					tvGo.setEnabled(false);
				else{
					tvGo.setEnabled(true);
				}
			}
		}else if(event.getMsg().equals("newtokenchongxinhuoqu")){
			// The loads are repeated after a token change, so they are sent again with the new
			// token.
			getPostInfo();
			getPostCommentList();
			getAdv();
			getScoreBase();
		}
	}

    /**
     * Shows the no-network dialog, building it on first use. Retry dismisses it and, when a
     * connection is back, loads the post, comments and ad; otherwise it shows itself again.
     */
    private void showNoNetDialog(){
        if(noNetDialog == null){
            //创建一个AlertDialog对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            //获取自定义视图
            View view = LayoutInflater.from(this).inflate(R.layout.dalog_alert, null);
            TextView title = (TextView) view.findViewById(R.id.dialog_title);
            title.setText("当前网络不可用");
            TextView btnCancel = (TextView) view.findViewById(R.id.dialog_btn_cancel);
            btnCancel.setText("重试");
            builder.setView(view);//设置对话框的布局
            noNetDialog = builder.create();
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    noNetDialog.dismiss();
                    if (MyTool.isNetworkConnected(PostInfo_VideoActivity.this)) {
						getPostInfo();
						getPostCommentList();
						getAdv();
                    }else
                        showNoNetDialog();
                }
            });
        }
        // show() on every call; the same dialog object is reused.
        noNetDialog.show();
    }

    /**
     * Loads the rating limits for this post and user into mRemainCreditData, which the rating
     * dialog shows in its hint. A failure code, unreadable JSON or an error keeps the previous
     * value.
     */
    public void getScoreBase() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
		String url = "https://app.forum.example/index.php/api/topic_post/getScoreBase?pid="+post_id+"&user_id="+ CINAPP.getInstance().getUId();
		CINAPP.getInstance().logE("getScoreBase", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest req = new StringRequest(Request.Method.GET,
				CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getScoreBase ReturnData", response);
                        try {
                            RemainCreditData data = MyTool.GsonToBean(response, RemainCreditData.class);

                            if(data != null && data.getCode() == Constant.Success) {
                                mRemainCreditData = data.getData();
                            }

                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("getScoreBase", error.toString());
                    }
                });
        if(requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(req);
    }

    /**
     * Draws the preview from mInitPostData into the title, author, time, views, verify marks and
     * text, and starts the player with the preview's play url and thumbnail. Nothing is drawn when
     * the preview has no title, as when the screen was opened with only a pid; getPostInfo then
     * fills everything.
     */
    private void initDate() {

        CINAPP.getInstance().logE("PostInfoActivity == initDate title =" + mInitPostData.getTitle() + ", replies =" + mInitPostData.getReplies() + ", views =" + mInitPostData.getViews() + ", username =" + mInitPostData.getUsername() + ", avatar =" + mInitPostData.getAvatar() + ", ctime =" + mInitPostData.getCtime() + ", is_verify =" + mInitPostData.getIs_verify() + ", verify_title =" + mInitPostData.getVerify_title());
        if (TextUtils.isEmpty(mInitPostData.getTitle())) {
            return;
        }
        tvTitle.setText(mInitPostData.getTitle());

        post_title.setText(mInitPostData.getTitle());
        tv_auther.setText(mInitPostData.getUsername());
        main_tv_auther.setText(mInitPostData.getUsername());
        // Until getPostInfo answers, the view count comes from the preview's views.
        tv_views.setText(mInitPostData.getViews() + "次播放");
        if (TextUtils.isEmpty(mInitPostData.getVerify_title())) {
            tv_time.setText(mInitPostData.getCtime());
        } else {
            tv_time.setText(mInitPostData.getCtime() + " ･ " + mInitPostData.getVerify_title());
        }
        ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), img_main, MyTool.getImageOptions());
        // The top bar line uses the preview's views and replies in place of the server's read and
        // reply counts.
        main_tv_time.setText(mInitPostData.getCtime() + " ･ 阅" + mInitPostData.getViews() + " ･ 评" + mInitPostData.getReplies());
        ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), main_img_main, MyTool.getImageOptions());

        // Original posts get the original icon before the title, others the network icon.
        if (mInitPostData.getIforiginal() == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_yuanchuang);
            post_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.wangluo);
            post_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        if (mInitPostData.getIs_verify() == 1 && !TextUtils.isEmpty(mInitPostData.getVerify_title())) {
            tv_renzheng1.setText(mInitPostData.getVerify_title());
            tv_top_renzheng1.setText(mInitPostData.getVerify_title());
            tv_renzheng1.setVisibility(View.VISIBLE);

            tv_top_renzheng1.setVisibility(View.VISIBLE);
            main_img_sign.setVisibility(View.VISIBLE);

            img_sign.setVisibility(View.VISIBLE);
        } else {
            tv_renzheng1.setVisibility(View.GONE);
            tv_top_renzheng1.setVisibility(View.GONE);
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }


        // An empty message is replaced by "" so the text view never shows "null".
        if (mInitPostData.getMessage() != null && !TextUtils.isEmpty(mInitPostData.getMessage())) {
            load_more = 1;
        } else {
            mInitPostData.setMessage("");
        }

        tv_video_content.setText("" + mInitPostData.getMessage());
        // setUp and startVideo run inside try, so an error in them is only printed and the rest of
        // the screen still loads.
        try {
            jzvdStd.setUp(mInitPostData.getPlay_url()
                    , ""
                    , 1);
            Glide.with(jzvdStd.getContext())
                    .load(mInitPostData.getThumbnail())
                    .into(jzvdStd.thumbImageView);
            jzvdStd.startVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ll_video.setVisibility(View.GONE);

    }

    /**
     * Scrolls a RecyclerView so a row ends at the top. Worked example with rows 3 to 7 visible:
     * target 1 uses smoothScrollToPosition; target 5 scrolls by the top of child 5 - 3 = 2,
     * putting row 5 at the top; target 10 only brings row 10 into view and records it in
     * mToPosition and mShouldScroll.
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
            // The bounds check keeps getChildAt from returning null for an index outside the
            // visible children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * Fills picsFromContent with the image urls found in HTML. The first pattern finds each img
     * tag; the second looks for src= or SRC= followed by one space and a quote. From each match
     * the text "src= '" and every single quote are removed.
     */
    private void getPicsFromContent(String content) {
        picsFromContent.clear();
        String regExImg = "<\\s*img\\s+[^>]*?src\\s*=\\s*['\"](.*?)['\"]\\s*(alt=['\"](.*?)['\"])?[^>]*?\\/?\\s*>";//所有图片标签
        String str_src = "(src|SRC)= (\"|')(.*?)(\"|')";//所有图片url
        Pattern pattern = Pattern.compile(regExImg);
        Pattern pattern_src = Pattern.compile(str_src);
        // picsFromContent was cleared above, so the list holds only the images of this content.
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String word = matcher.group();
            CINAPP.getInstance().logE(" Pattern.compile img", matcher.group());
            Matcher matcher2 = pattern_src.matcher(word);
            if (matcher2.find()) {
                String word_src = matcher2.group();
                picsFromContent.add(word_src.replaceAll("src= '", "").replaceAll("'", ""));
                CINAPP.getInstance().logE(" Pattern.compile  == str_src ==", word_src);
            }
        }
    }

    /**
     * Returns the index of the first stored image url that contains url, or -1 when none matches
     * or the list is empty.
     */
    private int getPicsPosition(String url) {
        if (picsFromContent.size() == 0) {
            return -1;
        }
        CINAPP.getInstance().logE(" url ==", url);
        for (int i = 0; i < picsFromContent.size(); i++) {
            CINAPP.getInstance().logE((picsFromContent.get(i).equals(url)) + " Pattern.compile  ==", picsFromContent.get(i));
            if (picsFromContent.get(i).contains(url)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the tag row: one TextView per tag with 5 px margins, text size 12 dp and the tag
     * background. A tap searches with the tag's text through SearchNewActivity_.
     */
    public void initTopItem(List<String> list) {
        // removeAllViewsInLayout removes the old tags without asking for a layout pass, and the
        // new tags are added right after.
        flowlayout.removeAllViewsInLayout();

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 5;
        params.rightMargin = 5;
        params.topMargin = 5;
        params.bottomMargin = 5;

        for (int i = 0; i < list.size(); i++) {
            TextView view = new TextView(this);
            view.setText(list.get(i));
            view.setTextColor(getResources().getColor(R.color.tv_main));
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag));
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            view.setTag(list.get(i));
            // 点击标签后按该标签搜索
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    SearchNewActivity_.intent(PostInfo_VideoActivity.this).keyTag(tag).start();
                }
            });

            flowlayout.addView(view, params);
        }

    }

    /**
     * Turns HTML into styled text in which every link opens a search instead of a browser; each
     * link gets a ClickableSpan over the same range.
     */
    private CharSequence getClickableHtml(String html) {
        CINAPP.getInstance().logE("getClickableHtml html = " + html);
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (int i = 0; i < urls.length; i++) {
            if (i < urls.length - 1) {
                setLinkClickable(clickableHtmlBuilder, urls[i], false);
            } else {
                setLinkClickable(clickableHtmlBuilder, urls[i], true);
            }

        }
        return clickableHtmlBuilder;
    }

    /**
     * Adds a ClickableSpan over the link's range that searches for the link's "key" query
     * parameter and draws the text in the link color without underline.
     */
    private void setLinkClickable(SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, boolean needAction) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);

        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                Uri uri = Uri.parse(url);
                // A link without a key parameter passes null as the search tag.
                String name = uri.getQueryParameter("key");
                SearchNewActivity_.intent(PostInfo_VideoActivity.this).keyTag(name).start();
                CINAPP.getInstance().logE("setLinkClickable url = " + url);
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_526d95));
                ds.setUnderlineText(false);
            }
        };
        // The new span reuses the link's flags so it covers the same range under the same rules.
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);

    }

    /**
     * Rebuilds one row per attachment with name, size, download count, read permission and price.
     * Each row's tag is its index. A tap opens the downloaded file when a local path is known;
     * otherwise the price dialog starts a download.
     */
    public void initFujianItem() {
        mDownloadManger = DownloadManger.getInstance(this);

        ll_fujians.removeAllViews();
        // downloadDatas is rebuilt in the same order, so a row index finds its record.
        downloadDatas = new ArrayList<>();
        for (int m = 0; m < fujianDataList.size(); m++) {
            View downloadView = getLayoutInflater().inflate(R.layout.item_fujian, ll_fujians, false);
            TextView tv_name = (TextView) downloadView.findViewById(R.id.tv_name);
            TextView tv_size = (TextView) downloadView.findViewById(R.id.tv_size);
            TextView tv_readperm = (TextView) downloadView.findViewById(R.id.tv_num);
            TextView download_size = (TextView) downloadView.findViewById(R.id.download_size);
            TextView percentage = (TextView) downloadView.findViewById(R.id.percentage);
            TextView tv_readpermTitle = (TextView) downloadView.findViewById(R.id.tv_readperm);
            TextView tv_price = (TextView) downloadView.findViewById(R.id.tv_price);
            TextView tv_priceTitle = (TextView) downloadView.findViewById(R.id.tv_price_title);
            ProgressBar progress_bar = (ProgressBar) downloadView.findViewById(R.id.progress_bar);
            // The progress bar stays hidden until setListener attaches a download.
            progress_bar.setVisibility(View.INVISIBLE);
            download_size.setVisibility(View.VISIBLE);
            percentage.setVisibility(View.GONE);

            tv_name.setText("" + fujianDataList.get(m).getTitle());
            tv_size.setText("" + fujianDataList.get(m).getFilesize());
            download_size.setText("" + fujianDataList.get(m).getFilesize());
            tv_readperm.setText("下载次数 " + fujianDataList.get(m).getDownload());
            tv_readpermTitle.setText("" + fujianDataList.get(m).getReadperm());

            // The price line shows only for a positive price.
            if (fujianDataList.get(m).getPrice() > 0) {
                tv_price.setVisibility(View.VISIBLE);
                tv_priceTitle.setVisibility(View.VISIBLE);
                tv_price.setText(fujianDataList.get(m).getPrice() + "财富");
            } else {
                tv_price.setVisibility(View.GONE);
                tv_priceTitle.setVisibility(View.GONE);
            }

            String url = fujianDataList.get(m).getUrl();
            DownloadData downloadData;
            // A record saved in the download database for the same url is reused; otherwise a new
            // record aims at the download folder under the attachment's title.
            if (Db.getInstance(this).getData(url) == null) {
                downloadData = new DownloadData(url, FileUtils.getDownloadPath(), fujianDataList.get(m).getTitle());
            } else {
                downloadData = Db.getInstance(this).getData(url);
            }
            downloadDatas.add(m, downloadData);
            downloadView.setTag(m);

            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    int position = (int) v.getTag();
                    // An empty local path means no finished download yet, so the price dialog
                    // shows first.
                    if (TextUtils.isEmpty(fujianDataList.get(position).getFilepath())) {
                        downDialoghow(v, fujianDataList.get(position), position);
                    } else {
                        FileUtils.openFiles(PostInfo_VideoActivity.this, fujianDataList.get(position).getFilepath());
                    }
                }
            });
            CINAPP.getInstance().logE("initFujianItem  getFilesize = " + fujianDataList.get(m).getFilesize());
            ll_fujians.addView(downloadView);
        }
    }

    /**
     * Shows the row's progress views and attaches a callback that updates them during the
     * download. When the file finishes, its path is stored in fujianDataList, so the next tap on
     * the row opens the file.
     */
    private void setListener(View v) {
        int position = (int) v.getTag();
        DownloadData downloadData = downloadDatas.get(position);
        final TextView download_size = (TextView) v.findViewById(R.id.download_size);
        final TextView percentage = (TextView) v.findViewById(R.id.percentage);
        final ProgressBar progress_bar = (ProgressBar) v.findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.VISIBLE);
        download_size.setVisibility(View.VISIBLE);
        percentage.setVisibility(View.GONE);
        mDownloadManger.setOnDownloadCallback(downloadData, new DownloadCallback() {
            @Override
            public void onStart(long downloadLength, long fileLength, float progress) {
                progress_bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(long downloadLength, long fileLength, float progress) {
                // Progress text shows downloaded and total size, e.g. 1.2 MB/3.5 MB, and the bar
                // takes the whole percent.
                download_size.setText(Utils.formatSize(downloadLength) + "/" + Utils.formatSize(fileLength));
                percentage.setText(progress + "%");
                progress_bar.setProgress((int) progress);
            }

            @Override
            public void onFinish(File file) {
                CINAPP.getInstance().logE("initFujianItem  = file.getPath()= " + file.getPath());

                // position is the row index from the tag, so the finished path goes to the
                // matching attachment.
                fujianDataList.get(position).setFilepath(file.getPath());
            }

            @Override
            public void onWait() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String errorMsg) {
                showToast("文件下载出错");
            }
        });
    }

    /**
     * Jzvd.backPress() returns true when the player consumed the back press, such as by leaving
     * full screen; only otherwise does the screen close.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Starts FMAgent with a callback that stores its blackbox string in tdBlackBox for later
     * replies; an FMException is only logged, and tdBlackBox then stays null.
     */
    private void initZenbeDex() {
        try {
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                @Override
                public void onEvent(String blackbox) {
                    tdBlackBox = blackbox;
                    CINAPP.getInstance().logE("callback_blackbox: " + blackbox);
                }
            });
        } catch (FMException e) {
            CINAPP.getInstance().logE("callback_blackbox: " + e.getMessage());
        }
    }

    /**
     * Registers the uploaded images and files with the server. The answer lists each stored name
     * with its aid, which is copied into the matching image or file, matched by id; the image
     * grid, file count and send button are then refreshed. Called once a batch of OSS uploads has
     * finished.
     */
    private void temporary() {

        CINAPP.getInstance().logE("tempPost ", "url = " + "https://forum.example/index.php/api/topic_post/addAttachment");
        StringRequest tempPost = new StringRequest(Request.Method.POST, "https://forum.example/index.php/api/topic_post/addAttachment"
                , new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("tempPost", response);
                TempData tempData = MyTool.GsonToBean(response, TempData.class);
                if (tempData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (tempData.getCode() == Constant.Success) {
                    if (images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            for (int j = 0; j < tempData.getData().size(); j++) {
                                // Images are matched to answer entries by id, so the order of the
                                // answer does not matter.
                                if (images.get(i).getImgId().equals(tempData.getData().get(j).getAttachmentname())) {
                                    images.get(i).setAid(tempData.getData().get(j).getAid());
                                }
                            }
                        }
                        imageGridAdapter.update(images);
                        ll_noScrollgridview.setVisibility(View.VISIBLE);
                        tvGo.setEnabled(true);
                    }
                    if (selectFileList.size() > 0) {
                        for (int i = 0; i < selectFileList.size(); i++) {
                            for (int j = 0; j < tempData.getData().size(); j++) {
                                if (selectFileList.get(i).getId().equals(tempData.getData().get(j).getAttachmentname())) {
                                    selectFileList.get(i).setAid(tempData.getData().get(j).getAid());
                                }
                            }
                        }
                        // The file badge shows how many files are attached.
                        tv_file_number.setText(selectFileList.size() + "");
                        tv_file_number.setVisibility(View.VISIBLE);
                        tvGo.setEnabled(true);
                    }

                } else {
                    showToast(tempData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            public Map<String, String> getParams() throws AuthFailureError {
                List<FileData> imagesList = new ArrayList<>();
                List<FileData> filesList = new ArrayList<>();
                String pics = "";
                // getParams runs when Volley sends, so the lists are read then.
                if (images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        File file = new File(images.get(i).getImgLocalPath());
                        FileData fileData = new FileData(file.getName(), images.get(i).getImgId());
                        imagesList.add(fileData);
                    }
                }
                if (imagesList.size() > 0) {
                    pics = new Gson().toJson(imagesList);
                }


                String fujians = "";
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        FileData fileData = new FileData(file.getName(), selectFileList.get(i).getId(), "10", "" + file.length());
                        filesList.add(fileData);
                    }
                }
                if (filesList.size() > 0) {
                    // With files present, the images are put in front of them and both are sent as
                    // fujian: 2 images and 1 file give 3 entries, images first. Without files only
                    // the images go.
                    filesList.addAll(0, imagesList);
                    fujians = new Gson().toJson(filesList);
                }


                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", video = , aliyunVideo = ");

                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");

                if (!TextUtils.isEmpty(pics)) {
                    map.put("fujian", pics);
                }

                if (!TextUtils.isEmpty(fujians)) {
                    map.put("fujian", fujians);
                }

                CINAPP.getInstance().logE("tempPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(tempPost);
    }





    /**
     * 文件上传
     */
    private void uploadOssFile(AliOssTokenData Authorization, SelectMediaData mSelectMediaData) {
        // Uploads one picked file to Alibaba OSS with the temporary credentials stored in CINAPP.
        // Type 4 files are sent as they are; images go through saveBitmapFile and fall back to the
        // original path when that yields no file. The object key is MyTool.getFolder() plus the
        // file name. The upload dialog stays shown until the batch count reaches 0.
        if (!pdUpload.isShowing()) {
            pdUpload.show();
        }
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        File pic;
        if (mSelectMediaData.getType() == 4) {
            pic = new File(mSelectMediaData.getmLocalMedia().getPath());
        } else {
            pic = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
            if (!pic.exists()) {
                pic = new File(mSelectMediaData.getmLocalMedia().getPath());
            }
        }
        // A new client is built for each file with 60 s connection and socket timeouts, at most 10
        // concurrent requests and 2 retries.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(), CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);

        String objectKey = MyTool.getFolder() + pic.getName();
        CINAPP.getInstance().logE("ObjectKey", objectKey);
        asyncPutObjectFromLocalFile(oss, "forumftp-bucket", objectKey, pic.getAbsolutePath(), mSelectMediaData);
    }

    /**
     * Starts an asynchronous OSS upload. On success it stores the object's id and public path on
     * the media data and, on the main thread, adds a file to selectFileList or an image to images,
     * lowers uploadCount and, at 0, cancels the dialog and calls temporary(). On failure it lowers
     * uploadCount and toasts, unless uploads remain and isPdCancel is set.
     */
    public void asyncPutObjectFromLocalFile(OSS oss, String testBucket, final String testObject, String uploadFilePath, final SelectMediaData mSelectMediaData) {
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CINAPP.getInstance().logE("PutObject", "UploadSuccess");
                CINAPP.getInstance().logE("ETag", result.getETag());
                CINAPP.getInstance().logE("RequestId", result.getRequestId());
                // The id is the object key without "forum/"; temporary() matches the server's
                // stored names against it.
                mSelectMediaData.setId(testObject.replace("forum/", ""));
                mSelectMediaData.setUpdatedPath("https://files.forum-site.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());
                // Posted to the main thread so that the lists, the count, pdUpload and the work in
                // temporary() change there, not on the callback thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSelectMediaData.getType() == 4) {//附件
                            MyFile mMyFile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                            mSelectMediaData.setmMyFile(mMyFile);
                            selectFileList.add(mSelectMediaData);
                        } else {//图片
                            ImageGridData.Images image = new ImageGridData.Images();
                            image.setImgId(testObject.replace("forum/", ""));
                            image.setImgPath(uploadFilePath);
                            image.setImgLocalPath(mSelectMediaData.getmLocalMedia().getPath());
                            images.add(image);
                        }
                        // Worked example: three files start with uploadCount 3; the third success
                        // brings it to 0, and only then does temporary() send the whole batch.
                        uploadCount--;
                        if (uploadCount <= 0) {
                            pdUpload.cancel();
                            // Both branches call temporary(), so files and images are registered
                            // the same way.
                            if (mSelectMediaData.getType() == 4) {//附件
                                temporary();
                            } else {//图片
                                temporary();
                            }

                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                    // 本地异常如网络异常等
                }
                if (serviceException != null) {
                    // 服务异常
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadCount--;
                        // The toast shows when this was the last upload, or when isPdCancel is
                        // false.
                        if (uploadCount <= 0 || !isPdCancel) {
                            if (uploadCount <= 0) {
                                pdUpload.cancel();
                            }
                            CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                            showToast("上传失败");
                        }
                    }
                });

            }
        });
    }

    /**
     * 积分换取
     */
    private void useVideoPoints() {
        // Asks the server whether this user may watch this post's video with points. Success, 201
        // and 203 set useVideoPoints to true; any other code, unreadable JSON or a network error
        // sets it to false. The pause listener set in onCreate reads the flag.
        CINAPP.getInstance().logE("useVideoPoints", " url = " + "https://api.forum-site.example/index.php/api/User/useVideoPoints");
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.forum-site.example/index.php/api/User/useVideoPoints", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("useVideoPoints", response);
                ReturnData info = MyTool.GsonToBean(response, ReturnData.class);
                if (info != null) {
                    if (info.getCode() == Constant.Success || info.getCode() == 201 || info.getCode() == 203) {
                        useVideoPoints = true;
                    } else {
                        useVideoPoints = false;
                    }
                } else {
                    useVideoPoints = false;
                }
            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("useVideoPoints", arg0.toString());
                useVideoPoints = false;
            }

        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("tid", "" + post_id);
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                CINAPP.getInstance().logE("useVideoPoints", MyTool.MapToString(map));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(sr);
    }

    /**
     * 视频积分展示
     */
    private void videoPointsShow() {
        // Shows the video points dialog, building it on first use. Its texts are filled from info
        // when getVideoFrequency has answered, or from fixed defaults, only at that first build.
        // Recharge needs a login and AndroidTool.isFastClick(); the VIP button opens the VIP
        // center.
        if (videoPointsDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_videopoints, null);
            tv_tuiguang = view.findViewById(R.id.tv_tuiguang);
            dialog_close1 = view.findViewById(R.id.dialog_close);
            tv_tuiguang1 = view.findViewById(R.id.tv_tuiguang1);
            tv_duihuan = view.findViewById(R.id.tv_duihuan);//兑换
            tv_govip = view.findViewById(R.id.tv_govip);

            dialog_close1.setOnClickListener(new View.OnClickListener() {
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
                        // isFastClick guards the recharge link against quick repeated taps.
                        if (AndroidTool.isFastClick()) {
                            String url = "https://bbs.forum-site.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=" + CINAPP.getInstance().getUId();
                            startActivityForResult(new Intent(PostInfo_VideoActivity.this, WebDealingChongZhiActivity.class).putExtra("url",url).putExtra("type",1).putExtra("title","充值财富"),0);
                        }
                    } else {
                        intent = new Intent(mContext, LoginNewActivity_.class);
                        startActivityForResult(intent, 111);
                        overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    }

                }
            });
            tv_govip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoPointsDialog.dismiss();
                    VipCenterActivity_.intent(PostInfo_VideoActivity.this).start();
                }
            });

            String shareStr = getResources().getString(R.string.tuiguang);
            String directional_stringStr = getResources().getString(R.string.tuiguang1);
            // Texts are formatted once here; a later getVideoFrequency answer does not change a
            // dialog already built.
            if (info != null) {
                tv_tuiguang.setText(String.format(shareStr, info.getData().getVideo_share_num()));
                tv_tuiguang1.setText(String.format(directional_stringStr, info.getData().getUpload_original(), info.getData().getUpload_notoriginal()));
            } else {
                tv_tuiguang.setText(String.format(shareStr, "1"));
                tv_tuiguang1.setText(String.format(directional_stringStr, "10", "1"));
            }
            builder.setView(view);
            videoPointsDialog = builder.create();
        }
        // show() only when not already showing, so repeated pauses do not stack dialogs.
        if (!videoPointsDialog.isShowing()) {
            videoPointsDialog.show();
        }
    }

    /**
     * 获取视频积分信息
     */
    private void getVideoFrequency() {
        // Loads the video points settings into info; a failure code or an error leaves info
        // unchanged.
        String url = "https://api.forum-site.example/index.php/api/User/getVideoFrequency?user_id=" + CINAPP.getInstance().getUId();
        StringRequest sr = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login", response);
                ReturnData info = MyTool.GsonToBean(response, ReturnData.class);
                if (info == null) {
                    showErrorMsg();
                } else {
                    if (info.getCode() == Constant.Success) {
                        PostInfo_VideoActivity.this.info = MyTool.GsonToBean(response, VideoFrequency.class);
                    }
                }
            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
            }

        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(sr);
    }

    /**
     * 获取下载类型
     */
    public void getTranstype() {
        // Loads the credit types a file download can cost and hands them to getCombination, which
        // opens the chooser.
        RequestQueue mQueue = CINAPP.getInstance().getRequestQueue();
        String url = CINAPP.getInstance().getMethodGETUrl("https://api.forum-site.example/index.php/api/topic_post/creditType");
        StringRequest sr = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getOssToken", response);
                TranstypeData info = MyTool.GsonToBean(response, TranstypeData.class);
                if (info != null) {
                    if (info.getCode() == Constant.Success) {
                        getCombination(info.getData());
                    }
                }
            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getOssToken", arg0.toString());
            }

        });
        if (mQueue == null) {
            mQueue = CINAPP.getInstance().getRequestQueue();
        }
        mQueue.add(sr);

    }

    /**
     * Copies the credit types into list and listprov and their names into provs, so an index in
     * the chooser finds its type id, then opens the chooser. With no types, provs keeps its labels
     * and listprov its old entries.
     */
    public void getCombination(List<TranstypeData.DataBean> tranlist) {
        list.clear();
        for (TranstypeData.DataBean entity : tranlist) {
            list.add(entity);
        }
        if (list != null && list.size() > 0) {
            provs = new String[list.size()];
            listprov.clear();
            listprov.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                provs[i] = list.get(i).getName();
            }
        }
        setFont();
    }

    /**
     * 选择下载所需财富类型
     */
    public void setFont() {
        // Single-choice dialog over provs with provsize preselected. A pick stores its index,
        // shows the name in tv_choose and in the price hint, and sets transType to that type's id;
        // the dialog then closes.
        AndroidTool.showSinglenChoice(this, "下载附件所需", provs, provsize, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is the index of the tapped item, so provs and listprov are read at the
                // same index.
                if (which >= 0) {
                    provsize = which;
                    tv_choose.setText(provs[which]);
                    editText.setHint("下载所需" + provs[which]);
                    transType = listprov.get(which).getId();
                }
                dialog.dismiss();
            }
        });
    }

    private String priceImgs, pricePostId, priceTId, priceCommentId;

    /**
     *  上传附件 价格展示
     */
    private void filePriceDialogShow(final String imgs, final String c_post_id, final String c_t_id, final String c_comment_id) {
        // Asks for a download price for the attached files before sending. The arguments are
        // stored in fields because the buttons' listeners are created once with the dialog. All
        // three buttons send the reply; the two close buttons clear the price first, so their
        // reply carries an empty price, while confirm keeps the typed one.
        priceImgs = imgs;
        pricePostId = c_post_id;
        priceTId = c_t_id;
        priceCommentId = c_comment_id;
        if (filePriceDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_uploadfile, null);
            editText = view.findViewById(R.id.editText);
            dialog_close = view.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi1 = view.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close1 = view.findViewById(R.id.dialog_btn_close);
            tv_choose = (TextView) view.findViewById(R.id.tv_choose);
            // tv_choose loads the credit types and opens the chooser that sets transType.
            tv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    getTranstype();
                }
            });
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    filePriceDialog.dismiss();
                    // Cleared before addComment, whose getParams reads editText when Volley builds
                    // the body.
                    editText.setText("");
                    addComment(priceImgs, pricePostId, priceTId, priceCommentId);
                }
            });
            dialog_btn_close1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    filePriceDialog.dismiss();
                    editText.setText("");
                    addComment(priceImgs, pricePostId, priceTId, priceCommentId);
                }
            });
            dialog_btn_chongzhi1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    filePriceDialog.dismiss();
                    addComment(priceImgs, pricePostId, priceTId, priceCommentId);
                }
            });
            builder.setView(view);
            filePriceDialog = builder.create();
        }
        // Each opening starts with an empty price.
        editText.setText("");
        filePriceDialog.show();
    }

    /**
     * 附件下载 价格展示
     */
    private void downDialoghow(final View view1, final FujianData items, final int postion) {
        // Shows the costs of downloading one attachment: the system charge and the price as
        // absolute values and their sum, e.g. a charge of -5 and a price of 10 show 5, 10 and 15.
        // The confirm listener is set again on every call, so it fetches the download url for the
        // current row.
        if (downDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_downloadfile, null);
            dialog_close2 = view.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi2 = view.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close2 = view.findViewById(R.id.dialog_btn_close);
            dialog_sys_price = view.findViewById(R.id.dialog_sys_price);
            dialog_price = view.findViewById(R.id.dialog_price);
            dialog_all = view.findViewById(R.id.dialog_all);
            dialog_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downDialog.dismiss();
                }
            });
            dialog_btn_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downDialog.dismiss();
                }
            });
            builder.setView(view);
            downDialog = builder.create();
        }
        // Math.abs keeps the figures positive whatever the sign of the stored values.
        dialog_sys_price.setText(Math.abs(items.getSysDeuction()) + items.getSysCompany() + "(VIP免费)");
        dialog_price.setText(Math.abs(items.getPrice()) + "财富");
        dialog_all.setText((Math.abs(items.getSysDeuction()) + Math.abs(items.getPrice()) )  + "财富");
        dialog_btn_chongzhi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downDialog.dismiss();
                getDownLoadUrl(view1, items, postion);

            }
        });
        downDialog.show();
    }


    /**
     * Asks the server for the attachment's download url using its aid. On Success with a url it
     * attaches the row's progress callback and starts the download, preferring the url already
     * held by the row's download record. Code -1002 opens the recharge dialog; other codes and
     * empty urls show a message dialog that closes the screen on confirm.
     */
    public void getDownLoadUrl(final View view, FujianData item, int position) {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        CINAPP.getInstance().logE("getDownLoadUrl", "https://app.forum.example/index.php/api/topic_post/downloadAttachment");
        StringRequest request = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/topic_post/downloadAttachment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getDownLoadUrl ReturnData", s);
                        try {
                            // The answer is parsed as RemainCreditData, whose data holds the
                            // download url.
                            RemainCreditData data = MyTool.GsonToBean(s, RemainCreditData.class);
                            if (data == null) {
                                showDialog(getResources().getString(R.string.error_message));
                            } else if (data.getCode() == Constant.Success) {
                                String url = data.getData().getDownloadurl();
                                if (TextUtils.isEmpty(url)) {
                                    showDialog(getResources().getString(R.string.error_message));
                                } else {
                                    // The callback is attached before start, so the first progress
                                    // events reach the row.
                                    setListener(view);
                                    String downloadUrl;
                                    if (!TextUtils.isEmpty(downloadDatas.get(position).getUrl())) {
                                        downloadUrl = downloadDatas.get(position).getUrl();
                                    } else {
                                        downloadUrl = url;
                                    }
                                    mDownloadManger.start(downloadUrl);
                                }
                            } else if (data.getCode() == -1002) {
                                // Code -1002 opens the recharge prompt instead of downloading.
                                chongZhiDialogShow();
                            } else {
                                showDialog(data.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getDownLoadUrl", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("aid", "" + item.getAid());
                CINAPP.getInstance().logE("getDownLoadUrl", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }





    /**
     * Shows the prompt for a user whose credit is too low, building the dialog on first use. The
     * recharge listener is set on every call; it opens the recharge page in
     * WebDealingChongZhiActivity, or the login screen when no user is logged in.
     */
    private void chongZhiDialogShow() {
        if (chongZhiDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_exchange, null);
            chongZhidialog_title = (TextView) view.findViewById(R.id.dialog_title);
            chongZhidialog_close = (TextView) view.findViewById(R.id.dialog_close);
            chongZhidialog_btn_chongzhi = (TextView) view.findViewById(R.id.dialog_btn_chongzhi);
            chongZhidialog_btn_close = (TextView) view.findViewById(R.id.dialog_btn_close);
            ll_btn_chongzhi1 = (LinearLayout) view.findViewById(R.id.ll_btn_chongzhi);
            ll_btn_close1 = (LinearLayout) view.findViewById(R.id.ll_btn_close);

            chongZhidialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chongZhiDialog.dismiss();
                }
            });
            chongZhidialog_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chongZhiDialog.dismiss();
                }
            });
            builder.setView(view);
            chongZhiDialog = builder.create();
        }
        // Title, button text and close row are set on every call, so the dialog always shows the
        // recharge wording.
        ll_btn_close1.setVisibility(View.VISIBLE);
        chongZhidialog_title.setText("抱歉您的财富（星河分）不足\n请充值");
        chongZhidialog_btn_chongzhi.setText("去充值");
        chongZhidialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chongZhiDialog.dismiss();
                if (CINAPP.getInstance().getUId() != -1) {
                    String urlpath = "https://bbs.forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=" + CINAPP.getInstance().getUId();
                    Intent i = new Intent(mContext, WebDealingChongZhiActivity.class);
                    i.putExtra("url", urlpath);
                    i.putExtra("title", "充值财富");
                    startActivityForResult(i, 0);
                } else {
                    intent = new Intent(mContext, LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });
        chongZhiDialog.show();
    }

    /**
     * Opens the report popup, building it and its reason adapter on first use. Every opening
     * unchecks all reasons, clears the free text and resets oldCheckedPosition. Picking a reason
     * toggles a single choice; a reason whose name contains the manual-entry marker switches to
     * the text popup. Tapping outside or the post button sends the report, which is skipped when
     * nothing is chosen.
     */
    public void jubaoShow() {
        if (jubaoPop == null) {
            jubaoPop = new PopupWindow(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.ipopwin_jubao, null);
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
            recy.setLayoutManager(new LinearLayoutManager(mContext));
            mReportingTypeAdapter = new ReportingTypeAdapter(mContext, reportingTypeList);
            recy.setAdapter(mReportingTypeAdapter);

            mReportingTypeAdapter.setOnItemClickListener(new ReportingTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Names containing 手动 anywhere switch to the free-text popup.
                    if (reportingTypeList.get(position).getName().indexOf("手动") >= 0) {
                        // The manual reason becomes the selection without its checked flag, and
                        // the report popup closes while the text popup opens.
                        addTucaoPop();
                        jubaoPop.dismiss();
                        ll_jubaoPop.clearAnimation();
                        if (oldCheckedPosition >= 0)
                            reportingTypeList.get(oldCheckedPosition).setChecked(false);
                        oldCheckedPosition = position;
                        mReportingTypeAdapter.notifyDataSetChanged();
                    } else {
                        // Tapping the checked reason unchecks it and clears the selection; tapping
                        // another one moves the single check to it.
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

            // A tap on the root outside the panel also sends the report before closing.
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
        // All reasons start unchecked and the free text is cleared, since the popup is reused.
        claerList();
        mReportingTypeAdapter.notifyDataSetChanged();

        if (et_content != null)
            et_content.setText("");
        oldCheckedPosition = -1;
        ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
        jubaoPop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Opens the popup for a free-text report, building it on first use, and shows the keyboard
     * after 200 ms. Back or a tap outside clears the selection and returns to the reason popup;
     * post hides the keyboard and sends the report with the typed text.
     */
    public void addTucaoPop() {
        if (tucaoPop == null) {
            tucaoPop = new PopupWindow(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.ipopwin_add_tucao, null);
            ll_tucaoPop = view.findViewById(R.id.ll_popup);
            tucaoparent = view.findViewById(R.id.parent);
            tucaoPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            tucaoPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            tucaoPop.setBackgroundDrawable(new BitmapDrawable());
            tucaoPop.setFocusable(true);
            tucaoPop.setOutsideTouchable(true);
            tucaoPop.setContentView(view);
            tucaoPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            back = view.findViewById(R.id.back);
            et_content = (EditText) view.findViewById(R.id.et_content);
            tucao_post = view.findViewById(R.id.tv_post);

            // Returning to the reason list drops the manual choice, so the report has to be chosen
            // again.
            tucaoparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    oldCheckedPosition = -1;
                    claerList();
                    mReportingTypeAdapter.notifyDataSetChanged();

                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();

                    ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
                    jubaoPop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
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

                    ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
                    jubaoPop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);

                }
            });
            // Post sends with the manual reason still held in oldCheckedPosition.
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
        ll_tucaoPop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
        tucaoPop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);

        // The delayed call lets the popup appear before the keyboard is forced open.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    /**
     * Empty: pull-to-refresh is handled by the VRefreshLayout listener set in init().
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Sends a report on the post with the chosen reason's id and name, plus the free text when it
     * is not empty. It returns at once when no reason is chosen; only failures are shown to the
     * user.
     */
    public void addReporting() {//举报帖子
        if (oldCheckedPosition < 0) {
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/post_comment/addReporting",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("addReporting", s);

                        ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                        if (data == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (data.getCode() != Constant.Success) {
                            try {
                                showToast(data.getMsg());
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
                Map<String, String> map = new HashMap<>();
                // The reason is read when Volley builds the body, at the index held in
                // oldCheckedPosition.
                map.put("type", "" + reportingTypeList.get(oldCheckedPosition).getId());
                map.put("tid", "" + content.getTid());
                map.put("pid", "" + content.getPid());
                map.put("title", "" + reportingTypeList.get(oldCheckedPosition).getName());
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
        requestQueue.add(request);
    }

    /**
     * Unchecks every report reason; callers then notify the adapter.
     */
    public void claerList() {

        for (ReportingTypeList typeList : reportingTypeList) {
            typeList.setChecked(false);
        }
    }

    /**
     * Loads the report reasons into reportingTypeList. It sends nothing when requestQueue is still
     * null; init() sets the queue before onCreate calls this. A failure keeps the old list.
     */
    public void reportingTypeList() {  //获取 反馈类型选项
        if (this.requestQueue == null) {
            return;
        }
        CINAPP.getInstance().logE("reportingTypeList", CINAPP.getInstance().getMethodGETUrl("https://app.forum.example/index.php/api/Video/reportingTypeList"));

        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://app.forum.example/index.php/api/Video/reportingTypeList"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("reportingTypeList", s);
                        GetReportingTypeListData data = MyTool.GsonToBean(s, GetReportingTypeListData.class);
                        if (data != null && data.getCode() == Constant.Success) {
                            // The field is replaced by the server's list object.
                            reportingTypeList = data.getData();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("reportingTypeList", volleyError.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Umeng share callbacks: onStart shows pd with the sharing message, and the result, error and
     * cancel callbacks show toasts naming the platform; onPause dismisses pd.
     */
    public class CustomShareListener implements UMShareListener {

        /**
         * Weak reference to the activity that started the share.
         */
        public WeakReference<PostInfo_VideoActivity> mActivity;

        private CustomShareListener(PostInfo_VideoActivity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // pd is the loading dialog created in initDialog; only its message changes here.
            pd.setMessage(getString(R.string.Is_shard));
            pd.show();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The platform name is the SHARE_MEDIA value's string form, followed by the result
            // text.
            showToast(share_media + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (throwable != null) {
                com.umeng.socialize.utils.SLog.error("throw",throwable);
            }
            showToast(share_media + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToast(share_media + " 分享取消了");
        }
    }
}
