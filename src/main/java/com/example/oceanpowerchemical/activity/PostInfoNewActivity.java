/*
 * Shows one forum thread and everything done on it. The thread id comes from the launching intent
 * or a deep-link Uri. The intent's preview fields are drawn at once by initDate, then replaced by
 * the getPostInfo response, and replies are paged into rvList, whose header view holds the post
 * body. A short plain body goes into tv_content with its links made clickable. A longer body, or
 * one with images, is wrapped with a stylesheet and loaded into the WebView, whose JavaScript
 * bridges open images, replies and other threads. Replying, scoring, credit transfers, liking,
 * following, saving and moderator actions each send a Volley request built from the shared fields
 * post_id, t_id, content and extBean, and most success paths refresh by calling getPostInfo or
 * getPostCommentList again. Reply attachments are uploaded to OSS first, registered through
 * temporary(), and then sent with addComment; attachment downloads run through Aria, whose
 * annotated callbacks update the matching row in ll_fujians.
 */
package com.example.oceanpowerchemical.activity;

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
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.RequestQueue;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.imagetoview.MyPhotoImagePagerActivity;
import com.example.oceanpowerchemical.adapter.AdvAdapter;
import com.example.oceanpowerchemical.adapter.DashangListAdapter;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.adapter.PingfenListAdapter;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.adapter.march.PostInfoVideoAdapter;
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
import com.example.oceanpowerchemical.json.ThreadListData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.keng.ELinkageScrollLayout;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.utils.texthelper.SelectableTextHelper;
import com.example.oceanpowerchemical.widget.ItemLongClickedPopWindow;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.example.oceanpowerchemical.widget.XCFlowLayout;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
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
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import butterknife.ButterKnife;
import com.arialyy.aria.core.Aria;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.json.PostInfoAdvData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.utils.texthelper.SelectionInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import org.greenrobot.eventbus.EventBus;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.json.HyDataBean;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import java.io.Serializable;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.widget.DialogItemAdapter;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import java.util.Arrays;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import android.graphics.Paint;
import android.text.method.LinkMovementMethod;
import com.android.volley.DefaultRetryPolicy;
import com.example.oceanpowerchemical.activity.circle.HcCircleActivity_;
import com.example.oceanpowerchemical.adapter.PostInfoImageGridGeneralAdapter;
import com.example.oceanpowerchemical.utils.DateUtils;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import cn.jzvd.Jzvd;
import com.android.volley.AuthFailureError;
import com.example.oceanpowerchemical.model.ShareModel;
import com.example.oceanpowerchemical.widget.ShareDialog;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.UMShareAPI;
import java.util.Date;
import android.widget.CompoundButton;
import java.util.Random;
import android.widget.ArrayAdapter;
import com.google.gson.Gson;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.AdapterView;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.model.PostCommentDraft;
import com.example.oceanpowerchemical.utils.texthelper.TextLayoutUtil;
import com.leon.lfilepickerlibrary.LFilePicker;
import java.io.File;
import org.litepal.LitePal;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.json.TempData;
import android.text.Spannable;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_TouxianActivity;
import com.example.oceanpowerchemical.jmessage.jutil.ThreadUtil;
import com.example.oceanpowerchemical.json.UserInfoData;
import android.view.Display;
import com.arialyy.annotations.Download;
import com.arialyy.aria.core.download.DownloadTask;
import com.blankj.utilcode.util.ToastUtils;
import com.example.oceanpowerchemical.json.FujianPriviewData;
import com.umeng.socialize.UMShareListener;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class PostInfoNewActivity
        extends SlidingAllActivity
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Credit types from the last getTranstype response. getCombination clears it and refills it,
     * then copies it into listprov, whose ids setFont reads by the index chosen in the dialog.
     */
    public List<TranstypeData.DataBean> list = new ArrayList<>();
    /**
     * The sort field holds one of these two strings. In getPostCommentList, "1" draws the
     * descending icon and label on tv_sort, and any other value draws the ascending ones. The
     * value is sent unchanged as the sort query parameter.
     */
    public static final String SORT_ASC = "0";
    public static final String SORT_DESC = "1";
    public static final String TAG = "--   PostInfoNewActivity -- ";
    public static final int WEBVIEW_SHORET_HEIGHT = 350;
    public Dialog HyDialog;
    public AdvAdapter advAdapter;
    public ImageView adv_img;
    public TextView btn_close_close;
    /**
     * Forum id from the "fid" extra, -1 when absent. The "from" link built in initDate opens a
     * forum page only when this is above 0.
     */
    public int cachefid;
    /**
     * Read from the "cacheforumCircle" extra, default -1. initDate's link opens HcCircleActivity_
     * for 1 and TopicNewPlateActivity_ for 0, and opens nothing for any other value.
     */
    public int cacheforumCircle;
    public Dialog chongZhiDialog;
    public TextView chongZhidialog_btn_chongzhi;
    public TextView chongZhidialog_btn_close;
    public TextView chongZhidialog_close;
    public TextView chongZhidialog_title;
    public Dialog closeDialog;
    public Dialog commentDelDialog;
    public Dialog commentEditDialog;
    public Dialog dashanListListDialog;
    public Dialog dashangDialog;
    public ListView dashang_listview;
    public TextView dashang_tv_ok;
    public Spinner dates_spinner;
    public Dialog dialog;
    public TextView dialog_all;
    public TextView dialog_btn_cancel;
    public TextView dialog_btn_chongzhi;
    public TextView dialog_btn_chongzhi1;
    public TextView dialog_btn_chongzhi2;
    public TextView dialog_btn_close;
    public TextView dialog_btn_close1;
    public TextView dialog_btn_close2;
    public TextView dialog_close;
    public TextView dialog_close2;
    public TextView dialog_price;
    public TextView dialog_sys_price;
    public TextView dialogtitle;
    public Dialog downDialog;
    public TextView download_caifu;
    public TextView download_hc;
    public TextView download_size;
    /**
     * Price field of the file-price dialog. It is null until filePriceDialogShow first builds that
     * dialog, and addComment's getParams then sends an empty string. Otherwise its text goes into
     * every attached file's FileData.
     */
    public EditText editText;
    public EditText etContent;
    public EditText et_close_liyou;
    public EditText et_dashang;
    public EditText et_liyou;
    private EditText et_dashang_liyou;
    public EditText et_pingfen;
    public Dialog filePriceDialog;
    public LinearLayout fl_content;
    public XCFlowLayout flowlayout;
    public View footerView;
    public NoScrollGridView gv_img;
    public TextView havefile_hint;
    public View headView;
    public RelativeLayout huangye;
    public TextView hyContact;
    public TextView hyContent;
    public TextView hy_edit;
    public TextView hy_tel;
    public TextView hy_web;
    public TextView hy_wx;
    public TextView ic_post_zan;
    public LittleImageGridAdapter imageGridAdapter;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.img_right)
    public ImageView imgRight;
    public RoundImageView img_main;
    public ImageView img_sign;
    public ImageView img_video;
    /**
     * Screen height in pixels, read once in onCreate.
     */
    public int imgheight;
    public String imgurl;
    /**
     * Starts as the screen width and becomes (width - 60) / 3 before init() runs, so it is the
     * cell width of a three-column image grid. For example, 1080 px gives 340.
     */
    public int imgwidth;
    public InputMethodManager imm;
    public Intent intent;
    /**
     * Popup for a long-press on a WebView image. Its save entry downloads the address kept in
     * imgurl.
     */
    public ItemLongClickedPopWindow itemLongClickedPopWindow;
    @BindView(R.id.iv_title)
    public ImageView ivTitle;
    public LinearLayout ll_addCommentPop;
    public LinearLayout ll_btn_cancel;
    public LinearLayout ll_btn_chongzhi;
    public LinearLayout ll_btn_chongzhi1;
    public LinearLayout ll_btn_close;
    public LinearLayout ll_btn_close1;
    public LinearLayout ll_btn_vip;
    public LinearLayout ll_comfrom;
    public ELinkageScrollLayout ll_content;
    public LinearLayout ll_footer_top_content;
    public LinearLayout ll_fujians;
    public LinearLayout ll_noScrollgridview;
    public LinearLayout ll_nodata;
    public LinearLayout ll_popup;
    public LinearLayout ll_post_dashang;
    public LinearLayout ll_post_ping;
    public LinearLayout ll_post_weixin;
    public LinearLayout ll_post_zan;
    public LinearLayout ll_tags;
    public RelativeLayout ll_video;
    /**
     * First ad entry from getAdv, or null when that response held none.
     */
    public AdvData.DataBean mAdvDataBean;
    public DashangListAdapter mDashangListAdapter;
    public DownloadManger mDownloadManger;
    /**
     * mWidth and mHeight hold the paste popup's measured size. show() uses them to keep the popup
     * above the line and inside the screen.
     */
    public int mHeight;
    public PingfenListAdapter mPingfenListAdapter;
    public PostCommentAdapter mPostCommentAdapter;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    /**
     * Score limits from getScoreBase, shown in the scoring dialog's hint. showPingfenDialog puts
     * an empty bean here when no response has arrived yet.
     */
    public RemainCreditData.DataBean mRemainCreditData;
    public SelectableTextHelper mSelectableTextHelper;
    /**
     * Set by smoothMoveToPosition when the target row lies below the last visible row, together
     * with that row's index in mToPosition.
     */
    public boolean mShouldScroll;
    public int mToPosition;
    public int mWidth;
    @BindView(R.id.mainLayout)
    public FrameLayout mainLayout;
    @BindView(R.id.main_img_main)
    public RoundImageView main_img_main;
    @BindView(R.id.main_img_sign)
    public ImageView main_img_sign;
    @BindView(R.id.main_rl_auther)
    public RelativeLayout main_rl_auther;
    @BindView(R.id.main_tv_auther)
    public TextView main_tv_auther;
    @BindView(R.id.main_tv_focus)
    public TextView main_tv_focus;
    @BindView(R.id.main_tv_time)
    public TextView main_tv_time;
    @BindView(R.id.main_vip_img1)
    public ImageView main_vip_img1;
    @BindView(R.id.main_vip_img2)
    public ImageView main_vip_img2;
    @BindView(R.id.more_menu)
    public LinearLayout more_menu;
    @BindView(R.id.more_menu_bg)
    public RelativeLayout more_menu_bg;
    public MyDialog myDialog1;
    public Dialog noNetDialog;
    public NoScrollGridView noScrollgridview;
    public int oldWebHeight;
    public AlertDialog onlineDialog;
    /**
     * Image index received from the "image" JavaScript bridge. handler passes it to the viewer as
     * image_index.
     */
    public int pagerPosition;
    public RelativeLayout parent;
    public ProgressDialog pd;
    public ProgressDialog pdUpload;
    public TextView percentage;
    public Dialog pinfenDialog;
    public TextView ping_hint;
    public Dialog pingfenListDialog;
    public ListView pingfen_listview;
    public TextView pingfen_tv_ok;
    public PostInfoVideoAdapter postInfoVideoAdapter;
    /**
     * Thread id, sent as "tid" by nearly every request here. It comes from the "pid" extra
     * (default -1) or the Uri's "pid" parameter, and the "topics" bridge can overwrite it.
     */
    public int post_id;
    public TextView post_title;
    public ProgressBar progress_bar;
    public RadioButton rb_close;
    public RadioButton rb_open;
    public CheckBox rb_tell;
    public int readCount;
    public RecyclerView recycler_video;
    /**
     * Tells getPostCommentList how to use a response: 2 appends a loaded page, any other value
     * replaces the list. 3 also forces page=1 into the request.
     */
    public int refreshType;
    public RequestQueue requestQueue;
    public RadioGroup rg_all;
    public RelativeLayout rl_auther;
    public RelativeLayout rl_comfrom;
    public LinearLayout rl_copy;
    public RelativeLayout rl_file;
    public RelativeLayout rl_havefile;
    public RelativeLayout rl_img_adv;
    public RelativeLayout rl_more;
    public RelativeLayout rl_tag;
    public RelativeLayout rl_txt_adv;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    public RecyclerView rv_adv;
    public int scrWidth;
    /**
     * Reply order sent to the server. It starts as "0" in onCreate and tv_sort toggles it.
     */
    public String sort;
    /**
     * Starts as the "tid" extra or Uri parameter and is replaced with content.getFid() after every
     * successful getPostInfo. From then on it is the forum id used by the footer link and by
     * upload().
     */
    public int t_id;
    /**
     * Device token from FMAgent's callback, sent as black_box with each reply. If the callback has
     * not fired, "null" is sent, because null + "" gives that text.
     */
    public String tdBlackBox;
    public String title;
    public TextView tvGo;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    public TextView tv_adv_info;
    public TextView tv_adv_title;
    public TextView tv_all_comment;
    public TextView tv_auther;
    public TextView tv_choose;
    public TextView tv_close_close;
    public TextView tv_comfrom;
    public TextView tv_comment;
    public TextView tv_content;
    public TextView tv_copy;
    public TextView tv_dashang;
    public TextView tv_dashang_list;
    public TextView tv_download_intro;
    public TextView tv_file;
    public TextView tv_file_number;
    public TextView tv_focus;
    public TextView tv_img;
    @BindView(R.id.tv_menu_dashang_list)
    public TextView tv_menu_dashang_list;
    @BindView(R.id.tv_menu_manager)
    public TextView tv_menu_manager;
    @BindView(R.id.tv_menu_manager_line)
    public View tv_menu_manager_line;
    @BindView(R.id.tv_menu_pingfen_list)
    public TextView tv_menu_pingfen_list;
    @BindView(R.id.tv_menu_share)
    public TextView tv_menu_share;
    public TextView tv_metoo;
    public TextView tv_more_view;
    public TextView tv_my_comment;
    public TextView tv_nocommentdata;
    public TextView tv_nodashangdata;
    public TextView tv_nodata;
    public TextView tv_num;
    public TextView tv_paste;
    public TextView tv_pingfen;
    public TextView tv_pingfen_list;
    public TextView tv_post_zan;
    public TextView tv_posttime;
    public TextView tv_quanping;
    public TextView tv_renzheng1;
    public TextView tv_renzheng2;
    @BindView(R.id.tv_right1)
    public TextView tv_right1;
    public TextView tv_shengming;
    public TextView tv_sort;
    public TextView tv_time;
    public TextView tv_top_renzheng1;
    public TextView tv_topic_title;
    public TextView tv_webshengming;
    public View view_all_comment_hr;
    public View view_my_comment_hr;
    public ImageView vip_img1;
    public ImageView vip_img2;
    public WebView webView;
    public Dialog zhongjiangDialog;
    public String zuozheId;
    /**
     * Page type from the "type" extra. Only 0 makes init() build the url field from the
     * credentials.
     */
    public int type = 0;
    /**
     * content and extBean start as separate empty beans. After each successful getPostInfo both
     * are assigned from the same response's getData(). Handlers read them before loading has
     * finished, which is why several check getAuthorid() > 0 or a non-empty share URL first.
     */
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    public String url = "";
    public PopupWindow manage_pop = null;
    public PopupWindow addCommentPop = null;
    /**
     * Moderation rights from check_power, rebuilt on every response. manage(), commentEditDialog
     * and the comment adapter decide which actions to show from whichever beans are non-null.
     */
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    public List<String> imgs = new ArrayList<>();
    /**
     * Reply page number. It is reset to 1 on reloads and increased before each load-more request.
     */
    public int page = 1;
    public int reward = 0;
    /**
     * Backing list of mPostCommentAdapter. getPostInfo points it at the list returned by
     * getPost_comment(), and getPostCommentList clears and refills whatever list it then refers
     * to.
     */
    public List<GetPostCommentList.DataBean> mData = new ArrayList<>();
    public List<GetPostPingfenList.DataDataBean> pingfenListData = new ArrayList<>();
    public List<GetPostDashangList.DataDataBean> dashangListData = new ArrayList<>();
    /**
     * One RadioGroup per row of three amounts in the transfer dialog. A RadioGroup only keeps its
     * own buttons exclusive, so redioCheck clears the other rows by hand.
     */
    public List<RadioGroup> mRadioGroup = new ArrayList<>();
    /**
     * Amount of the last checked transfer button, also written into et_dashang.
     */
    public String dashang = "";
    /**
     * Set to 1 once a post body has been rendered, either in initDate or in getPostInfo.
     */
    public int load_more = 0;
    public int getHeightCount = 0;
    /**
     * Screen position of post_title, captured after first layout in onCreate. setHeaderVisible
     * compares ll_content's y against titleLocation[1] to decide whether the author bar belongs in
     * the title bar.
     */
    public int[] titleLocation = new int[2];
    public int oldHeight = 0;
    /**
     * Counts setHeaderVisible runs since the last scroll. myOnScroll resets it to 0, and the
     * runnable stops rescheduling itself once it passes 5.
     */
    public int isShowCount = 0;
    /**
     * Canned reasons. The random button of the scoring dialog copies one of them, picked with
     * equal chance, into et_liyou.
     */
    public String[] word = new String[]{"说得真好", "不错，赞一个", "给力", "有才", "不错，支持下"};
    /**
     * Target of the scoring dialog. A pid of -1 means the post itself, and a to_uid below 0 makes
     * showPingfenDialog fall back to content.getUid().
     */
    public int pingfen_pid = -1;
    public int pingfen_to_uid = -1;
    public List<ThreadListData.ThreadListBean> threadList = new ArrayList<>();
    /**
     * 0 lists all replies, 1 lists only the author's. The two tabs flip it and set ifhostonly to
     * match.
     */
    public int isMyComment = 0;
    /**
     * Set from the "ZhongJiang" event's code. The dialog's view button opens MyHongbaoActivity on
     * tab 1 when this is 0 and on tab 0 otherwise.
     */
    public int zhongJiangFlag = 0;
    /**
     * Preview fields passed by the opener (title, message, counts, avatar and so on). initDate
     * draws them before the network answers. getPostInfo only redraws the body when the message
     * here is empty or edittype is 1.
     */
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
    /**
     * Top of the second rvList row, recorded when the WebView page finishes.
     */
    public int mTopPosition = 0;
    /**
     * Image addresses pulled from the body HTML by getPicsFromContent. shouldOverrideUrlLoading
     * uses it to turn a tapped image link into a viewer index.
     */
    public List<String> picsFromContent = new ArrayList<>();
    /**
     * Preview image list filled by getFujianPic and handed to the image viewer.
     */
    public List<String> fujianyulanContent = new ArrayList<>();
    // 根据内容区域的位置切换标题栏中作者信息的显示，最多重复检查若干次
    public Runnable setHeaderVisible = new Runnable() {
        @Override
        public void run() {
            // getLocationOnScreen fills location with the view's x and y in screen pixels.
            int[] location = new int[2];
            ll_content.getLocationOnScreen(location);

            // Once the content top has risen to or above the title's first position, the author
            // bar replaces the search text and title icon. For example, title at y=300 and content
            // at y=280 shows the bar, and content at y=320 hides it. Visibility is only changed
            // when it differs, so repeated runs do no work.
            if (location[1] <= titleLocation[1]) {
                CINAPP.getInstance().logE(TAG, isShowCount + " onScroll VISIBLE " + location[1]);
                if (main_rl_auther.getVisibility() == View.GONE) {
                    main_rl_auther.setVisibility(View.VISIBLE);
                    tv_right1.setVisibility(View.GONE);
                    ivTitle.setVisibility(View.GONE);
                }
            } else {
                CINAPP.getInstance().logE(TAG, isShowCount + " onScroll GONE " + location[1]);
                if (main_rl_auther.getVisibility() == View.VISIBLE) {
                    main_rl_auther.setVisibility(View.GONE);
                    tv_right1.setVisibility(View.VISIBLE);
                    ivTitle.setVisibility(View.VISIBLE);
                }
            }
            // Reschedules itself every 200 ms while isShowCount is at most 5, giving up to seven
            // runs (counts 0 through 6) per reset. This lets the header settle after a fling has
            // finished. The chain stops once onDestroy has set webView to null.
            if (isShowCount <= 5) {
                if (webView != null) webView.postDelayed(setHeaderVisible, 200);
            }
            isShowCount++;
        }
    };

    /**
     * Fetches an image for Html.fromHtml. The stream is opened on the calling thread, any failure
     * returns null so the image is skipped, and the drawable gets its intrinsic pixel size as
     * bounds.
     */
    public Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                // createFromStream returns null for data it cannot decode, and the null check
                // below handles that case.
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
    /**
     * Read from the "webFlag" extra. getPostInfo hides tv_content when it is 1.
     */
    public int webFlag = 0;
    /**
     * Image, tag and attachment lists carried over from the opener in the "cachePics", "cacheTags"
     * and "cacheFujians" extras. initDate shows them before the server copy arrives, and
     * getPostInfo skips its own tags while cached tags exist.
     */
    public List<String> cachePics = new ArrayList<>();
    public List<String> cacheTags = new ArrayList<>();
    public List<FujianData> cacheFujians = new ArrayList<>();
    public String forumisShow = "";
    public String forumName = "";
    /**
     * Attachment rows ignore taps while false. initDate sets false for cached attachments, and
     * getPostInfo sets true once server attachments with real aids are shown.
     */
    public boolean canFujianClick = false;
    // 打开大图浏览
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The "image" bridge does not start the activity itself. It posts message 1 here, so
            // the viewer is started from this handler's thread.
            if (msg.what == 1) {
                CINAPP.getInstance().logE(TAG, "aaa", imgs.get(0) + "==imgs//key==" + pagerPosition);
                // imgs may be the fixed-size list from Arrays.asList, and putStringArrayListExtra
                // needs an ArrayList, so it is copied.
                ArrayList<String> urls = new ArrayList<>(imgs);
                intent = new Intent(PostInfoNewActivity.this, MyPhotoImagePagerActivity.class);
                intent.putStringArrayListExtra("image_urls", urls);
                intent.putExtra("image_index", pagerPosition);
                startActivity(intent);
            }
        }
    };
    /**
     * Replaces the toolbar title with the page title reported by the WebView.
     */
    public WebChromeClient wvcc = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            CINAPP.getInstance().logE(TAG, "ANDROID_LAB", "TITLE=" + title);
            // Takes effect while tvTitle is visible. init() hides it first.
            tvTitle.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };
    /**
     * Set to true when check_power gets a success code, even with an empty rights list. The
     * more-menu and its manage entry stay blocked with a toast until then.
     */
    public boolean isShow = false;
    /**
     * Share-board handler. The custom button does nothing. Any other platform gets a web card
     * built from extBean's share fields, with the current uid appended to the link.
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            UMImage image = null;

            // mKeyword identifies which share-board button was pressed.
            if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {

            } else {
                if (!TextUtils.isEmpty(extBean.getShare_pic())) {
                    String url = extBean.getShare_pic();
                    image = new UMImage(PostInfoNewActivity.this, url);
                } else {
                    image = new UMImage(PostInfoNewActivity.this, R.mipmap.ic_launcher);
                }
                String url = extBean.getShare_url();
                // A "?" found after position 0 means the link already has a query. For example,
                // "a/t?id=5" becomes "a/t?id=5&shareuid=42" and "a/t" becomes "a/t?shareuid=42".
                if (url.indexOf("?")>0){
                    url += "&shareuid=" + CINAPP.getInstance().getUId();
                } else{
                    url += "?shareuid=" + CINAPP.getInstance().getUId();
                }
                UMWeb web = new UMWeb(url);
                web.setTitle(extBean.getShare_title());
                web.setDescription(extBean.getShare_summary());
                web.setThumb(image);
                new ShareAction(PostInfoNewActivity.this)
                        .setPlatform(share_media)
                        .withMedia(web)
                        .setCallback(new CustomShareListener(PostInfoNewActivity.this))
                        .share();
            }
        }
    };
    /**
     * Set to 1 when an activity started with request code 0 returns, such as the editor or a web
     * page. getPostInfo then rerenders the body even though a preview message exists, and resets
     * it to 0.
     */
    public int edittype = 0;
    /**
     * 1 adds user_id=<author id> to the reply request so that only the author's replies come back,
     * 0 leaves it out.
     */
    public int ifhostonly = 0;
    /**
     * Seconds left on the prize dialog's countdown. showZhongjiangDialog sets it to 5 and handler1
     * counts it down.
     */
    public int recLen = 5;
    /**
     * Set by either prize-dialog button. A tick of message 1 that sees it returns without
     * scheduling another tick.
     */
    public boolean isClose = false;
    //定义一个倒计时的内部类
    public final Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CINAPP.getInstance().logE(isClose + " recLen = " + recLen);
            // Message 2 starts the countdown and message 1 is one tick. From showZhongjiangDialog:
            // after 1 s message 2 shows 4s, then ticks show 3s, 2s, 1s, 0s a second apart, and the
            // 0 tick dismisses the dialog and opens the points-mall page.
            switch (msg.what) {
                case 1:
                    if (isClose) {
                        return;
                    }
                    // The shown number is decremented before it is displayed, so the first tick
                    // after a start displays one less than recLen held.
                    recLen--;
                    tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
                    if (recLen > 0) {
                        Message message = handler1.obtainMessage(1);     //消息
                        handler1.sendMessageDelayed(message, 1000);      //发送消息
                    } else {
                        // Runs when the count reaches 0. The dialog closes and WebDealingActivity
                        // opens with the fixed URL and title.
                        zhongjiangDialog.dismiss();
                        intent = new Intent(PostInfoNewActivity.this, WebDealingActivity.class);
                        intent.putExtra("url", "https://forum.example/plugin.php?id=it618_scoremall:scoremall");
                        intent.putExtra("title", "积分商城");
                        startActivity(intent);
                        CINAPP.getInstance().logE("积分商城 enter");
                    }
                    break;

                case 2:
                    // Message 2 clears isClose so that a dialog shown again after an earlier close
                    // can count down.
                    isClose = false;
                    recLen--;
                    tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
                    Message message = handler1.obtainMessage(1);     //消息
                    handler1.sendMessageDelayed(message, 1000);      //发送消息
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * JSON array of the uploaded images' FileData, built when the send button is pressed and
     * posted as "pics".
     */
    public String img = "";
    /**
     * Number of uploads still running. Each OSS or multipart callback decrements it, and when it
     * reaches 0 pdUpload is cancelled and, on a success, temporary() registers the files.
     */
    public int uploadCount = 0;
    /**
     * Set when the user cancels pdUpload. With uploads still pending, later callbacks then return
     * early, and failures stop showing toasts.
     */
    public boolean isPdCancel = false;
    /**
     * Images uploaded for the reply being written. addComment clears it on each open, and each OSS
     * success appends one.
     */
    public List<ImageGridData.Images> images = new ArrayList<>();
    /**
     * Non-image files attached to the current reply. addComment replaces it with a new empty list
     * each time the popup opens, and a file picker result only uploads paths not already in it.
     */
    public List<SelectMediaData> selectFileList = new ArrayList<>();
    /**
     * "1" or "0" from the rb_dongtai checkbox, posted as synchro with the reply.
     */
    public String synchro = "1";
    /**
     * Arguments of the last public addComment call. The full-screen button passes them on, so
     * PostCommentActivity continues the same reply target.
     */
    private String commentPostId;
    private String commentTId;
    private String commentId;


	public PopupWindow pasteWindow = null;

	/**
	 * mSelectionInfo.mStart is the text offset at which show() anchors the paste popup.
	 */
	public SelectionInfo mSelectionInfo = new SelectionInfo();

	/**
	 * Scratch array that show() fills with etContent's window coordinates.
	 */
	public int[] mTempCoors = new int[2];

	/**
	 * Attachments currently drawn in ll_fujians. Rows are found by index, so tags, ariaposition
	 * and getFujianPosition all refer to positions in this list.
	 */
	public List<FujianData> fujianDataList = new ArrayList<>();

	/**
	 * True from Aria's task start until it fails or completes. While true, tapping another
	 * undownloaded attachment shows a toast instead of the download dialog.
	 */
	public boolean isDownload = false;

	/**
	 * Last object name made by fileMiddleName, kept here as well as returned.
	 */
	public String fileMiddleName = "";

	/**
	 * Credit type id sent with each attached file. It defaults to "3" and setFont replaces it with
	 * the id of the chosen entry.
	 */
	public String transType = "3";

	/**
	 * Labels for the credit-type chooser, replaced by getCombination with names from the server.
	 */
	public String[] provs = new String[]{"下载所需财富"};

	public List<TranstypeData.DataBean> listprov = new ArrayList<>();

	/**
	 * Index checked in the credit-type chooser when it opens next.
	 */
	public int provsize = 0;

	/**
	 * Row index and URL of the running download. notifyData writes the finished path into
	 * fujianDataList at ariaposition.
	 */
	public int ariaposition = 0;

	public String ariakey = "";

	/**
	 * Image addresses from one reply's HTML, refilled by getPicsFromCommon when a reply's text is
	 * tapped.
	 */
	public List<String> picsFromCommon = new ArrayList<>();

	public String FUJIANTAG = "附件下载";

	/**
	 * Ad rows under the post body. initAdvData replaces the contents only when the new list is
	 * non-empty.
	 */
	public List<PostInfoAdvData> mAdv = new ArrayList<>();

	/**
	 * Builds the screen in a fixed order: layout and bindings, then reading the extras or deep
	 * link, then views (init), the closed-thread dialog (dialogInit) and the preview (initDate).
	 * The network loads start last, so their callbacks find every view in place.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_post_info_layout);
		// Registers this activity with Aria so the @Download methods below receive task events.
		// onDestroy unregisters it.
		Aria.download(this).register();

		CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// 设置窗口同何时软键盘的交互方式window.setSoftInputMode(WindowManager.LayoutParams.type)
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Must follow setContentView and precede init(), which touches ButterKnife-bound views
		// such as tvTitle and mRefreshLayout.
		ButterKnife.bind(this);

		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
		// ImageLoader is a singleton, and init() is called here on every activity start with the
		// default configuration.
		ImageLoader.getInstance().init(configuration);
		// Subscribes onEventMainThread. Because the subscription is sticky, the last FirstEvent
		// posted before this screen opened is delivered right away.
		EventBus.getDefault().register(this);
		getIntent().getScheme();
		Uri uri = getIntent().getData();
		// Replies start in the "0" order.
		sort = "0";
		if (getIntent().getStringExtra("authorid") != null) {
			zuozheId = getIntent().getStringExtra("authorid");
			CINAPP.getInstance().logE("authorid", zuozheId);
		}
		if (getIntent().getStringExtra("vipType") != null) {
			mInitPostData.setViptype(getIntent().getStringExtra("vipType"));
			CINAPP.getInstance().logE("authorid", mInitPostData.getViptype());
		}
		if (getIntent().getStringExtra("cacheforumisShow") != null) {
			forumisShow = getIntent().getStringExtra("cacheforumisShow");
			CINAPP.getInstance().logE("缓存版块是否:" + forumisShow);
		}

		if (getIntent().getStringExtra("cacheforumName") != null) {
			forumName = getIntent().getStringExtra("cacheforumName");
			CINAPP.getInstance().logE("缓存版块名字:" + forumName);
		}
		// Missing extras give -1, which the "from" link in initDate treats as nothing to open.
		cacheforumCircle = getIntent().getIntExtra("cacheforumCircle", -1);

		// Stored for initDate's "from" link.
		cachefid = getIntent().getIntExtra("fid", -1);
		// Cached attachments are cast to List<FujianData>, so the extra must hold such a list.
		if (getIntent().getSerializableExtra("cacheFujians") != null) {
			cacheFujians = (List<FujianData>) getIntent().getSerializableExtra("cacheFujians");
			CINAPP.getInstance().logE("缓存附件:" + cacheFujians);
		} else {
			CINAPP.getInstance().logE("缓存附件:没有附件");
		}

		/**
		 * 发帖的图片缓存
		 */
		if (getIntent().getSerializableExtra("cachePics") != null) {
			cachePics = (List<String>) getIntent().getSerializableExtra("cachePics");
			CINAPP.getInstance().logE("缓存图片:" + cachePics);
		} else {
			CINAPP.getInstance().logE("缓存图片:没有图片");
		}

		/**
		 * 发帖的标签缓存
		 */
		if (getIntent().getSerializableExtra("cacheTags") != null) {
			cacheTags = (List<String>) getIntent().getSerializableExtra("cacheTags");
			CINAPP.getInstance().logE("缓存标签:" + cacheTags);
		} else {
			CINAPP.getInstance().logE("缓存标签:没有标签");
		}

		// The deep-link branch needs pid, tid, replies, views and is_verify as integer query
		// parameters, because Integer.parseInt throws on a missing or non-numeric value. This
		// branch leaves title, type, url and webFlag at their defaults.
		if (uri != null) {
			post_id = Integer.parseInt(uri.getQueryParameter("pid"));
			t_id = Integer.parseInt(uri.getQueryParameter("tid"));
			mInitPostData.setTitle(uri.getQueryParameter("title"));
			mInitPostData.setMessage(uri.getQueryParameter("message"));
			mInitPostData.setReplies(Integer.parseInt(uri.getQueryParameter("replies")));
			mInitPostData.setViews(Integer.parseInt(uri.getQueryParameter("views")));
			mInitPostData.setUsername(uri.getQueryParameter("username"));
			mInitPostData.setAvatar(uri.getQueryParameter("avatar"));
			mInitPostData.setCtime(uri.getQueryParameter("ctime"));
			mInitPostData.setIs_verify(Integer.parseInt(uri.getQueryParameter("is_verify")));
			mInitPostData.setVerify_title(uri.getQueryParameter("verify_title"));
		} else {
			// Intent branch: a missing pid gives -1 and a missing tid gives 0. Only this branch
			// copies readcount into the preview.
			title = getIntent().getStringExtra("title");
			post_id = getIntent().getIntExtra("pid", -1);
			t_id = getIntent().getIntExtra("tid", 0);
			type = getIntent().getIntExtra("type", 0);
			url = getIntent().getStringExtra("url");
			readCount = getIntent().getIntExtra("readcount", 0);
			webFlag = getIntent().getIntExtra("webFlag", 0);
			mInitPostData.setTitle(getIntent().getStringExtra("title"));
			mInitPostData.setMessage(getIntent().getStringExtra("message"));
			mInitPostData.setReplies(getIntent().getIntExtra("replies", 0));
			mInitPostData.setViews(getIntent().getIntExtra("views", 0));
			mInitPostData.setUsername(getIntent().getStringExtra("username"));
			mInitPostData.setAvatar(getIntent().getStringExtra("avatar"));
			mInitPostData.setCtime(getIntent().getStringExtra("ctime"));
			mInitPostData.setIs_verify(getIntent().getIntExtra("is_verify", 0));
			mInitPostData.setVerify_title(getIntent().getStringExtra("verify_title"));
			mInitPostData.setReadcount(readCount);
		}

		// Both fields get the screen width. imgwidth is narrowed on the next lines, while scrWidth
		// keeps the full width for video and ad sizing.
		scrWidth = imgwidth = WindowUtils.getAndroiodScreenWidth(this);
		imgheight = WindowUtils.getAndroiodScreenHeight(this);

		// Integer division. For example, (1080 - 60) / 3 = 340 px per image cell.
		imgwidth = (imgwidth - 60) / 3;
		// init() finds the views, dialogInit() builds the closed-thread dialog used by reply
		// buttons, and initDate() fills the views from the preview. Swapping them would touch null
		// views.
		init();
		dialogInit();
		initDate();
		// Without a connection nothing is requested and the retry dialog takes over loading.
		if (!MyTool.isNetworkConnected(this)) {
			showNoNetDialog();
		} else {
			getPostInfo();
			getScoreBase();
		}

		// Starts FMAgent so tdBlackBox is filled before a reply is sent. addComment starts it
		// again each time the popup opens.
		initZenbeDex();
		// Posted so the position is read after layout, when getLocationOnScreen returns real
		// coordinates instead of zeros.
		post_title.post(new Runnable() {
			@Override
			public void run() {
				post_title.getLocationOnScreen(titleLocation);
				CINAPP.getInstance().logE("--   PostInfoNewActivity -- ",
						post_id + "== post_id, "
								+ t_id + "== t_id, imgwidth = " + imgwidth + ", titleLocation[0]==   " + titleLocation[0] + ", titleLocation[1]==  " + titleLocation[1]);
			}
		});
		// Shared by every dialog here that shows or hides the keyboard.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}







    /**
     * Finds the views, installs every listener and builds the comment adapter. Views bound through
     * findViewById here are the ones initDate and getPostInfo fill later.
     */
    private void init(){
        post_title = (TextView) findViewById(R.id.post_title);

        // title is null when the screen was opened from a deep link.
        tvTitle.setText(title);
        // Starting header state: the search text and title icon are visible, and the author bar
        // stays hidden until the content scrolls up to the title.
        tvTitle.setVisibility(View.GONE);

        tv_right1.setVisibility(View.VISIBLE);
        main_rl_auther.setVisibility(View.GONE);

        ivTitle.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.post_info_more1);
        imgRight.setVisibility(View.VISIBLE);
        more_menu_bg.setVisibility(View.GONE);

        // Shared Volley queue of the app. Many methods below still null-check the field before
        // adding a request.
        requestQueue = CINAPP.getInstance().getRequestQueue();

        /**
         * 自定义滚动布局的监听接口
         */
        mRefreshLayout.setMyOnScrollListener(new VRefreshLayout.MyOnScrollListener() {
            // Called for each scroll of the refresh layout. It schedules a header check 300 ms
            // later instead of deciding on every scroll event.
            @Override
            public void myOnScroll() {
                getWindow().getAttributes();

                int[] location = new int[2];
                ll_content.getLocationOnScreen(location);
                if (titleLocation[1] == oldHeight) {
                    ll_content.removeCallbacks(setHeaderVisible);
                    getHeightCount = 0;
                    ll_content.postDelayed(setHeaderVisible, 300);
                } else {
                    getHeightCount = 0;
                    ll_content.postDelayed(setHeaderVisible, 300);
                }

                oldHeight = titleLocation[1];

                // Both branches above post the same runnable. This removal cancels those posts
                // again, and the one posted below starts a fresh count, so each scroll leaves
                // exactly one pending check on ll_content.
                ll_content.removeCallbacks(setHeaderVisible);
                isShowCount = 0;
                ll_content.postDelayed(setHeaderVisible, 300);
            }
        });

        // Pull-to-refresh reloads only the post. The reply list is replaced from the post
        // response's own reply list.
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // getPostInfo redraws the body only when the preview message is empty, so clearing
                // it makes a refresh re-render the body.
                mInitPostData.setMessage("");

                getPostInfo();

            }
        });

        // The VIP center opens only when AndroidTool.isFastClick() returns true.
        main_vip_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AndroidTool.isFastClick())
                    VipCenterActivity_.intent(PostInfoNewActivity.this).start();
            }
        });
        main_vip_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AndroidTool.isFastClick())
                    VipCenterActivity_.intent(PostInfoNewActivity.this).start();
            }
        });

        // The author avatar and name in both places call gotoAutherPage with whatever content
        // holds at tap time.
        main_img_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAutherPage(content);
            }
        });
        main_tv_auther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAutherPage(content);
            }
        });

        // The reply list is vertical, and its header view hosts the post body, so body and replies
        // scroll as one list.
        rvList.setLayoutManager(new LinearLayoutManager(this));//这里用线性显示，类似于listview
        // Inflated without a parent so BaseQuickAdapter can lay it out as a header.
        headView = getLayoutInflater().inflate(R.layout.activity_post_info_header, null);
        footerView = getLayoutInflater().inflate(R.layout.activity_post_info_footer, (ViewGroup) rvList.getParent(), false);


        // Body WebView, configured by initWebiew near the end of init().
        webView = (WebView) findViewById(R.id.webView);

        /**
         * 帖子基本内容
         */

        tv_comfrom = (TextView) findViewById(R.id.tv_comfrom);
        rl_comfrom = (RelativeLayout) findViewById(R.id.rl_comfrom);
        ll_comfrom = (LinearLayout) findViewById(R.id.ll_comfrom);

        tv_shengming = (TextView) findViewById(R.id.tv_shengming);

        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_all_comment = (TextView) findViewById(R.id.tv_all_comment);
        tv_my_comment = (TextView) findViewById(R.id.tv_my_comment);
        view_all_comment_hr = findViewById(R.id.view_all_comment_hr);
        view_my_comment_hr = findViewById(R.id.view_my_comment_hr);

        img_sign = (ImageView) findViewById(R.id.img_sign);

        vip_img1 = (ImageView) findViewById(R.id.vip_img1);
        vip_img2 = (ImageView) findViewById(R.id.vip_img2);

        // Creates advAdapter, which getPostInfo's initAdvData calls on every successful response.
        initAdvRv();


        tv_renzheng1 = (TextView) findViewById(R.id.tv_renzheng1);
        tv_renzheng2 = (TextView) findViewById(R.id.tv_renzheng2);
        tv_top_renzheng1 = (TextView) findViewById(R.id.tv_top_renzheng1);


        adv_img = (ImageView) findViewById(R.id.adv_img);
        ll_footer_top_content = (LinearLayout) findViewById(R.id.ll_footer_top_content);
        tv_content = (TextView) findViewById(R.id.tv_content);

        // Adds selection handles and highlight to tv_content for the short text body.
        mSelectableTextHelper = new SelectableTextHelper.Builder(tv_content)
                .setSelectedColor(getResources().getColor(R.color.selected_blue))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.cursor_handle_color))
                .build();

        /**
         * 帖子基本数据
         */
        img_main = (RoundImageView) findViewById(R.id.img_main);
        tv_auther = (TextView) findViewById(R.id.tv_auther);
        tv_time = (TextView) findViewById(R.id.tv_time2);
        tv_posttime = (TextView) findViewById(R.id.tv_posttime);

        tv_focus = (TextView) findViewById(R.id.tv_focus);

        tv_pingfen = (TextView) findViewById(R.id.tv_pingfen);
        tv_dashang = (TextView) findViewById(R.id.tv_dashang);
        tv_pingfen_list = (TextView) findViewById(R.id.tv_pingfen_list);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        havefile_hint = (TextView) findViewById(R.id.havefile_hint);
        rl_havefile = (RelativeLayout) findViewById(R.id.rl_havefile);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        rl_auther = (RelativeLayout) findViewById(R.id.rl_auther);

        ll_content = (ELinkageScrollLayout) findViewById(R.id.ll_content);
        gv_img = (NoScrollGridView) findViewById(R.id.gv_img);

        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_nocommentdata = (TextView) findViewById(R.id.tv_nocommentdata);

        ll_video = (RelativeLayout) findViewById(R.id.ll_video);
        recycler_video = (RecyclerView) findViewById(R.id.recycler_video);
        img_video = (ImageView) findViewById(R.id.img_video);


        //底部相关控件

        ll_post_zan = (LinearLayout) findViewById(R.id.ll_post_zan);
        ll_post_ping = (LinearLayout) findViewById(R.id.ll_post_ping);
        ll_post_dashang = (LinearLayout) findViewById(R.id.ll_post_dashang);
        ll_post_weixin = (LinearLayout) findViewById(R.id.ll_post_weixin);


        tv_post_zan = (TextView) findViewById(R.id.tv_post_zan);
        ic_post_zan = (TextView) findViewById(R.id.ic_post_zan);

        rl_tag = (RelativeLayout) findViewById(R.id.rl_tag);
        ll_tags = (LinearLayout) findViewById(R.id.ll_tags);
        ll_fujians = (LinearLayout) findViewById(R.id.ll_fujians);

        flowlayout = (XCFlowLayout) findViewById(R.id.flowlayout);

        /**
         * 一些控件默认隐藏
         */
        main_img_sign.setVisibility(View.GONE);

        img_sign.setVisibility(View.GONE);

        // The comment tabs start on "all", with neither underline shown until a tab is tapped.
        isMyComment = 0;
        view_all_comment_hr.setVisibility(View.GONE);
        view_my_comment_hr.setVisibility(View.GONE);

        /**
         * 设置点击事件
         */

        ll_post_zan.setOnClickListener(this);
        ll_post_ping.setOnClickListener(this);
        ll_post_dashang.setOnClickListener(this);
        ll_post_weixin.setOnClickListener(this);

        vip_img1.setOnClickListener(this);
        vip_img2.setOnClickListener(this);

        // Tapping the dim background closes the more-menu without choosing anything.
        more_menu_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more_menu_bg.setVisibility(View.GONE);
            }
        });

        // Sharing needs extBean's share_url, which arrives with getPostInfo. Before that the tap
        // does nothing and the menu stays open.
        tv_menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(extBean.getShare_url())){
                    ToShare();
                    more_menu_bg.setVisibility(View.GONE);
                }
            }
        });

        // Manage needs check_power to have succeeded, which sets isShow. The menu closes either
        // way.
        tv_menu_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    manage();
                } else {
                    showToast("请稍后操作");
                }
                more_menu_bg.setVisibility(View.GONE);
            }
        });

        // Logged-out users go to login with request code 111, and onActivityResult has no branch
        // for that code.
        tv_menu_pingfen_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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

        // Opens the transfer history, which loads every time it is opened.
        tv_menu_dashang_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDashangListDialogDialog();
                more_menu_bg.setVisibility(View.GONE);
            }
        });

        // Acts only when the "mine" tab is active. It switches back to all replies, resets to page
        // 1 and drops the author filter.
        tv_all_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMyComment == 1) {
                    AndroidTool.showLoadDialog(PostInfoNewActivity.this);

                    isMyComment = 0;
                    tv_all_comment.setTextColor(getResources().getColor(R.color.color_login));
                    tv_my_comment.setTextColor(getResources().getColor(R.color.color_5b));
                    view_all_comment_hr.setVisibility(View.VISIBLE);
                    view_my_comment_hr.setVisibility(View.GONE);

                    refreshType = 1;
                    page = 1;
                    ifhostonly = 0;
                    getPostCommentList();

                }
            }
        });

        // Acts only when on the "all" tab. ifhostonly=1 makes getPostCommentList add
        // user_id=<author id>, so only the author's replies come back.
        tv_my_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMyComment == 0) {
                    AndroidTool.showLoadDialog(PostInfoNewActivity.this);

                    isMyComment = 1;
                    tv_all_comment.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_my_comment.setTextColor(getResources().getColor(R.color.color_login));
                    view_all_comment_hr.setVisibility(View.GONE);
                    view_my_comment_hr.setVisibility(View.VISIBLE);

                    refreshType = 1;
                    page = 1;
                    ifhostonly = 1;
                    getPostCommentList();
                }

            }
        });


        // Opens the forum of t_id, which after a load holds content.getFid().
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicNewPlateActivity_.intent(getApplicationContext()).tid(t_id).start();
            }
        });


        img_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAutherPage(content);
            }
        });
        tv_auther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAutherPage(content);
            }
        });


        //添加关注
        tv_focus.setOnClickListener(new View.OnClickListener() {
            // Follow requires login. addArticleFocus toggles based on extBean.getIs_focus().
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) {
                    addArticleFocus(v);
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });
        main_tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) {
                    addArticleFocus(v);
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });

        //打赏
        tv_dashang.setOnClickListener(new View.OnClickListener() {
            // Opens the transfer dialog when logged in. The view argument is not used by
            // dashang(View).
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) {
                    dashang(v);
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });


        /**
         * 评论改变排序
         */
        tv_sort.setOnClickListener(new View.OnClickListener() {
            // Flips between "1" and "0"; any other value becomes "1". The label is redrawn from
            // sort in the response handler, so it changes only when the reload answers.
            @Override
            public void onClick(View v) {
                // String comparison with "1" first, so a null sort takes the else branch.
                if ("1".equals(sort)) {
                    sort = "0";
                } else {
                    sort = "1";
                }

                // A changed order always restarts from page 1 and replaces the list.
                refreshType = 1;
                page = 1;
                getPostCommentList();
            }
        });


        // imgwidth is already in px and goes to the adapter as is. It is 0 unless set before init.
        mPostCommentAdapter = new PostCommentAdapter(this, imgwidth, mData);

        //设置加载更多监听
        mPostCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            //请求更多数据
            @Override
            public void onLoadMoreRequested() {

                // refreshType 2 tells the response handler to append. page is increased before the
                // request, so the first load-more asks for page 2.
                refreshType = 2;
                page++;

                getPostCommentList();

            }
        }, rvList);


        // One 1 dp divider between rows.
        rvList.addItemDecoration(new RecyclerViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, WindowUtils.dp2px(getApplicationContext(), 1), ContextCompat.getColor(getApplicationContext(), R.color.main_bg)));//分割线
        rvList.setAdapter(mPostCommentAdapter);

        // The header is adapter position 0, so the first reply sits at position 1. That is why the
        // comment shortcut in onClick scrolls to 1.
        mPostCommentAdapter.addHeaderView(headView);
        // Row taps do nothing for logged-in users. Logged-out users are sent to login.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });


        /**
         * 设置控件的点击事件
         */
        mPostCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // Dispatches taps on child views inside a reply row by view id. position picks the
            // reply from mData.
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Returning false below leaves the event to the adapter after the switch.
                switch (view.getId()) {
                    case R.id.tv_fujian: {
                        Intent intent = new Intent(PostInfoNewActivity.this, MyFujianActivity.class);
                        // The attachment list is passed as one Serializable extra together with
                        // the thread id and poster name.
                        Serializable ser = (Serializable) mData.get(position).getFujian();
                        intent.putExtra("fujian", ser);
                        intent.putExtra("tid", content.getTid());
                        intent.putExtra("userName", mData.get(position).getUsername());
                        startActivity(intent);
                        break;
                    }
                    case R.id.tv_more:
                        commentEditDialog(mData.get(position));
                        break;
                    case R.id.tv_recomment:
                        if (CINAPP.getInstance().getUId() != -1) {
                            // A closed thread shows the prebuilt dialog from dialogInit instead of
                            // the reply popup.
                            if (content.getClosed() == 1) {
                                dialog.show();
                            } else {
                                // The third argument is the reply's pid, so the new reply is
                                // posted as an answer to that reply.
                                addComment(post_id + "", t_id + "", mData.get(position).getPid() + "");
                            }
                        } else {
                            intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                            startActivityForResult(intent, 111);
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        }
                        break;
                    case R.id.tv_zan:
                        if (CINAPP.getInstance().getUId() != -1) {
                            // The row's view is passed so the response can update this row's
                            // tv_zan with zannum + 1 without reloading.
                            addTopicZan(mData.get(position).getUid(), mData.get(position).getPid(), view, mData.get(position).getZannum());
                        } else {
                            startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        }

                        break;
                    case R.id.tv_content:
                        // Collects image sources from this reply's HTML. The viewer opens at index
                        // 0 only when at least one is found.
                        picsFromCommon.clear();//将集合清空
                        getPicsFromCommon(mData.get(position).getContent());
                        if (picsFromCommon.size() > 0) {
                            PostInfoNewActivity.this.intent = new Intent(PostInfoNewActivity.this, MyPhotoImagePagerActivity.class);
                            PostInfoNewActivity.this.intent.putStringArrayListExtra("image_urls", (ArrayList<String>) picsFromCommon);
                            PostInfoNewActivity.this.intent.putExtra("image_index", 0);
                            PostInfoNewActivity.this.startActivity(PostInfoNewActivity.this.intent);

                            CINAPP.getInstance().logE("评论图片" + position);
                        }

                        break;
                    case R.id.tv_dianping:
                        showDianpingDialog(position);
                        break;
                    case R.id.tv_dashang:
                        if (CINAPP.getInstance().getUId() != -1) {
                            // This row button opens the scoring dialog for the reply, keeping its
                            // pid and author as the target.
                            pingfen_pid = mData.get(position).getPid();
                            pingfen_to_uid = mData.get(position).getUid();
                            showPingfenDialog();
                        } else {
                            startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        }
                        break;
                    case R.id.tv_delete:
                        showDelCommentDialog(mData.get(position));
                        break;
                    case R.id.icon_comment://点击头像
                    case R.id.tv_user_name://点击用户名字
                        // Opens the poster's page with request code 111, which onActivityResult
                        // does not handle.
                        gotoAutherPage(mData.get(position).getUid(),111);
                        break;
                    case R.id.vip_img1://点击v图标
                    case R.id.vip_img2://点击v图标
                        if (AndroidTool.isFastClick())
                            VipCenterActivity_.intent(PostInfoNewActivity.this).start();
                        break;
                    case R.id.hy_contact:
                        // Uses only the first entry of the reply's huangye list.
                        initHyDialog(mData.get(position).getHuangye().get(0));
                        break;
                }
                return false;
            }
        });



        // Long-press image popup sized 90 dp by 45 dp.
        itemLongClickedPopWindow = new ItemLongClickedPopWindow(this, 5, WindowUtils.dp2px(getApplicationContext(), 90), WindowUtils.dp2px(getApplicationContext(), 45));
        itemLongClickedPopWindow.getView(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemLongClickedPopWindow.dismiss();
            }
        });
        // Saves the image whose address the long-press stored in imgurl.
        itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemLongClickedPopWindow.dismiss();
                new FileUtils.SaveImage(imgurl).execute();
            }
        });


        // pd must exist before initWebiew, because onPageFinished dismisses it.
        initDialog();

        // The bridges, link routing and long-press handling are all installed before any content
        // is loaded.
        initWebiew(webView);

        // Only type 0 builds url here. Other types keep the "url" extra, which may be null.
        if (type == 0) {
            url = "https://api.example/index.php/api/topic_post/postInfo?user_id="
                    + CINAPP.getInstance().getUId() + "&tid=" + post_id
                    + "&accessToken=" + CINAPP.getInstance().getAccessToken()
                    + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()
                    + "&display=1";
            url = CINAPP.getInstance().getMethodGETUrl(url);
            // the query holds the access credentials, so only the address part is logged
            CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", " url", url == null ? null : url.split("\\?")[0]);
        }
        // Logs only the part before "?" or null, for the type-0 URL and the extra alike.
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", " shouldOverrideUrlLoading url", url == null ? null : url.split("\\?")[0]);

    }

    /**
     * Opens the list of short reviews of one reply after it has loaded.
     */
    private void showDianpingDialog(int position){
        getDianpingList(position);
    }

    /**
     * Loads the reviews for mData's row at position and shows them in a single-choice AlertDialog.
     * Any tap dismisses it, and an empty list gives a toast instead.
     */
    private void getDianpingList(int position) {
        // 配置的RequestQueue队列
        requestQueue = CINAPP.getInstance().getRequestQueue();

        // Keyed by the reply's pid.
        String url = "https://api.board.example/index.php/api/post_comment/getDianpingCommentList?pid=" + mData.get(position).getPid();
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getDianpingList", CINAPP.getInstance().getMethodGETUrl(url) + " , refreshType =" + refreshType);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostCommentList", response);

                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        // Non-success codes show nothing and leave any loading indicator as it
                        // was.
                        if (returnData.getCode() == Constant.Success) {


                            GetPostCommentList getPostCommentList = MyTool.GsonToBean(response, GetPostCommentList.class);

                            // The dialog is built only when the list is non-empty. Its first row
                            // starts checked because of the 0 passed as the checked index.
                            if(getPostCommentList.getData() != null && getPostCommentList.getData().size() > 0) {
                                // DialogItemAdapter draws the review rows.
                                final DialogItemAdapter dialogItemAdapter = new DialogItemAdapter(PostInfoNewActivity.this, getPostCommentList.getData());
                                new AlertDialog.Builder(PostInfoNewActivity.this).setTitle("点评列表")
                                        .setSingleChoiceItems(dialogItemAdapter, 0,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        dialog.dismiss();
                                                    }
                                                }
                                        )
                                        .create().show();
                            }else {
                                showToast("暂无点评");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostCommentList", volleyError.toString());
                        // On a network error, any pull-to-refresh spinner and load dialog are
                        // closed so the screen does not stay busy.
                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();

                    }
                });
        // Requests go through the shared queue, fetched again if the field was cleared.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onResume(){
        super.onResume();


    }

    /**
     * Builds the "loading" progress dialog that onPageFinished, onPause and the share callbacks
     * dismiss or show. It cannot be cancelled by touching outside it.
     */
    private void initDialog(){
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        pd.setMessage("正在加载中...");

    }

    /**
     * SwipeRefreshLayout hook. It reloads the same way as the pull on mRefreshLayout.
     */
    @Override
    public void onRefresh() {
        // 刷新
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "onRefresh", "TITLE=" + title);

        // Clearing the preview message makes getPostInfo re-render the body.
        mInitPostData.setMessage("");
        getPostInfo();
    }

    /**
     * Sets up the body WebView: scrolling, JavaScript and storage, and five JavaScript bridges
     * named App, topics, topic, image and plate. Link loading is routed into activities instead of
     * navigating.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew(final WebView webView) {
        // From API 21 on, an https page may load http images in compatibility mode.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(true);
        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(true); // 设置可以访问文件
        // JavaScript is required by the bridges below and by the page's own scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true); // 设置开启DOM
        webView.getSettings().setDatabaseEnabled(true); // 设置开启DATABASE
        webView.setWebChromeClient(wvcc);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // "App.resize(h)" sizes the WebView to the page. h is in CSS pixels, so 10 is added and
        // the sum is multiplied by density. For example, h=500 at density 3 gives (500+10)*3 =
        // 1530 px high at full screen width. A toast shows the raw height.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void resize(final float height) {

                runOnUiThread(new Runnable() {
                    public void run() {
                        showToast(height + "");
                        // FrameLayout.LayoutParams replaces the WebView's params with full screen
                        // width and the computed height.
                        webView.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (((height + 10) * getResources().getDisplayMetrics().density))));
                    }
                });
            }

        }, "App");
        // "topics.add_comment(commentId, tid, pid)" opens the reply popup for a reply in the page.
        // The work is posted to the UI thread because bridge calls arrive on another thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void add_comment(String comment_id,String T_id,String Post_id) {

                // Login and the closed-thread check happen on the UI thread, just like the native
                // reply buttons.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CINAPP.getInstance().getUId() != -1) {
                            CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "PostInfo add_comment", comment_id + "==comment_id");

                            if (content.getClosed() == 1) {
                                dialog.show();
                            } else {
                                // The page's ids overwrite t_id and post_id before the popup
                                // opens, so a non-numeric value throws NumberFormatException here.
                                t_id = Integer.parseInt(T_id);
                                post_id = Integer.parseInt(Post_id);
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
        // "topic.go_url(url, title)" opens the address in WebDealingActivity.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url,String title) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "PostInfo", "go_url url=" + url);
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                // Started with request code 0, so returning sets edittype=1 and reloads the post
                // in onActivityResult.
                startActivityForResult(intent, 0);
            }
        }, "topic");
        // "image.img_preview(urls, index)" opens the viewer through handler's message 1.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void img_preview(final String[] url, int i) {
                // Arrays.asList wraps the array, and handler copies it into an ArrayList before
                // use.
                imgs = Arrays.asList(url);
                pagerPosition = i;
                handler.sendEmptyMessage(1);
            }
        }, "image");
        // "plate.go_plate(tid)" opens the forum page. The tid string must be numeric.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_plate(String tid) {
                TopicNewPlateActivity_.intent(getApplicationContext()).tid(Integer.parseInt(tid)).start();
            }
        }, "plate");

        // 可以监听到是否有加载的url, 可以跳转至指定界面
        webView.setWebViewClient(new WebViewClient() {
            // Every address ends in a return of true, so the WebView never loads a link itself. A
            // link is either routed to an activity or intent, or dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", " shouldOverrideUrlLoading url",url);


                            // An address found among the body's image sources opens the viewer at
                            // that index. This check runs before the scheme checks.
                            int picIndex = getPicsPosition(url);
                            // -1 means no stored image source contains this address.
                            if (picIndex > -1){
                                // 跳转图片查看界面
                                intent = new Intent(PostInfoNewActivity.this , MyPhotoImagePagerActivity.class);
                                intent.putStringArrayListExtra("image_urls", (ArrayList<String>) picsFromContent);
                                intent.putExtra("image_index", picIndex);
                                startActivity(intent);
                            }else {
                                // 发送拨打电话的意图
                                if (url.startsWith("tel:")) {
                                    // tel, sms/mms and mailto links are handed to the dial, view
                                    // and send-to intents.
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                    startActivity(intent);
                                    return true;
                                }
                                // 发送短信
                                else if (url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                    return true;
                                }
                                // 发送邮件
                                else if (url.startsWith("mailto:")) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                                    startActivity(intent);
                                    return true;
                                }
                                else if (url.indexOf("board.example") != -1 || url.indexOf("live.video.example") != -1) {
                                    // 分析跳转的url,获得帖子t_id
                                    Uri uri = Uri.parse(url);
                                    // For the forum's own hosts, the query decides the target:
                                    // mod=viewthread with a tid opens another thread, and
                                    // mod=space with a uid opens that user's page.
                                    String modStr = uri.getQueryParameter("mod");
                                    String tidStr = uri.getQueryParameter("tid");
                                    String uidStr = uri.getQueryParameter("uid");

                                    // This activity reads the thread id from the "pid" extra, so
                                    // the tid value is put under that key.
                                    if(modStr != null && "viewthread".equals(modStr) && tidStr != null){
                                        int tid = Integer.parseInt(tidStr);
                                        intent = new Intent(PostInfoNewActivity.this, PostInfoNewActivity.class);
                                        intent.putExtra("pid", tid);
                                        startActivity(intent);
                                    }else if(modStr != null && "space".equals(modStr)&& uidStr != null ){
                                        int user_id = Integer.parseInt(uidStr);
                                        Intent intent = new Intent(PostInfoNewActivity.this, UserInfoActivity.class);
                                        intent.putExtra("user_id", user_id);
                                        intent.putExtra("title", "主页");
                                        startActivity(intent);
                                    }else if(url.indexOf("bbs.board.example/thread-") > 0 && url.endsWith("-1-1.html")) {
                                        // Static thread pages: for ".../thread-123-1-1.html" the
                                        // text between the prefix and the suffix, "123", becomes
                                        // the thread id. The "-2-1.html" branch below does the
                                        // same for the other suffix.
                                        String m_tid = url.substring(url.indexOf("bbs.board.example/thread-") + "bbs.board.example/thread-".length() , url.indexOf("-1-1.html"));
                                        if(m_tid != null && m_tid.length() >0){
                                            int mtid = Integer.parseInt(m_tid);
                                            if(mtid > 0){
                                                intent = new Intent(PostInfoNewActivity.this, PostInfoNewActivity.class);
                                                intent.putExtra("pid", mtid);
                                                startActivity(intent);
                                                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                            }
                                        }
                                    }else if(url.indexOf("bbs.board.example/thread-") > 0 && url.endsWith("-2-1.html")) {
                                        String m_tid = url.substring(url.indexOf("bbs.board.example/thread-") + "bbs.board.example/thread-".length() , url.indexOf("-2-1.html"));
                                        if(m_tid != null && m_tid.length() >0){
                                            int mtid = Integer.parseInt(m_tid);
                                            if(mtid > 0){
                                                intent = new Intent(PostInfoNewActivity.this, PostInfoNewActivity.class);
                                                intent.putExtra("pid", mtid);
                                                startActivity(intent);
                                                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                            }
                                        }
                                    }


                                    // Forum links that match no pattern are swallowed.
                                    return true;
                                }
                            }


                // Addresses on other hosts are dropped as well.
                return true;
            }

            // Records where the second list row starts and closes the loading dialog once the body
            // page has loaded.
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // getChildAt(1) is null when fewer than two rows are laid out. The try then
                    // catches the exception, and pd.dismiss on the next line is skipped.
                    mTopPosition = rvList.getChildAt(1).getTop();
                    pd.dismiss();

                    int height = view.getMeasuredHeight();
                    CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", WindowUtils.dp2px(PostInfoNewActivity.this, 350) + "=dp2px , onPageFinished", view.getContentHeight() +" = getContentHeight, height = " + height);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // On a load error the WebView is pointed at an empty address.
            @Override
            public void onReceivedError(WebView view, int i, String s, String s1) {
                super.onReceivedError(view, i, s, s1);
                // Uses the webView field, not the view passed in; in this setup both are the same
                // WebView.
                webView.loadUrl("");
            }
        });

        // Long-pressing an image stores its address and shows the save popup in the middle of the
        // screen.
        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // getHitTestResult describes what lies under the last touch.
                WebView.HitTestResult result = PostInfoNewActivity.this.webView.getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                // 0: 未知类型
                if (type == 0)
                    return false;

                // 5: 图片类型
                if (type == 5){
                    // For image hits, getExtra() holds the image address.
                    imgurl = result.getExtra();
                    itemLongClickedPopWindow.showAtLocation(view,
                            Gravity.CENTER, 0, 10);
                }
                // Returning false leaves the long-press for the WebView's own handling as well.
                return false;
            }
        });
    }

    /**
     * 设置webview和javascript交互的接口
     */
    private void setupWebView(final WebView webView){
        // Alternative setup: after each page finishes it runs JavaScript that reports the body
        // height to MyApp.resize, and the activity itself is that bridge.
        webView.getSettings().setJavaScriptEnabled(true);

        // This client replaces any WebViewClient set before, including the link routing from
        // initWebiew.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 重设webView的高度
                // 通过调用js函数 返回webView的高度
                // getBoundingClientRect() 返回元素的大小及其相对于视口的位置
                view.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");

                super.onPageFinished(view, url);
            }
        });
        // The activity is registered as "MyApp", so its @JavascriptInterface method resize below
        // is callable from the page.
        webView.addJavascriptInterface(PostInfoNewActivity.this, "MyApp");
    }

    /*
     * 使用js使webView的高度自适应其内容的高度
     */
    @JavascriptInterface
    public void resize(final float height) {
        // Bridge calls arrive off the UI thread, and layout changes must be made on it.
        runOnUiThread(new Runnable() {
            public void run() {
                // Height is CSS pixels times density, with no padding added. For example, 400 at
                // density 2.75 gives 1100 px. LinearLayout.LayoutParams are used here, where the
                // "App" bridge uses FrameLayout.LayoutParams.
                webView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
            }
        });
    }

    /**
     * Shared click handler for views that registered this activity, such as the bottom bar and VIP
     * icons. Cases that need a user check the uid first and send logged-out users to login.
     */
    @Override
    public void onClick(View v) {
        // The outcome depends only on the view id, so several ids of one button group map to the
        // same action.
        switch (v.getId()) {

            case R.id.rl_comment:
                // A uid of -1 means not logged in, the same test the rest of the screen uses.
                if (CINAPP.getInstance().getUId() == -1) {//未登录
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                }
                // Top-level replies pass an empty comment id, so addComment sends no pid.
                if (content.getClosed() == 1) {
                    dialog.show();
                } else {
                    addComment(post_id + "", t_id + "", "");
                }
                break;

            case R.id.tv_right1://搜索
                intent = new Intent(this, SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_right2://收藏

                if (CINAPP.getInstance().getUId() == -1) {//未登录
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                }
                // Toggles saving: 1 when not yet saved, 0 when it is. addArticleCollections turns
                // these into the server's is_collect values.
                addArticleCollections(extBean.getIs_saved() == 1 ? 0 : 1);
                break;
            case R.id.vip_img1:
            case R.id.vip_img2:
                // The VIP center opens only when AndroidTool.isFastClick() returns true.
                if (AndroidTool.isFastClick()) {
                    VipCenterActivity_.intent(this).start();
                }
                break;
            case R.id.tv_web_zan:
            case R.id.ic_post_zan:
            case R.id.tv_post_zan:
            case R.id.ll_post_zan://点赞

                if (CINAPP.getInstance().getUId() == -1) {//未登录
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                }
                // An author id of 0 or below means the post has not loaded yet, so the like is
                // refused with a toast.
                if (content.getAuthorid() <= 0) {
                    showToast("请稍候操作");
                } else {
                    // A null view tells addTopicZan to update the post's own like icon and count.
                    addTopicZan(content.getAuthorid(), content.getPid(), null, content.getZannum());
                }

                break;

            case R.id.ic_post_ping:
            case R.id.ll_post_ping:
            case R.id.tv_post_ping:
                if (CINAPP.getInstance().getUId() == -1) {//未登录
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                }
                // Opens the scoring dialog aimed at the post and its author.
                pingfen();
                break;

            case R.id.ic_post_shang:
            case R.id.ll_post_dashang:
            case R.id.tv_post_shang:
                if (CINAPP.getInstance().getUId() == -1) {//未登录
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                }
                // Opens the transfer dialog for the post's author.
                showDashangDialog();
                break;
            case R.id.img_back://返回
                // Goes back inside the WebView first and only then closes the screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.img_right:
                // The more-menu is only shown after check_power has answered.
                if (isShow) {
                    more_menu_bg.setVisibility(View.VISIBLE);
                } else {
                    showToast("请稍后操作");
                }
                break;
            case R.id.ic_post_wixin:
            case R.id.ll_post_weixin:
            case R.id.tv_post_wixin:
                // Shares straight to one platform without the share board.
                ToShareWeixin();
                break;


            case R.id.tv_web_collect:
                if (CINAPP.getInstance().getUId() == -1) {//未登录
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                }
                // Same save toggle as tv_right2.
                addArticleCollections(extBean.getIs_saved() == 1 ? 0 : 1);
                break;
            case R.id.tv_web_share:
                // Does nothing until getPostInfo has supplied a share URL.
                if (!TextUtils.isEmpty(extBean.getShare_url())) {
                    ToShare();
                }
                break;
            case R.id.tv_web_comment:
                // Toggle between the top of the list and the first comment; repeated after a delay so the scroll lands
                if (mPostCommentAdapter.getData() != null && mPostCommentAdapter.getData().size() > 0) {
                    // If the first visible child sits at layout position 0, the header is on
                    // screen and the list jumps to the first reply. Otherwise it returns to the
                    // top.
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
                } else {
                    // With no replies the list holds only the header, so the target is always 0.
                    smoothMoveToPosition(rvList, 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smoothMoveToPosition(rvList, 0);
                        }
                    }, 500);
                }
                break;

        }
    }

    /**
     * Error dialog for failed loads. Both the button and a cancel finish the activity, so the user
     * cannot stay on a thread that did not load.
     */
    private void showDialog(String content) {
        // The empty third text leaves that button without a label, and doNegative is a no-op.
        MyDialog dialog = new MyDialog(PostInfoNewActivity.this, R.style.MyDialogStyle, "提示", content, "", "确定", new OnCustomDialogListener() {
            @Override
            public void doPositive() {
                finish();
            }

            @Override
            public void doNegative() {

            }
        });
        dialog.show();
        // Back or an outside tap counts as a cancel and closes the screen too.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                finish();
            }
        });
    }

    /**
     * Info dialog whose button and cancel only dismiss it, unlike showDialog, which finishes the
     * activity. getDownLoadUrl uses it for server messages.
     */
    private void showDialog1(String content) {
        // The dialog is rebuilt whenever it is not showing, so each call shows the text passed to
        // it.
        if (myDialog1 == null || !myDialog1.isShowing()) {
            myDialog1 = new MyDialog(PostInfoNewActivity.this, R.style.MyDialogStyle, "提示", content, "", "确定", new OnCustomDialogListener() {
                @Override
                public void doPositive() {
                    myDialog1.dismiss();
                }

                @Override
                public void doNegative() {

                }
            });
            // The cancel listener dismisses the dialog as well.
            myDialog1.setOnCancelListener((DialogInterface dialog) -> {
                myDialog1.dismiss();
            });
        }
        myDialog1.show();
    }


    /**
     * Builds the notice dialog again on each call. Its three buttons close it and open a chat link
     * or the dialer with fixed values.
     */
    private void showshengmingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialog = LayoutInflater.from(this).inflate(R.layout.popup_view_shengming, null);
        builder.setView(dialog);
        builder.setCancelable(true);
        // onlineDialog is replaced each time, so the buttons' dismiss always targets the newest
        // dialog.
        onlineDialog = builder.create();
        Window window = onlineDialog.getWindow();
        // Transparent window background, so only the layout's own shape shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        Button btn_qq = (Button) dialog.findViewById(R.id.btn_qq);
        Button btn_zuoji = (Button) dialog.findViewById(R.id.btn_zuoji);
        Button btn_phone = (Button) dialog.findViewById(R.id.btn_phone);
        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlineDialog.dismiss();
                Intent intents = new Intent("android.intent.action.VIEW",
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=1000000000"));
                startActivity(intents);
            }
        });
        btn_zuoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlineDialog.dismiss();
                Intent intents = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:0000-0000 0000"));
                startActivity(intents);
            }
        });
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlineDialog.dismiss();
                Intent intents = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:10000000000"));
                startActivity(intents);
            }
        });
        // The size is applied after show(), when the dialog window has been created.
        onlineDialog.show();
        WindowManager wmManager = onlineDialog.getWindow().getWindowManager();
        WindowManager.LayoutParams attributes = onlineDialog.getWindow().getAttributes();// 获取对话框当前的参数值
        // This width on the attributes is replaced by setLayout on the next lines.
        attributes.width = wmManager.getDefaultDisplay().getWidth();
        // 80% of the display width with wrapped height. For example, 1080 px gives 864.
        window.setLayout((int) (0.8 * (wmManager.getDefaultDisplay()
                        .getWidth())),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the recommended videos in a three-column grid. A tap starts VideoPlayerActivity with
     * that item's url.
     */
    private void initVideoList(List<GetPostContent.DataBean.VideoBean> video) {
        postInfoVideoAdapter = new PostInfoVideoAdapter(video);
        // A new adapter and layout manager are installed on every successful getPostInfo that has
        // videos.
        recycler_video.setLayoutManager(new GridLayoutManager(this, 3));
        recycler_video.setAdapter(postInfoVideoAdapter);
        // The lambda reads the video list passed in, so each tap uses the same list the adapter
        // shows.
        postInfoVideoAdapter.setOnItemClickListener((adapter, view, i) -> {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("video_url", video.get(i).url);
            startActivity(intent);
        });
    }

    /**
     * Loads the full post and refreshes every post-level view from it. It also starts check_power,
     * fills the huangye block, ads, videos, replies, tags, attachments and VIP badges, and renders
     * the body when needed. A failed parse ends in showDialog, which finishes the activity.
     */
    private void getPostInfo() {
        // With webFlag 1 the plain-text body stays hidden.
        if (webFlag == 1) {

            tv_content.setVisibility(View.GONE);
        }
        // A logged-out uid of -1 is sent as 0. The access credentials ride in the query string.
        String posturl = "https://apptop.board.example/index.php/api/topic_post/postInfo?user_id="
                + (CINAPP.getInstance().getUId() == -1 ? 0 : CINAPP.getInstance().getUId()) + "&tid=" + post_id
                + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret="
                + CINAPP.getInstance().getAcessSecret();


        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostInfo tid =", "" + post_id);
        // getMethodGETUrl is applied to the address before sending, the same as for every other
        // GET here.
        Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(posturl), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostInfo result=", response);
                CINAPP.getInstance().logE("测试请求时间(帖子详情):" + DateUtils.getMillon(System.currentTimeMillis()));
                // The body is parsed twice: ReturnData for its code and message, and
                // GetPostContent for the data. If only the second parse fails, the first one's
                // message is shown.
                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                GetPostContent mGetPostContent = MyTool.GsonToBean(response, GetPostContent.class);
                // showDialog finishes the activity on confirm or cancel, so a broken response
                // leaves the thread.
                if (mGetPostContent == null) {//如果数据缺失
                    if (data != null) {
                        showDialog(data.getMsg());
                    } else {
                        showDialog("读取数据出错");
                    }
                } else if (mGetPostContent.getCode() == Constant.Success) {
                    CINAPP.getInstance().logE("测试请求时间(帖子详情):" + DateUtils.getMillon(System.currentTimeMillis()));
                    // Both fields are set from getData() of the same response.
                    content = mGetPostContent.getData();
                    extBean = mGetPostContent.getData();
                    // Kept as a String so the length and "<img" checks below can choose the
                    // renderer.
                    String message = content.getContent() == null ? "" : content.getContent().toString();
                    // An author id from the intent wins. Otherwise the post's author id is kept
                    // for follow, ban, author pages and check_power's self check.
                    if (TextUtils.isEmpty(zuozheId)) {
                        zuozheId = String.valueOf(content.getAuthorid());
                    }
                    // Rights are fetched again on every load, after zuozheId is set, because
                    // check_power compares the current uid with it.
                    check_power();
                    // The post's huangye data must be non-null, because initHuangye reads
                    // getNote() from it directly.
                    initHuangye(mGetPostContent.getData().getHuangye());
                    initAdvData(mGetPostContent.getData().getSub_adv());
                    // The video grid is only rebuilt when the list is non-empty. An empty list
                    // leaves the old grid.
                    if (mGetPostContent.getData().getVideo_news_arr_xin() != null && mGetPostContent.getData().getVideo_news_arr_xin().size() > 0) {//视频推荐不为空
                        initVideoList(mGetPostContent.getData().getVideo_news_arr_xin());
                    }
                    // The post response carries the first page of replies, so a separate comment
                    // request is not needed on load.
                    if (content.getPost_comment() != null && content.getPost_comment().size() > 0) {
                        {
                            //评论列表有数据
                            mData.clear();
                            // mData now refers to the list from getPost_comment(), and later
                            // comment loads clear and refill that list.
                            mData = content.getPost_comment();
                            mPostCommentAdapter.setNewData(mData);
                            ll_nodata.setVisibility(View.GONE);
                            picsFromCommon.clear();
                        }
                    } else {
                        ll_nodata.setVisibility(View.VISIBLE);
                        tv_nocommentdata.setText(R.string.comment_nodata);
                    }
                    // Verification title and sign for the loaded author.
                    initRenZhengInfo(content);
                    // showDialog closes the screen on confirm, but the lines below still run
                    // first.
                    if (content.getContent() == null) {
                        showDialog("此帖不存在");
                    }
                    // Server tags are drawn only when no cached tags came in the intent.
                    if (cacheTags.size() == 0) {
                        if (content.getTags() != null && content.getTags().size() > 0) {
                            rl_tag.setVisibility(View.INVISIBLE);
                            initTopItem(content.getTags());//初始化标签
                        } else {
                            rl_tag.setVisibility(View.INVISIBLE);
                        }
                    }

                    // From here on t_id holds the forum id, not the value from the intent.
                    t_id = content.getFid();
                    CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", t_id + "=t_id ,getPostInfo getHas_reward=", extBean.getHas_reward() + ", titleLocation[0]==   " + titleLocation[0] + ", titleLocation[1]==  " + titleLocation[1] + ", getIfcommonattach ==  " + content.getIfcommonattach());

                    tvTitle.setText(content.getTitle());
                    // Forum link shown only when getForum_is_show() is 1. The click picks the
                    // circle or forum page from getIs_circle().
                    if (content.getForum_is_show() == 1) {
                        //显示来自于
                        tv_comfrom.setText(content.getForum_name());
                        // 显示来自于的内容TExtview加上下划线
                        tv_comfrom.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                        tv_comfrom.getPaint().setAntiAlias(true);//抗锯齿
                        ll_comfrom.setVisibility(View.VISIBLE);
                        ll_comfrom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Circles go to HcCircleActivity_, and forums (is_circle 0) to
                                // TopicNewPlateActivity_ with the topic title. Other values do
                                // nothing.
                                if (content.getIs_circle() == 1) {
                                    HcCircleActivity_.intent(PostInfoNewActivity.this).tid(content.getFid()).start();
                                } else if (content.getIs_circle() == 0) {
                                    // 跳转到专区
                                    TopicNewPlateActivity_.intent(PostInfoNewActivity.this).tid(content.getFid()).title(content.getTopic_title()).start();
                                }
                            }
                        });
                    } else {
                        //隐藏来自于
                        ll_comfrom.setVisibility(View.GONE);
                    }
                    tv_shengming.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showshengmingDialog();//显示声明弹窗
                        }
                    });
                    // Title and author are written to both the in-body block and the collapsed
                    // title-bar block.
                    post_title.setText(content.getTitle());
                    tv_auther.setText(content.getAuthor());
                    main_tv_auther.setText(content.getAuthor());
                    if (TextUtils.isEmpty(content.getVerify_title())) {
                        tv_time.setText(content.getReadcount() + "阅读");
                        tv_posttime.setText("发帖时间：" + content.getCtime());
                    } else {
                        tv_time.setText(content.getReadcount() + "阅读");
                        tv_posttime.setText("发帖时间：" + content.getCtime());
                    }

                    // Author-bar line: time, read count and reply count joined with dots.
                    main_tv_time.setText(content.getCtime() + " ･ " + "阅" + content.getReadcount() + " ･ " + "评" + content.getPcounts());
                    // Avatars are loaded here only when the preview had none, so a preview avatar
                    // is not reloaded.
                    if (TextUtils.isEmpty(mInitPostData.getAvatar())) {
                        ImageLoader.getInstance().displayImage(content.getAvatar(), img_main, MyTool.getImageOptions());
                        ImageLoader.getInstance().displayImage(content.getAvatar(), main_img_main, MyTool.getImageOptions());
                    }

                    // A null body becomes "", but message was already taken above, so it stays ""
                    // as well.
                    if (content.getContent() == null) {
                        content.setContent("");
                    }
                    // The body is drawn only when no preview text was shown (the preview message
                    // is empty, and refresh clears it first) or when returning from the editor
                    // with edittype 1. edittype is reset so the next refresh follows the normal
                    // rule again.
                    if (mInitPostData.getMessage() == null || TextUtils.isEmpty(mInitPostData.getMessage()) || edittype == 1) {//没有预加载内容或是编辑改过来的帖子
                        edittype = 0;
                        // Under 500 characters with no "<img" goes into tv_content. A
                        // 300-character plain body uses the TextView, while the same body with one
                        // <img> tag, or any body of 500 characters or more, goes to the WebView.
                        if ((message.length() < 500) && (!message.contains("<img"))) {//判断帖子内容的截取，并做适配处理
                            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                            tv_content.setText(Html.fromHtml(message));
                            // Replaces the plain URLSpans from Html.fromHtml with routing spans.
                            getClickableHtmlInfo();
                            tv_content.setVisibility(View.VISIBLE);
                            CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "tv_content ", " load");
                        } else {
                            //补全相对链接，并加载css
                            String contents = message.replaceAll("href=\"forum.php", "href=\"https://app.board.example/forum.php");
                            // Relative forum.php and home.php links get an absolute host, since
                            // the page loads with a null base URL.
                            contents = contents.replaceAll("href=\"home.php", "href=\"https://app.board.example/home.php");
                            // The stylesheet from assets is prepended to the body.
                            contents = MyTool.readAssetsFile(PostInfoNewActivity.this, "style_1_common.css") + contents;
                            // Collected before loading, so an image tap in
                            // shouldOverrideUrlLoading can find its index.
                            getPicsFromContent(contents);
                            if (webView != null) {
                                String finalHtml = getHtmlData(contents);
                                // With a null base URL, relative addresses do not resolve, which
                                // is why the links above were made absolute.
                                webView.loadDataWithBaseURL(null, finalHtml, "text/html", "utf-8", null);

                                webView.setVisibility(View.VISIBLE);
                            }
                            CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "load  loadDataWithBaseURL = ");
                        }
                    }
                    // Marks that a body has been rendered.
                    load_more = 1;
                    extBean.getIs_saved();
                    // Sets both follow labels from extBean, whose value addArticleFocus later
                    // toggles.
                    if (extBean.getIs_focus() == 1) {
                        tv_focus.setText(getString(R.string.already_guanzhu));
                        main_tv_focus.setText(getString(R.string.already_guanzhu));
                    } else {
                        tv_focus.setText(getString(R.string.guanzhu));
                        main_tv_focus.setText(getString(R.string.guanzhu));
                    }
                    tv_dashang.setVisibility(View.VISIBLE);
                    // A closed thread shows a lock after the reply label. Reply buttons then open
                    // the closed-thread dialog.
                    if (content.getClosed() == 1) {
                        tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_lock_all), null);
                    } else {
                        tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    content.getIfcommonattach();
                    // Server attachments replace cached ones and become clickable, because they
                    // carry the aids needed for download.
                    if (content.getFujian() != null && content.getFujian().size() > 0) {//显示附件
                        ll_fujians.setVisibility(View.VISIBLE);
                        fujianDataList = content.getFujian();
                        // Lets attachment rows start the download flow.
                        canFujianClick = true;
                        initFujianItem();
                    } else {//隐藏附件
                        ll_fujians.setVisibility(View.GONE);
                    }
                    content.getPcounts();

                    // A vid above 0 shows a video cover at full width and half that height. For
                    // example, 1080 px gives 1080 x 540.
                    if (content.getVid() > 0) {
                        ll_video.setVisibility(View.VISIBLE);
                        //视频层显示处理
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_video.getLayoutParams();
                        // The cover keeps a 2:1 width-to-height shape.
                        layoutParams.height = scrWidth / 2;
                        layoutParams.width = scrWidth;
                        img_video.setLayoutParams(layoutParams);
                        // The first video picture, when present, overrides the thumbnail.
                        if (content.getPics_vedio().size() > 0)
                            content.setThumbnail(content.getPics_vedio().get(0));
                        ImageLoader.getInstance().displayImage(content.getThumbnail(), img_video, MyTool.getImageOptions());
                        ll_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the player with the post's vid as playid and the fixed
                                // position, classid and FromDeepLink extras.
                                intent = new Intent(PostInfoNewActivity.this, VideoSwitchActivity.class);
                                intent.putExtra("position", 0);
                                intent.putExtra("classid", 7);
                                intent.putExtra("FromDeepLink", 1);
                                intent.putExtra("playid", content.getVid());
                                startActivity(intent);
                            }

                        });

                    }
                    // getPics() must be non-null. A non-empty list rebuilds the image grid with
                    // the three-column cell width.
                    if (content.getPics().size() > 0) {

                        gv_img.setVisibility(View.VISIBLE);
                        // The last argument is passed straight to the grid adapter.
                        PostInfoImageGridGeneralAdapter adapter = new PostInfoImageGridGeneralAdapter(PostInfoNewActivity.this, content.getPics(), imgwidth, 1);
                        gv_img.setAdapter(adapter);
                    } else {
                        gv_img.setVisibility(View.GONE);
                    }
                    // 初始化点赞按钮
                    if (content.getIfzan() == 1) {
                        // The like icon reflects getIfzan() from this response, and the count
                        // comes from getZannum().
                        ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                    } else {
                        ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan), null, null, null);
                    }
                    // Written as text so an int count can be shown.
                    tv_post_zan.setText("" + content.getZannum());
                    //Vip设置
                    if (mGetPostContent.getData().getVip() != null) {
                        // VIP level 0 hides the level badge, levels 1 to 6 pick matching badges,
                        // and any other level shows the off badge without changing visibility.
                        switch (mGetPostContent.getData().getVip().getVip_level()) {
                            case 0:
                                vip_img1.setVisibility(View.GONE);
                                main_vip_img1.setVisibility(View.GONE);
                                vip_img1.setImageResource(R.mipmap.vip_off);
                                main_vip_img1.setImageResource(R.mipmap.vip_off);
                                break;
                            case 1:
                                vip_img1.setImageResource(R.mipmap.vip1);
                                main_vip_img1.setImageResource(R.mipmap.vip1);
                                break;
                            case 2:
                                vip_img1.setImageResource(R.mipmap.vip2);
                                main_vip_img1.setImageResource(R.mipmap.vip2);
                                break;
                            case 3:
                                vip_img1.setImageResource(R.mipmap.vip3);
                                main_vip_img1.setImageResource(R.mipmap.vip3);
                                break;
                            case 4:
                                vip_img1.setImageResource(R.mipmap.vip4);
                                main_vip_img1.setImageResource(R.mipmap.vip4);
                                break;
                            case 5:
                                vip_img1.setImageResource(R.mipmap.vip5);
                                main_vip_img1.setImageResource(R.mipmap.vip5);
                                break;
                            case 6:
                                vip_img1.setImageResource(R.mipmap.vip6);
                                main_vip_img1.setImageResource(R.mipmap.vip6);
                                break;
                            // Unknown levels get the off image.
                            default:
                                vip_img1.setImageResource(R.mipmap.vip_off);
                                main_vip_img1.setImageResource(R.mipmap.vip_off);
                                break;

                        }
                        // VIP type 1 and 2 show a second badge, any other type hides it.
                        switch (mGetPostContent.getData().getVip().getVip_type()) {
                            case 0:
                                vip_img2.setVisibility(View.GONE);
                                main_vip_img2.setVisibility(View.GONE);
                                break;
                            case 1:
                                vip_img2.setVisibility(View.VISIBLE);
                                vip_img2.setImageResource(R.mipmap.vip_year);
                                main_vip_img2.setVisibility(View.VISIBLE);
                                main_vip_img2.setImageResource(R.mipmap.vip_year);
                                break;
                            case 2:
                                vip_img2.setVisibility(View.VISIBLE);
                                vip_img2.setImageResource(R.mipmap.vip_permanent);
                                main_vip_img2.setVisibility(View.VISIBLE);
                                main_vip_img2.setImageResource(R.mipmap.vip_permanent);
                                break;
                            default:
                                vip_img2.setVisibility(View.GONE);
                                main_vip_img2.setVisibility(View.GONE);
                                break;
                        }
                    }
                    // Ends the pull-to-refresh spinner on success only.
                    mRefreshLayout.refreshComplete();
                } else if (data.getCode() == Constant.tokenGuoqi) {

                } else {
                    // Any other code shows the server message in showDialog, which closes the
                    // screen.
                    showDialog(mGetPostContent.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged, so the preview stays on screen.
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostInfo", error.toString());

            }
        });

        // 设置超时时间(60秒)和重试次数(0次)
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0));

        // The request is sent with the 60-second, no-retry policy set above.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * 查询权限
     */
    private void check_power() {
        // Asks which moderation actions the current user has on this thread.
        String url = "https://api.example/index.php/api/User/check_power?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id;
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "check_power", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "check_power", response);
                // Starts from an empty bean on each response, so rights missing from the new
                // answer disappear.
                permissionsData = new GetCheckPower.CheckPowerDataBean();
                GetCheckPower getCheckPower = MyTool.GsonToBean(response, GetCheckPower.class);
                // A failed parse keeps the empty bean, and the visibility check below then falls
                // back to the self-edit case.
                if (getCheckPower == null) {
                    CINAPP.getInstance().logE("网络请求", getResources().getString(R.string.error_message));
                } else {
                    if (getCheckPower.getCode() == Constant.Success) {
                        // Any success code enables the more-menu, even with an empty rights list.
                        isShow = true;
                        List<GetCheckPower.DataBean> data = getCheckPower.getData();
                        if (data != null && data.size() > 0) {
                            // Each known type string fills one bean with its title and, where
                            // present, a status. Unknown types are ignored, and a repeated type
                            // keeps the last entry.
                            for (GetCheckPower.DataBean item : data) {
                                if ("edit".equals(item.getType())) {
                                    GetCheckPower.EditBean bean = new GetCheckPower.EditBean();
                                    bean.setTitle(item.getTitle());
                                    permissionsData.setEdit(bean);
                                } else if ("delete".equals(item.getType())) {
                                    GetCheckPower.DeleteBean bean = new GetCheckPower.DeleteBean();
                                    bean.setTitle(item.getTitle());
                                    permissionsData.setDelete(bean);
                                } else if ("allowstickthread".equals(item.getType())) {
                                    GetCheckPower.TopBean bean = new GetCheckPower.TopBean();
                                    bean.setTitle(item.getTitle());
                                    bean.setStatus(item.getStatus());
                                    permissionsData.setTop(bean);
                                } else if ("allowdigestthread".equals(item.getType())) {
                                    GetCheckPower.DigestBean bean = new GetCheckPower.DigestBean();
                                    bean.setTitle(item.getTitle());
                                    bean.setStatus(item.getStatus());
                                    permissionsData.setDigest(bean);
                                } else if ("closed".equals(item.getType())) {
                                    GetCheckPower.ClosedBean bean = new GetCheckPower.ClosedBean();
                                    bean.setTitle(item.getTitle());
                                    bean.setStatus(item.getStatus());
                                    permissionsData.setClosed(bean);
                                } else if ("ban".equals(item.getType())) {
                                    GetCheckPower.YijianBean bean = new GetCheckPower.YijianBean();
                                    bean.setTitle(item.getTitle());
                                    bean.setStatus(item.getStatus());
                                    permissionsData.setBan(bean);
                                }
                            }
                            // The adapter is updated only when the list is non-empty, so replies
                            // keep their previous rights otherwise.
                            mPostCommentAdapter.setPermissionsData(permissionsData);
                            mPostCommentAdapter.notifyDataSetChanged();
                        }
                        // Empty-rights case with no effect on the state.
                        if (permissionsData.getEdit() == null && permissionsData.getTop() == null && permissionsData.getDelete() == null) {
                            permissionsData.getDigest();
                        }
                    }
                }
                // Edit, top, delete or digest rights show the manage entry. Failing that, the
                // thread's author gets it with a SelfBean titled for editing. Everyone else loses
                // it. zuozheId must hold a number here, because Integer.valueOf throws on null or
                // text.
                if (permissionsData != null && (permissionsData.getEdit() != null || permissionsData.getTop() != null || permissionsData.getDelete() != null || permissionsData.getDigest() != null)) {
                    tv_menu_manager.setVisibility(View.VISIBLE);
                    tv_menu_manager_line.setVisibility(View.VISIBLE);
                } else if (CINAPP.getInstance().getUId() == Integer.valueOf(zuozheId)) {
                    /**
                     * 如果拉取自己的权限 权限列表为空之后  自己就自己操作 不走接口
                     */
                    tv_menu_manager.setVisibility(View.VISIBLE);
                    tv_menu_manager_line.setVisibility(View.VISIBLE);
                    // With a SelfBean, manage() offers delete and edit even without moderator
                    // rights.
                    GetCheckPower.SelfBean selfBean = new GetCheckPower.SelfBean();
                    selfBean.setTitle("编辑");
                    permissionsData.setSelfBean(selfBean);
                } else {
                    // Closed and ban rights alone do not show the manage entry.
                    tv_menu_manager.setVisibility(View.GONE);
                    tv_menu_manager_line.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "aaa", volleyError.toString());
            }
        }) {
            // Form fields for the same user and thread, passed through getMethodPostMap.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", "" + post_id);
                CINAPP.getInstance().logE("aaa permissions", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the moderation popup at the bottom of mainLayout. It is built again on every call, so
     * the buttons and their labels follow the current permissionsData.
     */
    public void manage() {
        // A new PopupWindow each time. The old field value is simply replaced.
        manage_pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.ipopwin_manage, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        manage_pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        manage_pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable lets the outside-touch setting close the popup.
        manage_pop.setBackgroundDrawable(new BitmapDrawable());
        manage_pop.setFocusable(true);
        manage_pop.setOutsideTouchable(true);
        manage_pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView btn_ping = (TextView) view.findViewById(R.id.tv_btn_ping);
        TextView btn_ping_list = (TextView) view.findViewById(R.id.tv_btn_ping_list);
        // Both scoring buttons are hidden in this popup.
        btn_ping.setVisibility(View.GONE);
        btn_ping_list.setVisibility(View.GONE);
        btn_ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfen();
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn_ping_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfenList();
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        TextView btn1 = (TextView) view.findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current top status. setTop maps status 1 to is_collect "2" and
                // anything else to "1".
                setTop(permissionsData.getTop().getStatus());
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        TextView btn2 = (TextView) view.findViewById(R.id.btn2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same status mapping for digest.
                digestPost(permissionsData.getDigest().getStatus());
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        TextView btn3 = (TextView) view.findViewById(R.id.btn3);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion asks for confirmation first. Only the positive button calls deletePost.
                android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(PostInfoNewActivity.this)
                        .setMessage("确定要删除本帖吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deletePost();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create();
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                // Reaches into the dialog's private mAlert and mMessageView fields to set the
                // message size to 16 dp. If those fields are not found, the exception is caught
                // and the default size remains.
                try {
                    Field mAlert = android.support.v7.app.AlertDialog.class.getDeclaredField("mAlert");
                    mAlert.setAccessible(true);
                    Object mAlertController = mAlert.get(dialog);
                    Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
                    mMessage.setAccessible(true);
                    TextView mMessageView = (TextView) mMessage.get(mAlertController);
                    mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        TextView btn4 = (TextView) view.findViewById(R.id.btn4);
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor on the post's own pid with flag 0, and result code 0 reloads
                // the post.
                EditPostInfoActivity_.intent(PostInfoNewActivity.this).tid(post_id).pid(content.getPid()).flag(0).startForResult(0);
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        TextView btn5 = (TextView) view.findViewById(R.id.btn5);
        // With no close right, or status 1, the button offers closing with a lock icon; otherwise
        // it offers opening with an unlock icon.
        if (permissionsData.getClosed() == null || permissionsData.getClosed().getStatus() == 1) {
            btn5.setText("关闭");
            btn5.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_lock), null, null);
        } else {
            btn5.setText("打开");
            btn5.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_un_lock), null, null);
        }
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close/open choice is made in showCloseDialog, which dismisses this popup
                // after sending.
                showCloseDialog();
            }
        });
        TextView btn_no = (TextView) view.findViewById(R.id.btn_no);
        final TextView btn6 = (TextView) view.findViewById(R.id.btn6);
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ban also asks for confirmation. Only the positive button calls fengshaPost.
                AlertDialog dialog = new AlertDialog.Builder(PostInfoNewActivity.this)
                        .setMessage("您的操作将会对此用户禁言，同时清空其近3天内的发帖内容!")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                fengshaPost();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                try {
                    Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                    mAlert.setAccessible(true);
                    Object mAlertController = mAlert.get(dialog);
                    Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
                    mMessage.setAccessible(true);
                    TextView mMessageView = (TextView) mMessage.get(mAlertController);
                    mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // Tapping the dimmed area or the cancel button only closes the popup.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        // Top and digest buttons show the server's title text when present.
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
        // Delete appears with a delete right or a SelfBean.
        if (permissionsData.getDelete() != null) {
            btn3.setVisibility(View.VISIBLE);
        } else {
            btn3.setVisibility(View.GONE);
            if (permissionsData.getSelfBean() != null) {
                btn3.setVisibility(View.VISIBLE);
            } else {
                btn3.setVisibility(View.GONE);
            }
        }
        // Edit appears with an edit right or a SelfBean, and close/open only with an edit right.
        if (permissionsData.getEdit() != null) {
            btn5.setVisibility(View.VISIBLE);
            btn4.setVisibility(View.VISIBLE);
        } else {
            btn4.setVisibility(View.GONE);
            btn5.setVisibility(View.GONE);
            if (permissionsData.getSelfBean() != null) {
                btn4.setVisibility(View.VISIBLE);
            } else {
                btn4.setVisibility(View.GONE);
            }
        }
        // Ban appears only with the ban right.
        if (permissionsData.getBan() != null) {
            btn6.setVisibility(View.VISIBLE);
        } else {
            btn6.setVisibility(View.GONE);
        }

        // Slides the panel in before showing it at the bottom.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(PostInfoNewActivity.this, R.anim.activity_translate_in));
        manage_pop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Closes the loading dialog, stops video players and cancels queued requests whose tag is this
     * activity when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Also ends a share's progress dialog when the share app takes the foreground.
        pd.dismiss();
        // Jzvd.releaseAllVideos stops playback so no sound continues in the background.
        Jzvd.releaseAllVideos();
        // Volley's cancelAll(tag) removes requests tagged with this object. Requests that are
        // already answered still run their callbacks.
        requestQueue.cancelAll(this);
    }

    /**
     * Opens the bottom share dialog with the title, summary, picture and a link that carries the
     * current uid. Callers check first that share_url is non-empty.
     */
    private void ToShare() {
        String url = extBean.getShare_url();
        // The same query rule as the share board: "?" after position 0 appends with "&", otherwise
        // with "?".
        if (url.indexOf("?") > 0) {
            url = url + "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            url = url + "?shareuid=" + CINAPP.getInstance().getUId();
        }
        // The picture is set only when one exists, and the rest of the fields are always copied.
        ShareModel model = new ShareModel();
        if (!TextUtils.isEmpty(extBean.getShare_pic())) {
            model.sharePic = extBean.getShare_pic();
        }
        model.shareDes = extBean.getShare_summary();
        model.shareTitle = extBean.getShare_title();
        model.shareUrl = url;
        // ShareDialog receives the finished model, and an outside tap cancels it.
        Dialog dialog = new ShareDialog(PostInfoNewActivity.this, R.style.DialogBottomTheme, model);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shares directly to the WEIXIN platform with the app icon as a fallback thumbnail. A missing
     * share URL stops with a toast.
     */
    private void ToShareWeixin() {
        UMImage image;
        if (!TextUtils.isEmpty(extBean.getShare_pic())) {
            image = new UMImage(this, extBean.getShare_pic());
        } else {
            image = new UMImage(this, R.mipmap.ic_launcher);
        }
        String urlStr = extBean.getShare_url();
        // Checked before the query is appended, so an unloaded post never reaches the share call.
        if (TextUtils.isEmpty(urlStr)) {
            showToast("获取分享地址失败");
            return;
        }
        if (urlStr.indexOf("?") > 0) {
            urlStr = urlStr + "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            urlStr = urlStr + "?shareuid=" + CINAPP.getInstance().getUId();
        }
        UMWeb web = new UMWeb(urlStr);
        web.setTitle(extBean.getShare_title());
        web.setDescription(extBean.getShare_summary());
        web.setThumb(image);

        // Uses the same CustomShareListener as the share board.
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform)
                .withMedia(web)
                .setCallback(new CustomShareListener(PostInfoNewActivity.this))
                .share();
    }

    /**
     * Routes returns from other screens by request code. Most codes reload the post or the
     * replies, and 1011 and 333 start uploads of picked images or files.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "onActivityResult", "requestCode = " + requestCode);
        // The share SDK receives every result first so its own callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 444 is the full-screen reply editor, and replies reload whatever its result.
        if (requestCode == 444) {
            refreshType = 1;
            page = 1;
            getPostCommentList();
        } else if (requestCode == 10103 && resultCode == RESULT_OK) {
            // no further handling for this result
        } else if (requestCode == 321 && resultCode == 234) {

            // 321 with result 234 reloads both the replies and the post.
            refreshType = 1;
            page = 1;
            getPostCommentList();
            getPostInfo();

            return;
        } else if (requestCode == 123) {

            // 123 comes from the author page, and the post is reloaded on return.
            getPostInfo();

            return;
        } else if (requestCode == 0) {

            // 0 comes from web pages and the editor. edittype=1 makes getPostInfo redraw the body
            // even when a preview exists.
            edittype = 1;
            getPostInfo();

            return;
        } else if (requestCode == 1011) {
            // 1011 is the gallery picker from tv_img. Every picked item is uploaded as type 2.
            if (resultCode == RESULT_OK) {
                uploadCount = 0;
                isPdCancel = false;

                // obtainMultipleResult reads the picked media from the result intent.
                List<LocalMedia> imagesList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia localMedia : imagesList) {
                    uploadCount++;
                    // The count is raised before each upload starts, and the completion decrements
                    // are posted to the UI thread, so they cannot run before this loop ends. The
                    // last completion therefore sees the full count.
                    uploadOssFile(null, new SelectMediaData(2, localMedia));
                }
            }
        } else if (requestCode == 333 && resultCode == RESULT_OK) {
            // 333 is the file picker. "paths" holds the chosen file paths.
            List<String> list = data.getStringArrayListExtra("paths");
            // An alias of selectFileList, which is cleared each time the reply popup opens.
            List<SelectMediaData> finalLocalMedias = selectFileList;
            uploadCount = 0;
            isPdCancel = false;

            for (String file : list) {
                CINAPP.getInstance().logE("LeonFilePicker", file);
                LocalMedia media = new LocalMedia(file, 0, 0, "");
                // Paths already in the attached list are skipped, so picking the same file twice
                // uploads it once.
                SelectMediaData nowMedia = MyTool.isInSelectList(finalLocalMedias, media);

                //只有不在已选列表的才需要上传
                if (nowMedia == null) {

                    uploadCount++;
                    uploadOssFile(null, new SelectMediaData(4, media));

                }
            }
        }else if(requestCode == 1206){
            // 1206 comes from the VIP center opened by the download dialog. The post reloads so
            // its state follows the user's new status.
            getPostInfo();
        }
    }

    /**
     * Asks the server to reopen the thread, with notice, reason and the access credentials. The
     * close dialog's widgets must exist, because rb_tell, dates_spinner and et_close_liyou are
     * read when the form is built.
     */
    private void set_open() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/topic_post/set_close_open",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "set_open", s);
                        ReturnData resultData = MyTool.GsonToBean(s, ReturnData.class);

                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (resultData.getCode() == Constant.Success) {
                            showToast(resultData.getMsg());
                        }
                        // The post and rights reload after any answer, so the lock icon and the
                        // close/open label follow the server.
                        getPostInfo();

                        check_power();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "set_open", volleyError.toString());
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("user_id", "" + CINAPP.getInstance().getUId());
                paramsMap.put("tid", "" + post_id);
                // is_collect "2" opens the thread, and set_close sends "1".
                paramsMap.put("is_collect", "" + "2");


                // The checkbox decides whether the author is notified.
                if (rb_tell.isChecked()) {
                    paramsMap.put("ifnotice", "1");
                } else {
                    paramsMap.put("ifnotice", "0");
                }

                // Spinner position 0 to 3 maps to 1, 7, 30 and 90 days ahead, and any other
                // position to an empty value.
                switch (dates_spinner.getSelectedItemPosition()) {
                    case 0:
                        paramsMap.put("expiration", "" + MyTool.getDateAfter(new Date(), 1));
                        break;
                    case 1:
                        paramsMap.put("expiration", "" + MyTool.getDateAfter(new Date(), 7));
                        break;
                    case 2:
                        paramsMap.put("expiration", "" + MyTool.getDateAfter(new Date(), 30));
                        break;
                    case 3:
                        paramsMap.put("expiration", "" + MyTool.getDateAfter(new Date(), 90));
                        break;
                    default:
                        paramsMap.put("expiration", "" + "");
                        break;
                }

                // The expiration is put again as an empty string, so this request sends no date.
                paramsMap.put("expiration", "");
                paramsMap.put("reason", et_close_liyou.getText().toString());

                paramsMap.put("accessToken", CINAPP.getInstance().getAccessToken());
                paramsMap.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "set_open tid = " + post_id);
                return CINAPP.getInstance().getMethodPostMap(paramsMap);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Same endpoint as set_open with is_collect "1". The spinner's expiration is sent as chosen.
     */
    private void set_close() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/topic_post/set_close_open",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "set_close", s);
                        ReturnData resultData = MyTool.GsonToBean(s, ReturnData.class);

                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (resultData.getCode() == Constant.Success) {
                            showToast(resultData.getMsg());
                        }
                        getPostInfo();

                        check_power();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "set_close", volleyError.toString());
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("user_id", "" + CINAPP.getInstance().getUId());
                paramsMap.put("tid", "" + post_id);
                // is_collect "1" closes the thread.
                paramsMap.put("is_collect", "" + "1");

                if (rb_tell.isChecked()) {
                    paramsMap.put("ifnotice", "1");
                } else {
                    paramsMap.put("ifnotice", "0");
                }

                // Position 0 to 3 gives a date 1, 7, 30 or 90 days from now.
                switch (dates_spinner.getSelectedItemPosition()) {
                    case 0:
                        paramsMap.put("expiration", "" + MyTool.getDateAfter(new Date(), 1));
                        break;
                    case 1:
                        paramsMap.put("expiration", "" + MyTool.getDateAfter(new Date(), 7));
                        break;
                    case 2:
                        paramsMap.put("expiration", "" + MyTool.getDateAfter(new Date(), 30));
                        break;
                    case 3:
                        paramsMap.put("expiration", "" + MyTool.getDateAfter(new Date(), 90));
                        break;
                    default:
                        paramsMap.put("expiration", "" + "");
                        break;
                }

                paramsMap.put("reason", et_close_liyou.getText().toString());

                paramsMap.put("accessToken", CINAPP.getInstance().getAccessToken());
                paramsMap.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "set_close tid = " + post_id);
                return CINAPP.getInstance().getMethodPostMap(paramsMap);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Saves or unsaves the thread. On a success code or 201, extBean's saved flag is updated so
     * the next toggle goes the other way.
     */
    private void addArticleCollections(final int is_collect) {
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "https://app.forum.example/index.php/api/topic_post/doCollect, addArticleCollections", "is_collect = " + is_collect + ", is_saved = " + extBean.getIs_saved());

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/topic_post/doCollect",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "addArticleCollections", s);
                        ReturnData resultData = MyTool.GsonToBean(s, ReturnData.class);

                        // A null parse shows the generic error and leaves is_saved as it was.
                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (resultData.getCode() == Constant.Success || resultData.getCode() == 201) {
                            showToast(resultData.getMsg());
                            // is_saved follows the requested state, not a value from the response.
                            if (is_collect == 1) {
                                extBean.setIs_saved(1);
                            } else {
                                extBean.setIs_saved(0);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "addArticleCollections", volleyError.toString());
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("user_id", "" + CINAPP.getInstance().getUId());
                paramsMap.put("tid", "" + post_id);
                // The first is_collect is overwritten below: 1 (save) is sent as "2" and 0
                // (unsave) as "1".
                paramsMap.put("is_collect", "" + is_collect);

                if (is_collect == 1) {//收藏
                    paramsMap.put("is_collect", "2");
                } else {
                    paramsMap.put("is_collect", "1");
                }
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "user_id = " + CINAPP.getInstance().getUId() + ", " + "article_id = " + post_id + ", " + "is_collect = " + is_collect);

                // getMethodPostMap is applied to the map twice.
                return CINAPP.getInstance().getMethodPostMap(CINAPP.getInstance().getMethodPostMap(paramsMap));
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Loads one page of replies and either appends it or replaces the list, then redraws the sort
     * label and the empty state. Reset page and refreshType before calling it for a reload.
     */
    private void getPostCommentList() {
        // Refetches the shared queue each time.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        String comentListUrl;

        // refreshType 3 always asks for page 1, and every other value asks for the page field.
        if (refreshType == 3) {

            comentListUrl = "https://app.forum.example/index.php/api/post_comment/getCommentList" + "?accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&my_user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&sort="+sort+"&page=1";

        } else {

            comentListUrl = "https://app.forum.example/index.php/api/post_comment/getCommentList" + "?accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&my_user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&sort="+sort+"&page=" + page;

        }
        // The author filter uses content's author id, so the "mine" tab shows the thread author's
        // replies.
        if(ifhostonly>0){
            comentListUrl+="&user_id="+content.getAuthorid();
        }

        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostCommentList", "tid=" + post_id + "&sort=" + sort + "&page=" + page + " , refreshType =" + refreshType);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(comentListUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostCommentList", s);
                        // A null parse only shows a toast. The lines after the branch still end
                        // the spinners and update the empty state.
                        GetPostCommentList resultData = MyTool.GsonToBean(s, GetPostCommentList.class);

                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (resultData.getCode() == Constant.Success) {
                            CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostCommentList    refreshType = " + refreshType);

                            // A load-more page is appended. A reload clears mData and refills it,
                            // then sets it as the adapter data again.
                            if (refreshType == 2) {
                                mPostCommentAdapter.addData(resultData.getData());
                                mPostCommentAdapter.loadMoreComplete();
                            } else {
                                // Cleared before the new items are added, so a reload never mixes
                                // in old pages.
                                mData.clear();
                                mData.addAll(resultData.getData());
                                mPostCommentAdapter.setNewData(mData);
                            }

                            CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostCommentList", resultData.getData().size() + " , resultData.getData().size() < CINAPP.page_size =" + (resultData.getData().size() < CINAPP.page_size));
                            // Fewer items than CINAPP.page_size means the last page. For example,
                            // a page_size of 10 and 7 items ends loading more.
                            if (resultData.getData().size() < CINAPP.page_size) {
                                mPostCommentAdapter.loadMoreEnd(false);
                                //数据全部加载完毕
                            }
                            mRefreshLayout.refreshComplete();
                        } else {
                            // An error code on page 1 empties the list. On a later page the list
                            // is kept and loading more simply ends.
                            if (page == 1) {
                                mData.clear();
                            }
                            if (threadList != null) {
                                threadList.size();
                            }


                            mPostCommentAdapter.notifyDataSetChanged();
                            mPostCommentAdapter.loadMoreEnd(false);

                        }

                        // The label and icon follow the sort that was sent.
                        if ("1".equals(sort)) {
                            tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_desc), null, null, null);
                            tv_sort.setText("倒序");
                        } else {
                            tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_asc), null, null, null);
                            tv_sort.setText("正序");
                        }

                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();

                        // With no rows the empty hint shows and the load-more footer is removed
                        // (loadMoreEnd(true)).
                        if (mPostCommentAdapter.getData().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            tv_nocommentdata.setText(R.string.comment_nodata);
                            mPostCommentAdapter.loadMoreEnd(true);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostCommentList", volleyError.toString());

                        // On a network error only the spinners and the empty hint are updated, and
                        // the list keeps what it had.
                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();

                        if (mPostCommentAdapter.getData().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            tv_nocommentdata.setText(R.string.comment_nodata);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }
                });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Follows or unfollows the author in zuozheId. The direction comes from extBean's current
     * flag, and both follow labels are updated on a success code or 201.
     */
    private void addArticleFocus(final View v) {
        int is_focus;
        // Flag 1 (following) sends an unfollow, anything else a follow.
        if (extBean.getIs_focus() == 1) {
            is_focus = 0;
        } else {
            is_focus = 1;
        }
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "addArticleFocus", "is_focus = " + is_focus + ", url = https://app.forum.example/index.php/api/User/doFollow");
        final int finalIs_focus = is_focus;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/User/doFollow",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "addArticleFocus", s);
                        ReturnData resultData = MyTool.GsonToBean(s, ReturnData.class);

                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (resultData.getCode() == Constant.Success || resultData.getCode() == 201) {
                            // The labels are written directly, and the flag on extBean is set so
                            // the next tap reverses it.
                            if (finalIs_focus == 1) {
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
                            } catch (Exception ex) {

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "addArticleFocus", volleyError.toString());
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("user_id", "" + CINAPP.getInstance().getUId());
                // zuozheId must be set, and getPostInfo fills it from the post when the intent did
                // not.
                paramsMap.put("to_uid", zuozheId);
                // is_collect "1" unfollows and "2" follows.
                if (finalIs_focus == 0) {
                    paramsMap.put("is_collect", "1");
                } else {
                    paramsMap.put("is_collect", "2");
                }

                return CINAPP.getInstance().getMethodPostMap(paramsMap);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Scores the post itself: pid -1 and target -1, and the target then resolves to the post's
     * uid.
     */
    private void pingfen() {
        showPingfenDialog(-1);

    }

    private void dashang(View view) {

        showDashangDialog();

    }

    /**
     * Shows the scores of the post's own pid.
     */
    private void pingfenList() {

        showPingfenListDialogDialog(content.getPid());

    }

    private void dashangList(View view) {

        showDashangListDialogDialog();

    }

    /**
     * Resets the pid to the post (-1) and takes to_id as the target user. A negative value means
     * the post's author.
     */
    private void showPingfenDialog(int to_id) {
        //发帖评分
        pingfen_pid = -1;
        pingfen_to_uid = to_id;
        showPingfenDialog();

    }


    /**
     * Shows the scoring dialog for the target held in pingfen_pid and pingfen_to_uid. The dialog
     * is built once, and the hint and fields are refreshed on every call.
     */
    private void showPingfenDialog() {

        // A negative target falls back to the post's uid, which exists only after getPostInfo.
        if (pingfen_to_uid < 0) {
            pingfen_to_uid = content.getUid();
        }
        // The views are created once and kept in fields, so later calls only update text.
        if (pinfenDialog == null) {
            View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen, null);

            ping_hint = dialogview.findViewById(R.id.ping_hint);
            et_pingfen = dialogview.findViewById(R.id.et_pingfen);
            et_liyou = dialogview.findViewById(R.id.et_liyou);
            TextView tv_cancel = dialogview.findViewById(R.id.tv_cancel);
            pingfen_tv_ok = dialogview.findViewById(R.id.tv_ok);

            TextView tv_suiji = dialogview.findViewById(R.id.tv_suiji);

            tv_suiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks one of the canned reasons at random.
                    Random random = new Random();//生成随机数
                    et_liyou.setText(word[random.nextInt(word.length)]);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0);
                    pinfenDialog.dismiss();
                }
            });
            // The OK button reads the target fields at tap time, so the target set by the latest
            // call is the one scored.
            pingfen_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pingfen(pingfen_pid, pingfen_to_uid);
                }
            });
            pinfenDialog = new Dialog(this, R.style.DialogTheme);
            pinfenDialog.setContentView(dialogview);
            pinfenDialog.setCanceledOnTouchOutside(true);
        }
        // Before getScoreBase answers, an empty bean supplies the hint values.
        if (mRemainCreditData == null) {
            mRemainCreditData = new RemainCreditData.DataBean();
        }
        // The hint shows the highest, lowest, used and available values from getScoreBase.
        ping_hint.setText(getString(R.string.ping_hint, mRemainCreditData.getHighest() + "", mRemainCreditData.getLowest() + "", mRemainCreditData.getUsed() + "", mRemainCreditData.getUserful() + ""));


        // The score and reason are cleared on each open.
        et_pingfen.setText("");
        et_liyou.setText("");
        if (!pinfenDialog.isShowing()) {
            pinfenDialog.show();
        }

    }

    /**
     * Builds rows of three radio buttons from extnums. Row i carries extnums[3i], [3i+1] and
     * [3i+2], and a button's tag holds its row so the listener can find its amount. For example, 9
     * amounts give 3 full rows.
     */
    private void initDashangRadio(LinearLayout ll, final List<String> extnums) {
        ll.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);

        // The row count is extnums.size() / 3 in integer arithmetic, before Math.round. For
        // example, 8 amounts give 2 rows.
        for (int i = 0; i < Math.round(extnums.size() / 3); i++) {

            RadioGroup mRadioGroup_data = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.dialog_dashang_radiogroup, null);
            RadioButton rb_dashang1 = mRadioGroup_data.findViewById(R.id.rb_dashang1);
            RadioButton rb_dashang2 = mRadioGroup_data.findViewById(R.id.rb_dashang2);
            RadioButton rb_dashang3 = mRadioGroup_data.findViewById(R.id.rb_dashang3);

            // The row index is stored on each button so one listener pattern can compute the
            // amount.
            rb_dashang1.setTag(i);//每组
            rb_dashang2.setTag(i);
            rb_dashang3.setTag(i);

            // Inserted at index i, so mRadioGroup's order matches the rows on screen.
            mRadioGroup.add(i, mRadioGroup_data);

            ll.addView(mRadioGroup_data, params);

            // Every row but the last shows three amounts.
            if (i < Math.round(extnums.size() / 3) - 1) {
                rb_dashang1.setText(extnums.get(i * 3 + 0) + "海川分");
                rb_dashang2.setText(extnums.get(i * 3 + 1) + "海川分");
                rb_dashang3.setText(extnums.get(i * 3 + 2) + "海川分");
            } else {
                // Last row: a remainder of 0 shows three buttons, 1 hides the third and 2 hides
                // the second and third.
                if (extnums.size() % 3 == 0) {//都不隐藏
                    rb_dashang1.setText(extnums.get(i * 3 + 0) + "海川分");
                    rb_dashang2.setText(extnums.get(i * 3 + 1) + "海川分");
                    rb_dashang3.setText(extnums.get(i * 3 + 2) + "海川分");
                } else if (extnums.size() % 3 == 1) {//只显示前两个
                    rb_dashang1.setText(extnums.get(i * 3 + 0) + "海川分");
                    rb_dashang2.setText(extnums.get(i * 3 + 1) + "海川分");
                    rb_dashang3.setVisibility(View.GONE);
                } else if (extnums.size() % 3 == 2) {//只显示第一个
                    rb_dashang1.setText(extnums.get(i * 3 + 0) + "海川分");
                    rb_dashang2.setVisibility(View.GONE);
                    rb_dashang3.setVisibility(View.GONE);

                }
            }

            /**
             * 给RadioButton设置监听
             */
            rb_dashang1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecks reach this listener with false and are ignored. A check copies the
                    // amount into et_dashang and clears the other rows.
                    if (isChecked) {
                        int ii = (Integer) buttonView.getTag();
                        dashang = extnums.get(ii * 3);
                        et_dashang.setText(dashang);
                        redioCheck(ii);
                    }
                }
            });
            rb_dashang2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        int ii = (Integer) buttonView.getTag();

                        dashang = extnums.get(ii * 3 + 1);
                        et_dashang.setText(dashang);
                        redioCheck(ii);
                    }
                }
            });
            rb_dashang3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        int ii = (Integer) buttonView.getTag();

                        dashang = extnums.get(ii * 3 + 2);

                        et_dashang.setText(dashang);
                        redioCheck(ii);
                    }
                }
            });
        }
    }

    /**
     * Clears every row except position, so only one amount stays checked across the separate
     * RadioGroups.
     */
    private void redioCheck(int position) {
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "redioCheck position = " + position);
        for (int i = 0; i < mRadioGroup.size(); i++) {
            // clearCheck triggers the button listeners with false, which they ignore, so this does
            // not recurse.
            if (i != position) {//除了自己，其余全体未选中状态
                mRadioGroup.get(i).clearCheck();
            }
        }
    }

    /**
     * Shows the credit-transfer dialog. It is built once with the amounts from Constant.EXTNUMS,
     * and every opening clears the checked amounts.
     */
    private void showDashangDialog() {

        if (dashangDialog == null) {
            View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_dashang, null);


            LinearLayout ll_dashang_radio = dialogview.findViewById(R.id.ll_dashang_radio);
            // Runs once, together with the one-time dialog build.
            initDashangRadio(ll_dashang_radio, Constant.EXTNUMS);

            TextView tv_cancel = dialogview.findViewById(R.id.tv_cancel);
            et_dashang = dialogview.findViewById(R.id.et_dashang);
            dashang_tv_ok = dialogview.findViewById(R.id.tv_ok);


            // The reward dialog keeps its reason field in et_dashang_liyou, apart from the rating
            // dialog's et_liyou.
            et_dashang_liyou = (EditText) dialogview.findViewById(R.id.et_liyou);

            TextView tv_suiji = dialogview.findViewById(R.id.tv_suiji);
            et_dashang_liyou.setVisibility(View.VISIBLE);
            tv_suiji.setVisibility(View.VISIBLE);
            tv_suiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Random random = new Random();//生成随机数
                    et_dashang_liyou.setText(Constant.WORD[random.nextInt(Constant.WORD.length)]);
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
                    // OK stays disabled until dashang's request answers, so one tap sends one
                    // request.
                    dashang_tv_ok.setClickable(false);

                    dashang();
                }
            });
            dashangDialog = new Dialog(this, R.style.DialogTheme);
            dashangDialog.setContentView(dialogview);
            dashangDialog.setCanceledOnTouchOutside(true);
        }
        // Unchecks every row on each open. The last typed amount stays in et_dashang.
        for (int i = 0; i < mRadioGroup.size(); i++) {
            mRadioGroup.get(i).clearCheck();
        }
        if (!dashangDialog.isShowing()) {
            dashangDialog.show();

        }
    }

    /**
     * Shows the score history of pid in a dialog built once. The load is started after showing, so
     * the list fills in place.
     */
    private void showPingfenListDialogDialog(int pid) {
        if (pingfenListDialog == null) {
            View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen_list, null);
            pingfenListDialog = new Dialog(this, R.style.DialogTheme);
            pingfenListDialog.setContentView(dialogview);
            pingfenListDialog.setCanceledOnTouchOutside(true);

            tv_nodata = dialogview.findViewById(R.id.tv_nodata);
            TextView tv_close = dialogview.findViewById(R.id.tv_close);
            TextView tv_title = dialogview.findViewById(R.id.tv_title);
            pingfen_listview = dialogview.findViewById(R.id.listview);
            tv_title.setText("评分列表");
            tv_nodata.setText("暂无评分数据");
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pingfenListDialog.dismiss();
                }
            });

            // The adapter starts on the current pingfenListData. Responses then replace its data
            // through setPingfenListData.
            mPingfenListAdapter = new PingfenListAdapter(PostInfoNewActivity.this, pingfenListData);
            pingfen_listview.setAdapter(mPingfenListAdapter);
        }
        if (!pingfenListDialog.isShowing()) {
            pingfenListDialog.show();

        }
        // A negative to_uid turns pingfen into a GET of the score list.
        pingfen(pid, -1);
    }

    /**
     * Shows the transfer history in the same list layout, then loads it.
     */
    private void showDashangListDialogDialog() {
        if (dashanListListDialog == null) {
            View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen_list, null);
            dashanListListDialog = new Dialog(this, R.style.DialogTheme);
            dashanListListDialog.setContentView(dialogview);
            dashanListListDialog.setCanceledOnTouchOutside(true);

            tv_nodashangdata = dialogview.findViewById(R.id.tv_nodata);
            TextView tv_close = dialogview.findViewById(R.id.tv_close);
            TextView tv_title = dialogview.findViewById(R.id.tv_title);
            tv_title.setText("打赏列表");
            tv_nodashangdata.setText("暂无打赏数据");
            dashang_listview = dialogview.findViewById(R.id.listview);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dashanListListDialog.dismiss();
                }
            });

            mDashangListAdapter = new DashangListAdapter(PostInfoNewActivity.this, dashangListData);
            dashang_listview.setAdapter(mDashangListAdapter);
        }
        if (!dashanListListDialog.isShowing()) {
            dashanListListDialog.show();

        }
        // Loads on every opening, so the list is current.
        daShangList();
    }

    /**
     * Fetches the transfer history of the thread and toggles the list or the "no data" text.
     */
    private void daShangList() {

        final String url = "https://app.forum.example/index.php/api/topic_post/get_reward_history?tid=" + post_id;
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "daShangList", " url = " + url);
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "daShangList", response);
                ReturnData ret = MyTool.GsonToBean(response, ReturnData.class);
                // The code is checked with ReturnData before the full parse.
                if (ret != null && ret.getCode() == Constant.Success) {
                    GetPostDashangList mGetPostContent = MyTool.GsonToBean(response, GetPostDashangList.class);
                    if (mGetPostContent != null && mGetPostContent.getCode() == Constant.Success) {
                        // The field is replaced with the parsed list and handed to the adapter.
                        dashangListData = mGetPostContent.getData();
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "dashangListData.size() = ", dashangListData.size() + "");
                        mDashangListAdapter.setDashangListData(dashangListData);
                        mDashangListAdapter.notifyDataSetChanged();

                    } else {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "Error daShangList dashangListData = null");
                    }
                } else {
                    CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "Error daShangList dashangListData = null");
                }
                // Visibility uses the field, so when a load fails the previous list stays shown.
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
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "daShangList", error.toString());
                if (dashangListData.size() > 0) {
                    tv_nodashangdata.setVisibility(View.GONE);
                    dashang_listview.setVisibility(View.VISIBLE);
                } else {
                    tv_nodashangdata.setVisibility(View.VISIBLE);
                    dashang_listview.setVisibility(View.GONE);
                }
            }
        }) {
            // The getParams map is empty, and its only effect is the log line.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mParams = new HashMap<>();
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "daShangList", MyTool.MapToString(mParams));
                return CINAPP.getInstance().getMethodPostMap(mParams);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);

    }



    // A negative to_uid loads the rating list of the reply; otherwise a rating is submitted.
    private void pingfen(final int pid, final int to_uid) {
        // The dialog's OK button is disabled until this request answers, which blocks double
        // submits.
        if (null != pingfen_tv_ok) pingfen_tv_ok.setClickable(false);
        String url;
        int method;
        // Listing is a GET with the pid in the query. Submitting is a POST whose fields come from
        // getParams.
        if (to_uid < 0) {
            url    = CINAPP.getInstance().getMethodGETUrl("https://apptop.chemforum.example/index.php/api/topic_post/scoreList?pid=" + pid);
            method = Request.Method.GET;
        } else {
            url    = "https://apptop.chemforum.example/index.php/api/topic_post/score";
            method = Request.Method.POST;
        }
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "pingfen", " url = " + url);
        StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "pingfen", response);
                // Re-enabled on every answer, success or not.
                if (null != pingfen_tv_ok) pingfen_tv_ok.setClickable(true);
                ReturnData mBean = MyTool.GsonToBean(response, ReturnData.class);
                if (null == mBean) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    try {
                        if (mBean.getCode() == Constant.Success) {
                            // A positive target means a submitted score: toast, close the dialog,
                            // refresh the limits and, for a reply, reload the replies.
                            if (to_uid > 0) {
                                showToast(mBean.getMsg());
                                if (pinfenDialog.isShowing()) {
                                    imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0);
                                    pinfenDialog.dismiss();
                                }
                                // The limits change after scoring, so they are fetched again for
                                // the next hint.
                                getScoreBase();
                                // A pid above 0 means a reply was scored, and its row's score
                                // display needs the list reloaded.
                                if (pid > 0) {
                                    refreshType = 1;
                                    page        = 1;
                                    getPostCommentList();
                                }
                            } else {
                                // The list response is parsed into GetPostPingfenList and handed
                                // to the adapter.
                                GetPostPingfenList mList = MyTool.GsonToBean(response, GetPostPingfenList.class);
                                if (null == mList) showToast(getResources().getString(R.string.error_message));
                                pingfenListData = mList.getData();
                                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "pingfenListData.size() = ", "" + pingfenListData.size());
                                mPingfenListAdapter.setPingfenListData(pingfenListData);
                                mPingfenListAdapter.notifyDataSetChanged();
                            }
                        } else showToast(TextUtils.isEmpty(mBean.getMsg()) ? "操作失败" : mBean.getMsg());
                    } catch (Exception e) {
                    }
                }
                // For listing only, the list or the "no data" text is shown from pingfenListData.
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "pingfen", error.toString());
                if (to_uid < 0) {
                    if (pingfenListData.size() > 0) {
                        tv_nodata.setVisibility(View.GONE);
                        pingfen_listview.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodata.setVisibility(View.VISIBLE);
                        pingfen_listview.setVisibility(View.GONE);
                    }
                }
                if (null != pingfen_tv_ok) pingfen_tv_ok.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Only submissions carry fields: user, target, pid, score, thread and reason.
                if (to_uid > 0) {
                    map.put("user_id", "" + CINAPP.getInstance().getUId());
                    map.put("to_uid", "" + to_uid);
                    // A pid of 0 or below sends the post's own pid, which scores the post.
                    if (pid > 0) map.put("pid", "" + pid);
                    else map.put("pid", "" + content.getPid());
                    map.put("score", et_pingfen.getText().toString());
                    map.put("tid", "" + post_id);
                    map.put("reason", et_liyou.getText().toString());
                }
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "pingfen", to_uid + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (null == requestQueue) requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Sends a reward to the author of the loaded post, using content's uid and pid. The amount
     * comes from et_dashang and the reason from et_dashang_liyou. The
     * access token and secret are added to the form here as well as whatever getMethodPostMap
     * adds.
     */
    private void dashang() {
        // The OK button was disabled by its click handler and is re-enabled in both callbacks
        // below.
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "dashang", " url = " + "https://apptop.chemforum.example/index.php/api/topic_post/reward");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apptop.chemforum.example/index.php/api/topic_post/reward", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "dashang", response);
                ReturnData mBean = MyTool.GsonToBean(response, ReturnData.class);
                if (null == mBean) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    try {
                        if (mBean.getCode() == Constant.Success) {
                            showToast(mBean.getMsg());
                            // Only a success closes the dialog, and any other code shows the
                            // server message.
                            if (dashangDialog.isShowing()) {
                                imm.hideSoftInputFromWindow(et_dashang.getWindowToken(), 0);
                                dashangDialog.dismiss();
                            }
                        } else showToast(mBean.getMsg());
                    } catch (Exception e) {
                    }
                }
                // Runs after any answer, including a failed parse.
                dashang_tv_ok.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "dashang", error.toString());
                // Network errors re-enable the button without a toast.
                dashang_tv_ok.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("to_uid", "" + content.getUid());
                map.put("tid", post_id + "");
                map.put("pid", "" + content.getPid());
                map.put("score", et_dashang.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                map.put("reason", et_dashang_liyou.getText().toString());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (null == requestQueue) requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Bottom sheet for one reply, created on every call. Edit and delete show for rights holders
     * or the reply's own author; score and score-list rows are always present.
     */
    private void commentEditDialog(final GetPostCommentList.DataBean dataBean) {
        // A new dialog each time, so the listeners capture this reply's bean.
        commentEditDialog = new Dialog(this, R.style.DialogBottomTheme);
        LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.comment_edit_dialog, null);
        final LinearLayout ll_edit     = (LinearLayout) mLinearLayout.findViewById(R.id.ll_edit);
        final LinearLayout ll_del      = (LinearLayout) mLinearLayout.findViewById(R.id.ll_del);
        final LinearLayout ll_pingfen  = (LinearLayout) mLinearLayout.findViewById(R.id.ll_pingfen);
        final LinearLayout ll_pingfenlist  = (LinearLayout) mLinearLayout.findViewById(R.id.ll_pingfenlist);
        LinearLayout       ll_cancel   = (LinearLayout) mLinearLayout.findViewById(R.id.ll_cancel);

        // Edit shows with an edit right, or when the current uid equals the reply's uid.
        if (null != permissionsData && null != permissionsData.getEdit()) ll_edit.setVisibility(View.VISIBLE);
        else {
           if (CINAPP.getInstance().getUId() == Integer.valueOf(dataBean.getUid())) ll_edit.setVisibility(View.VISIBLE);
            else ll_edit.setVisibility(View.GONE);
        }

        // Delete follows the same rule with the delete right.
        if (null != permissionsData && null != permissionsData.getDelete()) ll_del.setVisibility(View.VISIBLE);
        else {
            if (CINAPP.getInstance().getUId() == Integer.valueOf(dataBean.getUid()))  ll_del.setVisibility(View.VISIBLE);
            else ll_del.setVisibility(View.GONE);
        }

        // Shows the scores given to this reply.
        ll_pingfenlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPingfenListDialogDialog(dataBean.getPid());
                commentEditDialog.dismiss();
            }
        });
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits this reply with flag 1, and returning with code 0 reloads the post.
                EditPostInfoActivity_.intent(PostInfoNewActivity.this).tid(post_id).pid(dataBean.getPid()).flag(1).startForResult(0);
                commentEditDialog.dismiss();
            }
        });
        // Scores this reply: its pid and author become the target before the dialog opens.
        ll_pingfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfen_pid = dataBean.getPid();
                    pingfen_to_uid = dataBean.getUid();
                    showPingfenDialog();
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    PostInfoNewActivity.this.overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                commentEditDialog.dismiss();
            }
        });
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelCommentDialog(dataBean);
                commentEditDialog.dismiss();
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentEditDialog.dismiss();
            }
        });
        commentEditDialog.setContentView(mLinearLayout);
        Window dialogWindow = commentEditDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.x = 0;
        p.y = 0;
        // Full screen width, bottom gravity, no offset.
        p.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes UNSPECIFIED in both directions, so the height is the layout's
        // natural height.
        mLinearLayout.measure(0, 0);
        p.height = mLinearLayout.getMeasuredHeight();
        p.alpha = 1f;
        dialogWindow.setAttributes(p);
        commentEditDialog.setCanceledOnTouchOutside(true);
        commentEditDialog.show();
    }

    /**
     * Asks before deleting a reply. Confirming calls del_comment with the bean captured when the
     * dialog was built.
     */
    private void showDelCommentDialog(final GetPostCommentList.DataBean dataBean) {
        // Rebuilt for each comment so the confirm button deletes the comment it was opened for
        if (null == commentDelDialog || !commentDelDialog.isShowing()) {
            View mView = LayoutInflater.from(this).inflate(R.layout.dialog_delcomment, null);
            TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
            TextView tv_ok     = (TextView) mView.findViewById(R.id.tv_ok);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentDelDialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    del_comment(dataBean);
                    commentDelDialog.dismiss();
                }
            });
            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(mView);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        // When the dialog is already showing, a second request keeps the first one's bean.
        if (!commentDelDialog.isShowing())  commentDelDialog.show();
    }

    /**
     * Deletes through a GET to the given address. On success it toasts and reloads both the
     * replies and the post, so counts match.
     */
    private void delComment(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "delComment", response);
                ReturnData mBean = MyTool.GsonToBean(response, ReturnData.class);
                if (null == mBean) showToast(getResources().getString(R.string.error_message));
                else {
                    // Success resets to page 1 and replaces the list.
                    if (mBean.getCode() == Constant.Success) {
                        showToast(mBean.getMsg());
                        refreshType   = 1;
                        page          = 1;
                        getPostCommentList();
                        getPostInfo();
                    } else {
                        showToast(mBean.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "delComment", error.toString());
            }
        });
        if (null == requestQueue) requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Opens the author's page. A VIP type of 2 opens a web profile built from getWechatid(), and
     * any other type opens UserInfoActivity with request code 123, which reloads the post on
     * return.
     */
    private void gotoAutherPage(GetPostContent.DataBean bean) {
        // With an author id from the intent, the VIP type comes from the intent's preview.
        if (!TextUtils.isEmpty(zuozheId)) {
            String url = "https://bbs.chemforum.example/plugin.php?id=wq_wechatshow&mod=view&wid=" + bean.getWechatid() + "&displayorder=index&mobile=2";
            CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
            // Only the intent's string "2" selects the web profile.
            if (!TextUtils.isEmpty(mInitPostData.getViptype()) && mInitPostData.getViptype().equals("2")) {
                intent = new Intent(this, WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                startActivityForResult(intent, 0);
            } else {
                // zuozheId must be numeric, because Integer.valueOf throws otherwise.
                gotoAutherPage(Integer.valueOf(zuozheId), 123);
            }
        } else {
            // Without an intent author id, the loaded post supplies both the id and the VIP type.
            // Before loading, a toast asks to wait.
            if (content.getAuthorid() > 0) {
                String url = "https://bbs.chemforum.example/plugin.php?id=wq_wechatshow&mod=view&wid=" + bean.getWechatid() + "&displayorder=index&mobile=2";
                CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
                // The bean's int VIP type of 2 picks the web profile.
                if (bean.getViptype() == 2) {
                    intent = new Intent(this, WebDealingActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    startActivityForResult(intent, 0);
                } else {
                    gotoAutherPage(content.getAuthorid(), 123);
                }
            } else showToast("请稍候操作");
        }
    }

    /**
     * Opens UserInfoActivity for uid with the given request code. The built address is only
     * logged.
     */
    private void gotoAutherPage(int uid, int requestCode) {
        // Built for the log line below.
        String http_url = "https://app.chemforum.example/index.php/topic/friend/user_info/user_id/" + uid + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + http_url);
        Intent mIntent = new Intent(this, UserInfoActivity.class);
        mIntent.putExtra("user_id", uid);
        mIntent.putExtra("title", "主页");
        // The request code decides what onActivityResult does afterwards: 123 reloads the post,
        // and 111 does nothing.
        startActivityForResult(mIntent, requestCode);
    }

    /**
     * Shows the verification title in both author blocks, or hides the title and sign when it is
     * empty. tv_renzheng2 is always hidden.
     */
    public void initRenZhengInfo(GetPostContent.DataBean content) {
        if (content.getIs_verify() == 1) {
            img_sign.setVisibility(View.GONE);
            main_img_sign.setVisibility(View.GONE);
        }
        // INVISIBLE keeps tv_renzheng1's space in the body block, and GONE removes the top block's
        // title.
        if (!TextUtils.isEmpty(content.getVerify_title())) {
            tv_renzheng1.setText(content.getVerify_title());
            tv_top_renzheng1.setText(content.getVerify_title());
            tv_renzheng1.setVisibility(View.VISIBLE);
            tv_top_renzheng1.setVisibility(View.VISIBLE);
        } else {
            tv_renzheng1.setVisibility(View.INVISIBLE);
            tv_top_renzheng1.setVisibility(View.GONE);
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }
        // The second verification line is hidden in every case.
        tv_renzheng2.setVisibility(View.GONE);
    }

    /**
     * Loads related threads into the footer area as tappable rows. The no-network retry calls it.
     */
    public void getNthread() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        // Keyed by the current thread id.
        String sPost = "https://bbs.board.example/plugin.php?id=nthread:appsret&tid=" + post_id;
        CINAPP.getInstance().logE("getNthread", CINAPP.getInstance().getMethodGETUrl(sPost));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(sPost), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getNthread ReturnData", s);
                // An empty or null body is ignored.
                if (s != null && !"".equals(s)) {
                    try {
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData == null) {
                            showErrorMsg();
                        } else {
                            if (returnData.getCode() == Constant.Success) {
                                ThreadListData threadListData = MyTool.GsonToBean(s, ThreadListData.class);
                                threadList = threadListData.getThreadlist();
                                // Rows are rebuilt only for a non-empty list, so an empty answer
                                // keeps the old rows.
                                if (threadList != null && threadList.size() > 0) {
                                    ll_footer_top_content.removeAllViews();
                                    //相关贴
                                    View view_title = getLayoutInflater().inflate(R.layout.item_post_info_footer_title, (ViewGroup) rvList.getParent(), false);
                                    ll_footer_top_content.addView(view_title);
                                    for (ThreadListData.ThreadListBean threadListBean : threadList) {
                                        View view = getLayoutInflater().inflate(R.layout.item_post_info_footer, (ViewGroup) rvList.getParent(), false);
                                        TextView tv_subject = view.findViewById(R.id.tv_subject);
                                        tv_subject.setText("" + threadListBean.getSubject());
                                        // The tag holds getTid(), which the click reads back as a
                                        // String.
                                        view.setTag(threadListBean.getTid());
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The tag must be a numeric String, or parseInt and
                                                // the cast throw inside the click.
                                                int tifoIds = Integer.parseInt((String) v.getTag());

                                                intent = new Intent(PostInfoNewActivity.this, PostInfoNewActivity.class);
                                                intent.putExtra("pid", tifoIds);
                                                startActivity(intent);
                                                // The current screen closes, so opening related
                                                // threads does not stack screens.
                                                finish();
                                            }
                                        });
                                        ll_footer_top_content.addView(view);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while building rows shows a toast instead of crashing.
                        e.printStackTrace();
                        showToast("读取相关帖子出错");
                    }


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getNthread", volleyError.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 中奖提示弹窗
     */
    private void showZhongjiangDialog() {
        // Builds the prize dialog once and keeps tv_num for handler1. Each showing restarts the
        // 5-second countdown.
        if (zhongjiangDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_zhongjiang_tishi, null);
            TextView tv_view = (TextView) view.findViewById(R.id.tv_view);
            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            zhongjiangDialog = new Dialog(this, R.style.DialogTheme);
            zhongjiangDialog.setContentView(view);
            zhongjiangDialog.setCanceledOnTouchOutside(true);

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isClose = true;
                    zhongjiangDialog.dismiss();
                }
            });
            tv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(PostInfoNewActivity.this, MyHongbaoActivity.class);
                    // zhongJiangFlag 0 opens tab 1, and any other flag opens tab 0.
                    if (zhongJiangFlag == 0) {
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
        // When the dialog is already showing, the countdown is not restarted.
        if (!zhongjiangDialog.isShowing()) {
            zhongjiangDialog.show();

            // The first decrement happens in message 2, one second after the dialog shows 5s.
            recLen = 5;
            tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
            // 每秒倒计时，自动关闭弹窗
            Message msg = handler1.obtainMessage(2);
            handler1.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * 广告初始化
     */
    public void getAdv() {
        // Loads the ad for this page and shows the first entry as an image banner or as text.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        CINAPP.getInstance().logE("getAdv", CINAPP.getInstance().getMethodGETUrl("https://api.board.example/index.php/topic/topic/getTopicAdList"));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl("https://api.board.example/index.php/topic/topic/getTopicAdList"), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                new Gson();
                CINAPP.getInstance().logE("getAdv ReturnData", s);
                if (s != null && !"".equals(s)) {
                    try {
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData == null) {
                            showErrorMsg();
                        } else {
                            if (returnData.getCode() == Constant.Success) {
                                AdvData advData = MyTool.GsonToBean(s, AdvData.class);
                                // No entries clears mAdvDataBean and leaves the views as they are.
                                if (advData.getData() == null || advData.getData().size() == 0) {
                                    mAdvDataBean = null;
                                    return;
                                }
                                // Only the first ad is used.
                                mAdvDataBean = advData.getData().get(0);
                                if (mAdvDataBean.getPics() != null && advData.getData().size()>0) {
                                    rl_img_adv.setVisibility(View.VISIBLE);
                                    rl_txt_adv.setVisibility(View.GONE);
                                    adv_img.setImageResource(R.mipmap.tn_banner);
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adv_img.getLayoutParams();
                                    // The banner is a quarter of the screen width in height. For
                                    // example, 1080 px gives 1080 x 270.
                                    lp.height = scrWidth / 4;
                                    lp.width = scrWidth;
                                    adv_img.setLayoutParams(lp);
                                    ImageLoader.getInstance().displayImage(mAdvDataBean.getPics().get(0), adv_img, MyTool.getImageOptions());
                                } else {
                                    rl_img_adv.setVisibility(View.GONE);
                                    rl_txt_adv.setVisibility(View.VISIBLE);
                                    // The title is set first and then replaced by the summary, so
                                    // the summary is what stays visible.
                                    tv_adv_title.setText(mAdvDataBean.getTitle());
                                    tv_adv_title.setText(mAdvDataBean.getSummary());

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("读取广告出错");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getAdv", volleyError.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 是否开启
     */
    private void showCloseDialog() {
        // The close/open dialog is built once. The radio choice is set from content.getClosed()
        // only at that first build.
        if (closeDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_clsoe, null);
            rg_all = (RadioGroup) view.findViewById(R.id.rg_all);
            rb_open = (RadioButton) view.findViewById(R.id.rb_open);
            rb_close = (RadioButton) view.findViewById(R.id.rb_close);
            rb_tell = (CheckBox) view.findViewById(R.id.rb_tell);
            et_close_liyou = (EditText) view.findViewById(R.id.et_liyou);
            btn_close_close = view.findViewById(R.id.btn_close);
            tv_close_close = (TextView) view.findViewById(R.id.tv_close);
            dates_spinner = (Spinner) view.findViewById(R.id.dates_spinner);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.dates, R.layout.spinner_item);
            dates_spinner.setAdapter(adapter);
            // A closed thread preselects "open", and an open one preselects "close".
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
                    // The checked radio decides which request is sent. Both reload the post and
                    // rights afterwards.
                    if (rb_close.isChecked()) {
                        set_close();
                    } else {
                        set_open();
                    }
                    // Also closes the manage popup, which is still open when this dialog is
                    // confirmed.
                    manage_pop.dismiss();
                    closeDialog.dismiss();
                }
            });
            closeDialog = new Dialog(this, R.style.DialogTheme);
            closeDialog.setContentView(view);
            closeDialog.setCanceledOnTouchOutside(true);
        }
        if (!closeDialog.isShowing()) {
            closeDialog.show();
        }

    }

    /**
     * 关闭dialog的初始化
     */
    private void dialogInit() {
        // Builds the dialog shown when someone tries to reply to a closed thread. Only its middle
        // button is visible, and every button just dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dalog_item, null);
        dialogtitle = (TextView) view.findViewById(R.id.dialog_title);
        dialog_btn_cancel = (TextView) view.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_chongzhi = (TextView) view.findViewById(R.id.dialog_btn_chongzhi);
        dialog_btn_close = (TextView) view.findViewById(R.id.dialog_btn_close);
        ll_btn_cancel = (LinearLayout) view.findViewById(R.id.ll_btn_cancel);
        ll_btn_chongzhi = (LinearLayout) view.findViewById(R.id.ll_btn_chongzhi);
        ll_btn_close = (LinearLayout) view.findViewById(R.id.ll_btn_close);
        // The title text and color are set once here.
        dialogtitle.setText("抱歉，本帖已经被关闭,\n您无权评论本贴");
        dialogtitle.setTextColor(getResources().getColor(R.color.color_login));
        // Cancel and close are hidden, leaving one button.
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
     * Opens the reply popup for the given thread and target reply. The popup and most listeners
     * are built once, while the draft, the image list, the send handler and the file list are
     * reset on every call.
     */
    public void addComment(String c_post_id,String c_t_id,String c_comment_id) {
        // Runs the device check again so a fresh token is available for this reply.
        initZenbeDex();
        // Kept so the full-screen button can hand the same target to PostCommentActivity.
        commentPostId = c_post_id;
        commentTId = c_t_id;
        commentId = c_comment_id;
        // The views and listeners below are set up only on the first call.
        if (addCommentPop == null) {
            addCommentPop = new PopupWindow(this);
            View view = getLayoutInflater().inflate(R.layout.ipopwin_add_comment, null);
            ll_addCommentPop = (LinearLayout) view.findViewById(R.id.ll_popup);
            addCommentPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            addCommentPop.setOutsideTouchable(true);
            addCommentPop.setContentView(view);
            //设置软键盘的模式：SOFT_INPUT_ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间。
            addCommentPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            addCommentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Closing the popup in any way hides the keyboard.
            addCommentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            CINAPP.getInstance().logE("addCommentPop setOnDismissListener = ");
                            hintPopInput(mContext, etContent);
                        }
                    }
            );

            parent = view.findViewById(R.id.parent);
            rl_copy = (LinearLayout) view.findViewById(R.id.rl_copy);
            etContent = view.findViewById(R.id.et_content);
            CheckBox rbDongtai = view.findViewById(R.id.rb_dongtai);
            // The checkbox state becomes "1" or "0" for the synchro field.
            rbDongtai.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b) {
                    synchro = "1";
                } else {
                    synchro = "0";
                }
            });

            // While the finger is down, the parent may not intercept touches, so the text box
            // scrolls itself. On ACTION_UP interception is allowed again.
            etContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 阻止ScrollView拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & event.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            // 会导致ScrollView拦截触摸事件
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    return false;
                }
            });


            // A plain tap hides the copy/paste bar.
            etContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_copy.setVisibility(View.GONE);
                }
            });
            // A long press shows the copy/paste bar and returns true, which consumes the press.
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
            tv_quanping = view.findViewById(R.id.tv_quanping);
            ll_noScrollgridview = view.findViewById(R.id.ll_noScrollgridview);
            rl_file = (RelativeLayout) view.findViewById(R.id.rl_file);
            tv_file = view.findViewById(R.id.tv_file);
            tv_file_number = view.findViewById(R.id.tv_file_number);

            // Moves the reply to the full-screen editor with request code 444, whose return
            // reloads the replies.
            tv_quanping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(getApplicationContext(), PostCommentActivity.class);
                    intent.putExtra("c_post_id", commentPostId);
                    intent.putExtra("postid", post_id + "");
                    intent.putExtra("c_t_id", commentTId);
                    intent.putExtra("c_comment_id", commentId);
                    CINAPP.getInstance().logE("数据库:帖子ID：" + post_id);
                    // The popup closes as soon as the editor starts.
                    startActivityForResult(intent,444);
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                    rl_copy.setVisibility(View.GONE);
                }
            });

            // Attaching files needs storage permission. The picker then allows up to 9 minus the
            // files already chosen, for example 6 after 3.
            rl_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picker limits: files under 20 MB (withIsGreater(false) keeps smaller files)
                    // with the listed document and archive extensions. The result arrives with
                    // request code 333.
                    PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            new LFilePicker()
                                    .withActivity(PostInfoNewActivity.this)
                                    .withRequestCode(333)
                                    .withTitle("文件选择")
                                    .withIconStyle(0)
                                    .withMutilyMode(true)
                                    .withMaxNum(9 - selectFileList.size())
                                    .withStartPath(FileUtils.getDownloadPath())//指定初始显示路径
                                    .withNotFoundBooks("至少选择一个文件")
                                    .withIsGreater(false)//过滤文件大小 小于指定大小的文件
                                    .withFileSize(1024 * 1024 * 20)//指定文件大小为20M
                                    .withChooseMode(true)
                                    .withFileFilter(new String[]{".txt", ".pdf", ".docx", ".doc", ".ppt", ".xls", ".xlsx", ".zip", ".rar"})
                                    .start();

                        }

                        @Override
                        public void onDenied() {
                            showToast("您拒绝授权，无法选择附件");
                        }
                    }).request();

                    // The keyboard is hidden while the permission request and picker are shown.
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    rl_copy.setVisibility(View.GONE);

                }
            });
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_copy.setVisibility(View.GONE);
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });
            // Inserts the clipboard text at the cursor.
            tv_paste.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setPaste();                }
            });

            tv_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the trimmed field text.
                    cmb.setText(etContent.getText().toString().trim());
                    showToast("已复制输入框内容到粘贴板");
                }
            });
            // pdUpload must exist before any upload shows it.
            initUploadDialog();
            imageGridAdapter = new LittleImageGridAdapter(getApplicationContext(),images);
            noScrollgridview.setAdapter(imageGridAdapter);
            // Tapping a thumbnail previews that image full screen.
            noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    PictureSelector.create(PostInfoNewActivity.this)
                            .externalPicturePreview(0, Arrays.asList(new LocalMedia(images.get(i).getImgPath(), 0, 1, "")));
                }
            });
            // Picking images needs storage and camera permission. The gallery opens with request
            // code 1011.
            tv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The remaining allowance is 9 minus the uploaded images. For example, 2
                    // uploaded allows 7 more.
                    PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA").callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            // The limit is passed twice, once as the maximum count and once as a
                            // later argument of MyTool.openGallery.
                            MyTool.openGallery(PostInfoNewActivity.this, 1, 9 - images.size(), 2, 1011, true, false, 9 - images.size(), 0);

                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            showToast("您拒绝授权，无法选择图片或拍摄照片");
                        }
                    }).request();

                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    rl_copy.setVisibility(View.GONE);
                }
            });
            // After every edit, saves the draft and recomputes whether the send button is enabled.
            etContent.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Non-empty text updates the first draft row for this thread and user, or
                    // inserts one. Emptying the field does not change the stored draft.
                    if (!TextUtils.isEmpty(s.toString())) {
                        // Drafts are keyed by post_id and the current uid, so each thread keeps
                        // its own draft per user.
                        List<PostCommentDraft> postCommentDraftList = LitePal.where("postid=? and userid=?", post_id + "", CINAPP.getInstance().getUId() + "").find(PostCommentDraft.class);
                        if (postCommentDraftList.size() > 0) {
                            PostCommentDraft ch = new PostCommentDraft();
                            ch.setPostid(post_id);
                            ch.setUserid(CINAPP.getInstance().getUId());
                            ch.setCommentContent(s.toString());
                            // update(id) writes the new values into the existing row with that id.
                            ch.update(postCommentDraftList.get(0).getId());
                            CINAPP.getInstance().logE("数据库:帖子ID:" + post_id
                                    + "更新ID:" + ch.getId() + "更新内容:" + ch.getCommentContent());
                        } else {
                            PostCommentDraft moduleCourseHome = new PostCommentDraft();
                            moduleCourseHome.setPostid(post_id);
                            moduleCourseHome.setUserid(CINAPP.getInstance().getUId());
                            moduleCourseHome.setCommentContent(s.toString());
                            moduleCourseHome.save();
                            CINAPP.getInstance().logE("数据库:新建ID:" + moduleCourseHome.getId());
                        }
                    }


                    // Uploaded images alone are enough to allow sending. Otherwise the text must
                    // contain something other than blanks.
                    if (images!=null&&images.size() > 0) {
                        ll_noScrollgridview.setVisibility(View.VISIBLE);
                        tvGo.setEnabled(true);

                    } else {
                        ll_noScrollgridview.setVisibility(View.GONE);
                        // replaceBlank strips whitespace before the emptiness check, so a reply of
                        // only spaces cannot be sent.
                        if (TextUtils.isEmpty(MyTool.replaceBlank(etContent.getText().toString()))) {
                            tvGo.setEnabled(false);
                        } else {
                            tvGo.setEnabled(true);
                        }
                    }
                }
            });

        }
        // Clearing the text triggers the watcher with an empty value, which does not touch the
        // stored draft.
        etContent.setText("");
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();

        // A stored draft for this thread and user is put back with the cursor at its end, and
        // sending is enabled.
        List<PostCommentDraft> postCommentDraftList = LitePal.where("postid=? and userid=?", post_id + "", CINAPP.getInstance().getUId() + "").find(PostCommentDraft.class);
        if (postCommentDraftList.size() > 0) {
            etContent.setText(postCommentDraftList.get(0).getCommentContent());
            etContent.setSelection(postCommentDraftList.get(0).getCommentContent().length());
            tvGo.setEnabled(true);
        } else {
            etContent.setHint("点击参与回复");
            tvGo.setEnabled(false);
        }
        // Images from an earlier opening are dropped, so each reply starts without images.
        images.clear();
        ll_noScrollgridview.setVisibility(View.GONE);
        imageGridAdapter.notifyDataSetChanged();

        // A new handler is set on each call, so it uses this call's thread and reply ids.
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CINAPP.getInstance().logE("YanZi", images.size() + ", etContent = " + TextUtils.isEmpty(etContent.getText().toString()));
                // Disabled at once so a second tap cannot send twice. Every early exit turns it
                // back on.
                tvGo.setClickable(false);
                // Sending needs text or at least one image.
                if (TextUtils.isEmpty(etContent.getText().toString()) && images.size() <= 0) {
                    showToast("说点什么吧");
                    tvGo.setClickable(true);
                } else {
                    img = "";
                    // Image FileData entries (file name, upload id, aid) are collected, and the
                    // reply is sent on the last iteration, once the list is complete.
                    if (images.size() > 0) {
                        List<FileData> fileDataList = new ArrayList<>();
                        for (int i = 0; i < images.size(); i++) {
                            // getImgLocalPath supplies the file name, and the ids come from the
                            // upload and from temporary().
                            FileData fileData = new FileData(new File(images.get(i).getImgLocalPath()).getName(), images.get(i).getImgId(), images.get(i).getAid());
                            fileDataList.add(fileData);
                            // The body runs once, on the last index.
                            if (i == images.size() - 1) {
                                if (fileDataList.size() > 0) {
                                    Gson gson = new Gson();
                                    img = gson.toJson(fileDataList);
                                }
                                // With files attached, the price dialog comes first and sends the
                                // reply from its buttons.
                                if (selectFileList != null && selectFileList.size() > 0) {
                                    filePriceDialogShow(img,c_post_id,c_t_id,c_comment_id);
                                } else {
                                    addComment(img,c_post_id,c_t_id,c_comment_id);
                                }
                            }
                        }
                    } else {
                        // Without images, the same choice is made with an empty image string.
                        if (selectFileList != null && selectFileList.size() > 0) {
                            filePriceDialogShow("",c_post_id,c_t_id,c_comment_id);
                        } else {
                            addComment("",c_post_id,c_t_id,c_comment_id);
                        }
                    }
                    rl_copy.setVisibility(View.GONE);
                }

            }
        });
        //显示窗口
        ll_addCommentPop.startAnimation(AnimationUtils.loadAnimation(
                PostInfoNewActivity.this, R.anim.activity_translate_in));
        // Shown at the bottom of mainLayout after the slide-in animation starts.
        addCommentPop.showAtLocation((View) findViewById(R.id.mainLayout),
                Gravity.BOTTOM, 0, 0);
        // The file count is hidden, because the attached list is reset on the next line.
        tv_file_number.setVisibility(View.GONE);
        // A new empty list, so files from an earlier opening are not sent.
        selectFileList = new ArrayList<>();
        //延时弹出软键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Shown 200 ms later, once the popup window exists. 2 is
                // InputMethodManager.SHOW_FORCED.
                imm.showSoftInput(etContent, 2);
            }
        }, 200);
    }

    //点击粘贴
    private void setPaste() {
        // Inserts the first clipboard item at the cursor and moves the cursor to the end. An empty
        // clipboard clears the field instead.
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = clipboard.getPrimaryClip();
        // getPrimaryClip is null when the clipboard holds nothing.
        if (cd != null && cd.getItemCount() > 0) {
            CharSequence addedText = cd.getItemAt(0).getText();
            int selectionStart = etContent.getSelectionStart();
            // Inserted at the selection start, so text after the cursor is kept.
            etContent.getText().insert(selectionStart, addedText);
            etContent.setSelection(etContent.getText().toString().length());
        }else {
            // With nothing to paste, the field is cleared.
            etContent.setText("");
        }
        rl_copy.setVisibility(View.GONE);
    }

    //弹出粘贴复制框
    private void setPasteWindow() {
        // Builds the paste popup once, measuring it unconstrained so show() knows its size.
        if (pasteWindow == null) {
            pasteWindow = new PopupWindow(this);
            View view = getLayoutInflater().inflate(R.layout.layout_operate_paste_layout, ll_popup, false);
            // 计算 View 宽高
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Measured width and height are kept for placing the popup in show().
            mWidth = view.getMeasuredWidth();
            mHeight = view.getMeasuredHeight();

            pasteWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            pasteWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            pasteWindow.setBackgroundDrawable(new BitmapDrawable());
            pasteWindow.setFocusable(true);
            pasteWindow.setOutsideTouchable(true);
            pasteWindow.setContentView(view);
            pasteWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            pasteWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Clipping off lets the popup be placed partly outside the window bounds.
            pasteWindow.setClippingEnabled(false);
            TextView copy = view.findViewById(R.id.tv_copy);
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData cd = clipboard.getPrimaryClip();
                    // The popup's copy button replaces the whole field with the clipboard text, or
                    // clears it when the clipboard is empty.
                    if (cd != null && cd.getItemCount() > 0) {
                        CharSequence cdText = cd.getItemAt(0).getText();
                        etContent.setText(cdText);
                        etContent.setSelection(cdText.length());
                    }else {
                        etContent.setText("");
                    }
                    pasteWindow.dismiss();
                }
            });

        }
        // A shadow elevation of 8 on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            pasteWindow.setElevation(8);
        }
        show();
    }

    /**
     * Places the paste popup above the line holding mSelectionInfo.mStart. It clamps the position
     * to 16 px from the top-left and keeps the right edge 16 px inside the screen.
     */
    public void show() {
        etContent.getLocationInWindow(mTempCoors);
        Layout layout = etContent.getLayout();
        // Horizontal offset of the character plus the field's x in the window.
        int x = (int) layout.getPrimaryHorizontal(mSelectionInfo.mStart) + mTempCoors[0];
        // Top of that character's line, plus the field's y, minus the popup height, which puts the
        // popup above the line.
        int y = layout.getLineTop(layout.getLineForOffset(mSelectionInfo.mStart)) + mTempCoors[1] - mHeight;

        // A negative or zero x becomes 16, and a negative y becomes 16.
        if (x <= 0) x = 16;
        if (y < 0) y = 16;
        // Keeps the popup on screen. For example, screen 1080, width 300 and x 900 move x to 1080
        // - 300 - 16 = 764.
        if (x + mWidth > TextLayoutUtil.getScreenWidth(mContext)) {
            x = TextLayoutUtil.getScreenWidth(mContext) - mWidth - 16;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            pasteWindow.setElevation(8);
        }
        // Shown 50 px below the computed y.
        pasteWindow.showAtLocation((View) findViewById(R.id.mainLayout),
                Gravity.NO_GRAVITY, x, y + 50);
        CINAPP.getInstance().logE("粘贴位置",x+"   "+y);
    }


    /**
     * 上传图片对话框
     */
    private void initUploadDialog() {
        // Progress dialog for uploads. It cannot be closed by an outside tap, and a cancel only
        // sets isPdCancel, which the upload callbacks read.
        pdUpload = new ProgressDialog(this);
        pdUpload.setCanceledOnTouchOutside(false);
        pdUpload.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // The uploads themselves keep running after a cancel.
                isPdCancel = true;
            }
        });
        pdUpload.setMessage("上传中...");
    }

    /**
     * Posts the reply with images and attached files. On success it closes the popup, reloads
     * replies from page 1 and deletes the stored draft.
     */
    private void addComment(final String imgs, final String c_post_id, final String c_comment_author_id, final String c_comment_id) {
        CINAPP.getInstance().logE("addComment imgs = " + imgs);
        // tvGo is null until the popup has been built, hence the check.
        if (tvGo != null) {
            tvGo.setEnabled(false);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/post_comment/addComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addComment arg0 = " + s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    showErrorMsg();
                } else if (data != null && data.getCode() == Constant.Success) {
                    //评论
                    showToast(data.getMsg());
                    // The keyboard is hidden before the popup closes.
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); //强制隐藏键盘
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                    refreshType = 1;//评论后
                    page = 1;
                    // Replies reload from page 1 so the new reply appears.
                    getPostCommentList();
                    // The sent draft is removed, so the next opening starts empty.
                    List<PostCommentDraft> lists = LitePal.where("postid=? and userid=?", post_id + "", CINAPP.getInstance().getUId() + "").find(PostCommentDraft.class);
                    if (lists.size() > 0) {
                        LitePal.delete(PostCommentDraft.class, lists.get(0).getId());
                    }
                } else {
                    showToast(data.getMsg());
                }
                // Both clickable and enabled are restored after any answer.
                tvGo.setClickable(true);
                if (tvGo != null) {
                    tvGo.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                CINAPP.getInstance().logE("aaa", volleyError.toString());
                tvGo.setClickable(true);
                if (tvGo != null) {
                    tvGo.setEnabled(true);
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Attached files become a JSON array of FileData. Each entry carries the file
                // name, upload id, the fixed "10", the price text, transType, the size in bytes
                // and the aid.
                String fujianDate = "";
                List<FileData> statusList = new ArrayList<>();
                // The price comes from the file-price dialog's field and is "" when that dialog
                // was never built.
                String content = editText != null ? editText.getText().toString() : "";
                // An empty file list leaves fujian as "".
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File TempPhtoFile = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        statusList.add(new FileData(TempPhtoFile.getName(), selectFileList.get(i).getId(),
                                "10", content, transType, TempPhtoFile.length() + "", selectFileList.get(i).getAid()));
                    }
                }
                if (statusList.size() > 0) {
                    Gson gson = new Gson();
                    fujianDate = gson.toJson(statusList);
                }
                // The text is read from etContent when the form is built, not when the button was
                // pressed.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("tid", "" + c_post_id);
                params.put("content", etContent.getText().toString());
                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // Only replies to a reply send pid. A top-level reply leaves it out.
                if (!TextUtils.isEmpty(c_comment_id)) {
                    params.put("pid", "" + c_comment_id);
                }
                // tdBlackBox + "" sends "null" when FMAgent never answered.
                params.put("black_box", tdBlackBox + "");
                CINAPP.getInstance().logE("black_box", tdBlackBox);
                // imgs is the JSON built by the send button, or "".
                params.put("pics", imgs);
                params.put("fujian", fujianDate);
                params.put("synchro", synchro);
                return CINAPP.getInstance().getMethodPostMap(params);

            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);
    }

    /**
     * Compresses the image at path and uploads it as a multipart "file" part with dir=images. A
     * success appends it to images with the server id.
     */
    private void upload(final String path) {
        pdUpload.show();
        HashMap<String, String> hashMap = new HashMap<>();
        // saveBitmapFile produces the file to send, and a missing file gives a toast and no
        // request.
        File file = FileUtils.saveBitmapFile(path);
        if (file.exists()) {
            // t_id here is the forum id from the loaded post.
            String url = "https://app.forum.example/index.php/api/upload_topic/upload?tid=" + t_id
                    + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&dir=images";
            url = CINAPP.getInstance().getMethodGETUrl(url);

            MultipartRequest multipartRequest = new MultipartRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("YanZi", "success,response = " + response);

                    ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                    if (data != null) {
                        if (data.getCode() == Constant.Success) {
                            // The id from the response becomes the image's imgId.
                            GetImageId entity = MyTool.GsonToBean(response, GetImageId.class);
                            ImageGridData.Images imageby = new ImageGridData.Images();
                            imageby.setImgId(entity.getData().getId());
                            imageby.setImgPath(path);
                            images.add(imageby);
                            imageGridAdapter.update(images);
                        }
                    }
                    if (images != null && images.size() > 0) {
                        ll_noScrollgridview.setVisibility(View.VISIBLE);
                        tvGo.setEnabled(true);
                    }

                    // Each finished upload lowers the count. The last one closes pdUpload unless a
                    // cancel left uploads still pending.
                    uploadCount--;
                    if (uploadCount > 0){
                        if (isPdCancel){
                            return;
                        }
                    }

                    // At zero or below the progress dialog is cancelled.
                    if (uploadCount <= 0) {
                        pdUpload.cancel();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    uploadCount--;
                    if (uploadCount > 0){
                        if (isPdCancel){
                            return;
                        }
                    }

                    if (uploadCount <= 0) {
                        pdUpload.cancel();
                    }
                    CINAPP.getInstance().logE("aaa", "error,response = " + volleyError.getMessage());

                }
            }, "file", file, hashMap);

            requestQueue.add(multipartRequest);
        } else {
            showToast("图片不存在");
        }
    }

    /**
     * 点击写回复 的赞
     */
    private void addTopicZan(final int author_id, final int c_id, final View v, final int num) {
        // Likes the post or a reply. On success the icon changes and the shown count becomes num +
        // 1 without reloading; for example, 7 becomes 8.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/post_comment/addTopicZan", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "addTopicZan", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (data.getCode() == Constant.Success) {
                    showToast(data.getMsg());
                    // A null view is the post's own like button, and a non-null one is a reply
                    // row.
                    if (v == null) {
                        ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                        tv_post_zan.setText((content.getZannum() + 1) + "");
                    } else {
                        TextView textView = (TextView) v.findViewById(R.id.tv_zan);
                        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.z), null, null, null);
                        // The row's text is set to the count passed in plus one.
                        textView.setText((num + 1) + "");
                    }
                } else {
                    try {
                        showToast(data.getMsg());
                    } catch (Exception e) {

                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "addTopicZan", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Sends the liked item's author, the thread, the liked pid and the current user.
                map.put("commentauthorid", "" + author_id);
                map.put("tid", "" + post_id);
                map.put("pid", "" + c_id);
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
     * Unregisters from EventBus and Aria, then empties and destroys the WebView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        Aria.download(this).unRegister();
        if (webView != null) {
            // Loading empty content first stops scripts and media in the page.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            // The WebView is removed from its parent before destroy().
            webView.destroy();
            // A null field also stops the setHeaderVisible chain, which checks webView before
            // rescheduling.
            webView = null;
        }
    }

    /**
     * EventBus handler. ThreadMode.POSTING runs it on the poster's thread, and sticky delivers the
     * last event posted before registration.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        // "ZhongJiang" sets the tab flag from the code and shows the prize dialog. An unknown code
        // keeps the previous flag.
        if (event.getMsg().equals("ZhongJiang")) {
            // String comparison on the event code, so a null code throws here.
            if (event.getCode().equals("suipian")) {
                zhongJiangFlag = 0;
            } else if (event.getCode().equals("haichuanbi")) {
                zhongJiangFlag = 1;
            }
            showZhongjiangDialog();
        } else if (event.getMsg().equals("DelImg")) {
            // "DelImg" recomputes the send button from the images left and the text.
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
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            // This event reloads the post, the replies and the score limits.
            getPostInfo();
            getPostCommentList();
            getScoreBase();
        }
    }

    /**
     * Dialog shown when there is no network. Its button checks again and either shows the dialog
     * again or loads the post, the replies and the related threads.
     */
    private void showNoNetDialog() {
        // Built once and reused on every failure.
        if (noNetDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dalog_alert,
                    null);
            TextView dialog_title = (TextView) dialogView
                    .findViewById(R.id.dialog_title);
            dialog_title.setText("当前网络不可用");
            TextView dialog_btn_cancel = (TextView) dialogView
                    .findViewById(R.id.dialog_btn_cancel);
            dialog_btn_cancel.setText("重试");
            builder.setView(dialogView);
            noNetDialog = builder.create();

            dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noNetDialog.dismiss();
                    // Still offline: the same dialog shows again.
                    if (!MyTool.isNetworkConnected(PostInfoNewActivity.this)) {
                        showNoNetDialog();
                    } else {
                        // Once online, loads what onCreate skipped, plus the related threads.
                        // Score limits are not loaded on this path.
                        getPostInfo();
                        getPostCommentList();
                        getNthread();
                    }
                }
            });

        }

        noNetDialog.show();
    }

    /**
     * Fetches the score limits for this thread and user. Only a success code replaces
     * mRemainCreditData, so a failed call keeps the old values.
     */
    public void getScoreBase() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance()
                    .getRequestQueue();
        }

        String url = "https://app.forum.example/index.php/api/topic_post/getScoreBase"
                + "?pid=" + post_id + "&user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getScoreBase", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getScoreBase ReturnData", s);
                        try {
                            RemainCreditData cData = MyTool.GsonToBean(s, RemainCreditData.class);
                            // Parse and code checks both sit inside the try, so a bad body is only
                            // logged.
                            if (cData != null && cData.getCode() == Constant.Success) {
                                mRemainCreditData = cData.getData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getScoreBase", volleyError.toString());
            }
        });

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);
    }

    /**
     * Pins or unpins the thread. The status passed in is the current one: 1 sends is_collect "2"
     * and anything else "1".
     */
    private void setTop(final int is_collect) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/topic_post/set_top", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "setTop", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (data.getCode() == Constant.Success) {
                    showToast(data.getMsg());
                } else {
                    try {
                        showToast(data.getMsg());
                    } catch (Exception e) {

                    }
                }
                // Rights reload after any answer, so the button title and status match the new
                // state.
                check_power();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "setTop", volleyError.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("tid", "" + post_id);
                // The status is mapped to the server value here instead of being sent unchanged.
                if (is_collect == 1) {
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }

                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("setTop ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as setTop, using the digest endpoint and the digest status.
     */
    private void digestPost(final int is_collect) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/topic_post/digest_post", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "setTop", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (data.getCode() == Constant.Success) {
                    showToast(data.getMsg());
                } else {
                    try {
                        showToast(data.getMsg());
                    } catch (Exception e) {

                    }
                }
                // Rights reload so the digest button changes title.
                check_power();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "setTop", volleyError.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("tid", "" + post_id);
                if (is_collect == 1) {
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }

                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("setTop ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);
    }



    /*
     *  删除帖子
     * */
    private void deletePost() {

        // Deletes the whole thread as the current user and closes the screen on success.
        String url = "https://api.board.example/index.php/api/topic_post/delete_post";

        StringRequest stringRequest = new StringRequest(Request.Method.POST
                , url, new Response.Listener<String>() {
            @Override

            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "deletePost", response);

                ReturnData bean = MyTool.GsonToBean(response, ReturnData.class);
                if (bean == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    // Other codes show the server message and keep the screen open.
                    if (bean.getCode() == Constant.Success) {
                        showToast(bean.getMsg());
                        // The refresh event tells other screens listening for "histroy_Refresh" to
                        // reload before this one finishes.
                        EventBus.getDefault().post(new FirstEvent("histroy_Refresh", "0"));
                        finish();
                    } else {
                        try {
                            showToast(bean.getMsg());

                        } catch (Exception e) {

                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "deletePost", error.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("tid", "" + post_id);
                map.put("user_id", "" + CINAPP.getInstance().getUId());


                CINAPP.getInstance().logE("deletePost ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);

            }

        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /*
     *  封杀用户
     * */
    private void fengshaPost() {

        // Bans the thread author in zuozheId as the current user and closes the screen on success.
        String url = "https://api.board.example/index.php/api/user/oneKeyBan";

        StringRequest stringRequest = new StringRequest(Request.Method.POST
                , url, new Response.Listener<String>() {
            @Override

            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "fengshaPost", response);

                ReturnData bean = MyTool.GsonToBean(response, ReturnData.class);
                if (bean == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    // The screen closes only after a success code.
                    if (bean.getCode() == Constant.Success) {
                        showToast(bean.getMsg());
                        finish();
                    } else {
                        try {
                            showToast(bean.getMsg());

                        } catch (Exception e) {

                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "deletePost", error.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                // The target is zuozheId, the author of the thread.
                map.put("uid", "" + zuozheId);
                map.put("user_id", "" + CINAPP.getInstance().getUId());


                CINAPP.getInstance().logE("deletePost ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);

            }

        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /*
     *  删除评论
     * */
    private void del_comment(final GetPostCommentList.DataBean mDataBean) {

        // Deletes one reply by its thread and pid, then reloads the replies and the post.
        String url = "https://api.board.example/index.php/api/post_comment/del_comment";

        StringRequest stringRequest = new StringRequest(Request.Method.POST
                , url, new Response.Listener<String>() {
            @Override

            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "del_comment", response);

                ReturnData bean = MyTool.GsonToBean(response, ReturnData.class);
                if (bean == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    // Both lists reload, so the counts and rows agree after the delete.
                    if (bean.getCode() == Constant.Success) {
                        showToast(bean.getMsg());
                        //刷新评论和帖子
                        refreshType = 1;
                        page = 1;
                        getPostCommentList();
                        getPostInfo();
                    } else {
                        showToast(bean.getMsg());
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "del_comment", error.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("user_id", "" + CINAPP.getInstance().getUId());
                // The thread id comes from the reply itself, not from post_id.
                map.put("tid", "" + mDataBean.getTid());
                map.put("pid", "" + mDataBean.getPid());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());


                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "del_comment tid = " + mDataBean.getTid() + ", pid = " + mDataBean.getPid());

                return CINAPP.getInstance().getMethodPostMap(map);

            }

        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 初始数据
     */
    private void initDate() {

        // Draws the intent's preview before the network answers: cached tags, forum link,
        // attachments and images, then the title, author and body. With no preview title it stops
        // after the cached parts.
        CINAPP.getInstance().logE("  PostInfoNewActivity == initDate title ="
                + mInitPostData.getTitle() + ", replies =" + mInitPostData.getReplies()
                + ",readcount=" + mInitPostData.getReadcount() + ", views =" + mInitPostData.getViews() + ", username =" + mInitPostData.getUsername()
                + ", avatar =" + mInitPostData.getAvatar() + ", ctime =" + mInitPostData.getCtime() + ", is_verify =" +
                mInitPostData.getIs_verify() + ", verify_title =" + mInitPostData.getVerify_title()
        );

        // Cached tags are drawn into the flow layout while the tag row stays hidden.
        if (cacheTags != null && cacheTags.size() > 0) {
            if (rl_tag != null) {
                rl_tag.setVisibility(View.GONE);
            }
            // initTopItem clears the flow layout first, so calling it again does not duplicate
            // tags.
            initTopItem(cacheTags);
        } else {
            if (rl_tag != null) {
                rl_tag.setVisibility(View.GONE);
            }
        }


        //来自哪里


        if (forumisShow.equals("1")) {
            // The intent's forum name is shown underlined and clickable.
            tv_comfrom.setText(forumName);
            tv_comfrom.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv_comfrom.getPaint().setAntiAlias(true);//抗锯齿
            ll_comfrom.setVisibility(View.VISIBLE);

            //点击 事件
            ll_comfrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link needs a forum id above 0. The circle flag then picks the
                    // destination, and with no id a toast asks to wait.
                    if (cachefid > 0) {
                        if (cacheforumCircle == 1) { //圈子
                            HcCircleActivity_.intent(PostInfoNewActivity.this).tid(cachefid)
                                    .start();
                        } else if (cacheforumCircle == 0) {   //版块
                            // The forum page gets the intent's title field as its title.
                            TopicNewPlateActivity_.intent(PostInfoNewActivity.this).tid(cachefid).title(title)
                                    .start();
                        }
                    } else {
                        showToast("请稍后操作");
                    }
                }
            });

        } else {
            ll_comfrom.setVisibility(View.GONE);
        }

        //声明
        tv_shengming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showshengmingDialog();
            }
        });


        //附件区域
        if (cacheFujians != null && cacheFujians.size() > 0) {
            // Cached attachments are drawn but not clickable until getPostInfo supplies server
            // copies.
            ll_fujians.setVisibility(View.VISIBLE);
            fujianDataList = cacheFujians;
            // Rows ignore taps until canFujianClick becomes true.
            canFujianClick = false;

            initFujianItem();
        } else {
            ll_fujians.setVisibility(View.GONE);
        }

        // The cached image grid uses the three-column cell width.
        if (cachePics.size() > 0) {
            gv_img.setVisibility(View.VISIBLE);


            PostInfoImageGridGeneralAdapter adapter = new PostInfoImageGridGeneralAdapter(this,
                    cachePics, imgwidth, 1);

            gv_img.setAdapter(adapter);

        } else {
            gv_img.setVisibility(View.GONE);
        }


        //文本内容
        if (TextUtils.isEmpty(mInitPostData.getTitle())) {

            // Without a preview title nothing more is drawn, and getPostInfo fills the rest.
            return;
        }

        // Both title views get the preview title.
        tvTitle.setText(mInitPostData.getTitle());
        post_title.setText(mInitPostData.getTitle());

        //长按复制
        post_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press copies the trimmed title.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(post_title.getText().toString().trim());
                showToast("已复制");
                // Returning false lets other long-press handling run as well.
                return false;
            }
        });

        tv_auther.setText(mInitPostData.getUsername());
        main_tv_auther.setText(mInitPostData.getUsername());
        //创建时间
        tv_posttime.setText("发帖时间：" + mInitPostData.getCtime());
        // The preview uses the views count here, while getPostInfo later writes the read count.
        tv_time.setText(mInitPostData.getViews() + "阅读");

        ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), img_main, MyTool.getImageOptions());

        //头像栏（总）
        main_tv_time.setText(mInitPostData.getCtime() + " ･ 阅" + mInitPostData.getViews() + " ･ 评" + mInitPostData.getReplies());
        // The collapsed author bar gets the same avatar and the "time, views, replies" line.
        ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), main_img_main
                , MyTool.getImageOptions());

        //处理 为1
        if (mInitPostData.getIs_verify() == 1) {
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }

        //头像栏右上角
        if (!TextUtils.isEmpty(mInitPostData.getVerify_title())) {
            tv_renzheng1.setText(mInitPostData.getVerify_title());
            tv_top_renzheng1.setText(mInitPostData.getVerify_title());

            tv_renzheng1.setVisibility(View.VISIBLE);
            tv_top_renzheng1.setVisibility(View.VISIBLE);

            ivTitle.setVisibility(View.GONE);


            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        } else {
            tv_renzheng1.setVisibility(View.INVISIBLE);
            tv_top_renzheng1.setVisibility(View.GONE);


            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);

            ivTitle.setVisibility(View.VISIBLE);
        }


        //文本

        if (mInitPostData.getMessage() != null && !TextUtils.isEmpty(mInitPostData.getMessage())) {

            // The same split as getPostInfo: under 500 characters with no "<img" uses the
            // TextView, anything else the WebView.
            String content_text = mInitPostData.getMessage().toString();


            // For example, a 120-character plain message shows in tv_content at once.
            if (content_text.length() < 500 && !content_text.contains("<img")) {  //展示文字

                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                tv_content.setText(Html.fromHtml(content_text));

                //处理链接点击
                getClickableHtmlInfo();

                tv_content.setVisibility(View.VISIBLE);

                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "tv_content ", " load");

            } else {  //展示webiew

                tv_content.setVisibility(View.GONE);


                // Relative links are made absolute with the preview's host before loading with a
                // null base URL.
                String content_text1 = content_text.replaceAll("href=\"forum.php", "href=\"https://web.board.example/forum.php");
                content_text1 = content_text1.replaceAll("href=\"home.php", "href=\"https://web.board.example/home.php");

                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "content_text = " + content_text1);


                // The stylesheet from assets goes in front of the body.
                String content_text2 = MyTool.readAssetsFile(PostInfoNewActivity.this, "style_1_common.css") + content_text1;
                //处理图片
                getPicsFromContent(content_text2);

                if (webView != null) {
                    // getHtmlData wraps the body with the viewport and image-width rules.
                    webView.loadDataWithBaseURL(null, getHtmlData(content_text2), "text/html", "utf-8", null);
                    webView.setVisibility(View.VISIBLE);
                }


            }


            // Marks the body as rendered.
            load_more = 1;

        } else {
            // An empty preview message is stored as "", which makes getPostInfo render the server
            // body.
            mInitPostData.setMessage("");
        }


    }

    //平滑滚动到指定位置
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // Three cases by where the target lies. Above the screen, smoothScrollToPosition. On
        // screen, scroll by its top offset. Below the screen, smoothScrollToPosition and remember
        // the target. For example, visible rows 0..3 and target 1 scroll by child 1's top, and
        // target 5 sets mToPosition to 5.
        if (position < firstItem) {


            // 如果跳转位置firstItem 之前(滑出屏幕的情况)，就smoothScrollToPosition可以直接跳转，
            mRecyclerView.smoothScrollToPosition(position);


        } else if (position <= lastItem) {
            // 跳转位置在firstItem 之后，lastItem 之间（显示在当前屏幕），smoothScrollBy来滑动到指定位置

            int movePosition = position - firstItem;
            // The child index is the target minus the first visible position, checked against the
            // child count.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }

        } else {
            // 如果要跳转的位置在lastItem 之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // 再通过onScrollStateChanged控制再次调用当前方法，从而执行上面的情况


            mRecyclerView.smoothScrollToPosition(position);
            // The far case records the target and sets mShouldScroll.
            mToPosition = position;
            mShouldScroll = true;

        }

    }

    /**
     * 取出 图片并保存到List
     *
     * @param content_text2 帖子内容
     */
    private void getPicsFromContent(String content_text2) {  //取得地址


        // Rebuilt from scratch for each body.
        picsFromContent.clear();

        // Finds every <img ...> tag, with or without an alt attribute.
        String img_regex1 = "<\\s*img\\s+[^>]*?src\\s*=\\s*['\"](.*?)['\"]\\s*(alt=['\"](.*?)['\"])?[^>]*?\\/?\\s*>";

        //取到所有的img标签
        Pattern p_img = Pattern.compile(img_regex1);

        // The src pattern needs a space after "=". For example, src= 'a.png' matches and becomes
        // a.png after the replacements below, while src="a.png" adds nothing.
        Pattern p_img_src = Pattern.compile("(src|SRC)= (\"|')(.*?)(\"|')");

        Matcher m_image = p_img.matcher(content_text2);

        // Each tag is searched on its own, and only its first matching src is taken.
        while (m_image.find()) {


            Matcher m_img_src = p_img_src.matcher(m_image.group());


            if (m_img_src.find()) {

                String imgUrl = m_img_src.group();
                // Removes the "src= '" prefix and every single quote.
                picsFromContent.add(imgUrl.replaceAll("src= '", "").replaceAll("'", ""));

            }
        }

    }

    /**
     * Returns the index of the first stored image source that contains url, or -1. Containment
     * rather than equality lets "a.png?x=1" in the list match a tap on "a.png".
     */
    private int getPicsPosition(String url) {


        // An empty list means the body had no images in the expected form.
        if (picsFromContent.size() == 0) {

            return -1;

        }

        CINAPP.getInstance().logE(" url ==", url);
        for (int i = 0; i < picsFromContent.size(); i++) {

            CINAPP.getInstance().logE(picsFromContent.get(i).equals(url) + " Pattern.compile  ==", picsFromContent.get(i));//最终URL
            // contains, so the first source holding the tapped address wins.
            if (picsFromContent.get(i).contains(url)) {

                return i;
            }
        }


        return -1;
    }

    /*
     * 标签
     * */
    public void initTopItem(List<String> list) {


        // Old tags are removed before the new ones are added.
        flowlayout.removeAllViewsInLayout();
        //布局属性参数
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 5 px on each side of every tag.
        params.leftMargin = 5;
        params.rightMargin = 5;
        params.topMargin = 5;
        params.bottomMargin = 5;

        for (int i = 0; i < list.size(); i++) {
            TextView mTextView = new TextView(this);
            mTextView.setText(list.get(i));
            mTextView.setTextColor(getResources().getColor(R.color.color_44));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            mTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag));
            // The tag text is stored on the view so the click can search for it.
            mTextView.setTag(list.get(i));
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String key = (String) v.getTag();
                    // Opens search with the tag as the key.
                    SearchNewActivity_.intent(PostInfoNewActivity.this).keyTag(key).start();
                }
            });
            flowlayout.addView(mTextView, params);

        }

    }

    /**
     * Replaces a URLSpan's range with a span that opens search using the link's "key" query
     * parameter, styled in one color without underline.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, final boolean isSearch) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                Uri uri = Uri.parse(url);
                // A link without "key" passes null to the search screen.
                String key = uri.getQueryParameter("key");


                SearchNewActivity_.intent(PostInfoNewActivity.this).keyTag(key).start();
                CINAPP.getInstance().logE("setLinkClickable url = " + url);

            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_526d95));
                ds.setUnderlineText(false);

            }
        };
        // The new span covers the same start, end and flags as the URLSpan.
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }




    /**
     * Rebuilds the attachment rows from fujianDataList. Each row shows name, size, download count,
     * access level and an optional price. A row's tag is its index, used by the download flow.
     */
    public void initFujianItem() {
        // Gets the DownloadManger instance.
        mDownloadManger = DownloadManger.getInstance(this);
        // Old rows are removed first, so reloading does not duplicate them.
        ll_fujians.removeAllViews();
        for (int i = 0; i < fujianDataList.size(); i++) {
            View v = getLayoutInflater().inflate(R.layout.item_fujian, ll_fujians, false);
            TextView tv_name = v.findViewById(R.id.tv_name);
            TextView tv_size = v.findViewById(R.id.tv_size);
            TextView tvNum = v.findViewById(R.id.tv_num);
            TextView tv_preview = v.findViewById(R.id.tv_preview);
            // download_size, percentage and progress_bar are fields overwritten for each row, so
            // after the loop they point at the last row. changeprogress looks up the right row
            // before updating.
            download_size = (TextView) v.findViewById(R.id.download_size);
            percentage = (TextView) v.findViewById(R.id.percentage);
            TextView readPerm = v.findViewById(R.id.tv_readperm);
            TextView price = v.findViewById(R.id.tv_price);
            TextView priceTitle = v.findViewById(R.id.tv_price_title);
            progress_bar = (ProgressBar) v.findViewById(R.id.progress_bar);
            // A copy of i for the preview click.
            int position = i;
            tv_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Preview opens a web page for the attachment's aid.
                    String url = "https://appapi.board.example/index.php/api/topic_post/previewAccessoriesNew?aid=" + fujianDataList.get(position).getAid();
                    Intent intent = new Intent(PostInfoNewActivity.this, WebDealingChongZhiActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "附件预览");
                    startActivityForResult(intent, 0);
                }
            });

            //默认不显示下载进度
            progress_bar.setVisibility(View.INVISIBLE);
            // Rows start with the size shown and no progress.
            download_size.setVisibility(View.VISIBLE);
            percentage.setVisibility(View.GONE);

            tv_name.setText(fujianDataList.get(i).getTitle() + "");
            tv_size.setText(fujianDataList.get(i).getFilesize() + "");
            download_size.setText(fujianDataList.get(i).getFilesize() + "");
            tvNum.setText("下载次数 " + fujianDataList.get(i).getDownload());
            readPerm.setText("" + fujianDataList.get(i).getReadperm());

            // A price above 0 shows the amount followed by getCompany().
            if (fujianDataList.get(i).getPrice() > 0) {
                price.setVisibility(View.VISIBLE);
                priceTitle.setVisibility(View.VISIBLE);
                price.setText(fujianDataList.get(i).getPrice() + fujianDataList.get(i).getCompany());
            } else {
                price.setVisibility(View.GONE);
                priceTitle.setVisibility(View.GONE);
            }
            // The index tag is how getPermission finds the attachment.
            v.setTag(i);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //决定是否激活附件下载功能
                    if (!canFujianClick) return;
                    // Cached rows stop here, and server rows go through the permission check.
                    getPermission(view);
                }
            });

            CINAPP.getInstance().logE("initFujianItem  getFilesize = " + fujianDataList.get(i).getFilesize());
            ll_fujians.addView(v);
        }
    }

    /**
     * Asks for storage permission, then opens a downloaded file, shows the download dialog for one
     * not yet downloaded, or refuses while another download runs.
     */
    public void getPermission(View view) {
        PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                //授权成功
                int position = (int) view.getTag();
                // An empty filepath means not yet downloaded on this screen. notifyData fills it
                // when Aria completes.
                if (TextUtils.isEmpty(fujianDataList.get(position).getFilepath())) {
                    // Only one download at a time. isDownload is true from task start until fail
                    // or complete.
                    if (!isDownload) {
                        //还没下载过
                        downDialoghow(view, fujianDataList.get(position), position);
                    } else {
                        showDownToast("有附件正在下载中,请稍等");
                    }
                } else {
                    // An attachment already downloaded opens from its saved path.
                    FileUtils.openFiles(PostInfoNewActivity.this, fujianDataList.get(position).getFilepath());
                }
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                //授权未成功
                showToast("您拒绝此项授权，无法下载附件");
            }
        }).request();
    }

    /**
     * Wraps body HTML in a page with a fixed, non-zoomable viewport, images capped at the screen
     * width, and a 17px body font.
     */
    private String getHtmlData(String bodyHTML) {
        // img max-width 100% keeps wide images inside the viewport.
        String head = "<!--?xml version=\"1.0\" encoding=\"utf-8\"?-->" + "<html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"retina\">" + "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}" + "body {margin:10px;font-size: 17px !important;" + "color:#222222 !important;" + "line-height:30px !important;" + "}</style></head><body>";
        String foot = "</body></html>";
        CINAPP.getInstance().logE("html = " + head + bodyHTML + foot);
        return head + bodyHTML + foot;
    }

    /**
     * Registers the uploaded images and files with the forum and copies the returned aids onto the
     * matching items by comparing attachment names with upload ids. Then it shows the image grid
     * and the file count and enables sending.
     */
    private void temporary() {
        String url = "https://apptop.board.example/index.php/api/topic_post/addAttachment";
        CINAPP.getInstance().logE("tempPost ", "url = " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("tempPost", response);
                // A null parse shows the generic error and leaves the aids unset.
                TempData data = MyTool.GsonToBean(response, TempData.class);
                if (data == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (data.getCode() == Constant.Success) {
                        // Every image is compared with every returned entry, and on equal ids the
                        // aid is copied.
                        if (images.size() > 0) {
                            for (int i = 0; i < images.size(); i++) {
                                for (int j = 0; j < data.getData().size(); j++) {
                                    // getImgId is the object name without "forum/", the same value
                                    // uploaded.
                                    if (images.get(i).getImgId().equals(data.getData().get(j).getAttachmentname())) {
                                        images.get(i).setAid(data.getData().get(j).getAid());
                                    }
                                }
                            }
                            imageGridAdapter.update(images);
                            ll_noScrollgridview.setVisibility(View.VISIBLE);
                            //变得可用
                            tvGo.setEnabled(true);
                        }
                        // Files get their aids the same way and then show their count.
                        if (selectFileList.size() > 0) {
                            for (int i = 0; i < selectFileList.size(); i++) {
                                for (int j = 0; j < data.getData().size(); j++) {
                                    // getId is the object name without "forum/".
                                    if (selectFileList.get(i).getId().equals(data.getData().get(j).getAttachmentname())) {
                                        selectFileList.get(i).setAid(data.getData().get(j).getAid());
                                    }
                                }
                            }

                            // The count shows how many files are attached.
                            tv_file_number.setText("" + selectFileList.size());
                            tv_file_number.setVisibility(View.VISIBLE);
                            //变得可用
                            tvGo.setEnabled(true);
                        }

                    } else {
                        showToast(data.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, so the items keep empty aids.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Images become FileData entries of name and upload id.
                List<FileData> fileDataImgs = new ArrayList<>();
                if (images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        fileDataImgs.add(new FileData(new File(images.get(i).getImgLocalPath()).getName(), images.get(i).getImgId()));
                    }
                }
                String pics = "";
                if (fileDataImgs.size() > 0) {
                    Gson gson = new Gson();
                    pics = gson.toJson(fileDataImgs);
                }
                // Files become FileData entries of name, upload id, the fixed "10" and the size in
                // bytes.
                List<FileData> fileNormal = new ArrayList<>();
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        // File length is in bytes.
                        fileNormal.add(new FileData(file.getName(), selectFileList.get(i).getId(), "10", file.length() + ""));
                    }
                }
                String fileJson = "";
                if (fileNormal.size() > 0) {
                    // The image entries go in front of the file entries.
                    fileNormal.addAll(0, fileDataImgs);
                    Gson gson = new Gson();
                    fileJson = gson.toJson(fileNormal);
                }
                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", video = " + "" + ", aliyunVideo = " + "");
                Map<String, String> params = new HashMap<>();
                // user_id is always sent, even when there is nothing to attach. Both lists go
                // under the same "fujian" key; with files present, the file list carries the images too.
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                if (!TextUtils.isEmpty(pics)) params.put("fujian", pics);
                if (!TextUtils.isEmpty(fileJson)) params.put("fujian", fileJson);

                CINAPP.getInstance().logE("tempPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * Uploads one picked item to OSS with the app's temporary credentials. Files go as they are,
     * and images are compressed first when possible. The object key is a folder plus a
     * timestamp-and-random name.
     */
    private void uploadOssFile(AliOssTokenData aliOssTokenData, SelectMediaData mSelectMediaData) {
        // The progress dialog opens with the first upload and stays up for the rest.
        if (!pdUpload.isShowing()) pdUpload.show();

        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        File file;
        // Type 4 marks a file from the file picker and type 2 an image from the gallery.
        if (mSelectMediaData.getType() == 4) {//文件
            file = new File(mSelectMediaData.getmLocalMedia().getPath());

        } else {//压缩文件
            // saveBitmapFile writes a compressed copy, and when no such file exists the original
            // is uploaded.
            file = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
            if (!file.exists()) {
                file = new File(mSelectMediaData.getmLocalMedia().getPath());
            }
        }

        // Temporary key id, secret and security token from CINAPP.
        OSSStsTokenCredentialProvider sts = new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(), CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());
        // 60-second connect and socket timeouts, up to 10 parallel requests and 2 retries per
        // failure.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000); //连接超时
        conf.setSocketTimeout(60 * 1000); //socket超时
        conf.setMaxConcurrentRequest(10); //最大并发请求数
        conf.setMaxErrorRetry(2); //失败后最大重试次数

        //创建client对象
        OSSClient oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", sts, conf);

        // 构造上传请求
        String ObjectKey = MyTool.getFolder() + fileMiddleName(file);
        // The key is MyTool.getFolder() followed by fileMiddleName.
        CINAPP.getInstance().logE("ObjectKey", ObjectKey);

        // The bucket name and key are passed on, and the item is kept so the callback can record
        // its id.
        asyncPutObjectFromLocalFile(oss, "example-bucket", ObjectKey, file.getAbsolutePath(), mSelectMediaData);
    }

    /**
     * Builds a new object name of millis, "-", a random number from 0 to 99999, and the file's
     * extension, for example "123-45.pdf". The method is synchronized, and the result is also
     * stored in fileMiddleName.
     */
    public synchronized String fileMiddleName(File file) {
        // FileUtils.getEndType supplies the extension from the name.
        return fileMiddleName = System.currentTimeMillis() + "-" + new Random().nextInt(100000) + FileUtils.getEndType(file.getName());
    }

    /**
     * 异步上传文件
     */
    public void asyncPutObjectFromLocalFile(OSS oss, String testBucket, final String testObject, final String uploadFilePath, final SelectMediaData mSelectMediaData) {

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        // Starts the upload asynchronously. The OSS SDK calls onSuccess or onFailure when done.
        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);
        // The progress callback is empty, so pdUpload shows no percentage.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // 异步上传时可以设置回调
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            // Records the uploaded id and address on the item, then adds it to the file or image
            // list on the UI thread.
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CINAPP.getInstance().logE("PutObject", "UploadSuccess");

                CINAPP.getInstance().logE("ETag", result.getETag());
                CINAPP.getInstance().logE("RequestId", result.getRequestId());
                // The id is the key without "forum/", which temporary() matches against the
                // server's attachment names.
                mSelectMediaData.setId(testObject.replace("forum/", "")); //删掉"forum/"
                mSelectMediaData.setUpdatedPath("https://attach01.board.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());

                // This runs on the OSS callback thread, so the lists and the count, which the UI
                // thread also uses, are changed in the Runnable below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Type 4 goes to selectFileList with its file details, and other types
                        // become an image entry.
                        if (mSelectMediaData.getType() == 4) {
                            MyFile myFile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                            mSelectMediaData.setmMyFile(myFile);
                            selectFileList.add(mSelectMediaData);
                        } else {
                            ImageGridData.Images images1 = new ImageGridData.Images();
                            images1.setImgId(testObject.replace("forum/", "")); //删掉"forum/"
                            images1.setImgPath(uploadFilePath);
                            images1.setImgLocalPath(mSelectMediaData.getmLocalMedia().getPath());
                            // images grows here, and temporary() later sets the aid.
                            images.add(images1);
                        }
                        // temporary() fires once, on the success that brings the count to zero. If an
                        // earlier upload failed, that zero is reached in onFailure, and temporary() is not
                        // called.
                        uploadCount--;
                        if (uploadCount <= 0) {
                            pdUpload.cancel();
                            if (mSelectMediaData.getType() == 4) {
                                temporary();
                            } else {
                                temporary();
                            }
                        }
                    }
                });
            }

            // Counts the failed upload and shows a failure toast unless the user cancelled with
            // uploads still pending.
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
                // The count is changed on the UI thread, like in onSuccess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadCount--;
                        // After a cancel with uploads still pending, the toast is suppressed, and
                        // the last failure closes the dialog.
                        if (uploadCount <= 0 || !isPdCancel) {
                            if (uploadCount <= 0) pdUpload.cancel();
                            CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                            showToast("上传失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts FMAgent in the production environment. The callback stores the token in tdBlackBox
     * for replies, and a start failure is only logged.
     */
    private void initZenbeDex(){
        //  初始化SDK
        try {
            // The callback may arrive later, so a reply sent before it has a null token.
            FMAgent.initWithCallback(PostInfoNewActivity.this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                @Override
                public void onEvent(String blackbox) {
                    // Each callback replaces the stored token.
                    tdBlackBox = blackbox;
                    CINAPP.getInstance().logE("callback_blackbox_postinfo: " + blackbox);
                }
            });
        } catch (FMException e) {
            // On failure tdBlackBox keeps its previous value.
            CINAPP.getInstance().logE("callback_blackbox" + ": " + e.getMessage());
        }
    }

    /**
     * Replaces one URLSpan with a span that routes forum links into activities. Thread links open
     * this screen, user links open UserInfoActivity, and a few plugin links open their own
     * screens.
     */
    private void setLinkInfoClickable(SpannableStringBuilder mStringBuilder, final URLSpan urlSpan, final boolean isEnd) {
        int start = mStringBuilder.getSpanStart(urlSpan);
        int end = mStringBuilder.getSpanEnd(urlSpan);
        int flags = mStringBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // The raw href as it was in the HTML.
                String url = urlSpan.getURL();
                // Hrefs taken from the HTML can keep "&amp;", which would turn query names into
                // "amp;tid" and the like, so it is unescaped before parsing.
                url = url.replace("&amp;", "&");
                CINAPP.getInstance().logE("url = " + url);
                // Any exception, including a parse failure, falls to the catch, which handles tel,
                // sms and mailto.
                try {
                    Uri uri = Uri.parse(url);
                    // For "tel:123" this throws, because getQueryParameter needs a hierarchical
                    // Uri, so phone, message and mail links are handled in the catch.
                    String u_mod = uri.getQueryParameter("mod");//space viewthread
                    // Forum and video hosts: thread links open this screen, and user links open
                    // UserInfoActivity.
                    if (url.indexOf("x.example") != -1 || url.indexOf("3qk.easyvaas.com") != -1) {
                        String u_tid = uri.getQueryParameter("tid");
                        String u_u = uri.getQueryParameter("uid");
                        // For example, "?mod=viewthread&tid=88" opens thread 88 under the "pid"
                        // extra.
                        if (u_mod != null && "viewthread".equals(u_mod) && u_tid != null) {
                            int tid = Integer.parseInt(u_tid);
                            intent = new Intent(PostInfoNewActivity.this, PostInfoNewActivity.class);
                            intent.putExtra("pid", tid);
                            startActivity(intent);
                            return;
                        } else if (u_mod != null && "space".equals(u_mod) && u_u != null) {
                            int tid = Integer.parseInt(u_u);
                            Intent i = new Intent(PostInfoNewActivity.this, UserInfoActivity.class);
                            i.putExtra("user_id", tid);
                            i.putExtra("title", "主页");
                            startActivity(i);
                            return;
                        } else if (url.indexOf("bbs.x.example/thread-") > 0 && url.endsWith("-1-1.html")) {
                            // 21 is the length of "bbs.x.example/thread-". For
                            // "bbs.x.example/thread-77-1-1.html" the substring is "77".
                            String m_tid = url.substring(url.indexOf("bbs.x.example/thread-") + 21, url.indexOf("-1-1.html"));
                            if (m_tid != null && m_tid.length() > 0) {
                                int tid = Integer.parseInt(m_tid);
                                if (tid > 0) {
                                    intent = new Intent(PostInfoNewActivity.this, PostInfoNewActivity.class);
                                    intent.putExtra("pid", tid);
                                    startActivity(intent);
                                    CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                    return;
                                }
                            }
                        } else if (url.indexOf("bbs.x.example/thread-") > 0 && url.endsWith("-2-1.html")) {
                            String m_tid = url.substring(url.indexOf("bbs.x.example/thread-") + 21, url.indexOf("-2-1.html"));
                            if (m_tid != null && m_tid.length() > 0) {
                                int tid = Integer.parseInt(m_tid);
                                if (tid > 0) {
                                    intent = new Intent(PostInfoNewActivity.this, PostInfoNewActivity.class);
                                    intent.putExtra("pid", tid);
                                    startActivity(intent);
                                    CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                    return;
                                }
                            }
                        } else if (url.indexOf("bbs.x.example/viewthread.php") > 0 && u_tid != null) {
                            // The viewthread.php form also opens the thread from its tid
                            // parameter.
                            int tid = Integer.parseInt(u_tid);
                            intent = new Intent(PostInfoNewActivity.this, PostInfoNewActivity.class);
                            intent.putExtra("pid", tid);
                            startActivity(intent);
                            return;
                        }
                    }

                    // Links that no host rule caught are checked by query: mod=space, redirect
                    // with goto=findpost, viewthread, spacecp with the verify config, or a video
                    // play link.
                    String goto_s = uri.getQueryParameter("goto");
                    String id_s = uri.getQueryParameter("id");
                    String m_s = uri.getQueryParameter("m");
                    // With mod present, only the listed mods lead anywhere, and other values do
                    // nothing.
                    if (u_mod != null) {
                        if ("space".equals(u_mod)) {
                            String u_uid = uri.getQueryParameter("uid");
                            if (u_uid != null && !"".equals(u_uid)) {
                                url = "https://app.x.example/index.php/topic/friend/user_info/user_id/" + u_uid + "/from_uid/" + CINAPP.getInstance().getUId();
                                Intent intent = new Intent(mContext, UserInfoActivity.class);
                                intent.putExtra("user_id", Integer.parseInt(u_uid));
                                intent.putExtra("title", "主页");
                                mContext.startActivity(intent);
                                return;
                            }
                        } else if ("redirect".equals(u_mod) && "findpost".equals(goto_s)) {
                            // A redirect to a post opens the thread named by ptid.
                            String u_ptid = uri.getQueryParameter("ptid");
                            if (u_ptid != null && !"".equals(u_ptid)) {
                                Intent intent = new Intent(mContext, PostInfoNewActivity.class);
                                intent.putExtra("pid", Integer.parseInt(u_ptid));
                                mContext.startActivity(intent);
                                return;
                            }
                        } else if ("viewthread".equals(u_mod)) {
                            String u_tid = uri.getQueryParameter("tid");
                            if (u_tid != null && !"".equals(u_tid)) {
                                Intent intent = new Intent(mContext, PostInfoNewActivity.class);
                                intent.putExtra("pid", Integer.parseInt(u_tid));
                                mContext.startActivity(intent);
                                return;
                            }
                        } else if ("spacecp".equals(u_mod) && url.indexOf("&id=nimba_verify:config") > 0) {
                            // The spacecp config link opens Ruzhu_TouxianActivity unless do=com.
                            String u_do = uri.getQueryParameter("do");
                            // A missing do or any value other than "com" opens the screen, and the
                            // click ends either way.
                            if (u_do == null || !"com".equals(u_do)) {
                                Intent intent = new Intent(mContext, Ruzhu_TouxianActivity.class);
                                mContext.startActivity(intent);
                            }
                            return;
                        }
                    } else if (id_s != null && m_s != null && "fn_video".equals(id_s) && "play".equals(m_s)) {
                        // A video link opens VideoSwitchActivity with the playid and the fixed
                        // position, classid and FromDeepLink extras.
                        String u_play_id = uri.getQueryParameter("playid");
                        if (u_play_id != null && !"".equals(u_play_id)) {
                            Intent intent = new Intent(mContext, VideoSwitchActivity.class);
                            intent.putExtra("position", 0);                               //当前资讯（视频）排第几个
                            intent.putExtra("classid", 7);                                //资讯（视频）类型
                            intent.putExtra("FromDeepLink", 1);
                            intent.putExtra("playid", Integer.parseInt(u_play_id));
                            mContext.startActivity(intent);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Reached when parsing or a query read threw: tel opens the dialer,
                    // sms/smsto/mms/mmsto open a view intent, mailto a send-to intent.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse(url));
                        startActivity(intent);
                    } else if (url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                    } else if (url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO,
                                Uri.parse(url));
                        startActivity(intent);
                    }
                }
            }


            // Links are drawn in the login color and underlined.
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.color_login));
                ds.setUnderlineText(true);
            }
        };
        // The new span takes the URLSpan's start, end and flags.
        mStringBuilder.setSpan(clickableSpan, start, end, flags);

    }

    /**
     * Wraps every link in tv_content with a routing span and puts the result back into the
     * TextView.
     */
    private void getClickableHtmlInfo() {
        // The cast relies on the text being a Spannable after Html.fromHtml with
        // LinkMovementMethod set.
        Spannable spannable = (Spannable) tv_content.getText();
        // The spans are set on a copy and then written back.
        SpannableStringBuilder textColor = new SpannableStringBuilder(spannable);
        //获取到所有的spans
        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        CINAPP.getInstance().logE("getClickableHtmlInfo", "" + urlSpans.length);
        // The last link gets isEnd true and every other link false.
        for (int i = 0; i < urlSpans.length; i++) {
            if (i < (urlSpans.length - 1)) {
                setLinkInfoClickable(textColor, urlSpans[i], false);
            } else {
                setLinkInfoClickable(textColor, urlSpans[i], true);
            }
        }
        // The copy with the routing spans replaces the text.
        tv_content.setText(textColor);
    }

    /**
     * Fetches the credit types for attachment pricing and opens the chooser when they arrive.
     */
    public void getTranstype() {
        RequestQueue requestQueue = CINAPP.getInstance().getRequestQueue();
        String url = "https://apptop.x.example/index.php/api/topic_post/creditType";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getOssToken", response);
                TranstypeData data = MyTool.GsonToBean(response, TranstypeData.class);
                // Only a success code opens the chooser, and errors are logged.
                if (data != null && data.getCode() == Constant.Success) {
                    getCombination(data.getData());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getOssToken", arg0.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Copies the types into list and listprov, rebuilds the labels and opens the chooser. An empty
     * list keeps the previous labels.
     */
    public void getCombination(List<TranstypeData.DataBean> list1) {
        list.clear();
        for (TranstypeData.DataBean item : list1) {
            list.add(item);
        }
        // provs is replaced only for a non-empty list, so the chooser always has at least the
        // default label.
        if (list != null && list.size() > 0) {
            provs = new String[list.size()];
            listprov.clear();
            listprov.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                provs[i] = list.get(i).getName();
            }
        }
        // Opens the chooser with the current labels.
        setFont();
    }

    /**
     * Opens a single-choice list with provsize checked. A choice updates the label, the price hint
     * and transType.
     */
    public void setFont() {
        AndroidTool.showSinglenChoice(this, "下载附件所需", provs,
                provsize, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A negative index leaves everything as it was.
                        if (which >= 0) {
                            provsize = which;
                            tv_choose.setText(provs[which]);
                            editText.setHint("下载所需" + provs[which]);
                            // listprov and provs share indexes, so the id matches the chosen
                            // label.
                            transType = listprov.get(which).getId();
                        }
                        dialog.dismiss();

                    }
                });
    }

    /**
     * Asks for a price for the attached files before sending the reply. The confirm button sends
     * with the typed price, and both close buttons clear it first and then send anyway, so every
     * path posts the reply.
     */
    private void filePriceDialogShow(String imgs, String c_post_id, String c_t_id, String c_comment_id) {
        // Rebuilt whenever it is not showing, so the handlers use this call's images and ids.
        if (filePriceDialog == null || !filePriceDialog.isShowing()) {
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mContext);
            View root = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_uploadfile, null);//配置一个布局
            editText = root.findViewById(R.id.editText);
            dialog_close = root.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi1 = root.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close1 = root.findViewById(R.id.dialog_btn_close);
            tv_choose = root.findViewById(R.id.tv_choose);
            // The credit-type row loads the types from the server on each tap.
            tv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTranstype();
                }
            });
            // Closing empties editText before addComment reads it, so the files go without a
            // price.
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    filePriceDialog.dismiss();
                    editText.setText("");
                    addComment(imgs, c_post_id, c_t_id, c_comment_id);

                }
            });
            dialog_btn_close1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    filePriceDialog.dismiss();
                    editText.setText("");
                    addComment(imgs, c_post_id, c_t_id, c_comment_id);
                }
            });
            // Confirming keeps the typed text, which addComment puts into every file's FileData.
            dialog_btn_chongzhi1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    filePriceDialog.dismiss();
                    addComment(imgs, c_post_id, c_t_id, c_comment_id);
                }
            });
            mAlertDialog.setView(root);//设置布局
            filePriceDialog = mAlertDialog.create();
        }
        // The field is cleared on every show.
        editText.setText("");
        filePriceDialog.show();
    }

    /**
     * Download dialog for one attachment: fee lines, the author notice, VIP and recharge buttons.
     * It is shown only after userInfo has loaded the user's balances.
     */
    private void downDialoghow(View view, FujianData fujianData, int position) {
        // Views and handlers are created again whenever the dialog is not showing.
        if (downDialog == null || !downDialog.isShowing()) {
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mContext);
            View root = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_downloadfile, null);//配置一个布局
            dialog_close2 = root.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi2 = root.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close2 = root.findViewById(R.id.dialog_btn_close);
            ll_btn_vip = root.findViewById(R.id.ll_btn_vip);
            dialog_sys_price = root.findViewById(R.id.dialog_sys_price);
            dialog_price = root.findViewById(R.id.dialog_price);
            dialog_all = root.findViewById(R.id.dialog_all);
            tv_download_intro = root.findViewById(R.id.tv_download_intro);
            tv_webshengming = root.findViewById(R.id.tv_webshengming);
            // The post author falls back to the preview name before the post has loaded.
            String post_author = TextUtils.isEmpty(content.getAuthor()) ? mInitPostData.getUsername() : content.getAuthor();
            tv_download_intro.setText(Html.fromHtml(getResources().getString(R.string.download_intro, post_author)));
            tv_webshengming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AndroidTool.isFastClick()) {
                        Intent intent = new Intent(PostInfoNewActivity.this, WebDealingChongZhiActivity.class);
                        intent.putExtra("title", "网站声明");
                        intent.putExtra("type", 1);
                        intent.putExtra("url", "https://appapi.x.example/index.php/api/html5/agreement_shengming");
                        startActivity(intent);
                    }
                }
            });
            download_caifu = root.findViewById(R.id.download_caifu);
            download_hc = root.findViewById(R.id.download_hc);
            // Math.abs shows the fees as positive numbers with their unit names.
            dialog_sys_price.setText(Math.abs(fujianData.getSysDeuction()) + fujianData.getSysCompany() + "(VIP免费)");
            dialog_price.setText(Math.abs(fujianData.getPrice()) + fujianData.getCompany());
            // Total line: system fee plus the author's price.
            dialog_all.setText(Math.abs(fujianData.getSysDeuction()) + fujianData.getSysCompany() + "+" + Math.abs(fujianData.getPrice()) + fujianData.getCompany());

            // The VIP center opens with 1206, whose return reloads the post.
            ll_btn_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipCenterActivity_.intent(PostInfoNewActivity.this).startForResult(1206);
                    downDialog.dismiss();

                }
            });
            dialog_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downDialog.dismiss();

                }
            });
            // The recharge button opens the recharge screen with request code 600.
            dialog_btn_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downDialog.dismiss();
                    RechargeCaifuActivity_.intent(PostInfoNewActivity.this).position(0).startForResult(600);
                }
            });
            mAlertDialog.setView(root);//设置布局
            downDialog = mAlertDialog.create();
        }
        // Re-bound on every call, so the confirm button downloads the attachment passed to this
        // call.
        dialog_btn_chongzhi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downDialog.dismiss();
                getDownLoadUrl(view, fujianData, position);
            }
        });
        // downDialog exists at this point, so userInfo runs and shows the dialog after the
        // balances arrive.
        if (downDialog != null) {
            userInfo();
        }
    }

    /**
     * Loads the current user's balances, writes them into the download dialog and then shows it.
     */
    private void userInfo() {
        String url = "https://apptop.x.example/index.php/api/User/userInfo?user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("UserInfoActivity userInfo", response);
                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                if (data == null) {
                    showErrorMsg();
                } else if (data.getCode() == Constant.Success) {
                    final UserInfoData mUserInfoData = MyTool.GsonToBean(response, UserInfoData.class);
                    // The text changes and the show are posted to the UI thread.
                    ThreadUtil.runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            download_caifu.setText(mUserInfoData.getData().getExtcredits6() + "海川分");
                            download_hc.setText(mUserInfoData.getData().getExtcredits3() + "财富");
                            downDialog.show();
                        }
                    });

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("UserInfoActivity userInfo", arg0.toString());
            }
        });
        // 5.5-second timeout, 3 retries, and a backoff multiplier of 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Asks the server for a download address for the attachment's aid, then starts an Aria
     * download into the download folder. Code -1002 opens chongZhiDialogShow, and other codes show
     * the server message.
     */
    public void getDownLoadUrl(View v, final FujianData fujianData, final int position) {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        CINAPP.getInstance().logE("getDownLoadUrl","https://api.forum.example/index.php/api/topic_post/downloadAttachment");
        // POST with the user id and aid as the form.
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/downloadAttachment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getDownLoadUrl ReturnData", response);
                RemainCreditData remainCreditData = null;
                try {
                    // The response is parsed as RemainCreditData, whose data holds the download
                    // address.
                    remainCreditData = MyTool.GsonToBean(response, RemainCreditData.class);
                    if (remainCreditData == null) {
                        showDialog(getResources().getString(R.string.error_message));
                        return;
                    } else if (remainCreditData.getCode() == Constant.Success) {
                        // The address is returned in getDownloadurl().
                        String downloadurl = remainCreditData.getData().getDownloadurl();
                        // The file name is the attachment title, checked by getDownloadFilePath.
                        String filePath = getDownloadFilePath(fujianDataList.get(position).getTitle());
                        // An empty address or a rejected path shows showDialog, which finishes the
                        // activity when confirmed.
                        if (TextUtils.isEmpty(downloadurl) || filePath == null) {
                            showDialog(getResources().getString(R.string.error_message));
                        } else {
                            // Remembers the row and address so completion callbacks can find the
                            // attachment.
                            ariaposition=position;
                            ariakey=downloadurl;
                            // Removes earlier tasks without deleting their files before starting
                            // this one.
                            Aria.download(this)
                                    .removeAllTask(false);
                            // start() resets any earlier state for this address and begins
                            // downloading.
                            start(ariakey,filePath);
                            CINAPP.getInstance().logE("getDownLoadUrl downloadurl = ", downloadurl);
                        }
                    } else if (remainCreditData.getCode() == -1002) {
                        // -1002 opens chongZhiDialogShow, which leads to recharging.
                        chongZhiDialogShow();
                        return;
                    } else {
                        // Other codes show the message in a dialog that does not close the screen.
                        showDialog1(remainCreditData.getMsg());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getDownLoadUrl", error.toString());
                return;
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                // The attachment's aid identifies the file.
                params.put("aid", ""+fujianData.getAid());
                CINAPP.getInstance().logE("getDownLoadUrl", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Builds the target path for a title and returns null when the title, once resolved, points
     * outside the download folder. For example, "a.pdf" gives the folder plus "/a.pdf", while
     * "../a.pdf" gives null.
     */
    private String getDownloadFilePath(String title) {
        try {
            // getCanonicalFile resolves "..", "." and symbolic links, so both paths are compared
            // in their final form.
            File base = new File(FileUtils.SD_DOWNLOAD_PATH).getCanonicalFile();
            File target = new File(base, title).getCanonicalFile();
            // Adding the separator makes a sibling folder sharing the name prefix fail the check
            // too.
            if (!target.getPath().startsWith(base.getPath() + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        // The returned string joins the folder and title with "/".
        return FileUtils.SD_DOWNLOAD_PATH + "/" + title;
    }

    /**
     * Stores the finished file's path on the attachment at ariaposition, so the next tap opens it
     * instead of downloading again.
     */
    public void notifyData(String filepath){
        if(fujianDataList!=null&&fujianDataList.size()>0){
            fujianDataList.get(ariaposition).setFilepath(filepath);
        }
    }

    /**
     * Aria calls the annotated methods below for this activity's tasks while it is registered.
     */
    @Download.onPre
    public void onPre(DownloadTask task) {
    }

    /**
     * A started task blocks other downloads until it fails or completes.
     */
    @Download.onTaskStart
    public void taskStart(DownloadTask task) {
        setIsDownload(true);
    }

    /**
     * 任务等待
     */
    @Download.onWait
    public void onWait(DownloadTask task) {
    }

    /**
     * 任务恢复
     */
    @Download.onTaskResume
    public void taskResume(DownloadTask task) {
    }

    /**
     * 任务停止
     */
    @Download.onTaskStop
    public void taskStop(DownloadTask task) {
    }

    @Download.onTaskCancel
    public void taskCancel(DownloadTask task) {
    }

    /**
     * Each progress event updates the row whose address matches the task key.
     */
    @Download.onTaskRunning
    public void running(DownloadTask task) {
        changeprogress(task.getPercent(),
                task.getConvertCurrentProgress(),
                task.getConvertFileSize(),
                task.getKey());
    }

    /**
     * A failure frees the single download slot.
     */
    @Download.onTaskFail
    public void taskFail(DownloadTask task) {
        setIsDownload(false);
    }

    /**
     * On completion: the slot is freed, the path is stored and the row shows 100%.
     */
    @Download.onTaskComplete
    public void taskComplete(DownloadTask task) {
        // Checked again because the callback passes the task object.
        if (task.isComplete()){
            setIsDownload(false);
            notifyData(task.getDownloadPath());
            changeprogress(100,
                    task.getConvertCurrentProgress(),
                    task.getConvertFileSize(),
                    task.getKey());
        }
    }

    // Matches attachment urls while ignoring the signed query part
    public int getFujianPosition(String url){
        // Text before "OSSAccessKeyId=" is compared, so two signed links to the same object match.
        // For example, "h/a.pdf?OSSAccessKeyId=X&..." and "h/a.pdf?OSSAccessKeyId=Y&..." both give
        // "h/a.pdf?". No match or any exception returns -1.
        if(TextUtils.isEmpty(url)){
            return -1;
        }else{
            try {
                int a=-1;
                for (int i=0;i<fujianDataList.size();i++) {
                    // Without the marker the whole address is compared.
                    String[] punianarr = url.split("OSSAccessKeyId=");
                    String[] nowarr = fujianDataList.get(i).getUrl().split("OSSAccessKeyId=");
                    if (punianarr[0].equals(nowarr[0])){
                        a=i;
                        break;
                    }
                }
                return a;
            }catch (Exception e){
                return -1;
            }
        }
    }

    /**
     * Updates a row's progress. i is the percent, a the done size and b the total size, both as
     * text, and url the task key. Values 0 to 99 show the bar and "a/b", 100 shows the completed
     * text, other values change nothing.
     */
    public void changeprogress(int i,String a,String b,String url){
        // Finds the row index from the address.
        int pos=getFujianPosition(url);
        // With no match, the fields keep the views from the last found row or from the last row
        // built.
        if(pos>-1){
            View view = ll_fujians.getChildAt(pos);
            progress_bar=(ProgressBar)view.findViewById(R.id.progress_bar);
            download_size=(TextView)view.findViewById(R.id.download_size);
            percentage=(TextView)view.findViewById(R.id.percentage);
        }
        // For example, 42 with "4MB" and "10MB" shows the bar at 42 and "4MB/10MB".
        if(i>=0&&i<100){
            if(progress_bar!=null){
                progress_bar.setVisibility(View.VISIBLE);
            }
            if(download_size!=null){
                download_size.setVisibility(View.VISIBLE);
            }
            if(percentage!=null){
                percentage.setVisibility(View.GONE);
            }
            if(download_size!=null){
                download_size.setText(a+"/"+b);
            }
            if(progress_bar!=null){
                progress_bar.setProgress(i);
            }
        }else if(i==100){
            // At 100 the bar fills and the size text becomes the completed message.
            if(progress_bar!=null){
                progress_bar.setProgress(i);
            }
            if(download_size!=null){
                download_size.setText("下载完成");
            }
            if(percentage!=null){
                percentage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Single flag shared by the Aria callbacks and getPermission.
     */
    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    /**
     * Dialog for not enough balance, built once. Its button is rebound on every show: logged-in
     * users go to recharging, others to login.
     */
    private void chongZhiDialogShow() {
        // The views and close listeners are created only on the first call.
        if (chongZhiDialog == null) {
            AlertDialog.Builder chongZhiDiaBuilder = new AlertDialog.Builder(mContext);
            View chongZhidView = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_exchange, null);
            //初始化控件
            chongZhidialog_title = (TextView) chongZhidView.findViewById(R.id.dialog_title);
            chongZhidialog_close = (TextView) chongZhidView.findViewById(R.id.dialog_close);
            chongZhidialog_btn_chongzhi = (TextView) chongZhidView.findViewById(R.id.dialog_btn_chongzhi);
            chongZhidialog_btn_close = (TextView) chongZhidView.findViewById(R.id.dialog_btn_close);
            ll_btn_chongzhi1 = (LinearLayout) chongZhidView.findViewById(R.id.ll_btn_chongzhi);
            ll_btn_close1 = (LinearLayout) chongZhidView.findViewById(R.id.ll_btn_close);
            chongZhidialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chongZhiDialog.dismiss();
                }
            });
            chongZhidialog_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chongZhiDialog.dismiss();
                }
            });
            chongZhiDiaBuilder.setView(chongZhidView);
            chongZhiDialog = chongZhiDiaBuilder.create();
        }
        // Title and button text are written on each show.
        ll_btn_close1.setVisibility(View.VISIBLE);
        chongZhidialog_title.setText("抱歉您的财富（海川分）不足\n请充值");
        chongZhidialog_btn_chongzhi.setText("去充值");
        // Rebound on each show so it checks the current login state.
        chongZhidialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chongZhiDialog.dismiss();
                // A logged-in user opens recharge on position 1, and others go to login with
                // request code 111.
                if (CINAPP.getInstance().getUId() != -1) {
                    RechargeCaifuActivity_.intent(PostInfoNewActivity.this)
                            .position(1)
                            .start();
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
     * Appends the image sources found in one reply's HTML to picsFromCommon. The caller clears the
     * list first.
     */
    private void getPicsFromCommon(String temp_content){
        // Matches img tags
        String regexImg = "<\\s*img\\s+[^>]*?src\\s*=\\s*['\"](.*?)['\"]\\s*(alt=['\"](.*?)['\"])?[^>]*?\\/?\\s*>";
        // Same tag pattern as getPicsFromContent.
        Pattern patternImg = Pattern.compile(regexImg);
        // Needs a space after "=", the same rule as for the body images.
        Pattern patternSrc = Pattern.compile("(src|SRC)= (\"|')(.*?)(\"|')");//同样也是正则表达式
        Matcher matcherImg = patternImg.matcher(temp_content);
        // Every tag is checked, and each contributes at most one source.
        while (matcherImg.find()) {//判断匹配这段
            String result = matcherImg.group().replace("<img", "<img");
            Matcher matcherSrc = patternSrc.matcher(result);
            if(matcherSrc.find()){

                String y=matcherSrc.group();

                // Strips the "src= '" prefix and all single quotes.
                String x = y.replaceAll("src= '","").replaceAll("'","");

                // Appended in document order, so the viewer's index 0 is the first image.
                picsFromCommon.add(x);
            }
        }
    }

    /**
     * Loads preview image addresses for an attachment aid and opens them in the image viewer.
     * Codes -1001 and -1002 show the server message.
     */
    private void getFujianPic(final int aid) {
        String url = "https://api.forum.example/index.php/api/topic_post/previewAccessories?aid=" + aid;
        CINAPP.getInstance().logE("getFujianPic url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getFujianPic", response);
                FujianPriviewData fujianData = MyTool.GsonToBean(response, FujianPriviewData.class);
                // A null parse would fail on getCode, so a valid response is needed here.
                if (fujianData.getCode() == Constant.Success) {
                    fujianyulanContent.clear();
                    fujianyulanContent.addAll(fujianData.getData());
                    intent = new Intent(PostInfoNewActivity.this, MyPhotoImagePagerActivity.class);
                    intent.putStringArrayListExtra("image_urls", (ArrayList<String>) fujianyulanContent);
                    intent.putExtra("image_index", 0);
                    startActivity(intent);
                } else if(fujianData.getCode()==-1001){
                    showToast(fujianData.getMsg());
                } else if(fujianData.getCode()==-1002){
                    showToast(fujianData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                CINAPP.getInstance().logE("getFujianPic", e.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Starts an Aria download from url into fileName, clearing any stored state of that address
     * first.
     */
    public void start(String url,String fileName) {
        // Aria's resetState clears an earlier record of the same address, so the download begins
        // from scratch.
        Aria.download(this)
                .load(url)
                .setFilePath(fileName)
                .resetState()
                .start();
        CINAPP.getInstance().logE("下载名字", fileName);

    }

    /**
     * Shows the huangye block when hyData has a note, with a contact button that opens
     * initHyDialog. hyData must be non-null.
     */
    public void initHuangye(HyDataBean hyData){
        huangye = (RelativeLayout) findViewById(R.id.huangye);
        hyContent = (TextView) findViewById(R.id.hy_content);
        hyContact = (TextView) findViewById(R.id.hy_contact);
        // No note hides the block.
        if(hyData.getNote()!=null){
            huangye.setVisibility(View.VISIBLE);
            hyContent.setText(hyData.getNote());
            hyContact.setOnClickListener(v->{
                initHyDialog(hyData);
            });
        }else{
            huangye.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog and its views are rebuilt whenever it is not showing, so texts and click handlers
     * use the hyBean of the current call. The window size is applied after show on every call.
     */
    public void initHyDialog(HyDataBean hyBean){
        // The dialog's views and handlers are created again when it is not showing.
        if (HyDialog == null || !HyDialog.isShowing()) {
            View hyView = LayoutInflater.from(this).inflate(R.layout.dialog_huangye,null);
            hy_tel = (TextView)hyView.findViewById(R.id.hy_tel);
            hy_wx = (TextView)hyView.findViewById(R.id.hy_wx);
            hy_web = (TextView)hyView.findViewById(R.id.hy_web);
            hy_edit = (TextView)hyView.findViewById(R.id.hy_edit);
            tv_metoo = (TextView)hyView.findViewById(R.id.tv_metoo);
            if(hyBean!=null){
                // The texts are set on the UI thread through ThreadUtil.
                ThreadUtil.runInUiThread(()->{
                    hy_tel.setText(hyBean.getTele());
                    hy_wx.setText(hyBean.getWeixin());
                    hy_web.setText(hyBean.getWebsite());
                    hy_edit.setText(hyBean.getNote());
                });
            }
            tv_metoo.setOnClickListener(v->{
                Intent intent = new Intent(this,WebActivity.class);
                intent.putExtra("url","https://api.forum.example/index.php/api/html5/xinzengh5");
                intent.putExtra("title","广告投放");
                startActivity(intent);
            });
            // Each contact line dispatches through doHyClick by its view id.
            hy_tel.setOnClickListener(v -> doHyClick(hy_tel,hyBean));
            hy_wx.setOnClickListener(v -> doHyClick(hy_wx,hyBean));
            hy_web.setOnClickListener(v -> doHyClick(hy_web,hyBean));
            HyDialog = new Dialog(this, R.style.DialogTheme);
            HyDialog.setContentView(hyView);
            HyDialog.setCanceledOnTouchOutside(true);//点击外部Dialog消失
        }
        // show() comes before the size change, once the window exists.
        HyDialog.show();//显示Dialog
        Window dialogWindow = HyDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = dialogWindow.getWindowManager();
        Display d = wm.getDefaultDisplay();//获取屏幕宽、高用
        // 70% of the display width with wrapped height, centered. For example, 1080 px gives 756.
        lp.width = (int)(d.getWidth()*0.7); //宽度为屏幕宽度的0.7
        lp.height =  WindowManager.LayoutParams.WRAP_CONTENT; //高度根据内容自适应
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Handles the three contact lines by view id: phone opens the dialer, the chat id is copied,
     * and the website opens in a web screen.
     */
    private void doHyClick(View view,HyDataBean hyBean) {
        switch (view.getId()){
            case R.id.hy_tel:
                // The phone number is prefixed with "tel:" for the dial intent.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+hyBean.getTele()));
                startActivity(intent);
                break;
            case R.id.hy_wx:
                // Copies the text shown in hy_wx, not the bean's value.
                ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    ClipData clipData = ClipData.newPlainText(null, hy_wx.getText().toString());

                    cm.setPrimaryClip(clipData);
                }
                ToastUtils.showShort("已复制");
                break;
            case R.id.hy_web:
                // The website opens only when AndroidTool.isFastClick() returns true.
                if(AndroidTool.isFastClick()){
                    Intent intent2 = new Intent(this, WebDealingChongZhiActivity.class);
                    intent2.putExtra("title","联系方式");
                    intent2.putExtra("type", 1);
                    intent2.putExtra("url", hyBean.getWebsite());
                    startActivity(intent2);
                }
                break;
        }
    }

    /**
     * Sets up the ad list under the body. A tap opens a thread, an article, a web page or the VIP
     * center, depending on the ad's type.
     */
    public void initAdvRv(){
        advAdapter = new AdvAdapter(mAdv);
        rv_adv = (RecyclerView) findViewById(R.id.rv_adv);
        rv_adv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        rv_adv.setAdapter(advAdapter);
        // The row index selects the ad from mAdv, which the adapter shows.
        advAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Type 1 opens a thread, 2 an article, 3 a web page and 4 the VIP center; other types
            // do nothing.
            int type = mAdv.get(i).getType();
            switch (type){
                case 1:
                    intent = new Intent(getApplicationContext(), PostInfoNewActivity.class);
                    intent.putExtra("pid", mAdv.get(i).getTid());
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(getApplicationContext(), ZixunInfoActivity.class);
                    intent.putExtra("tid", mAdv.get(i).getTid());
                    intent.putExtra("title", mAdv.get(i).getTitle());
                    startActivityForResult(intent, 0);
                    break;

                case 3:
                    intent = new Intent(getApplicationContext(), WebDealing_JiangTangActivity.class);
                    intent.putExtra("url", mAdv.get(i).getLink_url());
                    intent.putExtra("title", mAdv.get(i).getTitle());
                    startActivityForResult(intent, 0);
                    break;
                case 4:
                    VipCenterActivity_.intent(this)
                            .start();
                    break;
            }
        });
    }

    /**
     * Replaces the ads with a non-empty list. A null or empty list keeps the old ones.
     */
    public void initAdvData(List<PostInfoAdvData> advData){
        // Both checks pass before mAdv is cleared.
        if(advData!=null&&advData.size()>0){
            mAdv.clear();
            mAdv.addAll(advData);

            advAdapter.setNewData(mAdv);
        }
    }

    /**
     * 分享回调
     */
    public class CustomShareListener implements UMShareListener {

        /**
         * A weak reference to the activity, so the share SDK holding this listener does not keep
         * the activity alive.
         */
        public WeakReference<PostInfoNewActivity> mActivity;

        /**
         * Private constructor that wraps the activity passed in.
         */
        private CustomShareListener(PostInfoNewActivity activity){
            mActivity = new WeakReference<>(activity);
        }

        /**
         * The share start shows pd with the sharing message. The result callbacks below do not
         * dismiss it, and onPause or onPageFinished do.
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The message is changed on the shared pd, and later uses keep this text unless set
            // again.
            pd.setMessage(getString(R.string.Is_shard));
            pd.show();
        }

        /**
         * Success, error and cancel each show a toast naming the platform.
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast(platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(platform + " 分享取消了");
        }
    }
}
