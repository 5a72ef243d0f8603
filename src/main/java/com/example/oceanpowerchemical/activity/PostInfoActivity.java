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
            // what == 2 clears isClose and counts down once. It then schedules a tick one second
            // later. recLen is not reset, so the countdown continues from its current value.
            if (what != 1) {
                if (what == 2) {
                    isClose = false;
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
}
