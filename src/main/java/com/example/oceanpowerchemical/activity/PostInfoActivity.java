package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.example.oceanpowerchemical.utils.ScrollLinearLayoutManager;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.utils.texthelper.SelectableTextHelper;
import com.example.oceanpowerchemical.utils.texthelper.SelectionInfo;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import org.greenrobot.eventbus.EventBus;
import android.support.v4.content.ContextCompat;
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
import android.widget.FrameLayout;
import cn.jzvd.Jzvd;
import com.android.volley.AuthFailureError;
import com.example.oceanpowerchemical.model.ShareModel;
import com.example.oceanpowerchemical.widget.ShareDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.UMShareAPI;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Date;
import java.util.Random;
import android.widget.CompoundButton;
import com.google.gson.Gson;
import android.content.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.model.PostCommentDraft;
import com.leon.lfilepickerlibrary.LFilePicker;
import java.io.File;
import org.litepal.LitePal;
import android.content.ClipData;
import android.text.Layout;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.texthelper.TextLayoutUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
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
import android.support.v7.widget.LinearLayoutManager;
import com.arialyy.annotations.Download;
import com.arialyy.aria.core.download.DownloadTask;
import com.blankj.utilcode.util.ToastUtils;
import com.example.oceanpowerchemical.json.FujianPriviewData;
import com.umeng.socialize.UMShareListener;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Screen holding a WebView page, its comment list, a share board, an image viewer launcher and a
 * prize countdown. The WebView's page title replaces the text in tvTitle.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Sort orders travel as the strings "0" and "1", not as ints.
     */
    public static final String SORT_ASC = "0";
    public static final String SORT_DESC = "1";
    public static final String TAG = "-- PostInfoActivity -- ";
    public static final int WEBVIEW_SHORET_HEIGHT = 350;
    public Dialog HyDialog;
    public AdvAdapter advAdapter;
    public ImageView adv_img;
    public TextView btn_close_close;
    public int cachefid;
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
    public EditText editText;
    public EditText etContent;
    public EditText et_close_liyou;
    public EditText et_dashang;
    public EditText et_liyou;
    public EditText et_pingfen;
    public Dialog filePriceDialog;
    public LinearLayout fl_content;
    public XCFlowLayout flowlayout;
    public View footerView;
    public NoScrollGridView gv_img;
    public TextView havefile_hint;
    public View headView;
    public ConstraintLayout huangye;
    public TextView hyContact;
    public TextView hyContent;
    public TextView hy_edit;
    public TextView hy_tel;
    public TextView hy_web;
    public TextView hy_wx;
    public TextView ic_post_zan;
    public LittleImageGridAdapter imageGridAdapter;
    /**
     * ButterKnife cannot inject private fields, so bound views stay public. Each one is null until
     * the bind call has run.
     */
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.img_right)
    public ImageView imgRight;
    public RoundImageView img_main;
    public ImageView img_sign;
    public ImageView img_video;
    public int imgheight;
    public String imgurl;
    public int imgwidth;
    public InputMethodManager imm;
    public Intent intent;
    public ItemLongClickedPopWindow itemLongClickedPopWindow;
    @BindView(R.id.iv_title)
    public ImageView ivTitle;
    public ScrollLinearLayoutManager linearLayoutManager;
    public LinearLayout ll_addCommentPop;
    public LinearLayout ll_btn_cancel;
    public LinearLayout ll_btn_chongzhi;
    public LinearLayout ll_btn_chongzhi1;
    public LinearLayout ll_btn_close;
    public LinearLayout ll_btn_close1;
    public LinearLayout ll_btn_vip;
    public LinearLayout ll_comfrom;
    public LinearLayout ll_content;
    public LinearLayout ll_footer_adv;
    public LinearLayout ll_footer_top;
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
    public AdvData.DataBean mAdvDataBean;
    public DashangListAdapter mDashangListAdapter;
    public DownloadManger mDownloadManger;
    public int mHeight;
    public PingfenListAdapter mPingfenListAdapter;
    public PostCommentAdapter mPostCommentAdapter;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    public RemainCreditData.DataBean mRemainCreditData;
    public SelectableTextHelper mSelectableTextHelper;
    public boolean mShouldScroll;
    public int mToPosition;
    public int mWidth;
    @BindView(R.id.mainLayout)
    public RelativeLayout mainLayout;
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
    public int post_id;
    public EditText post_title;
    public ProgressBar progress_bar;
    public RadioButton rb_close;
    public RadioButton rb_open;
    public CheckBox rb_tell;
    public int readCount;
    public RecyclerView recycler_video;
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
    public String sort;
    public int t_id;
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
    @BindView(R.id.tv_web_collect)
    public TextView tv_web_collect;
    @BindView(R.id.tv_web_comment)
    public TextView tv_web_comment;
    @BindView(R.id.tv_web_comment_num)
    public TextView tv_web_comment_num;
    @BindView(R.id.tv_web_share)
    public TextView tv_web_share;
    @BindView(R.id.tv_web_zan)
    public TextView tv_web_zan;
    public TextView tv_webshengming;
    public View view_all_comment_hr;
    public View view_my_comment_hr;
    public ImageView vip_img1;
    public ImageView vip_img2;
    public int webHeight;
    public WebView webView;
    public Dialog zhongjiangDialog;
    public String zuozheId;
    public int type = 0;
    /**
     * Both beans are non-null from construction, so their getters can be called before any data
     * arrives. Until then they only return field defaults.
     */
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    public String url = "";
    public PopupWindow manage_pop = null;
    public PopupWindow addCommentPop = null;
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    public List<String> imgs = new ArrayList<>();
    public int page = 1;
    public int reward = 0;
    public List<GetPostCommentList.DataBean> mData = new ArrayList<>();
    public List<GetPostPingfenList.DataDataBean> pingfenListData = new ArrayList<>();
    public List<GetPostDashangList.DataDataBean> dashangListData = new ArrayList<>();
    public List<RadioGroup> mRadioGroup = new ArrayList<>();
    public String dashang = "";
    public int load_more = 0;
    public int getHeightCount = 0;
    /**
     * Filled by getLocationOnScreen. It stays {0, 0} until then, and setHeaderVisible compares
     * against its Y value.
     */
    public int[] titleLocation = new int[2];
    public int oldHeight = 0;
    /**
     * setHeaderVisible stops reposting itself once this goes past 5.
     */
    public int isShowCount = 0;
    public String[] word = {"\u8bf4\u5f97\u771f\u597d", "\u4e0d\u9519\uff0c\u8d5e\u4e00\u4e2a", "\u7ed9\u529b",
            "\u6709\u624d", "\u4e0d\u9519\uff0c\u652f\u6301\u4e0b"};
    public int pingfen_pid = -1;
    public int pingfen_to_uid = -1;
    public List<ThreadListData.ThreadListBean> threadList = new ArrayList<>();
    public int isMyComment = 0;
    public int zhongJiangFlag = 0;
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
    public int mTopPosition = 0;
    public List<String> picsFromContent = new ArrayList<>();
    public List<String> fujianyulanContent = new ArrayList<>();
    // Shows the compact author bar once the content scrolls under the title, re-checking a few times
    public Runnable setHeaderVisible = new Runnable() {
        @Override
        public void run() {
            int[] contentLocation = new int[2];
            ll_content.getLocationOnScreen(contentLocation);
            // Screen Y grows downward. "<=" means the content's top edge has reached or passed
            // above the title's top edge.
            if (contentLocation[1] <= titleLocation[1]) {
                CINAPP.getInstance().logE(TAG, isShowCount + " onScroll VISIBLE " + contentLocation[1]);
                // Visibility is only written when it actually changes, so the repeated checks
                // don't trigger extra layout passes.
                if (main_rl_auther.getVisibility() == View.GONE) {
                    main_rl_auther.setVisibility(View.VISIBLE);
                    tv_right1.setVisibility(View.GONE);
                    ivTitle.setVisibility(View.GONE);
                }
            } else {
                CINAPP.getInstance().logE(TAG, isShowCount + " onScroll GONE " + contentLocation[1]);
                if (main_rl_auther.getVisibility() == View.VISIBLE) {
                    main_rl_auther.setVisibility(View.GONE);
                    tv_right1.setVisibility(View.VISIBLE);
                    ivTitle.setVisibility(View.VISIBLE);
                }
            }
            // The check is made before the increment. Starting from 0, it runs seven times, 200 ms
            // apart. Reposting stops early if webView is null.
            if (isShowCount <= 5 && webView != null) {
                webView.postDelayed(PostInfoActivity.this.setHeaderVisible, 200L);
            }
            isShowCount++;
        }
    };
    public Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;
            try {
                // The image is fetched on whatever thread calls Html, and that thread blocks until
                // the stream ends. Any failure returns null, including a malformed URL, an I/O
                // error or undecodable data.
                drawable = Drawable.createFromStream(new URL(source).openStream(), "img");
            } catch (Exception e) {
                return null;
            }
            // A null drawable makes Html fall back to its own placeholder image.
            if (drawable == null) {
                return null;
            }
            // A new Drawable has empty bounds and would draw nothing inside the text. Using the
            // intrinsic size shows the image at its decoded pixel size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };
    public int webFlag = 0;
    public List<String> cachePics = new ArrayList<>();
    public List<String> cacheTags = new ArrayList<>();
    public List<FujianData> cacheFujians = new ArrayList<>();
    public String forumisShow = "";
    public String forumName = "";
    public boolean canFujianClick = false;
    // Opens the image viewer at the selected picture
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // imgs must hold at least one URL before a what == 1 message is sent. get(0)
                // throws on an empty list.
                CINAPP.getInstance().logE(TAG, "aaa", imgs.get(0) + "==imgs//key==" + pagerPosition);
                // putStringArrayListExtra takes an ArrayList, and imgs is only declared as a List,
                // so it is copied.
                ArrayList<String> imageUrls = new ArrayList<>(imgs);
                intent = new Intent(PostInfoActivity.this, MyPhotoImagePagerActivity.class);
                intent.putStringArrayListExtra("image_urls", imageUrls);
                // pagerPosition is the index of the image the viewer opens on. It must lie within
                // imageUrls.
                intent.putExtra("image_index", pagerPosition);
                startActivity(intent);
            }
        }
    };
    public WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String receivedTitle) {
            super.onReceivedTitle(view, receivedTitle);
            CINAPP.getInstance().logE(TAG, "ANDROID_LAB", "TITLE=" + receivedTitle);
            // This runs each time the page reports a title. It overwrites any title set earlier.
            tvTitle.setText(receivedTitle);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }
    };
    public boolean isShow = false;
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // The custom board button is not shared from here. Every other platform builds a web
            // share.
            if (!snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                UMImage image;
                // TextUtils.isEmpty also covers null. Without a share picture, the launcher icon
                // becomes the thumbnail.
                if(!TextUtils.isEmpty(extBean.getShare_pic())){
                    String shareimg=extBean.getShare_pic();
                    image = new UMImage(PostInfoActivity.this, shareimg);
                }else{
                    image = new UMImage(PostInfoActivity.this, R.mipmap.ic_launcher);
                }
                // extBean must hold a non-null share URL by the time a platform is tapped.
                // Otherwise indexOf throws.
                String shareurl=extBean.getShare_url();
                if(shareurl.indexOf("?")>0){
                    shareurl=shareurl+"&shareuid="+ CINAPP.getInstance().getUId();
                }else{
                    shareurl=shareurl+"?shareuid="+ CINAPP.getInstance().getUId();
                }
                UMWeb web = new UMWeb(shareurl);
                web.setTitle(extBean.getShare_title());//标题
                web.setDescription(extBean.getShare_summary());//描述
                web.setThumb(image);  //缩略图
                // The listener receives the share result. This method returns as soon as share()
                // is called.
                new ShareAction(PostInfoActivity.this).setPlatform(share_media)
                        .withMedia(web).setCallback(new CustomShareListener(PostInfoActivity.this)).share();
            }
        }
    };
    public int edittype = 0;
    public int ifhostonly = 0;
    /**
     * Seconds left on the prize countdown. Only handler1 decrements it.
     */
    public int recLen = 5;
    /**
     * While true, the next what == 1 tick returns without rescheduling, which ends the countdown
     * chain.
     */
    public boolean isClose = false;
    // Countdown of the prize dialog; what == 1 ticks, what == 2 restarts the countdown
    public final Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CINAPP.getInstance().logE(isClose + " recLen = " + recLen);
            int what = msg.what;
            // what == 2 counts down once unless the dialog was closed meanwhile. It then schedules
            // a tick one second later. recLen is not reset, so the countdown continues from its
            // current value.
            if (what != 1) {
                if (what == 2 && !isClose) {
                    recLen--;
                    tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
                    Message next = PostInfoActivity.this.handler1.obtainMessage(1);
                    PostInfoActivity.this.handler1.sendMessageDelayed(next, 1000L);
                }
            } else {
                // A pending tick is still delivered after isClose is set. It is dropped here, and
                // nothing new is queued.
                if (isClose) {
                    return;
                }
                recLen--;
                tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
                // Starting from 5, the ticks show 4s, 3s, 2s, 1s and 0s. The fifth tick reaches 0,
                // closes the dialog and opens WebDealingActivity. Each message schedules at most
                // one successor.
                if (recLen > 0) {
                    Message next = PostInfoActivity.this.handler1.obtainMessage(1);
                    PostInfoActivity.this.handler1.sendMessageDelayed(next, 1000L);
                } else {
                    // zhongjiangDialog must have been created before the countdown starts. It is
                    // dismissed unconditionally here.
                    zhongjiangDialog.dismiss();
                    intent = new Intent(PostInfoActivity.this, WebDealingActivity.class);
                    intent.putExtra("url", "https://bbs.forum.example/plugin.php?id=it618_scoremall:scoremall");
                    intent.putExtra("title", "\u79ef\u5206\u5546\u57ce");
                    startActivity(intent);
                    CINAPP.getInstance().logE("\u79ef\u5206\u5546\u57ce enter");
                }
            }
            // The base Handler does nothing with the message. Calling it last has no effect on the
            // countdown.
            super.handleMessage(msg);
        }
    };
    public String img = "";
    public int uploadCount = 0;
    public boolean isPdCancel = false;
    public List<ImageGridData.Images> images = new ArrayList<>();
    public List<SelectMediaData> selectFileList = new ArrayList<>();
    public String synchro = "1";
    private String commentPostId;
    private String commentTId;
    private String commentId;
    public PopupWindow pasteWindow = null;
    public SelectionInfo mSelectionInfo = new SelectionInfo();
    public int[] mTempCoors = new int[2];
    public List<FujianData> fujianDataList = new ArrayList<>();
    public boolean isDownload = false;
    public String fileMiddleName = "";
    public String transType = "3";
    public String[] provs = {"\u4e0b\u8f7d\u6240\u9700\u8d22\u5bcc"};
    public List<TranstypeData.DataBean> list = new ArrayList<>();
    public List<TranstypeData.DataBean> listprov = new ArrayList<>();
    public int provsize = 0;


    public int ariaposition = 0;

    public String ariakey = "";

    public List<String> picsFromCommon = new ArrayList<>();

    public String FUJIANTAG = "附件下载";

    public List<PostInfoAdvData> mAdv = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_info);
        Aria.download(this).register();
        CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);

        //防止重绘，出现闪屏
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ///防止 挤压被强制隐藏的布局重新显示出来  使用后底部编辑区域将时时都显示
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ButterKnife.bind(this);
        //初始化imageloader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(PostInfoActivity.this));
        EventBus.getDefault().register(this);

        // 通过URI获得帖子的数据
        getIntent().getScheme();
        Uri uri = getIntent().getData();

        sort = "0";//获取帖子详情
        // Without authorid, zuozheId stays null.
        if (getIntent().getStringExtra("authorid") != null) {
            zuozheId = getIntent().getStringExtra("authorid");
            CINAPP.getInstance().logE("authorid", zuozheId);
        }

        if (getIntent().getStringExtra("vipType") != null) {
            mInitPostData.setViptype(getIntent().getStringExtra("vipType"));
            CINAPP.getInstance().logE("authorid", mInitPostData.getViptype());
        }

        // Without the extra, forumisShow and forumName stay "" rather than null.
        if (getIntent().getStringExtra("cacheforumisShow") != null) {
            forumisShow = getIntent().getStringExtra("cacheforumisShow");
            CINAPP.getInstance().logE("缓存版块是否:" + forumisShow);
        }
        if (getIntent().getStringExtra("cacheforumName") != null) {
            forumName = getIntent().getStringExtra("cacheforumName");
            CINAPP.getInstance().logE("缓存版块名字:" + forumName);
        }

        // 缓存板块id
        cacheforumCircle = getIntent().getIntExtra("cacheforumCircle", -1);
        cachefid = getIntent().getIntExtra("fid", -1);

        // 缓存附件
        if (getIntent().getSerializableExtra("cacheFujians") != null) {
            cacheFujians = (List<FujianData>) getIntent().getSerializableExtra("cacheFujians");
            CINAPP.getInstance().logE("缓存附件:" + cacheFujians);
        } else {
            CINAPP.getInstance().logE("缓存附件:没有附件");
        }
        
        // 缓存图片
        if (getIntent().getSerializableExtra("cachePics") != null) {
            cachePics = (List<String>) getIntent().getSerializableExtra("cachePics");
            CINAPP.getInstance().logE("缓存图片:" + cachePics);
        } else {
            CINAPP.getInstance().logE("缓存图片:没有图片");
        }
        
        // 缓存标签
        if (getIntent().getSerializableExtra("cacheTags") != null) {
            cacheTags = (List<String>) getIntent().getSerializableExtra("cacheTags");
            CINAPP.getInstance().logE("缓存标签:" + cacheTags);
        } else {
            CINAPP.getInstance().logE("缓存标签:没有标签");
        }

        // Started from a URI, the post is read only from its query. The title, url, type,
        // readcount and webFlag extras are then ignored, so title stays null, url stays "", and
        // the read count on mInitPostData is never set.
        if (uri != null) {
            CINAPP.getInstance().logE("获得参数值:uri != null");

            // A data URI must carry numeric pid, tid, replies, views and is_verify. If any of them
            // is missing or not a number, Integer.parseInt throws and onCreate stops here.
            post_id = Integer.parseInt(uri.getQueryParameter("pid"));   // 帖子的pid
            t_id = Integer.parseInt(uri.getQueryParameter("tid"));      // 帖子的tid
            mInitPostData.setTitle(uri.getQueryParameter("title"));                                 // 帖子的标题
            mInitPostData.setMessage(uri.getQueryParameter("message"));                             // 帖子的内容
            mInitPostData.setReplies(Integer.parseInt(uri.getQueryParameter("replies")));           // 帖子的回复数
            mInitPostData.setViews(Integer.parseInt(uri.getQueryParameter("views")));               // views
            mInitPostData.setUsername(uri.getQueryParameter("username"));                           // 帖子的用户名
            mInitPostData.setAvatar(uri.getQueryParameter("avatar"));                               // 帖子的头像
            mInitPostData.setCtime(uri.getQueryParameter("ctime"));                                 // 帖子的时间
            mInitPostData.setIs_verify(Integer.parseInt(uri.getQueryParameter("is_verify")));       // 帖子用户身份
            mInitPostData.setVerify_title(uri.getQueryParameter("verify_title"));                   // 帖子用户认证标题
        } else {
            CINAPP.getInstance().logE("获得参数值:uri == null");

            title = getIntent().getStringExtra("title");
            // A missing pid gives -1, while a missing tid gives 0.
            post_id = getIntent().getIntExtra("pid", -1);
            t_id = getIntent().getIntExtra("tid", 0);
            type = getIntent().getIntExtra("type", 0);
            url = getIntent().getStringExtra("url");
            readCount = getIntent().getIntExtra("readcount", 0);
            int views = getIntent().getIntExtra("views", 0);
            webFlag = getIntent().getIntExtra("webFlag", 0);
            mInitPostData.setTitle(getIntent().getStringExtra("title"));                                  // 帖子的标题
            mInitPostData.setMessage(getIntent().getStringExtra("message"));                              // 帖子的内容
            mInitPostData.setReplies(getIntent().getIntExtra("replies", 0));                         // 帖子的回复数
            mInitPostData.setViews(getIntent().getIntExtra("views", 0));
            mInitPostData.setUsername(getIntent().getStringExtra("username"));                            // 帖子的用户名
            mInitPostData.setAvatar(getIntent().getStringExtra("avatar"));                                // 帖子的头像
            mInitPostData.setCtime(getIntent().getStringExtra("ctime"));                                  // 帖子的时间
            mInitPostData.setIs_verify(getIntent().getIntExtra("is_verify", 0));                     // 帖子用户身份
            mInitPostData.setVerify_title(getIntent().getStringExtra("verify_title"));                     // 帖子用户认证标题
            CINAPP.getInstance().logE("views=" + views + ",= readCount" + readCount);
            // views 大于 0 时优先使用 views，否则使用 readCount
            if (views > 0) {
                mInitPostData.setReadcount(views);
            } else {
                mInitPostData.setReadcount(readCount);
            }
        }

        // The chained assignment gives scrWidth and imgwidth the full screen width. Only imgwidth
        // is narrowed below, so scrWidth keeps the whole width.
        scrWidth = imgwidth = WindowUtils.getAndroiodScreenWidth(this);
        imgheight = WindowUtils.getAndroiodScreenHeight(this);
        // 一行三张图片的宽度
        imgwidth = (imgwidth-60)/3;
        // imgwidth, scrWidth and the post data are all filled in before init() runs.
        init();
        dialogInit();
        initDate();
        // 加载帖子内容
        if (!MyTool.isNetworkConnected(this)) {
            showNoNetDialog();
        } else {
            getPostInfo();
            getScoreBase();
        }
        initZenbeDex();

        // Deferred until the view has been laid out, so getLocationOnScreen gives real
        // coordinates. Until then titleLocation holds zeros. post_title must already be assigned
        // when this runs.
        post_title.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // 记录标题在屏幕上的位置
                        post_title.getLocationOnScreen(titleLocation);

                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", post_id + "== post_id, " + t_id + "== t_id, imgwidth = " + imgwidth + ", titleLocation[0]==   " + titleLocation[0] + ", titleLocation[1]==  " + titleLocation[1]);
                    }
                }
        );

        imm = (InputMethodManager) PostInfoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }












    /**
     * Wires views, listeners and the comment adapter. headView and footerView must be inflated
     * before any header field is looked up, and the adapter must exist before the header is added.
     */
    private void init() {

        tvTitle.setText(title);
        tvTitle.setVisibility(View.GONE);
        tv_right1.setVisibility(View.VISIBLE);

        main_rl_auther.setVisibility(View.GONE);
        ivTitle.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.post_info_more1);
        imgRight.setVisibility(View.VISIBLE);
        more_menu_bg.setVisibility(View.GONE);


        // Uses the request queue shared through the CINAPP singleton rather than a per-screen
        // queue.
        requestQueue = CINAPP.getInstance().getRequestQueue();

        //监听滚动，显示隐藏标题栏
        mRefreshLayout.setMyOnScrollListener(new VRefreshLayout.MyOnScrollListener() {

            @Override
            public void myOnScroll() {
                // Each scroll event cancels any pending setHeaderVisible and posts it again 300 ms
                // later, so it only runs once scrolling has paused that long.
                getWindow().getAttributes();
                int[] location = new int[2];
                ll_content.getLocationOnScreen(location);    //获取LinearLayout的内容部分在窗口中的坐标地位
                if (titleLocation[1] == oldHeight) {    //是否为开始进入本页面时的位置
                    ll_content.removeCallbacks(setHeaderVisible);
                    getHeightCount = 0;
                    ll_content.postDelayed(setHeaderVisible, 300);
                }else {              //在内容中上下滑动
                    getHeightCount = 0;
                    ll_content.postDelayed(setHeaderVisible, 300);
                }
                oldHeight = titleLocation[1];

                ll_content.removeCallbacks(setHeaderVisible);
                isShowCount = 0;
                ll_content.postDelayed(setHeaderVisible, 300);
            }
        });
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Vertical scrolling of the list is switched off before the post is reloaded.
                // linearLayoutManager is assigned further down; that is fine because this callback
                // only runs after init() has finished.
                linearLayoutManager.setmCanVerticalScroll(false);
                mInitPostData.setMessage("");
                getPostInfo();
            }
        });
        main_vip_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes on only when AndroidTool.isFastClick() returns true; otherwise the tap is
                // dropped.
                if (!AndroidTool.isFastClick()) {
                    return;
                }
                VipCenterActivity_.intent(PostInfoActivity.this).start();
            }
        });

        main_vip_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AndroidTool.isFastClick()) {
                    return;
                }
                VipCenterActivity_.intent(PostInfoActivity.this).start();
            }
        });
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

        // Must be assigned before the first pull-to-refresh, because the refresh callback above
        // dereferences it.
        linearLayoutManager = new ScrollLinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);


        //创建首部视图
        headView = getLayoutInflater().inflate(R.layout.activity_post_info_header, null);
        //以列表的父布局为root且不添加进去，使footerView的LayoutParams属性有效
        footerView = getLayoutInflater().inflate(R.layout.activity_post_info_footer,
                (ViewGroup) this.rvList.getParent(), false);
        // headView was inflated with a null root, so the root layout_ attributes of its layout
        // file are not applied. footerView keeps them.
        fl_content = (LinearLayout) headView.findViewById(R.id.fl_content);
        tv_comfrom = (TextView) headView.findViewById(R.id.tv_comfrom);
        rl_comfrom = (RelativeLayout) headView.findViewById(R.id.rl_comfrom);
        ll_comfrom = (LinearLayout) headView.findViewById(R.id.ll_comfrom);
        tv_shengming = (TextView) headView.findViewById(R.id.tv_shengming);
        tv_comment = (TextView) headView.findViewById(R.id.tv_comment);
        tv_all_comment = headView.findViewById(R.id.tv_all_comment);
        tv_my_comment = headView.findViewById(R.id.tv_my_comment);
        view_all_comment_hr = headView.findViewById(R.id.view_all_comment_hr);
        view_my_comment_hr = headView.findViewById(R.id.view_my_comment_hr);
        img_sign = (ImageView) headView.findViewById(R.id.img_sign);
        vip_img1 = (ImageView) headView.findViewById(R.id.vip_img1);
        vip_img2 = (ImageView) headView.findViewById(R.id.vip_img2);
        // Called only after headView exists.
        initAdvRv();
        tv_renzheng1 = (TextView) headView.findViewById(R.id.tv_renzheng1);
        tv_renzheng2 = (TextView) headView.findViewById(R.id.tv_renzheng2);
        // This view comes from the activity's own layout, not headView, and tv_topic_title comes
        // from footerView. Keep the right parent when moving these lines.
        tv_top_renzheng1 = (TextView) findViewById(R.id.tv_top_renzheng1);
        tv_topic_title = (TextView) footerView.findViewById(R.id.tv_topic_title);
        ll_footer_top = (LinearLayout) headView.findViewById(R.id.ll_footer_top);
        ll_footer_adv = (LinearLayout) headView.findViewById(R.id.ll_footer_adv);
        adv_img = (ImageView) headView.findViewById(R.id.adv_img);
        ll_footer_top_content = (LinearLayout) headView.findViewById(R.id.ll_footer_top_content);
        tv_content = (TextView) headView.findViewById(R.id.tv_content);
        // Needs tv_content to be assigned first. The cursor handle size of 20 is in dp.
        mSelectableTextHelper = new SelectableTextHelper.Builder(tv_content)
                .setSelectedColor(getResources().getColor(R.color.selected_blue))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.cursor_handle_color))
                .build();
        post_title = (EditText) headView.findViewById(R.id.post_title);
        tv_more_view = (TextView) headView.findViewById(R.id.tv_more_view);
        tv_adv_title = (TextView) headView.findViewById(R.id.tv_adv_title);
        tv_adv_info = (TextView) headView.findViewById(R.id.tv_adv_info);
        rl_img_adv = (RelativeLayout) headView.findViewById(R.id.rl_img_adv);
        rl_txt_adv = (RelativeLayout) headView.findViewById(R.id.rl_txt_adv);
        tv_dashang_list = (TextView) headView.findViewById(R.id.tv_dashang_list);
        img_main = (RoundImageView) headView.findViewById(R.id.img_main);
        tv_auther = (TextView) headView.findViewById(R.id.tv_auther);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        tv_posttime = (TextView) headView.findViewById(R.id.tv_posttime);
        tv_focus = (TextView) headView.findViewById(R.id.tv_focus);
        tv_pingfen = (TextView) headView.findViewById(R.id.tv_pingfen);
        tv_dashang = (TextView) headView.findViewById(R.id.tv_dashang);
        tv_pingfen_list = (TextView) headView.findViewById(R.id.tv_pingfen_list);
        tv_sort = (TextView) headView.findViewById(R.id.tv_sort);
        havefile_hint = (TextView) headView.findViewById(R.id.havefile_hint);
        rl_havefile = (RelativeLayout) headView.findViewById(R.id.rl_havefile);
        rl_more = (RelativeLayout) headView.findViewById(R.id.rl_more);
        rl_auther = (RelativeLayout) headView.findViewById(R.id.rl_auther);
        ll_content = (LinearLayout) headView.findViewById(R.id.ll_content);
        gv_img = (NoScrollGridView) headView.findViewById(R.id.gv_img);
        ll_nodata = (LinearLayout) headView.findViewById(R.id.ll_nodata);
        tv_nocommentdata = (TextView) headView.findViewById(R.id.tv_nocommentdata);
        ll_video = (RelativeLayout) headView.findViewById(R.id.ll_video);
        recycler_video = (RecyclerView) headView.findViewById(R.id.recycler_video);
        img_video = (ImageView) headView.findViewById(R.id.img_video);
        ll_post_zan = (LinearLayout) headView.findViewById(R.id.ll_post_zan);
        ll_post_ping = (LinearLayout) headView.findViewById(R.id.ll_post_ping);
        ll_post_dashang = (LinearLayout) headView.findViewById(R.id.ll_post_dashang);
        ll_post_weixin = (LinearLayout) headView.findViewById(R.id.ll_post_weixin);
        tv_post_zan = (TextView) headView.findViewById(R.id.tv_post_zan);
        ic_post_zan = (TextView) headView.findViewById(R.id.ic_post_zan);
        rl_tag = (RelativeLayout) headView.findViewById(R.id.rl_tag);
        ll_tags = (LinearLayout) headView.findViewById(R.id.ll_tags);
        ll_fujians = (LinearLayout) headView.findViewById(R.id.ll_fujians);
        flowlayout = (XCFlowLayout) headView.findViewById(R.id.flow_layout);
        ll_footer_top.setVisibility(View.GONE);
        ll_footer_adv.setVisibility(View.GONE);
        main_img_sign.setVisibility(View.GONE);
        img_sign.setVisibility(View.GONE);
        //隐藏掉
        tv_web_comment_num.setVisibility(View.GONE);
        // 0 means the "all comments" tab is active. Neither underline is shown until a tab is
        // tapped.
        isMyComment = 0;
        this.view_all_comment_hr.setVisibility(View.GONE);
        this.view_my_comment_hr.setVisibility(View.GONE);
        //处理事件


        tv_web_comment.setOnClickListener(this);
        tv_web_zan.setOnClickListener(this);
        tv_web_collect.setOnClickListener(this);
        tv_web_share.setOnClickListener(this);

        ll_post_zan.setOnClickListener(this);
        ll_post_ping.setOnClickListener(this);
        ll_post_dashang.setOnClickListener(this);
        ll_post_weixin.setOnClickListener(this);
        vip_img1.setOnClickListener(this);
        vip_img2.setOnClickListener(this);



        more_menu_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more_menu_bg.setVisibility(View.GONE);
            }
        });
        tv_menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                if (!TextUtils.isEmpty(extBean.getShare_url())) {
                    ToShare();
                    more_menu_bg.setVisibility(View.GONE);
                }
            }
        });
        tv_menu_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //管理
                if (isShow) {//跳转管理
                    manage();
                } else {
                    showToast("\u8bf7\u7a0d\u540e\u64cd\u4f5c");
                }
                more_menu_bg.setVisibility(View.GONE);
            }
        });
        tv_menu_pingfen_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评分列表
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
        tv_menu_dashang_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打赏列表
                showDashangListDialogDialog();
                more_menu_bg.setVisibility(View.GONE);
            }
        });
        tv_all_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //所有的跟帖
                if (isMyComment == 1) {
                    AndroidTool.showLoadDialog(PostInfoActivity.this);
                    isMyComment = 0;
                    tv_all_comment.setTextColor(getResources().getColor(R.color.color_login));
                    tv_my_comment.setTextColor(getResources().getColor(R.color.color_5b));
                    view_all_comment_hr.setVisibility(View.VISIBLE);
                    view_my_comment_hr.setVisibility(View.GONE);
                    // refreshType 1 with page 1 asks for a fresh first page. ifhostonly 0 requests
                    // all comments instead of only the user's own.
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
            public void onClick(View v) {
                //我的跟帖
                if (isMyComment == 0) {
                    AndroidTool.showLoadDialog(PostInfoActivity.this);
                    isMyComment = 1;
                    tv_all_comment.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_my_comment.setTextColor(getResources().getColor(R.color.color_login));
                    view_all_comment_hr.setVisibility(View.GONE);
                    view_my_comment_hr.setVisibility(View.VISIBLE);
                    refreshType = 1;
                    page = 1;
                    // ifhostonly 1 limits the list to the user's own comments. The paging reset
                    // matches the other tab.
                    ifhostonly = 1;
                    ll_footer_top.setVisibility(View.GONE);
                    getPostCommentList();
                }
            }
        });
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到话题
                TopicNewPlateActivity_.intent(getApplicationContext())
                        .tid(t_id).start();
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
        tv_focus.setOnClickListener(new View.OnClickListener() {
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
        tv_dashang.setOnClickListener(new View.OnClickListener() {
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
        tv_dashang_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashangList(v);
            }
        });
        tv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between "1" and "0". Any other value, including null before a sort is
                // chosen, becomes "1".
                if ("1".equals(sort)) {
                    sort = "0";
                } else {
                    sort = "1";
                }
                // Re-sorting always restarts from page 1 as a fresh load (refreshType 1).
                refreshType = 1;
                page = 1;
                getPostCommentList();
            }
        });
        // imgwidth is already in px and goes to the adapter as is. It is 0 unless it was set before
        // init() ran.
        mPostCommentAdapter = new PostCommentAdapter(this,imgwidth, mData);
        mPostCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // refreshType 2 marks an appended page. page is incremented before the request, so
                // for example page 3 is requested after pages 1 and 2.
                refreshType = 2;
                page += 1;
                getPostCommentList();
            }
        }, rvList);
        rvList.addItemDecoration(new RecyclerViewDivider(getApplicationContext(), 1, WindowUtils.dp2px(getApplicationContext(), 1), ContextCompat.getColor(getApplicationContext(), R.color.main_bg)));
        rvList.setAdapter(mPostCommentAdapter);
        //添加首部
        mPostCommentAdapter.addHeaderView(headView);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row only does something for logged-out users: it opens login, without
                // request code 111.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });
        mPostCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                    case R.id.tv_content://内容
                        // Cleared first so pictures from a previously tapped comment are not
                        // shown. The viewer opens at index 0 only if at least one picture was
                        // found.
                        picsFromCommon.clear();
                        getPicsFromCommon(mData.get(position).getContent());
                        if (picsFromCommon.size()>0){
                            intent= new Intent(PostInfoActivity.this, MyPhotoImagePagerActivity.class);
                            // The cast requires picsFromCommon to actually be an ArrayList; any
                            // other List type throws ClassCastException.
                            intent.putStringArrayListExtra("image_urls", (ArrayList<String>)picsFromCommon);
                            intent.putExtra("image_index",0);
                            startActivity(intent);
                            CINAPP.getInstance().logE("\u8bc4\u8bba\u56fe\u7247"+position);
                        }
                        break;
                    case R.id.icon_comment://图标 跳转个人主页
                    case R.id.tv_user_name://姓名 跳转个人主页
                        gotoAutherPage(mData.get(position).getUid(), 111);
                        break;
                    case R.id.tv_recomment://回复
                        if (CINAPP.getInstance().getUId() == -1) {
                            intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                            startActivityForResult(intent, 111);
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        } else {
                            // A closed post (getClosed() == 1) shows the prepared dialog instead
                            // of the reply form. That dialog is created by initDialog() at the end
                            // of init().
                            if (content.getClosed()==1){
                                dialog.show();
                            }else {
                                // Ids are sent as strings: this post, its topic and the comment
                                // being replied to.
                                addComment(post_id + "", t_id + "", mData.get(position).getPid() + "");
                            }

                        }
                        break;
                    case R.id.tv_more://更多
                        commentEditDialog(mData.get(position));
                        break;
                    case R.id.tv_zan://赞
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        } else {
                            // The tapped view and the comment's current like count are passed
                            // along.
                            addTopicZan(mData.get(position).getUid(), mData.get(position).getPid(), view, mData.get(position).getZannum());
                        }
                        break;
                    case R.id.tv_fujian://附件
                        // This local intent shadows the field of the same name.
                        Intent intent = new Intent(PostInfoActivity.this, MyFujianActivity.class);
                        intent.putExtra("fujian", (Serializable) mData.get(position).getFujian());
                        // The tid comes from the loaded post content, not from post_id.
                        intent.putExtra("tid", content.getTid());
                        intent.putExtra("userName", mData.get(position).getUsername());
                        startActivity(intent);
                        break;
                    case R.id.tv_dashang://打赏
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        } else {
                            // The target comment and its author are stored in fields before the
                            // dialog is shown.
                            pingfen_pid = mData.get(position).getPid();
                            pingfen_to_uid = mData.get(position).getUid();
                            showPingfenDialog();
                        }
                        break;
                    case R.id.vip_img1:
                    case R.id.vip_img2:
                        // Same gate as the header VIP icons: it proceeds only when isFastClick()
                        // returns true.
                        if (AndroidTool.isFastClick()) {
                            VipCenterActivity_.intent(PostInfoActivity.this).start();
                        }
                        break;
                    case R.id.tv_dianping://点评
                        showDianpingDialog(position);
                        break;
                    case R.id.tv_delete://删除
                        showDelCommentDialog(mData.get(position));
                        break;
                    case R.id.hy_contact://查看联系方式
                        // Only the first huangye entry is used, so that list must not be empty
                        // here.
                        initHyDialog(mData.get(position).getHuangye().get(0));
                        break;
                }
                // Returning false leaves the event unconsumed for the adapter.
                return false;
            }
        });
        // The popup size is 90 x 45 dp, converted to px.
        itemLongClickedPopWindow = new ItemLongClickedPopWindow(this, 5,
                WindowUtils.dp2px(getApplicationContext(), 90), WindowUtils.dp2px(getApplicationContext(), 45));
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
                // Saves whatever URL imgurl holds at tap time, meaning the last image that was
                // long-pressed.
                new FileUtils.SaveImage(imgurl).execute();
            }
        });
        // Must run before any comment reply on a closed post, which calls dialog.show().
        initDialog();
        // The URL is only built when type is 0. Otherwise url stays "" and only that empty value
        // is logged below.
        if (type == 0) {
            url = "https://api.forum.example/index.php/api/topic_post/postInfo?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()+"&display=1";
            // The raw URL is passed through getMethodGETUrl and the result replaces it.
            url = CINAPP.getInstance().getMethodGETUrl(url);
            //日志中隐藏accessToken和accessSecret
            CINAPP.getInstance().logE("-- PostInfoActivity -- ", " url", String.valueOf(url).replaceAll("(access(Token|Secret)=)[^&]*", "$1***"));
        }
        // Same masking as above. The regex keeps "accessToken=" and "accessSecret=" and replaces
        // each value up to the next "&" with ***, for example "accessToken=ab12&x=1" becomes
        // "accessToken=***&x=1".
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url", String.valueOf(url).replaceAll("(access(Token|Secret)=)[^&]*", "$1***"));
    }

    private void showDianpingDialog(final int groupPosition) {

        getDianpingList(groupPosition);

    }

    private void getDianpingList(int groupPosition) {


        requestQueue = CINAPP.getInstance().getRequestQueue();
        String url = "https://apptop.forum.example/index.php/api/post_comment/getDianpingCommentList?pid=" + mData.get(groupPosition).getPid();

        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getDianpingList", CINAPP.getInstance().getMethodGETUrl(url) + " , refreshType =" + refreshType);


        StringRequest sr = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostCommentList", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData.getCode() == Constant.Success) {
                    GetPostCommentList getPostCommentList;
                    getPostCommentList = MyTool.GsonToBean(response, GetPostCommentList.class);


                    if (getPostCommentList.getData() == null || getPostCommentList.getData().size() <= 0) {
                        showToast("暂无点评");

                    } else {
                        final AlertDialog alertDialog;
                        DialogItemAdapter dialogItemAdapter = new DialogItemAdapter(PostInfoActivity.this, getPostCommentList.getData());
                        AlertDialog.Builder builder = new AlertDialog.Builder(PostInfoActivity.this).setTitle("点评列表").setSingleChoiceItems(dialogItemAdapter, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostCommentList", error.toString());
                refreshComplete();

                AndroidTool.dismissLoadDialog();

            }
        });

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(sr);
    }

    private void refreshComplete() {
        mRefreshLayout.refreshComplete();
        linearLayoutManager.setmCanVerticalScroll(true);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        pd.setMessage("正在加载中...");


    }

    @Override
    public void onRefresh() {
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "onRefresh", "TITLE="+title);
        mInitPostData.setMessage("");

        getPostInfo();

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew(WebView wv) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // mixed content in compatibility mode: passive content such as images may load over http, scripts may not
            wv.getSettings().setMixedContentMode(2);
        }

        LinearLayout.LayoutParams wvmainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        wv.setLayoutParams(wvmainParams);

        wv.setVerticalScrollBarEnabled(true);
        wv.setVerticalScrollbarOverlay(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);

        wv.getSettings().setBuiltInZoomControls(true);
        wv.addJavascriptInterface(this, "MyApp");

        wv.setHorizontalScrollbarOverlay(false);
        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        wv.setHorizontalScrollBarEnabled(false);
        wv.getSettings().setAllowFileAccess(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);
        wv.setWebChromeClient(wvcc);
        wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        wv.addJavascriptInterface(
                new Object() {
                    @JavascriptInterface
                    public void add_comment(String comment_id, String t_id2, String post_id2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (CINAPP.getInstance().getUId() != -1) {
                                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", "PostInfo add_comment", comment_id + "==comment_id");
                                    if (content.getClosed() == 1) {
                                        dialog.show();
                                    } else {
                                        t_id = Integer.parseInt(t_id2);
                                        post_id = Integer.parseInt(post_id2);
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
                },
                "topics"
        );


        wv.addJavascriptInterface(
                new Object() {
                    @JavascriptInterface
                    public void go_url(String url2, String title) {

                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "PostInfo", "go_url url=" + url2);
                        intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                        intent.putExtra("url", url2);
                        intent.putExtra("title", title);
                        startActivityForResult(intent, 0);

                    }

                },
                "topic"
        );

        wv.addJavascriptInterface(
                new Object() {
                    @JavascriptInterface
                    public void img_preview(String[] urls, int index) {
                        imgs = Arrays.asList(urls);
                        pagerPosition = index;
                        handler.sendEmptyMessage(1);
                    }
                },
                "image"
        );
        wv.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_plate(String id) {
                TopicNewPlateActivity_.intent(getApplicationContext()).tid(Integer.parseInt(id)).start();
            }
        }, "plate");


        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url", url);
                // 如果url是图集
                int index = getPicsPosition(url);
                if (index > -1) {
                    intent = new Intent(PostInfoActivity.this, MyPhotoImagePagerActivity.class);
                    intent.putStringArrayListExtra("image_urls", (ArrayList<String>) picsFromContent);
                    intent.putExtra("image_index", index);
                    startActivity(intent);
                    return true;
                }


                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("sms:")
                        || url.startsWith("smsto:")
                        || url.startsWith("mms:")
                        || url.startsWith("mmsto:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intent);
                    return true;
                }

                if (url.indexOf("forum.example") != -1
                        || url.indexOf("3qk.easyvaas.com") != -1) {
                    Uri uri = Uri.parse(url);
                    String mod = uri.getQueryParameter("mod");
                    String tid = uri.getQueryParameter("tid");
                    String uid = uri.getQueryParameter("uid");
                    if (mod != null && "viewthread".equals(mod)
                            && tid != null) {

                        int tid_int = Integer.parseInt(tid);
                        intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                        intent.putExtra("pid", tid_int);
                        startActivity(intent);
                        return true;
                    } else if (mod != null && "space".equals(mod)
                            && uid != null) {
                        int uid_int = Integer.parseInt(uid);
                        Intent intent = new Intent(PostInfoActivity.this, UserInfoActivity.class);
                        intent.putExtra("user_id", uid_int);
                        intent.putExtra("title", "主页");
                        startActivity(intent);
                        return true;
                    } else if (url.indexOf("bbs.forum.example/thread-") > 0
                            && url.endsWith("-1-1.html")) {
                        String m_tid = url
                                .substring(url.indexOf("bbs.forum.example/thread-") + 25,
                                        url.indexOf("-1-1.html"));

                        if (m_tid != null && m_tid.length() > 0) {
                            int m_tid_int = Integer.parseInt(m_tid);
                            if (m_tid_int > 0) {
                                intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                                intent.putExtra("pid", m_tid_int);
                                startActivity(intent);
                                CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                return true;
                            }
                        }
                    } else if (url.indexOf("bbs.forum.example/thread-") > 0
                            && url.endsWith("-2-1.html")) {
                        String m_tid = url
                                .substring(url.indexOf("bbs.forum.example/thread-") + 25,
                                        url.indexOf("-2-1.html"));

                        if (m_tid != null && m_tid.length() > 0) {
                            int m_tid_int = Integer.parseInt(m_tid);
                            if (m_tid_int > 0) {
                                intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                                intent.putExtra("pid", m_tid_int);
                                startActivity(intent);
                                CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                            }
                        }
                    }

                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, final String s) {
                super.onPageFinished(webView, s);

                try {
                    pd.dismiss();
                    int height = webView.getMeasuredHeight();
                    CINAPP.getInstance().logE("onPageFinished", WindowUtils.dp2px(PostInfoActivity.this, 350)+"=dp2px , onPageFinished", webView.getContentHeight()+" = getContentHeight, height = " + height);

                } catch (Exception e) {
                    CINAPP.getInstance().logE("onPageFinished", e.getMessage());
                    e.printStackTrace();
                }


                webHeight = webView.getContentHeight();



                wv.loadUrl("javascript:MyApp.resize()");
                CINAPP.getInstance().logE("onPageFinished");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                wv.loadUrl("");

            }


        });

        wv.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (null == result) return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) return false;
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    imgurl = result.getExtra();
                    itemLongClickedPopWindow.showAtLocation(v, Gravity.CENTER, 0, 10);
                }

                return false;
            }
        });


    }

    private void setupWebView(WebView webview) {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String s) {
                view.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(view, s);
            }
        });
        webview.addJavascriptInterface(this, "MyApp");
    }

    @JavascriptInterface
    public void resize() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CINAPP.getInstance().logE("onPageFinished", "resize height=" + webHeight);
                webView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (webHeight * getResources().getDisplayMetrics().density)));
            }
        });
    }



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				// Back steps through the web view's history first and closes the screen only when
				// there is none left.
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				break;
			case R.id.tv_right1:
				intent = new Intent(this, SeekPostActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			case R.id.tv_right2:
				mRefreshLayout.autoRefresh();
				break;
			case R.id.img_right:
				// The menu opens only once isShow is set; until then a toast is shown.
				if (isShow) {
					more_menu_bg.setVisibility(View.VISIBLE);
				} else {
					showToast("\u8bf7\u7a0d\u540e\u64cd\u4f5c");
				}
				break;
			case R.id.tv_web_collect:
				if (CINAPP.getInstance().getUId() == -1) {
					startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
					overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
				} else {
					// This sends the opposite of the current saved state: is_saved 1 sends 0,
					// anything else sends 1.
					addArticleCollections(extBean.getIs_saved() == 1 ? 0 : 1);
				}
				break;
			case R.id.tv_web_comment:
				// each scroll is repeated after a delay so the list settles on the target position
				if(mPostCommentAdapter.getData() != null && mPostCommentAdapter.getData().size()>0){
					// The comment button toggles the view. If the first visible child is at
					// position 1 or later, it returns to the top; otherwise it moves to position
					// 1.
					if(rvList.getChildLayoutPosition(rvList.getChildAt(0))>=1){
						smoothMoveToPosition(rvList,0);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								smoothMoveToPosition(rvList,0);
							}
						}, 500);
					}else{
						smoothMoveToPosition(rvList,1);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								smoothMoveToPosition(rvList,1);
							}
						}, 500);
					}
				}else{
					// With no comments loaded, the list is scrolled to the top instead.
					smoothMoveToPosition(rvList,0);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							smoothMoveToPosition(rvList,0);
						}
					}, 500);
				}
				break;
			case R.id.tv_web_share:
				// Sharing is skipped until the share URL has been filled in.
				if (!TextUtils.isEmpty(extBean.getShare_url())) {
					ToShare();
				}
				break;
			case R.id.tv_web_zan:
			case R.id.ic_post_zan:
			case R.id.ll_post_zan:
			case R.id.tv_post_zan:
				if (CINAPP.getInstance().getUId() != -1) {
					// An author id of 0 or less means the post content has not arrived yet, so the
					// like is refused.
					if (content.getAuthorid() <= 0) {
						showToast("\u8bf7\u7a0d\u5019\u64cd\u4f5c");
						return;
					}
					addTopicZan(content.getAuthorid(), content.getPid(), null, content.getZannum());
				} else {
					startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
					overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
				}
				break;
			case R.id.rl_comment:
				if (CINAPP.getInstance().getUId() == -1) {
					startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
					overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
					return;
				}
				// A closed post (closed == 1) shows the prepared dialog instead of the comment
				// input. That dialog must already exist by now, because it is only shown here.
				if (content.getClosed() == 1) {
					dialog.show();
					return;
				}
				addComment("" + post_id, "" + t_id, "");
				break;
			case R.id.ll_post_ping:
			case R.id.ic_post_ping:
			case R.id.tv_post_ping:
				if (CINAPP.getInstance().getUId() != -1) {
					pingfen();
				} else {
					// Request code 111 identifies this login round trip in the result callback.
					startActivityForResult(intent = new Intent(getApplicationContext(), LoginNewActivity_.class), 111);
					overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
				}
				break;
			case R.id.ll_post_dashang:
			case R.id.ic_post_shang:
			case R.id.tv_post_shang:
				if (CINAPP.getInstance().getUId() != -1) {
					showDashangDialog();
				} else {
					startActivityForResult(intent = new Intent(getApplicationContext(), LoginNewActivity_.class), 111);
					overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
				}
				break;
			case R.id.ll_post_weixin:
			case R.id.ic_post_wixin:
			case R.id.tv_post_wixin:
				ToShareWeixin();
				break;
			case R.id.vip_img1:
			case R.id.vip_img2:
				if (AndroidTool.isFastClick()) {
					VipCenterActivity_.intent(this).start();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Both confirming and cancelling this dialog close the screen.
	 */
	private void showDialog(String msg) {
		MyDialog myDialog = new MyDialog(this, R.style.MyDialogStyle, "\u63d0\u793a", msg, "", "\u786e\u5b9a", new OnCustomDialogListener() {
			@Override
			public void doPositive() {
				finish();
			}

			@Override
			public void doNegative() {
			}
		});
		myDialog.show();
		myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	}

	private void showDialog1(String msg) {
		// The dialog is rebuilt whenever it is not showing, so each call shows the msg passed to it.
		if (myDialog1 == null || !myDialog1.isShowing()) {
			myDialog1 = new MyDialog(this, R.style.MyDialogStyle, "\u63d0\u793a", msg, "", "\u786e\u5b9a", new OnCustomDialogListener() {
				@Override
				public void doPositive() {
					myDialog1.dismiss();
				}

				@Override
				public void doNegative() {
				}
			});
			myDialog1.setOnCancelListener(dialog -> myDialog1.dismiss());
		}
		myDialog1.show();
	}

	private void showshengmingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View popView = LayoutInflater.from(this).inflate(R.layout.popup_view_shengming, null);
		builder.setView(popView);
		builder.setCancelable(true);
		onlineDialog = builder.create();;
		Window dialogWindow = onlineDialog.getWindow();
		// A color of 0x000000 has alpha 0, so the dialog window background is fully transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		dialogWindow.setBackgroundDrawable(cd);
		Button btn_qq = (Button) popView.findViewById(R.id.btn_qq);
		Button btn_zuoji = (Button) popView.findViewById(R.id.btn_zuoji);
		Button btn_phone = (Button) popView.findViewById(R.id.btn_phone);
		btn_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button dismisses the dialog before leaving the screen for the dialer or
				// chat app.
				onlineDialog.dismiss();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000000")));
			}
		});
		btn_zuoji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onlineDialog.dismiss();
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-0100")));

			}
		});
		btn_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onlineDialog.dismiss();
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-0199")));
			}
		});
		onlineDialog.show();
		// Sizing happens after show() so the window already exists. The width is 80% of the
		// display and the height is wrap_content (-2); a 1080 px display gives 864 px.
		ViewGroup.LayoutParams lp = onlineDialog.getWindow().getAttributes();
		lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
		dialogWindow.setLayout((int) ((double) lp.width * 0.8D), -2);

	}

	private void initVideoList(List<GetPostContent.DataBean.VideoBean> list) {
		postInfoVideoAdapter = new PostInfoVideoAdapter(list);
		// Videos are laid out three per row.
		recycler_video.setLayoutManager(new GridLayoutManager(this, 3));
		recycler_video.setAdapter(postInfoVideoAdapter);
		postInfoVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
			// list here is the method parameter, which shadows the field of the same name. The
			// intent is also a local and leaves the intent field unchanged.
			Intent intent = new Intent(this, VideoPlayerActivity.class);
			intent.putExtra("video_url", list.get(position).url);
			startActivity(intent);
		});
	}

    /*
        帖子详情页
     */
    private void getPostInfo() {
        // Loads the post given by post_id and fills the page from the response. When webFlag is 1,
        // the web container is shown before the request is sent.
        if (webFlag == 1) {
            tv_content.setVisibility(View.GONE);
            fl_content.setVisibility(View.VISIBLE);
        }

        // A uid of -1 is sent as 0.
        String url = "https://api.forum.example/index.php/api/topic_post/postInfo?user_id=" + (CINAPP.getInstance().getUId() == -1 ? 0 : CINAPP.getInstance().getUId()) +
                "&tid=" + post_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() +
                "&accessSecret=" + CINAPP.getInstance().getAcessSecret();

        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo url =", CINAPP.getInstance().getMethodGETUrl(url).replaceAll("(access(Token|Secret)=)[^&]*", "$1***"));

        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo result=", result);
                CINAPP.getInstance().logE("测试请求时间(帖子详情):" + DateUtils.getMillon(System.currentTimeMillis()));
                // The same body is parsed twice, so ReturnData can supply a message when the body
                // does not parse as GetPostContent.
                ReturnData returnData = MyTool.GsonToBean(result, ReturnData.class);
                GetPostContent data = MyTool.GsonToBean(result, GetPostContent.class);
                if (data == null) {
                    if (returnData != null) {
                        showDialog(returnData.getMsg());
                    } else {
                        showDialog("读取数据出错");
                    }
                } else if (data.getCode() == Constant.Success) {
                    CINAPP.getInstance().logE("测试请求时间(帖子详情):" + DateUtils.getMillon(System.currentTimeMillis()));


                    // content and extBean are set to the same object, so a change made through
                    // one, such as setContent below, is seen through the other.
                    content = data.getData();
                    extBean = data.getData();

                    //记录网页内容
                    String getContent = content.getContent() == null ? "" : content.getContent().toString();

                    // An author id that is already set is kept; the response only fills it when it
                    // is empty.
                    if (TextUtils.isEmpty(zuozheId)) {
                        zuozheId = String.valueOf(content.getAuthorid());
                    }

                    check_power();

                    initHuangye(data.getData().getHuangye());

                    initAdvData(data.getData().getSub_adv());


                        /*
                            视频分享组件挂载
                         */
                    if (data.getData().getVideo_news_arr_xin() != null && data.getData().getVideo_news_arr_xin().size() > 0) {
                        initVideoList(data.getData().getVideo_news_arr_xin());
                    }

                    //评论
                    if (content.getPost_comment() != null && content.getPost_comment().size() > 0) {
                        // Paging restarts at 1 whenever the post's own comment list replaces
                        // mData.
                        page = 1;
                        mData.clear();
                        // clear() empties the previous list before mData is pointed at the
                        // server's list.
                        mData = content.getPost_comment();
                        mPostCommentAdapter.setNewData(mData);
                        ll_nodata.setVisibility(View.GONE);

                        picsFromCommon.clear();
                    } else {
                        //如果当前评论为空
                        ll_nodata.setVisibility(View.VISIBLE);
                        tv_nocommentdata.setText(R.string.comment_nodata);
                    }

                    //初始化认证信息
                    initRenZhengInfo(content);


                    // Shows the dialog but does not return, so the rest of the page is still
                    // filled from this response.
                    if (content.getContent() == null) {
                        showDialog("此帖不存在");
                    }

                    // Tags are applied only while cacheTags is empty, and rl_tag is made INVISIBLE
                    // in both branches.
                    if (cacheTags.size() == 0) {
                        //如果集合里有数据，那么就不再需要检测
                        if (content.getTags() != null && content.getTags().size() > 0) {
                            rl_tag.setVisibility(View.INVISIBLE);
                            initTopItem(content.getTags());
                        } else {
                            rl_tag.setVisibility(View.INVISIBLE);
                        }
                    }

                    // t_id takes the forum id (getFid) of the loaded post.
                    t_id = content.getFid();

                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", t_id + "=t_id ,getPostInfo getHas_reward=", extBean.getHas_reward() + ", titleLocation[0]==   "
                            + titleLocation[0] + ", titleLocation[1]==  " + titleLocation[1]+", getIfcommonattach ==  " + content.getIfcommonattach());
                    tvTitle.setText(content.getTitle());


                    if (content.getForum_is_show() == 1) {
                        tv_comfrom.setText(content.getForum_name());

                        tv_comfrom.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                        tv_comfrom.getPaint().setAntiAlias(true);//抗锯齿

                        ll_comfrom.setVisibility(View.VISIBLE);
                        ll_comfrom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // is_circle 1 opens the circle page and 0 opens the forum plate;
                                // any other value does nothing on click.
                                if (content.getIs_circle() == 1) {
                                    HcCircleActivity_.intent(PostInfoActivity.this)
                                            .tid(content.getFid())
                                            .start();
                                } else if (content.getIs_circle() == 0) {
                                    TopicNewPlateActivity_.intent(PostInfoActivity.this)
                                            .tid(content.getFid())
                                            .title(content.getTopic_title()).start();
                                }
                            }
                        });
                    } else {
                        ll_comfrom.setVisibility(View.GONE);
                    }

                    tv_shengming.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showshengmingDialog();
                        }
                    });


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
                    main_tv_time.setText(content.getCtime() + " ･ 阅" + content.getReadcount() + " ･ 评" + content.getPcounts());

                    // The avatar is loaded only when the preloaded post data had none.
                    if (TextUtils.isEmpty(mInitPostData.getAvatar())) {
                        ImageLoader.getInstance().displayImage(content.getAvatar(), img_main, MyTool.getImageOptions());
                        ImageLoader.getInstance().displayImage(content.getAvatar(), main_img_main, MyTool.getImageOptions());
                    }

                    if (content.getContent() == null) {
                        content.setContent("");
                    }

                    // The body is rendered only when there is no preloaded message or edittype is
                    // 1. edittype is reset to 0, so a later load with a preloaded message skips
                    // rendering again.
                    if ((mInitPostData.getMessage() == null || TextUtils.isEmpty(mInitPostData.getMessage()))
                            || edittype == 1) {
                        edittype = 0;
                        // Short plain content goes to the TextView and anything else to the
                        // WebView. For example, 499 characters without "<img" use the TextView,
                        // while 500 characters or any "<img" use the WebView.
                        if (getContent.length() < 500 && !getContent.contains("<img")) {
                            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                            tv_content.setText(Html.fromHtml(getContent));

                            getClickableHtmlInfo();
                            tv_content.setVisibility(View.VISIBLE);
                            fl_content.setVisibility(View.GONE);
                            CINAPP.getInstance().logE("-- PostInfoActivity -- ", "tv_content ", " load");
                        } else {
                            //相对链接补全为绝对地址
                            String getContentHref = getContent.replaceAll("href=\"forum.php", "href=\"https://www.forum.example/forum.php")
                                    .replaceAll("href=\"home.php", "href=\"https://www.forum.example/home.php");
                            // The stylesheet is put in front of the body, so getPicsFromContent
                            // and the WebView both receive the CSS followed by the rewritten HTML.
                            getContent = MyTool.readAssetsFile(PostInfoActivity.this, "style_1_common.css") + getContentHref;

                            getPicsFromContent(getContent);

                            // A new WebView replaces the old one, if there is one, on every load.
                            if (webView != null) {
                                fl_content.removeView(webView);
                            }
                            tv_content.setVisibility(View.GONE);
                            fl_content.setVisibility(View.VISIBLE);
                            webView = new WebView(PostInfoActivity.this);
                            fl_content.addView(webView);
                            initWebiew(webView);
                            // With a null base URL, only links made absolute above lead to the
                            // site.
                            webView.loadDataWithBaseURL(null, getHtmlData(getContent), "text/html", "utf-8", null);
                            webView.setVisibility(View.VISIBLE);

                            CINAPP.getInstance().logE("-- PostInfoActivity -- ", "load  loadDataWithBaseURL = ");
                        }

                    }

                    // Set only after a successful load.
                    load_more = 1;


                    if (extBean.getIs_saved() == 1) {
                        tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star_on),
                                null, null, null);
                    } else {
                        tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star),
                                null, null, null);
                    }

                    if (extBean.getIs_focus() == 1) {
                        tv_focus.setText(getString(R.string.already_guanzhu));
                        main_tv_focus.setText(getString(R.string.already_guanzhu));
                    } else {
                        tv_focus.setText(getString(R.string.guanzhu));
                        main_tv_focus.setText(getString(R.string.guanzhu));
                    }

                    tv_dashang.setVisibility(View.VISIBLE);

                    if (content.getClosed() == 1) {
                        tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.mipmap.ic_lock_all), null);
                    } else {
                        tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                null, null);
                    }


                    havefile_hint.setText(Html.fromHtml(getString(R.string.hava_file, "" + content.getTid())));

                    if (content.getIfcommonattach() == 1) {
                        //说明有附件
                        rl_havefile.setVisibility(View.VISIBLE);
                    } else {
                        //说明没有有附件
                        rl_havefile.setVisibility(View.GONE);
                    }

                    // This check runs after the ifcommonattach one, so a non-empty fujian list
                    // hides rl_havefile even when ifcommonattach is 1.
                    if (content.getFujian() != null && content.getFujian().size() > 0) {
                        rl_havefile.setVisibility(View.GONE);
                        //显示视图
                        ll_fujians.setVisibility(View.VISIBLE);

                        fujianDataList = content.getFujian();

                        //动态添加内容
                        canFujianClick = true;
                        initFujianItem();
                    } else {
                        //隐藏视图
                        ll_fujians.setVisibility(View.GONE);
                    }


                    //评论数的处理 此处逻辑处理:如果评论数大于0的话，先展示数字,否则不展示
                    if (content.getPcounts() > 0) {
                        tv_web_comment_num.setVisibility(View.VISIBLE);
                        tv_web_comment_num.setText("" + content.getPcounts());
                    } else {
                        tv_web_comment_num.setVisibility(View.GONE);
                    }
                    // The count text is set whatever the value; visibility alone decides whether a
                    // 0 is seen.
                    tv_web_comment_num.setText("" + content.getPcounts());


                    if (content.getVid() > 0) {
                        ll_video.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams linearParams =
                                (RelativeLayout.LayoutParams) img_video.getLayoutParams();
                        // Integer math: a 1080-pixel-wide screen gives a 1080 by 540 frame.
                        linearParams.height = 1 * scrWidth / 2;// 高为屏宽的一半
                        linearParams.width = 1 * scrWidth;// 宽为屏宽

                        img_video.setLayoutParams(linearParams);

                        // The first video picture, if there is one, replaces the thumbnail before
                        // it is displayed.
                        if (content.getPics_vedio().size() > 0) {
                            content.setThumbnail(content.getPics_vedio().get(0));
                        }
                        ImageLoader.getInstance().displayImage(content.getThumbnail(), img_video, MyTool.getImageOptions());

                        ll_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                intent = new Intent(PostInfoActivity.this, VideoSwitchActivity.class);
                                intent.putExtra("position", 0);
                                intent.putExtra("classid", 7);
                                //代表来至链接中,需要进行做处理
                                intent.putExtra("FromDeepLink", 1);
                                intent.putExtra("playid", content.getVid());
                                startActivity(intent);
                            }
                        });
                    } else {
                        ll_video.setVisibility(View.GONE);
                    }

                    //图片
                    if (content.getPics().size() > 0) {
                        gv_img.setVisibility(View.VISIBLE);
                        PostInfoImageGridGeneralAdapter gridAdapter = new PostInfoImageGridGeneralAdapter(PostInfoActivity.this, content.getPics(), imgwidth, 1);
                        gv_img.setAdapter(gridAdapter);
                    } else {
                        gv_img.setVisibility(View.GONE);
                    }

                    if (content.getIfzan() == 1) {
                        tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on),
                                null, null, null);
                        ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on),
                                null, null, null);
                    } else {
                        tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan),
                                null, null, null);
                        ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan),
                                null, null, null);
                    }
                    tv_post_zan.setText("" + content.getZannum());
                    //vip等级
                    if(data.getData().getVip()!=null){
                        // Only level 0 changes visibility. Levels 1 to 6 and unknown values only
                        // swap the image, so a badge hidden by an earlier level 0 response stays
                        // hidden.
                        switch (data.getData().getVip().getVip_level()) {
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
                            default:
                                vip_img1.setImageResource(R.mipmap.vip_off);
                                main_vip_img1.setImageResource(R.mipmap.vip_off);
                                break;
                        }


                        //vip_type 1,包年 2，永久 0（没有vip）
                        switch (data.getData().getVip().getVip_type()) {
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
                            case 0:
                                vip_img2.setVisibility(View.GONE);
                                main_vip_img2.setVisibility(View.GONE);
                                break;
                            default:
                                vip_img2.setVisibility(View.GONE);
                                main_vip_img2.setVisibility(View.GONE);
                                break;
                        }
                    }


                    // This success path and the error listener call refreshComplete; the failure
                    // branches never do.
                    refreshComplete();

                } else if (returnData.getCode() != Constant.tokenGuoqi) {
                    showDialog(data.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo", volleyError.toString());
                refreshComplete();
            }
        });
        // A single attempt: 60000 ms timeout, 0 retries, backoff multiplier 0.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0));
        // The queue is fetched once and then reused for later requests.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * 检查用户权限
     */
    private void check_power() {
        final String url = "https://apptop.forum.example/index.php/api/User/check_power?user_id=" + CINAPP.getInstance().getUId() +
                "&tid=" + post_id;
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "check_power", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "check_power", response);
                        // The holder is rebuilt on every response, so rights from an earlier call
                        // never remain. A failed parse or non-success code leaves it empty, and
                        // then only the author check below can show the menu.
                        permissionsData = new GetCheckPower.CheckPowerDataBean();
                        GetCheckPower bean = MyTool.GsonToBean(response, GetCheckPower.class);
                        if (bean == null) {
                            CINAPP.getInstance().logE("网络请求", getResources().getString(R.string.error_message));
                        } else if (bean.getCode() == Constant.Success) {
                            //@formatter:off
                            isShow = true;
                            List<GetCheckPower.DataBean> data = bean.getData();
                            // The adapter is updated only when the server returned at least one
                            // right. An empty list leaves its previous permissions in place.
                            if (data != null && data.size() > 0) {
                                for (GetCheckPower.DataBean item : data) {
                                    /**编辑权限*/
                                    if ("edit".equals(item.getType())) {
                                        GetCheckPower.EditBean editBean = new GetCheckPower.EditBean();
                                        editBean.setTitle(item.getTitle());
                                        permissionsData.setEdit(editBean);
                                    }
                                    /***删除权限*/
                                    else if ("delete".equals(item.getType())) {
                                        GetCheckPower.DeleteBean deleteBean = new GetCheckPower.DeleteBean();
                                        deleteBean.setTitle(item.getTitle());
                                        permissionsData.setDelete(deleteBean);
                                    }
                                    /***置顶权限*/
                                    else if ("allowstickthread".equals(item.getType())) {
                                        GetCheckPower.TopBean topBean = new GetCheckPower.TopBean();
                                        topBean.setTitle(item.getTitle());
                                        topBean.setStatus(item.getStatus());
                                        permissionsData.setTop(topBean);
                                    }
                                    /***加精权限*/
                                    else if ("allowdigestthread".equals(item.getType())) {
                                        GetCheckPower.DigestBean digestBean = new GetCheckPower.DigestBean();
                                        digestBean.setTitle(item.getTitle());
                                        digestBean.setStatus(item.getStatus());
                                        permissionsData.setDigest(digestBean);
                                    }
                                    /***关闭权限*/
                                    else if ("closed".equals(item.getType())) {
                                        GetCheckPower.ClosedBean closedBean = new GetCheckPower.ClosedBean();
                                        closedBean.setTitle(item.getTitle());
                                        closedBean.setStatus(item.getStatus());
                                        permissionsData.setClosed(closedBean);
                                    }
                                    /***封沙权限*/
                                    else if ("ban".equals(item.getType())) {
                                        GetCheckPower.YijianBean yijianBean = new GetCheckPower.YijianBean();
                                        yijianBean.setTitle(item.getTitle());
                                        yijianBean.setStatus(item.getStatus());
                                        permissionsData.setBan(yijianBean);
                                    }
                                }
                                mPostCommentAdapter.setPermissionsData(permissionsData);
                                mPostCommentAdapter.notifyDataSetChanged();
                            }
                            if (permissionsData.getEdit() == null && permissionsData.getTop() == null
                                    && permissionsData.getDelete() == null) {
                                permissionsData.getDigest();
                            }
                            //@formatter:on
                        }
                        // Only edit, top, delete or digest rights show the manage menu. Ban or
                        // closed rights alone do not.
                        if (permissionsData != null && (permissionsData.getEdit() != null || permissionsData.getTop() != null
                                || permissionsData.getDelete() != null || permissionsData.getDigest() != null)) {
                            tv_menu_manager.setVisibility(View.VISIBLE);
                            tv_menu_manager_line.setVisibility(View.VISIBLE);
                        } else {
                            // zuozheId is parsed as an integer here. When it matches the current
                            // user, a SelfBean titled 编辑 is added, and manage() then shows the
                            // delete and edit buttons even without server rights.
                            if (CINAPP.getInstance().getUId() == Integer.valueOf(zuozheId)) {
                                tv_menu_manager.setVisibility(View.VISIBLE);
                                tv_menu_manager_line.setVisibility(View.VISIBLE);
                                GetCheckPower.SelfBean selfBean = new GetCheckPower.SelfBean();
                                selfBean.setTitle("编辑");
                                permissionsData.setSelfBean(selfBean);
                            } else {
                                tv_menu_manager.setVisibility(View.GONE);
                                tv_menu_manager_line.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "aaa", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", post_id + "");
                CINAPP.getInstance().logE("aaa permissions", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // The shared application queue is fetched lazily and reused for later requests.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 帖子管理弹窗
     */
    public void manage() {
        // A new popup and new listeners are built on each call, so the buttons always reflect the
        // current permissionsData.
        manage_pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.ipopwin_manage, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        manage_pop.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        manage_pop.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background is needed together with setOutsideTouchable so that a touch
        // outside dismisses the popup on older platform versions.
        manage_pop.setBackgroundDrawable(new BitmapDrawable());
        manage_pop.setFocusable(true);
        manage_pop.setOutsideTouchable(true);
        manage_pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView btn1 = (TextView) view.findViewById(R.id.btn1);
        TextView btn2 = (TextView) view.findViewById(R.id.btn2);
        TextView btn3 = (TextView) view.findViewById(R.id.btn3);
        TextView btn4 = (TextView) view.findViewById(R.id.btn4);
        TextView btn5 = (TextView) view.findViewById(R.id.btn5);
        TextView btn_ping = (TextView) view.findViewById(R.id.tv_btn_ping);
        TextView btn_ping_list = (TextView) view.findViewById(R.id.tv_btn_ping_list);
        // The rating buttons are always hidden. Their handlers send logged-out users (uid -1) to
        // login with request code 111.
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
        // btn1 is made visible only when getTop() is non-null, further down in this method. The
        // click relies on that to read its status.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTop(permissionsData.getTop().getStatus());
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // As with btn1, btn2 is shown only when getDigest() is non-null.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                digestPost(permissionsData.getDigest().getStatus());
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(PostInfoActivity.this)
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
                        }).create();
                dialog.show();
                // getButton returns the buttons only after show() has built the dialog. Calling it
                // earlier would return null.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                // The message view is private in the support AlertDialog's controller, so
                // reflection is used to resize it. This must come after show(), because the
                // dialog's views exist only then. If a field is missing, the stack trace is
                // printed and the message keeps its default size.
                try {
                    Field mAlert = android.support.v7.app.AlertDialog.class.getDeclaredField("mAlert");
                    mAlert.setAccessible(true);
                    Object mAlertController = mAlert.get(dialog);
                    Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
                    mMessage.setAccessible(true);
                    TextView mMessageView = (TextView) mMessage.get(mAlertController);
                    mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is handled in onActivityResult, which sets edittype to 1 and
                // reloads the post.
                EditPostInfoActivity_.intent(PostInfoActivity.this).tid(post_id).pid(content.getPid()).flag(0).startForResult(0);
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseDialog();
            }
        });
        TextView btn_no = (TextView) view.findViewById(R.id.btn_no);
        final TextView btn6 = (TextView) view.findViewById(R.id.btn6);
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog dialog = new AlertDialog.Builder(PostInfoActivity.this)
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
                        }).create();
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                try {
                    // This dialog is the platform AlertDialog, not the support one, so the
                    // reflected field belongs to a different class. The same two exceptions leave
                    // the default text size.
                    Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                    mAlert.setAccessible(true);
                    Object mAlertController = mAlert.get(dialog);
                    Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
                    mMessage.setAccessible(true);
                    TextView mMessageView = (TextView) mMessage.get(mAlertController);
                    mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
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
        // Delete is offered to holders of the delete right, and to the author through SelfBean.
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
        // btn5 (open/close) needs the edit right. The author alone gets only btn4 (edit), never
        // btn5.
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
        if (permissionsData.getBan() != null) {
            btn6.setVisibility(View.VISIBLE);
        } else {
            btn6.setVisibility(View.GONE);
        }
        // Any Closed status other than 1 labels btn5 打开 with the unlock icon. A missing Closed
        // entry or status 1 gives 关闭 with the lock icon.
        if (permissionsData.getClosed() != null && permissionsData.getClosed().getStatus() != 1) {
            btn5.setText("打开");
            btn5.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.mipmap.ic_un_lock), null, null);
        } else {
            btn5.setText("关闭");
            btn5.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.mipmap.ic_lock), null, null);
        }
        // The slide-in animation runs on ll_popup. Every dismiss path clears it again.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        manage_pop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        pd.dismiss();
        // Video playback is released whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
        requestQueue.cancelAll(this);
    }

    private void ToShare() {
        String share_url = extBean.getShare_url();
        if (share_url.indexOf("?") > 0) {
            share_url += "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            share_url += "?shareuid=" + CINAPP.getInstance().getUId();
        }
        ShareModel shareModel = new ShareModel();
        // An empty share picture leaves ShareModel's own default untouched.
        if (!TextUtils.isEmpty(extBean.getShare_pic())) {
            shareModel.sharePic = extBean.getShare_pic();
        }
        shareModel.shareDes = extBean.getShare_summary();
        shareModel.shareTitle = extBean.getShare_title();
        shareModel.shareUrl = share_url;
        Dialog dialog = new ShareDialog(this, R.style.DialogBottomTheme, shareModel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void ToShareWeixin() {
        UMImage image;
        // Without a share picture, the launcher icon is used as the thumbnail.
        if (!TextUtils.isEmpty(extBean.getShare_pic())) {
            image = new UMImage(this, extBean.getShare_pic());
        } else {
            image = new UMImage(this, R.mipmap.ic_launcher);
        }
        String share_url = extBean.getShare_url();
        // With no share URL, only a toast is shown and nothing is shared.
        if (TextUtils.isEmpty(share_url)) {
            showToast("获取分享地址失败");
        } else {
            if (share_url.indexOf("?") > 0) {
                share_url += "&shareuid=" + CINAPP.getInstance().getUId();
            } else {
                share_url += "?shareuid=" + CINAPP.getInstance().getUId();
            }
            UMWeb web = new UMWeb(share_url);
            web.setTitle(extBean.getShare_title());
            web.setDescription(extBean.getShare_summary());
            web.setThumb(image);
            new ShareAction(this)
                    .setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform)
                    .withMedia(web)
                    .setCallback(new CustomShareListener(this)).share();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "onActivityResult", "requestCode = " + requestCode);
        // Every result is handed to the share SDK first, so share callbacks arrive whichever
        // branch below runs.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Comments reload from page 1 with refreshType 1.
        if (requestCode == 444) {
            refreshType = 1;
            page = 1;
            getPostCommentList();
        } else if (requestCode == 10103 && resultCode == RESULT_OK) {
            // already passed to UMShareAPI above
        } else if (requestCode == 321 && resultCode == 234) {
            refreshType = 1;
            page = 1;
            getPostCommentList();
            ll_footer_top.setVisibility(View.GONE);
            getPostInfo();
        } else if (requestCode == 123) {
            getPostInfo();
        } else if (requestCode == 0) {
            edittype = 1;
            getPostInfo();
        } else if (requestCode == 1011) {
            // A cancelled picker does nothing. Otherwise uploadCount is reset and then counts up
            // once per picked item as each upload of type 2 starts.
            if (resultCode == RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                uploadCount = 0;
                isPdCancel = false;
                for (LocalMedia media : selectList) {
                    uploadCount++;
                    uploadOssFile(null, new SelectMediaData(2, media));
                }
            }
        } else if (requestCode == 333 && resultCode == RESULT_OK) {
            List<String> list = data.getStringArrayListExtra("paths");

            // inList is the same list as selectFileList, so a path already selected is found there
            // and not added a second time.
            List<SelectMediaData> inList = selectFileList;
            uploadCount = 0;
            isPdCancel = false;
            for (String filePath : list) {
                CINAPP.getInstance().logE("LeonFilePicker", filePath);
                // Only the path matters for the lookup. Size, duration and mime type are
                // placeholders of zero and empty.
                LocalMedia media = new LocalMedia(filePath, 0L, 0, "");
                SelectMediaData sd = MyTool.isInSelectList(inList, media);
                //返回为null说明原选中list没有此项
                if (sd == null) {
                    // Only paths not yet in the list are counted and uploaded, as type 4.
                    uploadCount++;
                    uploadOssFile(null, new SelectMediaData(4, media));
                }
            }

        } else if (requestCode == 1206) {
            getPostInfo();
        }

    }




    /**
     * Sends is_collect "2" to set_close_open; set_close sends "1" to the same URL.
     */
    private void set_open() {

        StringRequest postRequest = new StringRequest(
                Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/set_close_open",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                                "set_open", response);

                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (data.getCode() == Constant.Success) {
                            showToast(data.getMsg());
                        }
                        // The post and the permissions are reloaded after any parsed reply,
                        // success or not, and even when parsing gives null; a network error skips
                        // this.
                        getPostInfo();
                        check_power();


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","set_open", error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("tid", post_id + "");
                params.put("is_collect", "2");
                // The notice checkbox is sent as ifnotice 1 or 0.
                if (rb_tell.isChecked()) {
                    params.put("ifnotice", 1 + "");
                } else {
                    params.put("ifnotice", 0 + "");
                }
                switch (dates_spinner.getSelectedItemPosition()) {
                    case 0:
                        params.put("expiration", MyTool.getDateAfter(new Date(), 1));
                        break;
                    case 1:
                        params.put("expiration", MyTool.getDateAfter(new Date(), 7));
                        break;
                    case 2:
                        params.put("expiration", MyTool.getDateAfter(new Date(), 30));
                        break;
                    case 3:
                        params.put("expiration", MyTool.getDateAfter(new Date(), 90));
                        break;
                    default:
                        params.put("expiration", "");
                        break;
                }

                params.put("expiration", "");

                params.put("reason", et_close_liyou.getText().toString());

                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // credentials are left out of the log
                Map<String, String> logParams = new HashMap<>(CINAPP.getInstance().getMethodPostMap(params));
                logParams.remove("accessToken");
                logParams.remove("accessSecret");
                CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                        "set_open = " + MyTool.MapToString(logParams));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        // The shared queue is taken from the application on first use and then reused by every
        // request on this screen.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(postRequest);
    }

    private void set_close() {

        StringRequest postRequest = new StringRequest(
                Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/set_close_open",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                                "set_close", response);

                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (data.getCode() == Constant.Success) {
                            showToast(data.getMsg());
                        }
                        // The post and the permissions are reloaded after any parsed reply,
                        // success or not, and even when parsing gives null; a network error skips
                        // this.
                        getPostInfo();
                        check_power();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","set_close", error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("tid", post_id + "");
                params.put("is_collect", "1");
                if (rb_tell.isChecked()) {
                    params.put("ifnotice", 1 + "");
                } else {
                    params.put("ifnotice", 0 + "");
                }

                // Spinner positions 0 to 3 set the expiry to 1, 7, 30 or 90 days from now; any
                // other position sends an empty expiration.
                switch (dates_spinner.getSelectedItemPosition()) {
                    case 0:
                        params.put("expiration", MyTool.getDateAfter(new Date(), 1));
                        break;
                    case 1:
                        params.put("expiration", MyTool.getDateAfter(new Date(), 7));
                        break;
                    case 2:
                        params.put("expiration", MyTool.getDateAfter(new Date(), 30));
                        break;
                    case 3:
                        params.put("expiration", MyTool.getDateAfter(new Date(), 90));
                        break;
                    default:
                        params.put("expiration", "");
                        break;
                }

                params.put("reason", et_close_liyou.getText().toString());


                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // credentials are left out of the log
                Map<String, String> logParams = new HashMap<>(CINAPP.getInstance().getMethodPostMap(params));
                logParams.remove("accessToken");
                logParams.remove("accessSecret");
                CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                        "set_close = " + MyTool.MapToString(logParams));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(postRequest);
    }

    /**
     * 收藏，取消收藏
     */
    private void addArticleCollections(final int is_collect) {

        CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                "https://api.forum.example/index.php/api/topic_post/doCollect, addArticleCollections",
                "is_collect = " + is_collect + ", is_saved = " + this.extBean.getIs_saved());

        StringRequest postRequest = new StringRequest(
                Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/doCollect",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                                "addArticleCollections", response);
                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (data.getCode() == Constant.Success || data.getCode() == 201) {
                            showToast(data.getMsg());
                            if (is_collect == 1) {
                                extBean.setIs_saved(1);
                                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources()
                                        .getDrawable(R.mipmap.web_star_on), null, null, null);
                            } else {
                                extBean.setIs_saved(0);
                                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources()
                                        .getDrawable(R.mipmap.web_star), null, null, null);
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","addArticleCollections", error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("tid", post_id + "");
                params.put("is_collect", is_collect + "");
                // The local flag is turned into the server's code here, overwriting the line
                // above: 1 (save) is sent as "2", and anything else is sent as "1" (unsave).
                if (is_collect == 1) {
                    params.put("is_collect", 2 + "");//2收藏
                } else {
                    params.put("is_collect", 1 + "");//1 ：取消收藏
                }
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","user_id = " + CINAPP.getInstance().getUId() + ", article_id = " + post_id + ", is_collect = " + is_collect);
                return CINAPP.getInstance().getMethodPostMap(CINAPP.getInstance().getMethodPostMap(params));
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(postRequest);
    }

    /**
     * Loads one page of comments for post_id in the current sort order. The credentials travel in
     * the query string, so the log line masks them.
     */
    private void getPostCommentList() {
        String url = "";
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // refreshType 3 always asks for page 1, whatever the value of page.
        if (refreshType == 3) {
            url = "https://api.forum.example/index.php/api/post_comment/getCommentList"
                    + "?accessToken=" + CINAPP.getInstance().getAccessToken()
                    + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()
                    + "&my_user_id=" + CINAPP.getInstance().getUId()
                    + "&tid=" + post_id
                    + "&sort=" + sort
                    + "&page=" + 1
            ;
        } else {
            url = "https://api.forum.example/index.php/api/post_comment/getCommentList"
                    + "?accessToken=" + CINAPP.getInstance().getAccessToken()
                    + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()
                    + "&my_user_id=" + CINAPP.getInstance().getUId()
                    + "&tid=" + post_id
                    + "&sort=" + sort
                    + "&page=" + page
            ;
        }

        // This filter is added after the page is chosen, so it narrows both full reloads and
        // load-more requests to the author's comments.
        if (ifhostonly > 0) {
            url += "&user_id=" + content.getAuthorid();
        }
        // credentials are masked in the log
        CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                "getPostCommentList", CINAPP.getInstance().getMethodGETUrl(url)
                        .replaceAll("(accessToken|accessSecret)=[^&]*", "$1=***") + " , refreshType =" + refreshType);

        StringRequest commentRequest = new StringRequest(
                Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                                "getPostCommentList", response);

                        GetPostCommentList resultData =
                                null;
                        resultData = MyTool.GsonToBean(response, GetPostCommentList.class);


                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (resultData.getCode() == Constant.Success) {
                            CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                                    "getPostCommentList" + "    refreshType = " + refreshType);
                            // refreshType 2 appends the page to the adapter; any other value
                            // replaces the contents of mData and hands it to the adapter again.
                            if (refreshType == 2) {
                                mPostCommentAdapter.addData(resultData.getData());
                                mPostCommentAdapter.loadMoreComplete();

                            } else {
                                mData.clear();
                                mData.addAll(resultData.getData());
                                mPostCommentAdapter.setNewData(mData);
                            }

                            CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                                    "getPostCommentList",
                                    resultData.getData().size()
                                            + " , resultData.getData().size() < CINAPP.page_size ="
                                            + (resultData.getData().size() < CINAPP.page_size));
                            // A short page is taken as the last one; for example, if page_size
                            // were 10, a reply of 7 comments ends paging. The footer sections
                            // appear only when related threads or ad data exist.
                            if (resultData.getData().size() < CINAPP.page_size) {

                                mPostCommentAdapter.loadMoreEnd(false);
                                if (threadList != null && threadList.size() > 0) {
                                    ll_footer_top.setVisibility(View.VISIBLE);
                                }
                                if (mAdvDataBean != null) {
                                    ll_footer_adv.setVisibility(View.VISIBLE);
                                }
                            }


                            refreshComplete();


                        } else {

                            // On a non-success code, a first-page load empties the list so the old
                            // comments are not shown; on later pages the loaded comments are kept.
                            if (page == 1) mData.clear();


                            if (threadList != null && threadList.size() > 0) {
                                ll_footer_top.setVisibility(View.VISIBLE);
                            }
                            if (mAdvDataBean != null) {
                                ll_footer_adv.setVisibility(View.VISIBLE);
                            }
                            mPostCommentAdapter.notifyDataSetChanged();

                            mPostCommentAdapter.loadMoreEnd(false);
                        }

                        mPostCommentAdapter.getData().size();

                        // The sort label is set on every reply, even when parsing fails. "1" shows
                        // 倒序; any other value, including null, shows 正序.
                        if ("1".equals(sort)) {

                            tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources()
                                    .getDrawable(R.mipmap.post_info_desc), null, null, null);
                            tv_sort.setText("倒序");

                        } else {

                            tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources()
                                    .getDrawable(R.mipmap.post_info_asc), null, null, null);
                            tv_sort.setText("正序");

                        }

                        refreshComplete();

                        AndroidTool.dismissLoadDialog();
                        // When the adapter ends up empty after any reply, the no-data view is
                        // shown and load-more is closed for good.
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
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostCommentList", error.toString());

                        refreshComplete();
                        AndroidTool.dismissLoadDialog();
                        // On a network error the no-data view is shown only if nothing was loaded
                        // yet; comments already shown stay.
                        if (mPostCommentAdapter.getData().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            tv_nocommentdata.setText(R.string.comment_nodata);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }
                }
        );



        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(commentRequest);
    }

    /**
     * 关注，取消关注
     */
    private void addArticleFocus(final View view) {
        // Holds the target state, the opposite of the current one: 1 means a follow request and 0
        // an unfollow.
        final int is_focus = extBean.getIs_focus() == 1 ? 0 : 1;

        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addArticleFocus",
                "is_focus = " + is_focus
                        + ", url = " + "https://api.forum.example/index.php/api/User/doFollow");

        StringRequest postRequest = new StringRequest(
                Request.Method.POST, "https://api.forum.example/index.php/api/User/doFollow",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                                "addArticleFocus", response);

                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (data.getCode() == Constant.Success || data.getCode() == 201) {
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
                            // Any exception from showing the message is swallowed, so the reply
                            // handler never throws from here.
                            try {
                                showToast(data.getMsg());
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
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("to_uid", zuozheId);
                // A target of 0 is sent as is_collect "1" and a target of 1 as "2", the same
                // encoding that doCollect uses.
                if (is_focus == 0) {
                    params.put("is_collect", 1 + "");
                } else {
                    params.put("is_collect", 2 + "");
                }

                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(postRequest);
    }

    private void pingfen() {
        showPingfenDialog(-1);
    }

    /**
     * The view argument is not used; only the dialog is shown.
     */
    private void dashang(View view) {
        showDashangDialog();
    }

    private void pingfenList() {
        // Opens the rating list for the pid of the loaded post content.
        showPingfenListDialogDialog(content.getPid());
    }

    private void dashangList(View view) {
        showDashangListDialogDialog();
    }

    //=================================================================================== 点评的dialog
    private void showPingfenDialog(int to_uid) {
        // Each call starts with no pid, so pingfen(-1) ends up rating the post author (see the
        // fallback below).
        pingfen_pid = -1;
        pingfen_to_uid = to_uid;
        showPingfenDialog();
    }

    /**
     * The dialog is built once and reused; the hint and both inputs are refreshed on every show.
     */
    private void showPingfenDialog() {
        // A negative target means none was given, so the rating goes to the uid of the loaded
        // post.
        if (pingfen_to_uid < 0) {
            pingfen_to_uid = content.getUid();
        }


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
                    // Fills the reason with one of the preset phrases in word, chosen at random.
                    Random random = new Random();
                    et_liyou.setText(word[random.nextInt(word.length)]);
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The keyboard is hidden before dismissing so it does not stay open over the
                    // activity.
                    imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0); //强制隐藏键盘
                    pinfenDialog.dismiss();
                }
            });

            pingfen_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pingfen(pingfen_pid, pingfen_to_uid);
                }
            });

            pinfenDialog = new Dialog(PostInfoActivity.this, R.style.DialogTheme);
            pinfenDialog.setContentView(view);
            pinfenDialog.setCanceledOnTouchOutside(true);
        }

        // Before the credit data arrives, an empty bean is used so the hint can still be
        // formatted; its four numbers are the bean's defaults.
        if (mRemainCreditData == null) {
            mRemainCreditData = new RemainCreditData.DataBean();
        }
        ping_hint.setText(getString(R.string.ping_hint,
                mRemainCreditData.getHighest() + "",
                mRemainCreditData.getLowest() + "",
                mRemainCreditData.getUsed() + "",
                mRemainCreditData.getUserful() + ""));

        // The inputs are cleared because the same dialog instance is shown again.
        et_pingfen.setText("");
        et_liyou.setText("");

        // Skips show() when the dialog is already visible.
        if (!pinfenDialog.isShowing()) {
            pinfenDialog.show();
        }
    }





    /**
     * 初始化 积分价格 选择
     */
    private void initDashangRadio(LinearLayout linearlayout, final List<String> extnums) {
        linearlayout.removeAllViews();//先清空
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(10, 0, 10, 0);
        // Integer division runs before Math.round, so the row count is extnums.size() / 3 rounded
        // down. For example, 7 values give 2 rows and 6 values give 2 rows.
        for (int i = 0; i < Math.round(extnums.size() / 3); i++) {
            RadioGroup radioGroup = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.dialog_dashang_radiogroup, null);
            final RadioButton radioButton1 = (RadioButton) radioGroup.findViewById(R.id.rb_dashang1),
                    radioButton2 = (RadioButton) radioGroup.findViewById(R.id.rb_dashang2),
                    radioButton3 = (RadioButton) radioGroup.findViewById(R.id.rb_dashang3);
            // Each button is tagged with its row index so that the listeners below can work out
            // which entry of extnums was picked.
            radioButton1.setTag(i);
            radioButton2.setTag(i);
            radioButton3.setTag(i);
            // This inserts at index i, which only works while mRadioGroup holds exactly i entries.
            // add(int, E) throws if i is larger than the current size.
            mRadioGroup.add(i, radioGroup);
            linearlayout.addView(radioGroup, param);

            // Every row before the last one always takes three consecutive values, at offsets i*3,
            // i*3+1 and i*3+2.
            if (i < Math.round(extnums.size() / 3) - 1) {//*************一般情况都被处理了*****************//
                radioButton1.setText(extnums.get(i * 3 + 0) + "蓝湾分");
                radioButton2.setText(extnums.get(i * 3 + 1) + "蓝湾分");
                radioButton3.setText(extnums.get(i * 3 + 2) + "蓝湾分");
            } else if (extnums.size() % 3 == 0) {//*************判断余数的不同情况*****************//
                radioButton1.setText(extnums.get(i * 3 + 0) + "蓝湾分");
                radioButton2.setText(extnums.get(i * 3 + 1) + "蓝湾分");
                radioButton3.setText(extnums.get(i * 3 + 2) + "蓝湾分");
            } else if (extnums.size() % 3 == 1) {
                radioButton1.setText(extnums.get(i * 3 + 0) + "蓝湾分");
                radioButton2.setText(extnums.get(i * 3 + 1) + "蓝湾分");
                radioButton3.setVisibility(View.GONE);
            } else if (extnums.size() % 3 == 2) {
                radioButton1.setText(extnums.get(i * 3 + 0) + "蓝湾分");
                radioButton2.setVisibility(View.GONE);
                radioButton3.setVisibility(View.GONE);
            }
            //*************处理单选按钮*****************//
            radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only the check event is handled. The clearCheck calls made by redioCheck
                    // fire this listener with false, and those calls are ignored.
                    if (b) {
                        // The tag was stored as an Integer row index. This local i shadows the
                        // loop variable and is read at click time, not when the listener was
                        // created.
                        int i = (int) compoundButton.getTag();
                        // The value index is row * 3 plus the button's position in the row. For
                        // example, row 1 with the first button selects extnums.get(3).
                        dashang = extnums.get(i * 3);
                        et_dashang.setText(dashang);
                        redioCheck(i);
                    }
                }
            });
            radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        int i = (int) compoundButton.getTag();
                        dashang = extnums.get(i * 3 + 1);
                        et_dashang.setText(dashang);
                        redioCheck(i);
                    }
                }
            });
            radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        int i = (int) compoundButton.getTag();
                        dashang = extnums.get(i * 3 + 2);
                        et_dashang.setText(dashang);
                        redioCheck(i);
                    }
                }
            });
        }
    }

    /**
     * Each row is its own RadioGroup, so Android keeps only one choice per row. Clearing every
     * other group keeps a single choice across all rows. The except value is the row index taken
     * from the button tag.
     */
    private void redioCheck(int except) {
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "redioCheck position = " + except);
        for (int i = 0; i < mRadioGroup.size(); i++) {
            if (i != except) {
                mRadioGroup.get(i).clearCheck();
            }
        }
    }

    /**
     * 显示 打赏 对话框
     */
    private void showDashangDialog() {
        // The dialog and its radio rows are built once on first use and then reused. This means
        // initDashangRadio runs only once per activity.
        if (dashangDialog == null) {
            View dialog_dianzan = LayoutInflater.from(this).inflate(R.layout.dialog_dashang, null);

            LinearLayout linearlayout = (LinearLayout) dialog_dianzan.findViewById(R.id.ll_dashang_radio);
            // The rows are filled from Constant.EXTNUMS, so the choices offered depend on how many
            // entries it holds.
            initDashangRadio(linearlayout, Constant.EXTNUMS);

            TextView tv_cancel = (TextView) dialog_dianzan.findViewById(R.id.tv_cancel);
            et_dashang = (EditText) dialog_dianzan.findViewById(R.id.et_dashang);
            dashang_tv_ok = (TextView) dialog_dianzan.findViewById(R.id.tv_ok);
            final EditText et_dashang_liyou = (EditText) dialog_dianzan.findViewById(R.id.et_liyou);
            TextView tv_suiji = (TextView) dialog_dianzan.findViewById(R.id.tv_suiji);

            et_dashang_liyou.setVisibility(View.VISIBLE);
            tv_suiji.setVisibility(View.VISIBLE);

            tv_suiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Random ra = new Random();
                    // nextInt(length) returns an index from 0 to length - 1, so it always falls
                    // inside Constant.WORD.
                    et_dashang_liyou.setText(Constant.WORD[ra.nextInt(Constant.WORD.length)]);
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden using et_dashang's window token before the dialog is
                    // dismissed.
                    imm.hideSoftInputFromWindow(et_dashang.getWindowToken(), 0);
                    dashangDialog.dismiss();
                }
            });
            dashang_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays unclickable until dashang() gets a response or an error,
                    // both of which turn it back on. This blocks a second submit while one is
                    // running.
                    dashang_tv_ok.setClickable(false);
                    dashang();
                }
            });

            dashangDialog = new Dialog(this, R.style.DialogTheme);
            dashangDialog.setContentView(dialog_dianzan);
            dashangDialog.setCanceledOnTouchOutside(true);
        }
        // Checks are cleared each time the dialog is shown, so an earlier choice is not
        // preselected. The text already in et_dashang is kept.
        for (int i = 0; i < mRadioGroup.size(); i++) {
            mRadioGroup.get(i).clearCheck();
        }
        if (!dashangDialog.isShowing()) {
            dashangDialog.show();
        }
    }

    /**
     * 显示 评分记录 对话框
     */
    private void showPingfenListDialogDialog(final int getPost_id) {
        // The score list dialog is also built once. Its adapter starts with the current
        // pingfenListData list.
        if (pingfenListDialog == null) {
            View pingfen_list_layout = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen_list, null);
            pingfenListDialog = new Dialog(this, R.style.DialogTheme);
            pingfenListDialog.setContentView(pingfen_list_layout);
            pingfenListDialog.setCanceledOnTouchOutside(true);

            tv_nodata = (TextView) pingfen_list_layout.findViewById(R.id.tv_nodata);
            TextView tv_close = (TextView) pingfen_list_layout.findViewById(R.id.tv_close);
            TextView tv_title = (TextView) pingfen_list_layout.findViewById(R.id.tv_title);
            pingfen_listview = (ListView) pingfen_list_layout.findViewById(R.id.listview);

            tv_title.setText("评分列表");
            tv_nodata.setText("暂无评分数据");
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pingfenListDialog.dismiss();
                }
            });
            mPingfenListAdapter = new PingfenListAdapter(PostInfoActivity.this, pingfenListData);
            pingfen_listview.setAdapter(mPingfenListAdapter);
        }
        if (!pingfenListDialog.isShowing()) {
            pingfenListDialog.show();
        }
        // Passing -1 as to_uid switches pingfen() into list mode. This means the list is fetched
        // again on every show.
        pingfen(getPost_id, -1);
    }

    /**
     * 显示 打赏记录 对话框
     */
    private void showDashangListDialogDialog() {
        if (dashanListListDialog == null) {
            View dashang_list_layout = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen_list, null);
            dashanListListDialog = new Dialog(this, R.style.DialogTheme);
            dashanListListDialog.setContentView(dashang_list_layout);
            dashanListListDialog.setCanceledOnTouchOutside(true);

            tv_nodashangdata = (TextView) dashang_list_layout.findViewById(R.id.tv_nodata);
            TextView tv_close = (TextView) dashang_list_layout.findViewById(R.id.tv_close);
            TextView tv_title = (TextView) dashang_list_layout.findViewById(R.id.tv_title);

            tv_title.setText("打赏列表");
            tv_nodashangdata.setText("暂无打赏数据");
            dashang_listview = (ListView) dashang_list_layout.findViewById(R.id.listview);

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dashanListListDialog.dismiss();
                }
            });
            mDashangListAdapter = new DashangListAdapter(PostInfoActivity.this, dashangListData);
            dashang_listview.setAdapter(mDashangListAdapter);
        }
        if (!dashanListListDialog.isShowing()) {
            dashanListListDialog.show();
        }
        // The reward history is fetched again every time the dialog is shown.
        daShangList();
    }

    /**
     * 打赏记录
     */
    private void daShangList() {

        String url = "https://app.forum.example/index.php/api/topic_post/get_reward_history?tid=" + post_id;
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "daShangList", " url = " + url);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "daShangList", response);

                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData != null && returnData.getCode() == Constant.Success) {
                    GetPostDashangList getPostDashangList = MyTool.GsonToBean(response, GetPostDashangList.class);
                    if (getPostDashangList != null && getPostDashangList.getCode() == Constant.Success) {
                        // This field now points to a new list, so the adapter is given the new
                        // reference through its setter. A plain notifyDataSetChanged alone would
                        // keep showing the list the adapter was built with.
                        dashangListData = getPostDashangList.getData();
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashangListData.size() = ", dashangListData.size() + "");
                        mDashangListAdapter.setDashangListData(dashangListData);
                        mDashangListAdapter.notifyDataSetChanged();
                    } else {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "Error daShangList dashangListData = null");
                    }
                } else {
                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", "Error daShangList dashangListData = null");
                }
                // This also runs after a failure code. In that case the previous dashangListData
                // is kept and decides which view is visible.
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
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "daShangList", volleyError.toString());
                // On a network error the existing data decides between the list and the empty-data
                // text.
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
                Map<String, String> params = new HashMap<String, String>();
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "daShangList", MyTool.MapToString(params));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        // The queue is fetched lazily from the application and shared by all requests in this
        // activity.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 评分提交
     * to_uid < 0 获取列表
     */
    private void pingfen(final int getPost_id, final int to_uid) {
        // The submit button is locked while the request runs. It is null until the score dialog
        // has been built, which is why each use checks for null.
        if (pingfen_tv_ok != null) {
            pingfen_tv_ok.setClickable(false);
        }
        String url = "https://app.forum.example/index.php/api/topic_post/score";
        int method = StringRequest.Method.POST;
        // A negative to_uid means list mode: a GET to scoreList with the post id in the query.
        // Otherwise the request is a POST to score. A to_uid of 0 takes the POST path but adds no
        // score fields in getParams.
        if (to_uid < 0) {
            url = "https://app.forum.example/index.php/api/topic_post/scoreList?pid=" + getPost_id;
            // Only the GET URL goes through getMethodGETUrl. The POST URL is used as written.
            url = CINAPP.getInstance().getMethodGETUrl(url);
            method = StringRequest.Method.GET;
        }
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "pingfen", " url = " + url);
        StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "pingfen", response);
                if (pingfen_tv_ok != null) {
                    pingfen_tv_ok.setClickable(true);
                }
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData != null) {
                    // Any exception raised while handling the reply is caught here. The button
                    // unlock above and the visibility update below still run.
                    try {
                        if (returnData.getCode() == Constant.Success) {//成功
                            // Only a positive to_uid counts as a submitted score. A to_uid of 0
                            // falls into the list branch below.
                            if (to_uid > 0) {
                                showToast(returnData.getMsg());
                                if (pinfenDialog.isShowing()) {
                                    imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0);//隐藏
                                    pinfenDialog.dismiss();
                                }
                                getScoreBase();
                                // A positive post id also resets the comment list to page 1 with
                                // refreshType 1 before reloading it.
                                if (getPost_id > 0) {
                                    refreshType = 1;
                                    page = 1;
                                    getPostCommentList();
                                }
                            } else {
                                GetPostPingfenList getPostPingfenList = MyTool.GsonToBean(response, GetPostPingfenList.class);
                                if (getPostPingfenList != null) {
                                    // As with the reward list, the new list reference must be
                                    // handed to the adapter through its setter.
                                    pingfenListData = getPostPingfenList.getData();
                                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", "pingfenListData.size() = ", pingfenListData.size() + "");
                                    mPingfenListAdapter.setPingfenListData(pingfenListData);
                                    mPingfenListAdapter.notifyDataSetChanged();
                                } else {
                                    showToast(getResources().getString(R.string.error_message));
                                }
                            }
                        } else {
                            // If the server sends no message, a generic text is shown instead.
                            String message = "操作失败";
                            if (!TextUtils.isEmpty(returnData.getMsg())) {
                                message = returnData.getMsg();
                            }
                            showToast(message);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    showToast(getResources().getString(R.string.error_message));
                }
                // The empty-data toggle applies only in list mode, and it runs whatever code was
                // returned.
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
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "pingfen", volleyError.toString());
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
                Map<String, String> params = new HashMap<String, String>();
                if (to_uid > 0) {
                    params.put("user_id", "" + CINAPP.getInstance().getUId());
                    params.put("to_uid", "" + to_uid);
                    // The pid comes from the argument when it is positive. Otherwise it falls back
                    // to the loaded post content.
                    if (getPost_id > 0) {
                        params.put("pid", "" + getPost_id);
                    } else {
                        params.put("pid", "" + content.getPid());
                    }
                    params.put("score", et_pingfen.getText().toString());
                    params.put("tid", "" + post_id);//当前帖子id
                    params.put("reason", et_liyou.getText().toString());
                }
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "pingfen", to_uid + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 打赏提交
     */
    private void dashang() {

        String dashang_url = "https://app.forum.example/index.php/api/topic_post/reward";
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashang", " url = " + dashang_url);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, dashang_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashang", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                // The button is turned back on after every reply, whether it was parsed or not.
                if (returnData != null) {
                    try {
                        if (returnData.getCode() == Constant.Success) {//成功
                            showToast(returnData.getMsg());
                            if (dashangDialog.isShowing()) {
                                imm.hideSoftInputFromWindow(et_dashang.getWindowToken(), 0);//隐藏
                                dashangDialog.dismiss();
                            }
                        } else {
                            showToast(returnData.getMsg());
                        }
                    } catch (Exception e) {
                    }
                } else {
                    showToast(getResources().getString(R.string.error_message));
                }
                dashang_tv_ok.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashang", volleyError.toString());
                // On a network error the button is unlocked so the user can try again.
                dashang_tv_ok.setClickable(true);
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());//打赏用户
                params.put("to_uid", "" + content.getUid());
                params.put("tid", "" + post_id);//当前帖子id
                params.put("pid", "" + content.getPid());
                params.put("score", et_dashang.getText().toString());//打赏值
                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                params.put("reason", ((EditText) dashangDialog.findViewById(R.id.et_liyou)).getText().toString());
                // 日志中不输出令牌
                Map<String, String> logParams = new HashMap<String, String>(CINAPP.getInstance().getMethodPostMap(params));
                logParams.remove("accessToken");
                logParams.remove("accessSecret");
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashang", MyTool.MapToString(logParams));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }




    /**
     * Bottom sheet of actions for one comment. Edit and delete are shown when the post permissions
     * grant them, otherwise only to the comment's own author; the rate and rate-list rows are
     * always shown.
     */
    private void commentEditDialog(GetPostCommentList.DataBean mDataBean) {//展开的dialog
        commentEditDialog = new Dialog(this, R.style.DialogBottomTheme);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.comment_edit_dialog, null);

        LinearLayout ll_edit = (LinearLayout) contentView.findViewById(R.id.ll_edit);
        LinearLayout ll_del = (LinearLayout) contentView.findViewById(R.id.ll_del);
        LinearLayout ll_pingfen = (LinearLayout) contentView.findViewById(R.id.ll_pingfen);
        LinearLayout ll_pingfenlist = (LinearLayout) contentView.findViewById(R.id.ll_pingfenlist);
        LinearLayout ll_cancel = (LinearLayout) contentView.findViewById(R.id.ll_cancel);

        // Only the presence of the permission entry is tested, not its value. When permissionsData
        // is null the author check decides.
        if (permissionsData != null && permissionsData.getEdit() != null) {//编辑
            ll_edit.setVisibility(View.VISIBLE);
        } else {
            if (CINAPP.getInstance().getUId() == Integer.valueOf(mDataBean.getUid())) {
                ll_edit.setVisibility(View.VISIBLE);
            } else {
                ll_edit.setVisibility(View.GONE);
            }
        }
        if (permissionsData != null && permissionsData.getDelete() != null) {//删除
            ll_del.setVisibility(View.VISIBLE);
        } else {
            if (CINAPP.getInstance().getUId() == Integer.valueOf(mDataBean.getUid())) {
                ll_del.setVisibility(View.VISIBLE);
            } else {
                ll_del.setVisibility(View.GONE);
            }
        }

        ll_pingfenlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPingfenListDialogDialog(mDataBean.getPid());
                commentEditDialog.dismiss();
            }
        });

        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPostInfoActivity_.intent(PostInfoActivity.this).
                        tid(post_id).
                        pid(mDataBean.getPid()).
                        flag(1).
                        startForResult(0);
                commentEditDialog.dismiss();
            }
        });

        ll_pingfen.setOnClickListener(new View.OnClickListener() {//评分
            @Override
            public void onClick(View v) {
                // A user id of -1 means not logged in, so rating opens login instead. The target
                // pid and uid are kept in fields for showPingfenDialog to read.
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfen_pid = mDataBean.getPid();
                    pingfen_to_uid = mDataBean.getUid();
                    showPingfenDialog();
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.pop_exit_anim);
                }
                commentEditDialog.dismiss();
            }
        });

        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelCommentDialog(mDataBean);//删除
                commentEditDialog.dismiss();
            }
        });

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentEditDialog.dismiss();
            }
        });

        commentEditDialog.setContentView(contentView);
        Window dialogWindow = commentEditDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度

        // measure(0, 0) passes UNSPECIFIED specs, so this is the content's natural height. The
        // window is then sized to that height, at full screen width, pinned to the bottom.
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();

        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        commentEditDialog.setCanceledOnTouchOutside(true);
        commentEditDialog.show();
    }

    /**
     * Confirm dialog for deleting one comment. The confirm listener captures mDataBean, so the
     * dialog is built again for each new comment rather than reused.
     */
    private void showDelCommentDialog(final GetPostCommentList.DataBean mDataBean) {
        // 每次重建，使确认按钮删除的是当前这条评论
        if (commentDelDialog == null || !commentDelDialog.isShowing()) {
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.dialog_delcomment, null);
            TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentDelDialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    del_comment(mDataBean);
                    commentDelDialog.dismiss();
                }
            });
            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(contentView);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        // Prevents showing twice. While the dialog is already showing it is not rebuilt, so its
        // confirm button still deletes the comment it was built for.
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    /**
     * Sends the delete as a GET. On success the comment list restarts from page 1 and the post is
     * reloaded. Network errors are only logged, with no toast.
     */
    private void delComment(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","delComment",response);
                ReturnData mData = MyTool.GsonToBean(response, ReturnData.class);
                if (mData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (mData.getCode() == Constant.Success) {
                        showToast(mData.getMsg());
                        // Reset before reloading so the list fetch starts again from the first
                        // page.
                        refreshType = 1;
                        page=1;
                        getPostCommentList();
                        getPostInfo();
                    } else {
                        showToast(mData.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","delComment",error.toString());
            }
        });
        // The queue is fetched lazily from the application on first use.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * The author id comes from zuozheId when it is set, otherwise from the loaded content. Vip
     * type 2 opens the wechatshow page in a web view. Any other type opens the user page with
     * request code 123.
     */
    private void gotoAutherPage(GetPostContent.DataBean content) {
        if (!TextUtils.isEmpty(zuozheId)) {
            String url = "https://bbs.forum.example/plugin.php?id=wq_wechatshow&mod=view&wid=" + content.getWechatid() + "&displayorder=index&mobile=2";
            CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
            // In this branch the vip type is read from mInitPostData as the string "2". The other
            // branch reads it from content as an int.
            if (!TextUtils.isEmpty(mInitPostData.getViptype()) && mInitPostData.getViptype().equals("2")) {
                intent = new Intent(PostInfoActivity.this, WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                startActivityForResult(intent, 0);

            } else {
                gotoAutherPage(Integer.valueOf(zuozheId), 123);
            }

        } else {

            // An author id of 0 or less means the post content has not loaded yet, so the tap is
            // refused with a wait message.
            if (this.content.getAuthorid() <= 0) {
                showToast("请稍候操作");
                return;
            }
            String url = "https://bbs.forum.example/plugin.php?id=wq_wechatshow&mod=view&wid=" + content.getWechatid() + "&displayorder=index&mobile=2";
            CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);

            if (content.getViptype() == 2) {
                intent = new Intent(PostInfoActivity.this, WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                startActivityForResult(intent, 0);

            } else {
                gotoAutherPage(this.content.getAuthorid(), 123);
            }

        }
    }

    /**
     * The url is only logged. UserInfoActivity receives only the user id and a title.
     */
    private void gotoAutherPage(int user_id, int req) {
        String url = "https://app.forum.example/index.php/topic/friend/user_info/user_id/" + user_id + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);

        Intent intent = new Intent(PostInfoActivity.this, UserInfoActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, req);
    }

    /**
     * is_verify 1 hides both sign icons whatever the title. With no verify title the icons are
     * hidden as well, and tv_renzheng1 becomes INVISIBLE, keeping its space, while the top label
     * becomes GONE. tv_renzheng2 is always hidden.
     */
    public void initRenZhengInfo(GetPostContent.DataBean content) {
        if (content.getIs_verify() == 1) {
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }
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
        tv_renzheng2.setVisibility(View.GONE);
    }

    /**
     * Loads related threads for post_id into the footer as one title row plus one row per thread.
     * An empty response returns silently. A null parse shows an error. A non-success code leaves
     * any existing rows in place.
     */
    public void getNthread() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        String url = "https://bbs.forum.example/plugin.php?id=nthread:appsret&tid=" + post_id;
        CINAPP.getInstance().logE("getNthread", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getNthread ReturnData", response);

                        if (response == null || "".equals(response)) {
                            return;
                        }

                        try {
                            ReturnData mData = MyTool.GsonToBean(response, ReturnData.class);
                            if (mData == null) {
                                showErrorMsg();
                            } else {
                                if (mData.getCode() == Constant.Success) {
                                    ThreadListData mThreadListData = MyTool.GsonToBean(response, ThreadListData.class);
                                    threadList = mThreadListData.getThreadlist();

                                    if (threadList != null && threadList.size() > 0) {
                                        // Cleared first so a repeated load does not append
                                        // duplicate rows.
                                        ll_footer_top_content.removeAllViews();
                                        // The RecyclerView's parent is passed only to resolve
                                        // layout params. attachToRoot is false because the rows
                                        // are added to ll_footer_top_content.
                                        View view_title = getLayoutInflater().inflate(R.layout.item_post_info_footer_title, (ViewGroup) rvList.getParent(), false);
                                        ll_footer_top_content.addView(view_title);


                                        for (ThreadListData.ThreadListBean mBean : threadList) {
                                            View view_footer_item = getLayoutInflater().inflate(R.layout.item_post_info_footer, (ViewGroup) rvList.getParent(), false);
                                            TextView tv_subject = (TextView) view_footer_item.findViewById(R.id.tv_subject);
                                            tv_subject.setText(mBean.getSubject() + "");
                                            // The click handler casts this tag to String and
                                            // parses it as an int, so the tid must arrive as a
                                            // numeric string.
                                            view_footer_item.setTag(mBean.getTid());
                                            view_footer_item.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    int post_id = Integer.parseInt((String) view.getTag());
                                                    intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                                                    intent.putExtra("pid", post_id);
                                                    startActivity(intent);
                                                    // Opens the related thread as a new PostInfoActivity
                                                    // under extra "pid" and finishes this one, so Back
                                                    // does not step through a chain of posts.
                                                    finish();
                                                }
                                            });
                                            ll_footer_top_content.addView(view_footer_item);
                                        }
                                    }

                                }

                            }
                            // Runs after every parsed response, whether the code was success or
                            // not.
                            ll_footer_top.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("读取相关帖子出错");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("getNthread", error.toString());

                    }
                });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * One dialog is built once and reused. Each time it is shown the countdown restarts at 5
     * seconds, and message 2 is posted to handler1 after 1000 ms. Both buttons set isClose before
     * dismissing.
     */
    private void showZhongjiangDialog() {

        if (zhongjiangDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.dialog_zhongjiang_tishi, null);
            TextView tv_view = (TextView) contentView.findViewById(R.id.tv_view);
            TextView tv_close = (TextView) contentView.findViewById(R.id.tv_close);
            tv_num = (TextView) contentView.findViewById(R.id.tv_num);
            zhongjiangDialog = new Dialog(this, R.style.DialogTheme);
            zhongjiangDialog.setContentView(contentView);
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
                    intent = new Intent(PostInfoActivity.this, MyHongbaoActivity.class);
                    // zhongJiangFlag 0 opens tab 1. Any other value opens tab 0.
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
        if (!zhongjiangDialog.isShowing()) {
            zhongjiangDialog.show();
            recLen = 5;
            isClose = false;
            tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
            Message message = handler1.obtainMessage(2);
            handler1.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * 广告位
     */
    public void getAdv() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        String url = "https://apptop.forum.example/index.php/topic/topic/getTopicAdList";

        CINAPP.getInstance().logE("getAdv", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getAdv ReturnData", response);

                        if (response == null || "".equals(response)) {
                            return;
                        }

                        try {
                            ReturnData mData = MyTool.GsonToBean(response, ReturnData.class);
                            if (mData == null) {
                                showErrorMsg();
                            } else {
                                if (mData.getCode() == Constant.Success) {
                                    AdvData mAdvData = MyTool.GsonToBean(response, AdvData.class);

                                    if (mAdvData.getData() == null || mAdvData.getData().size() == 0) {
                                        mAdvDataBean = null;
                                        return;
                                    } else {
                                        // Hidden until the image branch below shows it again.
                                        ll_footer_adv.setVisibility(View.GONE);
                                        mAdvDataBean = mAdvData.getData().get(0);
                                        if (mAdvDataBean.getPics() != null && mAdvData.getData().size() > 0) {
                                            ll_footer_adv.setVisibility(View.VISIBLE);
                                            rl_img_adv.setVisibility(View.VISIBLE);
                                            rl_txt_adv.setVisibility(View.GONE);
                                            adv_img.setImageResource(R.mipmap.tn_banner);
                                            RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) adv_img.getLayoutParams();
                                            // The banner is full screen width and a quarter of
                                            // that high. For example, 1080 px wide gives 270 px
                                            // high. The placeholder set above stays until the
                                            // remote image loads.
                                            pp.height = scrWidth / 4;
                                            pp.width = scrWidth;
                                            adv_img.setLayoutParams(pp);
                                            ImageLoader.getInstance().displayImage(mAdvDataBean.getPics().get(0), adv_img, MyTool.getImageOptions());
                                        } else {
                                            rl_img_adv.setVisibility(View.GONE);
                                            rl_txt_adv.setVisibility(View.VISIBLE);
                                            tv_adv_title.setText(mAdvDataBean.getTitle());
                                            tv_adv_info.setText(mAdvDataBean.getSummary());
                                        }
                                        // The bean is stored as the view tag. The click handler
                                        // reads it back from the tag instead of the field.
                                        ll_footer_adv.setTag(mAdvDataBean);
                                        //设置点击事件
                                        ll_footer_adv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                AdvData.DataBean mAdvDataBean = (AdvData.DataBean) ll_footer_adv.getTag();

                                                // adv_type 1 opens a post in this activity with pid
                                                // and tid. Type 2 opens ZixunInfoActivity with
                                                // wq_tid. Any other type opens link_url in a web
                                                // view.
                                                if (mAdvDataBean.getAdv_type() == 1) {
                                                    intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                                                    intent.putExtra("pid", mAdvDataBean.getId());
                                                    intent.putExtra("tid", mAdvDataBean.getTid());
                                                    startActivity(intent);
                                                } else if (mAdvDataBean.getAdv_type() == 2) {
                                                    intent = new Intent(getApplicationContext(), ZixunInfoActivity.class);
                                                    intent.putExtra("tid", mAdvDataBean.getWq_tid());
                                                    intent.putExtra("title", mAdvDataBean.getTitle());
                                                    startActivityForResult(intent, 0);
                                                } else {
                                                    intent = new Intent(getApplicationContext(), WebDealing_JiangTangActivity.class);
                                                    intent.putExtra("url", mAdvDataBean.getLink_url());
                                                    intent.putExtra("title", mAdvDataBean.getTitle());
                                                    startActivityForResult(intent, 0);
                                                }

                                            }
                                        });
                                    }
                                } else {
                                    ll_footer_adv.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ll_footer_adv.setVisibility(View.GONE);
                            showToast("读取广告出错");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ll_footer_adv.setVisibility(View.GONE);
                        CINAPP.getInstance().logE("getAdv", error.toString());
                    }
                });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    /**
     * 关闭或开启
     */
    private void showCloseDialog()
    {
        // The dialog is built once and reused, so the radio and spinner choices persist between
        // openings.
        if (closeDialog == null)
        {
            View tView = LayoutInflater.from(this).inflate(R.layout.dialog_clsoe, null);
            rg_all = (RadioGroup) tView.findViewById(R.id.rg_all);
            rb_open = (RadioButton) tView.findViewById(R.id.rb_open);
            rb_close = (RadioButton) tView.findViewById(R.id.rb_close);
            rb_tell = (CheckBox) tView.findViewById(R.id.rb_tell);
            et_close_liyou = (EditText) tView.findViewById(R.id.et_liyou);
            btn_close_close = (TextView) tView.findViewById(R.id.btn_close);
            tv_close_close = (TextView) tView.findViewById(R.id.tv_close);
            dates_spinner = (Spinner) tView.findViewById(R.id.dates_spinner);
            ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.dates, R.layout.spinner_item);
            dates_spinner.setAdapter(adapter);

            // The radio state is set only on first build. closed == 1 checks rb_open, and any
            // other value checks rb_close; later changes to content are not reflected.
            if (content.getClosed() == 1)
            {
                rb_open.setChecked(true);
            }
            else
            {
                rb_close.setChecked(true);
            }

            tv_close_close.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    closeDialog.dismiss();
                }
            });
            btn_close_close.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (rb_close.isChecked())
                    {
                        set_close();
                    }
                    else
                    {
                        set_open();
                    }
                    // Also dismisses manage_pop together with the dialog.
                    manage_pop.dismiss();
                    closeDialog.dismiss();
                }
            });

            // The click listeners above read closeDialog, which is assigned here before the dialog
            // can be shown or clicked.
            closeDialog = new Dialog(this, R.style.DialogTheme);
            closeDialog.setContentView(tView);
            closeDialog.setCanceledOnTouchOutside(true);
        }

        if (!closeDialog.isShowing())
        {
            closeDialog.show();
        }
    }

    /**
     * 关闭本帖的dialog
     */
    private void dialogInit()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dalog_item, null);
        dialogtitle = (TextView) view.findViewById(R.id.dialog_title);
        dialog_btn_cancel = (TextView) view.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_chongzhi = (TextView) view.findViewById(R.id.dialog_btn_chongzhi);
        dialog_btn_close = (TextView) view.findViewById(R.id.dialog_btn_close);
        ll_btn_cancel = (LinearLayout) view.findViewById(R.id.ll_btn_cancel);
        ll_btn_chongzhi = (LinearLayout) view.findViewById(R.id.ll_btn_chongzhi);
        ll_btn_close = (LinearLayout) view.findViewById(R.id.ll_btn_close);
        //--------------------
        dialogtitle.setText("抱歉，本帖已经被关闭,\n您无权评论本贴");
        dialogtitle.setTextColor(getResources().getColor(R.color.color_login));
        // INVISIBLE rather than GONE keeps the hidden buttons' space, so the remaining button
        // keeps its place.
        dialog_btn_cancel.setVisibility(View.INVISIBLE);
        dialog_btn_close.setVisibility(View.INVISIBLE);
        dialog_btn_chongzhi.setText("关闭");
        //--------------------
        builder.setView(view);
        dialog = builder.create();
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog_btn_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }


    /**
     * Builds the popup only on the first call and reuses it afterwards. Every call reloads the
     * saved draft, clears the image list, re-binds the send button with this call's ids, shows the
     * popup at the bottom and raises the keyboard 200 ms later. Listeners created inside the null
     * check read the current ids from the comment fields; tvGo gets them as arguments.
     */
    public void addComment(final String c_post_id, final String c_t_id, final String c_comment_id)
    {
        initZenbeDex();
        commentPostId = c_post_id;
        commentTId = c_t_id;
        commentId = c_comment_id;
        if (addCommentPop == null)
        {
            addCommentPop = new PopupWindow(this);
            final View view = getLayoutInflater().inflate(R.layout.ipopwin_add_comment, null);
            ll_addCommentPop = (LinearLayout) view.findViewById(R.id.ll_popup);
            addCommentPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background lets an outside touch dismiss the popup together with
            // setOutsideTouchable.
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            addCommentPop.setOutsideTouchable(true);
            addCommentPop.setContentView(view);
            //顶起键盘，挤压布局
            addCommentPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            addCommentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            addCommentPop.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    CINAPP.getInstance().logE("addCommentPop setOnDismissListener = ");
                    // Hides the keyboard whenever the popup closes, whatever closed it.
                    hintPopInput(mContext, etContent);
                }
            });
            parent = (RelativeLayout) view.findViewById(R.id.parent);
            rl_copy = (LinearLayout) view.findViewById(R.id.rl_copy);
            etContent = (EditText) view.findViewById(R.id.et_content);

            CheckBox rb_dongtai = (CheckBox) view.findViewById(R.id.rb_dongtai);
            rb_dongtai.setOnCheckedChangeListener((CompoundButton compoundButton, boolean b) ->
            {
                if (b)
                {//同步
                    synchro = "1";
                }
                else
                {//不同步
                    synchro = "0";
                }

            });

            //让滚动TextView能够滚动
            etContent.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Stops the parent from taking the touch while the text is scrolled, and
                    // releases it on ACTION_UP. Returning false lets the EditText still handle the
                    // event, including clicks and long presses.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
                    {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
            //点击输入框时隐藏复制粘贴栏
            etContent.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    rl_copy.setVisibility(View.GONE);
                }
            });

            //EditText长按显示复制粘贴栏
            etContent.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View view)
                {
                    rl_copy.setVisibility(View.VISIBLE);
                    // Returning true consumes the long press, so the EditText's own long-press
                    // handling does not run after the copy bar appears.
                    return true;
                }
            });
            tvGo = (TextView) view.findViewById(R.id.tv_go);
            tv_copy = (TextView) view.findViewById(R.id.tv_copy);
            tv_paste = (TextView) view.findViewById(R.id.tv_paste);
            noScrollgridview = (NoScrollGridView) view.findViewById(R.id.noScrollgridview);
            tv_img = (TextView) view.findViewById(R.id.tv_img);
            tv_quanping = (TextView) view.findViewById(R.id.tv_quanping);
            ll_noScrollgridview = (LinearLayout) view.findViewById(R.id.ll_noScrollgridview);
            rl_file = (RelativeLayout) view.findViewById(R.id.rl_file);
            tv_file = (TextView) view.findViewById(R.id.tv_file);
            tv_file_number = (TextView) view.findViewById(R.id.tv_file_number);


            tv_quanping.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    intent = new Intent(getApplicationContext(), PostCommentActivity.class);

                    intent.putExtra("c_post_id", commentPostId);
                    intent.putExtra("postid", post_id + "");
                    intent.putExtra("c_t_id", commentTId);
                    intent.putExtra("c_comment_id", commentId);
                    CINAPP.getInstance().logE("数据库:帖子ID：" + post_id);
                    // Request code 444 identifies the full-screen editor's result. post_id is sent
                    // as a string, and the popup closes once the editor starts.
                    startActivityForResult(intent, 444);

                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                    rl_copy.setVisibility(View.GONE);
                }
            });


            rl_file.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    //选择文件
                    PermissionUtils.permission("android.permission-group.STORAGE")
                            .callback(new PermissionUtils.SimpleCallback()
                            {
                                @Override
                                public void onGranted()
                                {
                                    new LFilePicker()
                                            .withActivity(PostInfoActivity.this)
                                            .withRequestCode(333)
                                            .withTitle("文件选择")
                                            .withIconStyle(0)
                                            .withMutilyMode(true)
                                            .withMaxNum(9 - selectFileList.size())
                                            .withStartPath(FileUtils.getDownloadPath())//指定初始显示路径
                                            .withNotFoundBooks("至少选择一个文件")
                                            .withIsGreater(false)
                                            .withFileSize(20 * 1024 * 1024)//指定文件大小 单位为Bytes，20MB
                                            .withChooseMode(true)
                                            .withFileFilter(new String[]{".txt", ".pdf", ".docx", ".doc", ".ppt", ".xls", ".xlsx", ".zip", ".rar"})
                                            .start();
                                }

                                @Override
                                public void onDenied()
                                {
                                    showToast("您拒绝授权，无法选择附件");
                                }
                            })
                            .request();
                    //隐藏键盘
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    rl_copy.setVisibility(View.GONE);
                }
            });

            //点击弹窗外部区域关闭
            parent.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View paramView)
                {
                    rl_copy.setVisibility(View.GONE);
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });
            //粘贴
            tv_paste.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View paramView)
                {
                    setPaste();
                }
            });
            //复制
            tv_copy.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View paramView)
                {
                    //获取剪切板管理器
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // Copies the trimmed text, so leading and trailing whitespace is not placed on
                    // the clipboard.
                    clipboardManager.setText(etContent.getText().toString().trim());
                    showToast("已复制输入框内容到粘贴板");
                }
            });
            initUploadDialog();

            //本地图片显示
            new ImageGridData.Images();
            imageGridAdapter = new LittleImageGridAdapter(getApplicationContext(), images);
            noScrollgridview.setAdapter(imageGridAdapter);
            noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    // 单独预览
                    PictureSelector.create(PostInfoActivity.this).externalPicturePreview(0, Arrays.asList(new LocalMedia(images.get(position).getImgPath(), 0, 1, "")));
                }
            });
            tv_img.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA")
                            .callback(new PermissionUtils.FullCallback()
                            {
                                @Override
                                public void onGranted(List<String> permissionsGranted)
                                {
                                    //打开相册获取图片
                                    MyTool.openGallery(PostInfoActivity.this, 1, 9 - images.size(), 2, 1011, true, false, 9 - images.size(), 0);
                                }

                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied)
                                {
                                    showToast("您拒绝授权，无法选择图片或拍摄照片");
                                }

                            })
                            .request();
                    //隐藏键盘
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    rl_copy.setVisibility(View.GONE);
                }
            });

            etContent.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {
                    if (!TextUtils.isEmpty(editable.toString()))
                    {

                        // Every non-empty edit reads and writes the draft table, keeping one draft
                        // per post id and user id. The update targets the id of the first match.
                        // Emptying the box writes nothing, so the last non-empty text stays as the
                        // draft.
                        List<PostCommentDraft> commentDrafts = LitePal.where("postid=? and userid=?", post_id + "", CINAPP.getInstance().getUId() + "").find(PostCommentDraft.class);
                        if (commentDrafts.size() > 0)
                        {//更新草稿
                            PostCommentDraft postCommentUpDraft = new PostCommentDraft();
                            postCommentUpDraft.setPostid(post_id);
                            postCommentUpDraft.setUserid(CINAPP.getInstance().getUId());
                            postCommentUpDraft.setCommentContent(editable.toString());
                            postCommentUpDraft.update(commentDrafts.get(0).getId());
                            CINAPP.getInstance().logE("数据库:帖子ID:" + post_id + "更新ID:" + postCommentUpDraft.getId() + "更新内容:" + postCommentUpDraft.getCommentContent());
                        }
                        else
                        {//新建草稿
                            PostCommentDraft postCommentDraft = new PostCommentDraft();
                            postCommentDraft.setPostid(post_id);
                            postCommentDraft.setUserid(CINAPP.getInstance().getUId());
                            postCommentDraft.setCommentContent(editable.toString());
                            postCommentDraft.save();
                            CINAPP.getInstance().logE("数据库:新建ID:" + postCommentDraft.getId());
                        }
                    }

                    // Any picked image enables sending even with empty text. Without images, the
                    // text after MyTool.replaceBlank must be non-empty.
                    if (images != null && images.size() > 0)
                    {//显示图片
                        ll_noScrollgridview.setVisibility(View.VISIBLE);
                        tvGo.setEnabled(true);

                    }
                    else
                    {
                        ll_noScrollgridview.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(MyTool.replaceBlank(etContent.getText().toString())))
                        {
                            tvGo.setEnabled(false);
                        }
                        else
                        {
                            tvGo.setEnabled(true);
                        }
                    }

                }
            });


        }
        // Clearing the text fires the watcher. Empty text writes no draft, but the watcher still
        // sets tvGo from the images of the previous opening, because they are cleared only further
        // down. The final tvGo state is set by the draft check below.
        etContent.setText("");
        etContent.setFocusable(true);
        //设置可点击
        etContent.setFocusableInTouchMode(true);
        //获得焦点
        etContent.requestFocus();


        List<PostCommentDraft> commentDrafts = LitePal.where("postid=? and userid=?", post_id + "", CINAPP.getInstance().getUId() + "").find(PostCommentDraft.class);
        if (commentDrafts.size() > 0)
        {
            // This setText fires the watcher again, which writes the same content back into the
            // existing draft.
            etContent.setText(commentDrafts.get(0).getCommentContent());

            // Puts the cursor after the loaded draft. For example, a 12-character draft gives
            // selection 12.
            etContent.setSelection(commentDrafts.get(0).getCommentContent().length());

            tvGo.setEnabled(true);
        }
        else
        {
            etContent.setHint("点击参与回复");
            tvGo.setEnabled(false);
        }

        // Images are reset on every opening, so the gallery limit of 9 - images.size() starts at 9
        // again.
        images.clear();
        ll_noScrollgridview.setVisibility(View.GONE);
        imageGridAdapter.notifyDataSetChanged();

        // Bound again on every call so the send path uses this call's c_post_id, c_t_id and
        // c_comment_id, not the ones captured when the popup was first built.
        tvGo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CINAPP.getInstance().logE("YanZi", images.size() + ", etContent = " + TextUtils.isEmpty(etContent.getText().toString()));
                // Makes the button unclickable so a second tap cannot send twice. In this listener
                // only the empty-input branch makes it clickable again.
                tvGo.setClickable(false);


                // Tests the raw text, so whitespace-only input passes this check. The text watcher
                // instead tests the result of MyTool.replaceBlank.
                if (TextUtils.isEmpty(etContent.getText().toString()) && images.size() <= 0)
                {
                    showToast("说点什么吧");
                    tvGo.setClickable(true);
                    return;
                }
                else
                {
                    img = "";
                    if (images.size() > 0)
                    {
                        List<FileData> imgs = new ArrayList<>();
                        for (int i = 0; i < images.size(); i++)
                        {
                            FileData fileData = new FileData(new File(images.get(i).getImgLocalPath()).getName(), images.get(i).getImgId(), images.get(i).getAid());
                            imgs.add(fileData);
                            // The JSON is built only on the last pass, so it holds every image.
                            // For example, with 3 images img becomes a 3-element FileData array
                            // when i == 2.
                            if (i == images.size() - 1)
                            {
                                //所有图片已经走完
                                if (imgs.size() > 0)
                                {
                                    Gson gson = new Gson();
                                    img = gson.toJson(imgs);
                                }

                                // If files are attached, the send goes through filePriceDialogShow
                                // first; otherwise it posts directly with the image JSON.
                                if (selectFileList != null && selectFileList.size() > 0)
                                {
                                    filePriceDialogShow(img, c_post_id, c_t_id, c_comment_id);
                                }
                                else
                                {
                                    addComment(img, c_post_id, c_t_id, c_comment_id);
                                }
                            }
                        }
                    }
                    else
                    {//没有图片无需等待
                        if (selectFileList != null && selectFileList.size() > 0)
                        {
                            filePriceDialogShow("", c_post_id, c_t_id, c_comment_id);
                        }
                        else
                        {
                            addComment("", c_post_id, c_t_id, c_comment_id);
                        }
                    }
                }
                rl_copy.setVisibility(View.GONE);

            }
        });
        //添加评论的动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);
        ll_addCommentPop.startAnimation(animation);
        // Anchored to mainLayout at the bottom with no offset; the slide-in animation starts just
        // before.
        addCommentPop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        tv_file_number.setVisibility(View.GONE);
        // A fresh list replaces the old one after the popup is shown. The file picker limit of 9 -
        // selectFileList.size() is therefore 9 on each opening.
        selectFileList = new ArrayList<>();
        // Runs 200 ms after showAtLocation. SHOW_FORCED raises the keyboard even though it was not
        // requested by a tap.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                imm.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }




    /**
     * Inserts the first clipboard item at the cursor, then moves the cursor to the end of the
     * whole text, not to the end of the pasted part. An empty clipboard clears the field.
     */
    private void setPaste() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence text = clip.getItemAt(0).getText();
            int currentPostion = etContent.getSelectionStart();
            Editable editable = etContent.getText();
            editable.insert(currentPostion, text);
            etContent.setSelection(etContent.getText().toString().length());
        } else {
            etContent.setText("");
        }
        rl_copy.setVisibility(View.GONE);
    }

    /**
     * The popup is built once and reused. It is measured unconstrained so mWidth and mHeight hold
     * its natural size, which show() needs to place it above the text line.
     */
    private void setPasteWindow() {
        if (pasteWindow == null) {
            pasteWindow = new PopupWindow(this);
            //获取弹窗view
            View view = getLayoutInflater().inflate(R.layout.layout_operate_paste_layout, ll_popup, false);
            //计算view的宽高
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mWidth = view.getMeasuredWidth();
            mHeight = view.getMeasuredHeight();
            pasteWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            pasteWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set along with outside-touchable, so a touch outside the
            // popup dismisses it.
            pasteWindow.setBackgroundDrawable(new BitmapDrawable());
            pasteWindow.setFocusable(true);
            pasteWindow.setOutsideTouchable(true);
            pasteWindow.setContentView(view);
            pasteWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            pasteWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            pasteWindow.setClippingEnabled(false);
            // This button replaces the whole text with the clipboard item instead of inserting it
            // at the cursor.
            view.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0) {
                        //通过clipData获取复制的信息
                        CharSequence text = clip.getItemAt(0).getText();
                        etContent.setText(text);
                        etContent.setSelection(text.length());
                    } else {
                        etContent.setText("");
                    }
                    pasteWindow.dismiss();
                }
            });
        }
        // setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            pasteWindow.setElevation(8);
        }
        show();
    }

    /**
     * Positions the paste popup above the line holding mSelectionInfo.mStart. It needs etContent
     * to be laid out and pasteWindow with mWidth and mHeight set by setPasteWindow. For example, a
     * line top of 300 in the window and mHeight 120 give y = 180, and the popup is then shown at y
     * + 50 = 230.
     */
    public void show() {
        etContent.getLocationInWindow(mTempCoors);
        Layout layout = etContent.getLayout();
        int x = (int) layout.getPrimaryHorizontal(mSelectionInfo.mStart) + mTempCoors[0];
        int y = layout.getLineTop(layout.getLineForOffset(mSelectionInfo.mStart)) + mTempCoors[1] - mHeight;

        // A position at or past the left edge, or above the window, is pulled back to a 16 px
        // margin.
        if (x <= 0) {
            x = 16;
        }
        if (y < 0) {
            y = 16;
        }
        // If the popup would run past the right screen edge, it is moved left to keep a 16 px
        // margin. With a 1080 px screen and mWidth 200, x becomes 864.
        if (x + mWidth > TextLayoutUtil.getScreenWidth(mContext)) {
            x = TextLayoutUtil.getScreenWidth(mContext) - mWidth - 16;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            pasteWindow.setElevation(8);
        }
        pasteWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.NO_GRAVITY, x, y + 50);
        CINAPP.getInstance().logE("粘贴位置", x + "   " + y);
    }

    /**
     * Cancelling the dialog sets isPdCancel, which the upload callbacks read.
     */
    private void initUploadDialog() {
        pdUpload = new ProgressDialog(this);
        pdUpload.setCanceledOnTouchOutside(false);
        pdUpload.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isPdCancel = true;
            }
        });
        pdUpload.setMessage("上传中...");
    }

    /**
     * Posts a comment. The send button is disabled until a response or error arrives, so the same
     * comment is not sent twice. Here t_id is the parameter, which shadows the field of the same
     * name.
     */
    private void addComment(final String imgs, final String t_id, final String c_id, final String pid) {
        CINAPP.getInstance().logE("addComment imgs = " + imgs);
        if (tvGo != null)
            tvGo.setEnabled(false);
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.forum.example/index.php/api/post_comment/addComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("addComment arg0 = " + arg0);
                ReturnData data = MyTool.GsonToBean(arg0, ReturnData.class);
                if (data == null) {
                    showErrorMsg();
                } else {
                    if (data != null && data.getCode() == Constant.Success) {
                        showToast(data.getMsg());
                        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                        // On success the popup closes and the comment list reloads from page 1.
                        addCommentPop.dismiss();
                        ll_addCommentPop.clearAnimation();
                        refreshType = 1;
                        page = 1;
                        getPostCommentList();
                        // Drafts are keyed by post id and user id, and only the first matching
                        // draft is removed.
                        List<PostCommentDraft> drafts = LitePal.where("postid=? and userid=?" , post_id+"", CINAPP.getInstance().getUId()+"").find(PostCommentDraft.class);
                        if (drafts.size() > 0) {
                            LitePal.delete(PostCommentDraft.class, drafts.get(0).getId());
                        }
                    } else {
                        showToast(data.getMsg());
                    }
                }
                tvGo.setClickable(true);
                if (tvGo != null)
                    tvGo.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                tvGo.setClickable(true);
                if (tvGo != null)
                    tvGo.setEnabled(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Every attachment entry carries the text of editText and the current transType.
                // The comment body itself comes from etContent.
                List<FileData> fileList = new ArrayList<FileData>();
                String content = "";
                if (editText != null) {
                    content = editText.getText().toString();
                }
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        FileData fd = new FileData(file.getName(), selectFileList.get(i).getId(),
                                "10", content, transType, file.length() + "", selectFileList.get(i).getAid());
                        fileList.add(fd);
                    }
                }
                // With no attachments, an empty string is sent instead of a JSON array.
                String fujian = "";
                if (fileList.size() > 0) {
                    fujian = new Gson().toJson(fileList);
                }

                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", "" + t_id);
                map.put("content", etContent.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // pid is sent only when non-empty, so a plain comment omits it.
                if (!TextUtils.isEmpty(pid)) {
                    map.put("pid", "" + pid);
                }
                // A null tdBlackBox is sent as the text "null", because Java string concatenation
                // turns null into "null".
                map.put("black_box", "" + tdBlackBox);
                CINAPP.getInstance().logE("black_box", tdBlackBox);
                map.put("pics", imgs);
                map.put("fujian", fujian);
                map.put("synchro", synchro);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Uploads one image and counts it down in uploadCount whether it succeeds or fails. The
     * progress dialog closes only once the count reaches zero or below, so it stays up while other
     * uploads are still pending.
     */
    private void upload(final String path) {
        pdUpload.show();
        HashMap<String, String> params = new HashMap<String, String>();
        final File file = FileUtils.saveBitmapFile(path);
        if (file.exists()) {
            String url = "https://api.forum.example/index.php/api/upload_topic/upload?" + "tid=" + t_id + "&accessToken=" +
                    CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&dir=images";
            MultipartRequest request = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            CINAPP.getInstance().logE("YanZi", "success,response = " + s);
                            ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                            // Only a successful reply adds an entry, pairing the server's image id
                            // with the local path the grid displays.
                            if (data != null && data.getCode() == Constant.Success) {
                                GetImageId id = MyTool.GsonToBean(s, GetImageId.class);
                                ImageGridData.Images images1 = new ImageGridData.Images();
                                images1.setImgId(id.getData().getId());
                                images1.setImgPath(path);
                                images.add(images1);
                                imageGridAdapter.update(images);
                            }
                            // Any image already in the list makes the send button usable, even if
                            // the text box is empty.
                            if (images != null && images.size() > 0) {
                                ll_noScrollgridview.setVisibility(View.VISIBLE);
                                tvGo.setEnabled(true);
                            }
                            uploadCount--;
                            // A user-cancelled dialog is left alone while other uploads are still
                            // outstanding.
                            if (uploadCount > 0 && isPdCancel) {
                                return;
                            }
                            if (uploadCount <= 0) {
                                pdUpload.cancel();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    uploadCount--;
                    if (uploadCount > 0 && isPdCancel) {
                        return;
                    }
                    if (uploadCount <= 0) {
                        pdUpload.cancel();
                    }
                    CINAPP.getInstance().logE("aaa", "error,response = " + volleyError.getMessage());
                }
            }, "file", file, params);
            requestQueue.add(request);
        } else {
            showToast("图片不存在");
        }

    }

    // 点赞：view 为空时点赞帖子本身，否则点赞该评论
    private void addTopicZan(final int autherid, final int pid, final View view, final int num) {
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.forum.example/index.php/api/post_comment/addTopicZan", new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addTopicZan", res);
                ReturnData data = MyTool.GsonToBean(res, ReturnData.class);
                if (data == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (data.getCode() == Constant.Success) {
                        showToast(data.getMsg());
                        if (view == null) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.ic_postinfo_zan_on);
                            tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_postinfo_zan_on);
                            ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                            // The post's count is the loaded zannum plus one, so repeated taps do
                            // not keep raising it locally.
                            tv_post_zan.setText("" + (content.getZannum() + 1));
                        } else {
                            TextView tv_zan = (TextView) view.findViewById(R.id.tv_zan);
                            Drawable drawable2 = getResources().getDrawable(R.mipmap.z);
                            tv_zan.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                            tv_zan.setText("" + (num + 1));
                        }
                    } else {
                        // Showing the server message is wrapped so that any exception it throws is
                        // swallowed.
                        try {
                            showToast(data.getMsg());
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addTopicZan", arg0.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("commentauthorid", "" + autherid);
                map.put("tid", "" + post_id);
                map.put("pid", "" + pid);
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                CINAPP.getInstance().logE("addTopicZan", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * The WebView is emptied, its history cleared and it is detached from its parent before
     * destroy. It is then nulled so a repeated call skips this block.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Aria.download(this).unRegister();//退出清除
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * With sticky set, an event posted before this activity registered is still delivered. POSTING
     * runs the handler on whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    @Override
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        if (event.getMsg().equals("ZhongJiang")) {
            // Codes other than these two leave the previous zhongJiangFlag in place before the
            // dialog is shown.
            if (event.getCode().equals("suipian")) {
                zhongJiangFlag = 0;
            } else if (event.getCode().equals("haichuanbi")) {
                zhongJiangFlag = 1;
            }
            showZhongjiangDialog();
        } else if (event.getMsg().equals("DelImg")) {
            // After an image is deleted, sending stays enabled if images remain or the text box is
            // not empty.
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
            getPostInfo();
            getPostCommentList();
            getScoreBase();
        }
    }

    /**
     * The dialog is built once and reused. Retry checks the network again and shows the dialog
     * again while still offline.
     */
    private void showNoNetDialog() {
        if (noNetDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View view = LayoutInflater.from(this).inflate(R.layout.dalog_alert, null);
            TextView tv_dialog_title = (TextView) view.findViewById(R.id.dialog_title);
            tv_dialog_title.setText("当前网络不可用");
            // The view with id dialog_btn_cancel is used here as the retry button.
            TextView tv_dialog_btn_confirm = (TextView) view.findViewById(R.id.dialog_btn_cancel);
            tv_dialog_btn_confirm.setText("重试");

            builder.setView(view);
            noNetDialog = builder.create();

            tv_dialog_btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noNetDialog.dismiss();
                    if (!MyTool.isNetworkConnected(PostInfoActivity.this)) {
                        showNoNetDialog();
                    } else {
                        getPostInfo();// 帖子信息
                        getPostCommentList();// 帖子评论列表
                        getNthread();
                    }
                }
            });
        }
        noNetDialog.show();
    }

    /**
     * Caches the score base for this post and user. A failed or unparsable reply keeps the
     * previous mRemainCreditData.
     */
    public void getScoreBase() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        String url = "https://api.forum.example/index.php/api/topic_post/getScoreBase?" + "pid=" + post_id + "&user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getScoreBase", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("getScoreBase ReturnData", arg0);
                try {
                    RemainCreditData data = MyTool.GsonToBean(arg0, RemainCreditData.class);
                    if (data != null && data.getCode() == Constant.Success) {
                        mRemainCreditData = data.getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getScoreBase", arg0.toString());
            }
        });

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    private void initDate() {

        CINAPP.getInstance().logE("PostInfoActivity == initDate title =" + mInitPostData.getTitle() +
                ", replies =" + mInitPostData.getReplies() +
                ",readcount=" + mInitPostData.getReadcount() +
                ", views =" + mInitPostData.getViews() +
                ", username =" + mInitPostData.getUsername() +
                ", avatar =" + mInitPostData.getAvatar() +
                ", ctime =" + mInitPostData.getCtime() +
                ", is_verify =" + mInitPostData.getIs_verify() +
                ", verify_title =" + mInitPostData.getVerify_title());

        // The tag row stays hidden in both branches; tags are still laid out into the flow layout.
        if (cacheTags != null && cacheTags.size() > 0) {
            if (rl_tag != null) {
                rl_tag.setVisibility(View.GONE);
            }
            initTopItem(cacheTags);
        } else {
            if (rl_tag != null) {
                rl_tag.setVisibility(View.GONE);
            }

        }

        // forumisShow starts as "" and must stay non-null, since equals is called on it directly.
        if (forumisShow.equals("1")) {
            tv_comfrom.setText(forumName);
            tv_comfrom.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_comfrom.getPaint().setAntiAlias(true);
            ll_comfrom.setVisibility(View.VISIBLE);
            ll_comfrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cachefid is 0 until forum data arrives, so a tap before then only shows a
                    // wait message. cacheforumCircle 1 opens the circle screen and 0 the plate
                    // screen. Other values do nothing.
                    if (cachefid > 0) {

                        if (cacheforumCircle == 1) {
                            HcCircleActivity_
                                    .intent(PostInfoActivity.this)
                                    .tid(cachefid)
                                    .start();
                        } else if (cacheforumCircle == 0) {
                            TopicNewPlateActivity_
                                    .intent(PostInfoActivity.this)
                                    .tid(cachefid)
                                    .title(title)
                                    .start();
                        }
                    }else {
                        showToast("请稍后操作");

                    }
                }
            });
        } else {
            ll_comfrom.setVisibility(View.GONE);
        }

        tv_shengming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showshengmingDialog();
            }
        });

        if (cacheFujians != null && cacheFujians.size() > 0) {
            rl_havefile.setVisibility(View.GONE);
            ll_fujians.setVisibility(View.VISIBLE);
            // This shares the cached list rather than copying it, so changes to one show in the
            // other. Attachment clicks stay disabled at this point.
            fujianDataList = cacheFujians;
            canFujianClick = false;
            initFujianItem();
        } else {
            ll_fujians.setVisibility(View.GONE);
        }

        if (cachePics.size() > 0) {
            gv_img.setVisibility(View.VISIBLE);
            PostInfoImageGridGeneralAdapter mGridViewAdapter = new PostInfoImageGridGeneralAdapter(PostInfoActivity.this,
                    cachePics, imgwidth, 1);
            gv_img.setAdapter(mGridViewAdapter);
        } else {
            gv_img.setVisibility(View.GONE);
        }

        // Tags, forum link, attachments and images above are applied even before post data
        // arrives. Everything below needs a loaded title, so an empty title stops here.
        if (TextUtils.isEmpty(mInitPostData.getTitle())) {
            return;
        }

        tvTitle.setText(mInitPostData.getTitle());
        post_title.setText(mInitPostData.getTitle());
        post_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(post_title.getText().toString().trim());
                showToast("已复制");
                // Returning false leaves the long click unconsumed, so the field's own long-click
                // handling still runs after copying.
                return false;
            }
        });
        tv_auther.setText(mInitPostData.getUsername());
        main_tv_auther.setText(mInitPostData.getUsername());

        tv_posttime.setText("发帖时间：" + mInitPostData.getCtime());
        tv_time.setText(mInitPostData.getViews() + "阅读");

        ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), img_main, MyTool.getImageOptions());

        main_tv_time.setText(mInitPostData.getCtime() + " ･ " + "阅" + mInitPostData.getViews() + " ･ " + "评" + mInitPostData.getReplies());

        ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), main_img_main, MyTool.getImageOptions());

        // Verified authors hide both sign icons here. The verify_title branches below set them
        // again.
        if (mInitPostData.getIs_verify() ==1){
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }

        // With a verify title, the title text replaces the title icon. Without one, the bottom
        // label keeps its space (INVISIBLE), the top one collapses (GONE), and the icon shows.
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

        if (mInitPostData.getMessage() != null && !TextUtils.isEmpty(mInitPostData.getMessage())) {

            String content_text = mInitPostData.getMessage().toString();

            // Short text without images is shown in the TextView as simple HTML. Anything 500
            // characters or longer, or containing <img, goes to the WebView.
            if (content_text.length() < 500 && !content_text.contains("<img")) {

                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                tv_content.setText(Html.fromHtml(content_text));
                getClickableHtmlInfo();
                tv_content.setVisibility(View.VISIBLE);
                fl_content.setVisibility(View.GONE);
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "tv_content ", " load");

            } else {
                tv_content.setVisibility(View.GONE);
                fl_content.setVisibility(View.VISIBLE);
                //HTML
                content_text = content_text.replaceAll("href=\"forum.php", "href=\"https://www.board.example/forum.php");

                content_text = content_text.replaceAll("href=\"home.php", "href=\"https://www.board.example/home.php");

                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "content_text = " + content_text);

                String css = MyTool.readAssetsFile(this, "style_1_common.css");
                // The stylesheet is prepended before the image scan. The scan therefore sees the
                // same string the WebView loads.
                content_text = css + content_text;

                getPicsFromContent(content_text);

                // The WebView is created and loaded only once. Later calls while it exists leave
                // its content as it was.
                if (webView == null) {
                    fl_content.removeAllViews();
                    webView = new WebView(this);
                    fl_content.addView(webView);
                    initWebiew(webView);
                    webView.loadDataWithBaseURL(null, getHtmlData(content_text), "text/html", "utf-8", null);
                    webView.setVisibility(View.VISIBLE);
                }

            }
            // Set only when the post has a message.
            load_more = 1;
        } else {
            // A null or empty message is stored as "", so later reads get an empty string.
            mInitPostData.setMessage("");
        }
    }

    private void setTop(int is_collect) {
        StringRequest request = new StringRequest(
                Request.Method.POST
                , "https://api.board.example/index.php/api/topic_post/set_top"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", response);

                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    showToast(returnData.getMsg());
                } else {
                    try {
                        showToast(returnData.getMsg());
                    } catch (Exception e) {

                    }
                }

                // The permission check runs again after any parsed reply, success or not, but not
                // after a network error.
                check_power();
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", error.toString());
            }
        }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("tid", post_id+"");
                // The server value is the opposite of the current state: a current is_collect of 1
                // sends "2", and any other value sends "1".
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
        // The queue is fetched from the application the first time it is needed and reused after
        // that.
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    private void digestPost(int is_collect) {
        StringRequest request = new StringRequest(
                Request.Method.POST
                , "https://api.board.example/index.php/api/topic_post/digest_post"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", response);

                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    showToast(returnData.getMsg());
                } else {
                    try {
                        showToast(returnData.getMsg());
                    } catch (Exception e) {

                    }
                }

                check_power();
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", error.toString());
            }
        }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("tid", post_id+"");
                // Same inversion as setTop: a current 1 sends "2", and anything else sends "1".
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
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    private void deletePost() {
        StringRequest request = new StringRequest(
                Request.Method.POST
                , "https://api.board.example/index.php/api/topic_post/delete_post"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "deletePost", response);

                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    showToast(returnData.getMsg());
                    // Other screens are told to refresh before this one closes. Only a success
                    // code does this; failures just show the message and stay.
                    EventBus.getDefault().post(new FirstEvent("histroy_Refresh", "0"));
                    finish();
                } else {
                    try {
                        showToast(returnData.getMsg());
                    } catch (Exception e) {

                    }
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "deletePost", error.toString());
            }
        }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("tid", post_id+"");
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("deletePost ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    private void fengshaPost() {
        StringRequest request = new StringRequest(
                Request.Method.POST
                , "https://api.board.example/index.php/api/user/oneKeyBan"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "fengshaPost", response);

                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    showToast(returnData.getMsg());
                    // The screen closes only on a success code.
                    finish();
                } else {
                    try {
                        showToast(returnData.getMsg());
                    } catch (Exception e) {

                    }
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "deletePost", error.toString());
            }
        }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // If zuozheId was never set, the string concatenation sends the text "null" as
                // uid.
                map.put("uid", zuozheId + "");
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("deletePost ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    private void del_comment(GetPostCommentList.DataBean item) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.board.example/index.php/api/post_comment/del_comment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment", response);

                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (returnData.getCode() == Constant.Success) {
                            showToast(returnData.getMsg());
                            // Resets to the first page in refresh mode before reloading, so the
                            // comment list is rebuilt rather than appended to. The post itself is
                            // reloaded too, so its counts match.
                            refreshType = 1;
                            page = 1;
                            getPostCommentList();
                            getPostInfo();
                        } else {
                            showToast(returnData.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", item.getTid() + "");
                map.put("pid", item.getPid() + "");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());

                // the access token and secret are kept out of the log
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment tid = " + item.getTid() + ", pid = " + item.getPid());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * 使用RecyclerView实现ListView中item置顶功能
     *
     * @param mRecyclerView
     * @param position      要置顶item的位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        int n = position;
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (n < firstItem) {
            mRecyclerView.smoothScrollToPosition(n);//item在当前第一个Item的上面则调用此方法
        } else if (n <= lastItem) {
            // Converts the adapter position to a child index. With firstItem 10 and n 13 it reads
            // child 3. The range check stops getChildAt from returning null.
            if (0 <= n - firstItem && n - firstItem < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(n - firstItem).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(n);
            mToPosition = n;
            mShouldScroll = true;
        }
    }

    /**
     * Rebuilds picsFromContent from scratch on every call. Only a src written with one space after
     * "=", such as src= 'a.jpg', matches srcReg, and the cleanup strips only the "src= '" prefix
     * and single quotes. So <img src= 'a.jpg'> yields a.jpg, and an image without that exact form
     * adds nothing.
     */
    private void getPicsFromContent(String htmlstring) {
        picsFromContent.clear();
        //获得<img>元素的正则表达式
        String imgReg = "<\\s*img\\s+[^>]*?src\\s*=\\s*['\"](.*?)['\"]\\s*(alt=['\"](.*?)['\"])?[^>]*?\\/?\\s*>";
        //获得图片地址的正则表达式
        String srcReg = "(src|SRC)= (\"|')(.*?)(\"|')";
        //编译正则表达式
        Pattern imgPat = Pattern.compile(imgReg);
        Pattern srcPat = Pattern.compile(srcReg);
        Matcher mimg = imgPat.matcher(htmlstring);
        while (mimg.find( )) {
            String img = mimg.group();
            Matcher msrc = srcPat.matcher(img);
            if (msrc.find()) {
                String src = msrc.group();
                String aa = src.replaceAll("src= '", "");
                String bb = aa.replaceAll("'", "");
                picsFromContent.add(bb);
            }
        }

    }

    /**
     * Returns the index of the first extracted picture whose address contains url as a substring,
     * not only an exact match. Returns -1 when the list is empty or nothing matches.
     */
    private int getPicsPosition(String url) {

        int position = -1;
        if (picsFromContent.size() == 0) {
            return position;
        }
        CINAPP.getInstance().logE(" url ==", url);
        for (int i = 0; i < picsFromContent.size(); i++) {
            CINAPP.getInstance().logE(picsFromContent.get(i).equals(url) + " Pattern.compile  ==", picsFromContent.get(i));
          if (picsFromContent.get(i).contains(url)){
              position = i;
              break;
          }
        }

        return position;
    }

    public void initTopItem(List<String> name) {
        // Clears tags from an earlier call so repeated loads do not duplicate them.
        flowlayout.removeAllViewsInLayout();

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//创建成员参数对象
        // MarginLayoutParams margins are raw pixels, not dp, so the gap between tags varies with
        // screen density.
        params.leftMargin = 5;
        params.rightMargin = 5;
        params.topMargin = 5;
        params.bottomMargin = 5;

        for (int i = 0; i < name.size(); i++) {
            final TextView mListItem = new TextView(this);
            mListItem.setText(name.get(i));
            mListItem.setTextColor(getResources().getColor(R.color.color_44));
            mListItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mListItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag));
            // The tag text is stored on the view so the shared click handler can read which tag
            // was tapped.
            mListItem.setTag(name.get(i));
            mListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = (String) view.getTag();
                    SearchNewActivity_.intent(PostInfoActivity.this).keyTag(tag).start();
                }
            });
            flowlayout.addView(mListItem, params);
        }

    }



    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan, final boolean isName) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        // The ClickableSpan is placed over the same range and with the same flags as the URLSpan.
        // A tap opens the search screen with the link's "key" query parameter, which is null when
        // the URL has no such parameter.
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                Uri uri = Uri.parse(url);
                String key = uri.getQueryParameter("key");
                SearchNewActivity_.intent(PostInfoActivity.this).keyTag(key).start();
                CINAPP.getInstance().logE("setLinkClickable url = " + url);
            }

            // The link is drawn in the app color without an underline, instead of the default link
            // style.
            public void updateDrawState(TextPaint ds) {// 去掉链接的下划线，
                ds.setColor(getResources().getColor(R.color.color_526d95)); //设置链接颜色
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);

    }

    //填充fujian
    public void initFujianItem() {
        mDownloadManger = DownloadManger.getInstance(this);
        // Old rows are removed first, so calling this again rebuilds the list instead of adding to
        // it.
        ll_fujians.removeAllViews();
        //存放布局
        for (int i = 0; i < fujianDataList.size(); i++) {
            // A final copy of the loop index, so the preview click handler reads the attachment of
            // this row and not the value i has when the loop ends.
            final int j = i;
            View view = getLayoutInflater().inflate(R.layout.item_fujian, ll_fujians, false);
            TextView tvName = view.findViewById(R.id.tv_name);
            TextView tvSize = view.findViewById(R.id.tv_size);
            TextView tv_num = view.findViewById(R.id.tv_num);
            TextView tv_preview = view.findViewById(R.id.tv_preview);
            download_size = view.findViewById(R.id.download_size);
            percentage = view.findViewById(R.id.percentage);
            //可见
            TextView tv_readperm = view.findViewById(R.id.tv_readperm);
            //售价
            TextView tv_price = view.findViewById(R.id.tv_price);
            //售价标题
            TextView tv_price_title = view.findViewById(R.id.tv_price_title);
            progress_bar = view.findViewById(R.id.progress_bar);

            tv_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://appapi.forum.example/index.php/api/topic_post/previewAccessoriesNew?aid=" + fujianDataList.get(j).getAid();
                    Intent intent = new Intent(PostInfoActivity.this, WebDealingChongZhiActivity.class);
                    intent.putExtra("url", url);//要打开的网页链接
                    intent.putExtra("type", 1);//对应的积分充值界面
                    intent.putExtra("title", "附件预览");//当前界面的名称
                    startActivityForResult(intent, 0);
                }
            });
            progress_bar.setVisibility(View.INVISIBLE);
            download_size.setVisibility(View.VISIBLE);
            percentage.setVisibility(View.GONE);
            tvName.setText("" + fujianDataList.get(i).getTitle());
            tvSize.setText("" + fujianDataList.get(i).getFilesize());
            download_size.setText("" + fujianDataList.get(i).getFilesize());
            tv_num.setText("下载次数 " + fujianDataList.get(i).getDownload());
            tv_readperm.setText("" + fujianDataList.get(i).getReadperm());
            // Price and its title appear only for a price above zero. The shown text is the price
            // followed directly by the unit from getCompany().
            if (fujianDataList.get(i).getPrice() > 0) {
                tv_price.setVisibility(View.VISIBLE);
                tv_price_title.setVisibility(View.VISIBLE);
                tv_price.setText(fujianDataList.get(i).getPrice() + fujianDataList.get(i).getCompany());
            } else {
                tv_price.setVisibility(View.GONE);
                tv_price_title.setVisibility(View.GONE);
            }
            // The row index is stored as the tag. getPermission reads it back to find the
            // attachment in fujianDataList, so the list must not be reordered while these rows are
            // shown.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks on attachment rows are ignored until canFujianClick is set to true.
                    if (!canFujianClick) {
                        return;
                    }
                    getPermission(view);
                }
            });
            CINAPP.getInstance().logE("initFujianItem  getFilesize = " + fujianDataList.get(i).getFilesize());
            ll_fujians.addView(view);
        }
    }

    public void getPermission(final View view) {
        PermissionUtils.permission("android.permission-group.STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        int i = (int) view.getTag();
                        // An empty local file path means the attachment has not been downloaded
                        // yet. Only one download is allowed at a time, tracked by isDownload. An
                        // attachment that is already on disk is opened directly.
                        if (TextUtils.isEmpty(fujianDataList.get(i).getFilepath())) {
                            if (!isDownload) {
                                downDialoghow(view, fujianDataList.get(i), i);
                            } else {
                                showDownToast("有附件正在下载中,请稍等");
                            }
                        } else {
                            FileUtils.openFiles(PostInfoActivity.this, fujianDataList.get(i).getFilepath());
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                                         List<String> permissionsDenied) {
                        showToast("您拒绝此项授权，无法下载附件");
                    }
                })
                .request();
    }

    private String getHtmlData(String bodyHTML) {
        // The viewport meta tag and the img max-width rule keep the content at screen width and
        // scale large images down to fit.
        String head = "<!--?xml version=\"1.0\" encoding=\"utf-8\"?-->" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"retina\">" +
                "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                " <style>img{max-width: 100%; width:auto; height:auto;}" +
                "body {margin:10px;font-size: 17px !important;color:#222222 !important;line-height:30px !important;}</style></head><body>";
        String foot = "</body></html>";
        String html = head + bodyHTML + foot;
        CINAPP.getInstance().logE("html = " + html);//打印 html
        return html;
    }

    //不发帖，先提交附件信息得到aid和imgId，回显。
    private void temporary() {
        String url = "https://apptop.forum.example/index.php/api/topic_post/addAttachment";

        CINAPP.getInstance().logE("tempPost ", "url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("tempPost", response);
                TempData tempData = MyTool.GsonToBean(response, TempData.class);
                if (tempData == null) {
                    showToast(getResources().getString(R.string.error_message));
                    return;
                }
                // Anything other than Constant.Success shows the server's message, and the lists
                // keep their previous aids.
                if (tempData.getCode() == Constant.Success) {
                    if (images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            for (int j = 0; j < tempData.getData().size(); j++) {
                                // An image only gets its aid when its imgId equals an
                                // attachmentname from the response. Images with no match keep
                                // whatever aid they had before.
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
                        tv_file_number.setText("" + selectFileList.size());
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

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                List<FileData> imageFileList = new ArrayList<>();
                List<FileData> mediaFileList = new ArrayList<>();
                // Each image is sent as its local file name together with the id it was uploaded
                // under. That id is what the server echoes back as attachmentname.
                if (images.size() > 0) {
                    for (int j = 0; j < images.size(); j++) {
                        FileData fileData = new FileData(new File(images.get(j).getImgLocalPath()).getName(), images.get(j).getImgId());
                        imageFileList.add(fileData);
                    }
                }
                String pics = "";
                if (imageFileList.size() > 0) {
                    Gson gson1 = new Gson();
                    pics = gson1.toJson(imageFileList);
                }
                File file;
                if (selectFileList.size() > 0) {
                    for (int j = 0; j < selectFileList.size(); j++) {
                        file = new File(selectFileList.get(j).getmLocalMedia().getPath());
                        // Each selected file is sent with its name, upload id, the fixed value
                        // "10" and its size in bytes from File.length().
                        FileData fileData = new FileData(file.getName(), selectFileList.get(j).getId(), "10", "" + file.length());
                        mediaFileList.add(fileData);
                    }
                }
                String fujian = "";
                if (mediaFileList.size() > 0) {
                    mediaFileList.addAll(0, imageFileList);
                    Gson gson1 = new Gson();
                    fujian = gson1.toJson(mediaFileList);
                }

                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", video = " + ", aliyunVideo = " + "");

                Map<String, String> map = new HashMap<String, String>();

                // The parameters go through getMethodPostMap both for the log line and for the
                // actual request.
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                if (!TextUtils.isEmpty(pics)) {
                    map.put("fujian", pics);
                }
                if (!TextUtils.isEmpty(fujian)) {
                    map.put("fujian", fujian);
                }

                CINAPP.getInstance().logE("tempPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // The request queue is taken from the application object the first time it is needed, then
        // reused.
        if (null == this.requestQueue) {
            this.requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        this.requestQueue.add(stringRequest);
    }

    private void uploadOssFile(AliOssTokenData tokenData, final SelectMediaData selectMediaData) {
        // The dialog stays open across several uploads, so it is shown only if it is not already
        // visible.
        if (!pdUpload.isShowing()) {
            pdUpload.show();
        }
        File file = null;
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + selectMediaData.getmLocalMedia().getPath());
        // Type 4 files are uploaded as they are. Any other type is first passed through
        // saveBitmapFile, and the original path is used if that produced no file.
        if (selectMediaData.getType() == 4) {
            file = new File(selectMediaData.getmLocalMedia().getPath());
        } else {
            file = FileUtils.saveBitmapFile(selectMediaData.getmLocalMedia().getPath());
            if (!file.exists()) {
                file = new File(selectMediaData.getmLocalMedia().getPath());
            }
        }

        // The STS credentials are read from the application object at the time of the call, so
        // they must already be set before an upload starts.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(),
                CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        // Connect and socket timeouts are 60 * 1000 = 60000 ms. A failed request is retried at
        // most 2 more times before onFailure is called.
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSClient oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);

        // The key is the folder from MyTool.getFolder() followed by the generated file name. After
        // a successful upload, the same key becomes the public path under the attachment host.
        String ObjectKey = MyTool.getFolder() + fileMiddleName(file);
        CINAPP.getInstance().logE("ObjectKey", ObjectKey);
        asyncPutObjectFromLocalFile(oss, "forumbucket", ObjectKey, file.getAbsolutePath(), selectMediaData);

    }

    public synchronized String fileMiddleName(File file) {

        // The object name is the current time in milliseconds, a dash, a random number from 0 to
        // 99999, then whatever getEndType returns for the file name. For example, millis 1234 and
        // random 4821 give "1234-4821" followed by that ending. The method is synchronized because
        // it also writes the shared fileMiddleName field.
        fileMiddleName = System.currentTimeMillis() + "-" + new Random().nextInt(100000) + FileUtils.getEndType(file.getName());
        return fileMiddleName;
    }

    public void asyncPutObjectFromLocalFile(OSS oss, String bucketName, final String testObject, final String uploadFilePath, final SelectMediaData mSelectMediaData) {
        PutObjectRequest put = new PutObjectRequest(bucketName, testObject, uploadFilePath);
        CINAPP.getInstance().logE("PutObject", "testBucket = " + bucketName);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);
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
                // The stored id is the object key without the "forum/" prefix. temporary() later
                // matches it against each returned attachmentname to copy the aid back, so both
                // places must strip the prefix the same way.
                mSelectMediaData.setId(testObject.replace("forum/", ""));
                mSelectMediaData.setUpdatedPath("https://attach01.forum.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());

                synchronized (PostInfoActivity.this) {
                    if (mSelectMediaData.getType() == 4) {

                        MyFile myFile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                        mSelectMediaData.setmMyFile(myFile);
                        selectFileList.add(mSelectMediaData);
                    } else {
                        ImageGridData.Images mImages = new ImageGridData.Images();
                        mImages.setImgId(testObject.replace("forum/", ""));
                        mImages.setImgPath(uploadFilePath);
                        mImages.setImgLocalPath(mSelectMediaData.getmLocalMedia().getPath());
                        images.add(mImages);
                    }
                    // Every finished upload, success or failure, lowers the count of pending uploads.
                    // Only the callback that brings it to zero or below closes the dialog and
                    // registers the attachments, so temporary() runs once per batch.
                    uploadCount--;
                }
                // If the progress dialog was cancelled while uploads are still pending, this
                // callback stops here. The last callback still goes on to close the dialog.
                if (uploadCount > 0 && isPdCancel) {
                    return;
                }
                // The OSS callback does not run on the UI thread, so the dialog and the request
                // that changes views are posted to it. The count is checked again inside because
                // it may have changed by the time the runnable runs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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

            @Override
            public void onFailure(PutObjectRequest request,
                                  ClientException clientExcepion, ServiceException serviceException) {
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
                // Failures count toward the batch just like successes. Without this decrement, one
                // failed file would leave the count above zero and the dialog would never close.
                synchronized (PostInfoActivity.this) {
                    uploadCount--;
                }
                if (uploadCount > 0 && isPdCancel) {
                    return;
                }

                if (uploadCount <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pdUpload.cancel();
                            temporary();
                        }
                    });
                }

                CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                showToast("上传失败");
            }
        });
    }

    private void initZenbeDex() {
        //初始化同盾SDK，必须实现这个方法回调
        try {
            // The blackbox value arrives later through the callback. Until then tdBlackBox stays
            // null, so code that reads it must allow for that.
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                @Override
                //必须实现回调事件
                public void onEvent(String blackbox) {
                    //注意在函数内对tokenId进行存储已备使用
                    tdBlackBox = blackbox;
                    CINAPP.getInstance().logE("callback_blackbox_postinfo: " + blackbox);
                }
            });
        } catch (FMException e) {
            // An init failure is only logged, and tdBlackBox stays unset.
            CINAPP.getInstance().logE("callback_blackbox: " + e.getMessage());
        }
    }


    // 将文本中的链接替换为可点击的span，论坛链接在应用内打开
    private void setLinkInfoClickable(SpannableStringBuilder clickBuilder, final URLSpan urlSpan, boolean more) {
        // The clickable span reuses the original link's range and flags, so it covers exactly the
        // same text.
        int start = clickBuilder.getSpanStart(urlSpan);
        int end = clickBuilder.getSpanEnd(urlSpan);
        int flags = clickBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String mUrl = urlSpan.getURL();
                // Html-derived hrefs can keep escaped ampersands. Without this,
                // "?mod=viewthread&amp;tid=5" would expose the key "amp;tid" and
                // getQueryParameter("tid") would return null.
                mUrl = mUrl.replace("&amp;", "&");
                CINAPP.getInstance().logE("url = " + mUrl);
                try {
                    Uri uri = Uri.parse(mUrl);
                    // This is the first query lookup, so it is the call that throws for opaque
                    // schemes and sends them to the catch block.
                    String m_mod = uri.getQueryParameter("mod");
                    // The host test is a substring match anywhere in the URL. Each matching branch
                    // returns after it starts an activity. If no branch matches, the click falls
                    // through to the generic mod handling below.
                    if (mUrl.indexOf("forum.example") != -1 || mUrl.indexOf("video.example") != -1) {
                        String m_tid = uri.getQueryParameter("tid");
                        String m_uid = uri.getQueryParameter("uid");
                        if (m_mod != null && "viewthread".equals(m_mod) && m_tid != null) {
                            int pid = Integer.parseInt(m_tid);
                            intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                            intent.putExtra("pid", pid);
                            startActivity(intent);
                            return;
                        } else if (m_mod != null && "space".equals(m_mod) && m_uid != null) {
                            int pid = Integer.parseInt(m_uid);
                            Intent intent = new Intent(PostInfoActivity.this, UserInfoActivity.class);
                            intent.putExtra("user_id", pid);
                            intent.putExtra("title", "主页");
                            startActivity(intent);
                            return;
                        } else if (mUrl.indexOf("bbs.forum.example/thread-") > 0 && mUrl.endsWith("-1-1.html")) {
                            String threadId = mUrl.substring((mUrl.indexOf("bbs.forum.example/thread-") + "bbs.forum.example/thread-".length()), mUrl.indexOf("-1-1.html"));
                            if (threadId != null && threadId.length() > 0) {
                                int pid = Integer.parseInt(threadId);
                                // Ids of zero or below open nothing here. They also skip the
                                // generic mod handling below, because this branch already matched.
                                if (pid > 0) {
                                    intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                                    intent.putExtra("pid", pid);
                                    startActivity(intent);
                                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url m_tid =", threadId);
                                    return;
                                }
                            }
                        } else if (mUrl.indexOf("bbs.forum.example/thread-") > 0 && mUrl.endsWith("-2-1.html")) {
                            // This uses the same extraction as the "-1-1.html" form, but for links
                            // ending in "-2-1.html".
                            String threadId = mUrl.substring((mUrl.indexOf("bbs.forum.example/thread-") + "bbs.forum.example/thread-".length()), mUrl.indexOf("-2-1.html"));
                            if (threadId != null && threadId.length() > 0) {
                                int pid = Integer.parseInt(threadId);
                                if (pid > 0) {
                                    intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                                    intent.putExtra("pid", pid);
                                    startActivity(intent);
                                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url m_tid =", threadId);
                                    return;
                                }
                            }
                        } else if (mUrl.indexOf("bbs.forum.example/viewthread.php") > 0 && m_tid != null) {
                            int pid = Integer.parseInt(m_tid);
                            intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                            intent.putExtra("pid", pid);
                            startActivity(intent);
                            return;
                        }
                    }
                    String mGoto = uri.getQueryParameter("goto");
                    String idStr = uri.getQueryParameter("id");
                    String mStr = uri.getQueryParameter("m");
                    // This is reached for any host whose link has a mod parameter. The fn_video
                    // branch further down is tried only when mod is absent.
                    if (m_mod != null) {
                        if (!"space".equals(m_mod)) {
                            if ("redirect".equals(m_mod) && "findpost".equals(mGoto)) {
                                String ptid = uri.getQueryParameter("ptid");
                                if (ptid != null && !"".equals(ptid)) {
                                    Intent intent = new Intent(mContext, PostInfoActivity.class);
                                    intent.putExtra("pid", Integer.parseInt(ptid));
                                    mContext.startActivity(intent);
                                }
                            } else if ("viewthread".equals(m_mod)) {
                                String ptid = uri.getQueryParameter("tid");
                                if (ptid != null && !"".equals(ptid)) {
                                    Intent intent = new Intent(mContext, PostInfoActivity.class);
                                    intent.putExtra("pid", Integer.parseInt(ptid));
                                    mContext.startActivity(intent);
                                }
                            } else if ("spacecp".equals(m_mod) && mUrl.indexOf("&id=nimba_verify:config") > 0) {
                                String doStr = uri.getQueryParameter("do");
                                // A missing do parameter or any value other than "com" opens the
                                // entry screen. "com" opens nothing.
                                if (doStr == null || !"com".equals(doStr)) {
                                    Intent intent = new Intent(mContext, Ruzhu_TouxianActivity.class);
                                    mContext.startActivity(intent);
                                }
                            }
                        } else {
                            String ptid = uri.getQueryParameter("uid");
                            if (ptid != null && !"".equals(ptid)) {
                                mUrl = "https://app.forum.example/index.php/topic/friend/user_info/user_id/" + ptid + "/from_uid/" + CINAPP.getInstance().getUId();
                                Intent intent = new Intent(mContext, UserInfoActivity.class);
                                intent.putExtra("user_id", Integer.parseInt(ptid));
                                intent.putExtra("title", "主页");
                                mContext.startActivity(intent);
                                return;
                            }
                        }
                    }else if (idStr != null && mStr != null && "fn_video".equals(idStr) && "play".equals(mStr)) {
                        String playId = uri.getQueryParameter("playid");
                        if (playId != null && !"".equals(playId)) {
                            Intent intent = new Intent(mContext, VideoSwitchActivity.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("classid", 7);
                            intent.putExtra("FromDeepLink", 1);
                            intent.putExtra("playid", Integer.parseInt(playId));
                            mContext.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // Opaque links such as "tel:123" or "mailto:a@b" make getQueryParameter throw,
                    // so the dial, SMS and mail handling sits here in the catch. A non-numeric id
                    // that fails Integer.parseInt also ends up here, but it matches none of these
                    // prefixes and the click then does nothing.
                    if (mUrl.startsWith("tel:")) {
                        //拨打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(mUrl));
                        startActivity(intent);
                    } else if (mUrl.startsWith("sms:") || mUrl.startsWith("smsto:") || mUrl.startsWith("mms:")
                            || mUrl.startsWith("mmsto:")) {
                        //发送短信
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                        startActivity(intent);
                    } else if (mUrl.startsWith("mailto:")) {
                        //发送邮件
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mUrl));
                        startActivity(intent);
                    }
                }
            }

            public void updateDrawState(TextPaint ds) {
                // Every replaced link is drawn underlined in the login color.
                ds.setColor(mContext.getResources().getColor(R.color.color_login));
                ds.setUnderlineText(true);
            }
        };
        // The span is added to the builder copy. It takes effect only once that copy is set back
        // on the view.
        clickBuilder.removeSpan(urlSpan);
        clickBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private void getClickableHtmlInfo() {
        // The cast throws ClassCastException unless the text in tv_content is Spannable.
        Spannable spannable = (Spannable) tv_content.getText();
        SpannableStringBuilder style = new SpannableStringBuilder(spannable);
        Object[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        CINAPP.getInstance().logE("getClickableHtmlInfo", "" + spans.length);
        for (int i = 0; i < spans.length; i++) {
            if (i < spans.length - 1) {
                setLinkInfoClickable(style, (URLSpan) spans[i], false);
            } else {
                setLinkInfoClickable(style, (URLSpan) spans[i], true);
            }
        }
        // The view's text is replaced with the copy that carries the clickable spans.
        tv_content.setText(style);
    }

    // 获取支持类型
    public void getTranstype() {
        // 获取请求队列
        RequestQueue mQueue = CINAPP.getInstance().getRequestQueue();
        Request<String> request = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl("https://apptop.forum.example/index.php/api/topic_post/creditType"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getOssToken", response);
                        TranstypeData transtypeData = MyTool.GsonToBean(response, TranstypeData.class);
                        // The picker opens only on a parsed response with a success code. Failures
                        // are only logged.
                        if (transtypeData!=null&&transtypeData.getCode() == Constant.Success) {
                            getCombination(transtypeData.getData());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getOssToken", error.toString());
            }
        });
        if (mQueue == null) {
            mQueue = CINAPP.getInstance().getRequestQueue();
        }
        // 请求添加到队列中
        mQueue.add(request);
    }

    /**
     *  更新财富类型列表并显示选择框
     * @param size 财富类型列表
     */
    public void getCombination(List<TranstypeData.DataBean> size) {
        // An empty response leaves provs and listprov as they were, so the dialog shows the
        // previous labels, or the default single label.
        list.clear();
        for (TranstypeData.DataBean dataBean : size) {
            list.add(dataBean);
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
     * 提示
     */
    public void setFont() {
        AndroidTool.showSinglenChoice(this, "下载附件所需", provs, provsize,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // In a single-choice dialog, which is the item index. Negative values are
                        // the button constants, so they leave the selection unchanged.
                        if (which >= 0) {
                            provsize = which;
                            tv_choose.setText(provs[provsize]);
                            editText.setHint("下载所需"+provs[provsize]);
                            // The selected index is used in both provs and listprov, so the two
                            // must stay in the same order. transType stays "3" until the user
                            // picks an entry.
                            transType = listprov.get(provsize).getId();
                        }
                        // 关闭提示框
                        dialog.dismiss();
                    }
                });
    }


    private void filePriceDialogShow(final String imgs, final String c_post_id, final String c_t_id, final String c_comment_id) {
        // The dialog and its views are created once and then reused. Its click listeners are set
        // again on each call, so they use this call's imgs and id arguments.
        if (filePriceDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View coinView = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_uploadfile, null);
            editText = (EditText) coinView.findViewById(R.id.editText);
            dialog_close = (TextView) coinView.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi1 = (TextView) coinView.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close1 = (TextView) coinView.findViewById(R.id.dialog_btn_close);
            tv_choose = (TextView) coinView.findViewById(R.id.tv_choose);
            tv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTranstype();
                }
            });
            builder.setView(coinView);
            filePriceDialog = builder.create();
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog still posts the comment, but first it clears the typed
                // price.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                filePriceDialog.dismiss();
                editText.setText("");
                addComment(imgs,c_post_id, c_t_id, c_comment_id);
            }
        };
        dialog_close.setOnClickListener(close);
        dialog_btn_close1.setOnClickListener(close);
        dialog_btn_chongzhi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming keeps the typed price in editText before the comment is posted.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                filePriceDialog.dismiss();
                addComment(imgs,c_post_id, c_t_id, c_comment_id);
            }
        });
        // The price field is emptied on every show, because the dialog instance is reused.
        editText.setText("");
        filePriceDialog.show();
    }



    private void downDialoghow(final View view,FujianData fujianData,final int position) {
        if (downDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View coinView = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_downloadfile, null);
            dialog_close2 = (TextView) coinView.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi2 = (TextView) coinView.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close2 = (TextView) coinView.findViewById(R.id.dialog_btn_close);
            ll_btn_vip = (LinearLayout) coinView.findViewById(R.id.ll_btn_vip);
            dialog_sys_price = (TextView) coinView.findViewById(R.id.dialog_sys_price);
            dialog_price = (TextView) coinView.findViewById(R.id.dialog_price);//下载自定义财富
            dialog_all = (TextView) coinView.findViewById(R.id.dialog_all);//总花费财富
            tv_download_intro = (TextView) coinView.findViewById(R.id.tv_download_intro);
            tv_webshengming = (TextView) coinView.findViewById(R.id.tv_webshengming);
            // The name shown is the post author, with the list item's username as the fallback
            // when the author is empty.
            String mAsteriskPwd = null;
            if (!TextUtils.isEmpty(content.getAuthor())) {
                mAsteriskPwd = content.getAuthor();
            } else {
                mAsteriskPwd = mInitPostData.getUsername();
            }
            tv_download_intro.setText(Html.fromHtml(getResources().getString(R.string.download_intro, mAsteriskPwd)));
            tv_webshengming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AndroidTool.isFastClick()) {
                        Intent intent = new Intent(PostInfoActivity.this, WebDealingChongZhiActivity.class);
                        intent.putExtra("title", "网站声明");
                        intent.putExtra("type", 1);
                        intent.putExtra("url", "https://appapi.forum.example/index.php/api/html5/agreement_shengming");
                        startActivity(intent);
                    }
                }
            });
            download_caifu = (TextView) coinView.findViewById(R.id.download_caifu);
            download_hc = (TextView) coinView.findViewById(R.id.download_hc);
            ll_btn_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipCenterActivity_.intent(PostInfoActivity.this).startForResult(1206);
                    downDialog.dismiss();
                }
            });
            dialog_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downDialog.dismiss();
                }
            });
            dialog_btn_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downDialog.dismiss();
                    RechargeCaifuActivity_.intent(PostInfoActivity.this).position(0).startForResult(600);
                }
            });
            builder.setView(coinView);
            downDialog = builder.create();
        }
        // Prices are shown as absolute values. For example, sysDeuction -2 with unit "财富" and
        // price 3 with unit "财富" display as "2财富", "3财富" and, for the total, "2财富+3财富".
        dialog_sys_price.setText(Math.abs(fujianData.getSysDeuction()) + fujianData.getSysCompany() + "(VIP免费)");
        dialog_price.setText(Math.abs(fujianData.getPrice()) + fujianData.getCompany());
        dialog_all.setText(Math.abs(fujianData.getSysDeuction()) + fujianData.getSysCompany() + "+" + Math.abs(fujianData.getPrice()) + fujianData.getCompany());
        // This is set on every call, outside the one-time setup, so confirming downloads the file
        // and position from this call rather than the first one.
        dialog_btn_chongzhi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downDialog.dismiss();
                getDownLoadUrl(view,fujianData,position);
            }
        });
        // downDialog is always non-null at this point. The dialog is shown only from userInfo
        // after the balance request returns a success code. On an error, or on a code other than
        // success, it never appears.
        if (downDialog != null) {
            userInfo();
        }
    }

    private void userInfo() {
        String urlStr = "https://apptop.forum.example/index.php/api/User/userInfo?user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + CINAPP.getInstance().getMethodGETUrl(urlStr));
        Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(urlStr),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("UserInfoActivity userInfo", response);
                        ReturnData mReturnData = MyTool.GsonToBean(response, ReturnData.class);
                        // A response that cannot be parsed shows an error. A parsed response whose
                        // code is not success is silently ignored.
                        if (mReturnData == null) {
                            showErrorMsg();
                        } else if (mReturnData.getCode() == Constant.Success) {
                            // The same response is parsed a second time to read the user's credit
                            // fields.
                            final UserInfoData mUserInfoData = MyTool.GsonToBean(response, UserInfoData.class);
                            ThreadUtil.runInUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The balances are filled in before the dialog is shown, so it
                                    // never appears with stale values from an earlier opening.
                                    download_caifu.setText(mUserInfoData.getData().getExtcredits6() + "海川分");
                                    download_hc.setText(mUserInfoData.getData().getExtcredits3() + "财富");
                                    downDialog.show();
                                }
                            });

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("UserInfoActivity userInfo", error.toString());
            }
        });
        // The first attempt times out after 5500 ms and up to 3 retries follow, so there are at
        // most four attempts. With the default backoff multiplier of 1, each retry doubles the
        // timeout: 5.5 s, 11 s, 22 s, 44 s.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }


    public void getDownLoadUrl(final View v, final FujianData fujianData, int position) {
        if (requestQueue == null) requestQueue = CINAPP.getInstance().getRequestQueue();

        CINAPP.getInstance().logE("getDownLoadUrl", "https://forum.example/index.php/api/topic_post/downloadAttachment");

        StringRequest request = new StringRequest(Request.Method.POST, "https://forum.example/index.php/api/topic_post/downloadAttachment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getDownLoadUrl ReturnData", s);
                        try {
                            RemainCreditData remainCreditData = MyTool.GsonToBean(s, RemainCreditData.class);
                            if (remainCreditData == null) {
                                showDialog(getResources().getString(R.string.error_message));
                            } else {
                                if (remainCreditData.getCode() == Constant.Success) {
                                    final String downloadurl = remainCreditData.getData().getDownloadurl();
                                    // The target file is named after the attachment title. It is
                                    // refused below when the title would resolve outside the
                                    // download directory, or when the server sent no URL.
                                    final String filePath = FileUtils.SD_DOWNLOAD_PATH + "/" + fujianDataList.get(position).getTitle();
                                    if (TextUtils.isEmpty(downloadurl) || !isInDownloadDir(filePath)) {
                                        showDialog(getResources().getString(R.string.error_message));
                                    } else {
                                        // ariaposition is a single slot, so only the most recently
                                        // started download gets its file path recorded on
                                        // completion.
                                        ariaposition = position;
                                        ariakey = downloadurl;
                                        // Earlier Aria tasks are removed before the new one
                                        // starts, so progress callbacks come from this download.
                                        Aria.download(this)
                                                .removeAllTask(false);
                                        start(ariakey, filePath);
                                        CINAPP.getInstance().logE("getDownLoadUrl downloadurl = ", downloadurl);
                                    }
                                } else {
                                    // -1002 opens the recharge dialog. Any other failure code
                                    // shows the server's message.
                                    if (remainCreditData.getCode() == -1002) {
                                        chongZhiDialogShow();
                                    } else {
                                        showDialog1(remainCreditData.getMsg());
                                    }
                                }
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
                Map<String, String> params = new HashMap<>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("aid", "" + fujianData.getAid());
                CINAPP.getInstance().logE("getDownLoadUrl", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }

        };
        if (requestQueue == null) requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);


    }

    /**
     * Accepts a path only if its canonical form lies under the download directory. Resolving both
     * sides means ".." segments or links in an attachment title are judged by where they really
     * lead. The trailing separator stops a sibling folder sharing the prefix (".../Download2"
     * against ".../Download") from passing. Any IOException rejects the path.
     */
    private boolean isInDownloadDir(String path) {
        try {
            String base = new File(FileUtils.SD_DOWNLOAD_PATH + "/").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the finished path into the row remembered in ariaposition; an empty list is left
     * untouched.
     */
    public void notifyData(String filepath) {
        if (fujianDataList != null && fujianDataList.size() > 0)
        {
            fujianDataList.get(ariaposition).setFilepath(filepath);
        }
    }

    /**
     * Finds the attachment row whose URL matches a download task key. It returns -1 for an empty
     * URL, when nothing matches, or when any row throws, for example on a null URL.
     */
    public int getFujianPosition(String url) {
        if (TextUtils.isEmpty(url))
            return -1;
        try {
            for (int i = 0; i < fujianDataList.size(); i++) {
                // compare the URLs without their signed query part
                if (url.split("OSSAccessKeyId=")[0].equals(fujianDataList.get(i).getUrl().split("OSSAccessKeyId=")[0])) {
                    return i;
                }
            }
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * The row index from the task URL is used as the child index in ll_fujians, so the rows must
     * be added in list order. When no row matches, the views from the last successful lookup keep
     * being updated. Percent 0..99 shows the bar and the size text, 100 shows the finished text,
     * and any other value changes nothing.
     */
    public void changeprogress(int parprent, String convertCurrentProgress, String convertFileSize, String url) {
        int itemPos = getFujianPosition(url);
        if (itemPos > -1) {
            View llitem = ll_fujians.getChildAt(itemPos);
            progress_bar = llitem.findViewById(R.id.progress_bar);
            download_size = llitem.findViewById(R.id.download_size);
            percentage = llitem.findViewById(R.id.percentage);
        }
        if (parprent >= 0 && parprent < 100) {
            if (progress_bar != null)
                progress_bar.setVisibility(View.VISIBLE);
            if (download_size != null)
                download_size.setVisibility(View.VISIBLE);
            if (percentage != null)
                percentage.setVisibility(View.GONE);
            if (download_size != null)
                download_size.setText(convertCurrentProgress + "/" + convertFileSize);
            if (progress_bar != null)
                progress_bar.setProgress(parprent);
        } else if (parprent == 100) {
            if (progress_bar != null)
                progress_bar.setProgress(parprent);
            if (download_size != null)
                download_size.setText("下载完成");
            if (percentage != null)
                percentage.setVisibility(View.GONE);
        }
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    /**
     * The dialog and its views are built once and reused. The recharge button's listener is set
     * again on every show.
     */
    private void chongZhiDialogShow() {
        if (chongZhiDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_exchange, null);

            chongZhidialog_title = view.findViewById(R.id.dialog_title);
            chongZhidialog_close = view.findViewById(R.id.dialog_close);
            chongZhidialog_btn_chongzhi = view.findViewById(R.id.dialog_btn_chongzhi);
            chongZhidialog_btn_close = view.findViewById(R.id.dialog_btn_close);
            ll_btn_chongzhi1 = view.findViewById(R.id.ll_btn_chongzhi);
            ll_btn_close1 = view.findViewById(R.id.ll_btn_close);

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
        ll_btn_close1.setVisibility(View.VISIBLE);
        chongZhidialog_title.setText("抱歉您的财富（海川分）不足\n请充值");
        chongZhidialog_btn_chongzhi.setText("去充值");
        chongZhidialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chongZhiDialog.dismiss();
                // A uid of -1 means nobody is logged in, so the login screen opens with request
                // code 111 instead of the recharge page.
                if (CINAPP.getInstance().getUId() != -1) {
                    RechargeCaifuActivity_.intent(PostInfoActivity.this).position(1).start();
                } else {
                    intent = new Intent(mContext, LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });

        chongZhiDialog.show();
    }

    /*
     *
     *自定义分享监听
     *
     * */
    public class CustomShareListener implements UMShareListener {

        public WeakReference<PostInfoActivity> mActivity;

        private CustomShareListener(PostInfoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Uses the outer activity's pd, which must exist before a share starts.
         */
        @Override
        public void onStart(SHARE_MEDIA media) {

            pd.setMessage(getString(R.string.Is_shard));
            pd.show();
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            showToast(media + " 分享成功啦");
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

    /**
     * Appends to picsFromCommon without clearing it first. An entry is added only when the src is
     * written as "src= " with a space after the equals sign. For example, <img src= 'a.png'>
     * yields "a.png". Only the single-quote prefix and single quotes are stripped.
     */
    private void getPicsFromCommon(String commonHtml) {
        Pattern pattern = Pattern
                .compile("<\\s*img\\s+[^>]*?src\\s*=\\s*['\"](.*?)['\"]\\s*(alt=['\"](.*?)['\"])?[^>]*?\\/?\\s*>");
        Pattern pattern1 = Pattern.compile("(src|SRC)= (\"|')(.*?)(\"|')");

        Matcher matcher = pattern.matcher(commonHtml);

        while (matcher.find()) {
            String match = matcher.group();
            Matcher matcher1 = pattern1.matcher(match.replace("<img", "<img"));
            if (matcher1.find()) {
                String srcstring = matcher1.group();
                picsFromCommon.add(srcstring.replaceAll("src= '", "").replaceAll("'", ""));
            }
        }
    }

    private void getFujianPic(int aid) {
        String url = "https://forum.example/index.php/api/topic_post/previewAccessories?aid=" + aid;
        CINAPP.getInstance().logE("getFujianPic url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getFujianPic", s);
                        FujianPriviewData fujianPriviewData = MyTool.GsonToBean(s, FujianPriviewData.class);
                        // On success the preview list is replaced and the pager opens at the first
                        // image. The casted list was created as an ArrayList. Codes other than
                        // success, -1001 and -1002 do nothing.
                        if (fujianPriviewData.getCode() == Constant.Success) {
                            fujianyulanContent.clear();
                            fujianyulanContent.addAll(fujianPriviewData.getData());
                            intent = new Intent(PostInfoActivity.this, MyPhotoImagePagerActivity.class);
                            intent.putStringArrayListExtra("image_urls", (ArrayList<String>) fujianyulanContent);
                            intent.putExtra("image_index", 0);
                            startActivity(intent);
                        } else if (fujianPriviewData.getCode() == -1001) {
                            showToast(fujianPriviewData.getMsg());
                        } else if (fujianPriviewData.getCode() == -1002) {
                            showToast(fujianPriviewData.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getFujianPic", volleyError.toString());
            }
        });
        if (requestQueue == null) requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * resetState() is called before start() so the task begins from a fresh state.
     */
    public void start(String url, String filename) {
        Aria.download(this)
                .load(url)
                .setFilePath(filename)
                .resetState()
                .start();
        CINAPP.getInstance().logE("下载名字", filename);
    }

    /**
     * isDownload goes true when a task starts and false on failure or completion.
     */
    @Download.onTaskStart
    public void taskStart(DownloadTask task) {
        setIsDownload(true);
    }

    @Download.onPre
    public void onPre(DownloadTask task) {
    }

    @Download.onWait
    public void onWait(DownloadTask task) {
    }

    @Download.onTaskFail
    public void taskFail(DownloadTask task) {
        setIsDownload(false);
    }

    @Download.onTaskComplete
    public void taskComplete(DownloadTask task) {
        // Only a task reporting isComplete() updates the row; its key is the URL used to find the
        // row.
        if (task.isComplete()) {
            setIsDownload(false);
            //在这里处理任务完成的状态
            notifyData(task.getDownloadPath());
            changeprogress(100, task.getConvertCurrentProgress(), task.getConvertFileSize(), task.getKey());
        }
    }

    @Download.onTaskResume
    public void taskResume(DownloadTask task) {
    }

    @Download.onTaskStop
    public void taskStop(DownloadTask task) {
    }

    @Download.onTaskCancel
    public void taskCancel(DownloadTask task) {
    }

    @Download.onTaskRunning
    public void running(DownloadTask task) {
        // Progress is routed to the row by the task key.
        changeprogress(task.getPercent(), task.getConvertCurrentProgress(), task.getConvertFileSize(), task.getKey());
    }


    /**
     * headView must be inflated before this runs. The section is shown only when the note is
     * non-null.
     */
    public void initHuangye(HyDataBean data) {
        huangye = headView.findViewById(R.id.huangye);
        hyContent = headView.findViewById(R.id.hy_content);
        hyContact = headView.findViewById(R.id.hy_contact);
        if (data.getNote() != null) {
            huangye.setVisibility(View.VISIBLE);
            hyContent.setText(data.getNote());
            hyContact.setOnClickListener(v -> {
                initHyDialog(data);
            });
        } else {
            huangye.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog, its texts and its click handlers are rebuilt whenever it is not showing, so they
     * show and act on the data object of the current call.
     */
    public void initHyDialog(HyDataBean data) {
        if (HyDialog == null || !HyDialog.isShowing()) {
            View dialog_view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_huangye, null);
            hy_tel = dialog_view.findViewById(R.id.hy_tel);
            hy_wx = dialog_view.findViewById(R.id.hy_wx);
            hy_web = dialog_view.findViewById(R.id.hy_web);
            hy_edit = dialog_view.findViewById(R.id.hy_edit);
            tv_metoo = dialog_view.findViewById(R.id.tv_metoo);
            if (data != null) {
                ThreadUtil.runInUiThread(() -> {
                    hy_tel.setText(data.getTele());
                    hy_wx.setText(data.getWeixin());
                    hy_web.setText(data.getWebsite());
                    hy_edit.setText(data.getNote());
                });
            }
            tv_metoo.setOnClickListener(v -> {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://forum.example/index.php/api/html5/xinzengh5");
                intent.putExtra("title", "广告投放");
                startActivity(intent);
            });

            hy_tel.setOnClickListener(v -> {
                doHyClick(hy_tel, data);
            });
            hy_wx.setOnClickListener(v -> {
                doHyClick(hy_wx, data);
            });

            hy_web.setOnClickListener(v -> {
                doHyClick(hy_web, data);
            });

            HyDialog = new Dialog(this, R.style.DialogTheme);
            HyDialog.setContentView(dialog_view);
            HyDialog.setCanceledOnTouchOutside(true);// 点击周围可消失
        }
        // Width and gravity are applied after show() and on every call. Width is 70% of the
        // display width, for example 1080 px gives 756 px.
        HyDialog.show();// 显示对话框
        // -------固定对话框大小

        Window dialogWindow = HyDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        int screenWidth = (int) (dialogWindow.getWindowManager()
                .getDefaultDisplay().getWidth() * 0.7);
        params.width = screenWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(params);
    }

    private void doHyClick(View v, HyDataBean data) {
        // Dispatches on the clicked view's id, so only the three contact views do anything.
        switch (v.getId()) {
            case R.id.hy_tel:
                startActivity(new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + data.getTele())));

                break;

            case R.id.hy_wx:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    // Copies the text as displayed in the dialog, not the value read from data.
                    cmb.setPrimaryClip(ClipData.newPlainText(null, hy_wx
                            .getText().toString()));
                    if (cmb.hasPrimaryClip()) {
                        cmb.getPrimaryClip().getItemAt(0).getText();
                    }
                }
                ToastUtils.showShort("已复制");
                break;

            case R.id.hy_web:
                // The web page opens only when AndroidTool.isFastClick() returns true.
                if (AndroidTool.isFastClick()) {
                    Intent it4 = new Intent(this,
                            WebDealingChongZhiActivity.class);
                    it4.putExtra("title", "联系方式");
                    it4.putExtra("type", 1);
                    it4.putExtra("url", data.getWebsite());
                    startActivity(it4);
                }
                break;

            default:
                break;
        }
    }

    public void initAdvRv() {
        advAdapter = new AdvAdapter(mAdv);
        rv_adv = headView.findViewById(R.id.rv_adv);
        rv_adv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_adv.setAdapter(advAdapter);
        advAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Ad types 1 to 4 each open a different screen; any other type is ignored.
            switch (mAdv.get(position).getType()) {
                case 1:
                    intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                    // The post id extra "pid" is filled from the ad's tid.
                    intent.putExtra("pid", mAdv.get(position).getTid());
                    startActivity(intent);
                    break;
                case 2:

                    intent = new Intent(getApplicationContext(), ZixunInfoActivity.class);
                    intent.putExtra("tid", mAdv.get(position).getTid());
                    intent.putExtra("title", mAdv.get(position).getTitle());
                    startActivityForResult(intent, 0);
                    break;
                case 3:
                    intent = new Intent(getApplicationContext(), WebDealing_JiangTangActivity.class);
                    intent.putExtra("url", mAdv.get(position).getLink_url());
                    intent.putExtra("title", mAdv.get(position).getTitle());
                    startActivityForResult(intent, 0);
                    break;
                case 4:
                    VipCenterActivity_.intent(PostInfoActivity.this).start();
                    break;
            }
        });
    }

    /**
     * A null or empty list leaves the current ads in place. initAdvRv must have run first, since
     * advAdapter is used here.
     */
    public void initAdvData(List<PostInfoAdvData> data) {
        if (data != null && data.size() > 0) {
            mAdv.clear();
            mAdv.addAll(data);
            advAdapter.setNewData(mAdv);
        }
    }
}
