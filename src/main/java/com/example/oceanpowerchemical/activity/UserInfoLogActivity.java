/*
 * Shows one log entry and its comments. onCreate reads the ids and preview fields from a deep-link
 * Uri or from Intent extras, init builds the header view by hand and attaches it to the comment
 * RecyclerView's adapter, initDate paints the preview at once, and getPostInfo then loads the full
 * detail. The body goes to a TextView with clickable links when it is short and image-free;
 * otherwise it goes into a WebView that getPostInfo recreates whenever it renders that path.
 * Comment paging runs through getPostCommentList, which reads the shared fields page, refreshType,
 * sort and ifhostonly, so callers set those first. Reactions, following, favorites, sticking,
 * deleting, reporting and comment posting are each a Volley request on the shared queue, and each
 * response updates views or starts a reload.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.imagetoview.MyPhotoImagePagerActivity;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_TouxianActivity;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.adapter.UserLogCommonAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.JubaoData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.ThreadListData;
import com.example.oceanpowerchemical.model.LogDetailData;
import com.example.oceanpowerchemical.model.UserLogCommonData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.utils.texthelper.SelectableTextHelper;
import com.example.oceanpowerchemical.utils.texthelper.SelectionInfo;
import com.example.oceanpowerchemical.utils.texthelper.TextLayoutUtil;
import com.example.oceanpowerchemical.widget.ItemLongClickedPopWindow;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 日志详情页
 */
