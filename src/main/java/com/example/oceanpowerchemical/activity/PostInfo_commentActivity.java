/*
 * Shows one reply from a discussion thread as a header, lists the replies posted under it page by
 * page, and lets the user answer, like, pingfen, edit or delete them. onCreate reads the reply
 * (mCommentData) from the intent. init then builds the RecyclerView, the header and the adapter,
 * and getPostCommentList fills mData through Volley. After each successful write the list reloads
 * from page 1 (page and refreshType are reset first). The reply composer popup collects text plus
 * images and files uploaded through the OSS client into images and selectFileList, with
 * uploadCount tracking unfinished uploads. Nearly every request and URL reads mCommentData, so the
 * intent must carry it before anything else runs.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ImageGridGeneralAdapter;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.adapter.PingfenListAdapter;
import com.example.oceanpowerchemical.adapter.PostComment_DianpingAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.AdvData;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostDashangList;
import com.example.oceanpowerchemical.json.GetPostPingfenList;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 回复详情
 */
public class PostInfo_commentActivity extends SlidingAllActivity implements View.OnClickListener , SwipeRefreshLayout.OnRefreshListener {
    /**
     * Passed as the first argument to CINAPP.logE in most log calls here, so this screen's entries
     * share one prefix.
     */
    public static final String TAG = "-- PostInfo_commentActivity -- ";
    public int scrWidth;
    public int type = 0;
    public PopupWindow manage_pop = null;
    public String title;
    public int pid;
    public android.app.ProgressDialog pd;
    public TextView tv_nodata;
    public LinearLayout ll_nodata;
    @BindView(R.id.mainLayout)
    public RelativeLayout mainLayout;
    public Dialog commentEditDialog;
    public GetPostCommentList.DataBean mCommentData;
    public PopupWindow addCommentPop = null;
    public PingfenListAdapter mPingfenListAdapter;
    public LinearLayout ll_addCommentPop;
    //评论
    public RelativeLayout parent;
    public LinearLayout ll_noScrollgridview;
    public TextView tvGo;
    public TextView tv_img;
    public EditText etContent;
    public NoScrollGridView noScrollgridview;
    public AdvData.DataBean mAdvDataBean;
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    public RequestQueue requestQueue;
    public PostComment_DianpingAdapter mPostCommentAdapter;
    /**
     * One-based page number appended to the reply-list URL. Pull-to-refresh and every successful
     * write set it back to 1, and load-more increments it before requesting.
     */
    public int page = 1;
    /**
     * Read from the "tid" extra, defaulting to 0. It is only passed through as the second argument
     * of the public addComment.
     */
    public int t_id;
    public Intent intent;
    //评分
    public Dialog pinfenDialog;
    public EditText et_pingfen, et_liyou;
    public TextView pingfen_tv_ok;
    /**
     * The list given to PostComment_DianpingAdapter in its constructor and again through
     * setNewData, so the adapter and the click handlers work on the same list object. Item clicks
     * index into it by the position the adapter reports.
     */
    public List<GetPostCommentList.DataBean> mData = new ArrayList<>();
    public Dialog pingfenListDialog;
    public TextView ping_hint;
    public TextView tv_quanping;
    public ListView pingfen_listview;
    public List<GetPostPingfenList.DataDataBean> pingfenListData = new ArrayList<>();
    //打赏
    public Dialog dashangDialog, dashanListListDialog;
    public TextView dialog_close, dialog_btn_chongzhi1, dialog_btn_close1;
    public TextView dashang_tv_ok;
    public EditText et_dashang;
    public TextView tv_nodashangdata;
    public ListView dashang_listview;
    public List<GetPostDashangList.DataDataBean> dashangListData = new ArrayList<>();
    public List<RadioGroup> mRadioGroup = new ArrayList<>();
    public Dialog closeDialog;
    public String dashang = "";
    public int oldWebHeight;
    public int oldHeight = 0;
    public int isShowCount = 0;
    public RoundImageView icon_comment;
    public ImageView img_sign;
    public RelativeLayout rl_file;
    public TextView tv_user_name, tv_credit_sum, tv_more, tv_sign1, tv_time, tv_recomment, tv_zan;
    public String[] word = {"说得真好", "不错，赞一个", "给力", "有才", "不错，支持下"};
    public NoScrollGridView gv_img;
    public LittleImageGridAdapter imageGridAdapter;
    /**
     * The target of the next pingfen, where -1 means not chosen. The edit dialog sets both fields
     * from the comment it was opened for. When pingfen_to_uid is still negative, showPingfenDialog
     * falls back to the header comment's uid.
     */
    public int pingfen_pid = -1;
    public int pingfen_to_uid = -1;
    public EditText editText;
    public ProgressDialog pdUpload;
    public TextView tv_floor;
    public int isMyComment = 0;
    public LinearLayout ll_webView;

    public Dialog zhongjiangDialog;
    public int zhongJiangFlag = 0;

    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
    /**
     * Set in onCreate to a third of the screen width after subtracting 60, e.g. 1080 gives (1080 -
     * 60) / 3 = 340. The header grid receives it as is, and the list adapter receives it after
     * dp2px.
     */
    public int imgwidth;
    public int imgheight;
    public String img = "";
    public InputMethodManager imm;
    public TextView tv_file, tv_file_number;
    public Dialog filePriceDialog;
    public Dialog commentDelDialog;
    /**
     * Counts uploads still running. Each OSS completion, success or failure, subtracts one, and
     * the completion that brings it to 0 or below cancels pdUpload.
     */
    public int uploadCount = 0;
    /**
     * Set to false before every upload batch. A failure that leaves uploads pending returns early
     * without a toast only while this is true.
     */
    public boolean isPdCancel = false;
    /**
     * Images uploaded for the reply being written. The OSS success callback appends to it, each
     * opening of the composer clears it, and the send button serializes it into the "pics"
     * parameter.
     */
    public List<ImageGridData.Images> images = new ArrayList<ImageGridData.Images>();
    /**
     * Attachments uploaded for the current reply. The composer replaces it with a new list on
     * every opening, and getParams turns its entries into the "fujian" JSON.
     */
    public List<SelectMediaData> selectFileList = new ArrayList<SelectMediaData>();//选中的文件

