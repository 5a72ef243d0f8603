/*
 * Composes and submits a video post to a forum section, with one video uploaded through the Aliyun
 * VOD short-video client. Title and content drafts live in the CINAPP singleton, so they survive
 * leaving the screen, and they are cleared only after a successful submit. Choosing media runs
 * onActivityResult, then getSTSToken, which fetches temporary credentials, then uploadVideo, whose
 * success callback puts the uploaded item alone into selectList. Pressing post checks the section,
 * title, content and selectList, then addPostVideo sends selectList's first id with the section id
 * tid and the category typeid. If that submit is refused with Constant.tokenGuoqi,
 * postPendingToken is set and a later FirstEvent carrying the new-token message resubmits once.
 */
package com.example.oceanpowerchemical.activity.circle;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ScreenUtils;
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
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.adapter.GridVideo_AddAdapter;
import com.example.oceanpowerchemical.adapter.UploadedFileAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.GetTopicCate;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.json.PostReturnData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener for every button registered in init, but onClick only
 * acts on the back, theme and post ids; any other id falls through to default and does nothing.
 */
public class CirclePostVideoActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.postcontent)
    public EditText postcontent;
    @BindView(R.id.posttitle)
    public EditText posttitle;
    @BindView(R.id.tv_theme)
    public TextView tvTheme;
    @BindView(R.id.tv_post)
    public TextView tvPost;
    @BindView(R.id.img_back)
    public TextView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_main)
    public LinearLayout ll_main;
    @BindView(R.id.ll_theme)
    public LinearLayout ll_theme;

    @BindView(R.id.ll_video)
    public LinearLayout ll_video;
    @BindView(R.id.ll_gallery)
    public LinearLayout ll_gallery;
    @BindView(R.id.ll_camera)
    public LinearLayout ll_camera;
    @BindView(R.id.ll_file)
    public LinearLayout ll_file;

    @BindView(R.id.btn_camera)
    public TextView btnCamera;
    @BindView(R.id.btn_gallery)
    public RelativeLayout btnGallery;
    @BindView(R.id.btn_video)
    public TextView btn_video;
    @BindView(R.id.btn_file)
    public TextView btn_file;
    @BindView(R.id.btn_at)
    public TextView btn_at;

    @BindView(R.id.my_videos)
    public TextView my_videos;
    @BindView(R.id.other_videos)
    public TextView other_videos;


    @BindView(R.id.noScrollgridview)
    public RecyclerView noScrollVideogridview;
    @BindView(R.id.noScrollgridview_file)
    public RecyclerView noScrollgridview_file;

    @BindView(R.id.video_menu)
    public LinearLayout video_menu;

    @BindView(R.id.rl_bar)
    public RelativeLayout rl_bar;


    /**
     * Created in initDialog; shown while a token is fetched or an upload runs, and dismissed or
     * cancelled by the network and upload callbacks.
     */
    public Dialog dialog;
    public ProgressDialog pd;
    public InputMethodManager imm;
    public TextView dialog_close, dialog_btn_close, dialog_btn_chongzhi;
    /**
     * Section title from the intent or from the section-picker result; it may be null when the
     * extra is absent, which TextUtils.isEmpty in init treats like empty.
     */
    public String title = "";

    public List<String> imgId = new ArrayList<>();
    public List<String> imgPath = new ArrayList<>();
    public List<String> videoId = new ArrayList<>();
    public List<String> videoPath = new ArrayList<>();

    /**
     * Category names kept in the same order as cateData, so the index the option picker returns
     * can be used directly on cateData.
     */
    public List<String> topic_cate = new ArrayList<>();
    public List<GetTopicCate.DataBean> cateData = new ArrayList<>();
    public EditText editText;
    /**
     * Category id sent as "typeid"; empty until Topic_Cate gets a successful reply, set to the
     * first category by default, and reset to empty whenever the section changes.
     */
    public String typeid = "";

    /**
     * Section id from the intent; -1 means no section is chosen yet, and both the theme picker and
     * the submit refuse to go on in that case.
     */
    public int tid;

    /**
     * Media shown in the video grid. Items of type 2 are local picks uploaded through VOD, and
     * items of type 11 come from a video-list result and carry a server video id. addPostVideo
     * sends the id of element 0.
     */
    public List<SelectMediaData> selectList = new ArrayList<SelectMediaData>();
    public UploadedFileAdapter myFileAdapter;
    public String ACTION = "";

    public GridVideo_AddAdapter videoGridAdapter;
    public RequestQueue requestQueue;

    /**
     * Raised by one for each new item before its upload starts and lowered by one in the upload
     * callbacks; the progress dialog is closed once it reaches zero or less.
     */
    public int uploadCount = 0;//尚未完成的上传数

    /**
     * Set by the progress dialog's cancel listener and reset to false at the start of each new
     * batch; while it is true and uploads remain, OSS success callbacks return before refreshing
     * the list.
     */
    public boolean isPdCancel = false;
    // Set when a video post was refused for an expired token, so it is sent again once the new
    // token arrives.
    private boolean postPendingToken = false;

    /**
     * At most one client is kept: uploadVideo releases the previous one before creating a new one,
     * and onPause, onResume and onDestroy pause, resume and release it.
     */
    public VODSVideoUploadClient vodsVideoUploadClient;
    public static final String ACTION_SHOOT = "SHOOT_VIDEO";
    public static final String ACTION_CHOOSE = "CHOOSE_VIDEO";

    /**
     * Passed to MyTool.openGallery from the grid's add button and matched in onActivityResult to
     * handle the picked media.
     */
    public static final int CHOOSE_REQUEST_CODE_CHOOSE = 551;

    /**
     * Configured in init to slide horizontally from x 150 to x 350 at y 50 over 1000 ms, repeating
     * forever and reversing each cycle.
     */
    public TranslateAnimation alphaAnimation2;
    /**
     * Attachments shown in the file list; its adapter wraps this exact list, so adding or removing
     * entries followed by notifyDataSetChanged updates the rows.
     */
    public List<SelectMediaData> selectFileList = new ArrayList<SelectMediaData>();
    /**
     * Holds the last video list decoded from a result with request code 111 or 222.
     */
    public List<GetVideoDetialData.DataBean> fromPostDataBean = new ArrayList<>();
    /**
     * Filled asynchronously by the FMAgent callback in initZenbeDex and stays null until that
     * callback runs.
     */
    public String tdBlackBox;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);

        // Must be paired with the unregister call in onDestroy. Because the subscriber is sticky,
        // an already-posted FirstEvent is delivered right here; postPendingToken is still false at
        // that point, so that event is only logged.
        EventBus.getDefault().register(this);
        // Binding must come before init and saveTitleAndContent, because both read the bound
        // views.
        ButterKnife.bind(this);
        // The extras are read before init because init decides from title whether to load
        // categories for tid immediately.
        tid = getIntent().getIntExtra("tid", -1);
        title = getIntent().getStringExtra("title");
        ACTION = getIntent().getStringExtra("ACTION");
        init();
        initZenbeDex();
        // Runs after init so the draft is restored into fields whose watchers are attached only
        // afterwards.
        saveTitleAndContent();
    }

    /**
     * Restores the draft title and content from the CINAPP singleton, or shows a hint when a draft
     * is empty, then attaches watchers that write every edit back. The draft therefore outlives
     * this screen until addPostVideo succeeds and clears it.
     */
    public void saveTitleAndContent() {
        if (TextUtils.isEmpty(CINAPP.getInstance().getVideoPostTitle())) {
            posttitle.setHint("请输入标题");
        } else {
            posttitle.setText(CINAPP.getInstance().getVideoPostTitle());
        }
        if (TextUtils.isEmpty(CINAPP.getInstance().getVideoPostContent())) {
            postcontent.setHint("请输入内容...");
        } else {
            postcontent.setText(CINAPP.getInstance().getVideoPostContent());
        }
        posttitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the whole current text after each change, not just the edited part, so
                // the singleton always mirrors the field.
                CINAPP.getInstance().setVideoPostTitle(editable.toString());
                CINAPP.getInstance().logE("savepost" + CINAPP.getInstance().getVideoPostTitle());
            }
        });
        postcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same write-back as the title watcher, applied to the content field.
                CINAPP.getInstance().setVideoPostContent(editable.toString());
                CINAPP.getInstance().logE("savepost" + CINAPP.getInstance().getVideoPostContent());
            }
        });
    }

    /**
     * Uses a heuristic to tell whether the soft keyboard is shown. If more than a quarter of the
     * root view's height lies below the visible frame, it scrolls main so that the bottom of
     * scroll lines up with the visible bottom. Example: root 2000, rect.bottom 1200, so 800 is
     * hidden, which is more than 500; scroll at window y 1100 with height 300 gives 1400 - 1200 =
     * 200, and main scrolls by 200. Otherwise it scrolls back to 0.
     */
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect);
                int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                if (mainInvisibleHeight > main.getRootView().getHeight() / 4) {
                    int[] location = new int[2];
                    scroll.getLocationInWindow(location);
                    int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                    main.scrollTo(0, srollHeight);

                } else {
                    main.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Sets the window to full size, builds the progress dialog, takes the shared Volley queue,
     * wires the video grid and the attachment list with their click handlers, registers the button
     * listeners and loads categories when a section is already known.
     */
    private void init() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        initDialog();
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imgId.add("");
        imgPath.add("");
        //video
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager);
        myFileAdapter = new UploadedFileAdapter(selectFileList);
        // Paging is switched off because the attachment list is filled locally and never loads
        // more.
        myFileAdapter.setEnableLoadMore(false);
        myFileAdapter.loadMoreEnd(false);

        //文件上传列表
        noScrollgridview_file.setLayoutManager(new LinearLayoutManager(mContext));
        //设置分割线
        noScrollgridview_file.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, 10,
                ContextCompat.getColor(mContext, R.color.transparent)));
        noScrollgridview_file.setAdapter(myFileAdapter);

        alphaAnimation2 = new TranslateAnimation(150f, 350f, 50f, 50f);
        alphaAnimation2.setDuration(1000);
        alphaAnimation2.setRepeatCount(Animation.INFINITE);
        alphaAnimation2.setRepeatMode(Animation.REVERSE);

        // A tap on a row's delete child removes that row through delCollections; every other child
        // id is ignored.
        myFileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_del:
                        delCollections(position);
                        break;
                    default:

                        break;
                }
                return false;
            }
        });
        // Row taps only toggle the row's checkbox while the adapter reports delete mode; outside
        // that mode they do nothing.
        noScrollgridview_file.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (myFileAdapter.isDel()) {
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }

                }
            }
        });

        videoId.add("");
        videoPath.add("");
        // The add callback asks for the storage and camera permission groups first. Once they are
        // granted, it counts non-video items as selectList size minus videos and refuses at 9 or
        // more; for example, 9 images plus 1 video gives 10 - 1 = 9, which is refused. Otherwise
        // it opens the gallery with CHOOSE_REQUEST_CODE_CHOOSE.
        videoGridAdapter = new GridVideo_AddAdapter(getApplicationContext(), new GridVideo_AddAdapter.onAddPicClickListener() {

            @Override
            public void onAddPicClick() {
                PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA").callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        int countOfVideo = MyTool.getCountOfVideo(selectList);
                        if (selectList.size() - countOfVideo >= 9) {
                            showToast("选择图片数目已达到上限！");
                        } else {
                            MyTool.openGallery(CirclePostVideoActivity.this, 2, 1, 2,
                                    CHOOSE_REQUEST_CODE_CHOOSE,
                                    false,
                                    false, 0, 1);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        showToast("您拒绝授权，无法选择视频或拍摄视频");
                    }
                }).request();

            }
        }, null, 1);
        // The adapter is given selectList here with a maximum of one item; onUploadSucceed later
        // replaces selectList with a new list and passes it to setList again.
        videoGridAdapter.setList(selectList);
        videoGridAdapter.setSelectMax(1);
        videoGridAdapter.setOnItemClickListener(new GridVideo_AddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Items of type 11 open VideoSwitchActivity with playid parsed from the item id as
                // an int. Other items are previewed according to PictureMimeType.pictureToVideo: 1
                // shows an image preview, 2 plays the video and 3 plays audio.
                if (selectList.size() > 0) {
                    if (selectList.get(position).getType() == 11) {
                        int id = Integer.parseInt(selectList.get(position).getId());
                        Intent intent = new Intent(CirclePostVideoActivity.this, VideoSwitchActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("classid", 7);
                        intent.putExtra("FromDeepLink", 1);
                        intent.putExtra("playid", id);
                        startActivity(intent);
                        return;
                    }
                    LocalMedia media = selectList.get(position).getmLocalMedia();
                    int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(CirclePostVideoActivity.this).externalPicturePreview(0, Arrays.asList(media));
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(CirclePostVideoActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(CirclePostVideoActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }

            }
        });

        noScrollVideogridview.setAdapter(videoGridAdapter);


        tvPost.setOnClickListener(this);

        btnCamera.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        ll_theme.setOnClickListener(this);

        ll_camera.setOnClickListener(this);
        ll_gallery.setOnClickListener(this);
        ll_video.setOnClickListener(this);

        btn_video.setOnClickListener(this);
        btn_file.setOnClickListener(this);
        btn_at.setOnClickListener(this);
        ll_file.setOnClickListener(this);

        my_videos.setOnClickListener(this);
        other_videos.setOnClickListener(this);
        // The attachment entry is hidden on this screen, even though its click listeners are
        // registered above.
        ll_file.setVisibility(View.GONE);
        // Without a section title the header shows a prompt to choose a section; with one, the
        // category state is reset and reloaded for the tid received.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("选择版块");
        } else {
            tvTitle.setText(title);
            typeid = "";
            topic_cate.clear();
            Topic_Cate();
        }
        //弹出输入键盘

        imm.showSoftInput(postcontent, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back id first closes the video menu if it is open, and only finishes the
            // activity when the menu is already hidden.
            case R.id.img_back:
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.tv_theme:
            case R.id.ll_theme:
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                }
                // The category picker needs a chosen section and at least one loaded category; if
                // topic_cate is empty, for example because Topic_Cate failed, the tap does
                // nothing.
                if (tid == -1) {
                    showToast("请选择要发布的版块！");
                } else {
                    if (topic_cate.size() > 0) {
                        onOptionPicker(topic_cate);
                    }
                }
                break;
            case R.id.tv_post:
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                }
                //提交
                tvPost.setClickable(false);
                CINAPP.getInstance().logE("tid = " + tid);
                CINAPP.getInstance().logE("title", typeid);
                if (tid == -1) {
                    showToast("请选择要发布的版块！");
                    tvPost.setClickable(true);
                } else if (TextUtils.isEmpty(posttitle.getText().toString())) {
                    showToast("请输入帖子标题！");
                    tvPost.setClickable(true);
                } else if (TextUtils.isEmpty(postcontent.getText().toString())) {
                    showToast("请输入内容！");
                    tvPost.setClickable(true);
                } else if (selectList.size() == 0) {
                    showToast("请上传视频！");
                    tvPost.setClickable(true);
                } else {
                    imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                    addPostVideo();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Requests the categories of section tid through the URL wrapper from CINAPP. A successful
     * reply appends each category name to topic_cate and picks the first category as the default
     * typeid and label. Because it appends, both callers clear topic_cate before calling so that
     * names don't repeat.
     */
    private void Topic_Cate() {
        String GETURL = "https://apptop.forum.example/index.php/api/topic/get_topic_cate?fid=" + tid;
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(GETURL), new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("aaa", arg0);
                GetTopicCate getVideoData = MyTool.GsonToBean(arg0, GetTopicCate.class);
                // A null bean means the reply could not be parsed into GetTopicCate, so the
                // generic error message resource is shown.
                if (getVideoData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (getVideoData.getCode() == Constant.Success) {
                        cateData = getVideoData.getData();
                        if (cateData.size() > 0) {

                            for (int i = 0; i < cateData.size(); i++) {
                                topic_cate.add(cateData.get(i).getName());
                            }
                            typeid = cateData.get(0).getTypeid();
                            tvTheme.setText(cateData.get(0).getName());
                        }
                    } else {
                        // Any non-success code wipes the category selection, so a stale typeid
                        // from the previous section is never sent.
                        typeid = "";
                        topic_cate.clear();
                        tvTheme.setText("");
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network errors are only logged, so typeid stays empty and the picker has no
                // options.
                CINAPP.getInstance().logE("aaa", arg0.toString());
            }
        });
        requestQueue.add(request);

    }

    /**
     * Shows a centered, non-cycling picker over the given names, 90% of the screen width wide (for
     * example 1080 px gives 972 px). The picked index selects the typeid from cateData, which
     * stays valid because topic_cate was built in cateData's order.
     */
    public void onOptionPicker(final List<String> options) {
        DisplayMetrics dm = ScreenUtils.displayMetrics(this);
        OptionPicker picker = new OptionPicker(this, options);
        picker.setCycleDisable(true);
        picker.setLineVisible(true);
        picker.setTextSize(16);
        picker.setTitleText("请选择分类");
        picker.setTitleTextColor(getResources().getColor(R.color.color_login));
        picker.setTitleTextSize(18);
        picker.setGravity(Gravity.CENTER);
        picker.setWidth((int) (0.9F * dm.widthPixels));
        picker.setTopLineColor(0xff33b5e5);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                typeid = cateData.get(index).getTypeid();
                tvTheme.setText(item);
            }
        });

        picker.show();
    }

    /**
     * Posts a general topic. On success it opens PostInfoActivity with the post id parsed from the
     * reply's data, skipping that step if the parse throws, and then finishes. On failure or a
     * network error it makes the post button clickable again.
     */
    private void addPost() {
        imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
        String POSTURL = "https://apptop.forum.example/index.php/api/topic_post/addPost";
        CINAPP.getInstance().logE("addPost ", "url = " + POSTURL);
        StringRequest request = new StringRequest(Request.Method.POST, POSTURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("addPost", arg0);
                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (returnData == null) {
                    showErrorMsg();
                } else {
                    if (returnData.getCode() == Constant.Success) {
                        showToast(returnData.getMsg());

                        PostReturnData postDataBean = MyTool.GsonToBean(arg0, PostReturnData.class);
                        if (postDataBean != null && postDataBean.getData() != null) {
                            try {
                                Intent intent = new Intent(CirclePostVideoActivity.this, PostInfoActivity.class);
                                intent.putExtra("pid", Integer.parseInt(postDataBean.getData()));
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                        finish();
                    } else {
                        showToast(returnData.getMsg());
                        tvPost.setClickable(true);
                    }
                }
                if (editText != null) {
                    editText.setText("");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                tvPost.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Splits selectList by type. Type 2 ids and type 11 ids are each joined with a
                // trailing comma, and any other item becomes a FileData of file name and id, later
                // serialised to JSON as "pics".
                List<FileData> imgFileData = new ArrayList<>();
                List<FileData> fileData = new ArrayList<>();
                String video = "";
                String aliyunVideo = "";
                if (selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList.get(i).getType() == 2) {
                            video = video + selectList.get(i).getId() + ",";
                        } else if (selectList.get(i).getType() == 11) {
                            aliyunVideo = aliyunVideo + selectList.get(i).getId() + ",";
                        } else {
                            imgFileData.add(new FileData(new File(selectList.get(i).getmLocalMedia().getPath()).getName(),
                                    selectList.get(i).getId()));
                        }
                    }
                }

                String pics;
                if (imgFileData.size() > 0) {
                    pics = new Gson().toJson(imgFileData);
                } else {
                    pics = "";
                }

                String content = "";
                if (editText != null) {
                    content = editText.getText().toString();
                }

                // Each attachment becomes a FileData with its file name, uploaded id, the fixed
                // value "10", the content text and the file length in bytes, serialised to JSON as
                // "fujian".
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        fileData.add(new FileData(file.getName(), selectFileList.get(i).getId(), "10",
                                content, "" + file.length()));
                    }
                }
                String fujian;
                if (fileData.size() > 0) {
                    fujian = new Gson().toJson(fileData);
                } else {
                    fujian = "";
                }

                // 去掉末尾的逗号
                if (video.length() > 0) {
                    // Example: ids "a" and "b" build "a,b,", which becomes "a,b".
                    video = video.substring(0, video.length() - 1);
                }
                if (aliyunVideo.length() > 0) {
                    aliyunVideo = aliyunVideo.substring(0, aliyunVideo.length() - 1);
                }

                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", video = " + video + ", aliyunVideo = " + aliyunVideo);
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("title", posttitle.getText().toString());
                map.put("content", postcontent.getText().toString());
                map.put("fid", tid + "");
                map.put("typeid", typeid);
                if (!TextUtils.isEmpty(pics)) {
                    map.put("pics", pics);
                }
                if (!TextUtils.isEmpty(fujian)) {
                    map.put("fujian", fujian);
                }
                // The "video" field carries the joined type 11 ids, or "0" when there are none;
                // "pics" and "fujian" are added only when non-empty.
                if (!TextUtils.isEmpty(aliyunVideo)) {
                    map.put("video", aliyunVideo);
                } else {
                    map.put("video", "0");
                }
                map.put("black_box", "" + tdBlackBox);
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());

                // The map passes through CINAPP's getMethodPostMap before Volley sends it.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(request);
    }

    /**
     * Submits the video post with title, description, section, category and video id. The button
     * is disabled for the whole request and re-enabled at the end of either reply path. On success
     * the drafts are cleared, PostInfoActivity is opened with the returned post id, and the
     * activity finishes.
     */
    private void addPostVideo() {
        tvPost.setEnabled(false);
        String POSTURL = "https://apptop.forum.example/index.php/api/video/addVideo";
        CINAPP.getInstance().logE("addPostVideo ", "url = " + POSTURL);
        StringRequest request = new StringRequest(Request.Method.POST, POSTURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("addPostVideo arg0=", arg0);
                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (returnData == null) {
                    showErrorMsg();
                    // An unparsable reply shows the error message and makes the button clickable
                    // again, so the user can retry.
                    tvPost.setClickable(true);
                } else {
                    if (returnData.getCode() == Constant.Success) {
                        showToast(returnData.getMsg());

                        PostReturnData postDataBean = MyTool.GsonToBean(arg0, PostReturnData.class);
                        if (postDataBean != null && postDataBean.getData() != null) {
                            try {
                                Intent intent = new Intent(CirclePostVideoActivity.this, PostInfoActivity.class);
                                intent.putExtra("pid", Integer.parseInt(postDataBean.getData()));
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                        // Drafts are cleared only here, so any failed submit keeps the typed title
                        // and content for the next attempt.
                        CINAPP.getInstance().setVideoPostContent("");
                        CINAPP.getInstance().setVideoPostTitle("");
                        finish();
                    } else {
                        // Only the tokenGuoqi code arms the resubmit; every other failure clears
                        // the flag, so a later new-token event cannot resend a submit that was
                        // refused for another reason.
                        postPendingToken = returnData.getCode() == Constant.tokenGuoqi;
                        showToast(returnData.getMsg());
                        tvPost.setClickable(true);
                    }
                }
                if (editText != null) {
                    editText.setText("");
                }
                tvPost.setEnabled(true);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("addPostVideo", arg0.toString());
                tvPost.setClickable(true);
                // The error path also dismisses the progress dialog, in case an upload left it
                // showing.
                pd.dismiss();
                tvPost.setEnabled(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("title", posttitle.getText().toString());
                map.put("description", postcontent.getText().toString());
                map.put("typeid", typeid);
                map.put("fid", tid + "");
                // onClick only calls this method when selectList is not empty, and after a VOD
                // upload onUploadSucceed leaves exactly the uploaded item there, so element 0 is
                // that video.
                map.put("videoid", selectList.get(0).getId());

                CINAPP.getInstance().logE("addPostVideo", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(request);
    }

    /**
     * Every return re-enables the file entries first, then handles one of the known request/result
     * pairs; any other pair changes nothing else.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        ll_file.setClickable(true);
        btn_file.setClickable(true);
        // A new section came back with request 123 and result 321: tid and title are replaced, and
        // the category state is reset and fetched again for the new section.
        if (requestCode == 123 && resultCode == 321) {
            tid = data.getIntExtra("tid", -1);
            title = data.getStringExtra("title");
            CINAPP.getInstance().logE("tid = " + tid);
            CINAPP.getInstance().logE("title", title);
            tvTitle.setText(title);
            typeid = "";
            topic_cate.clear();
            Topic_Cate();
        } else if (requestCode == 111 && resultCode == 111) {
            String gs = data.getExtras().getString("gs");
            Gson son = new Gson();
            GetVideoListData getVideoListData = son.fromJson(gs, GetVideoListData.class);
            fromPostDataBean = getVideoListData.getData();
            CINAPP.getInstance().logE("requestCode= " + requestCode, " getVideoListData.getData().size() = " + getVideoListData.getData().size());
            Iterator<SelectMediaData> iterator = selectList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getType() == 11) {
                    iterator.remove();
                }
            }
            for (GetVideoDetialData.DataBean datadata : fromPostDataBean) {
                SelectMediaData data2 = new SelectMediaData(datadata.getId() + "", 11, datadata, datadata.getThumbnail());
                selectList.add(data2);
            }
            videoGridAdapter.notifyDataSetChanged();
        } else if (requestCode == 333 && resultCode == RESULT_OK) {
            List<String> array_list = data.getStringArrayListExtra("paths");
            List<SelectMediaData> list = selectFileList;
            uploadCount = 0;
            isPdCancel = false;
            for (String s : array_list) {
                CINAPP.getInstance().logE("LeonFilePicker", s);
                LocalMedia myObject = new LocalMedia(s, 0, 0, "");
                SelectMediaData mySelectMediaData = MyTool.isInSelectList(list, myObject);
                if (mySelectMediaData == null) {
                    uploadCount = uploadCount + 1;
                    uploadOssFile(null, new SelectMediaData(4, myObject));
                } else if (!selectFileList.contains(mySelectMediaData)) {
                    selectFileList.add(mySelectMediaData);
                    videoGridAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 222 && resultCode == 222) {
            String gs = data.getExtras().getString("gs");
            Gson son = new Gson();
            GetVideoListData getVideoListData = son.fromJson(gs, GetVideoListData.class);
            fromPostDataBean = getVideoListData.getData();
            CINAPP.getInstance().logE("requestCode= " + requestCode, " getVideoListData.getData().size() = " + getVideoListData.getData().size());
            Iterator<SelectMediaData> iterator = selectList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getType() == 11) {
                    iterator.remove();
                }
            }
            for (GetVideoDetialData.DataBean datadata : fromPostDataBean) {
                SelectMediaData data2 = new SelectMediaData(datadata.getId() + "", 11, datadata, datadata.getThumbnail());
                selectList.add(data2);
            }
            videoGridAdapter.notifyDataSetChanged();
        } else if (requestCode == CHOOSE_REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
            List<LocalMedia> mMst = PictureSelector.obtainMultipleResult(data);
            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + mMst.size());
            List<SelectMediaData> list = selectList;
            uploadCount = 0;
            isPdCancel = false;
            for (LocalMedia myObject : mMst) {
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + myObject.getPath());
                String pictureType = myObject.getPictureType();
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + pictureType);
                SelectMediaData mySelectMediaData = MyTool.isInSelectList(list, myObject);
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");
                if (mySelectMediaData == null) {
                    uploadCount = uploadCount + 1;
                    getSTSToken(new SelectMediaData(2, myObject));
                } else if (!selectList.contains(mySelectMediaData)) {
                    selectList.add(mySelectMediaData);
                    videoGridAdapter.notifyDataSetChanged();
                }
            }
            // The list is handed to the adapter again before the refresh.
            videoGridAdapter.setList(selectList);
            videoGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the progress dialog and stops early if the local file is missing. Otherwise it fetches
     * temporary credentials, stores them in CINAPP (where uploadOssFile later reads them) and
     * starts the VOD upload. A null parse and a non-success code both fall through to the same
     * failure message as a network error.
     */
    private void getSTSToken(final SelectMediaData mSelectMediaData) {
        pd.show();
        if (!new File(mSelectMediaData.getmLocalMedia().getPath()).exists()) {
            showToast("文件不存在");
            pd.dismiss();
            return;
        }
        String GETURL = "https://apptop.forum.example/index.php/api/video/getAliOssToken";
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(GETURL), new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("getOssToken", "response received");
                AliOssTokenData ossTokenData = MyTool.GsonToBean(arg0, AliOssTokenData.class);
                if (ossTokenData != null) {
                    if (ossTokenData.getCode() == Constant.Success) {
                        CINAPP.getInstance().setAccessKeyId(ossTokenData.getData().getAccessKeyId());
                        CINAPP.getInstance().setAccessKeySecret(ossTokenData.getData().getAccessKeySecret());
                        CINAPP.getInstance().setSecurityToken(ossTokenData.getData().getSecurityToken());
                        CINAPP.getInstance().setExpiration(ossTokenData.getData().getExpiration());
                        uploadVideo(ossTokenData, mSelectMediaData);
                        return;
                    }
                }
                showToast("上传失败");
                pd.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                showToast("上传失败");
                pd.dismiss();
                CINAPP.getInstance().logE("getOssToken", arg0.toString());
            }
        });
        requestQueue.add(request);
    }

    /**
     * Builds a thumbnail with MyTool.getVideoThumb and a VOD config with 3 retries and 150 * 1000
     * = 150000 ms, that is 150 s, for both the connect and socket timeouts. It then starts one
     * upload of the video plus its thumbnail using the credentials from the token reply.
     */
    public void uploadVideo(AliOssTokenData ossTokenData, final SelectMediaData mSelectMediaData) {
        String videoPath = mSelectMediaData.getmLocalMedia().getPath();
        String imagePath = MyTool.getVideoThumb(videoPath);
        VodHttpClientConfig config = new VodHttpClientConfig
                .Builder().setMaxRetryCount(3).setConnectionTimeout(150 * 1000).setSocketTimeout(150 * 1000).build();

        SvideoInfo svideoInfo = new SvideoInfo();
        // The video title is the local file name, for example "clip.mp4" for a path ending in
        // /clip.mp4, with an empty description and category id 1.
        svideoInfo.setTitle(new File(videoPath).getName());
        svideoInfo.setDesc("");
        svideoInfo.setCateId(1);

        // A missing thumbnail only shows a message; the session below is still built with that
        // image path.
        if (imagePath == null || !new File(imagePath).exists()) {
            showToast("视频截图失败");
        }


        CINAPP.getInstance().logE("videoPath = " + videoPath + ", imagePath = " + imagePath + ",File exists = " + new File(videoPath).exists());
        VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo.Builder()
                .setImagePath(imagePath)
                .setVideoPath(videoPath)
                .setAccessKeyId(ossTokenData.getData().getAccessKeyId())
                .setAccessKeySecret(ossTokenData.getData().getAccessKeySecret())
                .setSecurityToken(ossTokenData.getData().getSecurityToken())
                .setExpriedTime(ossTokenData.getData().getExpiration())
                .setRequestID(null)
                .setIsTranscode(true)
                .setSvideoInfo(svideoInfo)
                .setVodHttpClientConfig(config)
                .build();


        // Releasing first ensures a new pick never leaves an earlier client running alongside the
        // new one.
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.release();
        }
        vodsVideoUploadClient = new VODSVideoUploadClientImpl(getApplicationContext());

        vodsVideoUploadClient.init();

        vodsVideoUploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, new VODSVideoUploadCallback() {
            @Override
            public void onUploadSucceed(final String videoId, final String imageUrl) {
                CINAPP.getInstance().logE("onUploadSucceed videoId:" + videoId + ", imageUrl" + imageUrl);
                uploadCount = uploadCount - 1;
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSelectMediaData.setId(videoId);
                        mSelectMediaData.setUpdatedPath(imageUrl);
                        selectList = new ArrayList<>();
                        selectList.add(mSelectMediaData);
                        videoGridAdapter.setList(selectList);
                        videoGridAdapter.notifyDataSetChanged();
                        showToast("上传成功");
                    }
                });
            }

            @Override
            public void onUploadFailed(String code, String message) {
                showToast("上传失败！code = " + code + ",message = " + message);
                CINAPP.getInstance().logE("onUploadFailed == code = " + code + ", message =" + message);
                pd.dismiss();
            }

            @Override
            public void onUploadProgress(long uploadedSize, long totalSize) {

            }

            @Override
            public void onSTSTokenExpried() {
                CINAPP.getInstance().logE("onSTSTokenExpried");
                showToast("上传失败！STSTokenExpried");
                pd.dismiss();
            }

            @Override
            public void onUploadRetry(String code, String message) {
                showToast("上传失败！onUploadRetry" + "code" + code + "message" + message);
                CINAPP.getInstance().logE("onUploadRetry" + "code" + code + "message" + message);
                pd.dismiss();
            }

            @Override
            public void onUploadRetryResume() {
                CINAPP.getInstance().logE("onUploadRetryResume");
            }
        });
        CINAPP.getInstance().logE("start");
    }


    @Override
    public void onResume() {
        super.onResume();
        CINAPP.getInstance().logE("aliyunVodPlayer CirclePostVideoActivity activity  &onResume--->");
        // Resumes an upload that onPause paused, if a client exists.
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.pause();
        }
    }


    @Override
    public void onDestroy() {
        // Releases the upload client and unregisters from EventBus, matching the register call in
        // onCreate.
        super.onDestroy();
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the shared progress dialog. An outside touch doesn't close it, but any cancel,
     * including pd.cancel from an OSS failure, sets isPdCancel.
     */
    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                isPdCancel = true;
            }
        });
        pd.setMessage("上传中...");
    }

    /**
     * 初始化同盾
     */
    private void initZenbeDex() {
        try {
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                @Override
                public void onEvent(String blackBox) {
                    tdBlackBox = blackBox;
                    CINAPP.getInstance().logE("callback_blackbox: " + blackBox);
                }
            });
        } catch (FMException e) {
            CINAPP.getInstance().logE("callback_blackbox: " + e.getMessage());
        }
    }


    /**
     * Uploads one attachment or image to OSS. Type 4 files are sent as they are; other types go
     * through FileUtils.saveBitmapFile, falling back to the original path when that file doesn't
     * exist. The ossTokenData argument isn't read, because the credentials come from the values
     * getSTSToken last stored in CINAPP.
     */
    private void uploadOssFile(AliOssTokenData ossTokenData, SelectMediaData mSelectMediaData) {
        if (!pd.isShowing()) {
            pd.show();
        }
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        File file;
        if (mSelectMediaData.getType() == 4) {
            file = new File(mSelectMediaData.getmLocalMedia().getPath());
        } else {
            file = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
            if (file.exists()) {
            } else {
                file = new File(mSelectMediaData.getmLocalMedia().getPath());
            }
        }


        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                CINAPP.getInstance().getAccessKeyId(), CINAPP.getInstance().getAccessKeySecret(),
                CINAPP.getInstance().getSecurityToken());

        ClientConfiguration config = new ClientConfiguration();
        // Both timeouts are 60000 ms (60 s), with at most 9 requests at once and 2 retries per
        // failed request.
        config.setConnectionTimeout(60 * 1000); // 连接超时
        config.setSocketTimeout(3 * 20 * 1000); // socket超时
        config.setMaxConcurrentRequest(9); // 最大并发请求数
        config.setMaxErrorRetry(2); // 失败后最大重试次数
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, config);
        // The object key is MyTool.getFolder() followed by the file name, and
        // asyncPutObjectFromLocalFile later derives the item id from it.
        String objectKey = MyTool.getFolder() + file.getName();
        CINAPP.getInstance().logE("ObjectKey", objectKey);
        asyncPutObjectFromLocalFile(oss, "hcbbsftp", objectKey, file.getAbsolutePath(), mSelectMediaData);
    }


    /**
     * Starts an asynchronous put of a local file. The completion callbacks are not on the UI
     * thread, so every list and dialog change goes through runOnUiThread. The progress callback is
     * left empty.
     */
    public void asyncPutObjectFromLocalFile(OSS oss, String testBucket, final String testObject, String uploadFilePath, final SelectMediaData mSelectMediaData) {
        // 构造上传请求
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

                // The id is the key with "forum/" removed, and the URL is a fixed base plus the
                // full key; for example, key "forum/abc/a.png" gives id "abc/a.png".
                mSelectMediaData.setId(testObject.replace("forum/", ""));
                mSelectMediaData.setUpdatedPath("https://attach01.forum.example/" + testObject);

                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Type 4 items get MyFile details and go to the attachment list; all
                        // others go to selectList.
                        if (mSelectMediaData.getType() == 4) {
                            MyFile mFile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                            mSelectMediaData.setmMyFile(mFile);
                            selectFileList.add(mSelectMediaData);
                        } else {
                            selectList.add(mSelectMediaData);
                        }
                        // Example: a batch of 3 is cancelled; the first success leaves 2 and
                        // returns without a refresh, and the third reaches 0, which dismisses the
                        // dialog and refreshes the matching list.
                        uploadCount = uploadCount - 1;
                        if (uploadCount > 0 && isPdCancel) {
                            return;
                        }
                        if (uploadCount <= 0) {
                            pd.dismiss();
                        }
                        CINAPP.getInstance().logE(uploadCount + " =uploadCount ,runOnUiThread -- UpdatedPath =", testObject);
                        if (mSelectMediaData.getType() == 4) {
                            myFileAdapter.notifyDataSetChanged();
                        } else {
                            videoGridAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    clientException.getMessage();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.getMessage();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure also counts as finished. At zero, pd.cancel runs the cancel
                        // listener, which sets isPdCancel until the next batch resets it.
                        uploadCount = uploadCount - 1;
                        if (uploadCount <= 0) {
                            pd.cancel();
                        }
                    }
                });
                CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                showToast("上传失败");
            }
        });
    }


    /**
     * Removes by adapter position from the list the adapter wraps, then refreshes; the position
     * must lie within selectFileList.
     */
    private void delCollections(final int position) {
        selectFileList.remove(position);
        myFileAdapter.notifyDataSetChanged();
    }

    /**
     * 收到重新获取token的消息后重新提交视频帖
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        // With ThreadMode.POSTING the handler runs on the thread that posted the event, whatever
        // the method name says.
        String msg = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);
        // Only this exact message, after a submit refused for an expired token, triggers a
        // resubmit. Any other message is just logged.
        if (event.getMsg().equals("newtokenchongxinhuoqu") && postPendingToken) {
            // The flag is cleared before resubmitting, so a second matching event cannot send the
            // same post twice.
            postPendingToken = false;
            addPostVideo();
        }
    }

    /**
     * Every finish, including the one after a successful submit, plays the slide-down exit
     * animation in place of the default transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.pop_exit_anim);
    }
}
