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

/**
 * This activity shows a video post with its comments and handles clicks and pull-to-refresh for
 * them.
 */
public class PostInfo_VideoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String SORT_ASC = "0";
    public static final String SORT_DESC = "1";
    public static final String TAG = "-- PostInfoActivity -- ";
    public static final int WEBVIEW_SHORET_HEIGHT = 350;

    /**
     * ButterKnife injects the annotated fields, so they must stay non-private. They are null until
     * binding has run.
     */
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
    @BindView(R.id.more_menu)
    public LinearLayout more_menu;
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
    @BindView(R.id.tv_web_comment_num)
    public TextView tv_web_comment_num;
    @BindView(R.id.mainLayout)
    public RelativeLayout mainLayout;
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
    public DownloadManger mDownloadManger;
    public Intent intent;
    public TextView dialog_sys_price, dialog_price, dialog_btn_cancel, dialog_btn_chongzhi, dialog_btn_chongzhi1, dialog_btn_chongzhi2,
            dialog_btn_close, dialog_btn_close1, dialog_close, dialog_close1, dialog_close2,
            chongZhidialog_title, chongZhidialog_btn_chongzhi, chongZhidialog_btn_close, chongZhidialog_close, dashang_tv_ok;

    public LinearLayout ll_btn_cancel, ll_btn_chongzhi, ll_btn_chongzhi1, ll_btn_close, ll_btn_close1;
    public Dialog dialog, chongZhiDialog;
    public TextView dialog_all;

    //举报
    public PopupWindow jubaoPop;
    public View jubao_post;
    public View jubaoparent;
    public View ll_jubaoPop;
    public Spinner dates_spinner;
    public LinearLayout ll_post_zan, ll_post_ping, ll_post_dashang, ll_post_weixin;
    public LinearLayout ll_popup;
    public LinearLayout ll_tags;
    public RadioButton rb_close, rb_open;
    public RadioGroup rg_all;
    public int type = 0;
    public int post_id;
    /**
     * Both start as empty beans rather than null, so code that reads them before the post loads,
     * such as the share listener, gets default values.
     */
    public GetPostContent.DataBean content = new GetPostContent.DataBean(), extBean = new GetPostContent.DataBean();
    public String url = "";
    public PopupWindow manage_pop = null;
    /**
     * This starts as an empty bean so permission checks made before the server reply do not meet
     * null.
     */
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    public EditText et_content, et_pingfen, et_liyou, et_dashang;
    public List<String> imgs = new ArrayList<>();
    public PostCommentAdapter mPostCommentAdapter;
    public PingfenListAdapter mPingfenListAdapter;
    public DashangListAdapter mDashangListAdapter;
    /**
     * Paging starts at 1.
     */
    public int page = 1;
    public int reward = 0;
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
    public List<RadioGroup> mRadioGroup = new ArrayList<>();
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
    public int load_more = 0;
    public int refreshType;
    public ListView dashang_listview;
    public ListView pingfen_listview;
    public EditText editText;
    public int getHeightCount = 0;
    /**
     * The two slots match the x, y pair that View location calls fill in.
     */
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
     * A value of -1 stands outside any real id, so no score target is chosen until one is set.
     */
    public int pingfen_pid = -1;
    public int pingfen_to_uid = -1;
    public List<ThreadListData.ThreadListBean> threadList = new ArrayList<>();
    public boolean mShouldScroll;
    public int mToPosition;
    public int isMyComment = 0;
    public TextView tv_my_comment;//我的点评
    public TextView tv_all_comment;//查看全部
    public View view_my_comment_hr;
    public View view_all_comment_hr;
    public Dialog zhongjiangDialog;
    public int zhongJiangFlag = 0;
    public VideoFrequency info;
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
    public LinearLayout ll_footer_top_content;

    public int direct = 0;
    public int mTopPosition = 0;
    public List<String> picsFromContent = new ArrayList<>();
    public boolean useVideoPoints = true;

    /**
     * This fetches remote images for Html text. It opens the stream on whichever thread parses the
     * HTML and waits until the download finishes. A bad URL, an I/O failure or undecodable data
     * all yield null, so Html leaves that image out.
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
            // A Drawable starts with empty bounds and draws nothing. Using the intrinsic size
            // places the image at its natural pixel size, for example 640 x 480.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };
    public TextView post_title;

    /**
     * Message 1 opens the image pager at pagerPosition. The log reads imgs.get(0), so imgs must
     * not be empty when message 1 is sent.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                CINAPP.getInstance().logE(TAG, "aaa", imgs.get(0) + "==imgs//key==" + pagerPosition);
                // Copying into a new ArrayList makes sure the cast that putStringArrayListExtra
                // needs always holds.
                final List<String> imgUrls = new ArrayList<>(imgs);
                intent = new Intent(PostInfo_VideoActivity.this, MyPhotoImagePagerActivity.class);
                intent.putStringArrayListExtra("image_urls", (ArrayList<String>) imgUrls);
                intent.putExtra("image_index", pagerPosition);
                startActivity(intent);
            }
        }

    };

    /**
     * The page title reported by the WebView replaces the toolbar title.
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
     * The custom share button only shows a toast. Every other platform gets a web link built from
     * extBean.
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                showToast("add button success");
            } else {
                UMWeb web;
                UMImage image;
                // When the post has no share picture, the launcher icon is used as the thumbnail.
                if (!TextUtils.isEmpty(extBean.getShare_pic())) {
                    String img= extBean.getShare_pic();
                    image = new UMImage(PostInfo_VideoActivity.this, img);
                } else {
                    image = new UMImage(PostInfo_VideoActivity.this, R.mipmap.ic_launcher);
                }
                String urls = "https://bbs.forum.example/plugin.php?id=fn_video_z&m=playv&playid="+extBean.getVid()+"&uid="+CINAPP.getInstance().getUId()+"&ifshare=1&type=1&tid="+extBean.getTid();

                // This picks the separator for shareuid: "&" when the URL already has a query
                // string, "?" when it has none.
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
    public int ifhostonly = 0;
    /**
     * This is the countdown length in seconds for the prize dialog, shared by both messages of
     * handler1.
     */
    public int recLen = 5;
    public boolean isClose = false;

    // Countdown of the prize dialog: message 1 ticks once a second and opens the score mall at zero,
    // message 2 restarts the countdown.
    public final Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CINAPP.getInstance().logE(isClose + " recLen = " + recLen);
            if (msg.what == 1) {
                // Setting isClose makes the next pending tick return without scheduling another,
                // which ends the chain. Only message 2 clears the flag again.
                if (isClose) {
                    return;
                }
                recLen--;
                tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
                // The countdown stops once recLen reaches 0, so it never reschedules at zero or
                // below.
                if (recLen > 0) {
                    Message next = handler1.obtainMessage(1);
                    handler1.sendMessageDelayed(next, 1000L);
                } else {
                    // The prize dialog is dismissed before the mall opens so it is not left
                    // showing behind the new screen.
                    zhongjiangDialog.dismiss();
                    intent = new Intent(PostInfo_VideoActivity.this, WebDealingActivity.class);
                    intent.putExtra("url", "https://bbs.forum.example/plugin.php?id=it618_scoremall:scoremall");
                    intent.putExtra("title", "积分商城");
                    startActivity(intent);
                    CINAPP.getInstance().logE("积分商城 enter");
                }
            } else if (msg.what == 2) {
                // Message 2 keeps counting from the current recLen and does not reset it. The
                // countdown only runs at full length if recLen was set back to 5 before sending.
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
    public RelativeLayout parent;
    public int scrWidth;
    public String title;
    public RelativeLayout rl_tag;
    public XCFlowLayout flowlayout;
    public String tdBlackBox;
    public String imgurl;
    public int imgwidth;
    public int imgheight;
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
    public RemainCreditData.DataBean mRemainCreditData;
    public int oldWebHeight;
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

    public int uploadCount = 0;
    public boolean isPdCancel = false;
    public List<ImageGridData.Images> images = new ArrayList<>();
    public List<SelectMediaData> selectFileList = new ArrayList<>();
    public List<FujianData> fujianDataList = new ArrayList<>();
    public List<DownloadData> downloadDatas = new ArrayList<>();
    public String transType="3";
    public String[] provs = new String[]{"下载所需财富"};
    public List<TranstypeData.DataBean> list = new ArrayList<>();
    public List<TranstypeData.DataBean> listprov = new ArrayList<>();
    public int provsize=0;
    public List<ReportingTypeList> reportingTypeList=new ArrayList<>();
    /**
     * A value of -1 is below every valid list position, so no reporting type starts out checked.
     */
    public int oldCheckedPosition=-1;


    public TextView tv_tuiguang1,tv_tuiguang,tv_choose;

    public ReportingTypeAdapter mReportingTypeAdapter;
}
