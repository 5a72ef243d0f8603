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

public class PostInfoNewActivity
        extends SlidingAllActivity
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public List<TranstypeData.DataBean> list = new ArrayList<>();
    /**
     * Values for the sort field: "0" is ascending and "1" is descending.
     */
    public static final String SORT_ASC = "0";
    public static final String SORT_DESC = "1";
    public static final String TAG = "--   PostInfoNewActivity -- ";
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
    public int imgheight;
    public String imgurl;
    public int imgwidth;
    public InputMethodManager imm;
    public Intent intent;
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
    public TextView post_title;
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
    public TextView tv_webshengming;
    public View view_all_comment_hr;
    public View view_my_comment_hr;
    public ImageView vip_img1;
    public ImageView vip_img2;
    public WebView webView;
    public Dialog zhongjiangDialog;
    public String zuozheId;
    public int type = 0;
    /**
     * Both beans start out non-null, so getters called before the post loads, such as those in the
     * share listener, have an object to act on.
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
     * Filled with the title bar's screen position and read by setHeaderVisible. The default {0, 0}
     * applies until it is set.
     */
    public int[] titleLocation = new int[2];
    public int oldHeight = 0;
    /**
     * Counts the runs of setHeaderVisible. It caps the reposting to the first few runs.
     */
    public int isShowCount = 0;
    /**
     * Fixed quick-comment phrases.
     */
    public String[] word = new String[]{"说得真好", "不错，赞一个", "给力", "有才", "不错，支持下"};
    public int pingfen_pid = -1;
    public int pingfen_to_uid = -1;
    public List<ThreadListData.ThreadListBean> threadList = new ArrayList<>();
    public int isMyComment = 0;
    public int zhongJiangFlag = 0;
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
    public int mTopPosition = 0;
    public List<String> picsFromContent = new ArrayList<>();
    public List<String> fujianyulanContent = new ArrayList<>();
    // 根据内容区域的位置切换标题栏中作者信息的显示，最多重复检查若干次
    public Runnable setHeaderVisible = new Runnable() {
        @Override
        public void run() {
            int[] location = new int[2];
            ll_content.getLocationOnScreen(location);

            // Compares screen y positions: once the top of the content reaches the title bar's y
            // or goes above it, the author strip replaces the title. Until titleLocation is filled
            // in it stays {0, 0}, so the switch needs the content top at or above the top of the
            // screen.
            if (location[1] <= titleLocation[1]) {
                CINAPP.getInstance().logE(TAG, isShowCount + " onScroll VISIBLE " + location[1]);
                // Visibility changes only when the current state differs, so the repeated runs do
                // not redo the same change each time.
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
            // The check runs before the increment, so reposts happen while isShowCount is 0 to 5.
            // Starting from 0, that gives the first run plus six delayed runs, 200 ms apart, about
            // 1.2 s in all. The count is never reset here, so later calls run once and stop.
            if (isShowCount <= 5) {
                // A null webView also ends the repeating, even if the count has not run out.
                if (webView != null) webView.postDelayed(setHeaderVisible, 200);
            }
            isShowCount++;
        }
    };

    /**
     * Html calls this synchronously for each img tag while parsing, so the image download runs on
     * the thread that does the parsing. Any failure, from a malformed URL, an I/O error or an
     * undecodable stream, returns null.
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
            // Html draws an image only within its bounds, so they are set to the image's own pixel
            // size. Without them the image would take up no space.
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
    // 打开大图浏览
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // imgs must hold at least one entry before message 1 is sent, because this log
                // line reads imgs.get(0).
                CINAPP.getInstance().logE(TAG, "aaa", imgs.get(0) + "==imgs//key==" + pagerPosition);
                // putStringArrayListExtra takes an ArrayList, so the list is copied into one
                // before it is handed to the pager.
                ArrayList<String> urls = new ArrayList<>(imgs);
                intent = new Intent(PostInfoNewActivity.this, MyPhotoImagePagerActivity.class);
                intent.putStringArrayListExtra("image_urls", urls);
                // pagerPosition chooses the image the pager opens on, so it must be a valid index
                // into imgs.
                intent.putExtra("image_index", pagerPosition);
                startActivity(intent);
            }
        }
    };
    /**
     * The page title shown in the web view replaces the activity title. Progress is only passed on
     * to the base class.
     */
    public WebChromeClient wvcc = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            CINAPP.getInstance().logE(TAG, "ANDROID_LAB", "TITLE=" + title);
            tvTitle.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };
    public boolean isShow = false;
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            UMImage image = null;

            // The custom share-board button does nothing in this listener. Every other platform
            // gets a web card.
            if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {

            } else {
                // Falls back to the launcher icon when there is no share picture, so the card
                // always has a thumbnail.
                if (!TextUtils.isEmpty(extBean.getShare_pic())) {
                    String url = extBean.getShare_pic();
                    image = new UMImage(PostInfoNewActivity.this, url);
                } else {
                    image = new UMImage(PostInfoNewActivity.this, R.mipmap.ic_launcher);
                }
                String url = extBean.getShare_url();
                // Adds the user id as a further query parameter when the URL already has a query.
                // For example, ".../t?id=3" becomes ".../t?id=3&shareuid=42" and ".../t" becomes
                // ".../t?shareuid=42". getShare_url() must not return null here, since indexOf is
                // called on it directly.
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
    public int edittype = 0;
    public int ifhostonly = 0;
    /**
     * Start value for the countdown, in seconds. handler1 lowers it and does not restore it.
     */
    public int recLen = 5;
    /**
     * When true, the next countdown tick ends the countdown instead of continuing it.
     */
    public boolean isClose = false;
    //定义一个倒计时的内部类
    public final Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CINAPP.getInstance().logE(isClose + " recLen = " + recLen);
            switch (msg.what) {
                case 1:
                    // Setting isClose to true ends the chain at the next tick, without moving the
                    // count or navigating, because no further message is scheduled.
                    if (isClose) {
                        return;
                    }
                    recLen--;
                    tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
                    // Only a positive count schedules another tick, so exactly one branch runs per
                    // tick: reschedule, or finish and open the mall.
                    if (recLen > 0) {
                        Message message = handler1.obtainMessage(1);     //消息
                        handler1.sendMessageDelayed(message, 1000);      //发送消息
                    } else {
                        zhongjiangDialog.dismiss();
                        intent = new Intent(PostInfoNewActivity.this, WebDealingActivity.class);
                        intent.putExtra("url", "https://forum.example/plugin.php?id=it618_scoremall:scoremall");
                        intent.putExtra("title", "积分商城");
                        startActivity(intent);
                        CINAPP.getInstance().logE("积分商城 enter");
                    }
                    break;

                case 2:
                    // A fresh start clears any earlier stop request. Without this, the first tick
                    // would return straight away.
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
    public String img = "";
    public int uploadCount = 0;
    public boolean isPdCancel = false;
    public List<ImageGridData.Images> images = new ArrayList<>();
    public List<SelectMediaData> selectFileList = new ArrayList<>();
    public String synchro = "1";
}