    /**
     * Filled asynchronously by the FMAgent callback. Until that callback fires, addComment sends
     * "null" as black_box, because null + "" concatenates to that text.
     */
    public String tdBlackBox;

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right1)
    public TextView tv_right1;
    @BindView(R.id.img_right)
    public ImageView imgRight;

    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    /**
     * 2 makes the next list response append to the adapter (load-more). Any other value makes it
     * replace mData.
     */
    public int refreshType;
    /**
     * The latest getScoreBase result. showPingfenDialog reads it for the hint text and substitutes
     * an empty bean when no response has arrived yet.
     */
    public RemainCreditData.DataBean mRemainCreditData;
    /**
     * Inflated from comments_header in init, filled by initHeader, then added to the adapter as a
     * header so it scrolls together with the replies.
     */
    public View headView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_info_comment);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // ADJUST_RESIZE shrinks the window when the keyboard appears, so the bottom composer stays
        // visible. STATE_HIDDEN keeps the keyboard closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must follow setContentView: the @BindView fields are looked up in the inflated layout,
        // and init uses tvTitle, rvList and mRefreshLayout right away.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        title = getIntent().getStringExtra("title");
        pid = getIntent().getIntExtra("pid", -1);
        t_id = getIntent().getIntExtra("tid", 0);

        type = getIntent().getIntExtra("type", 0);
        // Required extra. The next line, initHeader and every request URL call methods on this
        // bean, so the launching intent must put a GetPostCommentList.DataBean under "comment".
        mCommentData = (GetPostCommentList.DataBean) getIntent().getSerializableExtra("comment");
        CINAPP.getInstance().logE(TAG, "comment_id = " + mCommentData.getUsername());
        scrWidth = WindowUtils.getAndroiodScreenWidth(PostInfo_commentActivity.this);
        imgwidth = scrWidth;
        imgheight = WindowUtils.getAndroiodScreenHeight(PostInfo_commentActivity.this);

        // Worked example: a 720-pixel-wide screen gives (720 - 60) / 3 = 220. The screen height
        // stored just above is not part of this result.
        imgwidth = (imgwidth - 60) / 3;
        // Order matters: initHeader inside init reads mCommentData and imgwidth, and
        // getPostCommentList's response fills the adapter that init creates.
        init();
        getPostCommentList();
        getScoreBase();
        // Starts the asynchronous FMAgent lookup whose result later becomes the black_box
        // parameter of a reply.
        initZenbeDex();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A logged-in user (uid not -1) gets the composer opened automatically, replying to the
        // header comment. The call is posted 500 ms later, so it runs after onCreate has returned,
        // imm is assigned and mainLayout is on screen for showAtLocation.
        if (CINAPP.getInstance().getUId() != -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addComment(mCommentData.getTid() + "", "" + t_id, "" + mCommentData.getPid());
                }
            }, 500);
        }
    }

    /**
     * 初始化数据
     */
    private void init() {
        // This loading dialog is dismissed by either callback of getPostCommentList, so the first
        // list request must always be issued after it.
        AndroidTool.showLoadDialog(PostInfo_commentActivity.this);
        tvTitle.setText("回复详情");
        tvTitle.setVisibility(View.VISIBLE);
        tv_right1.setVisibility(View.GONE);
        imgRight.setVisibility(View.GONE);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshType = 1;
                page = 1;

            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(PostInfo_commentActivity.this));
        // rvList's parent is passed only so the header's layout params can be resolved.
        // attachToRoot is false because addHeaderView attaches the view to the adapter.
        headView = getLayoutInflater().inflate(R.layout.comments_header,
                (ViewGroup) rvList.getParent(), false);
        initHeader();
        mPostCommentAdapter = new PostComment_DianpingAdapter(PostInfo_commentActivity.this, WindowUtils.dp2px(getApplicationContext(), imgwidth), mData);
        mPostCommentAdapter.setIsZixun(2);
        // Load-more sets refreshType to 2 before requesting the next page, so the response appends
        // instead of replacing. BaseQuickAdapter calls this when rvList scrolls to its end.
        mPostCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                refreshType = 2;
                page = page + 1;
                getPostCommentList();
            }
        }, rvList);
        // Separates items with a 10 dp white gap, with the height converted to pixels through
        // dp2px.
        rvList.addItemDecoration(new RecyclerViewDivider(
                getApplicationContext(), LinearLayoutManager.VERTICAL, WindowUtils.dp2px(getApplicationContext(), 10),
                ContextCompat.getColor(getApplicationContext(), R.color.white)));
        rvList.setAdapter(mPostCommentAdapter);
        // The header is attached after setAdapter. It stays at the top of the list and is counted
        // apart from mData.
        mPostCommentAdapter.addHeaderView(headView);
        // Pull-to-refresh returns to page 1 and reloads. Because refreshType is 1, the response
        // clears mData and refills it.
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshType = 1;
                page = 1;
                getPostCommentList();
            }
        });

        // Item buttons are told apart by view id, and position selects the reply in mData.
        // Returning false tells the adapter the click was not consumed.
        mPostCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.icon_comment: //头像
                    case R.id.tv_user_name: //昵称
                        gotoAutherPage(mData.get(position).getUid(), 111);
                        break;
                    case R.id.tv_credit_sum: //评分列表
                        intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                        // Opens the pingfen list for this reply's pid in WebDealingActivity, with
                        // request code 0.
                        intent.putExtra("url", "https://app.forum.example/index.php/topic/topic_post/score1.html?pid=" + mData.get(position).getPid());
                        intent.putExtra("title", "评分列表");
                        startActivityForResult(intent, 0);
                        break;
                    case R.id.tv_more: //更多
                        commentEditDialog(mData.get(position));
                        break;
                    case R.id.tv_recomment: //点评
                        // A reply to a list item still uses the header's thread id, but passes the
                        // item's pid as the comment id. Logged-out users go to the login screen
                        // with request code 111.
                        if (CINAPP.getInstance().getUId() != -1) {
                            addComment(mCommentData.getTid() + "", "" + t_id, mData.get(position).getPid() + "");
                        } else {
                            intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                            startActivityForResult(intent, 111);
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        }
                        break;
                    case R.id.tv_zan: //赞
                        // Passes the clicked tv_zan view so addTopicZan can update that row's
                        // count in place, starting from the item's current zannum.
                        addTopicZan(mData.get(position).getUid(), mData.get(position).getPid(), view,mData.get(position).getZannum());
                        break;
                }
                return false;
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds pd as a loading ProgressDialog that ignores outside touches. Its cancel listener does
     * nothing.
     */
    private void initDialog() {
        pd = new android.app.ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        pd.setMessage("正在加载中...");
    }

    /**
     * img_back closes the screen. For rl_comment, a logged-in user gets no action here and a
     * logged-out user is sent to login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_comment:
                if (CINAPP.getInstance().getUId() != -1) {
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                break;
        }
    }

    /**
     * Opens the reply composer. The arguments are the thread id, t_id and the pid of the comment
     * being answered. The PopupWindow and its views are built only on the first call and kept in
     * fields. Every call clears the previous input and rebinds the send button, so one popup
     * serves replies to different comments.
     */
    public void addComment(String c_post_id, String c_t_id, String c_comment_id) {
        if (addCommentPop == null) {
            addCommentPop = new PopupWindow(PostInfo_commentActivity.this);
            View view = getLayoutInflater().inflate(R.layout.ipopwin_add_comment, null);
            ll_addCommentPop = (LinearLayout) view.findViewById(R.id.ll_popup);
            addCommentPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable together with focusable and outsideTouchable lets a touch
            // outside the popup dismiss it.
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            addCommentPop.setOutsideTouchable(true);
            addCommentPop.setContentView(view);
            // INPUT_METHOD_NEEDED lets the popup's EditText take the keyboard, and ADJUST_RESIZE
            // resizes the popup above the keyboard instead of letting it cover the input.
            addCommentPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            addCommentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // However the popup is closed (outside touch, back, or parent tap), the keyboard tied
            // to etContent is hidden through hintPopInput from the base activity.
            addCommentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CINAPP.getInstance().logE("addCommentPop setOnDismissListener = ");
                    hintPopInput(mContext, etContent);
                }
            });
            rl_file = (RelativeLayout) view.findViewById(R.id.rl_file);
            tv_file = (TextView) view.findViewById(R.id.tv_file);
            tv_file_number = (TextView) view.findViewById(R.id.tv_file_number);
            //选择文件
            rl_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    // Multi-select picker returning to onActivityResult with code 333. The maximum
                    // is 9 minus files already attached, e.g. 2 attached allows 7 more. The size
                    // bound is 20971520 = 20 × 1024 × 1024 bytes, applied according to
                    // withIsGreater(false), and only the listed extensions are shown.
                    new LFilePicker()
                            .withActivity(PostInfo_commentActivity.this)
                            .withRequestCode(333)
                            .withTitle("文件选择")
                            .withIconStyle(0)
                            .withMutilyMode(true)
                            .withMaxNum(9 - selectFileList.size())
                            .withStartPath(FileUtils.getDownloadPath())
                            .withNotFoundBooks("至少选择一个文件")
                            .withIsGreater(false)
                            .withFileSize(20971520)
                            .withChooseMode(true)
                            .withFileFilter(new String[]{".txt", ".pdf", ".docx", ".doc", ".ppt", ".xls", ".xlsx", ".zip", ".rar"})
                            .start();
                }
            });
            parent = (RelativeLayout) view.findViewById(R.id.parent);
            etContent = (EditText) view.findViewById(R.id.et_content);
            tvGo = (TextView) view.findViewById(R.id.tv_go);
            noScrollgridview = (NoScrollGridView) view.findViewById(R.id.noScrollgridview);
            tv_img = (TextView) view.findViewById(R.id.tv_img);
            ll_noScrollgridview = view.findViewById(R.id.ll_noScrollgridview);
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();

                }
            });
            // Both entry points are hidden as soon as the popup is built, although their click
            // handlers below stay attached.
            rl_file.setVisibility(View.GONE);
            tv_img.setVisibility(View.GONE);
            initUploadDialog();
            imageGridAdapter = new LittleImageGridAdapter(getApplicationContext(), images);
            noScrollgridview.setAdapter(imageGridAdapter);
            noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Previews the tapped thumbnail by wrapping its uploaded-from path in a single
                    // LocalMedia for PictureSelector.
                    PictureSelector.create(PostInfo_commentActivity.this).externalPicturePreview(0, Arrays.asList(new LocalMedia[]{new LocalMedia(images.get(position).getImgPath(), 0L, 1, "")}));
                }
            });
            tv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    // Opens the gallery with result code 1011, allowing 9 minus the images already
                    // attached, e.g. 4 attached leaves 5.
                    MyTool.openGallery(PostInfo_commentActivity.this, 1, 9 - images.size(), 2, 1011, true, false, 9 - images.size(), 0);
                }
            });
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(images !=null && images.size() >0) {
                        ll_noScrollgridview.setVisibility(View.VISIBLE);
                        tvGo.setEnabled(true);
                    }else {
                        ll_noScrollgridview.setVisibility(View.GONE);
                        if(TextUtils.isEmpty(MyTool.replaceBlank(etContent.getText().toString()))){
                            tvGo.setEnabled(false);
                        }else {
                            tvGo.setEnabled(true);
                        }
                    }
                }
            });
        }

        // Runs on every opening: the previous draft, images and grid are discarded. setText("")
        // also triggers afterTextChanged, which recomputes the button state from the emptied
        // input.
        images.clear();
        ll_noScrollgridview.setVisibility(View.GONE);
        tvGo.setEnabled(false);
        imageGridAdapter.notifyDataSetChanged();
        etContent.setText("");

        // Replaced on every call, so the captured c_post_id, c_t_id and c_comment_id always belong
        // to the comment the composer was last opened for.
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CINAPP.getInstance().logE("YanZi", images.size() + ", etContent = " + TextUtils.isEmpty(etContent.getText().toString()));
                // Made unclickable to absorb double taps. It is restored on the empty-input path
                // below or in addComment's response and error callbacks.
                tvGo.setClickable(false);
                // Only a reply with neither raw text nor images is refused. Text of spaces still
                // passes this check, since it tests the unstripped string.
                if (TextUtils.isEmpty(etContent.getText().toString()) && images.size() <= 0) {
                    showToast("说点什么吧");
                    tvGo.setClickable(true);
                } else {
                    img = "";
                    if (images.size() > 0) {
                        List<FileData> mList = new ArrayList<>();
                        // Builds one FileData (file name, uploaded id) per image, and acts only on
                        // the last iteration. With 3 images, index 2 serializes all three into a
                        // JSON array in img and then sends.
                        for (int i = 0; i < images.size(); i++) {
                            mList.add(new FileData(new File(images.get(i).getImgLocalPath()).getName(), images.get(i).getImgId()));
                            if (i == images.size() - 1) {
                                if (mList.size() > 0) {
                                    Gson gson = new Gson();
                                    img = gson.toJson(mList);
                                }

                                // When attachments exist, the reply goes through
                                // filePriceDialogShow, which collects editText before posting.
                                // Otherwise it is posted directly.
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


                }
            }
        });
        // Slides the inner layout in and pins the popup to the bottom of mainLayout, which needs
        // the activity window to be attached.
        ll_addCommentPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        addCommentPop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        tv_file_number.setVisibility(View.GONE);
        // Starts a new attachment list instead of clearing the old one, so the next upload batch
        // and filePriceDialogShow see only this reply's files.
        selectFileList = new ArrayList<SelectMediaData>();
        // The keyboard is forced open 200 ms later, once the popup and etContent are on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    /**
     * Builds pdUpload, the modal progress dialog shown while uploads run. Outside touches do not
     * close it, and only the upload callbacks cancel it.
     */
    private void initUploadDialog() {
        pdUpload = new android.app.ProgressDialog(this);
        pdUpload.setCanceledOnTouchOutside(false);
        pdUpload.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        pdUpload.setMessage("上传中...");
    }

    /**
     * Posts a reply. imgs is the JSON of uploaded images or "". Attachments, text and black_box
     * are read in getParams, which Volley calls when it builds the request body, so they reflect
     * the state at send time rather than at this call.
     */
    private void addComment(String imgs, String c_post_id, String c_t_id, String c_comment_id) {
        CINAPP.getInstance().logE("addComment imgs = " + imgs);
        if (tvGo != null) {
            // The send button stays disabled until a response or error arrives.
            tvGo.setEnabled(false);
        }
        StringRequest request = new StringRequest(Request.Method.POST, "https://apptop.forum.example/index.php/api/post_comment/addDianpingComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("addComment arg0 = " + arg0);
                // A body that does not parse gives null and a generic error. A success code closes
                // the composer and reloads the list from page 1, so the new reply appears. Any
                // other code shows the server's message and leaves the draft in place.
                ReturnData data = MyTool.GsonToBean(arg0, ReturnData.class);
                if (data == null) {
                    showErrorMsg();
                } else {
                    if (data != null &&
                            data.getCode() == Constant.Success) {
                        showToast(data.getMsg());
                        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                        addCommentPop.dismiss();
                        ll_addCommentPop.clearAnimation();
                        refreshType = 1;
                        page = 1;
                        getPostCommentList();
                    } else {
                        showToast(data.getMsg());
                    }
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
                // Each attachment becomes FileData(name, uploaded id, "10", editText's text, byte
                // length), e.g. a 2048-byte file sends length "2048". Without attachments "fujian"
                // is sent as "".
                List<FileData> mList = new ArrayList<>();
                String imgsTg = "";
                if (editText != null) {
                    imgsTg = editText.getText().toString();
                }

                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        mList.add(new FileData(file.getName(), selectFileList.get(i).getId(), "10", imgsTg, file.length() + ""));
                    }
                }
                String fileImgs = "";
                if (mList.size() > 0) {
                    Gson gson = new Gson();
                    fileImgs = gson.toJson(mList);
                }

                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", c_post_id + "");
                map.put("content", etContent.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // pid is sent only when a comment id was given. The thread id always goes out as
                // tid, taken from c_post_id.
                if (!TextUtils.isEmpty(c_comment_id)) {
                    map.put("pid", c_comment_id + "");
                }
                map.put("pics", imgs);
                map.put("fujian", fileImgs);
                map.put("black_box", tdBlackBox + "");

                // 日志中不输出登录凭据
                Map<String, String> logMap = new HashMap<>(map);
                logMap.remove("accessToken");
                logMap.remove("accessSecret");
                CINAPP.getInstance().logE("addComment", MyTool.MapToString(logMap));

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // Volley's queue is fetched from CINAPP if it is still unset, here and before every other
        // request in this class.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    //   网络请求

    private void getPostCommentList() {

        requestQueue = CINAPP.getInstance().getRequestQueue();
        String url = "https://apptop.forum.example/index.php/api/post_comment/getDianpingCommentList?pid=" + mCommentData.getPid() + "&page=" + page;
        CINAPP.getInstance().logE(TAG, "getPostCommentList", CINAPP.getInstance().getMethodGETUrl(url) + " , refreshType =" + refreshType);
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE(TAG, "getPostCommentList", arg0);
                ReturnData returndata = MyTool.GsonToBean(arg0, ReturnData.class);
                // The body is first parsed as ReturnData to check the code. Only a success code is
                // parsed again as GetPostCommentList.
                if (returndata != null && returndata.getCode() == Constant.Success) {
                    GetPostCommentList resultData = MyTool.GsonToBean(arg0, GetPostCommentList.class);
                    CINAPP.getInstance().logE(TAG, "getPostCommentList    refreshType = " + refreshType);
                    // Load-more hands the new items to the adapter, which appends them to mData,
                    // and then ends the loading footer.
                    if (refreshType == 2) {
                        mPostCommentAdapter.addData(resultData.getData());
                        mPostCommentAdapter.loadMoreComplete();
                    } else {
                        mData.clear();
                        mData.addAll(resultData.getData());
                        mPostCommentAdapter.setNewData(mData);
                    }
                    CINAPP.getInstance().logE(TAG, "getPostCommentList", resultData.getData().size() + " , resultData.getData().size() < CINAPP.page_size =" + (resultData.getData().size() < CINAPP.page_size));
                    // A short page means there is nothing more. With a page_size of 10, getting 7
                    // items calls loadMoreEnd(true), which stops further load-more requests.
                    if (resultData.getData().size() < CINAPP.page_size){
                        mPostCommentAdapter.loadMoreEnd(true);
                    }
                    mRefreshLayout.refreshComplete();
                } else {
                    // On a non-success code, page 1 empties the list and any page stops load-more.
                    if (page == 1) {
                        mData.clear();
                    }
                    mPostCommentAdapter.notifyDataSetChanged();
                    mPostCommentAdapter.loadMoreEnd(true);
                }
                mRefreshLayout.refreshComplete();
                // Closes the loading dialog opened in init. Later reloads reach this line as well.
                AndroidTool.dismissLoadDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE(TAG, "getPostCommentList", arg0.toString());
                mRefreshLayout.refreshComplete();
                AndroidTool.dismissLoadDialog();
            }
        });

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    //初始化頭部信息
    private void initHeader() {
        icon_comment = headView.findViewById(R.id.icon_comment);
        img_sign = headView.findViewById(R.id.img_sign);
        ll_webView = headView.findViewById(R.id.ll_webView);
        gv_img = headView.findViewById(R.id.gv_img);
        tv_user_name = headView.findViewById(R.id.tv_user_name);
        tv_credit_sum = headView.findViewById(R.id.tv_credit_sum);
        tv_more = headView.findViewById(R.id.tv_more);
        tv_sign1 = headView.findViewById(R.id.tv_sign1);
        tv_time = headView.findViewById(R.id.tv_time);
        tv_recomment = headView.findViewById(R.id.tv_recomment);
        tv_zan = headView.findViewById(R.id.tv_zan);
        tv_floor = headView.findViewById(R.id.tv_floor);
        tv_user_name.setText(mCommentData.getUsername());
        tv_floor.setText(mCommentData.getFloor());
        tv_time.setText(mCommentData.getCtime());
        // The credit label appears only for a positive sum, e.g. 5 is shown as "5" followed by the
        // unit text, and 0 hides it.
        if (mCommentData.getCredit_sum() > 0) {
            tv_credit_sum.setText(mCommentData.getCredit_sum() + "财富");
            tv_credit_sum.setVisibility(View.VISIBLE);
        } else {
            tv_credit_sum.setVisibility(View.GONE);
        }
        if (mCommentData.getPic().size() > 0) {//带评论的评图
            gv_img.setVisibility(View.VISIBLE);
            // The header grid has its own ImageGridGeneralAdapter over the reply's pictures, using
            // the raw imgwidth.
            ImageGridGeneralAdapter imageGridAdapter = new ImageGridGeneralAdapter(this, mCommentData.getPic(), imgwidth, 1);
            gv_img.setAdapter(imageGridAdapter);

        } else {
            gv_img.setVisibility(View.GONE);
        }

        // The content WebView is built fresh each time. removeAllViews keeps a repeated call from
        // stacking a second WebView.
        ll_webView.removeAllViews();
        WebView mWb = new WebView(ll_webView.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWb.setLayoutParams(layoutParams);
        String mString = mCommentData.getContent().toString();
        // Only quoted content is rewritten. A line break is inserted after whichever closing-tag
        // pattern matches first, and a style block is prepended so the quote gets a tinted rounded
        // box and links lose underline and tap highlight.
        if(mString.indexOf("<blockquote>") > -1) {
            if(mString.indexOf("</font></a></font>") > -1) {
                mString = mString.replace("</font></a></font>", "</font></a></font><br/>");
            }else if(mString.indexOf("<img src=\"https://bbs.forum.example/static/image/common/back.gif\"></a></font>") > -1) {
                mString = mString.replace("</font> <a ", "</font><br/><a");
            }else if(mString.indexOf("<img src=\"http://bbs.forum.example/static/image/common/back.gif\"></a></font>") > -1) {
                mString = mString.replace("</font> <a ", "</font><br/><a");
            }
            mString = "<style>" +
                    "blockquote{" +
                        "background-color:#efebe9;" +
                        "padding:5px;" +
                        "margin:0;" +
                        "border-radius:5px;" +
                        "font-size: 15px;" +
                    "}" +
                    "a{" +
                        "text-decoration: none;" +
                        "-webkit-tap-highlight-color: rgba(0,0,0,0);" +
                    "}" +
                    "</style>" +
                    mString;
        }
        // The content is loaded with a null base URL. Relative forum.php and home.php links are
        // made absolute, so taps reach shouldOverrideUrlLoading as full URLs that Uri.parse can
        // read.
        mWb.loadDataWithBaseURL(null, mString.replaceAll("href=\"forum.php", "href=\"https://app.forum.example/forum.php").replaceAll("href=\"home.php", "href=\"https://app.forum.example/home.php"), "text/html", "utf-8", null);
        ll_webView.addView(mWb);
        mWb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url", url);

                if (url.indexOf("forum.example") != -1 || url.indexOf("3qk.easyvaas.com") != -1) {
                    Uri uri = Uri.parse(url);
                    String mod = uri.getQueryParameter("mod");
                    String tid = uri.getQueryParameter("tid");
                    String uid = uri.getQueryParameter("uid");
                    // A query such as mod=viewthread&tid=123 opens PostInfoActivity with pid 123.
                    // mod=space with a uid opens that user's page instead.
                    if (mod != null && "viewthread".equals(mod) && tid != null) {
                        int m_tid = Integer.parseInt(tid);
                        intent = new Intent(PostInfo_commentActivity.this, PostInfoActivity.class);
                        intent.putExtra("pid", m_tid);
                        startActivity(intent);
                        return true;
                    } else if (mod != null && "space".equals(mod) && uid != null) {
                        int mUid = Integer.parseInt(uid);
                        Intent intent = new Intent(PostInfo_commentActivity.this, UserInfoActivity.class);
                        intent.putExtra("user_id", mUid);
                        intent.putExtra("title", "主页");
                        startActivity(intent);
                        return true;
                    } else if (url.indexOf("bbs.forum.example/thread-") > 0 && url.endsWith("-1-1.html")) {
                        String m_tid = url.substring(url.indexOf("bbs.forum.example/thread-") + "bbs.forum.example/thread-".length(), url.indexOf("-1-1.html"));

                        if (m_tid != null && m_tid.length() > 0) {
                            int id = Integer.parseInt(m_tid);
                            if (id > 0) {
                                intent = new Intent(PostInfo_commentActivity.this, PostInfoActivity.class);
                                intent.putExtra("pid", id);
                                startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =" , m_tid);
                                return true;
                            }
                        }
                    } else if (url.indexOf("bbs.forum.example/thread-") > 0 && url.endsWith("-2-1.html")) {
                        String m_tid = url.substring(url.indexOf("bbs.forum.example/thread-") + "bbs.forum.example/thread-".length(), url.indexOf("-2-1.html"));

                        if (m_tid != null && m_tid.length() > 0) {
                            int id = Integer.parseInt(m_tid);
                            if (id > 0) {
                                intent = new Intent(PostInfo_commentActivity.this, PostInfoActivity.class);
                                intent.putExtra("pid", id);
                                startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =" , m_tid);
                                return true;
                            }
                        }
                    }
                    // Reached by matching URLs that none of the rules above consumed.
                    // WebDealingActivity loads them with an empty title.
                    intent = new Intent(PostInfo_commentActivity.this, WebDealingActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
                return true;
            }
        });
        ImageLoader.getInstance().displayImage(mCommentData.getUseravatar(), icon_comment, MyTool.getImageOptions());
        if (mCommentData.getIs_verify() > 0) {
            img_sign.setVisibility(View.VISIBLE);
        } else {
            img_sign.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mCommentData.getVerify_title())) {
            tv_sign1.setVisibility(View.GONE);
        } else {
            tv_sign1.setVisibility(View.VISIBLE);
            tv_sign1.setText(mCommentData.getVerify_title());
        }

        tv_zan.setText(mCommentData.getZannum() + "");
        // ifzan of 1 shows the filled like icon, and anything else shows the outline icon.
        if (mCommentData.getIfzan() == 1) {
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.z), null, null, null);
        } else {
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.z_off), null, null, null);
        }
        // A positive dp_num is prefixed to the label, e.g. 3 shows "3" before the label text, and
        // 0 shows the label alone.
        if (mCommentData.getDp_num() > 0) {
            tv_recomment.setText(mCommentData.getDp_num() + "点评");
        } else {
            tv_recomment.setText("点评");
        }
        tv_credit_sum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_more.setOnClickListener(header);
        icon_comment.setOnClickListener(header);
        tv_recomment.setOnClickListener(header);
        tv_user_name.setOnClickListener(header);
        tv_zan.setOnClickListener(header);

    }

    /**
     * Shared click handler for the header's buttons. It always acts on mCommentData, whereas the
     * list handler in init acts on mData items.
     */
    public View.OnClickListener header = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.icon_comment: //头像
                case R.id.tv_user_name: //昵称
                    gotoAutherPage(mCommentData.getUid(), 111);
                    break;
                case R.id.tv_credit_sum: //评分列表
                    intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                    intent.putExtra("url", "https://app.forum.example/index.php/topic/topic_post/score1.html?pid=" + mCommentData.getPid());
                    intent.putExtra("title", "评分列表");
                    startActivityForResult(intent, 0);
                    break;
                case R.id.tv_more: //更多
                    commentEditDialog(mCommentData);
                    break;
                case R.id.tv_recomment: //点评
                    if (CINAPP.getInstance().getUId() != -1) {
                        addComment(mCommentData.getTid() + "", "" + t_id, mCommentData.getPid() + "");
                    } else {
                        intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                        startActivityForResult(intent, 111);
                        overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    }
                    break;
                case R.id.tv_zan: //赞
                    addTopicZan(mCommentData.getUid(), mCommentData.getPid(), v,mCommentData.getZannum());
                    break;
            }
        }
    };

    //点赞
    private void addTopicZan(int autherid, int pid, View view, int num) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://apptop.forum.example/index.php/api/post_comment/addTopicZan", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE(TAG, "addTopicZan", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    showErrorMsg();
                } else {
                    if (data.getCode() == Constant.Success) {
                        showToast(data.getMsg());
                        if (view == null) {
                            tv_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.z), null, null, null);
                            tv_zan.setText((mCommentData.getZannum() + 1) + "");
                        } else {
                            TextView tv_zan = (TextView) view.findViewById(R.id.tv_zan);
                            tv_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.z), null, null, null);
                            tv_zan.setText((num + 1) + "");
                        }
                    } else {
                        // Exceptions thrown while showing the failure message are caught and
                        // dropped, so the callback always returns normally.
                        try {
                            showToast(data.getMsg());
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE(TAG, "addTopicZan", volleyError.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();
                // The tid sent is always the header's thread, and pid and the author id identify
                // the liked reply.
                map.put("commentauthorid", autherid + "");
                map.put("tid", mCommentData.getTid() + "");
                map.put("pid", pid + "");
                map.put("user_id", CINAPP.getInstance().getUId() + "");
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
     *  编辑自己的评论
     * @param mDataBean
     */
    private void commentEditDialog(GetPostCommentList.DataBean mDataBean) {
        commentEditDialog = new Dialog(PostInfo_commentActivity.this, R.style.DialogBottomTheme);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.comment_edit_dialog, null);
        LinearLayout ll_edit = root.findViewById(R.id.ll_edit);
        LinearLayout ll_del = root.findViewById(R.id.ll_del);
        LinearLayout ll_pingfen = root.findViewById(R.id.ll_pingfen);
        LinearLayout ll_cancel = root.findViewById(R.id.ll_cancel);
        if (permissionsData != null && permissionsData.getEdit() != null) { //编辑按钮
            ll_edit.setVisibility(View.VISIBLE);
        } else {
            ll_edit.setVisibility(View.GONE);
        }
        if (permissionsData != null && permissionsData.getDelete() != null) { //删除按钮
            ll_del.setVisibility(View.VISIBLE);
        } else {
            ll_del.setVisibility(View.GONE);
        }
        // 编辑评论
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                // A path-style URL carrying the user id, the header's tid and fid, this reply's
                // pid, and the session values from CINAPP. It opens in WebDealingActivity with
                // request code 321.
                String url = "https://apptop.forum.example/index.php/api/post_comment/edit_comment/user_id/" + CINAPP.getInstance().getUId()
                        + "/tid/" + mCommentData.getTid()
                        + "/pid/" + mDataBean.getPid()
                        + "/fid/" + mCommentData.getFid()
                        + "/first/1"
                        + "/accessToken/" + CINAPP.getInstance().getAccessToken()
                        + "/accessSecret/" + CINAPP.getInstance().getAcessSecret() + "/access_token/" + CINAPP.getInstance().getAccess_token() + "/timestamp/" + CINAPP.getInstance().getTimestamp() + "/identification/" + CINAPP.getInstance().getIdentification() + "/sign/" + CINAPP.getInstance().getSign1();
                intent.putExtra("url", url);
                intent.putExtra("title", "编辑评论");
                startActivityForResult(intent, 321);
                commentEditDialog.dismiss();
            }
        });
        //评分
        ll_pingfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which reply and author to pingfen before showing the dialog, which reads
                // these fields when OK is tapped.
                pingfen_pid = mDataBean.getPid();
                pingfen_to_uid = mDataBean.getUid();
                showPingfenDialog(); //评分
                commentEditDialog.dismiss();
            }
        });
        //删除
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDelCommentDialog(mDataBean);
                commentEditDialog.dismiss();
            }
        });
        //取消
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                commentEditDialog.dismiss();
            }
        });

        commentEditDialog.setContentView(root);
        Window dialogWindow = commentEditDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;//新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = this.getResources().getDisplayMetrics().widthPixels;// 宽度
        // measure(0, 0) measures with UNSPECIFIED bounds, so the window height becomes the sheet's
        // natural content height, while the width spans the full screen.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 1f; // 透明度

        dialogWindow.setAttributes(lp);

        // Touching outside does not close the sheet. Only its four buttons dismiss it.
        commentEditDialog.setCanceledOnTouchOutside(false);
        commentEditDialog.show();

    }


    //跳转代码
    private void gotoAutherPage(int user_id, int requestcode) {

        String url = "https://app.forum.example/index.php/topic/friend/user_info/user_id/" + user_id
                + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);

        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("title", "主页");

        startActivityForResult(intent, requestcode);
    }


    //评分弹窗相关

    private void showPingfenDialog() {
        if (pingfen_to_uid < 0) {
            pingfen_to_uid = mCommentData.getUid();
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

                    // nextInt(word.length) returns 0 to 4 for the five canned phrases, and the
                    // chosen one fills the reason field.
                    Random r = new Random();
                    int random = r.nextInt(word.length);
                    et_liyou.setText(word[random]);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0);
                    pinfenDialog.dismiss();
                }
            });
            pingfen_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads pingfen_pid and pingfen_to_uid when tapped, not when the dialog was
                    // built, so a reused dialog targets the latest chosen reply.
                    pingfen(pingfen_pid, pingfen_to_uid);
                }
            });
            pinfenDialog = new Dialog(this, R.style.DialogTheme);
            pinfenDialog.setContentView(view);
            pinfenDialog.setCanceledOnTouchOutside(false);
        }
        if (mRemainCreditData == null) {
            mRemainCreditData = new RemainCreditData.DataBean();
        }
        // Fills the four placeholders of R.string.ping_hint in this order: highest, lowest, used
        // and userful. Each is turned into text so a missing value still formats.
        ping_hint.setText(getString(R.string.ping_hint, "" + mRemainCreditData.getHighest(), "" + mRemainCreditData.getLowest(), "" + mRemainCreditData.getUsed(), "" + mRemainCreditData.getUserful()));
        et_pingfen.setText("");
        et_liyou.setText("");
        if (!pinfenDialog.isShowing()) {
            pinfenDialog.show();
        }
    }


    /**
     * A negative to_uid fetches the pingfen list with GET. Otherwise it submits a pingfen with
     * POST. The OK button is unclickable until either callback runs.
     */
    private void pingfen(int pid, int to_uid) {//to_uid小于0时加载评分列表，否则提交评分

        if (pingfen_tv_ok != null) {
            pingfen_tv_ok.setClickable(false);
        }
        int method;
        String url;
        if (to_uid < 0) {
            method = Request.Method.GET;
            url = "https://apptop.forum.example/index.php/api/topic_post/scoreList?pid=" + mCommentData.getPid();
            url = CINAPP.getInstance().getMethodGETUrl(url);
        } else {
            method = Request.Method.POST;
            url = "https://apptop.forum.example/index.php/api/topic_post/score";
        }
        CINAPP.getInstance().logE(TAG, "pingfen", " url = " + url);
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE(TAG, "pingfen", arg0);

                ReturnData returndata = MyTool.GsonToBean(arg0, ReturnData.class);
                if (pingfen_tv_ok != null) {
                    pingfen_tv_ok.setClickable(true);
                }
                if (returndata == null) {
                    showErrorMsg();
                } else {
                    try {
                        if (returndata.getCode() == Constant.Success) {
                            // After a successful submission the dialog closes, getScoreBase
                            // refreshes the remaining amounts, and a positive pid also reloads the
                            // replies from page 1 so the new total shows.
                            if (to_uid > 0) {
                                showToast(returndata.getMsg());
                                if (pinfenDialog.isShowing()) {
                                    imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0);
                                    pinfenDialog.dismiss();
                                }
                                getScoreBase();
                                if (pid > 0) {
                                    refreshType = 1;
                                    page = 1;
                                    getPostCommentList();
                                }
                            } else {
                                // List mode replaces pingfenListData with the server list and
                                // pushes it to mPingfenListAdapter.
                                GetPostPingfenList resultData = MyTool.GsonToBean(arg0, GetPostPingfenList.class);
                                pingfenListData = resultData.getData();
                                CINAPP.getInstance().logE(TAG, "pingfenListData.size() = ", pingfenListData.size() + "");
                                mPingfenListAdapter.setPingfenListData(pingfenListData);
                                mPingfenListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(returndata.getMsg());
                        }
                    } catch (Exception e) {

                    }
                }
                // In list mode the empty text and the list swap visibility according to whether
                // pingfenListData has entries, including after an error.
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
                Map<String, String> map = new HashMap<String, String>();
                // Parameters are sent only when submitting. A pid of 0 or less falls back to the
                // header comment's pid. The score and reason are taken from the dialog fields as
                // typed.
                if (to_uid > 0) {
                    map.put("user_id", CINAPP.getInstance().getUId() + "");
                    map.put("to_uid", to_uid + "");
                    if (pid > 0) {
                        map.put("pid", pid + "");
                    } else {
                        map.put("pid", mCommentData.getPid() + "");
                    }
                    map.put("score", et_pingfen.getText().toString() + "");
                    map.put("tid", mCommentData.getTid() + "");
                    map.put("reason", et_liyou.getText().toString() + "");
                }
                CINAPP.getInstance().logE(TAG, "pingfen", to_uid + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * 获取积分组信息
     */
    public void getScoreBase() {

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        String url = "https://apptop.forum.example/index.php/api/topic_post/getScoreBase?pid=" + mCommentData.getTid() + "&user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getScoreBase", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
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

    /**
     * 删除确认弹窗
     * @param mDataBean
     */
    private void showDelCommentDialog(GetPostCommentList.DataBean mDataBean) {
        if (commentDelDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_delcomment, null);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentDelDialog.dismiss();
                }
            });
            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(view);
            commentDelDialog.setCanceledOnTouchOutside(false);
        }
        commentDelDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                del_comment(mDataBean);
                commentDelDialog.dismiss();
            }
        });
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    /**
     * 删除回复
     */
    private void del_comment(GetPostCommentList.DataBean mDataBean) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://apptop.forum.example/index.php/api/post_comment/del_comment", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE(TAG, "del_comment", arg0);
                ReturnData data = MyTool.GsonToBean(arg0, ReturnData.class);
                if (data == null) {
                    showErrorMsg();
                } else {
                    if (data.getCode() == Constant.Success) {
                        showToast(data.getMsg());
                        refreshType = 1;
                        page = 1;
                        getPostCommentList();
                    } else {
                        showToast(data.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE(TAG, "del_comment", arg0.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", mDataBean.getTid() + "");
                map.put("pid", mDataBean.getPid() + "");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // 日志中不输出登录凭据
                Map<String, String> logMap = new HashMap<>(map);
                logMap.remove("accessToken");
                logMap.remove("accessSecret");
                CINAPP.getInstance().logE(TAG, "del_comment = " + MyTool.MapToString(logMap));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);

    }

    /**
     * Starts FMAgent in its production environment. The callback stores the result in tdBlackBox,
     * and if initialization throws, only the message is logged and tdBlackBox stays null.
     */
    private void initZenbeDex() {
        try {
            FMAgent.initWithCallback(PostInfo_commentActivity.this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                @Override
                public void onEvent(String blackbox) {
                    tdBlackBox = blackbox;
                    CINAPP.getInstance().logE("callback_blackbox: " + blackbox);
                }
            });
        } catch (FMException fme) {
            CINAPP.getInstance().logE("callback_blackbox: " + fme.getMessage());
        }
    }

    //阿里云服务器上传代码开始
    private void uploadOssFile(final AliOssTokenData ossStsToken, final SelectMediaData mSelectMediaData) {
        if (!pdUpload.isShowing()) {
            pdUpload.show();
        }
        File mFile;
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        if (mSelectMediaData.getType() == 4) {
            mFile = new File(mSelectMediaData.getmLocalMedia().getPath());
        } else {
            mFile = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
            if (!mFile.exists()) {
                mFile = new File(mSelectMediaData.getmLocalMedia().getPath());
            }
        }
        // STS credentials are read from CINAPP's accessors each time an upload starts.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(), CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());
        // A new client is configured per upload: 60 × 1000 = 60000 ms for both connect and socket
        // timeouts, at most 10 concurrent requests and 2 retries after a failure.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
        // The object key is the folder from MyTool.getFolder() plus the file name, so two files
        // with the same name in that folder map to the same key.
        final String objectKey = MyTool.getFolder() + mFile.getName();
        CINAPP.getInstance().logE("ObjectKey", objectKey);
        asyncPutObjectFromLocalFile(oss, "forumftp", objectKey, mFile.getAbsolutePath(), mSelectMediaData);
    }

    /**
     * Builds the put request for bucket and key, then uploads asynchronously. The progress
     * callback is empty, so pdUpload shows no percentage. Completion updates images or
     * selectFileList and counts down uploadCount.
     */
    public void asyncPutObjectFromLocalFile(OSS oss, String testBucket, final String testObject, String uploadFilePath, final SelectMediaData mSelectMediaData) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // 异步上传
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CINAPP.getInstance().logE("PutObject", "UploadSuccess");
                CINAPP.getInstance().logE("ETag", result.getETag());
                CINAPP.getInstance().logE("RequestId", result.getRequestId());
                // The stored id is the key with "forum/" removed, e.g. a key of forum/x/a.pdf
                // gives x/a.pdf. The public URL is the attachment host followed by the full key.
                mSelectMediaData.setId(testObject.replace("forum/", ""));
                mSelectMediaData.setUpdatedPath("https://" + "attach01.forum.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());
                // List and view changes are posted to the main thread with runOnUiThread, because
                // the upload callback is not assumed to run on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //上传成功之后，创建上传成功的照片
                        if (mSelectMediaData.getType() == 4) {
                            MyFile myfile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                            mSelectMediaData.setmMyFile(myfile);
                            selectFileList.add(mSelectMediaData);
                        } else {
                            ImageGridData.Images image = new ImageGridData.Images();
                            image.setImgId(testObject.replace("forum/", ""));
                            image.setImgPath(uploadFilePath);
                            image.setImgLocalPath(mSelectMediaData.getmLocalMedia().getPath());
                            images.add(image);
                        }
                        // Only the completion that takes the count to 0 or below refreshes the UI.
                        // With 3 new files the count goes 3, 2, 1, 0, and the third completion
                        // shows the file count or the image grid and enables sending.
                        uploadCount = uploadCount - 1;
                        if (uploadCount <= 0) {
                            pdUpload.cancel();
                            if (mSelectMediaData.getType() == 4) {
                                tv_file_number.setText(selectFileList.size() + "");
                                tv_file_number.setVisibility(View.VISIBLE);
                                tvGo.setEnabled(true);
                            } else {
                                imageGridAdapter.update(images);
                                if(images!=null && images.size()>0) {
                                    ll_noScrollgridview.setVisibility(View.VISIBLE);
                                    tvGo.setEnabled(true);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failures also count down, so pdUpload still closes when the last pending
                        // upload ends, even with some uploads failed.
                        uploadCount = uploadCount - 1;
                        if (uploadCount > 0) {
                            if (isPdCancel) {
                                return;
                            }
                        }
                        if (uploadCount <= 0) {
                            pdUpload.cancel();
                        }
                        CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                        showToast("上传失败！");
                    }
                });
            }
        });
    }

    /**
     * Handles picker results: 1011 carries gallery images and 333 carries file paths. Other codes
     * (0, 111, 321) are handled only by super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1011) {
            if (resultCode == Activity.RESULT_OK) {
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                uploadCount = 0;
                isPdCancel = false;
                for (final LocalMedia media : result) {
                    // Every gallery pick is uploaded as type 2, so the image branch of the upload
                    // callbacks runs for it.
                    uploadOssFile(null, new SelectMediaData(2, media));
                }
            }
        } else if (requestCode == 333) {
            if (resultCode == Activity.RESULT_OK) {
                // LFilePicker returns the chosen absolute paths under the "paths" extra.
                List<String> list = data.getStringArrayListExtra("paths");
                // mSelectList is the same list object as selectFileList, not a copy, so entries
                // added during this loop are visible to isInSelectList.
                List<SelectMediaData> mSelectList = selectFileList;
                uploadCount = 0;
                isPdCancel = false;
                for (String path : list) {
                    CINAPP.getInstance().logE("LeonFilePicker", path);
                    LocalMedia mLocalMedia = new LocalMedia(path, 0, 0, "");
                    // A path already in the list is appended again without uploading. Each new
                    // path is counted before its upload starts, so 3 new files start uploadCount
                    // at 3.
                    SelectMediaData mFileExit = MyTool.isInSelectList(mSelectList, mLocalMedia);
                    if (mFileExit == null) {
                        uploadCount++;
                        uploadOssFile(null, new SelectMediaData(4, mLocalMedia));
                    } else {
                        selectFileList.add(mFileExit);
                    }
                }
            }
        }
    }

    /**
     * Asks for the attachment value before posting. The AlertDialog and its listeners are built on
     * the first call. Both close buttons clear editText before posting, so attachments carry an
     * empty value, while the confirm button keeps the typed text, which getParams then reads.
     */
    private void filePriceDialogShow(String imgs, String c_post_id, String c_t_id, String c_comment_id) {
        if (filePriceDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_uploadfile, null);
            editText = (EditText) view.findViewById(R.id.editText);
            dialog_close = (TextView) view.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi1 = (TextView) view.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close1 = (TextView) view.findViewById(R.id.dialog_btn_close);
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    filePriceDialog.dismiss();
                    editText.setText("");
                    addComment(imgs, c_post_id, c_t_id, c_comment_id);
                }
            });
            dialog_btn_close1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    filePriceDialog.dismiss();
                    editText.setText("");
                    addComment(imgs, c_post_id, c_t_id, c_comment_id);
                }
            });
            dialog_btn_chongzhi1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    filePriceDialog.dismiss();
                    addComment(imgs, c_post_id, c_t_id, c_comment_id);
                }
            });
            builder.setView(view);
            filePriceDialog = builder.create();
        }
        // editText is cleared on every showing, so a value typed for an earlier reply does not
        // carry over.
        editText.setText("");
        filePriceDialog.show();
    }

    /**
     * Required by SwipeRefreshLayout.OnRefreshListener. Pull-to-refresh is served by the
     * VRefreshLayout listener registered in init.
     */
    @Override
    public void onRefresh() {

    }


}