public class UserInfoLogActivity extends SlidingAllActivity implements OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "-- UserInfoLogActivity -- ";
    @BindView(R.id.img_back)
    public ImageView imgBack;                 //返回
    @BindView(R.id.img_right)
    public ImageView imgRight;
    @BindView(R.id.tv_right1)
    public TextView tv_right1;          //搜索
    /**
     * These three belong to the comment popup that addComment(String, String, String) inflates on
     * its first call. A long press on etContent shows the copy/paste bar, and a tap, a paste or a
     * send hides it again.
     */
    public LinearLayout rl_copy;                 // 粘贴内容框
    public TextView tv_copy;               // 粘贴内容框-复制
    public TextView tv_paste;               // 粘贴内容框-粘贴

    public LinearLayout ll_addCommentPop;                // 评论编辑框
    /**
     * Read at send time by addComment(), which posts its text unchanged as msg, and by the copy
     * and paste handlers. It exists only after the comment popup has been built once.
     */
    public EditText etContent;                // 评论回复
    public TextView tvGo;            //去评论
    /**
     * Found in headView. getPostInfo and getPostCommentList show it whenever the adapter ends up
     * with no comments and hide it otherwise.
     */
    public LinearLayout ll_nodata;                 //无数据
    public TextView tv_nocommentdata;         // 暂无数据
    public TextView tv_nodata;

    /**
     * The author, time, tag and reaction views from here on come from headView in init, so they
     * can be used only after init has run. initDate and getPostInfo fill them.
     */
    public TextView tv_auther;             //作者
    public TextView ic_tag;             //标签
    public RoundImageView img_main;              //头像
    public TextView tv_time;               //时间
    public TextView tv_comment;            //评论
    public TextView tv_shengming;         //声明
    public TextView tv_biaotai;             //表态
    public TextView tv_focus;            //关注
    public TextView ic_classify;                //分类
    public TextView tv_pingfen;            //评分
    public TextView tv_dashang;         //打赏
    public TextView tv_comfrom;        //来源
    public TextView tv_sort;            //排序
    public TextView tv_pingfen_list;            //全部评分
    public TextView tv_dashang_list;         //全部打赏
    public ImageView img_sign;           //认证图标
    public ImageView vip_img1, vip_img2;           //VIP图标
    public ImageView img_video;
    public TextView tv_renzheng1, tv_renzheng2, tv_top_renzheng1;           //认证
    public TextView havefile_hint;
    public TextView tv_adv_title;           //广告
    public TextView tv_adv_info;           //广告详情
    public ImageView adv_img;           //广告图片
    public LinearLayout ll_footer_top;
    public LinearLayout ll_footer_adv;              //底部广告
    public RelativeLayout rl_img_adv, rl_txt_adv;         //底部广告
    public LinearLayout ll_footer_top_content;
    public TextView tv_content;              //内容
    public TextView tv_more_view;
    public TextView tv_topic_title;
    public RelativeLayout rl_more;
    public RelativeLayout rl_auther;         //作者
    public EditText post_title;         //标题
    public EditText et_content;         //吐槽内容

    public RelativeLayout rl_havefile;
    public NoScrollGridView gv_img;             //附件图片列表
    public LittleImageGridAdapter imageGridAdapter;//图片列表adapter

    public LinearLayout ll_popup;
    public RelativeLayout parent;
    /**
     * dialogInit builds one dialog from these. The cancel and close buttons are made invisible, so
     * only the relabelled middle one can be tapped, and all three simply dismiss the dialog.
     */
    public LinearLayout ll_btn_cancel, ll_btn_chongzhi, ll_btn_close;
    public TextView dialogtitle, dialog_btn_cancel, dialog_btn_chongzhi, dialog_btn_close;
    public Dialog dialog;
    /**
     * The five reaction counters in the header. onClick maps them to statuses 1 to 5, getPostInfo
     * writes the server counts into them, and setStatus rewrites one label with that count plus
     * one after a successful vote.
     */
    public TextView tv1, tv2, tv3, tv4, tv5;
    public PopupWindow manage_pop = null;
    public PopupWindow addCommentPop = null;
    public LinearLayout ll_post_ping, ll_post_dashang, ll_post_zan, ll_post_weixin;

    /**
     * Starts as an empty bean and is only read in this class. commentEditDialog shows edit or
     * delete when getEdit or getDelete is non-null; otherwise it compares the current uid with
     * res_uid.
     */
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    /**
     * Replaced by the image bridge's img_preview with the page's image list, then read by handler
     * message 1, which copies it before starting the pager.
     */
    public List<String> imgs = new ArrayList<>();
    public TextView ic_post_zan;
    public TextView tv_post_zan;

    @BindView(R.id.main_img_main)
    public RoundImageView main_img_main;              //头像
    @BindView(R.id.main_img_sign)
    public ImageView main_img_sign;           //认证图标
    @BindView(R.id.main_vip_img1)
    public ImageView main_vip_img1;
    @BindView(R.id.main_vip_img2)
    public ImageView main_vip_img2;
    @BindView(R.id.main_tv_auther)
    public TextView main_tv_auther;        //作者
    @BindView(R.id.main_tv_time)
    public TextView main_tv_time;        //时间
    @BindView(R.id.main_tv_focus)
    public TextView main_tv_focus;        //关注
    @BindView(R.id.mainLayout)
    public RelativeLayout mainLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    /**
     * Set only on the extras path. init puts it in tvTitle and showPickerView uses it as the
     * picker title, so both see null when the activity was opened from a Uri.
     */
    public String title;
    public String sort;
    /**
     * blogid identifies the log in every request. zhidingType starts at 0; zhiDing sends it as
     * type, and getPostInfo uses it to label the stick menu entry, with 1 giving the cancel
     * wording and any other value the stick wording.
     */
    public int blogid, zhidingType;// 日志id
    /**
     * Read from the pid key, either the Uri query or the extra, which defaults to -1. addComment
     * receives it as user_id, and the topics bridge's add_comment overwrites it. The local user_id
     * in getPostInfo shadows it there.
     */
    public int user_id;
    /**
     * Read from the tid key. initMenu and commentEditDialog compare it with the current uid to
     * decide owner actions. It is sent as res_uid or to_uid in the detail, comment, delete and
     * follow requests.
     */
    public int res_uid;// 用户id
    /**
     * One-based comment page. Every full reload sets it to 1, and the adapter's load-more callback
     * increments it before calling getPostCommentList.
     */
    public int page = 1;
    public int reward = 0;//是否打赏，默认没有（0）
    public UserLogCommonAdapter mPostCommentAdapter;
    /**
     * Backing list handed to the adapter. getPostInfo may swap the reference for the detail's
     * embedded comment list and pass that to setNewData. After that, getPostCommentList clears and
     * refills the same list, and item click handlers index the adapter's current list through this
     * field.
     */
    public List<LogDetailData.DataBean.CommentBean> mData = new ArrayList<>();
    public int load_more = 0;      //内容加载完成后置为1
    /**
     * Inflated once in init and added as the adapter's header, so it scrolls as list position 0
     * above the comments. It holds the body, the author row, the reactions and the comment tabs.
     */
    public View headView;
    /**
     * Holds only the WebView, at index 0. init empties it before adding one, and getPostInfo
     * removes, destroys and replaces that WebView whenever it renders HTML.
     */
    public FrameLayout fl_content;
    /**
     * onCreate sets imgwidth to a third of the screen width minus 60 pixels, e.g. (1080 - 60) / 3
     * = 340 on a 1080-pixel screen. init passes that number through dp2px into the comment
     * adapter. imgheight keeps the full screen height.
     */
    public int imgwidth, imgheight;
    public LinearLayout ll_content, ll_noScrollgridview;
    public NoScrollGridView noScrollgridview;
    /**
     * Assigned at the end of onCreate. The popups and dialogs that use it to show or hide the
     * keyboard run only on later user actions.
     */
    public InputMethodManager imm;//输入法管理
    /**
     * Shared Volley queue taken from CINAPP in init. Each request method re-fetches it when null
     * before adding, getPostCommentList re-fetches it on every call, and onPause calls cancelAll
     * with this activity as the tag.
     */
    public RequestQueue requestQueue;
    /**
     * Latest detail bean. It is an empty instance until getPostInfo succeeds and replaces it, so
     * the author click handlers and setStatus read whatever it holds at tap time.
     */
    public LogDetailData.DataBean content = new LogDetailData.DataBean();
    /**
     * Used here only for the favorite and follow flags. getPostInfo copies is_focus from the
     * detail, and addArticleCollections and addArticleFocus flip is_saved and is_focus after a
     * successful response, so the next tap toggles from the new value.
     */
    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    @BindView(R.id.more_menu)
    public LinearLayout more_menu;
    @BindView(R.id.more_menu_bg)
    public RelativeLayout more_menu_bg;
    /**
     * In dp. onPageFinished converts it with dp2px only for its log line.
     */
    public static final int WEBVIEW_SHORET_HEIGHT = 350;//dp

    /**
     * Built by initDialog; onPageFinished and onPause dismiss it.
     */
    public ProgressDialog pd;
    public int scrWidth;
    public int type = 0;

    public int getHeightCount = 0;
    /**
     * titleLocation holds post_title's on-screen position, captured once after the first layout by
     * the Runnable posted in onCreate. setHeaderVisible compares ll_content's current y with
     * titleLocation[1] to choose between the top author bar and the search button.
     */
    public int[] titleLocation = new int[2];
    public int oldHeight = 0;
    public int oldWebHeight;

    /**
     * Counts runs of setHeaderVisible since the last scroll callback reset it to 0. The runnable
     * re-posts itself while the count is at most 5, so one chain runs seven times (counts 0 to 6)
     * at 200 ms intervals.
     */
    public int isShowCount = 0;
    /**
     * Taken from the url extra on the extras path and only logged in init. The local url variables
     * in getPostInfo, getJubaoList, getPostCommentList and the WebView client shadow it.
     */
    public String url = "";//点连接需要跳转的地址
    /**
     * getPostCommentList shows ll_footer_top on a short last page only when this list is
     * non-empty.
     */
    public List<ThreadListData.ThreadListBean> threadList = new ArrayList<ThreadListData.ThreadListBean>();
    /**
     * 0 while the all-comments tab is selected, 1 for the mine tab. Each tab handler acts only
     * when switching away from the other tab, and ifhostonly carries the same choice into the
     * request.
     */
    public int isMyComment = 0;
    /**
     * Preview from the opening Uri or extras, painted by initDate before any request. getPostInfo
     * re-renders the body only when this preview's message is empty or edittype is 1, which is why
     * both refresh paths clear the message first.
     */
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
    /**
     * Set in onPageFinished to the top of rvList's second attached child.
     */
    public int mTopPosition = 0;

    /**
     * The report-reason text popup, built lazily by addTucaoPop. The et_content field inside it is
     * also read by jubao.
     */
    public PopupWindow tucaoPop;
    public View ll_tucaoPop; // 吐槽弹出框
    public EditText et_liyou, et_pingfen;
    public TextView dashang_tv_ok, pingfen_tv_ok; // 确定
    public View tucaoparent;
    public View back;
    public View tucao_post, view_my_comment_hr, view_all_comment_hr;   // 提交
    /**
     * mHeight and mWidth size the paste window in show(). y is lifted by mHeight above the
     * selection line, and x is pulled left so x + mWidth stays on screen. Both start at 0.
     */
    public int mHeight;  // 粘贴框高度
    public int mWidth;    // 粘贴框宽度
    /**
     * Image sources pulled from the HTML body by getPicsFromContent. shouldOverrideUrlLoading
     * looks a clicked URL up here and opens the pager at the matching index.
     */
    public List<String> picsFromContent = new ArrayList<>();//通过webview加载的内容获取图片地址，展示图片用
    public List<String> fujianyulanContent = new ArrayList<>();
    /**
     * pagerPosition is the start index for handler message 1. mToPosition and mShouldScroll record
     * a target that smoothMoveToPosition could only approach with smoothScrollToPosition, because
     * it lay below the attached items.
     */
    public int pagerPosition, mToPosition;
    /**
     * The last long-pressed WebView image, which the popup's save action saves.
     */
    public String imgurl;
    public boolean mShouldScroll;
    public ItemLongClickedPopWindow itemLongClickedPopWindow;
    /**
     * Id of the chosen report reason as a string. The picker callback sets it from mList, and
     * jubao sends it as type.
     */
    public String jubaoId = "";

    public int webFlag = 0;//页面加载数据方式，webFlag == 1，展示webview
    @BindView(R.id.main_rl_auther)
    public RelativeLayout main_rl_auther;
    /**
     * The cache fields come from Intent extras in onCreate. The ints default to -1, and the lists
     * keep their empty defaults when the extra is absent.
     */
    public int cachefid;// 缓存版块
    public int cacheforumCircle;// 缓存版块圈子
    public List<String> cachePics = new ArrayList<>();// 缓存图片
    public List<String> cacheTags = new ArrayList<>();
    public List<FujianData> cacheFujians = new ArrayList<>();

    public String forumisShow = "";// 版块是否显示标志
    public String forumName = "";// 版块名字
    /**
     * mList keeps the report-reason beans and optionsJubaoItems keeps their names. The picker
     * hands back one index that is used in both lists, so entry i of each must describe the same
     * reason.
     */
    public List<JubaoData.DataBean> mList = new ArrayList<>();
    public List<String> optionsJubaoItems = new ArrayList<>();

    /**
     * Recreated by getPostInfo when the body needs HTML and set to null in onDestroy, so code that
     * touches it checks for null first.
     */
    public WebView webView;
    /**
     * Shared by many handlers; each assigns it just before starting the activity it builds.
     */
    public Intent intent;

    /**
     * Message 1 opens the image pager for imgs at pagerPosition. The image bridge posts here
     * instead of starting the activity itself, so the start happens on the handler's thread: the
     * main thread, on which the activity and its fields are created.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CINAPP.getInstance().logE(TAG, "aaa", imgs.get(0) + "==imgs//key==" + pagerPosition);
                    // putStringArrayListExtra needs a java.util.ArrayList, and imgs may be the
                    // fixed-size list that Arrays.asList returns, so it is copied first.
                    ArrayList<String> img = new ArrayList<>(imgs);
                    intent = new Intent(UserInfoLogActivity.this, MyPhotoImagePagerActivity.class);
                    intent.putStringArrayListExtra("image_urls", img);
                    intent.putExtra("image_index", pagerPosition);
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Reaction key set by onClick just before setStatus and sent as click, from click1 for the
     * first counter to click5 for the fifth.
     */
    public String biaotai = "";
    /**
     * onActivityResult sets it to 1 for request code 0, so the next getPostInfo re-renders the
     * body even when the preview had a message. getPostInfo resets it to 0 when it does so.
     */
    public int edittype = 0;//默认0 获取详情，1 编辑后重新加载

    /**
     * Copies each page title the WebView reports into tvTitle.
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
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    public LinearLayout ll_comfrom;
    public RelativeLayout rl_comfrom;
    public Dialog closeDialog;
    /**
     * Comment id being replied to. It is set from the list item before addComment opens the popup,
     * and addComment() sends it as cid only when it is non-zero.
     */
    public int cid;
    public Dialog pinfenDialog;
    public TextView ping_hint;
    public Dialog pingfenListDialog;
    public Dialog dashangDialog;
    public Dialog dashanListListDialog;
    public Dialog noNetDialog;
    public Dialog commentEditDialog;
    @BindView(R.id.tv_menu_share)
    public TextView tv_menu_share;
    @BindView(R.id.tv_menu_manager)
    public TextView tv_menu_manager;
    @BindView(R.id.tv_menu_pingfen_list)
    public TextView tv_menu_pingfen_list;
    @BindView(R.id.tv_menu_manager_line)
    public View tv_menu_manager_line;
    @BindView(R.id.tv_menu_manager_line2)
    public View tv_menu_manager_line2;
    @BindView(R.id.tv_menu_pingfen_list_line)
    public View tv_menu_pingfen_list_line;
    public TextView tv_all_comment;
    public TextView tv_my_comment;
    public Dialog commentDelDialog;
    private int delCommentCid;// 待删除的评论id
    public int ifhostonly = 0;//1 我的评论，0 显示全部
    @BindView(R.id.tv_jubao)
    public TextView tv_jubao;
    @BindView(R.id.tv_web_share)
    public TextView tv_web_share;
    @BindView(R.id.tv_web_comment)
    public TextView tv_web_comment;
    @BindView(R.id.tv_web_comment_num)
    public TextView tv_web_comment_num;
    @BindView(R.id.tv_web_collect)
    public TextView tv_web_collect;
    @BindView(R.id.tv_web_zan)
    public TextView tv_web_zan;
    public TextView tv_nodashangdata;
    public String password;
    public Dialog zhongjiangDialog;
    public TextView tv_num;
    public int recLen = 5;
    public boolean isClose = false;
    /**
     * Countdown driver for zhongjiangDialog: message 2 starts it and message 1 ticks once per 1000
     * ms. From recLen 5, message 2 shows 4 and the ticks show 3, 2, 1 and 0. At 0 the dialog is
     * dismissed and a WebDealingActivity page opens. Setting isClose makes the next tick return
     * without rescheduling.
     */
    public final Handler handler1 = new Handler() {

        public void handleMessage(android.os.Message msg) {
            CINAPP.getInstance().logE(isClose + " recLen = " + recLen);
            switch (msg.what) {
                case 1:// 减掉一秒并更新显示
                    // Checked before decrementing, so a close request stops the chain at the next
                    // tick and recLen keeps its value.
                    if (isClose) {
                        return;
                    }
                    recLen--;
                    tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
                    if (recLen > 0) {
                        Message message = handler1.obtainMessage(1);
                        handler1.sendMessageDelayed(message, 1000);
                    } else {
                        zhongjiangDialog.dismiss();
                        // 跳到积分商城页面
                        intent = new Intent(UserInfoLogActivity.this, WebDealingActivity.class);
                        intent.putExtra("url", "https://bbs.forum.example/plugin.php?id=it618_scoremall:scoremall");
                        intent.putExtra("title", "积分商城");
                        startActivity(intent);
                        CINAPP.getInstance().logE("积分商城 enter");
                    }
                    break;
                case 2:
                    // Starting clears isClose so that the ticks that follow are not dropped.
                    isClose = false;
                    recLen--;
                    tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
                    Message message = handler1.obtainMessage(1);
                    handler1.sendMessageDelayed(message, 1000);
                    break;
            }
            super.handleMessage(msg);
        }

    };
    public String img = "";//评论的图片地址，不存储长期使用
    /**
     * Replaced by a new empty list each time the comment popup is shown.
     */
    public List<SelectMediaData> selectFileList = new ArrayList<>();  // 上传的文件
    public TextView tv_img;
    public TextView tv_quanping;
    public RelativeLayout rl_file;
    public TextView tv_file;
    public TextView tv_file_number;
    public ProgressDialog pdUpload;
    public int uploadCount = 0;
    /**
     * Set when the upload progress dialog is cancelled.
     */
    public boolean isPdCancel = false;
    /**
     * The send button rejects a comment only when the text is empty and this list is also empty.
     */
    public List<ImageGridData.Images> images = new ArrayList<>();
    public PopupWindow pasteWindow = null;

    /**
     * show() reads mSelectionInfo.mStart to find the character the paste window should sit above.
     * mTempCoors receives etContent's window position.
     */
    public SelectionInfo mSelectionInfo = new SelectionInfo();
    public SelectableTextHelper mSelectableTextHelper;
    public int[] mTempCoors = new int[2];

    public List<String> picsFromCommon = new ArrayList<>();//从评论内容中获取的图片地址，展示图片用

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind below, which resolves the @BindView
        // fields from it.
        setContentView(R.layout.activity_userlog_info);
        CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);// 设置背景透明度
        // SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed on entry, and ADJUST_RESIZE shrinks
        // the window when the keyboard does open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        // The image loader is set up before initDate and getPostInfo call displayImage for the
        // avatars.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Registration happens before init builds the views. Because the subscriber method is
        // sticky, a FirstEvent posted earlier as sticky is delivered during this call. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        Uri uri = getIntent().getData();
        // Comments start in ascending order; tv_sort toggles between SORT_ASC and SORT_DESC.
        sort = SORT_ASC;
        if (getIntent().getStringExtra("vipType") != null) {
            mInitPostData.setViptype(getIntent().getStringExtra("vipType"));
        }
        if (getIntent().getStringExtra("cacheforumisShow") != null) {
            forumisShow = getIntent().getStringExtra("cacheforumisShow");
            CINAPP.getInstance().logE("缓存版块是否:" + forumisShow);
        }
        if (getIntent().getStringExtra("cacheforumName") != null) {
            forumName = getIntent().getStringExtra("cacheforumName");
            CINAPP.getInstance().logE("缓存版块名字:" + forumName);
        }
        // Defaults of -1 mark an absent extra.
        cacheforumCircle = getIntent().getIntExtra("cacheforumCircle", -1);
        cachefid = getIntent().getIntExtra("fid", -1);
        // The cast is unchecked: whatever Serializable the caller stored under this key is treated
        // as a List of FujianData.
        if (getIntent().getSerializableExtra("cacheFujians") != null) {
            cacheFujians = (List<FujianData>) getIntent().getSerializableExtra("cacheFujians");
            CINAPP.getInstance().logE("缓存附件:" + cacheFujians);
        } else {
            CINAPP.getInstance().logE("缓存附件:" + "没有附件");
        }
        if (getIntent().getSerializableExtra("cachePics") != null) {
            cachePics = (List<String>) getIntent().getSerializableExtra("cachePics");
            CINAPP.getInstance().logE("缓存图片:" + cachePics);
        } else {
            CINAPP.getInstance().logE("缓存图片:" + "没有图片");
        }
        if (getIntent().getSerializableExtra("cacheTags") != null) {
            cacheTags = (List<String>) getIntent().getSerializableExtra("cacheTags");
            CINAPP.getInstance().logE("缓存标签:" + cacheTags);
        } else {
            CINAPP.getInstance().logE("缓存标签:" + "没有标签");
        }
        // Deep-link path: pid and tid come from query parameters into user_id and res_uid, while
        // blogid still comes from the extras and defaults to 0. Integer.parseInt throws
        // NumberFormatException for any missing or non-numeric number parameter, for example a
        // link without replies.
        if (uri != null) {
            user_id = Integer.parseInt(uri.getQueryParameter("pid"));
            res_uid = Integer.parseInt(uri.getQueryParameter("tid"));
            blogid = getIntent().getIntExtra("blogid", 0);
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
            title = getIntent().getStringExtra("title");
            user_id = getIntent().getIntExtra("pid", -1);
            res_uid = getIntent().getIntExtra("tid", 0);
            blogid = getIntent().getIntExtra("blogid", 0);
            type = getIntent().getIntExtra("type", 0);
            url = getIntent().getStringExtra("url");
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
        }

        // scrWidth keeps the full width; imgwidth is overwritten two lines down.
        scrWidth = imgwidth = WindowUtils.getAndroiodScreenWidth(this);
        imgheight = WindowUtils.getAndroiodScreenHeight(this);
        imgwidth = (imgwidth - 30 * 2) / 3;
        // init must run first, because it creates the header views, the queue and the WebView that
        // initDate, dialogInit and getPostInfo write to.
        init();
        initDate();
        dialogInit();
        // When offline, the retry dialog is shown instead of the detail request. Its retry button
        // loads the detail and comments once the network is back.
        if (!MyTool.isNetworkConnected(this)) {
            showNoNetDialog();
        } else {
            getPostInfo();//获取详情数据
        }
        // Posted so that post_title's screen position is read after the first layout pass; before
        // layout it has no real position.
        post_title.post(new Runnable() {

            @Override
            public void run() {
                post_title.getLocationOnScreen(titleLocation);
            }
        });
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Builds every view, listener, the adapter and the WebView. onCreate calls it before anything
     * that writes to these views.
     */
    private void init() {
        tvTitle.setText(title);
        // Hidden at start, yet the WebView chrome client and getPostInfo still write titles into
        // it.
        tvTitle.setVisibility(View.GONE);
        tv_right1.setVisibility(View.VISIBLE);
        main_rl_auther.setVisibility(View.GONE);
        imgRight.setImageResource(R.mipmap.post_info_more1);
        imgRight.setVisibility(View.VISIBLE);
        more_menu_bg.setVisibility(View.GONE);
        requestQueue = CINAPP.getInstance().getRequestQueue();

        // Every scroll callback cancels pending header checks and schedules setHeaderVisible 300
        // ms later with isShowCount reset to 0. The top bar is therefore re-evaluated once
        // scrolling pauses and re-checked a few more times after that.
        mRefreshLayout.setMyOnScrollListener(new VRefreshLayout.MyOnScrollListener() {
            @Override
            public void myOnScroll() {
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

                ll_content.removeCallbacks(setHeaderVisible);
                isShowCount = 0;
                ll_content.postDelayed(setHeaderVisible, 300);
            }
        });
        // Pull-to-refresh clears the preview message before reloading, so getPostInfo re-renders
        // the body instead of keeping the preview.
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mInitPostData.setMessage("");
                getPostInfo();
            }
        });
        // Both VIP icons start VipCenterActivity_ only when AndroidTool.isFastClick() returns
        // true.
        main_vip_img1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AndroidTool.isFastClick()) {
                    VipCenterActivity_.intent(UserInfoLogActivity.this).start();
                }
            }
        });
        main_vip_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidTool.isFastClick()) {
                    VipCenterActivity_.intent(UserInfoLogActivity.this).start();
                }
            }
        });
        main_img_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        main_tv_auther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with the list's parent for layout params but not attached, because the adapter
        // attaches it as its header further down.
        headView = getLayoutInflater().inflate(R.layout.activity_uselog_info_header, (ViewGroup) rvList.getParent(), false);
        fl_content = (FrameLayout) headView.findViewById(R.id.fl_content);
        fl_content.removeAllViews();
        // The WebView is built in code. fl_content is emptied first, so the WebView is the
        // container's only child, at index 0, the slot getPostInfo later replaces.
        webView = new WebView(this);
        fl_content.addView(webView, 0);
        tv1 = (TextView) headView.findViewById(R.id.tv_luguo);
        tv2 = (TextView) headView.findViewById(R.id.tv_egg);
        tv3 = (TextView) headView.findViewById(R.id.tv_flower);
        tv4 = (TextView) headView.findViewById(R.id.tv_woshou);
        tv5 = (TextView) headView.findViewById(R.id.tv_leiren);
        ic_tag = (TextView) headView.findViewById(R.id.ic_tag);
        ic_classify = (TextView) headView.findViewById(R.id.ic_classify);
        tv_biaotai = (TextView) headView.findViewById(R.id.tv_biaotai);
        tv_biaotai.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv_shengming = (TextView) headView.findViewById(R.id.tv_shengming);
        tv_comment = (TextView) headView.findViewById(R.id.tv_comment);
        tv_all_comment = (TextView) headView.findViewById(R.id.tv_all_comment);
        tv_my_comment = (TextView) headView.findViewById(R.id.tv_my_comment);
        view_all_comment_hr = headView.findViewById(R.id.view_all_comment_hr);
        view_my_comment_hr = headView.findViewById(R.id.view_my_comment_hr);
        img_sign = (ImageView) headView.findViewById(R.id.img_sign);
        vip_img1 = (ImageView) headView.findViewById(R.id.vip_img1);
        vip_img2 = (ImageView) headView.findViewById(R.id.vip_img2);
        tv_renzheng1 = (TextView) headView.findViewById(R.id.tv_renzheng1);
        tv_renzheng2 = (TextView) headView.findViewById(R.id.tv_renzheng2);
        // Looked up in the activity layout, not headView. initRenZhengInfo and initDate fill it
        // with the same text as tv_renzheng1.
        tv_top_renzheng1 = (TextView) findViewById(R.id.tv_top_renzheng1);
        ll_footer_top = (LinearLayout) headView.findViewById(R.id.ll_footer_top);
        ll_footer_adv = (LinearLayout) headView.findViewById(R.id.ll_footer_adv);
        adv_img = (ImageView) headView.findViewById(R.id.adv_img);
        ll_footer_top_content = (LinearLayout) headView.findViewById(R.id.ll_footer_top_content);
        tv_content = (TextView) headView.findViewById(R.id.tv_content);
        // Attaches selection handles, 20 dp in size, to the body TextView so its text can be
        // selected.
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

        ll_nodata = (LinearLayout) headView.findViewById(R.id.ll_nodata);
        tv_nocommentdata = (TextView) headView.findViewById(R.id.tv_nocommentdata);

        // Tapping the dimmed background closes the more menu.
        more_menu_bg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                more_menu_bg.setVisibility(View.GONE);
            }
        });
        // Each menu entry confirms first through setConfirmDialog and then closes the menu. This
        // one uses type 2, which calls zhiDing.
        tv_menu_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setConfirmDialog(2, "确定要置顶日志吗?");
                more_menu_bg.setVisibility(View.GONE);

            }
        });
        // Opens the editor with request code 815; onActivityResult reloads the detail when it
        // returns.
        tv_menu_manager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EditLogActivity_.intent(UserInfoLogActivity.this).blodid(blogid).startForResult(815);
                more_menu_bg.setVisibility(View.GONE);
            }
        });
        // Type 0 in setConfirmDialog, which calls deletePost.
        tv_menu_pingfen_list.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setConfirmDialog(0, "确定要删除日志吗?");
                more_menu_bg.setVisibility(View.GONE);
            }
        });
        // Type 1 in setConfirmDialog, which opens the reason picker once the reasons have loaded.
        tv_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setConfirmDialog(1, "确定要举报日志吗?");
                more_menu_bg.setVisibility(View.GONE);
            }
        });
        // Switching tabs shows the load dialog, restarts paging at page 1 with refreshType 1, sets
        // ifhostonly and hides the footer before fetching. A tap on the tab already selected does
        // nothing.
        tv_all_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMyComment == 1) {
                    AndroidTool.showLoadDialog(UserInfoLogActivity.this);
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
                if (isMyComment == 0) {
                    AndroidTool.showLoadDialog(UserInfoLogActivity.this);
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
        // Opens the author's profile with content's uid and username, which hold the empty bean's
        // values until the detail has loaded.
        img_main.setOnClickListener(view -> {
            Intent intent = new Intent(UserInfoLogActivity.this, UserInfoActivity.class);
            intent.putExtra("user_id", content.getUid());
            intent.putExtra("title", content.getUsername());
            startActivity(intent);
        });
        tv_auther.setOnClickListener(view -> {
            Intent intent = new Intent(UserInfoLogActivity.this, UserInfoActivity.class);
            intent.putExtra("user_id", content.getUid());
            intent.putExtra("title", content.getUsername());
            startActivity(intent);
        });
        // A user whose uid is -1 is sent to login with request code 111; otherwise addArticleFocus
        // toggles the follow state.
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
        // Flips the order and reloads from page 1. The label and arrow on tv_sort change when the
        // response arrives, not here.
        tv_sort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SORT_DESC.equals(sort)) {
                    sort = SORT_ASC;
                } else {
                    sort = SORT_DESC;
                }
                refreshType = 1;
                page = 1;
                getPostCommentList();
            }
        });
        // The adapter gets the dp2px of imgwidth and the owner id res_uid.
        mPostCommentAdapter = new UserLogCommonAdapter(this, WindowUtils.dp2px(getApplicationContext(), imgwidth), mData, res_uid);
        // Load-more sets refreshType 2 and advances page before requesting, so the response is
        // appended rather than replacing the list.
        mPostCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                refreshType = 2;
                page++;
                getPostCommentList();
            }
        }, rvList);
        rvList.addItemDecoration(new RecyclerViewDivider(
                getApplicationContext(), LinearLayoutManager.VERTICAL, WindowUtils.dp2px(getApplicationContext(), 1), ContextCompat.getColor(getApplicationContext(), R.color.main_bg)));
        rvList.setAdapter(mPostCommentAdapter);
        // Added after setAdapter. The header is what lets the body, reactions and tabs scroll
        // together with the comments.
        mPostCommentAdapter.addHeaderView(headView);
        // A tap on a comment opens login when the uid is -1 and does nothing otherwise.
        rvList.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (CINAPP.getInstance().getUId() == -1) {
                    Intent intent1 = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });
        // Child clicks use position to index mData. The avatar or name opens the commenter's
        // profile, the text opens its images, the more button opens the edit sheet, and the reply
        // button sets cid and opens the comment popup.
        mPostCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.icon_comment:
                    case R.id.tv_user_name:
                        gotoAutherPage(mData.get(position).getAuthorid(), 111);
                        break;
                    case R.id.tv_content:
                        // getPicsFromCommon appends, so the list is cleared first. The pager opens
                        // only if the comment HTML contained at least one image.
                        picsFromCommon.clear();
                        getPicsFromCommon(mData.get(position).getMessage());
                        if (picsFromCommon.size() > 0) {
                            intent = new Intent(UserInfoLogActivity.this, MyPhotoImagePagerActivity.class);
                            intent.putStringArrayListExtra("image_urls", (ArrayList<String>) picsFromCommon);
                            intent.putExtra("image_index", 0);
                            startActivity(intent);
                            CINAPP.getInstance().logE("评论图片" + position);
                        }
                        break;
                    case R.id.tv_dianping:
                        showDelCommentDialog(mData.get(position).getCid());
                        break;
                    case R.id.vip_img1:
                    case R.id.vip_img2:
                        if (AndroidTool.isFastClick()) {
                            VipCenterActivity_.intent(UserInfoLogActivity.this).start();
                        }
                        break;
                    case R.id.tv_recomment:
                        // Replying needs a login; this break leaves the switch before cid is
                        // changed.
                        if (CINAPP.getInstance().getUId() == -1) {
                            intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                            startActivityForResult(intent, 111);
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                            break;
                        }
                        cid = mData.get(position).getCid();
                        addComment("" + user_id, "" + blogid, "");
                        break;
                    case R.id.tv_more:
                        commentEditDialog(mData.get(position).getCid());
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Popup for long-pressed images, 90 dp wide and 45 dp high. Its view action only closes
        // it.
        itemLongClickedPopWindow = new ItemLongClickedPopWindow(this, 5, WindowUtils.dp2px(getApplicationContext(), 90), WindowUtils.dp2px(getApplicationContext(), 45));
        itemLongClickedPopWindow.getView(R.id.item_longclicked_viewImage).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                itemLongClickedPopWindow.dismiss();
            }
        });
        // Saves the image whose URL the WebView long-press handler stored in imgurl.
        itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                itemLongClickedPopWindow.dismiss();
                new FileUtils.SaveImage(imgurl).execute();
            }
        });
        // initDialog runs before initWebiew because the WebView client's onPageFinished dismisses
        // pd.
        initDialog();
        initWebiew(webView);
        CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url", url);
        // initMenu relies on res_uid, already read in onCreate, to choose between owner and
        // visitor entries.
        initMenu();


    }

    public static final String SORT_ASC = "asc";
    public static final String SORT_DESC = "desc";

    /**
     * Posts the stick request with type zhidingType, the current uid and blogid. Volley calls
     * getParams when it builds the body, so the values are read when the request is sent. A
     * success toasts and posts the userlog_Refresh event but does not reload this screen.
     */
    public void zhiDing() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://apptop.forum.example/index.php/api/Home_Blog/stick", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE(TAG, "jubaoPost", response);

                ReturnData resultData = MyTool.GsonToBean(response, ReturnData.class);
                if (resultData == null) {
                    showToast(getResources().getString(R.string.error_message));
                    return;
                }
                if (resultData.getCode() == Constant.Success) {
                    showToast(resultData.getMsg());
                    EventBus.getDefault().post(new FirstEvent("userlog_Refresh", "0"));

                } else {
                    try {
                        showToast(resultData.getMsg());
                    } catch (Exception e) {
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE(TAG, "zhiding", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", zhidingType + "");
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("blogid", blogid + "");
                CINAPP.getInstance().logE("zhiding ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * When the current uid equals res_uid, the stick, edit and delete entries are shown. Any other
     * uid sees only report, and the report reasons are fetched at once so the picker has items by
     * the time a report is confirmed.
     */
    public void initMenu() {
        if (CINAPP.getInstance().getUId() != res_uid) {
            tv_menu_share.setVisibility(View.GONE);
            tv_menu_manager_line.setVisibility(View.GONE);
            tv_menu_manager.setVisibility(View.GONE);
            tv_menu_manager_line2.setVisibility(View.GONE);
            tv_menu_pingfen_list.setVisibility(View.GONE);
            tv_menu_pingfen_list_line.setVisibility(View.GONE);
            tv_jubao.setVisibility(View.VISIBLE);
            getJubaoList();
        } else {
            tv_menu_share.setVisibility(View.VISIBLE);
            tv_menu_manager_line.setVisibility(View.VISIBLE);
            tv_menu_manager.setVisibility(View.VISIBLE);
            tv_menu_manager_line2.setVisibility(View.VISIBLE);
            tv_menu_pingfen_list.setVisibility(View.VISIBLE);
            tv_menu_pingfen_list_line.setVisibility(View.VISIBLE);
            tv_jubao.setVisibility(View.GONE);
        }
    }

    /**
     * One confirm dialog for three actions. dialogType 0 deletes the log. Type 1 opens the report
     * picker when reasons have loaded and otherwise asks the user to try later. Type 2 calls
     * zhiDing. Cancel does nothing.
     */
    public void setConfirmDialog(final int dialogType, String content) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (dialogType == 0)
                            deletePost();
                        else if (dialogType == 1) {
                            if (optionsJubaoItems != null && optionsJubaoItems.size() > 0) {
                                showPickerView(optionsJubaoItems);
                            } else {
                                showToast("请稍后操作");
                            }
                        } else if (dialogType == 2) {
                            zhiDing();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create();
        // The buttons exist only once the dialog is shown, so their text sizes are set after
        // show().
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The message view is reached by reflection on the support AlertDialog's private mAlert
        // and its mMessageView. If those fields are absent, the exception is caught and the
        // message keeps its default size.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(alertDialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the report reasons. On success it appends the beans to mList and rebuilds the name
     * list. A parse failure toasts, and both the listener and the error path dismiss the load
     * dialog.
     */
    public void getJubaoList() {
        String url = CINAPP.getInstance().getMethodGETUrl("https://apptop.forum.example/index.php/api/Home_Blog/GetCommonReport");
        CINAPP.getInstance().logE("举报类型 url = ", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("举报类型", response);

                JubaoData resultData = MyTool.GsonToBean(response, JubaoData.class);
                if (resultData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (resultData.getCode() == Constant.Success) {
                    mList.addAll(resultData.getData());
                    initJubaoList(resultData.getData());
                }
                AndroidTool.dismissLoadDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AndroidTool.dismissLoadDialog();
                CINAPP.getInstance().logE("举报类型", volleyError.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Rebuilds the picker labels in the same order as the given list, so picker index i maps to
     * list entry i.
     */
    public void initJubaoList(List<JubaoData.DataBean> list) {
        optionsJubaoItems.clear();
        for (int i = 0; i < list.size(); i++) {
            optionsJubaoItems.add(list.get(i).getName());
        }
    }

    /**
     * 举报类型选择器
     */
    private void showPickerView(final List<String> options1Items) {
        // The picker returns the selected index, which picks the reason id from mList. The reason
        // whose name equals the literal checked here opens addTucaoPop for free text; any other
        // reason is submitted at once by jubao.
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                jubaoId = mList.get(options1).getId() + "";
                if (options1Items.get(options1).equals("其他")) {
                    addTucaoPop();
                } else {
                    jubao();
                }
            }
        })
                .setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvCustomOptions.setPicker(options1Items);
        pvCustomOptions.show();
    }

    /**
     * Builds the report text popup on first use and reuses it afterwards, so et_content keeps
     * earlier text. Each call plays the slide-in animation, shows the popup at the bottom and asks
     * for the keyboard 200 ms later, after the popup's window exists.
     */
    public void addTucaoPop() {
        if (tucaoPop == null) {
            tucaoPop = new PopupWindow(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.ipopwin_add_tucao,
                    null);
            ll_tucaoPop = view.findViewById(R.id.ll_popup);
            tucaoparent = view.findViewById(R.id.parent);
            tucaoPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            tucaoPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            tucaoPop.setBackgroundDrawable(new BitmapDrawable());
            tucaoPop.setFocusable(true);
            tucaoPop.setOutsideTouchable(true);
            tucaoPop.setContentView(view);
            tucaoPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            back = view.findViewById(R.id.back);
            back.setVisibility(View.GONE);
            TextView tv_jubao = (TextView) view.findViewById(R.id.tv_jubao);
            tv_jubao.setText("我要举报");
            et_content = (EditText) view.findViewById(R.id.et_content);
            tucao_post = view.findViewById(R.id.tv_post);
            // A tap on the outer area hides the keyboard and closes the popup without reporting.
            tucaoparent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0); //强制隐藏键盘
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();
                }
            });

            // 提交举报
            tucao_post.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Submit calls jubao, whose getParams reads et_content when the request is
                    // sent.
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0); //强制隐藏键盘
                    jubao();
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();
                }
            });
        }

        // 动画
        ll_tucaoPop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
        tucaoPop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                imm.showSoftInput(et_content, InputMethodManager.RESULT_SHOWN);
            }
        }, 200);
    }

    /**
     * Posts a blog report with the reason id in type and, once the text popup has been built, its
     * trimmed text as message. On success it toasts, posts userlog_Refresh and closes this screen;
     * a server failure only toasts.
     */
    public void jubao() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://apptop.forum.example/index.php/api/Home_Blog/CommonReport", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE(TAG, "jubaoPost", response);

                ReturnData resultData = MyTool.GsonToBean(response, ReturnData.class);
                if (resultData == null) {
                    showToast(getResources().getString(R.string.error_message));
                    return;
                }
                if (resultData.getCode() == Constant.Success) {
                    showToast(resultData.getMsg());
                    EventBus.getDefault().post(new FirstEvent("userlog_Refresh", "0"));
                    finish();

                } else {
                    try {
                        showToast(resultData.getMsg());
                    } catch (Exception e) {
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE(TAG, "deletePost", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("rtype", "blog");
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("rid", blogid + "");
                map.put("type", jubaoId);
                if (et_content != null) {
                    map.put("message", et_content.getText().toString().trim());
                }
                CINAPP.getInstance().logE("jubaoPost ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Outside taps don't close the loading dialog, and its cancel listener does nothing.
     */
    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
        pd.setMessage("正在加载中...");
    }

    /**
     * The same reload as the VRefreshLayout listener set up in init.
     */
    @Override
    public void onRefresh() {
        CINAPP.getInstance().logE(TAG, "onRefresh", "TITLE=" + title);
        mInitPostData.setMessage("");
        getPostInfo();
    }

    /**
     * Configures a WebView and wires it up: settings, the title client, five JavaScript bridges
     * named App, topics, topic, image and plate, the URL-routing client and the image long-press
     * handler. getPostInfo calls this again for every new WebView, so each step here must also
     * work on a fresh instance.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew(WebView webview) {
        // 允许https页面加载http资源
        if (Build.VERSION.SDK_INT >= 21) {
            // The mixed-content setting exists only from API 21.
            webview.getSettings().setMixedContentMode(0);
        }
        webview.setVerticalScrollBarEnabled(false);// 去除垂直滚动条
        webview.setVerticalScrollbarOverlay(false);
        webview.setHorizontalScrollbarOverlay(false);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webview.setHorizontalScrollBarEnabled(false);// 去除水平滚动条
        webview.getSettings().setAllowFileAccess(false);// 禁止访问文件
        webview.getSettings().setJavaScriptEnabled(false);// 禁用js
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 设置允许js打开窗口
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.setWebChromeClient(wvcc);// 设置网页标题
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // App.resize(height) sizes the WebView, on the UI thread, to the full screen width and
        // (height + 10) dp converted to pixels; for example, height 400 at density 3 gives 1230
        // px. It also toasts the received height.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void resize(final float height) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("" + height);
                        webview.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) ((height + 10) * getResources().getDisplayMetrics().density)));
                    }
                });
            }
        }, "App");
        // When logged in, topics.add_comment copies the two ids into user_id and res_uid, and
        // Integer.parseInt throws on non-numeric strings. When the uid is -1 it opens login with
        // request code 111.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void add_comment(String comment_id, String user_id, String res_uid) {
                if (CINAPP.getInstance().getUId() != -1) {
                    CINAPP.getInstance().logE(TAG, "PostInfo add_comment", comment_id + "==comment_id");
                    UserInfoLogActivity.this.user_id = Integer.parseInt(user_id);
                    UserInfoLogActivity.this.res_uid = Integer.parseInt(res_uid);
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }

            }
        }, "topics");
        // topic.go_url opens the URL in WebDealingActivity with request code 0. onActivityResult
        // answers that code by setting edittype to 1 and reloading the detail.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url, String title) {
                CINAPP.getInstance().logE(TAG, "PostInfo", "go_url url=" + url);
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivityForResult(intent, 0);
            }
        }, "topic");
        // image.img_preview stores the list and start index, then hands off to handler message 1
        // to start the pager.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void img_preview(String[] imgList, int start) {
                imgs = Arrays.asList(imgList);
                pagerPosition = start;
                handler.sendEmptyMessage(1);
            }
        }, "image");
        // plate.go_plate opens TopicNewPlateActivity_ for the given tid; Integer.parseInt throws
        // on a non-numeric string.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_plate(String tid) {

                TopicNewPlateActivity_.intent(getApplicationContext()).tid(Integer.parseInt(tid)).start();
            }
        }, "plate");
        // Every URL is handled here and true is returned in all cases, so the WebView itself never
        // navigates, and URLs matching no branch are dropped. Image URLs found in picsFromContent
        // are checked first, then the tel, sms/mms and mailto schemes, then links to the site.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url", url);
                // getPicsPosition returns -1 when no stored image source contains this URL.
                int position = getPicsPosition(url);
                if (position > -1) {
                    intent = new Intent(UserInfoLogActivity.this, MyPhotoImagePagerActivity.class);
                    intent.putStringArrayListExtra("image_urls", (ArrayList<String>) picsFromContent);
                    intent.putExtra("image_index", position);
                    startActivity(intent);
                } else if (url.startsWith("tel:")) {//跳转拨打电话界面
                    // Dial, view and send-to intents hand tel, sms/mms and mailto links to the
                    // system apps.
                    Uri telUrl = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_DIAL, telUrl);
                    startActivity(it);
                } else if (url.startsWith("sms:") || url.startsWith("smsto:")
                        || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                    //跳转发短信，系统自带信息界面
                    Uri smsUrl = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, smsUrl);
                    startActivity(it);
                } else if (url.startsWith("mailto:")) {
                    //启动邮件客户端
                    Uri mailUrl = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_SENDTO, mailUrl);
                    startActivity(it);
                } else if ((url.indexOf("forum.example") != -1)
                        || (url.indexOf("3qk.easyvaas.com") != -1)) {
                    // Site links are routed by their query or path. mod=viewthread with tid, and
                    // the thread-N-1-1.html or thread-N-2-1.html paths, open another log screen
                    // with N as the pid extra; mod=space with uid opens that profile.
                    Uri uri = Uri.parse(url);
                    String mod = uri.getQueryParameter("mod");
                    String tid_str = uri.getQueryParameter("tid");
                    String uid = uri.getQueryParameter("uid");
                    if (mod != null && "viewthread".equals(mod) && tid_str != null) {// 文章详情
                        int tid = Integer
                                .parseInt(tid_str);
                        intent = new Intent(UserInfoLogActivity.this,
                                UserInfoLogActivity.class);
                        intent.putExtra("pid", tid);
                        startActivity(intent);
                    } else if (mod != null && "space".equals(mod) && uid != null) { // 用户信息
                        int user_id = Integer.parseInt(uid);
                        Intent intent = new Intent(UserInfoLogActivity.this, UserInfoActivity.class);
                        intent.putExtra("user_id", user_id);
                        intent.putExtra("title", "主页");
                        startActivity(intent);
                    } else if ((url.indexOf("bbs.forum.example/thread-") > 0)
                            && url.endsWith("-1-1.html")) {// 文章详情
                        // 25 is the length of the search marker ending in thread-, so the
                        // substring runs from just after it to the suffix. For a path ending
                        // thread-123-1-1.html, m_tid is 123. parseInt still throws when that piece
                        // is not a number.
                        String m_tid = url.substring(
                                url.indexOf("bbs.forum.example/thread-") + 25,
                                url.indexOf("-1-1.html"));
                        if (m_tid != null && m_tid.length() > 0) {
                            int tid = Integer.parseInt(m_tid);
                            if (tid > 0) {
                                intent = new Intent(UserInfoLogActivity.this,
                                        UserInfoLogActivity.class);
                                intent.putExtra("pid", tid);
                                startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                            }
                        }
                    } else if ((url.indexOf("bbs.forum.example/thread-") > 0)
                            && url.endsWith("-2-1.html")) {
                        String m_tid = url.substring(
                                url.indexOf("bbs.forum.example/thread-") + 25,
                                url.indexOf("-2-1.html"));
                        if (m_tid != null && m_tid.length() > 0) {
                            int tid = Integer.parseInt(m_tid);
                            if (tid > 0) {
                                intent = new Intent(UserInfoLogActivity.this,
                                        UserInfoLogActivity.class);
                                intent.putExtra("pid", tid);
                                startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // rvList.getChildAt(1) is null when fewer than two items are attached, and this
                // try block catches the exception that follows.
                try {
                    mTopPosition = rvList.getChildAt(1).getTop();
                    pd.dismiss();
                    int height = view.getMeasuredHeight();
                    CINAPP.getInstance().logE(TAG, WindowUtils.dp2px(UserInfoLogActivity.this, WEBVIEW_SHORET_HEIGHT)
                            + "=dp2px , onPageFinished", view.getContentHeight() + " = getContentHeight" + ", height = " + height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webview.loadUrl("");
            }

        });
        // A long press on an image stores its URL from the hit test and shows the save popup.
        // false is returned in every case, so the press is not consumed.
        webview.getView().setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hit = webView.getHitTestResult();
                if (hit == null) {
                    return false;
                }
                int hitType = hit.getType();
                if (hitType == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                }
                // 点击的是图片
                if (hitType == WebView.HitTestResult.IMAGE_TYPE) {
                    imgurl = hit.getExtra();
                    itemLongClickedPopWindow.showAtLocation(v, Gravity.CENTER, 0, 10);
                }
                return false;
            }
        });
    }

    /**
     * Activity-wide click handler for the views registered with this activity; each case checks
     * login where the action needs it.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_back:
                // Back first walks the WebView's history and leaves the screen only when there is
                // none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.img_right:
                more_menu_bg.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_right1:
                intent = new Intent(UserInfoLogActivity.this, SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.rl_comment:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                }
                // A log with noreply 1 accepts no comments.
                if (content.getNoreply() == 1) {
                    showToast("不可评论");
                    return;
                }
                addComment(user_id + "", blogid + "", "");
                break;
            case R.id.tv_right2:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                }
                // Favorite toggle: is_collect 1 asks to add when the log is not yet saved, 0 asks
                // to remove. addArticleCollections turns that into the server's 2 or 1.
                int is_collect1 = 0;
                if (extBean.getIs_saved() != 1) {        //0 未收藏 1 已收藏
                    is_collect1 = 1;
                }
                addArticleCollections(is_collect1);
                break;
            // Toggles between the body and the comments. With no comments it scrolls to the top.
            // Otherwise, if the first attached child is already at position 1 or later it goes
            // back to 0, else to position 1, the first comment below the header. The repeat after
            // 500 ms can then find the target attached and align its top through
            // smoothMoveToPosition's smoothScrollBy branch.
            case R.id.tv_web_comment:
                if (mPostCommentAdapter.getData() == null || mPostCommentAdapter.getData().size() <= 0) {
                    smoothMoveToPosition(rvList, 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smoothMoveToPosition(rvList, 0);
                        }
                    }, 500);
                    return;
                }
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
                break;
            case R.id.tv_web_collect:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                }
                int is_collect2 = 0;
                if (extBean.getIs_saved() != 1) {        //0 未收藏 1 已收藏
                    is_collect2 = 1;
                }
                addArticleCollections(is_collect2);
                break;
            case R.id.tv_web_share:
                TextUtils.isEmpty(extBean.getShare_url());
                break;
            case R.id.vip_img1:
            case R.id.vip_img2:
                if (AndroidTool.isFastClick()) {
                    VipCenterActivity_.intent(this).start();
                }
                break;
            // Opens the list of users who reacted, or login when the uid is -1.
            case R.id.tv_biaotai:
                if (CINAPP.getInstance().getUId() == -1) {
                    LoginNewActivity_.intent(this).start();
                } else {
                    Intent intent = new Intent(UserInfoLogActivity.this, UserLog_BiaotaiActivity.class);
                    intent.putExtra("blogid", blogid + "");
                    startActivity(intent);
                }
                break;
            // Each counter sets its click key before setStatus sends it.
            case R.id.tv_luguo:
                biaotai = "click1";
                setStatus(1);
                break;
            case R.id.tv_egg:
                biaotai = "click2";
                setStatus(2);
                break;
            case R.id.tv_flower:
                biaotai = "click3";
                setStatus(3);
                break;
            case R.id.tv_woshou:
                biaotai = "click4";
                setStatus(4);
                break;
            case R.id.tv_leiren:
                biaotai = "click5";
                setStatus(5);
                break;
            default:
                break;

        }
    }

    /**
     * Posts a reaction (status 1 to 5, key in biaotai) for blogid. On success the matching label
     * shows the count from the last detail load plus one, so repeated taps without a reload keep
     * showing the same number.
     */
    private void setStatus(int status) {
        if (CINAPP.getInstance().getUId() == -1) {
            LoginNewActivity_.intent(this).start();
            return;
        }
        CINAPP.getInstance().logE(TAG, "https://apptop.forum.example/index.php/api/Home_Blog/createDeclare, BIAOTAI", "status = " + status);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://apptop.forum.example/index.php/api/Home_Blog/createDeclare", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE(TAG, "BIAOTAI", response);

                ReturnData result = MyTool.GsonToBean(response, ReturnData.class);
                if (result == null) {
                    showToast(getResources().getString(R.string.error_message));
                    return;
                }
                if (result.getCode() == Constant.Success) {
                    switch (status) {
                        case 1:
                            tv1.setText("路过(" + (content.getClick1() + 1) + ")");
                            break;
                        case 2:
                            tv2.setText("鸡蛋(" + (content.getClick2() + 1) + ")");
                            break;
                        case 3:
                            tv3.setText("鲜花(" + (content.getClick3() + 1) + ")");
                            break;
                        case 4:
                            tv4.setText("握手(" + (content.getClick4() + 1) + ")");
                            break;
                        case 5:
                            tv5.setText("雷人(" + (content.getClick5() + 1) + ")");
                            break;
                    }
                    showToast(result.getMsg());
                } else {
                    showToast(result.getMsg());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE(TAG, "BIAOTAI", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("blogid", blogid + "");
                map.put("click", biaotai);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    /**
     * Shows a message; its confirm button, or cancelling the dialog, closes this screen.
     * getPostInfo uses it for detail error codes other than Constant.tokenGuoqi and -1005.
     */
    private void showDialog(String title) {
        Dialog dialog = new MyDialog(this,
                R.style.MyDialogStyle,
                "提示",
                title, "", "确定", new OnCustomDialogListener() {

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
     * Loads the detail, adding the password when one was entered, and fills the header from it.
     * Comments embedded in the detail replace the list. The body is re-rendered only when the
     * preview carried no message or edittype is 1.
     */
    private void getPostInfo() {
        if (webFlag == 1) {
            tv_content.setVisibility(View.GONE);
            fl_content.setVisibility(View.VISIBLE);
        }

        // A uid of -1 is sent as 0.
        int user_id = CINAPP.getInstance().getUId() == -1 ? 0 : CINAPP.getInstance().getUId();
        String baseUrl = "https://apptop.forum.example/index.php/api/Home_Blog/getDetails?user_id=" + user_id + "&res_uid=" + res_uid + "&blogid=" + blogid;
        String url = baseUrl;
        if (!TextUtils.isEmpty(password)) {
            // The password is URL-encoded with Uri.encode before being appended.
            url = baseUrl + "&password=" + Uri.encode(password);
        }
        // 日志中不输出密码
        CINAPP.getInstance().logE(TAG, "getPostInfo url =", CINAPP.getInstance().getMethodGETUrl(baseUrl));
        Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                CINAPP.getInstance().logE(TAG, "getPostInfo result=", result);
                LogDetailData resultData = MyTool.GsonToBean(result, LogDetailData.class);
                if (resultData != null) {
                    if (resultData.getCode() == Constant.Success) {
                        content = resultData.getData();
                        if (zhidingType == 1) {
                            tv_menu_share.setText("取消置顶");
                        } else {
                            tv_menu_share.setText("置顶日志");
                        }
                        String message = content.getMessage();
                        // Embedded comments replace mData. When there are none, the no-data hint
                        // is shown and the current list is left as it is.
                        if (content.getComment() != null && content.getComment().size() > 0) {
                            mData.clear();
                            mData = content.getComment();
                            mPostCommentAdapter.setNewData(mData);
                            ll_nodata.setVisibility(View.GONE);
                            picsFromCommon.clear();
                        } else {
                            ll_nodata.setVisibility(View.VISIBLE);
                            tv_nocommentdata.setText(R.string.comment_nodata);
                        }
                        initRenZhengInfo(content);
                        tvTitle.setText(content.getSubject());
                        tv1.setText("路过(" + content.getClick1() + ")");
                        tv2.setText("鸡蛋(" + content.getClick2() + ")");
                        tv3.setText("鲜花(" + content.getClick3() + ")");
                        tv4.setText("握手(" + content.getClick4() + ")");
                        tv5.setText("雷人(" + content.getClick5() + ")");

                        tv_all_comment.setText("全部评论" + content.getReplynum());
                        tv_biaotai.setText("刚才表态的朋友" + content.getClick_users_count());
                        // INVISIBLE rather than GONE, so the row keeps its height when a tag or
                        // class name is missing.
                        if (TextUtils.isEmpty(content.getTag())) {
                            ic_tag.setVisibility(View.INVISIBLE);
                        } else {
                            ic_tag.setVisibility(View.VISIBLE);
                            ic_tag.setText("标签：" + content.getTag());
                        }
                        if (TextUtils.isEmpty(content.getClass_name())) {
                            ic_classify.setVisibility(View.INVISIBLE);
                        } else {
                            ic_classify.setVisibility(View.VISIBLE);
                            ic_classify.setText("分类：" + content.getClass_name());
                        }
                        post_title.setText(content.getSubject());
                        tv_auther.setText(content.getUsername());
                        main_tv_auther.setText(content.getUsername());
                        if (TextUtils.isEmpty(content.getVerify_title())) {
                            tv_time.setText(content.getDateline());
                        } else {
                            tv_time.setText(content.getDateline());
                        }
                        main_tv_time.setText(content.getDateline() + " \uff65 阅" + content.getViewnum() + " \uff65 评" + content.getReplynum());
                        //初始数据没有头像时，使用详情数据中的头像
                        if (TextUtils.isEmpty(mInitPostData.getAvatar())) {
                            ImageLoader.getInstance().displayImage(content.getAvatar(), img_main, MyTool.getImageOptions());
                            ImageLoader.getInstance().displayImage(content.getAvatar(), main_img_main, MyTool.getImageOptions());
                        }
                        // A null message becomes "", so the length and contains checks below
                        // cannot throw.
                        if (content.getMessage() == null) {
                            content.setMessage("");
                        }
                        message = content.getMessage();
                        // The body is rendered here when the preview message is empty (for example
                        // after a pull-to-refresh cleared it) or when edittype is 1 after
                        // returning from request 0; edittype is then reset.
                        if (mInitPostData.getMessage() == null || TextUtils.isEmpty(mInitPostData.getMessage()) || edittype == 1) {
                            edittype = 0;
                            // Short plain text goes to tv_content. A 120-character message with no
                            // <img renders as clickable text, while a 600-character message, or
                            // any message containing <img, goes to the WebView.
                            if (message.length() < 500 && !message.contains("<img")) {
                                tv_content.setText(getClickableHtmlInfo(message));
                                tv_content.setVisibility(View.VISIBLE);
                                fl_content.setVisibility(View.GONE);
                                CINAPP.getInstance().logE(TAG, "tv_content ", " load");
                                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                            } else {
                                // Relative forum.php and home.php links are made absolute so the
                                // WebView client's host checks can route them when tapped.
                                String content_text = message.replaceAll("href=\"forum.php", "href=\"https://app.forum.example/forum.php")
                                        .replaceAll("href=\"home.php", "href=\"https://app.forum.example/home.php");
                                content_text = MyTool.readAssetsFile(UserInfoLogActivity.this, "style_1_common.css") + content_text;
                                // Image sources are extracted from the same text the WebView
                                // loads, so clicked image URLs can be matched against them.
                                getPicsFromContent(content_text);
                                if (webView != null) {
                                    // The old WebView leaves the hierarchy before destroy. Its
                                    // replacement is configured by initWebiew before loading,
                                    // because a new instance starts with none of the clients or
                                    // bridges.
                                    fl_content.removeView(webView);
                                    webView.destroy();
                                    webView = new WebView(UserInfoLogActivity.this);
                                    fl_content.addView(webView, 0);
                                    initWebiew(webView);
                                    webView.loadDataWithBaseURL(null, getHtmlData(content_text), "text/html", "utf-8", null);
                                    webView.setVisibility(View.VISIBLE);
                                }
                                CINAPP.getInstance().logE(TAG, "load  loadDataWithBaseURL = ");
                            }
                        }
                        /** 内容加载完成后才允许上拉加载 **/
                        load_more = 1;
                        if (extBean.getIs_saved() == 1) {
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star_on), null, null, null);
                        } else {
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star), null, null, null);
                        }
                        // is_focus is copied so that addArticleFocus toggles from the server's
                        // value.
                        extBean.setIs_focus(resultData.getData().getIs_focus());
                        if (resultData.getData().getIs_focus() == 1) {
                            tv_focus.setText("已关注");
                            main_tv_focus.setText("已关注");
                        } else {
                            tv_focus.setText("关注");
                            main_tv_focus.setText("关注");
                        }
                        havefile_hint.setText(Html.fromHtml(getString(R.string.hava_file, content.getBlogid() + "")));
                        // The comment badge is hidden when there are no replies.
                        if (content.getReplynum() > 0) {
                            tv_web_comment_num.setVisibility(View.VISIBLE);
                            tv_web_comment_num.setText(content.getReplynum() + "");
                        } else {
                            tv_web_comment_num.setVisibility(View.GONE);
                        }
                        tv_web_comment_num.setText(content.getReplynum() + "");
                        mRefreshLayout.refreshComplete();
                    } else if (resultData.getCode() != Constant.tokenGuoqi) {
                        // Constant.tokenGuoqi shows nothing here, and onEventMainThread reloads
                        // the detail and comments on a newtokenchongxinhuoqu event. -1005 opens
                        // the password prompt, whose confirm stores the password and calls this
                        // method again. Other codes show a dialog that closes the screen.
                        if (resultData.getCode() == -1005) {
                            getEditDialog();
                        } else {
                            showDialog(resultData.getMsg());
                        }
                    }
                }
                // 获取完数据后，刷新加载完毕
                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE(TAG, "getPostInfo", error.toString());
                mRefreshLayout.refreshComplete();
            }
        });
        // 60 s timeout, no retries and no backoff: a slow server gets one attempt of up to a
        // minute.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Password prompt. The positive button gets its own listener after show(), replacing the
     * dialog's default one, so an empty entry toasts and keeps the dialog open instead of closing
     * it.
     */
    public void getEditDialog() {
        //通过AlertDialog.Builder这个类来实例化我们的一个AlertDialog的对象
        TextView title = new TextView(this);
        title.setText("查看此日志,请输入密码");
        title.setTextSize(16);
        title.setPadding(30, 20, 10, 10);
        title.setTextColor(getResources().getColor(R.color.tv_main));

        View view = getLayoutInflater().inflate(R.layout.custom_dialog_change_quantity, null,
                false);
        final EditText et = (EditText) view.findViewById(R.id.et_qty);
        et.setText("");

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this).setCustomTitle(title).setView(view)
                .setPositiveButton("确定", null).setNegativeButton("取消", null);
        final android.app.AlertDialog a = builder.show();
        a.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AndroidTool.checkIsNull(et)) {
                    showToast("请输入密码");
                    return;
                }
                // The trimmed password is stored before the request so that getPostInfo appends
                // it.
                password = et.getText().toString().trim();
                getPostInfo();
                a.cancel();
                imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        a.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                a.cancel();
            }
        });
    }

    /**
     * Dismisses the loading dialog and cancels queued requests tagged with this activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        pd.dismiss();
        requestQueue.cancelAll(this);
    }

    /**
     * Forwards every result to UMShareAPI, then reloads by request code. 444 reloads the comments,
     * 321 with result 234 the comments and the detail, 123 and 815 the detail, and 0 the detail
     * with the body forced to re-render. Other codes, including 10103 with RESULT_OK, do nothing
     * more.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE(TAG, "onActivityResult", "requestCode = " + requestCode);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 444) {
            refreshType = 1;
            page = 1;
            getPostCommentList();
        } else if (requestCode == 10103 && resultCode == RESULT_OK) {
            // 不做处理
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
        } else if (requestCode == 815) {
            getPostInfo();
        }
    }

    /**
     * 收藏和取消收藏
     *
     * @param is_collect
     */
    private void addArticleCollections(final int is_collect) {
        // Adds the log to favorites when is_collect is 1, sent as 2, and removes it when it is 0,
        // sent as 1. Codes Success and 201 both count as success: they toast and update
        // extBean.is_saved and the star icon.
        CINAPP.getInstance().logE(TAG, "https://apptop.forum.example/index.php/api/topic_post/doCollect, addArticleCollections",
                "is_collect = " + is_collect + ", is_saved = " + extBean.getIs_saved());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apptop.forum.example/index.php/api/topic_post/doCollect",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE(TAG, "addArticleCollections", arg0);

                        ReturnData result = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (result == null) {
                            showToast(getResources().getString(R.string.error_message));
                            return;
                        }
                        if (result.getCode() == Constant.Success || result.getCode() == 201) {
                            showToast(result.getMsg());
                            if (is_collect == 1) {
                                extBean.setIs_saved(1);
                                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star_on), null, null, null);
                            } else {
                                extBean.setIs_saved(0);
                                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star), null, null, null);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE(TAG, "addArticleCollections", arg0.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", blogid + "");
                map.put("is_collect", is_collect + "");
                if (is_collect == 1) {
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }
                CINAPP.getInstance().logE(TAG, "user_id = " + CINAPP.getInstance().getUId() + ", article_id = " + blogid + ", is_collect = " + is_collect);
                return CINAPP.getInstance().getMethodPostMap(CINAPP.getInstance().getMethodPostMap(map));
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 关注和取消关注作者
     */
    private void addArticleFocus(final View view) {

        // Follows or unfollows the author res_uid based on extBean.is_focus. A value of 1 means
        // already followed, so the request unfollows with is_collect 1; anything else follows with
        // is_collect 2. On Success or 201 both follow labels and extBean change; other codes only
        // toast.
        int is_focus = 0;
        if (extBean.getIs_focus() == 1) {//是否关注 0未关注，1已关注
            is_focus = 0;
        } else {
            is_focus = 1;
        }
        CINAPP.getInstance().logE(TAG, "addArticleFocus", "is_focus = " + is_focus + ", url = " + "https://apptop.forum.example/index.php/api/User/doFollow");
        final int finalIs_focus = is_focus;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apptop.forum.example/index.php/api/User/doFollow",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE(TAG, "addArticleFocus", arg0);

                        ReturnData result = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (result == null) {
                            showToast(getResources().getString(R.string.error_message));
                            return;
                        }
                        if (result.getCode() == Constant.Success || result.getCode() == 201) {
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
                                showToast(result.getMsg());
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE(TAG, "addArticleFocus", arg0.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("to_uid", res_uid + "");
                if (finalIs_focus == 0) {
                    map.put("is_collect", "1");
                } else {
                    map.put("is_collect", "2");
                }
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 2 appends the response to the list. 1 and 3 replace it, and 3 also asks the server for page
     * 1 without touching page.
     */
    public int refreshType;//刷新类型 1,下拉刷新 2，上拉加载  3,重拉
    /**
     * Fetches one page of comments for blogid in the current sort and tab, then appends or
     * replaces depending on refreshType. A page shorter than CINAPP.page_size ends load-more, and
     * an empty list shows the hint and hides the load-more footer. Success and error both stop the
     * refresh spinner and the load dialog.
     */
    private void getPostCommentList() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        String url = "";
        if (refreshType == 3) {
            url = "https://apptop.forum.example/index.php/api/Home_Blog/getCommentList?user_id=" + CINAPP.getInstance().getUId() + "&res_uid=" + res_uid + "&blogid=" + blogid + "&order_by=" + sort + "&page=" + 1 + "&ifhostonly=" + ifhostonly;
        } else {
            url = "https://apptop.forum.example/index.php/api/Home_Blog/getCommentList?user_id=" + CINAPP.getInstance().getUId() + "&res_uid=" + res_uid + "&blogid=" + blogid + "&order_by=" + sort + "&page=" + page + "&ifhostonly=" + ifhostonly;
        }
        CINAPP.getInstance().logE(TAG, "getPostCommentList", CINAPP.getInstance().getMethodGETUrl(url) + " , refreshType =" + refreshType);
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                CINAPP.getInstance().logE(TAG, "getPostCommentList", result);
                UserLogCommonData resultData = MyTool.GsonToBean(result, UserLogCommonData.class);
                if (resultData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (resultData.getCode() == Constant.Success) {
                    CINAPP.getInstance().logE(TAG, "getPostCommentList " + "   refreshType = " + refreshType);
                    // refreshType 2 appends and closes the load-more footer. Other types clear
                    // mData and refill it in place before setting it as new data.
                    if (refreshType == 2) {
                        mPostCommentAdapter.addData(resultData.getData());
                        mPostCommentAdapter.loadMoreComplete();
                    } else {
                        mData.clear();
                        mData.addAll(resultData.getData());
                        mPostCommentAdapter.setNewData(mData);
                    }
                    CINAPP.getInstance().logE(TAG, "getPostCommentList", resultData.getData().size() + " , resultData.getData().size() < CINAPP.page_size =" + (resultData.getData().size() < CINAPP.page_size));
                    // A short page is the last one. loadMoreEnd(false) keeps the end footer
                    // visible, and ll_footer_top is shown only when threadList has items.
                    if (resultData.getData().size() < CINAPP.page_size) {
                        mPostCommentAdapter.loadMoreEnd(false);
                        if (threadList != null && threadList.size() > 0) {
                            ll_footer_top.setVisibility(View.VISIBLE);
                        }
                    }
                    mRefreshLayout.refreshComplete();
                } else {
                    if (page == 1) {//第一页时先清空原始数据
                        mData.clear();
                    }
                    mPostCommentAdapter.notifyDataSetChanged();
                    mPostCommentAdapter.loadMoreEnd(false);
                }
                // The sort label is refreshed after every response, so it follows sort even when
                // the server returned an error code.
                if (SORT_DESC.equals(sort)) {
                    tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_desc), null, null, null);
                    tv_sort.setText("倒序");
                } else {
                    tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_asc), null, null, null);
                    tv_sort.setText("正序");
                }
                mRefreshLayout.refreshComplete();
                AndroidTool.dismissLoadDialog();
                // loadMoreEnd(true) hides the footer entirely when there are no comments.
                if (mPostCommentAdapter.getData().size() == 0) {
                    ll_nodata.setVisibility(View.VISIBLE);
                    tv_nocommentdata.setText(R.string.comment_nodata);
                    mPostCommentAdapter.loadMoreEnd(true);
                } else {
                    ll_nodata.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error stops the spinners and sets the empty hint from the adapter's
                // current data.
                CINAPP.getInstance().logE(TAG, "getPostCommentList", error.toString());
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
        requestQueue.add(request);
    }

    /**
     * Builds a bottom sheet for one comment on every call. Edit and delete are shown when the
     * matching permission is non-null, and otherwise only when the current uid equals res_uid.
     * Edit just closes the sheet; delete hands cid to showDelCommentDialog.
     */
    private void commentEditDialog(final int cid) {
        commentEditDialog = new Dialog(this, R.style.DialogBottomTheme);
        LinearLayout cmView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.comment_edit_dialog, null);
        LinearLayout ll_edit = (LinearLayout) cmView.findViewById(R.id.ll_edit);
        LinearLayout ll_del = (LinearLayout) cmView.findViewById(R.id.ll_del);
        LinearLayout ll_cancel = (LinearLayout) cmView.findViewById(R.id.ll_cancel);
        if (permissionsData != null && permissionsData.getEdit() != null) {
            ll_edit.setVisibility(View.VISIBLE);
        } else {
            // Integer.valueOf boxes res_uid, and comparing it with the int uid unboxes it again,
            // so this is a plain numeric comparison.
            if (CINAPP.getInstance().getUId() == Integer.valueOf(res_uid)) {
                ll_edit.setVisibility(View.VISIBLE);
            } else {
                ll_edit.setVisibility(View.GONE);
            }
        }
        if (permissionsData != null && permissionsData.getDelete() != null) {
            ll_del.setVisibility(View.VISIBLE);
        } else {
            if (CINAPP.getInstance().getUId() == Integer.valueOf(res_uid)) {
                ll_del.setVisibility(View.VISIBLE);
            } else {
                ll_del.setVisibility(View.GONE);
            }
        }
        //编辑
        ll_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                commentEditDialog.dismiss();
            }
        });
        //删除
        ll_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDelCommentDialog(cid);
                commentEditDialog.dismiss();
            }
        });
        //取消
        ll_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                commentEditDialog.dismiss();
            }
        });

        commentEditDialog.setContentView(cmView);
        Window dialogWindow = commentEditDialog.getWindow();
        //设置对话框样式
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) measures with unspecified bounds, giving the content's natural height,
        // which becomes the window height.
        cmView.measure(0, 0);
        lp.height = cmView.getMeasuredHeight();
        //统一设置透明度
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        commentEditDialog.setCanceledOnTouchOutside(true);
        commentEditDialog.show();
    }

    /**
     * The confirm dialog is built once and its OK listener reads delCommentCid. Because this call
     * updates the field first, OK deletes the comment asked about most recently. The dialog is
     * shown only if it is not already showing.
     */
    private void showDelCommentDialog(final int cid) {
        delCommentCid = cid;
        if (commentDelDialog == null) {
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_delcomment, null);
            TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
            TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    commentDelDialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    del_comment(delCommentCid);
                    commentDelDialog.dismiss();
                }
            });
            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(v);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    /**
     * 通过GET地址删除评论
     */
    private void delComment(String url) {
        // Deletes through a GET URL. On success it reloads page 1 of the comments and also the
        // detail, so the counts refresh.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                CINAPP.getInstance().logE(TAG, "delComment", result);
                ReturnData resultData = MyTool.GsonToBean(result, ReturnData.class);
                if (resultData == null) {
                    showToast(getResources().getString(R.string.error_message));
                    return;
                }
                if (resultData.getCode() == Constant.Success) {
                    showToast(resultData.getMsg());
                    refreshType = 1;
                    page = 1;
                    getPostCommentList();
                    getPostInfo();
                } else {
                    showToast(resultData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE(TAG, "delComment", error.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * 跳转作者主页
     *
     * @param authorid
     */
    private void gotoAutherPage(int authorid, int requestCode) {
        // Opens the profile for authorid with the given request code; the URL built here is only
        // logged.
        String url = "https://app.forum.example/index.php/topic/friend/user_info/user_id/"
                + authorid + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
        Intent intent = new Intent(UserInfoLogActivity.this, UserInfoActivity.class);
        intent.putExtra("user_id", authorid);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, requestCode);
    }

    /**
     * @param LogDetailData 初始化认证信息
     */
    public void initRenZhengInfo(LogDetailData.DataBean LogDetailData) {
        // Shows the verify title in both the header and the top bar when present. The sign icons
        // are hidden when is_verify is 1 or there is no title, and tv_renzheng2 is hidden in every
        // case.
        if (LogDetailData.getIs_verify() == 1) {
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(LogDetailData.getVerify_title())) {
            tv_renzheng1.setText(LogDetailData.getVerify_title());
            tv_top_renzheng1.setText(LogDetailData.getVerify_title());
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

    private void dialogInit() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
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
        dialog_btn_cancel.setVisibility(View.INVISIBLE);
        dialog_btn_close.setVisibility(View.INVISIBLE);
        dialog_btn_chongzhi.setText("关闭");
        builder.setView(view);
        dialog = builder.create();
        dialog_btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog_btn_chongzhi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog_btn_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    /**
     * 显示添加评论弹窗
     */
    public void addComment(final String user_id, final String tid, String quote) {
        // Opens the comment popup. The first call inflates and wires it. Every call clears the
        // text, focuses it, rebinds the send button, animates the popup in at the bottom, starts a
        // fresh file list and asks for the keyboard 200 ms later.
        if (addCommentPop == null) {
            addCommentPop = new PopupWindow(this);
            View view = getLayoutInflater().inflate(R.layout.ipopwin_add_comment, null);
            ll_addCommentPop = (LinearLayout) view.findViewById(R.id.ll_popup);
            addCommentPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            addCommentPop.setOutsideTouchable(true);
            addCommentPop.setContentView(view);
            // 弹出软键盘时调整弹窗位置
            addCommentPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            addCommentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Every way of closing the popup, including outside taps and a successful send, runs
            // hintPopInput on etContent.
            addCommentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CINAPP.getInstance().logE("addCommentPop setOnDismissListener = ");
                    hintPopInput(mContext, etContent);
                }
            });
            parent = (RelativeLayout) view.findViewById(R.id.parent);
            rl_copy = (LinearLayout) view.findViewById(R.id.rl_copy);
            etContent = (EditText) view.findViewById(R.id.et_content);
            // While a finger is down, the parents may not intercept, so the EditText can scroll
            // its own text; ACTION_UP hands control back. Returning false leaves normal touch
            // handling to the EditText.
            etContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    return false;
                }
            });
            etContent.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    rl_copy.setVisibility(View.GONE);
                }
            });

            // Returning true consumes the long press, so only the custom copy/paste bar appears.
            etContent.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    rl_copy.setVisibility(View.VISIBLE);
                    return true;
                }
            });
            tvGo = (TextView) view.findViewById(R.id.tv_go);
            tv_copy = (TextView) view.findViewById(R.id.tv_copy);
            tv_paste = (TextView) view.findViewById(R.id.tv_paste);
            noScrollgridview = (NoScrollGridView) view.findViewById(R.id.noScrollgridview);
            tv_img = (TextView) view.findViewById(R.id.tv_img);
            tv_quanping = (TextView) view.findViewById(R.id.tv_quanping);
            LinearLayout ll_gone = (LinearLayout) view.findViewById(R.id.ll_gone);
            ll_gone.setVisibility(View.GONE);
            ll_noScrollgridview = (LinearLayout) view.findViewById(R.id.ll_noScrollgridview);
            rl_file = (RelativeLayout) view.findViewById(R.id.rl_file);
            tv_file = (TextView) view.findViewById(R.id.tv_file);
            tv_file_number = (TextView) view.findViewById(R.id.tv_file_number);
            parent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    rl_copy.setVisibility(View.GONE);
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });
            tv_paste.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setPaste();
                }
            });
            tv_copy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(etContent.getText().toString().trim()); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                    showToast("已复制输入框内容到粘贴板");
                }
            });
            initUploadDialog();
        }
        etContent.setText("");
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        // Rebound on every open. setClickable(false) blocks double sends, and the button becomes
        // clickable again on empty input or when the request finishes.
        tvGo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CINAPP.getInstance().logE("YanZi", images.size() + ", etContent = " + TextUtils.isEmpty(etContent.getText().toString()));
                tvGo.setClickable(false);
                if (TextUtils.isEmpty(etContent.getText().toString()) && images.size() <= 0) {
                    showToast("说点什么吧");
                    tvGo.setClickable(true);
                } else {
                    addComment();// 添加评论信息
                    rl_copy.setVisibility(View.GONE);
                }
            }

        });
        ll_addCommentPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        addCommentPop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        tv_file_number.setVisibility(View.GONE);
        selectFileList = new ArrayList<>();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                imm.showSoftInput(etContent, InputMethodManager.RESULT_SHOWN);
            }
        }, 200);
    }

    //设置粘贴板内容到输入框
    private void setPaste() {
        // Inserts the first clipboard item's text at the cursor, then moves the cursor to the end:
        // pasting X into abc|def gives abcXdef with the cursor at 7. An empty clipboard clears the
        // input.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cmb.getPrimaryClip(); //获取ClipData
        if (clipData != null && clipData.getItemCount() > 0) { //从数据集中获取（粘贴）第一条文本数据
            CharSequence text = clipData.getItemAt(0).getText();
            // 插入到光标位置
            int index = etContent.getSelectionStart();
            Editable edit = etContent.getText();
            edit.insert(index, text);
            etContent.setSelection(etContent.getText().toString().length());

        } else {
            etContent.setText("");
        }
        rl_copy.setVisibility(View.GONE);

    }

    /**
     * Posts the comment text unchanged as msg, plus cid when it is non-zero. tvGo stays disabled
     * until the response or error arrives. Success hides the keyboard, closes the popup and
     * reloads page 1 of the comments; a parse failure goes to showErrorMsg.
     */
    private void addComment() {
        CINAPP.getInstance().logE("addComment imgs = " + imgs);
        if (tvGo != null) {
            tvGo.setEnabled(false);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apptop.forum.example/index.php/api/Home_Blog/createComment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("addComment arg0 = " + arg0);
                        ReturnData resultData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (resultData == null) {
                            showErrorMsg();
                        } else if (resultData != null && resultData.getCode() == Constant.Success) {
                            showToast(resultData.getMsg());
                            // 隐藏输入法键盘
                            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                            addCommentPop.dismiss();
                            ll_addCommentPop.clearAnimation();// 关闭动画背景
                            refreshType = 1;
                            page = 1;
                            getPostCommentList();
                        } else {
                            showToast(resultData.getMsg());
                        }
                        tvGo.setClickable(true);
                        if (tvGo != null) {
                            tvGo.setEnabled(true);
                        }
                    }
                }, new Response.ErrorListener() {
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
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("blogid", blogid + "");
                map.put("msg", etContent.getText().toString());
                if (cid != 0) {
                    map.put("cid", cid + "");
                }
                CINAPP.getInstance().logE("addComment", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 显示粘贴弹窗
     */
    public void show() {
        // Positions pasteWindow above the selection start. x is the character's horizontal offset
        // plus etContent's window x, and y is its line top plus window y minus mHeight. A
        // non-positive x and a negative y become 16, and x is pulled left when x + mWidth passes
        // the screen width: with width 1080, mWidth 200 and x 950, x becomes 1080 - 200 - 16 =
        // 864. The window is shown 50 px below y.
        etContent.getLocationInWindow(mTempCoors);
        Layout layout = etContent.getLayout();
        int x = (int) layout.getPrimaryHorizontal(mSelectionInfo.mStart) + mTempCoors[0];
        int y = layout.getLineTop(layout.getLineForOffset(mSelectionInfo.mStart)) + mTempCoors[1] - mHeight;
        if (x <= 0) {
            x = 16;
        }
        if (y < 0) {
            y = 16;
        }
        //避免粘贴弹窗跑到最右
        if (x + mWidth > TextLayoutUtil.getScreenWidth(mContext)) {
            x = TextLayoutUtil.getScreenWidth(mContext) - mWidth - 16;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pasteWindow.setElevation(8);
        }
        pasteWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.NO_GRAVITY, x, y + 50);
        CINAPP.getInstance().logE("粘贴位置", x + "   " + y + "");
    }

    /**
     * Cancelling only raises isPdCancel; outside taps don't cancel.
     */
    private void initUploadDialog() {
        pdUpload = new ProgressDialog(this);
        pdUpload.setCanceledOnTouchOutside(false);
        pdUpload.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                isPdCancel = true;
            }
        });
        pdUpload.setMessage("上传中...");
    }

    /**
     * 注销EventBus并释放WebView
     */
    @Override
    public void onDestroy() {
        // Unregisters from EventBus, then blanks the WebView, clears its history, detaches it
        // before destroy and nulls the field, so later null checks skip it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Sticky with ThreadMode.POSTING, so despite the name it runs on the poster's thread, and on
     * registration it also receives the last sticky FirstEvent. Only newtokenchongxinhuoqu
     * triggers a reload of the detail and comments.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        String msg = event.getMsg();
        if (msg.equals("newtokenchongxinhuoqu")) {
            getPostInfo();
            getPostCommentList();
        }
    }

    /**
     * Built once. Retry dismisses it and then either loads the detail and comments or, if still
     * offline, shows it again.
     */
    private void showNoNetDialog() {
        if (noNetDialog == null) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dalog_alert, null);
            TextView title = (TextView) view.findViewById(R.id.dialog_title);
            TextView btn1 = (TextView) view.findViewById(R.id.dialog_btn_cancel);
            title.setText("当前网络不可用");
            btn1.setText("重试");
            builder.setView(view);
            noNetDialog = builder.create();
            btn1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    noNetDialog.dismiss();
                    if (MyTool.isNetworkConnected(UserInfoLogActivity.this)) {
                        getPostInfo();
                        getPostCommentList();
                    } else {
                        showNoNetDialog();
                    }
                }
            });
        }
        noNetDialog.show();
    }

    /**
     * Posts the digest flag for blogid: is_collect 1 is sent as 2 and anything else as 1. The
     * outcome is only toasted.
     */
    private void digestPost(final int is_collect) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://apptop.forum.example/index.php/api/topic_post/digest_post",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE(TAG, "setTop", s);
                        ReturnData result = MyTool.GsonToBean(s, ReturnData.class);
                        if (result == null) {
                            showToast(getResources().getString(R.string.error_message));
                            return;
                        }
                        if (result.getCode() == Constant.Success) {
                            showToast(result.getMsg());

                        } else {
                            try {
                                showToast(result.getMsg());
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE(TAG, "setTop", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("tid", blogid + "");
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
        requestQueue.add(request);
    }

    /**
     * 删除日志
     */
    private void deletePost() {
        // Deletes the log. On success it toasts, posts userlog_Refresh and closes this screen.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://apptop.forum.example/index.php/api/Home_Blog/deleteBlog", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE(TAG, "deletePost", response);

                ReturnData resultData = MyTool.GsonToBean(response, ReturnData.class);
                if (resultData == null) {
                    showToast(getResources().getString(R.string.error_message));
                    return;
                }
                if (resultData.getCode() == Constant.Success) {
                    showToast(resultData.getMsg());
                    EventBus.getDefault().post(new FirstEvent("userlog_Refresh", "0"));
                    finish();

                } else {
                    try {
                        showToast(resultData.getMsg());
                    } catch (Exception e) {
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE(TAG, "deletePost", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("blogid", blogid + "");
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("deletePost ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 删除评论
     */
    private void del_comment(final int cid) {
        // Deletes comment cid of blogid. Success reloads page 1 of the comments only, not the
        // detail, so the header counts keep their values until the next detail load.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://apptop.forum.example/index.php/api/Home_Blog/deleteComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE(TAG, "del_comment", response);

                ReturnData resultData = MyTool.GsonToBean(response, ReturnData.class);
                if (resultData == null) {
                    showToast(getResources().getString(R.string.error_message));
                    return;
                }
                if (resultData.getCode() == Constant.Success) {
                    showToast(resultData.getMsg());
                    refreshType = 1;
                    page = 1;
                    getPostCommentList();
                } else {
                    showToast(resultData.getMsg());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE(TAG, "del_comment", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("res_uid", res_uid + "");
                map.put("cid", cid + "");
                map.put("blogid", blogid + "");
                CINAPP.getInstance().logE(TAG, "del_comment = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Paints the preview passed in by the caller before any request, and shows nothing from it
     * when the preview title is empty. Unlike getPostInfo, it sends the body to tv_content
     * whenever it lacks <img, whatever its length, and to the existing WebView otherwise.
     */
    private void initDate() {
        CINAPP.getInstance().logE("UserInfoLogActivity == initDate title =" + mInitPostData.getTitle() + ", replies =" + mInitPostData.getReplies() + ", views =" + mInitPostData.getViews() + ", username =" + mInitPostData.getUsername()
                + ", avatar =" + mInitPostData.getAvatar() + ", ctime =" + mInitPostData.getCtime() + ", is_verify =" + mInitPostData.getIs_verify()
                + ", verify_title =" + mInitPostData.getVerify_title());
        if (TextUtils.isEmpty(mInitPostData.getTitle())) {
            return;
        }

        tvTitle.setText(mInitPostData.getTitle());
        post_title.setText(mInitPostData.getTitle());
        // A long press on the title copies it; the listener exists only when a preview title was
        // present.
        post_title.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(post_title.getText().toString().trim()); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                showToast("已复制");
                return false;
            }
        });
        tv_auther.setText(mInitPostData.getUsername());
        main_tv_auther.setText(mInitPostData.getUsername());
        if (TextUtils.isEmpty(mInitPostData.getVerify_title())) {
            tv_time.setText(mInitPostData.getCtime());
        } else {
            tv_time.setText(mInitPostData.getCtime());
        }
        ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), img_main, MyTool.getImageOptions());
        main_tv_time.setText(mInitPostData.getCtime() + " \uff65 阅" + mInitPostData.getViews() + " \uff65 评" + mInitPostData.getReplies());
        ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), main_img_main, MyTool.getImageOptions());
        if (mInitPostData.getIs_verify() == 1) {
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mInitPostData.getVerify_title())) {
            tv_renzheng1.setText(mInitPostData.getVerify_title());
            tv_top_renzheng1.setText(mInitPostData.getVerify_title());
            tv_renzheng1.setVisibility(View.VISIBLE);
            tv_top_renzheng1.setVisibility(View.VISIBLE);
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        } else {
            tv_renzheng1.setVisibility(View.INVISIBLE);
            tv_top_renzheng1.setVisibility(View.GONE);
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }

        // A missing preview message is stored as "", which getPostInfo reads as the signal to
        // render the body itself.
        if (mInitPostData.getMessage() == null || TextUtils.isEmpty(mInitPostData.getMessage())) {
            mInitPostData.setMessage("");
        } else {
            String message = mInitPostData.getMessage().toString();
            if (!message.toString().contains("<img")) {
                tv_content.setText(getClickableHtmlInfo(message));
                tv_content.setVisibility(View.VISIBLE);
                fl_content.setVisibility(View.GONE);
                CINAPP.getInstance().logE(TAG, "tv_content ", " load");
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tv_content.setVisibility(View.GONE);
                fl_content.setVisibility(View.VISIBLE);
                String content_text = message.replaceAll("href=\"forum.php", "href=\"https://app.forum.example/forum.php")
                        .replaceAll("href=\"home.php", "href=\"https://app.forum.example/home.php");
                CINAPP.getInstance().logE(TAG, "content_text = " + content_text);
                content_text = MyTool.readAssetsFile(UserInfoLogActivity.this, "style_1_common.css") + content_text;
                getPicsFromContent(content_text);
                if (webView != null) {
                    webView.loadDataWithBaseURL(null, getHtmlData(content_text), "text/html",
                            "utf-8", null);
                    webView.setVisibility(View.VISIBLE);
                }
            }
            load_more = 1;
        }
    }

    /**
     * 平滑滚动到指定位置
     *
     * @param manager
     * @param n
     */
    private void smoothMoveToPosition(RecyclerView manager, int n) {
        // Handles three cases against the attached children. A target above them uses
        // smoothScrollToPosition. An attached target scrolls by its child's top, aligning it with
        // the list top. A target below them uses smoothScrollToPosition and records mToPosition
        // and mShouldScroll. With positions 3 to 8 attached, n = 5 scrolls by child 2's top.
        int firstItem = manager.getChildLayoutPosition(manager.getChildAt(0));
        int lastItem = manager.getChildLayoutPosition(manager.getChildAt(manager.getChildCount() - 1));
        if (n < firstItem) {
            manager.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            int movePosition = n - firstItem;
            if (movePosition >= 0 && movePosition < manager.getChildCount()) {
                int top = manager.getChildAt(movePosition).getTop();
                manager.smoothScrollBy(0, top);
            }
        } else {
            manager.smoothScrollToPosition(n);
            mToPosition = n;
            mShouldScroll = true;
        }
    }

    /**
     * 从webview加载的内容中获取图片地址列表， 并供图片展示。
     *
     * @param html
     */
    private void getPicsFromContent(String html) {
        // Rebuilds picsFromContent from html. p_img finds img tags, p_src picks out a src written
        // with one space after the equals sign, and the prefix and single quotes are stripped, so
        // <img src= 'a.jpg'> yields a.jpg.
        picsFromContent.clear();
        Pattern p_img = Pattern.compile("<\\s*img\\s+[^>]*?src\\s*=\\s*['\"](.*?)['\"]\\s*" + "(alt=['\"](.*?)['\"])?" + "[^>]*?\\/?\\s*>");//仅匹配图片的正则
        Pattern p_src = Pattern.compile("(src|SRC)= (\"|')(.*?)(\"|')");//仅匹配图片地址的正则
        Matcher m = p_img.matcher(html);
        String src1 = "";
        while (m.find()) {
            Matcher m2 = p_src.matcher(m.group());
            if (m2.find()) {
                src1 = m2.group();
                picsFromContent.add(src1.replaceAll("src= '", "").replaceAll("'", ""));
            }
        }
    }

    /**
     * 获取被点击图片的位置
     *
     * @param url
     */
    private int getPicsPosition(String url) {
        // Returns the first index whose stored source contains url, or -1; a stored a.jpg matches
        // a click on a.jpg.
        int position = -1;
        if (picsFromContent.size() == 0) {
            return position;
        }
        CINAPP.getInstance().logE(" url ==", url);
        for (int i = 0; i < (picsFromContent.size()); i++) {
            CINAPP.getInstance().logE(picsFromContent.get(i).equals(url) + " Pattern.compile  ==", picsFromContent.get(i));
            if (picsFromContent.get(i).contains(url)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 列表描述
     *
     * @param html
     * @return
     */
    private CharSequence getClickableHtml(String html) {
        // Turns HTML into text whose links open SearchNewActivity_ with the link's key query
        // parameter; setLinkClickable lays the new span over each URLSpan.
        CINAPP.getInstance().logE("getClickableHtml html = " + html);
        Spanned spannedText = Html.fromHtml(html);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannedText);
        URLSpan[] urls = spannableStringBuilder.getSpans(0, spannedText.length(), URLSpan.class);
        for (int i = 0; i < urls.length; i++) {
            if (i < urls.length - 1) {
                setLinkClickable(spannableStringBuilder, urls[i], false);
            } else {
                setLinkClickable(spannableStringBuilder, urls[i], true);
            }
        }
        return spannableStringBuilder;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, boolean istop) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = urlSpan.getURL();
                Uri uri = Uri.parse(url);
                String key = uri.getQueryParameter("key");
                SearchNewActivity_.intent(UserInfoLogActivity.this).keyTag(key).start();
                CINAPP.getInstance().logE("setLinkClickable url = " + url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {// 点击事件去除下划线
                // Search links are drawn in color_526d95 without underline.
                ds.setColor(getResources().getColor(R.color.color_526d95));
                ds.setUnderlineText(false);
            }

        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Wraps the body in a fixed page with a device-width viewport, images capped at 100% width,
     * and a set body margin, font size, color and line height.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<!--?xml version=\"1.0\" encoding=\"utf-8\"?--><html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"retina\"><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}body {margin:10px;font-size: 17px !important;color:#222222 !important;line-height:30px !important;}</style></head><body>";
        String end = "</body></html>";
        bodyHTML = head + bodyHTML + end;
        CINAPP.getInstance().logE("html = " + bodyHTML);
        return bodyHTML;
    }

    /**
     * Replaces a URLSpan with a span that routes the link inside the app. Site links are tried
     * first (viewthread with tid, space with uid, thread-N paths), returning once one is handled.
     * Then routing goes by mod: space, redirect with findpost, viewthread and the spacecp marker;
     * otherwise an id and m pair starts video playback. Opaque URIs such as tel: make
     * getQueryParameter throw, and the catch sends tel, sms/mms and mailto to the system apps.
     */
    private void setLinkInfoClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, boolean istop) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = urlSpan.getURL();
                CINAPP.getInstance().logE("url = " + url);
                try {
                    Uri uri = Uri.parse(url);
                    String mod = uri.getQueryParameter("mod");
                    int user_id;
                    if ((url.indexOf("forum.example") != -1)
                            || (url.indexOf("3qk.easyvaas.com") != -1)) {
                        String tid_str = uri.getQueryParameter("tid");
                        String uid = uri.getQueryParameter("uid");
                        if (mod != null && "viewthread".equals(mod) && tid_str != null) {// 文章详情
                            int tid = Integer
                                    .parseInt(tid_str);
                            intent = new Intent(UserInfoLogActivity.this,
                                    UserInfoLogActivity.class);
                            intent.putExtra("pid", tid);
                            startActivity(intent);
                            return;
                        } else if (mod != null && "space".equals(mod) && uid != null) { // 用户信息
                            user_id = Integer.parseInt(uid);
                            Intent intent = new Intent(UserInfoLogActivity.this, UserInfoActivity.class);
                            intent.putExtra("user_id", user_id);
                            intent.putExtra("title", "主页");
                            startActivity(intent);
                            return;
                        } else if ((url.indexOf("bbs.forum.example/thread-") > 0)
                                && url.endsWith("-1-1.html")) {// 文章详情
                            String m_tid = url.substring(
                                    url.indexOf("bbs.forum.example/thread-") + 25,
                                    url.indexOf("-1-1.html"));
                            if (m_tid != null && m_tid.length() > 0) {
                                int tid = Integer.parseInt(m_tid);
                                if (tid > 0) {
                                    intent = new Intent(UserInfoLogActivity.this,
                                            UserInfoLogActivity.class);
                                    intent.putExtra("pid", tid);
                                    startActivity(intent);
                                    CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                    return;
                                }
                            }
                        } else if ((url.indexOf("bbs.forum.example/thread-") > 0)
                                && url.endsWith("-2-1.html")) {
                            String m_tid = url.substring(
                                    url.indexOf("bbs.forum.example/thread-") + 25,
                                    url.indexOf("-2-1.html"));
                            if (m_tid != null && m_tid.length() > 0) {
                                int tid = Integer.parseInt(m_tid);
                                if (tid > 0) {
                                    intent = new Intent(UserInfoLogActivity.this,
                                            UserInfoLogActivity.class);
                                    intent.putExtra("pid", tid);
                                    startActivity(intent);
                                    CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                    return;
                                }
                            }
                        }
                    }
                    // Reached when the site routing above returned nothing, including site links
                    // whose checks failed.
                    String goto2 = uri.getQueryParameter("goto");
                    String id = uri.getQueryParameter("id");
                    String m = uri.getQueryParameter("m");
                    if (mod != null) {

                        if ("space".equals(mod)) {
                            String uid = uri.getQueryParameter("uid");
                            if (uid != null && !"".equals(uid)) {
                                url = "https://app.forum.example/index.php/topic/friend/user_info/user_id/"
                                        + uid + "/from_uid/" + CINAPP.getInstance().getUId();
                                Intent intent = new Intent(mContext, UserInfoActivity.class);
                                intent.putExtra("user_id", Integer.parseInt(uid));
                                intent.putExtra("title", "主页");
                                mContext.startActivity(intent);
                            }
                        } else if ("redirect".equals(mod) && "findpost".equals(goto2)) {
                            String ptid = uri.getQueryParameter("ptid");
                            if (ptid != null && !"".equals(ptid)) {
                                Intent intent = new Intent(mContext, UserInfoLogActivity.class);
                                intent.putExtra("pid", Integer.parseInt(ptid));
                                mContext.startActivity(intent);
                            }
                        } else if ("viewthread".equals(mod)) {
                            String tid_str = uri.getQueryParameter("tid");
                            if (tid_str != null && !"".equals(tid_str)) {
                                Intent intent = new Intent(mContext, UserInfoLogActivity.class);
                                intent.putExtra("pid", Integer.parseInt(tid_str));
                                mContext.startActivity(intent);
                            }
                        } else if ("spacecp".equals(mod) && url.indexOf("&id=nimba_verify:config") > 0) {//认证调用
                            // The spacecp route opens Ruzhu_TouxianActivity unless do is com.
                            String doStr = uri.getQueryParameter("do");
                            if (doStr == null || !"com".equals(doStr)) {
                                Intent intent = new Intent(mContext, Ruzhu_TouxianActivity.class);
                                mContext.startActivity(intent);
                            }
                        }
                    } else if (id != null) {
                        if (id != null && m != null) {
                            // id fn_video with m play opens VideoSwitchActivity at the numeric
                            // playid, with fixed extras position 0 and classid 7.
                            if ("fn_video".equals(id) && "play".equals(m)) {
                                String tid_str = uri.getQueryParameter("playid");
                                if (tid_str != null && !"".equals(tid_str)) {
                                    Intent intent = new Intent(mContext, VideoSwitchActivity.class);
                                    intent.putExtra("position", 0);
                                    intent.putExtra("classid", 7);
                                    intent.putExtra("FromDeepLink", 1);
                                    intent.putExtra("playid", Integer.parseInt(tid_str));
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    if (url.startsWith("tel:")) {//跳转拨打电话界面
                        Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(it);
                    } else if (url.startsWith("sms:") || url.startsWith("smsto:")
                            || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                        //跳转发短信，系统自带信息界面
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(it);
                    } else if (url.startsWith("mailto:")) {
                        //启动邮件客户端
                        Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        startActivity(it);
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // These links are drawn in color_login and underlined, unlike the search links.
                ds.setColor(mContext.getResources().getColor(R.color.color_login));
                //设置下划线
                ds.setUnderlineText(true);
            }

        };
        // The URLSpan is removed so that only the new span reacts to taps; the new span keeps the
        // old range and flags.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Used for log bodies in tv_content: parses the HTML and converts every URL span through
     * setLinkInfoClickable.
     */
    private CharSequence getClickableHtmlInfo(String html) {
        Spanned spannedText = Html.fromHtml(html);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannedText);
        URLSpan[] urls = spannableStringBuilder.getSpans(0, spannedText.length(), URLSpan.class);
        for (int i = 0; i < urls.length; i++) {
            if (i < urls.length - 1) {
                setLinkInfoClickable(spannableStringBuilder, urls[i], false);
            } else {
                setLinkInfoClickable(spannableStringBuilder, urls[i], true);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * 从评论内容中获取图片地址列表， 并供图片展示。
     *
     * @param html
     */
    private void getPicsFromCommon(String html) {
        // Same extraction as getPicsFromContent, but it appends to picsFromCommon without
        // clearing, so callers clear the list first.
        Pattern p_img = Pattern.compile("<\\s*img\\s+[^>]*?src\\s*=\\s*['\"](.*?)['\"]\\s*" + "(alt=['\"](.*?)['\"])?" + "[^>]*?\\/?\\s*>");//仅匹配图片的正则
        Pattern p_src = Pattern.compile("(src|SRC)= (\"|')(.*?)(\"|')");//仅匹配图片地址的正则
        Matcher m = p_img.matcher(html);
        String src1 = "";
        while (m.find()) {
            Matcher m2 = p_src.matcher(m.group());
            if (m2.find()) {
                src1 = m2.group();
                picsFromCommon.add(src1.replaceAll("src= '", "").replaceAll("'", ""));
            }
        }
    }

    private void gotoAutherPage(LogDetailData data) {
    }

    /**
     * Compares ll_content's screen y with titleLocation[1]. At or above it, the top author bar
     * shows and search hides; below it, the reverse. Visibility is checked first, so views change
     * only when the state flips. With the title captured at y 300, a body at 250 shows the bar and
     * one at 320 hides it. The runnable re-posts itself on webView every 200 ms while isShowCount
     * is at most 5.
     */
    public Runnable setHeaderVisible = new Runnable() {

        @Override
        public void run() {
            int[] location = new int[2];
            ll_content.getLocationOnScreen(location);
            if ((location[1] <= titleLocation[1])) {
                CINAPP.getInstance().logE(TAG, isShowCount + " onScroll VISIBLE " + location[1]);
                if (main_rl_auther.getVisibility() == View.GONE) {
                    main_rl_auther.setVisibility(View.VISIBLE);
                    tv_right1.setVisibility(View.GONE);
                }
            } else if ((location[1]) > titleLocation[1]) {
                CINAPP.getInstance().logE(TAG, isShowCount + " onScroll GONE " + location[1]);
                if (main_rl_auther.getVisibility() == View.VISIBLE) {
                    main_rl_auther.setVisibility(View.GONE);
                    tv_right1.setVisibility(View.VISIBLE);
                }
            }
            if (isShowCount <= 5 && webView != null) {
                webView.postDelayed(setHeaderVisible, 200);
            }
            isShowCount++;
        }
    };

}
